/*
 * Exercises SMS-code login on TelLoginActivity, built fresh before each test with account 20210001
 * in its intent. A code request goes to the AppRun server, which keeps each code it sent under the
 * phone number in its sentCodes data. Tests read the code from there and type it in, as a user
 * would from the SMS. The checks cover the 60-second resend count-down, the login result and what
 * it stores, and the next splash start. They also cover the switch back to password login and the
 * refusals for an unbound phone, a wrong code and empty fields.
 */
package com.edu.eduapp.function.login;

import static com.edu.eduapp.function.login.LoginSteps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SMS-code login (TelLoginActivity). */
@RunWith(RobolectricTestRunner.class)
public class TelLoginTest {
    private EduServer server;
    private Application app;
    private TelLoginActivity screen;
    private TextView sendCode;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TelLoginActivity.class).putExtra("account", "20210001");
        screen = Robolectric.buildActivity(TelLoginActivity.class, intent).setup().get();
        // sendCode is both the request button and the count-down label, so tests read its enabled
        // state and its text.
        sendCode = screen.findViewById(R.id.sendCode);
    }

    private void enter(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private JsonObject sentCodes() {
        // Keyed by phone number; empty until a code has actually been sent.
        return server.data.getAsJsonObject("sentCodes");
    }

    @Test
    public void sentCodeLogsInAfterTheCountDown() throws Exception {
        enter(R.id.editTel, "13800000001");
        // toastAfter runs the click and yields the text of the toast it led to.
        assertEquals(app.getString(R.string.edu_login_code_sent), toastAfter(sendCode::performClick));
        assertFalse(sendCode.isEnabled());
        // Right after sending, the button is disabled and shows 59 seconds left; 60 s of looper
        // time bring back the enabled get-code text.
        assertEquals(app.getString(R.string.edu_login_resend_code, 59), sendCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(sendCode.isEnabled());
        assertEquals(app.getString(R.string.edu_login_get_code), sendCode.getText().toString());

        enter(R.id.editCode, sentCodes().get("13800000001").getAsString());
        screen.findViewById(R.id.telLogin).performClick();
        Intent next = AppRun.nextStarted(0, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20210001", UserSPUtil.getString(app, "userId"));
        // This route stores loginWays as 2, next to the account's userId.
        assertEquals(2, ConfigUtil.getInt(app, "loginWays"));
    }

    @Test
    public void nextStartAfterAnSmsLoginLogsInAutomatically() throws Exception {
        enter(R.id.editTel, "13800000001");
        toastAfter(sendCode::performClick);
        enter(R.id.editCode, sentCodes().get("13800000001").getAsString());
        screen.findViewById(R.id.telLogin).performClick();
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(0, 10000).getComponent().getClassName());

        // After an SMS login, the next splash start logs in again without any password.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppRun.nextStarted(3500, 20000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20210001", UserSPUtil.getString(app, "userId"));
    }

    @Test
    public void passwordLoginCanBeReachedAgain() {
        screen.findViewById(R.id.passwordLogin).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PWLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20210001", next.getStringExtra("account"));
        // The SMS screen finishes itself and hands the account on to PWLoginActivity.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void codeForAPhoneWithoutAccountIsNotSent() throws Exception {
        enter(R.id.editTel, "13700000000");
        // The refusal text comes from the server; the button stays enabled and no code is recorded
        // for that number.
        assertEquals("该手机号未绑定账号", toastAfter(sendCode::performClick));
        assertTrue(sendCode.isEnabled());
        assertFalse(sentCodes().has("13700000000"));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        enter(R.id.editTel, "13800000001");
        toastAfter(sendCode::performClick);
        String sent = sentCodes().get("13800000001").getAsString();
        // Picks a code sure to differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        enter(R.id.editCode, sent.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(() -> screen.findViewById(R.id.telLogin).performClick()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingPhoneOrCodeIsAskedFor() throws Exception {
        // With no phone number, the send click only asks for one; with a phone but no code, the
        // login click asks for the code. No code is sent in either case.
        assertEquals(app.getString(R.string.edu_login_input_tel), toastAfter(sendCode::performClick));
        enter(R.id.editTel, "13800000001");
        assertEquals(app.getString(R.string.edu_login_input_code),
                toastAfter(() -> screen.findViewById(R.id.telLogin).performClick()));
        assertEquals(0, sentCodes().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
