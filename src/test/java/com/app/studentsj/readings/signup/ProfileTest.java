/*
 * Tests PerfectNewsActivity, where a new member fills in region, grade, school and name, and
 * SchoolListActivity, which lists a region's schools, filters them by a search term and returns
 * the chosen one. The profile test receives its school through receiveResult with code 27 and a
 * "SchoolResult" bundle, the shape the school list test shows that screen returning. After
 * sending, the member record is read back to check each saved field. A third test opens the school
 * list offline.
 */
package com.app.studentsj.readings.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.widget.TvRightCustomer;
import com.app.studentsj.readings.module.app.IdentityActivity;
import com.app.studentsj.readings.module.app.PerfectNewsActivity;
import com.app.studentsj.readings.module.app.SchoolListActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void perfectNewsFillsRegionGradeSchoolAndSends() {
        String id = Backend.signIn(Screens.newMobile()).get("id").getAsString();
        PerfectNewsActivity screen = Screens.open(PerfectNewsActivity.class, null);
        TvRightCustomer address = screen.findViewById(R.id.perfectnews_address);
        TvRightCustomer grade = screen.findViewById(R.id.perfectnews_grade);
        TvRightCustomer school = screen.findViewById(R.id.perfectnews_school);
        // The school cannot be chosen before the region, since the school list needs the district.
        school.performClick();
        assertEquals("请先选择地区", Backend.toast());

        address.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first wheel starts at 北京市. Setting the third wheel to 3 is expected to give 海淀区, so
        // the region reads 北京市北京市海淀区.
        List<NumberPicker> wheels = Screens.wheels(picker);
        assertEquals("北京市", wheels.get(0).getDisplayedValues()[0]);
        wheels.get(2).setValue(3);
        picker.findViewById(R.id.tv_submit).performClick();
        assertEquals("北京市北京市海淀区", address.tvRightTv.getText().toString());

        grade.performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.wheel_choice_picker)).setValue(2);
        wheel.findViewById(R.id.wheel_choice_ok).performClick();
        assertEquals("三年级", grade.tvRightTv.getText().toString());

        school.performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(SchoolListActivity.class.getName(), Screens.screen(list));
        // The chosen district is passed to the school list as areaStr.
        assertEquals("海淀区", list.getBundleExtra(UtilsManage.intentName).getString("areaStr"));
        Bundle chosen = Backend.bundle("name", "育才小学", "nameID", "2");
        shadowOf(screen).receiveResult(list, 27, new Intent().putExtra("SchoolResult", chosen));
        assertEquals("育才小学", school.tvRightTv.getText().toString());

        TextView next = screen.findViewById(R.id.tv_next);
        // Next stays disabled until a name is typed.
        assertFalse(next.isEnabled());
        ((EditText) screen.findViewById(R.id.perfectnews_name)).setText("小明");
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(IdentityActivity.class.getName(), Screens.screen(Screens.started(screen)));
        JsonObject member = JsonParser.parseString(LoginTest.member(id)).getAsJsonObject().getAsJsonObject("data");
        assertEquals("小明", member.get("name").getAsString());
        assertEquals("2", member.get("school_id").getAsString());
        assertEquals("育才小学", member.get("school").getAsString());
        assertEquals("海淀区", member.get("school_county").getAsString());
        assertEquals("3", member.get("old_grade_id").getAsString());

        // The skip link leads to the same IdentityActivity as sending does.
        screen.findViewById(R.id.tv_jump).performClick();
        assertEquals(IdentityActivity.class.getName(), Screens.screen(Screens.started(screen)));
    }

    @Test
    public void schoolListShowsTheRegionsSchoolsFiltersAndReturnsOne() {
        // For this region the server lists three schools; the search for 小学 narrows them to two.
        SchoolListActivity screen = Screens.open(SchoolListActivity.class,
                Backend.bundle("provinceStr", "北京市", "cityStr", "北京市", "areaStr", "海淀区"));
        RecyclerView list = screen.findViewById(R.id.myRecyclerView);
        assertTrue(Backend.waitFor(() -> list.getAdapter().getItemCount() == 3));
        EditText search = screen.findViewById(R.id.school_search);
        search.setText("小学");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Backend.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // The picture view stays hidden once the search has results.
        assertEquals(View.GONE, screen.findViewById(R.id.picture).getVisibility());

        // With no row selected, the right-hand button does not finish the screen.
        screen.findViewById(R.id.tv_right).performClick();
        assertFalse(screen.isFinishing());
        // Clicking row 1 marks it with its list_click view. The right-hand button then finishes
        // with result code 27 and that school's name and nameID.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_click).getVisibility());
        screen.findViewById(R.id.tv_right).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(27, shadowOf(screen).getResultCode());
        Bundle result = shadowOf(screen).getResultIntent().getBundleExtra("SchoolResult");
        assertEquals("育才小学", result.getString("name"));
        assertEquals("2", result.getString("nameID"));
    }

    @Test
    public void schoolListWithoutNetworkSaysSoAndStopsItsSpinners() {
        // Besides the error toast, the test checks that no loading indicator is left showing, and
        // that Backend.pull holds for the window's views.
        Backend.offline(() -> {
            SchoolListActivity screen = Screens.open(SchoolListActivity.class,
                    Backend.bundle("provinceStr", "北京市", "cityStr", "北京市", "areaStr", "海淀区"));
            assertTrue(Screens.toastSays("网络请求失败"));
            assertFalse(Backend.loading());
            assertTrue(Backend.pull(screen.getWindow().getDecorView()));
        });
    }
}
