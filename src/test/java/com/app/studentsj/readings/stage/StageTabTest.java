package com.app.studentsj.readings.stage;

import static com.app.studentsj.readings.Backend.call;
import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.Backend.toast;
import static com.app.studentsj.readings.stage.Stage.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.stages.*;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** The stage tab: its three lists, the release button and the coin gifts. */
@RunWith(RobolectricTestRunner.class)
public class StageTabTest {

    @Test
    public void tabsShowTheirListsAndReleaseOpensTheRightPublisher() throws Exception {
        member(true);
        HomeActivity home = home();
        tap(home, R.id.stage_release);
        assertEquals(AcPublishArticle.class.getName(), started(home));
        tap(home, R.id.stage_broadcast);
        assertTrue(child(home, 1).isVisible() && child(home, 0).isHidden());
        tap(home, R.id.stage_release);
        assertEquals(AcPublishRecording.class.getName(), started(home));
        tap(home, R.id.stage_activity);
        assertTrue(child(home, 2).isVisible() && child(home, 1).isHidden());
        tap(home, R.id.stage_release);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.group_ptsc_bjcp).performClick();
        Intent publish = next(home);
        assertEquals(AcPublishRecording.class.getName(), publish.getComponent().getClassName());
        assertEquals("401", extra(publish, "activity_id"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void playgroundShowsTheNoticeAndPagesRefreshesAndOpensTextPosts() throws Exception {
        JsonObject author = member(false);
        for (int i = 0; i < 31; i++) {
            post(author, "操场第" + i + "篇", "", null);
        }
        JsonObject newest = post(author, "操场最新", "", null);
        member(true);
        int total = call("stageList", "user_id", id(author), "type", "1").getAsJsonArray("data").size();
        FrStageArticle.isShowStage = false;
        HomeActivity home = home();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("舞台公告：请文明发言，优秀作品将获得金币奖励。", ((TextView) notice.findViewById(R.id.message)).getText().toString());
        notice.findViewById(R.id.setting_yes).performClick();

        Fragment playground = child(home, 0);
        RecyclerView list = list(playground);
        assertEquals(1 + 30, list.getAdapter().getItemCount());
        assertEquals("操场最新", text(row(list, 1), R.id.title_tv));
        loadMore(list);
        assertEquals(1 + total, list.getAdapter().getItemCount());
        post(author, "刷新后出现", "", null);
        refresh(playground.getView());
        assertEquals("刷新后出现", text(row(list, 1), R.id.title_tv));

        row(list, 2).performClick();
        Intent open = next(home);
        assertEquals(id(newest), extra(open, "ReadTitle"));
        assertEquals("article", extra(open, "source"));
        row(list, 0).findViewById(R.id.activity_image).performClick();
        assertEquals(AcGradeListAll.class.getName(), started(home));
    }

    @Test
    public void broadcastListsRecordingsWithLengthsAndStillAnswersAfterItsViewIsRebuilt() throws Exception {
        JsonObject author = member(false);
        post(author, "一分零五秒", "", streamed("read-65.m4a", 65_000));
        post(author, "正好一分钟", "", streamed("read-60.m4a", 60_000));
        member(true);
        HomeActivity home = home();
        List<ShadowMediaPlayer> players = players();
        tap(home, R.id.stage_broadcast);
        Fragment broadcast = child(home, 1);
        row(list(broadcast), 0);
        Backend.waitAdvancing(() -> "01:00".equals(text(row(list(broadcast), 0), R.id.progress_end_tv))
                && "01:05".equals(text(row(list(broadcast), 1), R.id.progress_end_tv)));
        assertEquals("正好一分钟", text(row(list(broadcast), 0), R.id.title_tv));
        assertEquals("01:00", text(row(list(broadcast), 0), R.id.progress_end_tv));
        assertEquals("01:05", text(row(list(broadcast), 1), R.id.progress_end_tv));
        assertTrue(released(players, false));

        FragmentManager children = stageMain(home).getChildFragmentManager();
        children.beginTransaction().detach(broadcast).commitNow();
        children.beginTransaction().attach(broadcast).commitNow();
        Backend.settle();
        assertEquals("正好一分钟", text(row(list(broadcast), 0), R.id.title_tv));
    }

    @Test
    public void activityTabShowsTheCurrentActivityItsLeadEntryAndAllPages() throws Exception {
        JsonObject author = member(false);
        for (int i = 0; i < 31; i++) {
            post(author, "活动作品" + i, "401", null);
        }
        String unreadable = audio("activity-unreadable.m4a", 0, -1);
        post(author, "读不出的录音", "401", unreadable);
        post(author, "活动录音", "401", streamed("activity-65.m4a", 65_000));
        member(true);
        int total = call("stageList", "user_id", id(author), "type", "3", "wq_hd_id", "").getAsJsonArray("data").size();
        HomeActivity home = home();
        List<ShadowMediaPlayer> players = players();
        tap(home, R.id.stage_activity);
        RecyclerView list = list(child(home, 2));
        View header = row(list, 0);
        assertEquals("活动录音", text(header, R.id.activity_cont));
        Backend.waitAdvancing(() -> "01:05".equals(text(header, R.id.progress_end_tv)));
        assertEquals("01:05", text(header, R.id.progress_end_tv));
        // Entries without a recording are tried once: their players are released, and binding again makes none.
        Backend.waitAdvancing(() -> released(players, true));
        assertTrue(released(players, true));
        // So is one that the device reports it can't read while preparing.
        Backend.waitAdvancing(() -> preparing(players, unreadable) != null);
        ShadowMediaPlayer failing = preparing(players, unreadable);
        failing.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(ShadowMediaPlayer.State.END, failing.getState());
        int made = players.size();
        list.getAdapter().notifyDataSetChanged();
        row(list, 1);
        Backend.settle();
        assertEquals(made, players.size());
        assertEquals("401", FrStageMain.activity_id);
        assertEquals(30, list.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(total, list.getAdapter().getItemCount());

        header.findViewById(R.id.activity_image).performClick();
        assertEquals(HdxqWebViewActivity.class.getName(), started(home));
        header.findViewById(R.id.activity_old).performClick();
        assertEquals(AcOldActivityList.class.getName(), started(home));
    }

    @Test
    public void broadcastAndActivityGiftDialogsStepAnEmptiedCountAndListsEndTheirSpinnersOffline() throws Exception {
        JsonObject author = member(false);
        post(author, "朗读一首", "", streamed("gift-60.m4a", 60_000));
        post(author, "活动第一篇", "401", null);
        post(author, "活动第二篇", "401", null);
        member(true);
        HomeActivity home = home();
        tap(home, R.id.stage_broadcast);
        tap(home, R.id.stage_activity);
        View[] gifts = {row(list(child(home, 1)), 0).findViewById(R.id.article_gift), row(list(child(home, 2)), 1).findViewById(R.id.article_gift)};
        for (int tab = 1; tab <= 2; tab++) {
            tap(home, tab == 1 ? R.id.stage_broadcast : R.id.stage_activity);
            HomeActivity.meInfoBean = null;
            gifts[tab - 1].performClick();
            stepEmptiedCount(ShadowDialog.getLatestDialog().findViewById(R.id.tv_money).getRootView(), "0");
            ShadowDialog.getLatestDialog().dismiss();
        }
        for (int tab = 0; tab <= 2; tab++) {
            Backend.cutOff(child(home, tab));
            assertTrue(Backend.pull(child(home, tab).getView()));
        }
    }

    @Test
    public void giftMovesCoinsToTheAuthorAndIsRefusedForOwnPostsAndShortBalance() throws Exception {
        JsonObject author = member(false);
        JsonObject post = post(author, "请送我金币", "", null);
        JsonObject me = member(true);
        me.addProperty("ds_price", "20");
        me.addProperty("give_price", "20");
        me.addProperty("new_price", "0");
        post(me, "我自己的", "", null);
        RecyclerView list = list(child(home(), 0));
        row(list, 1).findViewById(R.id.article_gift).performClick();
        assertEquals("自己不能给自己赠送金币", toast());

        HomeActivity.meInfoBean = null; // the dialog shows the balance the tab holds
        row(list, 2).findViewById(R.id.article_gift).performClick();
        View gift = ShadowDialog.getLatestDialog().findViewById(R.id.tv_money).getRootView();
        assertEquals("当前剩余金币：20", text(gift, R.id.tv_money));
        gift.findViewById(R.id.tv_reduce).performClick();
        assertEquals("1", text(gift, R.id.tv_number));
        stepEmptiedCount(gift, "1");
        gift.findViewById(R.id.tv_plus).performClick();
        gift.findViewById(R.id.tv_plus).performClick();
        gift.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        assertEquals("赠送成功", toast());
        assertEquals("17", str(me, "ds_price"));
        assertEquals("17", str(me, "give_price"));
        assertEquals("3", str(author, "give_price"));
        assertEquals("3", str(post, "ds_price"));
        assertEquals("3", text(row(list, 2), R.id.article_good));

        row(list, 2).findViewById(R.id.article_gift).performClick();
        gift = ShadowDialog.getLatestDialog().findViewById(R.id.tv_money).getRootView();
        ((TextView) gift.findViewById(R.id.tv_number)).setText("18");
        gift.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        assertEquals("金币不足", toast());
        assertEquals("17", str(me, "ds_price"));
    }
}
