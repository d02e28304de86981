/*
 * Tests the About screen, which shows the app version and fills a content area with rows loaded
 * from the school's server data. It also checks the links to the privacy-policy screen and the
 * alumni-agreement dialog, and checks what the screen shows when the server cannot be reached. No
 * login is done, because these screens load without a user. tearDown drains the main looper so
 * work posted by one test does not run during the next.
 */
package com.edu.eduapp.function.homepage.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.VersionUtil;

import eduserver.EduServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** About the app: version, the school's rows, the privacy policy and the alumni agreement. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a text view inside a bound row. The holder must not be null.
     */
    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVersionAndTheSchoolsRows() throws Exception {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        // The version label is the app's version name with a "v" in front.
        assertEquals("v" + VersionUtil.getVersionName(app),
                ((TextView) about.findViewById(R.id.appVersion)).getText().toString());
        LinearLayout content = about.findViewById(R.id.content);
        // The loaded rows are added as a second child under the header, so a count of 2 shows that
        // loading finished.
        assertTrue(AppRun.until(() -> content.getChildCount() == 2));

        // groupTwo only: a text row, then pages
        RecyclerView rows = about.findViewById(R.id.recyclerview);
        // Three rows come from groupTwo: the text row at position 0, then the page rows.
        assertEquals(3, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder tel = rows.findViewHolderForAdapterPosition(0);
        assertEquals("服务热线", text(tel, R.id.name));
        assertEquals("0431-80000000", text(tel, R.id.content));
        RecyclerView.ViewHolder agreement = rows.findViewHolderForAdapterPosition(1);
        assertEquals("用户协议", text(agreement, R.id.name));
        agreement.itemView.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("name"));
        // A page row opens the web view with its name and a URL resolved against the server's base
        // URL.
        assertEquals(server.url() + "page/userAgreement", page.getStringExtra("url"));
    }

    @Test
    public void policyAndAlumniAgreement() throws Exception {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        about.findViewById(R.id.policy).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppPolicyActivity.class.getName(), next.getComponent().getClassName());
        AppPolicyActivity policy = Robolectric.buildActivity(AppPolicyActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.edu_privacy_policy),
                ((TextView) policy.findViewById(R.id.title)).getText().toString());
        policy.findViewById(R.id.img_back).performClick();
        assertTrue(policy.isFinishing());

        about.findViewById(R.id.Alumni).performClick();
        // The dialog is added asynchronously, so the test waits for the "dialog" tag before
        // reading it.
        assertTrue(AppRun.until(() -> about.getSupportFragmentManager().findFragmentByTag("dialog") != null));
        DialogFragment agreement = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("dialog");
        // Idles once more so the dialog's view is created and its text set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog shows the server's alumni contract text unchanged.
        assertEquals(server.data.getAsJsonObject("alumni").get("contract").getAsString(),
                ((TextView) agreement.requireView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void serverDownLeavesOnlyTheHeader() throws Exception {
        // Closing the freshly bound port leaves nothing listening there, so the screen's request
        // fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertTrue(AppRun.until(() -> ShadowToast.getLatestToast() != null));
        assertEquals("服务器连接异常！", ShadowToast.getTextOfLatestToast());
        // Only the header stays in the content area when loading fails.
        assertEquals(1, ((LinearLayout) about.findViewById(R.id.content)).getChildCount());
    }
}
