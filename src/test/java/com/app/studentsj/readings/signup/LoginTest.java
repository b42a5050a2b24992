/*
 * Tests LoginActivity's ways in: phone number plus SMS code, trying the app without an account,
 * and WeChat login, which must bind a phone before the member is found on later logins.
 * Phone-state permissions are granted before each test so the screen does not ask, and the static
 * WeChat profile on UMShareAPI is cleared after each. The agreement text's clickable spans are
 * checked twice: once opening the terms dialogs, and once offline, where they open nothing.
 * member, also used by the other signup tests, returns the server's raw member-info JSON text for
 * an id.
 */
package com.app.studentsj.readings.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.dialog.BindPhoneDialog;
import com.app.studentsj.readings.currency.utils.SFUtils;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.widget.TvClearCustom;
import com.app.studentsj.readings.dialog.BaomiyisiDialog;
import com.app.studentsj.readings.module.app.EditCodeActivity;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.app.LoginActivity;
import com.app.studentsj.readings.module.app.PerfectNewsActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void phonePermissions() {
        // granted, so the screen reads the (empty) line number instead of asking
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_NUMBERS);
    }

    @After
    public void noWeChatUser() {
        // Clears the profile set by the WeChat test, so a later WeChat click gets no user, as in
        // that test's first half.
        UMShareAPI.testPlatformInfo = null;
    }

    @Test
    public void phoneCodeAgreementsAndTryWithoutLogin() {
        LoginActivity login = Screens.open(LoginActivity.class, null);
        TextView code = login.findViewById(R.id.tv_login_code);
        TvClearCustom phone = login.findViewById(R.id.tv_login_phone);
        String mobile = Screens.newMobile();
        // Only the first ten characters of the fresh number are typed; this short number keeps the
        // code button disabled.
        phone.tvClearEd.setText(mobile.substring(0, 10));
        assertFalse(code.isEnabled());
        phone.tvClearEd.setText(mobile);
        assertTrue(code.isEnabled());
        login.findViewById(R.id.iv_login_check).performClick(); // consent withdrawn
        code.performClick();
        assertEquals("未勾选协议", Backend.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Ticking again restores consent, so the next request starts EditCodeActivity with the
        // phone and leaves a code on the server.
        login.findViewById(R.id.iv_login_check).performClick();
        code.performClick();
        Intent editCode = Screens.started(login);
        assertEquals(EditCodeActivity.class.getName(), Screens.screen(editCode));
        assertEquals(mobile, editCode.getBundleExtra(UtilsManage.intentName).getString("phone"));
        assertNotNull(Backend.server().smsCode(mobile));
        assertEquals("验证码已发送", Backend.toast());

        // Span 0 is expected to open the user agreement and span 1 the privacy policy, each in a
        // BaomiyisiDialog checked by assertShows.
        Backend.settle();
        TextView agreement = login.findViewById(R.id.tv_login_agreement);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        assertShows("用户协议", "用户协议：使用本应用即表示您同意遵守本协议的各项条款。");
        links[1].onClick(agreement);
        assertShows("隐私政策", "隐私政策：我们只收集提供服务所需的信息，不会向第三方出售。");

        // Trying without an account goes home and leaves the stored user id empty.
        login.findViewById(R.id.tv_login_people).performClick();
        assertEquals(HomeActivity.class.getName(), Screens.screen(Screens.started(login)));
        assertEquals("", new SFUtils(login).getUserId());
    }

    @Test
    public void linksBeforeTheAgreementAndAPartlyDeniedPhonePermission() {
        // All three permissions are denied, so the screen asks for them, with request code 10086.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_NUMBERS);
        Backend.offline(() -> {
            LoginActivity login = Screens.open(LoginActivity.class, null);
            Backend.settle();
            TextView agreement = login.findViewById(R.id.tv_login_agreement);
            for (ClickableSpan link : ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)) {
                link.onClick(agreement); // no agreement yet: nothing opens
            }
            assertFalse(ShadowDialog.getLatestDialog() instanceof BaomiyisiDialog);

            ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
            assertEquals(10086, asked.requestCode);
            shadowOf(login.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // Android's PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so only
            // READ_PHONE_STATE is reported granted. That one denial is enough for the toast, and
            // no new request follows.
            login.onRequestPermissionsResult(10086, asked.requestedPermissions, new int[]{0, -1, -1});
            assertEquals("未授予权限，请去权限设置中授予", Backend.toast());
            assertSame(asked, shadowOf(login).getLastRequestedPermission()); // not asked again
        });
    }

    /**
     * Checks that the latest dialog is a BaomiyisiDialog whose title and content views show
     * exactly these texts.
     */
    private static void assertShows(String title, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BaomiyisiDialog);
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void weChatLoginBindsAPhoneThenFindsTheMember() {
        // Deriving the openid from a fresh mobile number gives a WeChat user the server has not
        // seen before.
        String openid = "wx-" + Screens.newMobile();
        // No WeChat profile is set yet, so the click yields no user and nothing starts.
        LoginActivity failed = Screens.open(LoginActivity.class, null);
        failed.findViewById(R.id.iv_login_wechat).performClick();
        Backend.settle();
        assertEquals(null, shadowOf(failed).getNextStartedActivity());

        // A fixed profile for the WeChat click; uid, openid and unionid all carry the same fresh
        // value.
        UMShareAPI.testPlatformInfo = Map.of("uid", openid, "openid", openid, "unionid", openid, "name", "微信用户", "iconurl", "");
        LoginActivity login = Screens.open(LoginActivity.class, null);
        login.findViewById(R.id.iv_login_wechat).performClick();
        // An unknown WeChat user must bind a phone: fill the number, request a code, wait for the
        // server to hold it, then confirm.
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindPhoneDialog));
        Dialog bind = ShadowDialog.getLatestDialog();
        String mobile = Screens.newMobile();
        ((TextView) bind.findViewById(R.id.bind_phone)).setText(mobile);
        bind.findViewById(R.id.bind_yanz).performClick();
        assertTrue(Backend.waitFor(() -> Backend.server().smsCode(mobile) != null));
        ((TextView) bind.findViewById(R.id.bind_code)).setText(Backend.server().smsCode(mobile));
        bind.findViewById(R.id.setting_yes).performClick();
        assertEquals(PerfectNewsActivity.class.getName(), Screens.screen(Screens.started(login)));
        assertEquals("绑定成功", Backend.toast());
        String id = new SFUtils(login).getUserId();
        JsonObject member = JsonParser.parseString(member(id)).getAsJsonObject().getAsJsonObject("data");
        assertEquals(mobile, member.get("mobile").getAsString());

        // The same openid now finds the bound member: the login screen goes home, finishes, and
        // stores the same id.
        LoginActivity again = Screens.open(LoginActivity.class, null);
        again.findViewById(R.id.iv_login_wechat).performClick();
        assertEquals(HomeActivity.class.getName(), Screens.screen(Screens.started(again)));
        assertTrue(again.isFinishing());
        assertEquals(id, new SFUtils(again).getUserId());
    }

    /**
     * The checked exception from Backend.get is wrapped in IllegalStateException, so callers need
     * no throws clause.
     */
    static String member(String id) {
        try {
            return Backend.get("member_memberInfo", "user_id", id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
