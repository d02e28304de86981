/*
 * Covers LoginActivity and PWLoginActivity. LoginActivity takes splash extras for a start error,
 * an optional update or a forced update, and checks an entered account with the server to choose
 * the screen for that account's login way. Each screen is built from an intent the test writes.
 * Dialogs are read through ShadowDialog, toasts through toastAfter, and started screens from the
 * application's queue. Stored login data in UserSPUtil, ConfigUtil and SPUtils is compared with
 * the server's accounts. The last test runs the splash with CAS on first, so password login goes
 * through the CAS service.
 */
package com.edu.eduapp.function.login;

import static com.edu.eduapp.function.login.LoginSteps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.bean.LoginWays;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import net.belterio.facefingerprint.Utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The login screen (account check and what the splash hands it) and password login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted before any screen is built, the same grant startWithCas
        // makes before it builds the splash.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Lets queued main-thread work run (ButterKnife re-enables clicks from there). */
    @After
    public void tearDown() {
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivity loginScreen(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private Intent loginIntent() {
        return new Intent(app, LoginActivity.class);
    }

    /** Enters the account on a new login screen and returns the screen it opens (null if none). */
    private Intent enterAccount(String account) throws Exception {
        // Each call builds a fresh screen, so every account check starts from an empty form.
        LoginActivity login = loginScreen(loginIntent());
        ((EditText) login.findViewById(R.id.editAccount)).setText(account);
        login.findViewById(R.id.next).performClick();
        return AppRun.nextStarted(0, 10000);
    }

    private PWLoginActivity passwordScreen(String account, String password) {
        // The account arrives as an extra, the way LoginActivity passes it on, and only the
        // password is typed.
        Intent intent = new Intent(app, PWLoginActivity.class).putExtra("account", account);
        PWLoginActivity screen = Robolectric.buildActivity(PWLoginActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.editPassword)).setText(password);
        return screen;
    }

    private static AlertDialog shownDialog() {
        // The latest dialog is cast to the AppCompat AlertDialog so its buttons and list can be
        // reached.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashErrorIsShownAndClosingItClosesTheApp() {
        // With error and finish both set, the dialog's positive button closes the screen.
        LoginActivity login = loginScreen(loginIntent()
                .putExtra("error", app.getString(R.string.edu_start_app_failed)).putExtra("finish", true));
        AlertDialog dialog = shownDialog();
        assertEquals(app.getString(R.string.edu_start_app_failed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work runs on the main looper, so the looper is idled before finishing is
        // checked.
        idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void updatePromptOpensTheDownloadOrCanBePutOff() {
        // With updateType 2, accepting starts an ACTION_VIEW of the download URL and the login
        // screen stays open, while the negative button only dismisses the prompt.
        Intent update = loginIntent().putExtra("updateType", 2)
                .putExtra("url", server.url() + "download/eduapp.apk").putExtra("remark", "修复已知问题");
        LoginActivity login = loginScreen(update);
        AlertDialog dialog = shownDialog();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "download/eduapp.apk", download.getDataString());
        assertFalse(login.isFinishing());

        // A second screen is built for the put-off path because the first dialog has already been
        // used.
        login = loginScreen(update);
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(shownDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forcedUpdateBlocksLogin() {
        // With updateType 1, back does not dismiss the prompt, and its negative button closes the
        // login screen instead of letting login go on.
        LoginActivity login = loginScreen(loginIntent().putExtra("updateType", 1)
                .putExtra("url", server.url() + "download/eduapp.apk").putExtra("remark", "修复已知问题"));
        AlertDialog dialog = shownDialog();
        dialog.onBackPressed();
        idle();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountCheckOpensTheAccountsLoginWay() throws Exception {
        // With no login way stored, the account check opens password login and passes the account
        // on.
        Intent next = enterAccount("20210001");
        assertEquals(PWLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20210001", next.getStringExtra("account"));

        // after an SMS login the SMS way opens, with the account's phone ready
        ConfigUtil.putInt(app, ConfigUtil.LOGIN_WAYS, LoginWays.TEL);
        next = enterAccount("20210001");
        assertEquals(TelLoginActivity.class.getName(), next.getComponent().getClassName());
        // The account's phone number is stored as checkTel for the SMS screen.
        assertEquals("13800000001", ConfigUtil.getString(app, "checkTel"));

        // after a face login, for an account with a face on this device
        ConfigUtil.putInt(app, ConfigUtil.LOGIN_WAYS, LoginWays.FACE);
        // faceStatus 1000 in the face library's store, together with the FACE login way, sends
        // T1001 to face login.
        SPUtils.put(app, "faceStatus", 1000);
        next = enterAccount("T1001");
        assertEquals(FaceLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T1001", next.getStringExtra("account"));
    }

    @Test
    public void unknownAccountShowsTheServersError() throws Exception {
        LoginActivity login = loginScreen(loginIntent());
        ((EditText) login.findViewById(R.id.editAccount)).setText("20999999");
        // toastAfter resets toasts, clicks next and returns the toast's text, which here is the
        // server's own message; no screen starts.
        assertEquals("账号不存在", toastAfter(() -> login.findViewById(R.id.next).performClick()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyAccountOrPasswordIsAskedFor() throws Exception {
        LoginActivity login = loginScreen(loginIntent());
        assertEquals(app.getString(R.string.edu_login_input_account),
                toastAfter(() -> login.findViewById(R.id.next).performClick()));

        PWLoginActivity screen = passwordScreen("20210001", "");
        assertEquals(app.getString(R.string.edu_please_Input_password),
                toastAfter(() -> screen.findViewById(R.id.accountLogin).performClick()));
        // Neither empty field leads to a started screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void passwordLoginOpensMainWithTheUsersDataStored() throws Exception {
        // T1001 is the second entry in the server's accounts array, which is read below at index
        // 1.
        passwordScreen("T1001", "654321").findViewById(R.id.accountLogin).performClick();
        Intent next = AppRun.nextStarted(0, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        JsonObject account = server.data.getAsJsonArray("accounts").get(1).getAsJsonObject();
        // Values are compared with the server's account record rather than with literals, so the
        // test follows whatever the data holds.
        assertEquals(account.get("sessionToken").getAsString(), UserSPUtil.getString(app, "token"));
        assertEquals(account.get("autoLoginInfo").getAsString(), UserSPUtil.getString(app, "authPassword"));
        assertEquals("1001", UserSPUtil.getString(app, "userId"));
        assertEquals("20002", UserSPUtil.getString(app, "imAccount"));
        assertEquals("计算机学院", UserSPUtil.getString(app, "dwmc"));
        // The account and password are stored under the same ConfigUtil keys that the fingerprint
        // gate test presets for a launch, along with loginWays 1.
        assertEquals("T1001", ConfigUtil.getString(app, "account"));
        assertEquals("654321", ConfigUtil.getString(app, "password"));
        assertEquals(1, ConfigUtil.getInt(app, "loginWays"));
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        PWLoginActivity screen = passwordScreen("20210001", "111111");
        assertEquals("账号或密码错误", toastAfter(() -> screen.findViewById(R.id.accountLogin).performClick()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A refused login stores no token.
        assertEquals("", UserSPUtil.getString(app, "token"));
    }

    @Test
    public void switchMethodOpensTheChosenWay() throws Exception {
        PWLoginActivity screen = passwordScreen("20210001", "");
        screen.findViewById(R.id.otherSwitch).performClick();
        ListView ways = shownDialog().getListView();
        // The switch dialog lists two ways. Item 1, SMS login, is clicked through performItemClick
        // so the list's click listener runs.
        assertEquals(2, ways.getCount());
        assertEquals(app.getString(R.string.edu_tel_login), ways.getAdapter().getItem(1).toString());
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TelLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20210001", next.getStringExtra("account"));
        // Choosing another way finishes the password screen and passes the account on.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheFindPasswordPage() throws Exception {
        passwordScreen("20210001", "").findViewById(R.id.doubt).performClick();
        Intent next = AppRun.nextStarted(0, 10000);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "page/findPassword", next.getStringExtra("url"));

        // The page is built from the started intent, to check its title string and that its
        // WebView loaded the same URL.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.edu_forget_password_1),
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(server.url() + "page/findPassword",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void withCasOnPasswordLoginGoesThroughTheCasSdk() throws Exception {
        // startWithCas runs the splash with CAS on, and the following account check then records
        // loginType 1.
        LoginSteps.startWithCas(server);
        Intent next = enterAccount("20210001");
        assertEquals(PWLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ConfigUtil.getInt(app, "loginType"));

        PWLoginActivity screen = passwordScreen("20210001", "123456");
        screen.findViewById(R.id.accountLogin).performClick();
        next = AppRun.nextStarted(0, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // signed in at the CAS service, then at the school backend
        String casToken = (String) SPUtils.get(app, "userToken", "");
        // The CAS token saved in the face library's store maps back to 20210001 in the server's
        // CAS userTokens, showing the CAS sign-in used this account.
        JsonObject casUsers = server.data.getAsJsonObject("cas").getAsJsonObject("userTokens");
        assertEquals("20210001", casUsers.get(casToken).getAsString());
        // imAccount 20001 belongs to this account's record from the school backend, so the second
        // sign-in also happened.
        assertEquals("20001", UserSPUtil.getString(app, "imAccount"));
    }
}
