/*
 * Robolectric tests for the reading-activity screens: the past-activities list and its entries,
 * the activity detail page, and the per-grade article lists with their article page. Each test
 * creates members through Stage.member and builds screens with Robolectric. It calls
 * Backend.settle after each setup or tap before reading views, because list contents come back
 * from the test server. Screens are chained by taking the intent one screen started and building
 * the next screen from it, so the extras checked are the ones the app really passes.
 */
package com.app.studentsj.readings.stage;

import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.Backend.toast;
import static com.app.studentsj.readings.stage.Stage.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.stages.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Past activities, the activity page and the grade articles. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPagesTest {

    /**
     * Returns the data of the last loadDataWithBaseURL call on the screen's mWebView; the page
     * assertions below search this string.
     */
    private static String page(android.app.Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void pastActivitiesListAndOpenWithTheirEntries() throws Exception {
        // The post belongs to a member who is not signed in, goes into activity 402 and carries a
        // 75 000 ms recording; the signed-in viewer created next is a different member.
        JsonObject entry = post(member(false), "往期录音", "402", audio("old-75.m4a", 75_000));
        member(true);
        AcOldActivityList past = Robolectric.buildActivity(AcOldActivityList.class).setup().get();
        Backend.settle();
        View row = row(list(past), 0);
        assertEquals("秋季读书节", text(row, R.id.old_title));
        // Compared literally, so the time cell must show the start and end dates joined by one
        // hyphen.
        assertEquals("2026-09-01-2026-09-30", text(row, R.id.old_time));
        row.performClick();
        Intent open = next(past);
        assertEquals("402", extra(open, "ReadTitle"));

        AcOldActivityCont entries = Robolectric.buildActivity(AcOldActivityCont.class, open).setup().get();
        Backend.settle();
        assertEquals("秋季读书节", text(row(list(entries), 0), R.id.activity_old_title));
        // The recording's length shows up later than the rows, so the test waits until 75 000 ms
        // reads 01:15 (75 s is 1 min 15 s). Row 0 is the activity header and entries start at row
        // 1.
        Backend.waitFor(() -> "01:15".equals(text(row(list(entries), 1), R.id.progress_end_tv)));
        View first = row(list(entries), 1);
        assertEquals("往期录音", text(first, R.id.title_tv));
        // The start-time cell is expected empty before any playback.
        assertEquals("", text(first, R.id.progress_start_tv));
        assertEquals("01:15", text(first, R.id.progress_end_tv));
        first.performClick();
        Intent article = next(entries);
        // The article screen gets the post's id under ReadTitle, and source names the list it was
        // opened from.
        assertEquals(id(entry), extra(article, "ReadTitle"));
        assertEquals("oldActivity", extra(article, "source"));

        // The gift dialog opens without the member info, and an emptied count steps from 0.
        HomeActivity.meInfoBean = null;
        tap(first.findViewById(R.id.article_gift));
        // getRootView climbs from the count field to the dialog's root so that stepEmptiedCount
        // finds the plus and minus buttons; "0" is the floor this dialog falls to.
        stepEmptiedCount(ShadowDialog.getLatestDialog().findViewById(R.id.tv_number).getRootView(), "0");
        ShadowDialog.getLatestDialog().dismiss();

        // Without network, a pull's spinner ends on both lists.
        for (android.app.Activity screen : new android.app.Activity[]{entries, past}) {
            // Each screen is cut off in turn, entries first, and its pull must report the spinner
            // ending.
            Backend.cutOff(screen);
            assertTrue(Backend.pull(screen.getWindow().getDecorView()));
        }
    }

    @Test
    public void activityPageShowsImageNameDatesAndDetail() throws Exception {
        member(true);
        // The detail screen is built without an intent, so the activity id is set in this static
        // field before building.
        FrStageMain.activity_id = "401";
        HdxqWebViewActivity detail = Robolectric.buildActivity(HdxqWebViewActivity.class).setup().get();
        Backend.settle();
        String page = page(detail);
        // Matches the app's markup exactly: src unquoted, the path under the server's baseUrl.
        assertTrue(page, page.contains("<img src=" + Backend.server().baseUrl() + "uploads/activity-401.png>"));
        assertTrue(page, page.contains(">春季朗读大赛</div>") && page.contains("2026-12-01-2026-12-31"));
        assertTrue(page, page.contains("<p>朗读一首你喜欢的诗，上传录音参加比赛。</p>"));
        // The page must carry the CSS rule that keeps images within its width.
        assertTrue(page, page.contains("img{max-width:100%}"));
    }

    @Test
    public void aGradeListOfMorePagesRestartsFromItsFirstOnResume() throws Exception {
        member(true);
        // Edits the server's data while holding the server object's monitor, which the tests take
        // whenever they touch server state.
        synchronized (Backend.server()) { // twelve articles of 五年级, two pages of the server's ten
            JsonArray articles = ReflectionHelpers.<JsonObject>getField(Backend.server(), "data").getAsJsonArray("articles");
            for (int i = 0; i < 12; i++) {
                // The ids g5-0 to g5-11 keep the twelve articles distinct from each other.
                articles.add(JsonParser.parseString("{id:'g5-" + i + "',name:'五年级文章" + i + "',grade_id:'5',create_time:'2026-01-01',"
                        + "zan:'0',look:'0',collect:'0'}"));
            }
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AcArticleBookList.class)
                .putExtra(UtilsManage.intentName, Backend.bundle("ReadTitle", "五年级"));
        ActivityController<AcArticleBookList> controller = Robolectric.buildActivity(AcArticleBookList.class, open).setup();
        Backend.settle();
        RecyclerView list = list(controller.get());
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling a 600 px list to its end asks for page two, bringing the count from 10 to 12.
        loadMore(list, 600);
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollBy(0, -100); // reading on
        // Pausing and resuming reloads the list. Back at the top, one more load must again reach
        // 12. A count of 10 would mean the page counter was not reset, and 22 would mean page one
        // was appended again.
        controller.pause().resume();
        Backend.settle();
        list.scrollToPosition(0);
        loadMore(list, 600);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void gradeListOpensTheGradesArticlesAndTheirText() throws Exception {
        JsonObject me = member(true);
        AcGradeListAll grades = Robolectric.buildActivity(AcGradeListAll.class).setup().get();
        // Row 2 of the grade list is 三年级, which goes to the next screen as ReadTitle.
        row(grades.findViewById(R.id.read_recycler), 2).performClick();
        Intent open = next(grades);
        assertEquals("三年级", extra(open, "ReadTitle"));

        AcArticleBookList books = Robolectric.buildActivity(AcArticleBookList.class, open).setup().get();
        Backend.settle();
        RecyclerView list = list(books);
        assertEquals(5, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("小熊起床", text(first, R.id.title_tv));
        // The view count before opening, so the end of the test can check that each opening added
        // one.
        int looks = Integer.parseInt(text(first, R.id.tv_look));
        first.performClick();

        Intent opened = next(books);
        AcArticleBookCont article;
        synchronized (Backend.server()) { // the star and the hand before the article's state: nothing sent
            // While the server's monitor is held its answers wait, so these taps come before the
            // screen has the article's collect and like state; after settle, the server must show
            // neither.
            article = Robolectric.buildActivity(AcArticleBookCont.class, opened).setup().get();
            article.findViewById(R.id.iv_right0).performClick();
            article.findViewById(R.id.iv_right1).performClick();
        }
        Backend.settle();
        synchronized (Backend.server()) {
            // Either key may be absent for a member who never collected or liked anything.
            assertFalse(me.has("collections") && me.getAsJsonArray("collections").size() > 0);
            assertFalse(me.has("zans") && me.getAsJsonArray("zans").size() > 0);
        }
        assertTrue(page(article).contains("小熊起床的正文"));
        // The star and the hand: read_collect / read_zan with status "3", which the next opening shows.
        article.findViewById(R.id.iv_right0).performClick();
        Backend.settle();
        assertEquals("收藏成功", toast());
        article.findViewById(R.id.iv_right1).performClick();
        Backend.settle();
        assertEquals("点赞成功", toast());
        synchronized (Backend.server()) {
            assertEquals("3", me.getAsJsonArray("collections").get(0).getAsJsonObject().get("status").getAsString());
        }
        AcArticleBookCont again = Robolectric.buildActivity(AcArticleBookCont.class, opened).setup().get();
        Backend.settle();
        // getCreatedFromResId tells which drawable the reopened screen set, here the filled star
        // and the filled hand.
        assertEquals(R.drawable.ic_star_xin_y, shadowOf(((android.widget.ImageView) again.findViewById(R.id.iv_right0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_hand_zan_y, shadowOf(((android.widget.ImageView) again.findViewById(R.id.iv_right1)).getDrawable()).getCreatedFromResId());
        // Refreshes the list left behind under the article; its row now counts both openings.
        refresh(books.findViewById(android.R.id.content));
        assertEquals(String.valueOf(looks + 2), text(row(list, 0), R.id.tv_look)); // opened twice
    }
}
