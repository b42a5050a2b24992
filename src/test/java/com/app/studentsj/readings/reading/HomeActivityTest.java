/*
 * Exercises HomeActivity under Robolectric against the in-process Backend server. It covers what
 * opening the home requests and shows, how the bottom tabs switch fragments and route the class
 * tab by role and class, and what a logged-out user can reach. It also covers how a location fix
 * fills HomeActivity's static latitude and longitude, the reading tab's banner and entries, and
 * the text pages built from the agreement data. home() and tab() are the shared steps. home()
 * clears the static meInfoBean first, so each call waits for a fresh member read. The tests change
 * the member JsonObject before opening a screen, because the server answers from it.
 */
package com.app.studentsj.readings.reading;

import static com.app.studentsj.readings.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.app.studentsj.readings.module.app.TextViewActivity;
import com.app.studentsj.readings.module.stages.FrStageMain;
import com.app.studentsj.readings.module.app.WebViewActivity;
import com.app.studentsj.readings.module.classs.FrClassStudents;
import com.app.studentsj.readings.module.classs.FrClassTeacher;
import com.app.studentsj.readings.module.exchange.FrExchange;
import com.app.studentsj.readings.module.mine.FrMineMain;
import com.app.studentsj.readings.module.reads.AcAnswerQuestions;
import com.app.studentsj.readings.module.reads.AcReadTypeList;
import com.app.studentsj.readings.module.reads.FrReadMain;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * meInfoBean is static and outlives an activity, so it is cleared first; otherwise the wait
     * below would pass at once on the previous home's data. The returned home has finished its
     * first member read.
     */
    private static HomeActivity home() {
        HomeActivity.meInfoBean = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Backend.waitFor(() -> HomeActivity.meInfoBean != null));
        return home;
    }

    /**
     * Clicks the bottom bar's radio button; the home then switches fragments or, for a blocked
     * tab, starts another activity instead.
     */
    private static void tab(HomeActivity home, int id) {
        ((RadioButton) home.findViewById(id)).performClick();
    }

    @Test
    public void openingSendsOnlinePopupMemberInfoAlertsAndMessages() {
        JsonObject member = Backend.signIn("13900000001");
        // Seeds the member with one pending alert, one unread message and is_line "2", each of
        // which opening the home should act on.
        member.add("message_arr", JsonParser.parseString("[\"你兑换的彩色铅笔已发货\"]"));
        member.getAsJsonArray("messages").add(JsonParser.parseString("{\"read\":false}"));
        member.addProperty("is_line", "2");

        HomeActivity home = home();
        // Opening sends several independent requests, so one wait covers all of them: new_price
        // reset to "0", the news badge shown for the unread message, and the agreement data
        // loaded.
        assertTrue(Backend.waitFor(() -> "0".equals(member.get("new_price").getAsString())
                && home.findViewById(R.id.iv_icon_news).getVisibility() == View.VISIBLE && HomeActivity.agreementBean != null));
        // is_line went from "2" to "1", so the home reported the member as online.
        assertEquals("1", member.get("is_line").getAsString());
        // read_memberNew credited the new-member gift (and its giftable part) the TipsDialog told of.
        assertEquals("50", member.get("give_price").getAsString());
        assertEquals("50", member.get("ds_price").getAsString());
        // Several dialogs can be showing at once, so the TipsDialog is picked out by the conetnt
        // view it holds.
        View tips = ShadowDialog.getShownDialogs().stream().map(d -> d.getWindow().getDecorView())
                .filter(v -> v.findViewById(R.id.conetnt) != null).findFirst().get(); // the TipsDialog
        assertEquals("+50金币", text(tips, R.id.title));
        assertEquals("其中50金币可用来赠送其他人哦", text(tips, R.id.conetnt));
        Screens.started(home, IdentityActivity.class); // sf_type "0": no identity yet

        // The alert text from message_arr is shown in a MyGiftExchangeDialog.
        View alert = Screens.dialog(MyGiftExchangeDialog.class);
        assertEquals("你兑换的彩色铅笔已发货", text(alert, R.id.message));
        alert.findViewById(R.id.setting_yes).performClick();
        // Confirming the alert makes the server empty message_arr, so the alert is not shown
        // again.
        assertTrue(Backend.waitFor(() -> member.getAsJsonArray("message_arr").size() == 0));

        // Gift received, alert done, message read, identity chosen: the next home shows nothing of it.
        member.addProperty("sf_type", "2");
        member.getAsJsonArray("messages").get(0).getAsJsonObject().addProperty("read", true);
        // The number of dialogs shown so far; an unchanged number after the second home shows that
        // it opened none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        HomeActivity again = home();
        assertTrue(Backend.waitFor(() -> again.findViewById(R.id.iv_icon_news).getVisibility() == View.GONE));
        // settle lets any late request finish before the count is compared, so a popup that
        // arrives late is still caught.
        Backend.settle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // No activity was started; in particular, the identity screen is skipped now that sf_type
        // is set.
        assertNull(Screens.next(again));
    }

    @Test
    public void tabsShowTheirScreensAndTheClassTabGoesByRoleAndClass() {
        JsonObject student = Backend.signIn("13900000002");
        student.addProperty("sf_type", "2");
        student.addProperty("avatar", Backend.server().baseUrl() + "uploads/banner-1.png");
        HomeActivity home = home();
        assertNotNull(Screens.shown(home, FrReadMain.class));
        // Each pair is a tab's radio id and the fragment that tab must show; reading comes last,
        // so the loop ends on the tab it started from.
        Object[][] tabs = {{R.id.radioStage, FrStageMain.class}, {R.id.radioExchange, FrExchange.class},
                {R.id.radioMine, FrMineMain.class}, {R.id.radioRead, FrReadMain.class}};
        for (Object[] t : tabs) {
            tab(home, (int) t[0]);
            assertNotNull(Screens.shown(home, (Class) t[1]));
            // After each switch exactly one fragment is visible, so the home hides the others
            // rather than showing them together.
            assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
        }

        // No class: a student is sent to join one, and the tab stays on reading.
        tab(home, R.id.radioClass);
        Bundle join = Screens.started(home, ClassAddctivity.class);
        // The class screens receive both extras as strings.
        assertEquals("fasle", join.getString("FromType"));
        assertEquals("1", join.getString("Type"));
        assertTrue(((RadioButton) home.findViewById(R.id.radioRead)).isChecked());
        // Joined (ClassAddctivity's broadcast): home reads the member again and shows the class tab.
        JsonObject team = JsonParser.parseString("{\"id\":\"1\",\"school\":\"实验小学\"}").getAsJsonObject();
        student.add("class_team", team);
        // "HomeActivity" is the broadcast action the home answers by reading the member again;
        // class_team is set first so that this read finds the class.
        home.sendBroadcast(new Intent("HomeActivity"));
        assertTrue(Backend.waitFor(() -> Screens.shown(home, FrClassStudents.class) != null));
        // Unlike before joining, the class tab now stays checked and shows the student fragment.
        assertTrue(((RadioButton) home.findViewById(R.id.radioClass)).isChecked());

        JsonObject teacher = Backend.signIn("13900000003");
        // sf_type "1" sends the class tab to ClassCreateActivity instead of ClassAddctivity.
        teacher.addProperty("sf_type", "1");
        HomeActivity teacherHome = home();
        tab(teacherHome, R.id.radioClass);
        Bundle create = Screens.started(teacherHome, ClassCreateActivity.class);
        assertEquals("fasle", create.getString("FromType"));
        assertEquals("1", create.getString("Type"));
        teacher.add("class_team", team);
        // The member is read again by a direct call instead of a broadcast, and the wait checks
        // that the static meInfoBean holds the class before the tab is tried again.
        teacherHome.networkRequestReadMemberInfo();
        assertTrue(Backend.waitFor(() -> HomeActivity.meInfoBean.getData().getClass_team() != null));
        tab(teacherHome, R.id.radioClass);
        // With a class, a teacher gets FrClassTeacher.
        assertNotNull(Screens.shown(teacherHome, FrClassTeacher.class));
    }

    @Test
    public void withoutLoginTheOtherTabsOpenLoginAndBackTwiceQuits() {
        // Logged out through SFUtils, so the home opens with no member; home() is not used here,
        // since it waits for a member read.
        new SFUtils(RuntimeEnvironment.getApplication()).logoutUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each tab other than reading is gated: it starts LoginActivity, and the reading tab stays
        // checked and shown.
        for (int id : new int[]{R.id.radioStage, R.id.radioClass, R.id.radioExchange, R.id.radioMine}) {
            tab(home, id);
            Screens.started(home, LoginActivity.class);
            assertTrue(((RadioButton) home.findViewById(R.id.radioRead)).isChecked());
            assertNotNull(Screens.shown(home, FrReadMain.class));
        }
        Screens.tap(home.findViewById(R.id.home_day)); // the daily question too
        Screens.started(home, LoginActivity.class);

        // The first back press only shows a toast; the second one finishes the activity.
        home.onBackPressed();
        assertEquals("再按一次退出", Backend.toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aLocationFixFillsTheLocationFields() throws Exception {
        Backend.signIn("13900000004").addProperty("sf_type", "2");
        Application app = RuntimeEnvironment.getApplication();
        // Reads the manifest's requested permissions, which must include background location.
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(requested).contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        // Every permission the home uses is granted up front, so no runtime request comes between
        // the location steps.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // latitude is static; it is reset to "0" so that a value set by this run can be told apart
        // from the default.
        HomeActivity.latitude = "0";

        shadowOf(manager).setLocationEnabled(false); // service off: said so, defaults kept
        home();
        Backend.settle();
        assertEquals("定位服务未开启", Backend.toast());
        shadowOf(manager).setLocationEnabled(true); // on, no fix yet: an error code, defaults kept
        home();
        Backend.settle();
        assertEquals("0", HomeActivity.latitude);

        // A GPS last-known fix with set coordinates; the home stores them as strings, so 39.99
        // comes back as "39.99".
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.31);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        home();
        assertTrue(Backend.waitFor(() -> "39.99".equals(HomeActivity.latitude)));
        assertEquals("116.31", HomeActivity.longitude);

        // Targeting above 28 with everything granted already: no request goes out, the fix starts at once.
        app.getApplicationInfo().targetSdkVersion = 29;
        // Reset again, so the wait below passes only if this new home sets the fix itself.
        HomeActivity.latitude = "0";
        home();
        assertTrue(Backend.waitFor(() -> "39.99".equals(HomeActivity.latitude)));
    }

    @Test
    public void readingTabShowsBannerOnlineCountAndItsEntries() {
        Backend.signIn("13900000011").addProperty("sf_type", "2");
        HomeActivity home = home();
        TextView online = home.findViewById(R.id.home_pelope);
        // The count comes from the server, so the check only requires a whole number from 1 upward
        // after the label.
        assertTrue(Backend.waitFor(() -> online.getText().toString().matches("在线人数:[1-9][0-9]*")));

        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, and that is where
        // the clickable page views are.
        ViewGroup pages = (ViewGroup) banner.getViewPager2().getChildAt(0);
        // Waits until both banners have arrived and at least one page has been laid out before
        // clicking.
        assertTrue(Backend.waitFor(() -> banner.getRealCount() == 2 && pages.getChildCount() > 0));
        pages.getChildAt(0).performClick();
        WebView web = Screens.follow(home, WebViewActivity.class).findViewById(R.id.mWebView);
        // The web screen shows the banner's HTML through loadDataWithBaseURL, and that data holds
        // the banner's paragraph.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>欢迎来到阅读伴学，每天读一篇好文章。</p>"));

        Screens.tap(home.findViewById(R.id.home_xiao));
        // Each section entry passes its section name as ReadType to AcReadTypeList.
        assertEquals("小学部", Screens.started(home, AcReadTypeList.class).getString("ReadType"));
        Screens.tap(home.findViewById(R.id.home_chu));
        assertEquals("初中部", Screens.started(home, AcReadTypeList.class).getString("ReadType"));
        Screens.tap(home.findViewById(R.id.home_day));
        // For a signed-in member the daily question entry opens AcAnswerQuestions, unlike the
        // logged-out case, which opens login.
        Screens.started(home, AcAnswerQuestions.class);
    }

    /**
     * Opens TextViewActivity with the given type and returns its text with the surrounding
     * whitespace trimmed; the caller loads HomeActivity.agreementBean before the first call.
     */
    private static String shown(String type) {
        TextViewActivity screen = Screens.open(TextViewActivity.class, Screens.with("type", type));
        return text(screen.getWindow().getDecorView(), R.id.textview).trim();
    }

    @Test
    public void textPagesShowTheServersAgreementTexts() {
        Backend.signIn("13900000032").addProperty("sf_type", "2");
        // Cleared so that the wait below sees this home's agreement load.
        HomeActivity.agreementBean = null;
        home();
        assertTrue(Backend.waitFor(() -> HomeActivity.agreementBean != null));
        String about = shown("关于我们");
        assertTrue(about.startsWith("阅读伴学是一款面向中小学生和老师的阅读应用"));
        // The about page adds a version line and a contact line to the server's text.
        assertTrue(about.contains("版本：V") && about.contains("客服电话：400-600-8000"));
        assertEquals("兑换规则：金币足够即可兑换礼品，兑换后不可退回。", shown("兑换规则"));
        assertEquals("返佣规则：好友通过您的推广码注册并充值，您可获得返佣。", shown("返佣规则"));
        assertEquals("致家长：请陪伴孩子一起阅读。", shown("致家长"));
        assertEquals("用户协议：使用本应用即表示您同意遵守本协议的各项条款。", shown("用户协议"));
        assertEquals("隐私政策：我们只收集提供服务所需的信息，不会向第三方出售。", shown("隐私政策"));
        // The static activity_id chooses which activity the "活动" page asks the server for; that
        // text arrives later, so it is waited for rather than read at once.
        FrStageMain.activity_id = "401";
        TextViewActivity activity = Screens.open(TextViewActivity.class, Screens.with("type", "活动"));
        assertTrue(Backend.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.textview).contains("朗读一首你喜欢的诗")));
    }
}
