/*
 * Exercises the class tab as a student sees it, driving HomeActivity against the Backend server
 * with data built through Classes. setUp makes a fresh teacher, student and class before each
 * test. Each test opens the tab with Classes.classTab and works with the FrClassStudents card and
 * its study and records child fragments. It taps rows and buttons, then checks the screens started
 * and the JSON the server holds after the app's requests. FrCsStStudy keeps a static list and day,
 * which setUp clears so one test's chapters do not carry into the next.
 */
package com.app.studentsj.readings.classs;

import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.classs.Classes.row;
import static com.app.studentsj.readings.classs.Classes.rows;
import static com.app.studentsj.readings.classs.Classes.shown;
import static com.app.studentsj.readings.classs.Classes.shows;
import static com.app.studentsj.readings.classs.Classes.started;
import static com.app.studentsj.readings.classs.Classes.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.app.JudgeUtils;
import com.app.studentsj.readings.currency.dialog.MyMessageDialog;
import com.app.studentsj.readings.dialog.MyBalanceDialog;
import com.app.studentsj.readings.dialog.MyBookPayDialog;
import com.app.studentsj.readings.dialog.TodayStudyDialog;
import com.app.studentsj.readings.module.app.ClassAddctivity;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.classs.FrClassStudents;
import com.app.studentsj.readings.module.classs.FrCsStHistory;
import com.app.studentsj.readings.module.classs.FrCsStStudy;
import com.app.studentsj.readings.module.reads.AcReadBookDetials;
import com.app.studentsj.readings.module.reads.AcRechargeMoney;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class StudentClassTest {
    /**
     * The student and class as the server holds them; tests change them beforehand and read back
     * what the app's requests wrote into them.
     */
    private JsonObject student;
    private JsonObject team;

    @Before
    public void setUp() {
        FrCsStStudy.goodsBeanList.clear();
        FrCsStStudy.dayBean = null;
        // Classes.member raises a shared counter, so each test gets its own phone number and ids.
        JsonObject teacher = Classes.member("1", "王老师");
        student = Classes.member("2", "小红");
        // Grade "3" and class "2", which the card shows as 三年级2班.
        team = Classes.team(teacher, "3", "2", student);
    }

    private static FrClassStudents classCard(HomeActivity home) {
        // Waits for the school line as well, because the fragment can be shown before the class
        // reply fills it; callers read the other fields only after this.
        FrClassStudents card = shown(home.getSupportFragmentManager(), FrClassStudents.class);
        shows(card.getView(), R.id.students_school, "实验小学");
        return card;
    }

    @Test
    public void cardShowsTheClassAndTheTabsSwitchStudyAndRecords() {
        HomeActivity home = Classes.classTab().get();
        FrClassStudents card = classCard(home);
        View v = card.getView();
        assertEquals("三年级2班", text(v, R.id.students_class));
        assertEquals("班主任：王老师", text(v, R.id.students_teacher));
        // setUp put one student in the class, so the count is 1.
        assertEquals("班级人数：1", text(v, R.id.students_number));
        FragmentManager tabs = card.getChildFragmentManager();
        shown(tabs, FrCsStStudy.class);
        tap(v.findViewById(R.id.students_read));
        shown(tabs, FrCsStHistory.class);
        // The study fragment, the first child, stays added but hidden while the records tab shows.
        assertTrue(tabs.getFragments().get(0).isHidden());
        tap(v.findViewById(R.id.students_study));
        shown(tabs, FrCsStStudy.class);

        // Back to the class tab from another one, with the records tab chosen: the class reloads on the study tab.
        tap(v.findViewById(R.id.students_read));
        // Leaving for the read tab and coming back reloads the class; the wait is for the first
        // child, the study fragment, to be unhidden again.
        home.findViewById(R.id.radioRead).performClick();
        home.findViewById(R.id.radioClass).performClick();
        Backend.waitFor(() -> !tabs.getFragments().get(0).isHidden());
        shown(tabs, FrCsStStudy.class);
        // The chosen tab's text turns white and the other goes to 0xFF333333.
        assertEquals(Color.WHITE, ((TextView) v.findViewById(R.id.students_study)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) v.findViewById(R.id.students_read)).getCurrentTextColor());
    }

    @Test
    public void studyListOpensFreeChaptersBuysPaidOnesAndSendsTooPoorToRecharge() {
        // A balance of 5 covers exactly one purchase here: after buying chapter 202 it reads "0".
        student.addProperty("price", "5");
        // Today's task becomes the header and the today-study dialog; the two from yesterday
        // become rows 1 and 2.
        Classes.task(team, "202", "今天读小熊上学", LocalDate.now());
        Classes.task(team, "214", "背诵", LocalDate.now().minusDays(1));
        Classes.task(team, "201", "读一读", LocalDate.now().minusDays(1));
        JudgeUtils.isShowStudy = true;
        HomeActivity home = Classes.classTab().get();
        FrCsStStudy study = shown(classCard(home).getChildFragmentManager(), FrCsStStudy.class);

        Dialog today = Classes.dialog(TodayStudyDialog.class);
        assertEquals("小熊的一天 - 小熊上学", text(today.getWindow().getDecorView(), R.id.title));
        assertEquals("今天读小熊上学", text(today.getWindow().getDecorView(), R.id.message));
        // Dismissed first so the later dialog lookups see only dialogs opened by the taps below.
        today.dismiss();
        // Header plus the two older tasks: 3 rows.
        RecyclerView list = rows(study.getView(), R.id.myRecyclerView, 3);
        View header = row(list, 0);
        assertEquals("小熊上学", text(header, R.id.stu_head_title));

        // Row 1 opens article 201 directly with ReadTypeID "9", with no payment asked.
        tap(row(list, 1));
        Bundle free = started(home, AcReadBookDetials.class);
        assertEquals("201", free.getString("BookID"));
        assertEquals("9", free.getString("ReadTypeID"));

        // Row 2 asks for a payment the balance cannot cover; confirming the balance dialog starts
        // the recharge screen.
        tap(row(list, 2));
        Classes.dialog(MyBalanceDialog.class).findViewById(R.id.setting_yes).performClick();
        started(home, AcRechargeMoney.class);

        // The header's own buy button offers chapter 202 and shows the whole balance of 5.
        tap(header.findViewById(R.id.stu_head_dayly));
        MyBookPayDialog pay = Classes.dialog(MyBookPayDialog.class);
        assertEquals("章节：小熊上学", text(pay.getWindow().getDecorView(), R.id.title));
        assertEquals("账户余额：¥5", text(pay.getWindow().getDecorView(), R.id.content));
        pay.findViewById(R.id.setting_yes).performClick();
        // The toast follows the server's reply; after it the chapter opens, the server has taken
        // the 5 and records 202 as bought.
        assertTrue(Backend.waitFor(() -> "购买成功".equals(Backend.toast())));
        Bundle bought = started(home, AcReadBookDetials.class);
        assertEquals("202", bought.getString("BookID"));
        assertEquals("9", bought.getString("ReadTypeID"));
        assertEquals("0", student.get("price").getAsString());
        assertEquals("202", student.getAsJsonArray("bought").get(0).getAsString());
    }

    @Test
    public void aClassReplyAfterTheScreenStoppedStillShowsTheStudyTab() {
        ActivityController<HomeActivity> controller = Classes.classTab();
        // Stopped while the class request is out; settle lets the reply arrive while stopped, and
        // after resuming the study tab must still appear.
        controller.pause().stop(); // home pressed while the class is asked for
        Backend.settle();
        controller.start().resume();
        shown(classCard(controller.get()).getChildFragmentManager(), FrCsStStudy.class);
    }

    @Test
    public void resumingAfterMorePagesReloadsTheFirstWithoutRepeats() {
        // 35 tasks plus the header: the first page shows 31 rows, header and 30 tasks, and a
        // scroll to the end loads the other 5 for 36.
        for (int i = 0; i < 35; i++) {
            Classes.task(team, "201", "读" + i, LocalDate.now().minusDays(1));
        }
        ActivityController<HomeActivity> controller = Classes.classTab();
        FrCsStStudy study = shown(classCard(controller.get()).getChildFragmentManager(), FrCsStStudy.class);
        RecyclerView list = rows(study.getView(), R.id.myRecyclerView, 31);
        row(list, 0);
        list.scrollBy(0, 100000); // to the end: the next page
        rows(study.getView(), R.id.myRecyclerView, 36);
        // Pausing and resuming reloads only the first page, back to 31 rows rather than 31 added
        // to the 36 already there.
        controller.pause().resume();
        rows(study.getView(), R.id.myRecyclerView, 31);
    }

    @Test
    public void theChapterInThePayDialogIsBoughtEvenIfTheListChangedMeanwhile() {
        // A balance of 20 is enough, so the row opens the pay dialog rather than the balance one.
        student.addProperty("price", "20");
        Classes.task(team, "207", "龟兔赛跑", LocalDate.now().minusDays(2));
        Classes.task(team, "205", "大闹天宫", LocalDate.now().minusDays(1));
        HomeActivity home = Classes.classTab().get();
        FrCsStStudy study = shown(classCard(home).getChildFragmentManager(), FrCsStStudy.class);
        RecyclerView list = rows(study.getView(), R.id.myRecyclerView, 3);
        tap(row(list, 2));
        MyBookPayDialog pay = Classes.dialog(MyBookPayDialog.class);
        assertEquals("章节：龟兔赛跑", text(pay.getWindow().getDecorView(), R.id.title));

        // The added task and the pull-to-refresh to 4 rows shift positions while the dialog is
        // open; the purchase must still be 207, so bought holds only it.
        Classes.task(team, "214", "登鹳雀楼", LocalDate.now().minusDays(1)); // the teacher adds one meanwhile
        Backend.pull(study.getView());
        rows(study.getView(), R.id.myRecyclerView, 4);
        pay.findViewById(R.id.setting_yes).performClick();
        assertTrue(Backend.waitFor(() -> "购买成功".equals(Backend.toast())));
        assertEquals("[\"207\"]", student.getAsJsonArray("bought").toString());
    }

    @Test
    public void recordFormSubmitsTheReadingRecordForTheTeacher() {
        HomeActivity home = Classes.classTab().get();
        FrClassStudents card = classCard(home);
        tap(card.getView().findViewById(R.id.students_read));
        View form = shown(card.getChildFragmentManager(), FrCsStHistory.class).getView();
        View submit = form.findViewById(R.id.students_his_submit);
        ((EditText) form.findViewById(R.id.students_his_name)).setText("一二三四五六七八九十");
        assertEquals("最多10字", Backend.toast());
        // Each pair is the text typed and the record field on the server it must reach, in the
        // same order as ids.
        String[][] fields = {{"小红", "name"}, {"西游记", "book_name"}, {"石猴出世", "article_name"}, {"12", "pn"}, {"30", "time"},
                {"很好看", "content"}};
        int[] ids = {R.id.students_his_name, R.id.students_his_book, R.id.students_his_zhang, R.id.students_his_ye,
                R.id.students_his_time, R.id.students_his_xinde};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(fields[i][0]);
        }
        // Six fields filled but no date yet, so submit stays disabled.
        assertFalse(submit.isEnabled());
        tap(form.findViewById(R.id.students_his_data));
        // The picker's finish button sets today's date, which enables submit.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals(LocalDate.now().toString(), text(form, R.id.students_his_data));
        assertTrue(submit.isEnabled());

        tap(submit);
        assertTrue(Backend.waitFor(() -> "提交成功".equals(Backend.toast())));
        // The server stored the record on the class; every typed field and today's date are
        // checked against it.
        JsonObject record = team.getAsJsonArray("records").get(0).getAsJsonObject();
        for (String[] field : fields) {
            assertEquals(field[0], record.get(field[1]).getAsString());
        }
        assertEquals(LocalDate.now().toString(), record.get("date").getAsString());
        // After success the form is cleared, submit is disabled again and the study tab is shown.
        assertEquals("", text(form, R.id.students_his_name));
        assertFalse(submit.isEnabled());
        shown(card.getChildFragmentManager(), FrCsStStudy.class);
    }

    @Test
    public void leavingTheClassOffersJoiningAnother() throws Exception {
        HomeActivity home = Classes.classTab().get();
        tap(classCard(home).getView().findViewById(R.id.students_out));
        MyMessageDialog dialog = Classes.dialog(MyMessageDialog.class);
        assertEquals("确定要退出班级吗？", text(dialog.getWindow().getDecorView(), R.id.message));
        // The dialog's no button is the one that goes ahead with leaving, as the server check
        // below shows.
        dialog.findViewById(R.id.no).performClick();
        // Polls the server's state under its lock without running the looper, so the app has not
        // yet handled the reply.
        assertTrue(Classes.serverHolds(() -> student.get("class_team").isJsonNull()));
        // The server waits while the app takes the reply: the home screen's own mark, not a refetch, tells it there is no class.
        synchronized (Backend.server()) {
            assertTrue(Backend.waitFor(() -> "已退出班级".equals(Backend.toast())));
            // The join screen gets FromType "fasle" and Type "1".
            Bundle join = started(home, ClassAddctivity.class);
            assertEquals("fasle", join.getString("FromType"));
            assertEquals("1", join.getString("Type"));
            assertNull(HomeActivity.meInfoBean.getData().getClass_team());
            assertTrue(((RadioButton) home.findViewById(R.id.radioRead)).isChecked());
            // Tapping the class tab again without a class starts the join screen once more and
            // leaves the read tab checked.
            home.findViewById(R.id.radioClass).performClick();
            started(home, ClassAddctivity.class);
            assertTrue(((RadioButton) home.findViewById(R.id.radioRead)).isChecked());
        }
        // The student's id is gone from the class's students array.
        for (JsonElement id : team.getAsJsonArray("students")) {
            assertFalse(id.getAsString().equals(student.get("id").getAsString()));
        }
    }
}
