package com.app.studentsj.readings.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.stages.AcArticleConetnt;
import com.app.studentsj.readings.module.stages.AcArticlePeople;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ArticleContentTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    @After
    public void tearDown() {
        ShareAction.testResult = null;
    }

    @Test
    public void textPostShowsImagesTakesCommentsLikesSharesAndTheListFollows() {
        JsonObject author = Stage.member();
        String base = Backend.server().baseUrl() + "uploads/";
        Stage.call("stageRelease", "user_id", author.get("id").getAsString(), "content", "带图的文章", "activity_id", "",
                "img", base + "stage-header.png," + base + "activity-401.png", "is_open", "1");
        JsonObject post = author.getAsJsonArray("posts").get(0).getAsJsonObject();
        Stage.signIn();
        HomeActivity home = Stage.home();
        RecyclerView rows = Stage.list(Stage.child(home, 0));
        Stage.row(rows, 1).performClick();
        AcArticleConetnt detail = Robolectric.buildActivity(AcArticleConetnt.class, Stage.started(home)).setup().get();
        Backend.settle();

        RecyclerView list = Stage.list(detail);
        View header = Stage.row(list, 0);
        assertEquals("带图的文章", Stage.text(header, R.id.article_cont));
        assertEquals("暂无班级", Stage.text(header, R.id.article_class));
        RecyclerView images = header.findViewById(R.id.myRecyclerView);
        assertEquals(2, images.getAdapter().getItemCount());
        Stage.row(images, 1).performClick();
        ViewPager preview = findPager(ShadowDialog.getLatestDialog());
        assertEquals(2, preview.getAdapter().getCount());
        assertEquals(1, preview.getCurrentItem());
        ShadowDialog.getLatestDialog().dismiss();

        Stage.tap(detail.findViewById(R.id.cont_commom_ly));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.edit_cont)).setText("写得真好");
        edit.findViewById(R.id.edit_qd).performClick();
        Backend.settle();
        assertFalse(edit.isShowing());
        assertEquals("写得真好", Stage.text(Stage.row(list, 1), R.id.artilecont_number));
        assertEquals("1", post.get("comment").getAsString());

        Stage.tap(detail.findViewById(R.id.cont_good_ly));
        assertEquals("点赞成功", Stage.toast());
        assertEquals("点赞 1", Stage.text(Stage.row(list, 0), R.id.article_good));

        ShareAction.testResult = true;
        Stage.tap(detail.findViewById(R.id.cont_share_ly));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wetch).performClick();
        Backend.settle();
        assertEquals("1", post.get("share").getAsString());

        View row = Stage.row(rows, 1);
        assertEquals("1", Stage.text(row, R.id.article_zans));
        assertEquals("1", Stage.text(row, R.id.article_news));
        assertEquals("1", Stage.text(row, R.id.article_shares));

        Stage.row(list, 0).findViewById(R.id.article_good).performClick();
        AcArticlePeople people = Robolectric.buildActivity(AcArticlePeople.class, Stage.started(detail)).setup().get();
        Backend.settle();
        assertEquals(1, Stage.list(people).getAdapter().getItemCount());
    }

    private static ViewPager findPager(Dialog dialog) {
        return (ViewPager) ((android.view.ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void recordingPlaysPausesSeeksAndKeepsOnePlayerAfterALike() {
        JsonObject post = Stage.post(Stage.member(), "一分钟朗读", "", Stage.audio("detail-60.m4a", 60_000));
        Stage.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle extras = new Bundle();
        extras.putString("ReadTitle", post.get("id").getAsString());
        extras.putString("source", "record");
        ActivityController<AcArticleConetnt> controller = Robolectric.buildActivity(AcArticleConetnt.class,
                new Intent(RuntimeEnvironment.getApplication(), AcArticleConetnt.class).putExtra(UtilsManage.intentName, extras)).setup();
        AcArticleConetnt detail = controller.get();
        Backend.settle();
        View header = Stage.row(Stage.list(detail), 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.recording_layout).getVisibility());
        assertEquals("01:00", Stage.text(header, R.id.tv_long));

        ImageView play = header.findViewById(R.id.payler);
        Stage.tap(play);
        assertEquals(R.drawable.ic_video_zt, shadowOf(play.getDrawable()).getCreatedFromResId());
        SeekBar seek = header.findViewById(R.id.progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(30_000);
        drag.onStopTrackingTouch(seek);
        Backend.settle();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        assertTrue(Backend.waitFor(() -> Stage.text(header, R.id.tv_start).equals("00:31")));
        Stage.tap(play);
        assertEquals(R.drawable.ic_video_bf, shadowOf(play.getDrawable()).getCreatedFromResId());
        Stage.tap(play);
        assertEquals(R.drawable.ic_video_zt, shadowOf(play.getDrawable()).getCreatedFromResId());

        Stage.tap(detail.findViewById(R.id.cont_good_ly));
        assertEquals("点赞 1", Stage.text(header, R.id.article_good));
        Stage.tap(play);
        assertEquals(R.drawable.ic_video_bf, shadowOf(play.getDrawable()).getCreatedFromResId());
        controller.pause().stop().destroy();
    }
}
