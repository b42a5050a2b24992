/*
 * Robolectric tests of the chapter reader, AcReadBookDetials, against the test server in Backend.
 * They cover the chapter text and teacher notes, collect and like toggles stored on the server,
 * and audio playback with a one-time reward at the end. They also cover refusal of an unbought
 * paid chapter, audio download, and the error-report dialog. The static helpers open builds the
 * reader with the extras the chapter lists pass and waits for its title, and tap advances the
 * clock before clicking. RechargeTest reuses tap.
 */
package com.app.studentsj.readings.reader;

import static com.app.studentsj.readings.Backend.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.MyReadOverDialog;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.AgreementBean;
import com.app.studentsj.readings.module.reads.AcReadBookDetials;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChapterReaderTest {

    /** Builds the reader (build) and waits for the chapter. */
    static AcReadBookDetials open(String articleId) {
        // The title is filled in only when the chapter arrives from the server. An empty title
        // therefore means the chapter has not loaded or was refused.
        AcReadBookDetials reader = build(articleId);
        TextView title = reader.findViewById(R.id.title_tv);
        assertTrue(Backend.waitFor(() -> title.getText().length() > 0));
        return reader;
    }

    /** The reader as the chapter lists open it (BookID, Label, ReadTypeID), not waiting for the chapter. */
    static AcReadBookDetials build(String articleId) {
        // The extras travel as one bundle under UtilsManage.intentName, not as separate intent
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcReadBookDetials.class)
                .putExtra(UtilsManage.intentName, Backend.bundle("BookID", articleId, "Label", "1", "ReadTypeID", "9"));
        return Robolectric.buildActivity(AcReadBookDetials.class, intent).setup().get();
    }

    static void tap(View view) {
        // Moves the shadow system clock on by one second before each click, so consecutive taps
        // are at least a second apart in clock time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    static int drawable(ImageView view) {
        // Returns the resource id the view's current drawable was created from. Icon states can
        // then be compared with R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String page(AcReadBookDetials reader, int id) {
        // Returns the HTML most recently passed to loadDataWithBaseURL on that WebView. Null is
        // not handled: a WebView that never loaded data makes this throw.
        return shadowOf((WebView) reader.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void detailShowsTheChapterAndTheStarAndHandToggleOnTheServer() {
        JsonObject member = Backend.signIn("13900060001");
        AcReadBookDetials reader = open("201");
        assertEquals("小熊起床", ((TextView) reader.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.iv_show).getVisibility());
        String byline = ((TextView) reader.findViewById(R.id.conetnt_tv)).getText().toString();
        assertTrue(byline, byline.startsWith("作者：王小明") && byline.endsWith("时长：1分钟"));
        assertTrue(page(reader, R.id.mWebView).contains("小熊起床的正文"));
        assertTrue(page(reader, R.id.mWebViews).contains("教师精讲：小熊起床"));
        // Three WebViews are involved: mWebView holds the text, mWebViews the teacher notes, and
        // mWebViewl stays visible. The notes start hidden and follow the switch both ways.
        View notes = reader.findViewById(R.id.mWebViews);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.mWebViewl).getVisibility());
        assertEquals(View.GONE, notes.getVisibility());
        ((Switch) reader.findViewById(R.id.mWeb_swich)).setChecked(true);
        assertEquals(View.VISIBLE, notes.getVisibility());
        ((Switch) reader.findViewById(R.id.mWeb_swich)).setChecked(false);
        assertEquals(View.GONE, notes.getVisibility());

        ImageView star = reader.findViewById(R.id.iv_right0);
        ImageView hand = reader.findViewById(R.id.iv_zan);
        assertEquals(R.drawable.ic_star_xin_n, drawable(star));
        assertEquals(R.drawable.ic_hand_zan_n, drawable(hand));
        // Each star tap flips both the icon and the server state. The first tap adds a collection
        // row carrying this chapter's task_id, category_id and name, and the second empties
        // collections again.
        tap(star);
        assertTrue(Backend.waitFor(() -> drawable(star) == R.drawable.ic_star_xin_y));
        assertEquals("收藏成功", toast());
        JsonObject row = member.getAsJsonArray("collections").get(0).getAsJsonObject();
        assertEquals("201", row.get("task_id").getAsString());
        assertEquals("9", row.get("category_id").getAsString());
        assertEquals("小熊起床", row.get("article_name").getAsString());
        tap(star);
        assertTrue(Backend.waitFor(() -> drawable(star) == R.drawable.ic_star_xin_n));
        assertEquals(0, member.getAsJsonArray("collections").size());

        tap(hand);
        assertTrue(Backend.waitFor(() -> drawable(hand) == R.drawable.ic_hand_zan_y));
        assertEquals("点赞成功", toast());
        tap(hand);
        assertTrue(Backend.waitFor(() -> drawable(hand) == R.drawable.ic_hand_zan_n));
        assertEquals("取消点赞", toast());
        // A third tap on each icon leaves exactly one like and one collection stored. The reopened
        // reader must show both from the server.
        tap(hand);
        assertTrue(Backend.waitFor(() -> member.getAsJsonArray("zans").size() == 1));
        tap(star);
        assertTrue(Backend.waitFor(() -> member.getAsJsonArray("collections").size() == 1));

        // Opened again, the chapter shows this member's like and collection from the server.
        AcReadBookDetials again = open("201");
        assertEquals(R.drawable.ic_hand_zan_y, drawable(again.findViewById(R.id.iv_zan)));
        assertEquals(R.drawable.ic_star_xin_y, drawable(again.findViewById(R.id.iv_right0)));
    }

    @Test
    public void audioPlaysPausesSeeksSwitchesAndTheEndOfTheTextPaysTheRewardOnce() throws Exception {
        JsonObject member = Backend.signIn("13900060002");
        // A price of 5 lets read_buyBook buy the chapter with id 202 before the reader opens.
        member.addProperty("price", "5");
        Backend.call("read_buyBook", "user_id", member.get("id").getAsString(), "id", "202");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String base = Backend.server().baseUrl() + "uploads/";
        // The two sources are registered with ShadowMediaPlayer: 125,000 ms for the text audio and
        // 90,000 ms for the teacher track. Their lengths therefore show as 02:05 and 01:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "audio-202.mp3"), new ShadowMediaPlayer.MediaInfo(125_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "audio-t202.mp3"), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        AcReadBookDetials reader = open("202");
        TextView start = reader.findViewById(R.id.tv_start);
        TextView length = reader.findViewById(R.id.tv_long);
        TextView track = reader.findViewById(R.id.tv_jiaos);
        ImageView play = reader.findViewById(R.id.iv_play);
        SeekBar bar = reader.findViewById(R.id.progress);
        assertTrue(Backend.waitFor(() -> length.getText().toString().equals("02:05")));
        assertEquals("原文赏析", track.getText().toString());

        // Leaving before the end asks first.
        reader.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("完成学习才能获得10金币哦", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.setting_yes).performClick();
        assertFalse(reader.isFinishing());

        tap(play);
        assertEquals(R.drawable.ic_video_zt, drawable(play));
        assertEquals(125_000, bar.getMax());
        // Reads the reader's private timer field while the first track plays. The test can then
        // check that this timer is cancelled once the next track starts.
        java.util.Timer firstPoll = ReflectionHelpers.getField(reader, "timer");
        tap(play);
        assertEquals(R.drawable.ic_video_bf, drawable(play));

        // 教师精讲 plays to its end without a reward.
        tap(reader.findViewById(R.id.ly_jiaos));
        assertEquals("教师精讲", track.getText().toString());
        assertTrue(Backend.waitFor(() -> length.getText().toString().equals("01:30")));
        tap(play);
        // The first track's position poll ended when this one's began.
        assertThrows(IllegalStateException.class, () -> firstPoll.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        // 91 seconds passes the teacher track's 90-second end. Playback stops, and give_price
        // stays "0" because this track pays nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals(R.drawable.ic_video_bf, drawable(play));
        Backend.settle();
        assertEquals("0", member.get("give_price").getAsString());

        tap(reader.findViewById(R.id.ly_jiaos));
        assertEquals("原文赏析", track.getText().toString());
        assertTrue(Backend.waitFor(() -> length.getText().toString().equals("02:05")));
        tap(play);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        // Seeking to 120,000 ms, 2:00, then idling one second should show 02:01. Five more seconds
        // passes 125 s, so the text audio ends and the reward dialog appears.
        bar.setProgress(120_000);
        seek.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        // A second on, the bar's poll shows the position played from the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Backend.waitFor(() -> start.getText().toString().equals("02:01")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyReadOverDialog));
        Dialog over = ShadowDialog.getLatestDialog();
        assertEquals("你将获得10金币的奖励", ((TextView) over.findViewById(R.id.message)).getText().toString());
        // Reaching the end paid 10 coins and recorded chapter 202 as studied.
        assertEquals("10", member.get("give_price").getAsString());
        assertEquals("202", member.getAsJsonArray("studied").get(0).getAsString());
        over.findViewById(R.id.setting_yes).performClick();

        // Done: a second run to the end sends nothing more, and back leaves at once.
        tap(play);
        // 130 seconds covers a full 125-second replay. give_price must still be "10", so the
        // reward is paid only once per chapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        Backend.settle();
        assertEquals("10", member.get("give_price").getAsString());
        reader.onBackPressed();
        assertTrue(reader.isFinishing());

        // Opened again, the chapter counts as studied: back leaves without asking.
        AcReadBookDetials again = open("202");
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPaidChapterIsRefusedUntilBought() throws Exception {
        JsonObject member = Backend.signIn("13900060005");
        // A price of 3 is set before the reader opens chapter 207. The reader is then expected to
        // show no title and to leave no study_records.
        member.addProperty("price", "3");
        AcReadBookDetials refused = build("207");
        // build does not wait for the title, so the test settles pending work and then checks that
        // the title stayed empty.
        Backend.settle();
        assertEquals("", ((TextView) refused.findViewById(R.id.title_tv)).getText().toString());
        assertFalse(member.has("study_records"));

        // Buying through the server is enough: a fresh reader then loads the text.
        assertEquals("购买成功", Backend.call("read_buyBook", "user_id", member.get("id").getAsString(), "id", "207").get("info").getAsString());
        assertTrue(page(open("207"), R.id.mWebView).contains("龟兔赛跑的正文"));
    }

    @Test
    public void downloadSavesTheAudioOnce() throws Exception {
        Backend.signIn("13900060003");
        AcReadBookDetials reader = open("203");
        View download = reader.findViewById(R.id.iv_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        tap(download);
        assertEquals("开始下载", toast());
        // The download button is disabled once the download starts. The saved file must match the
        // server's bytes exactly.
        assertFalse(download.isEnabled());
        File saved = new File(UtilsManage.getSdCardPath(reader) + "download", "audio-203.mp3");
        assertTrue(Backend.waitFor(() -> "已下载到手机".equals(toast())));
        assertArrayEquals(Backend.fetch("uploads/audio-203.mp3"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void errorReportNeedsBothFieldsThenIsStoredAndCloses() throws Exception {
        JsonObject member = Backend.signIn("13900060004");
        // HomeActivity keeps the agreement (with the error reward) from its agreement request.
        HomeActivity.agreementBean = new Gson().fromJson(Backend.get("agreement"), AgreementBean.class);
        AcReadBookDetials reader = open("204");
        View report = reader.findViewById(R.id.tv_baocuo);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的修改建议一经采纳，您将获得5个金币的奖励",
                ((TextView) dialog.findViewById(R.id.errors_message)).getText().toString());
        EditText error = dialog.findViewById(R.id.errors_content);
        EditText proposal = dialog.findViewById(R.id.errors_jianyi);
        View submit = dialog.findViewById(R.id.errors_qd);
        // An empty submit and a submit with only the error field both give the same toast. Nothing
        // is stored, and the dialog stays open.
        submit.performClick();
        assertEquals("你还没有填写内容哦", toast());
        error.setText("第二段有错字");
        submit.performClick();
        assertEquals("你还没有填写内容哦", toast());
        Backend.settle();
        assertFalse(member.has("article_errors"));
        assertTrue(dialog.isShowing());

        proposal.setText("改为“读书”");
        submit.performClick();
        // With both fields filled, the report is stored under the chapter's id and the dialog
        // closes.
        assertTrue(Backend.waitFor(() -> !dialog.isShowing()));
        assertEquals("提交成功，感谢您的反馈", toast());
        JsonObject stored = member.getAsJsonArray("article_errors").get(0).getAsJsonObject();
        assertEquals("204", stored.get("article_id").getAsString());
        assertEquals("第二段有错字", stored.get("article_error").getAsString());
        assertEquals("改为“读书”", stored.get("proposal_error").getAsString());
    }
}
