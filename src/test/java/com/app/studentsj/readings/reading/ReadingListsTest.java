/*
 * Walks the reading screens under Robolectric against the Backend server. It covers categories
 * leading to grades and then to book lists or chapters, paging and refresh, chapter lists with
 * free and bought tabs, and buying against the balance. It also covers search, recharge offers,
 * behaviour with the network cut off, and the question form. The Screens helpers open screens with
 * extras, fetch list rows and follow the activity a screen started. fables and search set up the
 * two list screens that the buying tests share. Balances, purchases and questions are checked on
 * the member JsonObject, which the server changes as the app calls it.
 */
package com.app.studentsj.readings.reading;

import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.reading.Screens.follow;
import static com.app.studentsj.readings.reading.Screens.row;
import static com.app.studentsj.readings.reading.Screens.rows;
import static com.app.studentsj.readings.reading.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.dialog.MyBalanceDialog;
import com.app.studentsj.readings.dialog.MyBookPayDialog;
import com.app.studentsj.readings.module.reads.AcAnswerQuestions;
import com.app.studentsj.readings.module.reads.AcReadBookConetnt;
import com.app.studentsj.readings.module.reads.AcReadBookDetials;
import com.app.studentsj.readings.module.reads.AcReadBookList;
import com.app.studentsj.readings.module.reads.AcReadGradeList;
import com.app.studentsj.readings.module.reads.AcReadTypeList;
import com.app.studentsj.readings.module.reads.AcRechargeMoney;
import com.app.studentsj.readings.module.reads.AcSearchList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReadingListsTest {

    @Test
    public void categoriesLeadThroughGradesToBookListsOrStraightToChapters() throws Exception {
        Backend.signIn("13900000012");
        AcReadTypeList primary = Screens.open(AcReadTypeList.class, Screens.with("ReadType", "小学部"));
        // The primary section lists four categories, and each row shows a name and a count.
        RecyclerView categories = rows(primary, R.id.read_recycler, 4);
        assertEquals("绘本故事", text(row(categories, 0), R.id.tv_read_name));
        assertEquals("12", text(row(categories, 0), R.id.tv_read_cont));
        row(categories, 3).performClick(); // 经典名著 (16): no grades, its books of all grades
        // The book list opened from that category holds a single book.
        assertEquals("西游记", text(row(rows(follow(primary, AcReadBookList.class), R.id.myRecyclerView, 1), 0), R.id.tv_read_book));

        tap(row(categories, 0)); // 绘本故事 (9): a grade, then its books of that grade, 20 a page
        AcReadGradeList grades = follow(primary, AcReadGradeList.class);
        assertEquals("绘本故事", text(grades.getWindow().getDecorView(), R.id.tv_titles));
        row(rows(grades, R.id.read_recycler, 6), 0).performClick();
        AcReadBookList books = follow(grades, AcReadBookList.class);
        // The first page fills 20 rows.
        RecyclerView bookRows = rows(books, R.id.myRecyclerView, 20);
        // Scrolling far past the end triggers load-more; the count of 21 means page 2 added one
        // row.
        bookRows.scrollBy(0, 10000); // load more: page 2 appended
        assertTrue(Backend.waitFor(() -> bookRows.getAdapter().getItemCount() == 21));
        // SwipeRefreshLayout offers no public way to trigger a refresh, so its private mListener
        // is fetched by reflection and called as a pull would call it. The refresh reloads page 1
        // and drops the appended row, giving 20 again.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(books.findViewById(R.id.mSwipeRefreshLayout), "mListener").onRefresh();
        assertTrue(Backend.waitFor(() -> bookRows.getAdapter().getItemCount() == 20)); // page 1 again
        tap(row(bookRows, 0));
        // A book starts the chapters screen with its title and book id in the bundle.
        Bundle book = Screens.started(books, AcReadBookConetnt.class);
        assertEquals("小兔找朋友", book.getString("ReadTitle"));
        assertEquals("111", book.getString("ReadBookID"));

        AcReadTypeList junior = Screens.open(AcReadTypeList.class, Screens.with("ReadType", "初中部"));
        RecyclerView juniorRows = rows(junior, R.id.read_recycler, 5);
        assertEquals("课外阅读主题", text(row(juniorRows, 1), R.id.tv_read_name));
        row(juniorRows, 1).performClick(); // 13: no books, a grade opens its chapters
        AcReadGradeList juniorGrades = follow(junior, AcReadGradeList.class);
        row(rows(juniorGrades, R.id.read_recycler, 3), 0).performClick();
        Bundle chapters = Screens.started(juniorGrades, AcReadBookConetnt.class);
        // With no books, ReadBookID carries the category id 13, ReadTitle the grade and ReadName
        // the category.
        assertEquals("13 七年级 课外阅读主题", chapters.getString("ReadBookID") + " " + chapters.getString("ReadTitle")
                + " " + chapters.getString("ReadName"));
    }

    /** The chapters screen as AcReadGradeList opens a category without books: 寓言故事, 三年级. */
    private static AcReadBookConetnt fables(JsonObject member) {
        // ReadTypeID and ReadBookID are both 10, the category id, matching how the junior case
        // above passes a category without books.
        AcReadBookConetnt screen = Screens.open(AcReadBookConetnt.class, Screens.with("ReadType", "小学部",
                "ReadTitle", "三年级", "ReadName", "寓言故事", "ReadTypeID", "10", "ReadBookID", "10"));
        TextView balance = screen.findViewById(R.id.recharge_money);
        // The screen shows the balance it has read; once that matches price, the member read is
        // done, and later purchases are weighed against that value.
        assertTrue(Backend.waitFor(() -> member.get("price").getAsString().equals(balance.getText().toString())));
        return screen;
    }

    /** Searches as the chapters screen of 西游记 (经典名著) opens the search. */
    private static AcSearchList search(String key) {
        // ReadTypeID 16 and ReadBookID 103 are the extras that book's chapters screen passes to
        // the search.
        AcSearchList search = Screens.open(AcSearchList.class, Screens.with("ReadTitle", "西游记", "ReadTypeID", "16", "ReadBookID", "103"));
        EditText field = search.findViewById(R.id.message_tv);
        field.setText(key);
        // Fires the field's search action, as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void chaptersListWithTabsOpenFreeAndBuyPaidOnes() {
        JsonObject member = Backend.signIn("13900000021");
        // A balance of 5 covers the chapter priced 3 and leaves 2.
        member.addProperty("price", "5");
        AcReadBookConetnt screen = fables(member);
        RecyclerView rows = rows(screen, R.id.myRecyclerView, 2);
        View free = row(rows, 0);
        // Row 0 is the free chapter, with its price shown as ¥0.00.
        assertEquals("狐狸和乌鸦 ¥0.00 伊索·著", text(free, R.id.title_tv) + " " + text(free, R.id.money_tv) + " " + text(free, R.id.tv_name));
        RecyclerView chips = free.findViewById(R.id.myRecyclerViewLabe);
        assertEquals(1, chips.getAdapter().getItemCount());
        assertEquals("寓言", text(chips.getChildAt(0), R.id.label_tv)); // the genre chip (article_type)
        tap(free);
        Bundle opened = Screens.started(screen, AcReadBookDetials.class);
        assertEquals("206", opened.getString("BookID"));
        assertEquals("1", opened.getString("Label")); // AcReadBookDetials shows its badge

        tap(row(rows, 1));
        View pay = Screens.dialog(MyBookPayDialog.class);
        // The pay dialog shows the chapter, its price of 3 and the balance of 5 read earlier.
        assertEquals("章节：龟兔赛跑 价格：¥3 账户余额：¥5", text(pay, R.id.title) + " " + text(pay, R.id.message) + " " + text(pay, R.id.content));
        pay.findViewById(R.id.setting_yes).performClick();
        assertEquals("207", Screens.started(screen, AcReadBookDetials.class).getString("BookID"));
        assertEquals("购买成功", Backend.toast());
        // The server took 5 - 3 = 2 and recorded the chapter id as bought.
        assertEquals("2", member.get("price").getAsString());
        assertEquals("[\"207\"]", member.get("bought").toString());

        // The free tab narrows the list to the one free chapter, and the bought tab to the one
        // just bought.
        tap(screen.findViewById(R.id.option_free));
        assertTrue(Backend.waitFor(() -> rows.getAdapter().getItemCount() == 1 && "狐狸和乌鸦".equals(text(row(rows, 0), R.id.title_tv))));
        tap(screen.findViewById(R.id.option_buy));
        assertTrue(Backend.waitFor(() -> rows.getAdapter().getItemCount() == 1 && "龟兔赛跑".equals(text(row(rows, 0), R.id.title_tv))));
        tap(row(rows, 0)); // bought: opens without paying again
        assertEquals("207", Screens.started(screen, AcReadBookDetials.class).getString("BookID"));
        // The recharge button next to the balance starts AcRechargeMoney.
        tap(screen.findViewById(R.id.recharge_button));
        Screens.started(screen, AcRechargeMoney.class);
    }

    @Test
    public void chaptersBooksAndSearchWithoutNetworkEndTheirSpinnersAndRowsLeaveNoListeners() {
        JsonObject member = Backend.signIn("13900000024");
        AcReadBookConetnt screen = fables(member);
        RecyclerView rows = rows(screen, R.id.myRecyclerView, 2);
        // Rows bound again and drawn each time: their measuring listeners go once they have measured.
        ViewTreeObserver observer = screen.getWindow().getDecorView().getViewTreeObserver();
        // The number of pre-draw listeners on the window's tree observer before any rebinding,
        // used as the baseline.
        int listeners = preDrawListeners(observer);
        for (int i = 0; i < 3; i++) {
            // Each rebind lets rows register their measuring listeners; idling for 100 ms lets a
            // draw pass so those listeners run and remove themselves.
            rows.getAdapter().notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Still at the baseline: the three rebinds left no listener behind.
        assertEquals(listeners, preDrawListeners(observer));

        Backend.cutOff(screen);
        // After cutOff on this screen, a pull refresh still has to end, and loading() is false
        // once the failed request has been handled.
        assertTrue(Backend.pull(screen.getWindow().getDecorView()));
        assertFalse(Backend.loading());

        AcReadBookList books = Screens.open(AcReadBookList.class, Screens.with("ReadType", "小学部", "ReadTitle", "三年级",
                "ReadName", "绘本故事", "ReadTypeID", "9"));
        // settle lets the first, connected load finish, so the cut applies only to the refresh.
        Backend.settle();
        Backend.cutOff(books);
        assertTrue(Backend.pull(books.getWindow().getDecorView()));
        // The book list reports the failed refresh with a toast.
        assertEquals("网络请求失败", Backend.toast());

        AcSearchList search = Screens.open(AcSearchList.class, Screens.with("ReadTitle", "西游记", "ReadTypeID", "16", "ReadBookID", "103"));
        Backend.settle();
        Backend.cutOff(search);
        // Toasts from the earlier screens are cleared, so the wait below matches only this
        // search's failure.
        ShadowToast.reset();
        EditText field = search.findViewById(R.id.message_tv);
        field.setText("大闹");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The spinner's end and the toast can come in either order, so a single wait checks both.
        assertTrue(Backend.waitFor(() -> !Backend.loading() && "网络请求失败".equals(Backend.toast())));
    }

    /**
     * Counts by reflection on ViewTreeObserver's private mOnPreDrawListeners, since no public
     * count exists; a null field is taken as 0.
     */
    private static int preDrawListeners(ViewTreeObserver observer) {
        Object listeners = ReflectionHelpers.getField(observer, "mOnPreDrawListeners");
        return listeners == null ? 0 : ReflectionHelpers.<Integer>callInstanceMethod(listeners, "size");
    }

    @Test
    public void searchListsMatchesAndBuysByTheSameRules() {
        JsonObject member = Backend.signIn("13900000022");
        // A balance of 10 against the matched chapter's price of 8 leaves 2.
        member.addProperty("price", "10");
        AcSearchList search = search("大闹");
        RecyclerView rows = rows(search, R.id.myRecyclerView, 1);
        // Searching for the key returns the single matching chapter and its price.
        assertEquals("大闹天宫 ¥8", text(row(rows, 0), R.id.title_tv) + " " + text(row(rows, 0), R.id.money_tv));
        tap(row(rows, 0));
        Screens.dialog(MyBookPayDialog.class).findViewById(R.id.setting_yes).performClick();
        assertEquals("205", Screens.started(search, AcReadBookDetials.class).getString("BookID"));
        assertEquals("2", member.get("price").getAsString());
        Backend.settle(); // the list reloads: bought now, it opens directly
        tap(row(rows, 0));
        assertEquals("205", Screens.started(search, AcReadBookDetials.class).getString("BookID"));
    }

    @Test
    public void tooLittleBalanceOffersRechargeAndTheServerRefusesAStaleOne() {
        JsonObject member = Backend.signIn("13900000023");
        member.addProperty("price", "5");
        AcReadBookConetnt screen = fables(member);
        RecyclerView rows = rows(screen, R.id.myRecyclerView, 2);
        member.addProperty("price", "1"); // spent elsewhere after the screen read the balance
        tap(row(rows, 1));
        // The screen still holds the balance of 5 and offers to pay, but the server checks its own
        // value of 1 and refuses.
        Screens.dialog(MyBookPayDialog.class).findViewById(R.id.setting_yes).performClick();
        assertTrue(Backend.waitFor(() -> "余额不足".equals(Backend.toast())));
        assertNull(Screens.next(screen));
        assertEquals("1", member.get("price").getAsString());
        // Nothing started, the balance is unchanged and nothing was bought.
        assertEquals(0, member.getAsJsonArray("bought").size());

        screen.networkRequestReadMemberInfo(); // the balance read again: the app offers to recharge
        assertTrue(Backend.waitFor(() -> "1".equals(text(screen.getWindow().getDecorView(), R.id.recharge_money))));
        // With the fresh balance of 1 below the price of 3, the screen offers the balance dialog
        // instead, and confirming it starts recharge.
        tap(row(rows, 1));
        Screens.dialog(MyBalanceDialog.class).findViewById(R.id.setting_yes).performClick();
        Screens.started(screen, AcRechargeMoney.class);

        AcSearchList search = search("大闹");
        // Search makes the same check: a balance of 1 below the price of 8 leads to the same
        // recharge offer.
        tap(row(rows(search, R.id.myRecyclerView, 1), 0));
        Screens.dialog(MyBalanceDialog.class).findViewById(R.id.setting_yes).performClick();
        Screens.started(search, AcRechargeMoney.class);
    }

    @Test
    public void aQuestionNeedsGradeCategoryTitleAndTextThenIsStored() {
        JsonObject member = Backend.signIn("13900000031");
        AcAnswerQuestions screen = Screens.open(AcAnswerQuestions.class, null);
        TextView submit = screen.findViewById(R.id.question_submit);
        tap(screen.findViewById(R.id.question_class));
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.wheel_choice_picker)).setValue(2);
        wheel.findViewById(R.id.wheel_choice_ok).performClick();
        assertEquals("三年级", text(screen.getWindow().getDecorView(), R.id.question_class));
        // Picks category row 1; the stored category_name shows which category that is.
        tap(row(rows(screen, R.id.myRecyclerView, 5), 1));
        EditText book = screen.findViewById(R.id.question_book);
        book.setText("小熊的一天");
        // The category rows hold a question_title too: take the form's own, in the row after the book's.
        ViewGroup form = (ViewGroup) book.getParent().getParent();
        // The form's title field sits in the row after the one holding the book field; book's
        // grandparent is the form itself.
        EditText title = form.getChildAt(form.indexOfChild((View) book.getParent()) + 1).findViewById(R.id.question_title);
        title.setText("小熊起床");
        // With the question text still empty, submit stays disabled; clearing the title below
        // disables it again, so the title is required too.
        assertFalse(submit.isEnabled());
        ((EditText) screen.findViewById(R.id.question_edit)).setText("小熊为什么起得很早？");
        assertTrue(submit.isEnabled());
        title.setText("");
        assertFalse(submit.isEnabled());
        title.setText("小熊起床");

        tap(submit);
        // A successful submit shows a toast and finishes the screen.
        assertTrue(Backend.waitFor(screen::isFinishing));
        assertEquals("提交成功", Backend.toast());
        // The server adds id, answer and create_time, so a copy is compared without them and the
        // member's record keeps them.
        JsonObject question = member.getAsJsonArray("questions").get(0).getAsJsonObject().deepCopy();
        for (String generated : new String[]{"id", "answer", "create_time"}) {
            question.remove(generated);
        }
        // A new question is stored with is_back "0" next to the fields the form sent.
        assertEquals("{\"grade_id\":\"3\",\"book_name\":\"小熊的一天\",\"article_name\":\"小熊起床\",\"article_question\":\"小熊为什么起得很早？\","
                + "\"category_name\":\"阅读理解\",\"is_back\":\"0\"}", question.toString());
    }
}
