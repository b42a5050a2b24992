/*
 * Checks the app's entry routing and welcome flow under Robolectric against the Backend test
 * server. setUp brings the server up and signs the package before each test. The routing test
 * builds MainActivity repeatedly and reads where it goes after three seconds, changing SFUtils
 * preferences between builds. The welcome tests drive the guide pager and its buttons, and open
 * the linked texts of the agreement dialog, whose contents come from the server.
 */
package com.app.studentsj.readings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.studentsj.readings.currency.utils.SFUtils;
import com.app.studentsj.readings.dialog.BaomiyisiDialog;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.app.LoginActivity;
import com.app.studentsj.readings.module.app.MainActivity;
import com.app.studentsj.readings.module.app.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchRouteTest {

    @Before
    public void setUp() throws Exception {
        // The return value is unused; the call puts the server in place before MainActivity or
        // WelcomeActivity is built.
        Backend.server();
        Backend.signPackage();
    }

    private static String routeAfterThreeSeconds() {
        // A fresh MainActivity on each call, so the route reflects the preferences saved so far in
        // the test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The route is read only after three seconds of looper time; with less, no activity would
        // be started yet and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void mainActivityRoutesByFirstOpenFlagAndMember() {
        SFUtils prefs = new SFUtils(RuntimeEnvironment.getApplication());
        // No first-open flag saved yet: the welcome guide.
        assertEquals(WelcomeActivity.class.getName(), routeAfterThreeSeconds());
        prefs.saveFristOpenInfo("frist");
        // Flag saved but no login info: the login screen.
        assertEquals(LoginActivity.class.getName(), routeAfterThreeSeconds());
        // With login info also saved (six fields, the last a phone number) the route is home;
        // preferences persist across the three builds, so each step adds to the last.
        prefs.saveUserLoginInfo("7", "7", "7", "7", "7", "13800000000");
        assertEquals(HomeActivity.class.getName(), routeAfterThreeSeconds());
    }

    @Test
    public void welcomeGuideSwipesAndLeavesForLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.vp);
        View start = welcome.findViewById(R.id.start);
        View skip = welcome.findViewById(R.id.jumpmain);
        // On page 2 the start button shows and skip becomes INVISIBLE; on page 1 start is GONE and
        // skip visible.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.INVISIBLE, skip.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Skip goes to login, finishes the welcome screen and saves "frist" as the first-open
        // flag, the same value the routing test saves.
        skip.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertEquals("frist", new SFUtils(welcome).getFristOpenInfo());

        // A second welcome screen checks that start on page 2 also leads to login.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.vp)).setCurrentItem(2);
        again.findViewById(R.id.start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeAgreementDialogShowsTheServersTexts() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The dialog appears only once the server's texts arrive, so the test waits for it instead
        // of idling a fixed time.
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog agreement = ShadowDialog.getLatestDialog();
        TextView message = agreement.findViewById(R.id.message);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // Exactly two links in the message, the first opening one text and the second the other;
        // each opens a BaomiyisiDialog.
        assertEquals(2, links.length);

        links[0].onClick(message);
        assertShows("用户协议", "用户协议：使用本应用即表示您同意遵守本协议的各项条款。");
        links[1].onClick(message);
        assertShows("隐私政策", "隐私政策：我们只收集提供服务所需的信息，不会向第三方出售。");

        // Confirming with yes closes the agreement dialog.
        agreement.findViewById(R.id.yes).performClick();
        assertFalse(agreement.isShowing());
    }

    private static void assertShows(String title, String text) {
        // Reads the newest dialog, so it must run right after the click that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BaomiyisiDialog);
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Closing each text dialog before the next link is clicked keeps every check on a freshly
        // opened one.
        dialog.findViewById(R.id.setting_yes).performClick();
        assertFalse(dialog.isShowing());
    }
}
