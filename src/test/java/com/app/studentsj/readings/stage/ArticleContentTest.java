/*
 * Robolectric tests of a post's own screen: its images and their full-screen preview, comments,
 * likes and shares sent to the server and followed by the home list, the people who liked it, and
 * playback of its recording. Posts are made directly on the server through Backend.call or
 * Stage.post. A signed-in member then opens them, either from the home stage tab or with an intent
 * carrying ReadTitle and source. ShadowMediaPlayer reports the lengths registered by Stage.audio.
 * ShareAction.testResult sets a share's outcome and is cleared after each test.
 */
package com.app.studentsj.readings.stage;

import static com.app.studentsj.readings.Backend.call;
import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.Backend.toast;
import static com.app.studentsj.readings.stage.Stage.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.stages.*;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;

/** A post's own screen: text, images, audio, comments, likes and shares. */
@RunWith(RobolectricTestRunner.class)
public class ArticleContentTest {

    @After
    public void tearDown() {
        // A static field, so clearing it keeps one test's share outcome out of the next.
        ShareAction.testResult = null;
    }

    @Test
    public void textPostShowsImagesTakesCommentsLikesSharesAndTheListFollows() throws Exception {
        JsonObject author = member(false);
        String uploads = Backend.server().baseUrl() + "uploads/";
        // Both image addresses go in one img field, joined by a comma; the screen must show them
        // as two images.
        call("stageRelease", "user_id", id(author), "content", "带图的文章", "activity_id", "",
                "img", uploads + "stage-header.png," + uploads + "activity-401.png", "is_open", "1");
        JsonObject post = last(author);
        member(true);
        HomeActivity home = home();
        RecyclerView rows = list(child(home, 0));
        // The new post is expected at row 1 of the playground list.
        row(rows, 1).performClick();
        AcArticleConetnt detail = Robolectric.buildActivity(AcArticleConetnt.class, next(home)).setup().get();
        Backend.settle();
        RecyclerView list = list(detail);
        assertEquals("带图的文章", text(row(list, 0), R.id.article_cont));
        // The author belongs to no class, so the class line shows its placeholder.
        assertEquals("暂无班级", text(row(list, 0), R.id.article_class));
        RecyclerView images = row(list, 0).findViewById(R.id.myRecyclerView);
        assertEquals(2, images.getAdapter().getItemCount());
        row(images, 1).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        // The preview's content root holds a ViewPager as its first child; it pages over both
        // images and opens on the one tapped, index 1.
        ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        preview.dismiss();

        tap(detail, R.id.cont_commom_ly);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.edit_cont)).setText("写得真好");
        edit.findViewById(R.id.edit_qd).performClick();
        Backend.settle();
        // Sending closes the edit dialog, and the comment appears in row 1, below the post in row
        // 0.
        assertFalse(edit.isShowing());
        assertEquals("写得真好", text(row(list, 1), R.id.artilecont_number));
        tap(detail, R.id.cont_good_ly);
        assertEquals("点赞成功", toast());
        assertEquals("点赞 1", text(row(list, 0), R.id.article_good));
        // Makes the share report success, so the screen counts it.
        ShareAction.testResult = true;
        tap(detail, R.id.cont_share_ly);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wetch).performClick();
        Backend.settle();
        // Each action is counted once on the stored post, then in the home list row, which must
        // follow without reopening that list.
        assertEquals("1", str(post, "comment"));
        assertEquals("1", str(post, "zan"));
        assertEquals("1", str(post, "share"));
        View row = row(rows, 1);
        assertEquals("1", text(row, R.id.article_zans));
        assertEquals("1", text(row, R.id.article_news));
        assertEquals("1", text(row, R.id.article_shares));

        // Tapping the like count opens the list of people who liked the post.
        row(list, 0).findViewById(R.id.article_good).performClick();
        AcArticlePeople people = Robolectric.buildActivity(AcArticlePeople.class, next(detail)).setup().get();
        Backend.settle();
        assertEquals(1, list(people).getAdapter().getItemCount());
        row(list(people), 0);
        synchronized (Backend.server()) { // the post is gone meanwhile: the refresh is refused and shows no one
            // A changed stored id makes the post unknown to the server, so the refresh asks for an
            // id that no longer exists.
            post.addProperty("id", id(post) + "-gone");
        }
        refresh(people.findViewById(android.R.id.content));
        // getChildCount counts the rows laid out, so zero means none is shown.
        assertEquals(0, list(people).getChildCount());
        assertEquals(View.VISIBLE, people.findViewById(R.id.picture).getVisibility());
    }

    @Test
    public void aRecordingStillPreparingIsNotPlayedAndClosingReleasesItAndStopsHearingCalls() throws Exception {
        // The recording needs 5 000 ms of device time to prepare, so the tap below comes while the
        // player is still preparing.
        JsonObject post = post(member(false), "慢慢加载", "", audio("slow-60.m4a", 60_000, 5_000));
        member(true);
        grant();
        // Calls that a player may not take in its state fail, as on a device.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        ActivityController<AcArticleConetnt> controller = Robolectric.buildActivity(AcArticleConetnt.class,
                new Intent(RuntimeEnvironment.getApplication(), AcArticleConetnt.class)
                        .putExtra(UtilsManage.intentName, Backend.bundle("ReadTitle", id(post), "source", "record"))).setup();
        Backend.settle();
        ImageView play = row(list(controller.get()), 0).findViewById(R.id.payler);
        play.performClick();
        // A tap during preparation only toasts the buffering message and leaves the paused icon.
        assertEquals("音频缓冲中，请稍候", toast());
        assertEquals(R.drawable.ic_video_bf, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Destroys the screen while its player prepares; with ASSERT behaviour, any call the
        // player may not take then fails the test.
        controller.pause().stop().destroy();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // A call-state change after destroy, which would reach a call listener the screen left
        // registered.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
    }

    @Test
    public void recordingPlaysPausesSeeksAndKeepsOnePlayerAfterALike() throws Exception {
        // A 60 000 ms recording, shown as 01:00.
        JsonObject post = post(member(false), "一分钟朗读", "", audio("detail-60.m4a", 60_000));
        member(true);
        grant();
        Bundle extras = Backend.bundle("ReadTitle", id(post), "source", "record");
        ActivityController<AcArticleConetnt> controller = Robolectric.buildActivity(AcArticleConetnt.class,
                new Intent(RuntimeEnvironment.getApplication(), AcArticleConetnt.class).putExtra(UtilsManage.intentName, extras)).setup();
        AcArticleConetnt detail = controller.get();
        Backend.settle();
        View header = row(list(detail), 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.recording_layout).getVisibility());
        // The wait's result is ignored; the assertion after it fails if the length never arrived.
        Backend.waitFor(() -> "01:00".equals(text(header, R.id.tv_long)));
        assertEquals("01:00", text(header, R.id.tv_long));

        ImageView play = header.findViewById(R.id.payler);
        tap(play);
        // After the first tap the icon is ic_video_zt while playing; a further tap gives
        // ic_video_bf, the paused icon.
        assertEquals(R.drawable.ic_video_zt, shadowOf(play.getDrawable()).getCreatedFromResId());
        SeekBar seek = header.findViewById(R.id.progress);
        // Drives the seek bar's own listener as a drag would: start, move to 30 000 ms, stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(30_000);
        drag.onStopTrackingTouch(seek);
        Backend.settle();
        // 1.5 s more of device time moves playback from 30 s to 31.5 s, shown as 00:31.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        assertTrue(Backend.waitFor(() -> text(header, R.id.tv_start).equals("00:31")));
        tap(play);
        assertEquals(R.drawable.ic_video_bf, shadowOf(play.getDrawable()).getCreatedFromResId());
        tap(play);
        assertEquals(R.drawable.ic_video_zt, shadowOf(play.getDrawable()).getCreatedFromResId());

        // A like redraws the header; the play button must still drive the same player, so one tap
        // pauses it.
        tap(detail, R.id.cont_good_ly);
        assertEquals("点赞 1", text(header, R.id.article_good));
        tap(play);
        assertEquals(R.drawable.ic_video_bf, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Ends the screen's whole lifecycle, taking its player down with it.
        controller.pause().stop().destroy();
    }
}
