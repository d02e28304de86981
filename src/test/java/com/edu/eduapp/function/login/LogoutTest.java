/*
 * Drives the app's logout paths on Robolectric: a plain logout, a forced logout announced by a
 * notice screen, and a guest sent from the home screen to a login prompt. The first two tests log
 * in through the password screen first, so there is stored login state to clear. Each test then
 * checks which activity the app started next and what is left in the UserSPUtil and ConfigUtil
 * stores. Every route must end on LoginActivity in a fresh task, and one shared assertion checks
 * that.
 */
package com.edu.eduapp.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.function.LoginTipsActivity;
import com.edu.eduapp.function.LogoutActivity;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logout, the forced-logout notice, and the login prompt a guest gets. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // AppRun.server() runs before each test, ahead of any screen that talks to the server.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs any work still queued on the main looper so it does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs 20210001 in with the password, as the password screen does. */
    private void logIn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(app, PWLoginActivity.class).putExtra("account", "20210001");
        PWLoginActivity screen = Robolectric.buildActivity(PWLoginActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.editPassword)).setText("123456");
        screen.findViewById(R.id.accountLogin).performClick();
        // The login counts as done only once MainActivity is started; the tests below expect the
        // token and passwords it stored to be cleared later.
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(0, 10000).getComponent().getClassName());
    }

    private static void assertOpensLoginInANewTask(Intent next) {
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masking leaves other flags free: with NEW_TASK, CLEAR_TASK and any third flag set, the
        // masked value still equals flags. With NEW_TASK alone it does not, and the assertion
        // fails.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, next.getFlags() & flags);
    }

    @Test
    public void logoutClearsTheStoredLoginAndOpensLogin() throws Exception {
        logIn();
        MyApplication.getInstance().logout();
        assertOpensLoginInANewTask(shadowOf(app).getNextStartedActivity());
        // The token and both stored passwords become empty strings, so the splash's
        // stored-password login has nothing left to use.
        assertEquals("", UserSPUtil.getString(app, "token"));
        assertEquals("", UserSPUtil.getString(app, "authPassword"));
        assertEquals("", ConfigUtil.getString(app, "password"));
        // the account stays for the login screen
        assertEquals("20210001", ConfigUtil.getString(app, "account"));
    }

    @Test
    public void forcedLogoutShowsTheNoticeAndLeadsToLogin() throws Exception {
        logIn();
        // The message passed in travels to LogoutActivity and appears unchanged in its content
        // view.
        MyApplication.getInstance().logoutTips("您的账号已在其他设备登录");
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), notice.getComponent().getClassName());

        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class, notice).setup().get();
        assertEquals("您的账号已在其他设备登录", ((TextView) screen.findViewById(R.id.content)).getText().toString());
        screen.findViewById(R.id.goLogin).performClick();
        // Leaving the notice for login also leaves the token empty.
        assertOpensLoginInANewTask(shadowOf(app).getNextStartedActivity());
        assertEquals("", UserSPUtil.getString(app, "token"));
    }

    @Test
    public void guestIsAskedToLogInAndCanGoToLogin() {
        // touristMode is set locally before MainActivity is built; no login happens in this test.
        ConfigUtil.putBoolean(app, "touristMode", true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // notAllowAccessTo returns true for a guest and also starts the login tips screen that is
        // checked next.
        assertTrue(UserSPUtil.notAllowAccessTo(home));
        Intent tips = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginTipsActivity.class.getName(), tips.getComponent().getClassName());

        LoginTipsActivity screen = Robolectric.buildActivity(LoginTipsActivity.class, tips).setup().get();
        screen.findViewById(R.id.goLogin).performClick();
        assertOpensLoginInANewTask(shadowOf(app).getNextStartedActivity());
    }
}
