/*
 * Tests ExchangeGiftsActivity, where a signed-in member picks from listed gifts or submits a dream
 * gift of their own with a picture. The online test loads four gifts and opens the first one's
 * details. It then picks an image, which reveals submit, types a name and submits, and reads the
 * wish back from the member record. It also checks that both ways out reach HomeActivity. The
 * offline test expects an error toast and no loading indicator left showing.
 */
package com.app.studentsj.readings.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.MyGiftExchangeDialog;
import com.app.studentsj.readings.module.app.ExchangeGiftsActivity;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.exchange.AcGiftDeticls;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DreamGiftTest {

    @Test
    public void giftsListAndOwnDreamGiftWithPicture() throws Exception {
        String id = Backend.signIn(Screens.newMobile()).get("id").getAsString();
        ExchangeGiftsActivity screen = Screens.open(ExchangeGiftsActivity.class, null);
        RecyclerView gifts = screen.findViewById(R.id.myRecyclerView);
        // The idle after the wait lets RecyclerView lay out its rows, so position 0 has a view
        // holder to click.
        assertTrue(Backend.waitFor(() -> gifts.getAdapter().getItemCount() == 4));
        shadowOf(Looper.getMainLooper()).idle();
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(AcGiftDeticls.class.getName(), Screens.screen(detail));
        // The detail screen is told which gift to show through the ExchangeID extra, "301" for the
        // first listed gift.
        assertEquals("301", detail.getBundleExtra(UtilsManage.intentName).getString("ExchangeID"));

        View submit = screen.findViewById(R.id.exchange_submit);
        // Submit stays hidden until a picture has been chosen.
        assertEquals(View.GONE, submit.getVisibility());
        screen.findViewById(R.id.exchange_addiv).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's answer is delivered with receiveResult; submit shows only after the screen
        // has taken the picture in, hence the wait.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Backend.picked(40, 30));
        assertTrue(Backend.waitFor(() -> submit.getVisibility() == View.VISIBLE));
        ((EditText) screen.findViewById(R.id.exchange_edit)).setText("望远镜");
        submit.performClick();
        // A successful submit shows MyGiftExchangeDialog and a success toast, and hides submit
        // again.
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyGiftExchangeDialog));
        assertEquals("提交成功", Backend.toast());
        assertEquals(View.GONE, submit.getVisibility());
        JsonObject wish = JsonParser.parseString(LoginTest.member(id)).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("my_gifts").get(0).getAsJsonObject();
        assertEquals("望远镜", wish.get("name").getAsString());
        // The stored picture address sits under the server's uploads path, so the image was
        // uploaded before the wish was saved.
        assertTrue(wish.get("img").getAsString().startsWith(Backend.server().baseUrl() + "uploads/"));

        Dialog done = ShadowDialog.getLatestDialog();
        // The dialog's yes button leads home. The idle before the second tap keeps the "after"
        // link's click from being dropped as a quick repeat.
        done.findViewById(R.id.setting_yes).performClick();
        assertEquals(HomeActivity.class.getName(), Screens.screen(shadowOf(screen).getNextStartedActivity()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.after).performClick();
        assertEquals(HomeActivity.class.getName(), Screens.screen(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void giftsListWithoutNetworkSaysSo() {
        Backend.signIn(Screens.newMobile());
        Backend.offline(() -> {
            Screens.open(ExchangeGiftsActivity.class, null);
            assertTrue(Screens.toastSays("网络请求失败"));
            assertFalse(Backend.loading());
        });
    }
}
