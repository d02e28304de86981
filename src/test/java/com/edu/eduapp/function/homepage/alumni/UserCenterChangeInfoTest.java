/*
 * Tests the screen where the logged-in alumnus edits a nickname or a sign and commits it to the
 * server. Setup caches the profile that the screen starts from and registers an event collector on
 * the default EventBus, and tearDown removes that collector. A commit must update the server
 * profile, the cached preference and the own page's header, and it posts change events that the
 * collector records in order. An empty nickname is refused and the screen stays open, while an
 * empty sign is accepted.
 */
package com.edu.eduapp.function.homepage.alumni;

import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.rowText;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.event.ChangeInfoEvent;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import eduserver.EduServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing one's alumni nickname or sign (ChangeInfoActivity), for 20210001, with the own page open. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterChangeInfoTest {
    private EduServer server;
    private Application app;
    /**
     * Collects the events posted on the default bus during a test. It is read through its seen
     * list in the order the events arrived.
     */
    private AlumniPostSteps.Events events;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.login("20210001", "123456");
        app = RuntimeEnvironment.getApplication();
        // the profile the alumni tab caches
        UserSPUtil.putString(app, "alumniName", "明明");
        UserSPUtil.putString(app, "alumniSign", "好好学习");
        UserSPUtil.putString(app, "alumniIcon", "");
        UserSPUtil.putInt(app, "alumniMsg", 1);
        UserSPUtil.putInt(app, "alumniAdd", 1);
        events = new AlumniPostSteps.Events();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test, so the collector must be unregistered or it would
        // keep receiving later tests' events.
        EventBus.getDefault().unregister(events);
    }

    /**
     * type selects which field the screen edits, either NAME or SING.
     */
    private ChangeInfoActivity open(int type) {
        Intent intent = new Intent(app, ChangeInfoActivity.class).putExtra(ChangeInfoActivity.TYPE, type);
        return Robolectric.buildActivity(ChangeInfoActivity.class, intent).setup().get();
    }

    /**
     * Advances the main looper's clock a second before tapping the confirm button, then runs what
     * the tap posted.
     */
    private static void commit(ChangeInfoActivity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first server profile belongs to 20210001 and is the one these commits change.
     */
    private JsonObject myProfile() {
        return AlumniPostSteps.alumni(server).getAsJsonArray("profiles").get(0).getAsJsonObject();
    }

    @Test
    public void changesTheNicknameAndThePageShowsIt() throws Exception {
        // Opens the own page first so the test can check later that its header follows the change.
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class).putExtra("userId", "20210001")).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        assertTrue(AppRun.until(() -> "明明".equals(rowText(list, 0, R.id.userName))));

        ChangeInfoActivity screen = open(ChangeInfoActivity.NAME);
        assertEquals(app.getString(R.string.edu_alumni_change_nick), text(screen, R.id.title));
        assertEquals("明明", text(screen, R.id.content));
        // The counter shows the text length over the limit: "明明" is 2 characters, so it reads
        // "2/20".
        assertEquals("2/20", text(screen, R.id.number));

        ((EditText) screen.findViewById(R.id.content)).setText("");
        commit(screen);
        // An empty nickname gets a toast and no request, and the screen stays open.
        assertEquals(app.getString(R.string.edu_alumni_name_can_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.content)).setText("小明");
        // "小明" is also two characters, so the counter does not change.
        assertEquals("2/20", text(screen, R.id.number));
        commit(screen);
        assertTrue(AppRun.until(screen::isFinishing));
        // The commit changes only the nickname, so the sign keeps its old value.
        assertEquals("小明", myProfile().get("nickname").getAsString());
        assertEquals("好好学习", myProfile().get("sign").getAsString());
        assertEquals("小明", UserSPUtil.getString(app, "alumniName"));
        // The commit posts two ChangeInfoEvents, the one with status 1 first and the one with
        // status 0 after it.
        assertEquals(1, ((ChangeInfoEvent) events.seen.get(0)).getStatus());
        assertEquals(0, ((ChangeInfoEvent) events.seen.get(1)).getStatus());
        // The open page picks up the new name in its header row without being rebuilt.
        assertTrue(AppRun.until(() -> "小明".equals(rowText(list, 0, R.id.userName))));
    }

    @Test
    public void changesTheSignEvenToNothing() throws Exception {
        ChangeInfoActivity screen = open(ChangeInfoActivity.SING);
        assertEquals(app.getString(R.string.edu_alumni_change_sign), text(screen, R.id.title));
        assertEquals("好好学习", text(screen, R.id.content));
        ((EditText) screen.findViewById(R.id.content)).setText("");
        commit(screen);
        assertTrue(AppRun.until(screen::isFinishing));
        assertEquals("", myProfile().get("sign").getAsString());
        assertEquals("明明", myProfile().get("nickname").getAsString());
        assertEquals("", UserSPUtil.getString(app, "alumniSign"));
    }
}
