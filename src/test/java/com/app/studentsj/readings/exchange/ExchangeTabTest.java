/*
 * Checks the exchange tab of the home screen and the exchange history screen against the backend.
 * A pupil is made with a coin count, the tab or history screen is opened, and each tap is judged
 * by the activity it starts. Gift detail screens are told apart by the ExchangeID their intent
 * carries. Backend calls set up a dream gift, addresses and past exchanges before the screens
 * load.
 */
package com.app.studentsj.readings.exchange;

import static com.app.studentsj.readings.Backend.call;
import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.exchange.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.MyGiftExchangeDialog;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.app.TextViewActivity;
import com.app.studentsj.readings.module.exchange.AcExchangeHisory;
import com.app.studentsj.readings.module.exchange.AcGiftDeticls;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ExchangeTabTest {

    /**
     * Takes the next activity the given one started, checks it is the gift detail screen, and
     * returns ExchangeID from the bundle stored under UtilsManage.intentName; each call uses up
     * one started intent.
     */
    private static String openedGift(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AcGiftDeticls.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra(UtilsManage.intentName).getString("ExchangeID");
    }

    @Test
    public void tabShowsCoinsGiftsAndDreamAndOpensItsScreens() throws Exception {
        // A pupil with 60 coins and no dream gift yet: the title asks for one and the progress
        // reads 60/0.
        JsonObject member = Screens.pupil("13700000001", "60");
        ActivityController<HomeActivity> controller = Screens.exchangeTab();
        HomeActivity home = controller.get();
        assertEquals("60", text(home, R.id.exchange_number));
        assertEquals("请选择你的梦想礼物，可积分兑换呦", text(home, R.id.exchange_title));
        assertEquals("60/0", text(home, R.id.exchange_jindu));
        RecyclerView grid = home.findViewById(R.id.myRecyclerView);
        // The grid item at adapter position 1 is the 50-coin pencil set, gift 301.
        View pencils = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("彩色铅笔", text(pencils, R.id.exchange_gift_title));
        assertEquals("50", text(pencils, R.id.exchange_gift_price));
        tap(pencils);
        assertEquals("301", openedGift(home));

        // Making gift 302 the dream gift and then resuming changes the title; its price 120 gives
        // 60/120 and a progress of 60 * 100 / 120 = 50.
        call("exchangeGoods", "user_id", member.get("id").getAsString(), "goods_id", "302");
        controller.pause().resume();
        assertTrue(Backend.waitFor(() -> text(home, R.id.exchange_title).equals("梦想礼物(故事书)")));
        Screens.layout();
        assertEquals("60/120", text(home, R.id.exchange_jindu));
        assertEquals(50, ((ProgressBar) home.findViewById(R.id.exchange_progress)).getProgress());
        tap(home.findViewById(R.id.exchange_images));
        assertEquals("302", openedGift(home));

        // The history button starts AcExchangeHisory, and the rules button opens a text screen
        // with the rule text.
        tap(home.findViewById(R.id.exchange_old));
        assertEquals(AcExchangeHisory.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home.findViewById(R.id.exchange_rule));
        TextViewActivity rules = Backend.follow(home, TextViewActivity.class);
        assertEquals("兑换规则：金币足够即可兑换礼品，兑换后不可退回。", text(rules, R.id.textview).trim());
    }

    @Test
    public void dreamGiftWishSendsItsNameAndUploadedPicture() throws Exception {
        JsonObject member = Screens.pupil("13700000002", "0");
        HomeActivity home = Screens.exchangeTab().get();
        View submit = home.findViewById(R.id.exchange_submit);
        // With no picture picked the submit button stays hidden; it appears once a 40 by 30 image
        // comes back from the GET_CONTENT request.
        assertEquals(View.GONE, submit.getVisibility());

        tap(home.findViewById(R.id.exchange_addiv));
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, Backend.picked(40, 30));
        assertEquals(View.VISIBLE, home.findViewById(R.id.exchange_addimg).getVisibility());
        assertTrue(Backend.waitFor(() -> submit.getVisibility() == View.VISIBLE));

        EditText name = home.findViewById(R.id.exchange_edit);
        name.setText("望远镜");
        // Submitting shows the gift dialog and a toast, then clears the name and hides submit
        // again.
        tap(submit);
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyGiftExchangeDialog));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("提交成功", Backend.toast());
        assertEquals("", name.getText().toString());
        assertEquals(View.GONE, submit.getVisibility());
        JsonObject wish;
        // The stored wish is copied under the server object's lock, so later server changes cannot
        // alter what is checked; its img must be a URL whose download has content.
        synchronized (Backend.server()) {
            wish = member.getAsJsonArray("my_gifts").get(0).getAsJsonObject().deepCopy();
        }
        assertEquals("望远镜", wish.get("name").getAsString());
        assertTrue(new URL(wish.get("img").getAsString()).openStream().readAllBytes().length > 0);
        confirm.findViewById(R.id.setting_yes).performClick();
        assertTrue(!confirm.isShowing());
    }

    @Test
    public void historyListsTheExchangesSearchesThemAndOpensAGift() throws Exception {
        // 1000 coins pay for both gifts; both exchanges are made through the backend with a stored
        // address before the history opens.
        JsonObject member = Screens.pupil("13700000021", "1000");
        String id = member.get("id").getAsString();
        call("addressAdd", "user_id", id, "name", "李雷", "phone", "13900000000", "address", "北京市北京市海淀区", "detail", "1号",
                "type", "1");
        String addressId = call("addressList", "user_id", id).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        for (String gift : new String[]{"301", "302"}) {
            call("excgange_Goods", "user_id", id, "goods_id", gift, "address", "北京市北京市海淀区1号", "address_id", addressId);
        }

        AcExchangeHisory history = Robolectric.buildActivity(AcExchangeHisory.class).setup().get();
        RecyclerView list = history.findViewById(R.id.myRecyclerView);
        assertTrue(Backend.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // The later exchange, gift 302, is the first row, with its price, exchange time and the
        // address it was sent to.
        View newest = Screens.row(history, 0);
        assertEquals("故事书", text(newest, R.id.gift_title));
        assertEquals("120", text(newest, R.id.gift_number));
        assertTrue(text(newest, R.id.gift_time).startsWith("兑换时间：20"));
        assertEquals("收货地址：北京市北京市海淀区1号", text(newest, R.id.gift_address));

        // A search from the keyboard shows a loading dialog while it runs, then leaves only the
        // matching gift, which opens as gift 301.
        EditText search = history.findViewById(R.id.exchange_search);
        search.setText("铅笔");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Backend.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(Screens.row(history, 0));
        assertEquals("301", openedGift(history));

        // A search with no match leaves no rows and shows the empty picture.
        search.setText("台灯");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Backend.waitFor(() -> list.getAdapter().getItemCount() == 0));
        assertEquals(View.VISIBLE, history.findViewById(R.id.picture).getVisibility());

        // Without network, the search's loading dialog and a pull's spinner end.
        Backend.cutOff(history);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Loading is checked true right after the action, so the dialog does open before it has to
        // end.
        assertTrue(Backend.loading());
        assertTrue(Backend.waitFor(() -> !Backend.loading()));
        assertTrue(Backend.pull(history.getWindow().getDecorView()));
    }
}
