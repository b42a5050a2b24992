/*
 * Drives the reader's share flow end to end under Robolectric: a share from the reader's sheet,
 * the share screen it starts, a screenshot pick and upload, and the server's answer. The results
 * are checked against the member JsonObject that Backend.signIn returns. share and
 * submitScreenshot are the two steps each attempt repeats. ShareAction.testResult is static state
 * that sets each share's outcome and is cleared after every test. The test checks that a failed
 * share starts nothing, that a successful one leads to one check-in stored for today, and that a
 * second submission on the same day is refused and adds nothing.
 */
package com.app.studentsj.readings.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.MyGiftExchangeDialog;
import com.app.studentsj.readings.dialog.MyRechargeDialog;
import com.app.studentsj.readings.module.app.AcShareResult;
import com.app.studentsj.readings.module.reads.AcReadBookDetials;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ShareClockInTest {

    @After
    public void tearDown() {
        // testResult is static, so a forced share outcome would otherwise carry into the next test
        // that shares.
        ShareAction.testResult = null;
    }

    /** Shares through the dialog's button; the share service answers as the test says. */
    private static void share(AcReadBookDetials reader, int button, Boolean result) {
        // Set before the tap, because the share runs as soon as a target in the sheet is clicked;
        // the first call in the test shows that null makes the share report failure.
        ShareAction.testResult = result;
        ChapterReaderTest.tap(reader.findViewById(R.id.tv_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(button).performClick();
        // The sheet has closed by the time the click returns; settle then lets the queued work and
        // any server calls finish, so callers can check toasts and started activities.
        assertFalse(sheet.isShowing());
        Backend.settle();
    }

    /** Picks a screenshot in the system picker, waits for its upload, submits, and returns the dialog that answers. */
    private static Dialog submitScreenshot(AcShareResult screen) throws Exception {
        View submit = screen.findViewById(R.id.tv_submit);
        // Submit is disabled until an image has been picked and uploaded, so the steps below have
        // to run in this order.
        assertFalse(submit.isEnabled());
        ChapterReaderTest.tap(screen.findViewById(R.id.share_img));
        // The tap on the image starts a content picker for a result, and the test answers it with
        // Backend.picked(40, 60) as an OK result.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Backend.picked(40, 60));
        // The upload runs in the background, so the wait polls until the screen enables submit.
        assertTrue(Backend.waitFor(submit::isEnabled));
        ChapterReaderTest.tap(submit);
        // The dialog that was latest before submitting is kept, so the wait below ends only once a
        // new dialog, the server's answer, has appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != before));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sharedChapterClocksInOnceADay() throws Exception {
        // member is the record the server answers from, so the later assertions read check-ins
        // straight from it.
        JsonObject member = Backend.signIn("13900060011");
        AcReadBookDetials reader = ChapterReaderTest.open("201");
        // Without the storage grant the reader asked for it (for the audio) instead of playing.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(reader).getNextStartedActivity().getAction());

        // No WeChat here: the share fails and nothing opens.
        share(reader, R.id.share_wetch, null);
        assertEquals("分享失败", Backend.toast());
        assertNull(shadowOf(reader).getNextStartedActivity());

        share(reader, R.id.share_wetch_pyq, true);
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(AcShareResult.class.getName(), next.getComponent().getClassName());
        // The share screen is given type "0" inside the bundle stored under
        // UtilsManage.intentName.
        assertEquals("0", next.getBundleExtra(UtilsManage.intentName).getString("type"));

        // The screen is built from the intent the reader started, so it gets the same extras it
        // would get in the app.
        AcShareResult screen = Robolectric.buildActivity(AcShareResult.class, next).setup().get();
        Dialog done = submitScreenshot(screen);
        assertTrue(done instanceof MyRechargeDialog);
        assertEquals("打卡成功！", ((TextView) done.findViewById(R.id.title)).getText().toString());
        JsonObject checkin = member.getAsJsonArray("checkins").get(0).getAsJsonObject();
        // The first stored check-in carries today's date in yyyy-MM-dd form, taken from the
        // current clock.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), checkin.get("time").getAsString());
        // img is the uploaded screenshot's URL, under the server's uploads/ path.
        assertTrue(checkin.get("img").getAsString().startsWith(Backend.server().baseUrl() + "uploads/"));
        done.findViewById(R.id.setting_yes).performClick();
        // Confirming the success dialog finishes the share screen.
        assertTrue(Backend.waitFor(screen::isFinishing));

        // A second clock-in the same day.
        AcShareResult again = Robolectric.buildActivity(AcShareResult.class, next).setup().get();
        Dialog already = submitScreenshot(again);
        assertTrue(already instanceof MyGiftExchangeDialog);
        assertEquals("今日已打卡", ((TextView) already.findViewById(R.id.message)).getText().toString());
        already.findViewById(R.id.setting_yes).performClick();
        assertTrue(again.isFinishing());
        // The refused attempt added nothing: the member still holds exactly one check-in.
        assertEquals(1, member.getAsJsonArray("checkins").size());
    }
}
