package com.app.studentsj.readings.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.stages.AcArticleBookCont;
import com.app.studentsj.readings.module.stages.AcArticleBookList;
import com.app.studentsj.readings.module.stages.AcArticleConetnt;
import com.app.studentsj.readings.module.stages.AcGradeListAll;
import com.app.studentsj.readings.module.stages.AcOldActivityCont;
import com.app.studentsj.readings.module.stages.AcOldActivityList;
import com.app.studentsj.readings.module.stages.FrStageMain;
import com.app.studentsj.readings.module.stages.HdxqWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Past activities, the activity page and the grade articles. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPagesTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    @Test
    public void pastActivitiesListAndOpenWithTheirEntries() {
        JsonObject author = Stage.member();
        JsonObject entry = Stage.post(author, "往期录音", "402", Stage.audio("old-75.m4a", 75_000));
        Stage.signIn();
        AcOldActivityList past = Robolectric.buildActivity(AcOldActivityList.class).setup().get();
        Backend.settle();
        View row = Stage.row(Stage.list(past), 0);
        assertEquals("秋季读书节", Stage.text(row, R.id.old_title));
        assertEquals("2026-09-01-2026-09-30", Stage.text(row, R.id.old_time));
        row.performClick();
        Intent open = Stage.started(past);
        assertEquals("402", open.getBundleExtra(UtilsManage.intentName).getString("ReadTitle"));

        AcOldActivityCont entries = Robolectric.buildActivity(AcOldActivityCont.class, open).setup().get();
        Backend.settle();
        assertEquals("秋季读书节", Stage.text(Stage.row(Stage.list(entries), 0), R.id.activity_old_title));
        Stage.row(Stage.list(entries), 1);
        Backend.settle();
        View first = Stage.row(Stage.list(entries), 1);
        assertEquals("往期录音", Stage.text(first, R.id.title_tv));
        assertEquals("", Stage.text(first, R.id.progress_start_tv));
        assertEquals("01:15", Stage.text(first, R.id.progress_end_tv));
        first.performClick();
        Intent article = Stage.started(entries);
        assertEquals(AcArticleConetnt.class.getName(), article.getComponent().getClassName());
        assertEquals(entry.get("id").getAsString(), article.getBundleExtra(UtilsManage.intentName).getString("ReadTitle"));
        assertEquals("oldActivity", article.getBundleExtra(UtilsManage.intentName).getString("source"));
    }

    @Test
    public void activityPageShowsImageNameDatesAndDetail() {
        Stage.signIn();
        FrStageMain.activity_id = "401";
        HdxqWebViewActivity detail = Robolectric.buildActivity(HdxqWebViewActivity.class).setup().get();
        Backend.settle();
        String page = shadowOf((WebView) detail.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<img src=" + Backend.server().baseUrl() + "uploads/activity-401.png>"));
        assertTrue(page, page.contains(">春季朗读大赛</div>"));
        assertTrue(page, page.contains("2026-12-01-2026-12-31"));
        assertTrue(page, page.contains("<p>朗读一首你喜欢的诗，上传录音参加比赛。</p>"));
        assertTrue(page, page.contains("img{max-width:100%}"));
    }

    @Test
    public void gradeListOpensTheGradesArticlesAndTheirText() {
        Stage.signIn();
        AcGradeListAll grades = Robolectric.buildActivity(AcGradeListAll.class).setup().get();
        RecyclerView gradeList = grades.findViewById(R.id.read_recycler);
        assertEquals(9, gradeList.getAdapter().getItemCount());
        Stage.row(gradeList, 2).performClick();
        Intent open = Stage.started(grades);
        assertEquals("三年级", open.getBundleExtra(UtilsManage.intentName).getString("ReadTitle"));

        AcArticleBookList books = Robolectric.buildActivity(AcArticleBookList.class, open).setup().get();
        Backend.settle();
        RecyclerView list = Stage.list(books);
        assertEquals(5, list.getAdapter().getItemCount());
        View first = Stage.row(list, 0);
        assertEquals("小熊起床", Stage.text(first, R.id.title_tv));
        int looks = Integer.parseInt(Stage.text(first, R.id.tv_look));
        first.performClick();

        AcArticleBookCont article = Robolectric.buildActivity(AcArticleBookCont.class, Stage.started(books)).setup().get();
        Backend.settle();
        String page = shadowOf((WebView) article.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("小熊起床的正文"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.iv_right0).getVisibility());
        Stage.refresh(books.findViewById(android.R.id.content));
        assertEquals(String.valueOf(looks + 1), Stage.text(Stage.row(list, 0), R.id.tv_look));
    }
}
