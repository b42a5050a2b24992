/*
 * Drives the teacher's class screens in a simulated phone-sized Android runtime and checks both
 * what they show and what they leave in the backend's data. setUp builds one class with a teacher
 * and two pupils. Each test opens the class tab and waits for the card, then taps tabs or buttons.
 * Where a tap starts an activity, the test takes that activity's extras and opens it with them.
 * The member and class JsonObjects are read again after actions, since the screens' requests
 * change those same objects, so assertions on them show what was stored.
 */
package com.app.studentsj.readings.classs;

import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.classs.Classes.open;
import static com.app.studentsj.readings.classs.Classes.row;
import static com.app.studentsj.readings.classs.Classes.rows;
import static com.app.studentsj.readings.classs.Classes.shown;
import static com.app.studentsj.readings.classs.Classes.shows;
import static com.app.studentsj.readings.classs.Classes.started;
import static com.app.studentsj.readings.classs.Classes.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.dialog.MyMessageDialog;
import com.app.studentsj.readings.dialog.TodayStudyDialog;
import com.app.studentsj.readings.module.app.ClassCreateActivity;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.classs.AcClassModify;
import com.app.studentsj.readings.module.classs.AcClassQrCode;
import com.app.studentsj.readings.module.classs.AcClassSwich;
import com.app.studentsj.readings.module.classs.AcTeacherAddTask;
import com.app.studentsj.readings.module.classs.AcTeacherAddTaskBook;
import com.app.studentsj.readings.module.classs.AcTeacherAddTaskBookZj;
import com.app.studentsj.readings.module.classs.AcTeacherHistoryCont;
import com.app.studentsj.readings.module.classs.AcTeacherStudyCont;
import com.app.studentsj.readings.module.classs.FrClassTeacher;
import com.app.studentsj.readings.module.classs.FrCsTeHistory;
import com.app.studentsj.readings.module.classs.FrCsTeRoster;
import com.app.studentsj.readings.module.classs.FrCsTeStudy;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;


/** A phone-sized screen: the task screens stack two lists and a button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class TeacherClassTest {
    /**
     * The class's teacher, its two pupils and the class itself; all four are rebuilt before each
     * test and read again later to see what the screens' requests changed.
     */
    private JsonObject teacher;
    private JsonObject red;
    private JsonObject gang;
    private JsonObject team;

    @Before
    public void setUp() {
        // The flag is static and so outlives a single test; clearing it first keeps a value set
        // during one test from carrying into the next.
        FrClassTeacher.isSwitchClass = false;
        // The teacher is made with a different first argument from the two pupils. The class's two
        // middle arguments come out on the card as grade and class number, which is how these give
        // 三年级2班 in the first test.
        red = Classes.member("2", "小红");
        gang = Classes.member("2", "小刚");
        teacher = Classes.member("1", "王老师");
        team = Classes.team(teacher, "3", "2", red, gang);
    }

    /**
     * Finds the class card fragment on the home screen and checks its school line before handing
     * it back, so callers read the card's other fields only once the class has been loaded into
     * it.
     */
    private static FrClassTeacher classCard(HomeActivity home) {
        FrClassTeacher card = shown(home.getSupportFragmentManager(), FrClassTeacher.class);
        shows(card.getView(), R.id.teacher_school, "实验小学");
        return card;
    }

    @Test
    public void cardAndRosterShowTheClassAndCreateOpensClassCreate() {
        // With this property set on gang, the card counts one of the two pupils online, as the
        // 在线人数 and 班级人数 lines below show.
        gang.addProperty("is_line", "2");
        HomeActivity home = Classes.classTab().get();
        View v = classCard(home).getView();
        assertEquals("三年级2班", text(v, R.id.teacher_class));
        assertEquals("班主任：王老师", text(v, R.id.teacher_teacher));
        assertEquals("班级人数：2", text(v, R.id.teacher_number));
        assertEquals("在线人数：1", text(v, R.id.teacher_online));
        // The ID line shows the class_number the backend gave the class, not its id.
        assertEquals("ID：" + team.get("class_number").getAsString(), text(v, R.id.teacher_id));
        // With no tab tapped, the roster is the child tab the card shows; its rows list the
        // pupils, red first.
        Fragment roster = shown(classCard(home).getChildFragmentManager(), FrCsTeRoster.class);
        assertEquals("小红", text(row(rows(roster.getView(), R.id.myRecyclerView, 2), 0), R.id.tv_detials));

        // The card's add button starts class creation; the FromType extra is compared with the
        // exact string the card puts in it.
        tap(v.findViewById(R.id.teacher_add));
        assertEquals("fasle", started(home, ClassCreateActivity.class).getString("FromType"));
    }

    @Test
    public void studyTabListsTasksOpensOneAndDeletes() {
        // Creates a task for today on article 201 with 读一读 as its text; the study row shows the
        // article's title as its heading and the task text as its detail line.
        JsonObject task = Classes.task(team, "201", "读一读", LocalDate.now());
        HomeActivity home = Classes.classTab().get();
        FrClassTeacher card = classCard(home);
        tap(card.getView().findViewById(R.id.teacher_study));
        Fragment study = shown(card.getChildFragmentManager(), FrCsTeStudy.class);
        RecyclerView list = rows(study.getView(), R.id.myRecyclerView, 1);
        assertEquals("小熊起床", text(row(list, 0), R.id.study_title));
        assertEquals("读一读", text(row(list, 0), R.id.study_detials));

        // Tapping the row itself opens the task detail, passing the task's id as BeanID and Study
        // as From; the detail test below opens that screen with the same extras.
        tap(row(list, 0));
        Bundle opened = started(home, AcTeacherStudyCont.class);
        assertEquals(task.get("id").getAsString(), opened.getString("BeanID"));
        assertEquals("Study", opened.getString("From"));

        // The delete button inside the row removes the task at once: the list drops to no rows, a
        // toast confirms, and the class's tasks array on the server is empty.
        tap(row(list, 0).findViewById(R.id.btn_delete));
        rows(study.getView(), R.id.myRecyclerView, 0);
        assertEquals("删除成功", Backend.toast());
        assertEquals(0, team.getAsJsonArray("tasks").size());
    }

    @Test
    public void taskDetailListsWhoFinishedAndWhoDidNot() {
        JsonObject task = Classes.task(team, "201", "读一读", LocalDate.now());
        // Marks red as having studied article 201, so red counts as finished and gang, who has no
        // such entry, as not finished.
        red.add("studied", JsonParser.parseString("[\"201\"]"));
        View v = open(AcTeacherStudyCont.class, Backend.bundle("BeanID", task.get("id").getAsString(), "From", "Study"))
                .getWindow().getDecorView();
        shows(v, R.id.teacher_study_title, "小熊起床");
        assertEquals("读一读", text(v, R.id.teacher_study_cont));
        Classes.onlyName(v, "小红");
        // The not-finished button replaces the finished list with the pupils who have no matching
        // studied entry, here gang only.
        tap(v.findViewById(R.id.teacher_study_no));
        Classes.onlyName(v, "小刚");
    }

    @Test
    public void historyTabShowsTodaysRecordsOnceWarnedAndWhoSentNone() {
        // One reading record from red whose day field is today; its separate date field is what
        // the detail screen shows.
        team.add("records", JsonParser.parseString("[{user_id:'" + red.get("id").getAsString() + "',name:'小红',book_name:'西游记',"
                + "article_name:'石猴出世',pn:'12',date:'2026-03-01',time:'30',content:'很好看',day:'" + LocalDate.now() + "'}]"));
        HomeActivity home = Classes.classTab().get();
        FrClassTeacher card = classCard(home);
        tap(card.getView().findViewById(R.id.teacher_read));
        View history = shown(card.getChildFragmentManager(), FrCsTeHistory.class).getView();
        // Opening the history tab shows the TodayStudyDialog, and the teacher's notice_day is then
        // set to today's date.
        assertEquals("友情提示", text(Classes.dialog(TodayStudyDialog.class).getWindow().getDecorView(), R.id.title));
        assertEquals(LocalDate.now().toString(), teacher.get("notice_day").getAsString()); // not again today

        RecyclerView list = rows(history, R.id.myRecyclerView, 1);
        // The row title joins book_name, article_name and 页数 with pn, separated by " - ": 西游记,
        // 石猴出世 and 12 give the text checked here.
        assertEquals("西游记 - 石猴出世 - 页数12", text(row(list, 0), R.id.histroy_title));
        tap(row(list, 0));
        // The row tap starts the record detail; opened with the started extras, it shows the
        // record's date field rather than its day.
        View cont = open(AcTeacherHistoryCont.class, started(home, AcTeacherHistoryCont.class)).getWindow().getDecorView();
        assertEquals("2026-03-01", text(cont, R.id.histroy_date));
        // The none-sent button lists the pupils without a record, here gang.
        tap(history.findViewById(R.id.teacher_his_no));
        Classes.onlyName(history, "小刚");
    }

    @Test
    public void historyPagesOnlyFromItsEndAfterTheTabsSwitched() {
        // Builds 35 records for red, all with today as their day and article names numbered 0 to
        // 34; the first load shows 30 of them.
        StringBuilder records = new StringBuilder("[");
        for (int i = 0; i < 35; i++) {
            records.append(i == 0 ? "{user_id:'" : ",{user_id:'").append(red.get("id").getAsString()).append("',name:'小红',book_name:'西游记',article_name:'第")
                    .append(i).append("回',pn:'1',date:'2026-03-01',time:'30',content:'好',day:'").append(LocalDate.now()).append("'}");
        }
        team.add("records", JsonParser.parseString(records.append("]").toString()));
        HomeActivity home = Classes.classTab().get();
        FrClassTeacher card = classCard(home);
        tap(card.getView().findViewById(R.id.teacher_read));
        View history = shown(card.getChildFragmentManager(), FrCsTeHistory.class).getView();
        rows(history, R.id.myRecyclerView, 30);
        // Switching to the none-sent tab and back to the records tab reloads the list, which again
        // holds only the first 30 rows.
        tap(history.findViewById(R.id.teacher_his_no));
        Classes.onlyName(history, "小刚");
        tap(history.findViewById(R.id.teacher_his_wc));
        RecyclerView list = rows(history, R.id.myRecyclerView, 30);
        row(list, 0);
        list.scrollBy(0, 50); // not yet the end: no next page
        Backend.settle();
        assertEquals(30, list.getAdapter().getItemCount());
        // Scrolling to the end asks for the next page, which brings the other 5 records: 30 plus 5
        // gives the 35 rows checked.
        list.scrollBy(0, 100000);
        rows(history, R.id.myRecyclerView, 35);
    }

    @Test
    public void publishingATaskThroughBookAndChapterStoresItForTheClass() {
        // Opens task creation for this class with grade 3; it lists 6 grades and 4 task types.
        AcTeacherAddTask add = open(AcTeacherAddTask.class, Backend.bundle("BeanID", team.get("id").getAsString(), "GradeID", "3"));
        View v = add.getWindow().getDecorView();
        RecyclerView grades = rows(v, R.id.myRecyclerViewNj, 6);
        RecyclerView types = rows(v, R.id.myRecyclerViewLx, 4);
        // A grade alone leaves submit disabled; a type must be picked too.
        tap(row(grades, 2));
        assertFalse(v.findViewById(R.id.addtask_submit).isEnabled());
        // The second type goes straight to chapter choice without a book, sending book_id 0 and
        // grade_id 3.
        tap(row(types, 1));
        assertEquals("寓言故事", text(row(types, 1), R.id.tv_detials));
        tap(v.findViewById(R.id.addtask_submit));
        Bundle straight = started(add, AcTeacherAddTaskBookZj.class);
        assertEquals("0", straight.getString("book_id"));
        assertEquals("3", straight.getString("grade_id"));

        // The first type leads to the book list instead, which holds two books; a search for 月亮
        // sent through the keyboard's search action leaves one.
        tap(row(types, 0));
        tap(v.findViewById(R.id.addtask_submit));
        AcTeacherAddTaskBook books = open(AcTeacherAddTaskBook.class, started(add, AcTeacherAddTaskBook.class));
        View b = books.getWindow().getDecorView();
        rows(b, R.id.myRecyclerView, 2);
        EditText search = b.findViewById(R.id.addtask_search);
        search.setText("月亮");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = rows(b, R.id.myRecyclerView, 1);
        assertEquals("月亮船", text(row(found, 0), R.id.tv_read_book));
        tap(row(found, 0));

        AcTeacherAddTaskBookZj chapters = open(AcTeacherAddTaskBookZj.class, started(books, AcTeacherAddTaskBookZj.class));
        View z = chapters.getWindow().getDecorView();
        RecyclerView list = rows(z, R.id.myRecyclerView, 1);
        assertEquals("月亮船出发", text(row(list, 0), R.id.addtaskzj_title));
        // Adding without a chosen chapter only shows a toast; once a chapter is tapped, the same
        // button opens a dialog for the task text.
        z.findViewById(R.id.address_add).performClick();
        assertEquals("请先选择章节", Backend.toast());
        tap(row(list, 0));
        z.findViewById(R.id.address_add).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.addtaskzj_cont)).setText("读完说说感想");
        dialog.findViewById(R.id.addtaskzj_yes).performClick();
        // A toast confirms publishing, after which the chapter screen starts the home screen and
        // the class's first task holds the chosen article, 203, and the typed text.
        assertTrue(Backend.waitFor(() -> "发布成功".equals(Backend.toast())));
        started(chapters, HomeActivity.class);
        JsonObject task = team.getAsJsonArray("tasks").get(0).getAsJsonObject();
        assertEquals("203", task.get("article_id").getAsString());
        assertEquals("读完说说感想", task.get("content").getAsString());
    }

    @Test
    public void switchingClassShowsTheOtherClassAndItsRoster() {
        // A second class for the same teacher, grade 3 class 5, with one pupil; the switch list
        // writes it as 3年级5班 while the card later writes 三年级5班.
        JsonObject other = Classes.team(teacher, "3", "5", Classes.member("2", "小李"));
        Backend.login(teacher);
        // The server's data is changed while holding the server object's monitor, the same lock
        // the exchange tests take when they read member data.
        synchronized (Backend.server()) {
            Classes.enter(teacher, team);
        }
        ActivityController<HomeActivity> home = Classes.classTab();
        FrClassTeacher card = classCard(home.get());
        rows(shown(card.getChildFragmentManager(), FrCsTeRoster.class).getView(), R.id.myRecyclerView, 2);

        // Choosing the second class and submitting closes the switch screen and makes that class
        // the teacher's class_team.
        tap(card.getView().findViewById(R.id.teacher_switch));
        AcClassSwich swich = open(AcClassSwich.class, started(home.get(), AcClassSwich.class));
        View s = swich.getWindow().getDecorView();
        RecyclerView classes = rows(s, R.id.myRecyclerView, 2);
        assertEquals("3年级5班", text(row(classes, 1), R.id.tv_detials));
        tap(row(classes, 1));
        tap(s.findViewById(R.id.tv_submit));
        assertTrue(Backend.waitFor(swich::isFinishing));
        assertEquals(other.get("id").getAsString(), teacher.getAsJsonObject("class_team").get("id").getAsString());

        // Back on the class tab: the card and the visible roster tab show the other class.
        home.pause().resume();
        shows(card.getView(), R.id.teacher_class, "三年级5班");
        Classes.onlyName(shown(card.getChildFragmentManager(), FrCsTeRoster.class).getView(), "小李");
    }

    @Test
    public void modifyingChangesTheTeacherNameAndTheClassIcon() throws Exception {
        // The class icon is a file under the test server's uploads; changing only the teacher's
        // name must leave it as it was.
        String icon = Backend.server().baseUrl() + "uploads/old-icon.png";
        team.addProperty("img", icon);
        HomeActivity home = Classes.classTab().get();
        tap(classCard(home).getView().findViewById(R.id.teacher_moidify));
        Bundle extras = started(home, AcClassModify.class);
        AcClassModify modify = open(AcClassModify.class, extras);
        View v = modify.getWindow().getDecorView();
        assertEquals("三年级2班", text(v, R.id.class_modify_class));
        assertEquals("王老师", text(v, R.id.class_modify_name));
        ((EditText) v.findViewById(R.id.class_modify_name)).setText("李老师");
        tap(v.findViewById(R.id.tv_next));
        assertTrue(Backend.waitFor(modify::isFinishing));
        assertEquals("修改成功", Backend.toast());
        assertEquals("李老师", team.get("teacher_name").getAsString());
        assertEquals(icon, team.get("img").getAsString());

        // Reopens the modify screen with the first extras, taps the icon, and answers the
        // ACTION_GET_CONTENT request with a 40 by 40 PNG written to the cache directory.
        modify = open(AcClassModify.class, extras);
        tap(modify.findViewById(R.id.class_modify_icon));
        Intent pick = shadowOf(modify).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(modify.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(modify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Saving uploads the picked image, so img becomes a new address under uploads/ that
        // differs from the old icon.
        tap(modify.findViewById(R.id.tv_next));
        assertTrue(Backend.waitFor(modify::isFinishing));
        assertTrue(team.get("img").getAsString().startsWith(Backend.server().baseUrl() + "uploads/"));
        assertFalse(icon.equals(team.get("img").getAsString()));
    }

    @Test
    public void qrCodeShowsTheClassAndAnImageOfItsNumber() throws Exception {
        // As in the first test, one of the two pupils counts online, which the QR screen writes as
        // 1/2.
        gang.addProperty("is_line", "2");
        HomeActivity home = Classes.classTab().get();
        tap(classCard(home).getView().findViewById(R.id.teacher_ewm));
        View v = open(AcClassQrCode.class, started(home, AcClassQrCode.class)).getWindow().getDecorView();
        shows(v, R.id.qrcode_code_title, "实验小学");
        assertEquals("班主任：王老师", text(v, R.id.qrcode_code_teacher));
        assertEquals("班级人数：1/2", text(v, R.id.qrcode_code_number));
        // Decoding the class's qrcode image gives back its class_number.
        assertEquals(team.get("class_number").getAsString(), Backend.qrText(team.get("qrcode").getAsString()));
    }

    @Test
    public void aClassGoneElsewhereEmptiesTheRosterTheCardAndItsTabs() throws Exception {
        ActivityController<HomeActivity> home = Classes.classTab();
        FrClassTeacher card = classCard(home.get());
        View roster = shown(card.getChildFragmentManager(), FrCsTeRoster.class).getView();
        RecyclerView names = rows(roster, R.id.myRecyclerView, 2);
        row(names, 1);
        Backend.call("team_dissolutionClass", "id", team.get("id").getAsString()); // from another device

        // A pull to refresh on the roster must finish, and afterwards there are no rows and the
        // empty picture shows.
        assertTrue(Backend.pull(roster));
        assertEquals(0, names.getChildCount());
        assertEquals(View.VISIBLE, roster.findViewById(R.id.picture).getVisibility());

        home.pause().resume(); // the card reloads: no class, no tabs
        shows(card.getView(), R.id.teacher_school, "");
        assertEquals("", text(card.getView(), R.id.teacher_class));
        assertEquals("", text(card.getView(), R.id.teacher_id));
        // Removing the card's tabs is checked by polling until the child fragment manager is
        // empty.
        assertTrue(Backend.waitFor(() -> card.getChildFragmentManager().getFragments().isEmpty()));
    }

    @Test
    public void listsWithoutNetworkStopTheirSpinners() {
        HomeActivity home = Classes.classTab().get();
        FrClassTeacher card = classCard(home);
        // Each tab button is paired by index with the list fragment it shows.
        int[] tabs = {R.id.teacher_roster, R.id.teacher_study, R.id.teacher_read};
        Class<?>[] lists = {FrCsTeRoster.class, FrCsTeStudy.class, FrCsTeHistory.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(card.getView().findViewById(tabs[i]));
            Fragment list = shown(card.getChildFragmentManager(), (Class<Fragment>) lists[i]);
            // After the first load settles, the network is cut for this list and a pull to refresh
            // must still end its spinner; the assertion message names the fragment that failed.
            Backend.settle();
            Backend.cutOff(list);
            assertTrue(lists[i].getSimpleName(), Backend.pull(list.getView()));
        }
    }

    @Test
    public void dissolvingRemovesTheClassAndReturnsToReading() throws Exception {
        HomeActivity home = Classes.classTab().get();
        // The leave button asks to confirm dissolving. After the dialog's button, the class is
        // gone from the server's class map and the home screen moves to the reading tab with a
        // toast. The class_team of both the teacher and a pupil then becomes JSON null.
        tap(classCard(home).getView().findViewById(R.id.teacher_out));
        MyMessageDialog dialog = Classes.dialog(MyMessageDialog.class);
        assertEquals("确定要解散班级吗？", text(dialog.getWindow().getDecorView(), R.id.message));
        dialog.findViewById(R.id.no).performClick();
        assertTrue(Classes.serverHolds(() -> !Classes.classes().containsKey(team.get("id").getAsString())));
        assertTrue(Backend.waitFor(() -> ((RadioButton) home.findViewById(R.id.radioRead)).isChecked()));
        assertEquals("班级已解散", Backend.toast());
        assertTrue(teacher.get("class_team").isJsonNull());
        assertTrue(red.get("class_team").isJsonNull());
    }
}
