package com.app.studentsj.readings.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.app.WebViewActivity;
import com.app.studentsj.readings.module.reads.AcAnswerQuestions;
import com.app.studentsj.readings.module.reads.AcReadBookConetnt;
import com.app.studentsj.readings.module.reads.AcReadBookList;
import com.app.studentsj.readings.module.reads.AcReadGradeList;
import com.app.studentsj.readings.module.reads.AcReadTypeList;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadTabTest {

    @Test
    public void readingTabShowsBannerOnlineCountAndItsEntries() {
        Backend.signIn("13900000011").addProperty("sf_type", "2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView online = home.findViewById(R.id.home_pelope);
        assertTrue(Backend.waitFor(() -> online.getText().toString().matches("在线人数:[1-9][0-9]*")));

        Banner<?, ?> banner = home.findViewById(R.id.banner);
        assertTrue(Backend.waitFor(() -> banner.getAdapter() != null && banner.getRealCount() == 2
                && ((ViewGroup) banner.getViewPager2().getChildAt(0)).getChildCount() > 0));
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent detail = Screens.started(home, WebViewActivity.class);
        assertEquals("<p>欢迎来到阅读伴学，每天读一篇好文章。</p>", Screens.extras(detail).getString("Details"));
        WebViewActivity web = Screens.open(WebViewActivity.class, detail);
        String page = shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<p>欢迎来到阅读伴学，每天读一篇好文章。</p>"));

        Screens.tap(home.findViewById(R.id.home_xiao));
        assertEquals("小学部", Screens.extras(Screens.started(home, AcReadTypeList.class)).getString("ReadType"));
        Screens.tap(home.findViewById(R.id.home_chu));
        assertEquals("初中部", Screens.extras(Screens.started(home, AcReadTypeList.class)).getString("ReadType"));
        Screens.tap(home.findViewById(R.id.home_day));
        Screens.started(home, AcAnswerQuestions.class);
    }

    private static Intent typeList(String level) {
        Bundle bundle = new Bundle();
        bundle.putString("ReadType", level);
        return new Intent().putExtra(com.app.studentsj.readings.currency.utils.UtilsManage.intentName, bundle)
                .setClassName("com.app.studentsj.readings", AcReadTypeList.class.getName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesLeadThroughGradesToBookListsOrStraightToChapters() throws Exception {
        Backend.signIn("13900000012");
        AcReadTypeList primary = Screens.open(AcReadTypeList.class, typeList("小学部"));
        RecyclerView categories = Screens.rows(primary, R.id.read_recycler, 4);
        assertEquals("绘本故事", text(categories.getChildAt(0), R.id.tv_read_name));
        assertEquals("12", text(categories.getChildAt(0), R.id.tv_read_cont));

        // 经典名著 (16) has no grades: straight to its books, all grades.
        Screens.row(categories, 3).performClick();
        AcReadBookList classics = Screens.open(AcReadBookList.class, Screens.started(primary, AcReadBookList.class));
        assertEquals("西游记", text(Screens.rows(classics, R.id.myRecyclerView, 1).getChildAt(0), R.id.tv_read_book));

        // 绘本故事 (9): grade first, then its books of that grade.
        Screens.tap(Screens.row(categories, 0));
        Intent gradesIntent = Screens.started(primary, AcReadGradeList.class);
        assertEquals("9", Screens.extras(gradesIntent).getString("ReadTypeID"));
        AcReadGradeList grades = Screens.open(AcReadGradeList.class, gradesIntent);
        assertEquals("绘本故事", ((TextView) grades.findViewById(R.id.tv_titles)).getText().toString());
        RecyclerView gradeRows = Screens.rows(grades, R.id.read_recycler, 6);
        Screens.row(gradeRows, 0).performClick();
        AcReadBookList books = Screens.open(AcReadBookList.class, Screens.started(grades, AcReadBookList.class));
        RecyclerView bookRows = Screens.rows(books, R.id.myRecyclerView, 20);
        assertEquals("小兔找朋友", text(bookRows.getChildAt(0), R.id.tv_read_book));
        // Load more: scrolling to the end asks for page 2 and appends it.
        bookRows.scrollBy(0, 10000);
        assertTrue(Backend.waitFor(() -> bookRows.getAdapter().getItemCount() == 21));
        // Pull to refresh: page 1 again, replacing the list.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(books.findViewById(R.id.mSwipeRefreshLayout))).onRefresh();
        assertTrue(Backend.waitFor(() -> bookRows.getAdapter().getItemCount() == 20));
        Screens.tap(Screens.row(bookRows, 0));
        Bundle book = Screens.extras(Screens.started(books, AcReadBookConetnt.class));
        assertEquals("小兔找朋友", book.getString("ReadTitle"));
        assertEquals("111", book.getString("ReadBookID"));

        // 初中部: 课外阅读主题 (13) has no books: a grade opens its chapters directly.
        AcReadTypeList junior = Screens.open(AcReadTypeList.class, typeList("初中部"));
        RecyclerView juniorRows = Screens.rows(junior, R.id.read_recycler, 5);
        assertEquals("课外阅读主题", text(Screens.row(juniorRows, 1), R.id.tv_read_name));
        Screens.row(juniorRows, 1).performClick();
        AcReadGradeList juniorGrades = Screens.open(AcReadGradeList.class, Screens.started(junior, AcReadGradeList.class));
        Screens.row(Screens.rows(juniorGrades, R.id.read_recycler, 3), 0).performClick();
        Bundle chapters = Screens.extras(Screens.started(juniorGrades, AcReadBookConetnt.class));
        assertEquals("13", chapters.getString("ReadBookID"));
        assertEquals("七年级", chapters.getString("ReadTitle"));
        assertEquals("课外阅读主题", chapters.getString("ReadName"));
    }
}
