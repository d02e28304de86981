/*
 * Drives the my tab of the main screen under Robolectric against the test server. Each test logs
 * in and opens the tab through PersonalSteps.myTab, reads labels off the tab's views, and taps
 * rows to check which screen each tap starts and with what extras. A student account and a teacher
 * account show how the card name, account label, organization label and role chips depend on who
 * logs in. Clearing the cache and logging out each raise a question dialog, which
 * PersonalSteps.question reads and answers on the tab fragment's child fragment manager, so the
 * text can be checked before confirming.
 */
package com.edu.eduapp.function.homepage.personal;

import static com.edu.eduapp.function.homepage.personal.PersonalSteps.open;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.question;
import static com.edu.eduapp.function.homepage.personal.PersonalSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.FragmentMy;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.login.LoginActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The my tab: who the user is, and each of its rows. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * The application is kept for the cache directory, the shared preferences and the record of
     * started activities that the tests check.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The returned server is not kept because no test in this class reads its data; only the
        // other test classes read it back.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * This throws a ClassCastException if the id is not a TextView, and a NullPointerException if
     * the screen has no view with that id.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The main screen tags each tab fragment with the string form of its radio button id, so this
     * returns null until the my tab has been shown; every caller runs after myTab.
     */
    private static Fragment my(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_my));
    }

    @Test
    public void showsTheStudentAndOpensEachRow() throws Exception {
        MainActivity main = PersonalSteps.myTab("20210001", "123456");
        // Checking both the type and the visibility confirms that the click in myTab really
        // switched tabs.
        assertTrue(my(main) instanceof FragmentMy && my(main).isVisible());
        assertEquals("李明", text(main, R.id.userName));
        // Each role is a TextView chip inside the flow layout, and the student has only the first
        // one.
        assertEquals("学生", ((TextView) ((FlowLayout) main.findViewById(R.id.flowRoles)).getChildAt(0)).getText().toString());
        assertEquals("学生证", text(main, R.id.provName));
        assertEquals("学号", text(main, R.id.userAccount));
        assertEquals("k20210001", text(main, R.id.account));
        assertEquals("计算机2101班", text(main, R.id.orgName));
        assertEquals("1", text(main, R.id.userStatus));
        // The openCas row stays hidden for this login, because the server's CAS flag is not set in
        // this test.
        assertEquals(View.GONE, main.findViewById(R.id.openCas).getVisibility());

        // A LinkedHashMap keeps the insertion order, so the rows are tapped in the listed order.
        // The userInfo and headPortrait rows both map to UserInfoActivity because the map is keyed
        // by view id.
        Map<Integer, String> rows = new LinkedHashMap<>();
        rows.put(R.id.userInfo, UserInfoActivity.class.getName());
        rows.put(R.id.headPortrait, UserInfoActivity.class.getName());
        rows.put(R.id.pushSetting, PushSettingActivity.class.getName());
        rows.put(R.id.invoice, InvoiceActivity.class.getName());
        rows.put(R.id.contact, ContactActivity.class.getName());
        rows.put(R.id.faceFingerprint, BiometricsActivity.class.getName());
        rows.put(R.id.aboutApp, AboutAppActivity.class.getName());
        for (Map.Entry<Integer, String> row : rows.entrySet()) {
            // If a tap starts nothing, getNextStartedActivity returns null and the line fails with
            // a NullPointerException rather than an assertion message.
            assertEquals(row.getValue(), tap(main.findViewById(row.getKey())).getComponent().getClassName());
        }
        // The alumni user center is matched by its class name string, and it receives the login
        // account as userId.
        Intent dynamic = tap(main.findViewById(R.id.alumniCircle));
        assertEquals("com.edu.eduapp.function.homepage.alumni.UserCenterActivity", dynamic.getComponent().getClassName());
        assertEquals("20210001", dynamic.getStringExtra("userId"));
        Intent helper = tap(main.findViewById(R.id.helper));
        assertEquals(WebViewActivity.class.getName(), helper.getComponent().getClassName());
        assertEquals("帮助与反馈", helper.getStringExtra("name"));

        // the card row opens the card named as the tab names it
        ProveActivity card = open(ProveActivity.class, tap(main.findViewById(R.id.prove)));
        // The card's title matches the provName checked on the tab, so the card follows the
        // login's identity.
        assertEquals("学生证", text(card, R.id.title));
        assertEquals("李明", text(card, R.id.userName));
        assertEquals("学生", text(card, R.id.identity));
        assertEquals("k20210001", text(card, R.id.account));
        assertEquals("计算机2101班", text(card, R.id.orgName));
        // The campus appears only on the card, not on the tab.
        assertEquals("主校区", text(card, R.id.campus));
    }

    @Test
    public void aTeacherSeesTheDepartment() throws Exception {
        // A teacher's card and account labels differ from a student's, and the org row names the
        // department instead of the class.
        MainActivity main = PersonalSteps.myTab("T1001", "654321");
        assertEquals("工作证", text(main, R.id.provName));
        assertEquals("工号", text(main, R.id.userAccount));
        assertEquals("部门", text(main, R.id.organization));
        assertEquals("计算机学院", text(main, R.id.orgName));
        FlowLayout roles = main.findViewById(R.id.flowRoles);
        // The teacher has two role chips, and the second one at index 1 is the extra role.
        assertEquals(2, roles.getChildCount());
        assertEquals("班主任", ((TextView) roles.getChildAt(1)).getText().toString());
    }

    @Test
    public void clearsTheCacheAfterAsking() throws Exception {
        MainActivity main = PersonalSteps.myTab("20210001", "123456");
        // The file sits in a subfolder, so clearing has to remove directories as well as files.
        File cached = new File(app.getCacheDir(), "pictures/p.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writing 3 × 1024 × 1024 = 3,145,728 bytes makes the size in the question start with
            // "3." in MB.
            out.write(new byte[3 * 1024 * 1024]);
        }
        main.findViewById(R.id.clear).performClick();
        // Passing false reads the question without tapping confirm, so the file must survive at
        // this point.
        String asked = question(my(main).getChildFragmentManager(), false);
        assertTrue(asked, asked.startsWith("缓存大小3.") && asked.contains("MB，确定清理吗？"));
        assertTrue(cached.exists());

        // Toasts are reset so that the latest toast can only come from the confirmed clear.
        ShadowToast.reset();
        question(my(main).getChildFragmentManager(), true);
        assertFalse(cached.exists());
        // An empty listing shows that the pictures folder itself was removed, not just the file
        // inside it.
        assertEquals(0, app.getCacheDir().listFiles().length);
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsOutAfterConfirming() throws Exception {
        MainActivity main = PersonalSteps.myTab("20210001", "123456");
        main.findViewById(R.id.logout).performClick();
        assertEquals("确定退出登录吗？", question(my(main).getChildFragmentManager(), true));
        // Idling lets the work queued by the confirm run, including the start of the login screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out clears the stored userId to an empty string.
        assertEquals("", UserSPUtil.getString(app, "userId"));
    }
}
