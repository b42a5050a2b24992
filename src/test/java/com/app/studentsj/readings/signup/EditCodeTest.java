/*
 * Drives EditCodeActivity, the code-entry screen reached after an SMS code is sent to a number. A
 * new number first gets a code that is wrong in its fourth character, then the right one, which
 * creates the member and leads to PerfectNewsActivity. After the 60-second resend countdown runs
 * out, the test requests a fresh code and logs the now-known member in. That second login leads to
 * HomeActivity with the same stored user id.
 */
package com.app.studentsj.readings.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.SFUtils;
import com.app.studentsj.readings.module.app.EditCodeActivity;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.app.PerfectNewsActivity;
import com.app.studentsj.readings.utils.editcode.PhoneCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditCodeTest {

    @Test
    public void wrongCodeNewMemberResendKnownMember() throws Exception {
        String mobile = Screens.newMobile();
        // Sends a code first so the server holds one for this number before the screen opens.
        Backend.get("sendMes", "mobile", mobile);
        EditCodeActivity screen = Screens.open(EditCodeActivity.class, Backend.bundle("phone", mobile));
        TextView phone = screen.findViewById(R.id.tv_login_phone);
        TextView resend = screen.findViewById(R.id.tv_login_code);
        TextView go = screen.findViewById(R.id.tv_login_go);
        PhoneCode code = screen.findViewById(R.id.tv_login_pc);
        assertEquals("已发送至手机 +86 " + mobile, phone.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second into the countdown the resend text starts with 重新发送(5, a count in the
        // fifties.
        assertTrue(resend.getText().toString().startsWith("重新发送(5"));

        String right = Backend.server().smsCode(mobile);
        code.et_code.setText(right.substring(0, 3));
        // Three characters are not enough to enable login.
        assertFalse(go.isEnabled());
        // The fourth character is bumped by one modulo 10: with a right code of 4827 this types
        // 4828, and a final 9 wraps to 0.
        code.et_code.setText(right.substring(0, 3) + (char) ('0' + (right.charAt(3) - '0' + 1) % 10));
        assertTrue(go.isEnabled());
        go.performClick();
        assertTrue(Screens.toastSays("验证码错误"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        code.et_code.setText(right);
        go.performClick();
        assertEquals(PerfectNewsActivity.class.getName(), Screens.screen(Screens.started(screen)));
        // The first successful login creates the member and stores its id and phone through
        // SFUtils.
        String id = new SFUtils(screen).getUserId();
        assertEquals(mobile, new SFUtils(screen).getUserLoginPhone());
        assertTrue(LoginTest.member(id).contains("\"mobile\":\"" + mobile + "\""));

        // Sixty seconds ends the countdown, leaving plain 重新发送 and making resend usable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", resend.getText().toString());
        resend.performClick();
        assertTrue(Screens.toastSays("验证码已发送"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(resend.getText().toString().startsWith("重新发送(5"));
        code.et_code.setText(Backend.server().smsCode(mobile));
        go.performClick();
        assertEquals(HomeActivity.class.getName(), Screens.screen(Screens.started(screen)));
        assertEquals(id, new SFUtils(screen).getUserId());
    }
}
