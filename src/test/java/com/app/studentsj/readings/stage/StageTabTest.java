package com.app.studentsj.readings.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.stages.AcArticleConetnt;
import com.app.studentsj.readings.module.stages.AcGradeListAll;
import com.app.studentsj.readings.module.stages.AcOldActivityList;
import com.app.studentsj.readings.module.stages.FrStageArticle;
import com.app.studentsj.readings.module.stages.FrStageMain;
import com.app.studentsj.readings.module.stages.HdxqWebViewActivity;
import com.app.studentsj.readings.module.stages.AcPublishArticle;
import com.app.studentsj.readings.module.stages.AcPublishRecording;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StageTabTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    @Test
    public void tabsShowTheirListsAndReleaseOpensTheRightPublisher() {
        Stage.signIn();
        HomeActivity home = Stage.home();
        Stage.tap(home.findViewById(R.id.stage_release));
        assertEquals(AcPublishArticle.class.getName(), Stage.started(home).getComponent().getClassName());

        Stage.tap(home.findViewById(R.id.stage_broadcast));
        assertTrue(Stage.child(home, 1).isVisible());
        assertTrue(Stage.child(home, 0).isHidden());
        Stage.tap(home.findViewById(R.id.stage_release));
        assertEquals(AcPublishRecording.class.getName(), Stage.started(home).getComponent().getClassName());

        Stage.tap(home.findViewById(R.id.stage_activity));
        assertTrue(Stage.child(home, 2).isVisible());
        assertTrue(Stage.child(home, 1).isHidden());
        Stage.tap(home.findViewById(R.id.stage_release));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.group_ptsc_bjcp).performClick();
        Intent publish = Stage.started(home);
        assertEquals(AcPublishRecording.class.getName(), publish.getComponent().getClassName());
        assertEquals("401", publish.getBundleExtra(UtilsManage.intentName).getString("activity_id"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void playgroundListsTextPostsPagesAndOpensThem() {
        JsonObject author = Stage.member();
        JsonObject first = null;
        for (int i = 0; i < 31; i++) {
            JsonObject post = Stage.post(author, "操场第" + i + "篇", "", null);
            first = first == null ? post : first;
        }
        JsonObject newest = Stage.post(author, "操场最新", "", null);
        Stage.signIn();
        int total = Stage.call("stageList", "user_id", author.get("id").getAsString(), "type", "1").getAsJsonArray("data").size();
        FrStageArticle.isShowStage = false;
        HomeActivity home = Stage.home();

        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("舞台公告：请文明发言，优秀作品将获得金币奖励。", ((TextView) notice.findViewById(R.id.message)).getText().toString());
        notice.findViewById(R.id.setting_yes).performClick();
        assertFalse(notice.isShowing());

        Fragment playground = Stage.child(home, 0);
        RecyclerView list = Stage.list(playground);
        assertEquals(1 + 30, list.getAdapter().getItemCount());
        assertEquals("操场最新", Stage.text(Stage.row(list, 1), R.id.title_tv));
        Stage.loadMore(list);
        assertEquals(1 + total, list.getAdapter().getItemCount());

        Stage.post(author, "刷新后出现", "", null);
        Stage.refresh(playground.getView());
        assertEquals(1 + 30, list.getAdapter().getItemCount());
        assertEquals("刷新后出现", Stage.text(Stage.row(list, 1), R.id.title_tv));

        Stage.row(list, 2).performClick();
        Bundle extras = Stage.started(home).getBundleExtra(UtilsManage.intentName);
        assertEquals(newest.get("id").getAsString(), extras.getString("ReadTitle"));
        assertEquals("article", extras.getString("source"));
        Stage.row(list, 0).findViewById(R.id.activity_image).performClick();
        assertEquals(AcGradeListAll.class.getName(), Stage.started(home).getComponent().getClassName());
    }

    @Test
    public void broadcastListsRecordingsWithLengthsAndStillAnswersAfterItsViewIsRebuilt() {
        JsonObject author = Stage.member();
        Stage.post(author, "一分零五秒", "", Stage.audio("read-65.m4a", 65_000));
        Stage.post(author, "正好一分钟", "", Stage.audio("read-60.m4a", 60_000));
        Stage.signIn();
        HomeActivity home = Stage.home();
        Stage.tap(home.findViewById(R.id.stage_broadcast));
        Fragment broadcast = Stage.child(home, 1);
        Stage.row(Stage.list(broadcast), 0);
        Backend.settle();
        View row = Stage.row(Stage.list(broadcast), 0);
        assertEquals("正好一分钟", Stage.text(row, R.id.title_tv));
        assertEquals("01:00", Stage.text(row, R.id.progress_end_tv));
        assertEquals("01:05", Stage.text(Stage.row(Stage.list(broadcast), 1), R.id.progress_end_tv));

        FragmentManager children = Stage.stageMain(home).getChildFragmentManager();
        children.beginTransaction().detach(broadcast).commitNow();
        children.beginTransaction().attach(broadcast).commitNow();
        Backend.settle();
        assertEquals("正好一分钟", Stage.text(Stage.row(Stage.list(broadcast), 0), R.id.title_tv));
    }

    @Test
    public void activityTabShowsTheCurrentActivityItsLeadEntryAndAllPages() {
        JsonObject author = Stage.member();
        for (int i = 0; i < 31; i++) {
            Stage.post(author, "活动作品" + i, "401", null);
        }
        Stage.post(author, "活动录音", "401", Stage.audio("activity-65.m4a", 65_000));
        Stage.signIn();
        int total = Stage.call("stageList", "user_id", author.get("id").getAsString(), "type", "3", "wq_hd_id", "")
                .getAsJsonArray("data").size();
        HomeActivity home = Stage.home();
        Stage.tap(home.findViewById(R.id.stage_activity));
        Fragment activity = Stage.child(home, 2);
        RecyclerView list = Stage.list(activity);
        View header = Stage.row(list, 0);
        assertEquals("活动录音", Stage.text(header, R.id.activity_cont));
        assertEquals(author.get("name").getAsString(), Stage.text(header, R.id.activity_name));
        assertEquals("01:05", Stage.text(header, R.id.progress_end_tv));
        assertEquals("401", FrStageMain.activity_id);
        assertEquals(30, list.getAdapter().getItemCount());
        Stage.loadMore(list);
        assertEquals(total, list.getAdapter().getItemCount());

        header.findViewById(R.id.activity_image).performClick();
        assertEquals(HdxqWebViewActivity.class.getName(), Stage.started(home).getComponent().getClassName());
        header.findViewById(R.id.activity_old).performClick();
        assertEquals(AcOldActivityList.class.getName(), Stage.started(home).getComponent().getClassName());
    }

    @Test
    public void giftMovesCoinsToTheAuthorAndIsRefusedForOwnPostsAndShortBalance() {
        JsonObject author = Stage.member();
        JsonObject post = Stage.post(author, "请送我金币", "", null);
        JsonObject me = Stage.signIn();
        me.addProperty("ds_price", "20");
        Stage.post(me, "我自己的", "", null);
        HomeActivity home = Stage.home();
        RecyclerView list = Stage.list(Stage.child(home, 0));
        Stage.row(list, 1).findViewById(R.id.article_gift).performClick();
        assertEquals("自己不能给自己赠送金币", Stage.toast());

        Stage.row(list, 2).findViewById(R.id.article_gift).performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("当前剩余金币：20", ((TextView) gift.findViewById(R.id.tv_money)).getText().toString());
        TextView number = gift.findViewById(R.id.tv_number);
        gift.findViewById(R.id.tv_reduce).performClick();
        assertEquals("1", number.getText().toString());
        gift.findViewById(R.id.tv_plus).performClick();
        gift.findViewById(R.id.tv_plus).performClick();
        assertEquals("3", number.getText().toString());
        gift.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        assertEquals("赠送成功", Stage.toast());
        assertEquals("17", me.get("ds_price").getAsString());
        assertEquals("3", author.get("give_price").getAsString());
        assertEquals("3", post.get("ds_price").getAsString());
        assertEquals("3", Stage.text(Stage.row(list, 2), R.id.article_good));

        Stage.row(list, 2).findViewById(R.id.article_gift).performClick();
        gift = ShadowDialog.getLatestDialog();
        assertEquals("当前剩余金币：17", ((TextView) gift.findViewById(R.id.tv_money)).getText().toString());
        ((TextView) gift.findViewById(R.id.tv_number)).setText("18");
        gift.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        assertEquals("金币不足", Stage.toast());
        assertEquals("17", me.get("ds_price").getAsString());
    }
}
