package com.app.studentsj.readings.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.SFUtils;
import com.app.studentsj.readings.dialog.MyGiftExchangeDialog;
import com.app.studentsj.readings.module.app.ClassAddctivity;
import com.app.studentsj.readings.module.app.ClassCreateActivity;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.app.IdentityActivity;
import com.app.studentsj.readings.module.app.LoginActivity;
import com.app.studentsj.readings.module.classs.FrClassStudents;
import com.app.studentsj.readings.module.classs.FrClassTeacher;
import com.app.studentsj.readings.module.exchange.FrExchange;
import com.app.studentsj.readings.module.mine.FrMineMain;
import com.app.studentsj.readings.module.reads.FrReadMain;
import com.app.studentsj.readings.module.stages.FrStageMain;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static HomeActivity home() {
        HomeActivity.meInfoBean = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Backend.waitFor(() -> HomeActivity.meInfoBean != null));
        return home;
    }

    @Test
    public void openingSendsOnlinePopupMemberInfoAlertsAndMessages() {
        JsonObject member = Backend.signIn("13900000001");
        JsonArray alerts = new JsonArray();
        alerts.add("你兑换的彩色铅笔已发货");
        member.add("message_arr", alerts);
        JsonObject message = new JsonObject();
        message.addProperty("read", false);
        member.getAsJsonArray("messages").add(message);
        member.addProperty("is_line", "2");

        HomeActivity home = home();
        assertTrue(Backend.waitFor(() -> "0".equals(member.get("new_price").getAsString())
                && home.findViewById(R.id.iv_icon_news).getVisibility() == View.VISIBLE && HomeActivity.agreementBean != null));
        assertEquals("1", member.get("is_line").getAsString());
        // read_memberNew credited the new-member gift, of which the giftable part, as the TipsDialog said.
        assertEquals("50", member.get("give_price").getAsString());
        assertEquals("50", member.get("ds_price").getAsString());
        TextView tipsTitle = ShadowDialog.getShownDialogs().get(0).findViewById(R.id.title);
        TextView tipsText = ShadowDialog.getShownDialogs().get(0).findViewById(R.id.conetnt);
        assertEquals("+50金币", tipsTitle.getText().toString());
        assertEquals("其中50金币可用来赠送其他人哦", tipsText.getText().toString());
        // sf_type "0": no identity chosen yet.
        Screens.started(home, IdentityActivity.class);

        MyGiftExchangeDialog alert = Screens.dialog(MyGiftExchangeDialog.class);
        assertEquals("你兑换的彩色铅笔已发货", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        alert.findViewById(R.id.setting_yes).performClick();
        assertTrue(Backend.waitFor(() -> member.getAsJsonArray("message_arr").size() == 0));

        // The gift was received: a second home shows no popup and no alert.
        member.addProperty("sf_type", "2");
        member.getAsJsonArray("messages").get(0).getAsJsonObject().addProperty("read", true);
        int dialogs = ShadowDialog.getShownDialogs().size();
        HomeActivity again = home();
        assertTrue(Backend.waitFor(() -> again.findViewById(R.id.iv_icon_news).getVisibility() == View.GONE));
        Backend.settle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(Screens.next(again));
    }

    @Test
    public void tabsShowTheirScreensAndTheClassTabGoesByRoleAndClass() {
        JsonObject student = Backend.signIn("13900000002");
        student.addProperty("sf_type", "2");
        student.addProperty("avatar", Backend.server().baseUrl() + "uploads/banner-1.png");
        HomeActivity home = home();
        assertNotNull(Screens.shown(home, FrReadMain.class));
        Object[][] tabs = {{R.id.radioStage, FrStageMain.class}, {R.id.radioExchange, FrExchange.class},
                {R.id.radioMine, FrMineMain.class}, {R.id.radioRead, FrReadMain.class}};
        for (Object[] tab : tabs) {
            ((RadioButton) home.findViewById((int) tab[0])).performClick();
            assertNotNull(Screens.shown(home, (Class) tab[1]));
            assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
        }

        // A student without a class is sent to join one; the tab stays on reading.
        ((RadioButton) home.findViewById(R.id.radioClass)).performClick();
        Bundle join = Screens.extras(Screens.started(home, ClassAddctivity.class));
        assertEquals("fasle", join.getString("FromType"));
        assertEquals("1", join.getString("Type"));
        assertTrue(((RadioButton) home.findViewById(R.id.radioRead)).isChecked());
        // Once joined (ClassAddctivity's broadcast), home fetches the member again and shows the class tab.
        JsonObject team = new JsonObject();
        team.addProperty("id", "1");
        team.addProperty("school", "实验小学");
        student.add("class_team", team);
        home.sendBroadcast(new Intent("HomeActivity"));
        assertTrue(Backend.waitFor(() -> Screens.shown(home, FrClassStudents.class) != null));
        assertTrue(((RadioButton) home.findViewById(R.id.radioClass)).isChecked());

        JsonObject teacher = Backend.signIn("13900000003");
        teacher.addProperty("sf_type", "1");
        HomeActivity teacherHome = home();
        ((RadioButton) teacherHome.findViewById(R.id.radioClass)).performClick();
        Bundle create = Screens.extras(Screens.started(teacherHome, ClassCreateActivity.class));
        assertEquals("fasle", create.getString("FromType"));
        assertEquals("1", create.getString("Type"));
        teacher.add("class_team", team);
        teacherHome.networkRequestReadMemberInfo();
        assertTrue(Backend.waitFor(() -> HomeActivity.meInfoBean.getData().getClass_team() != null));
        ((RadioButton) teacherHome.findViewById(R.id.radioClass)).performClick();
        assertNotNull(Screens.shown(teacherHome, FrClassTeacher.class));
    }

    @Test
    public void withoutLoginTheOtherTabsOpenLoginAndBackTwiceQuits() {
        new SFUtils(RuntimeEnvironment.getApplication()).logoutUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.settle();
        for (int id : new int[]{R.id.radioStage, R.id.radioClass, R.id.radioExchange, R.id.radioMine}) {
            ((RadioButton) home.findViewById(id)).performClick();
            Screens.started(home, LoginActivity.class);
            assertTrue(((RadioButton) home.findViewById(R.id.radioRead)).isChecked());
            assertNotNull(Screens.shown(home, FrReadMain.class));
        }
        // The daily question needs a login too.
        Screens.tap(home.findViewById(R.id.home_day));
        Screens.started(home, LoginActivity.class);

        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aLocationFixFillsTheLocationFields() {
        Backend.signIn("13900000004").addProperty("sf_type", "2");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        HomeActivity.latitude = "0";

        // Location service off: the app says so and keeps its defaults.
        shadowOf(manager).setLocationEnabled(false);
        home();
        Backend.settle();
        assertEquals("定位服务未开启", Screens.toast());
        assertEquals("0", HomeActivity.latitude);

        // On, but no fix yet: the stand-in answers an error code, the defaults stay.
        shadowOf(manager).setLocationEnabled(true);
        home();
        Backend.settle();
        assertEquals("0", HomeActivity.latitude);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.31);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        home();
        assertTrue(Backend.waitFor(() -> "39.99".equals(HomeActivity.latitude)));
        assertEquals("116.31", HomeActivity.longitude);
    }
}
