/*
 * Tests the class onboarding screens against the test backend: picking teacher or student
 * identity, joining a class by typed or scanned class number, and creating a class through the
 * region, school and class-name pickers. Each test signs in a fresh mobile number, drives the
 * screens by clicking their views, then checks two things: which activity was started next, and
 * the member record fetched back through LoginTest.member. The school list and barcode scanner are
 * not run. Their answers are handed back with receiveResult. The class list screen is opened and
 * driven directly, and its result is passed back the same way.
 */
package com.app.studentsj.readings.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.ClassAddctivity;
import com.app.studentsj.readings.module.app.ClassCreateActivity;
import com.app.studentsj.readings.module.app.ClasslListActivity;
import com.app.studentsj.readings.module.app.ExchangeGiftsActivity;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.app.IdentityActivity;
import com.app.studentsj.readings.module.app.SchoolListActivity;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClassTest {

    /**
     * Parses the JSON text that LoginTest.member returns and gives back its "data" object, so
     * assertions can read fields such as sf_type, class_id or class_team straight off the server's
     * record.
     */
    private static JsonObject member(String id) {
        return JsonParser.parseString(LoginTest.member(id)).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * True once any broadcast recorded for the application in this test had the action
     * "HomeActivity". The from-home paths are expected to send one along with starting
     * HomeActivity.
     */
    private static boolean broadcastHome() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "HomeActivity".equals(i.getAction()));
    }

    @Test
    public void identityLeadsTeachersToCreateAndStudentsToJoin() {
        // Both halves of this test use the same account. So the second sf_type check, "2" after
        // "1", shows that choosing student overwrites the teacher choice on the server.
        String id = Backend.signIn(Screens.newMobile()).get("id").getAsString();
        IdentityActivity teacher = Screens.open(IdentityActivity.class, null);
        // Next starts disabled; tapping an identity image is what enables it.
        assertFalse(teacher.findViewById(R.id.tv_next).isEnabled());
        teacher.findViewById(R.id.identity_te_iv).performClick();
        teacher.findViewById(R.id.tv_next).performClick();
        Intent create = Screens.started(teacher);
        assertEquals(ClassCreateActivity.class.getName(), Screens.screen(create));
        assertEquals("true", create.getBundleExtra(UtilsManage.intentName).getString("FromType"));
        assertEquals("1", member(id).get("sf_type").getAsString());

        IdentityActivity student = Screens.open(IdentityActivity.class, null);
        student.findViewById(R.id.identity_st_iv).performClick();
        student.findViewById(R.id.tv_next).performClick();
        assertEquals(ClassAddctivity.class.getName(), Screens.screen(Screens.started(student)));
        assertEquals("2", member(id).get("sf_type").getAsString());
    }

    @Test
    public void joinByTypedOrScannedNumber() throws Exception {
        String teacher = Backend.signIn(Screens.newMobile()).get("id").getAsString();
        // Creates a class directly on the server for the teacher. The returned "data" is the class
        // number a student types or scans, while the class's id is read separately from the first
        // entry of the teacher's class_id array.
        String number = Backend.call("createClass", "user_id", teacher, "school_id", "4", "school", "黄浦小学",
                "grade_id", "5", "class_id", teacher, "school_type", "1", "job", "班主任").get("data").getAsString();
        String classId = member(teacher).getAsJsonArray("class_id").get(0).getAsString();
        String student = Backend.signIn(Screens.newMobile()).get("id").getAsString();

        // With FromType "true" this is the onboarding variant, which shows a skip link leading to
        // ExchangeGiftsActivity.
        ClassAddctivity onboarding = Screens.open(ClassAddctivity.class, Backend.bundle("FromType", "true"));
        onboarding.findViewById(R.id.tv_jump).performClick();
        assertEquals(ExchangeGiftsActivity.class.getName(), Screens.screen(Screens.started(onboarding)));
        EditText field = onboarding.findViewById(R.id.class_add_edit);
        // "9" matches no class, so the server refuses it: a toast appears and no activity is
        // started.
        field.setText("9");
        onboarding.findViewById(R.id.tv_next).performClick();
        assertTrue(Screens.toastSays("班级不存在，请检查班级号"));
        assertNull(shadowOf(onboarding).getNextStartedActivity());

        // One second is idled so the scan click is not dropped as a quick repeat of the previous
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        onboarding.findViewById(R.id.class_add_scan).performClick();
        Intent scan = shadowOf(onboarding).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The scanner's answer comes back as RESULT_OK with SCAN_RESULT holding the class number,
        // and the screen copies it into the number field.
        shadowOf(onboarding).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", number));
        assertEquals(number, field.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        onboarding.findViewById(R.id.tv_next).performClick();
        assertEquals(ExchangeGiftsActivity.class.getName(), Screens.screen(Screens.started(onboarding)));
        // A successful join writes the class into both class_team.id and the first class_id entry
        // of the student's record.
        assertEquals(classId, member(student).getAsJsonObject("class_team").get("id").getAsString());
        assertEquals(classId, member(student).getAsJsonArray("class_id").get(0).getAsString());

        // A third account joins from home; its sign-in result is unused because the steps below
        // only need someone signed in.
        Backend.signIn(Screens.newMobile());
        // Here FromType is not "true" and Type is "1". This is the from-home variant: no skip
        // link, and success starts HomeActivity and sends the HomeActivity broadcast instead of
        // opening the gift screen.
        ClassAddctivity fromHome = Screens.open(ClassAddctivity.class, Backend.bundle("FromType", "fasle", "Type", "1"));
        assertEquals(View.GONE, fromHome.findViewById(R.id.tv_jump).getVisibility());
        ((EditText) fromHome.findViewById(R.id.class_add_edit)).setText(number);
        fromHome.findViewById(R.id.tv_next).performClick();
        assertEquals(HomeActivity.class.getName(), Screens.screen(Screens.started(fromHome)));
        assertTrue(broadcastHome());
    }

    @Test
    public void createClassWithRegionSchoolAndOwnClassName() {
        String id = Backend.signIn(Screens.newMobile()).get("id").getAsString();
        ClassCreateActivity screen = Screens.open(ClassCreateActivity.class, Backend.bundle("FromType", "true"));
        screen.findViewById(R.id.class_address).performClick();
        // The region picker is a dialog of wheels; setting the first wheel to 1 is expected to
        // yield 上海市上海市黄浦区 once submitted.
        Dialog picker = ShadowDialog.getLatestDialog();
        Screens.wheels(picker).get(0).setValue(1);
        picker.findViewById(R.id.tv_submit).performClick();
        assertEquals("上海市上海市黄浦区", ((TextView) screen.findViewById(R.id.class_address)).getText().toString());
        screen.findViewById(R.id.class_school).performClick();
        Intent schools = shadowOf(screen).getNextStartedActivity();
        assertEquals(SchoolListActivity.class.getName(), Screens.screen(schools));
        // 27 is the result code SchoolListActivity sets when it returns a school, as ProfileTest
        // checks. The "SchoolResult" bundle carries the school's name and nameID.
        shadowOf(screen).receiveResult(schools, 27, new Intent().putExtra("SchoolResult", Backend.bundle("name", "黄浦小学", "nameID", "4")));

        screen.findViewById(R.id.class_name).performClick();
        Intent classes = shadowOf(screen).getNextStartedActivity();
        // The class list is opened on its own rather than from the captured intent; its result
        // code and intent are then passed back to the create screen under that intent.
        ClasslListActivity choice = Screens.open(ClasslListActivity.class, null);
        RecyclerView grades = choice.findViewById(R.id.myRecyclerViewNj);
        RecyclerView names = choice.findViewById(R.id.myRecyclerViewBj);
        // Grade row 2, then class row 12, which opens a dialog for a custom class name. Confirming
        // it empty gives a toast; after typing 实验 it is accepted.
        grades.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        names.findViewHolderForAdapterPosition(12).itemView.performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        other.findViewById(R.id.class_qd).performClick();
        assertEquals("你还没有填写班级哦", Backend.toast());
        ((EditText) other.findViewById(R.id.class_jianyi)).setText("实验");
        other.findViewById(R.id.class_qd).performClick();
        choice.findViewById(R.id.tv_right).performClick();
        Intent result = shadowOf(choice).getResultIntent();
        // The returned name joins section, grade, the typed name and 班: 小学部 + 三年级 + 实验 + 班.
        assertEquals("小学部三年级实验班", result.getBundleExtra("ClassResult").getString("name"));
        shadowOf(screen).receiveResult(classes, shadowOf(choice).getResultCode(), result);
        assertEquals("小学部三年级实验班", ((TextView) screen.findViewById(R.id.class_name)).getText().toString());

        TextView next = screen.findViewById(R.id.tv_next);
        // Next stays disabled until the job field has text.
        assertFalse(next.isEnabled());
        ((EditText) screen.findViewById(R.id.class_function)).setText("班主任");
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(ExchangeGiftsActivity.class.getName(), Screens.screen(Screens.started(screen)));
        JsonObject teacher = member(id);
        assertEquals("黄浦小学", teacher.get("school").getAsString());
        // Kept to show below that creating a class from home gives the teacher a different current
        // class.
        String classId = teacher.getAsJsonObject("class_team").get("id").getAsString();

        // HomeActivity's static member info is filled with the fresh record, so the from-home
        // create screen can prefill the region and lock the school field.
        HomeActivity.meInfoBean = new Gson().fromJson(LoginTest.member(id), MeInfoBean.class);
        ClassCreateActivity fromHome = Screens.open(ClassCreateActivity.class, Backend.bundle("FromType", "fasle", "Type", "1"));
        assertEquals("上海市上海市黄浦区", ((TextView) fromHome.findViewById(R.id.class_address)).getText().toString());
        assertFalse(fromHome.findViewById(R.id.class_school).isEnabled());
        fromHome.findViewById(R.id.class_name).performClick();
        Intent classList = shadowOf(fromHome).getNextStartedActivity();
        // 0x1B is 27, the same school and class result code. This class-list result is built by
        // hand with grade, class number, full name and section type.
        shadowOf(fromHome).receiveResult(classList, 0x1B, new Intent().putExtra("ClassResult",
                Backend.bundle("SchoolGrade", "四年级", "SchoolClass", "2", "name", "小学部四年级2班", "SchoolType", "1")));
        ((EditText) fromHome.findViewById(R.id.class_function)).setText("语文老师");
        fromHome.findViewById(R.id.tv_next).performClick();
        assertEquals(HomeActivity.class.getName(), Screens.screen(Screens.started(fromHome)));
        assertTrue(broadcastHome());
        assertTrue(!classId.equals(member(id).getAsJsonObject("class_team").get("id").getAsString()));
    }
}
