/*
 * Robolectric tests of the screen that lists the public numbers user 20001 follows. Every test
 * logs in as 20210001 against the test server, then opens PublicNumActivity from the contact tab
 * or through Screens.open and polls with AppRun.until until the list fills. The follow and
 * publicNumber helpers edit the server's "im" JSON, so they only take effect when called before
 * the screen loads or before a RefreshPublicEvent is posted. tearDown destroys every screen
 * Screens opened, so no screen answers the next test's events.
 */
package com.edu.eduapp.function.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.event.RefreshPublicEvent;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.search.SearchPNumActivity;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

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

/** The public numbers one follows. */
@RunWith(RobolectricTestRunner.class)
public class PublicNumTest {
    /**
     * The in-process test server; its data JSON is what the screen loads, and the helpers below
     * change it in place.
     */
    private EduServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // The follow rows and the FriendDao lookups below use the IM id 20001 for this login.
        main = AppRun.login("20210001", "123456");
    }

    @After
    public void tearDown() {
        // Idles the main looper before destroying, so clicks re-enabled by queued work do not leak
        // into the next test.
        Screens.closeAll();
    }

    /**
     * Pops one Intent from the application's started-activity queue, or returns null if none is
     * queued, so each call must follow the start it checks.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns the server's live array, not a copy of it, so adding to it changes what the next
     * request is answered with.
     */
    private JsonArray im(String section) {
        return server.data.getAsJsonObject("im").getAsJsonArray(section);
    }

    /** 20001 follows to on the server. */
    private void follow(String to) {
        JsonObject f = new JsonObject();
        f.addProperty("userId", "20001");
        f.addProperty("toUserId", to);
        f.addProperty("status", 2);
        f.addProperty("offlineNoPushMsg", 0);
        f.addProperty("openTopChatTime", 0);
        f.addProperty("createTime", 1725148800);
        im("follows").add(f);
    }

    private void publicNumber(String id, String name) {
        JsonObject n = new JsonObject();
        n.addProperty("userId", id);
        n.addProperty("nickName", name);
        n.addProperty("mpType", 3);
        im("publicNumbers").add(n);
    }

    /**
     * Indexes child views, which are visible rows rather than adapter positions; this only holds
     * while every row fits on screen.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Joins the sidebar's letters in order, so a sidebar with J then X reads "JX".
     */
    private static String letters(PublicNumActivity screen) {
        ViewGroup sidebar = screen.findViewById(R.id.sidebarLayout);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < sidebar.getChildCount(); i++) {
            s.append(((TextView) sidebar.getChildAt(i)).getText());
        }
        return s.toString();
    }

    @Test
    public void listsFollowedNumbersAndOpensTheChat() throws Exception {
        main.findViewById(R.id.rb_contact).performClick();
        RecyclerView contacts = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_contact)).getView().findViewById(R.id.recyclerView);
        // Waits for the three contacts to load before tapping the public-number entry, so the tap
        // lands on a settled tab.
        assertTrue(AppRun.until(() -> contacts.getAdapter().getItemCount() == 3));
        main.findViewById(R.id.publicNum).performClick();
        PublicNumActivity screen = Screens.open(PublicNumActivity.class, started());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The server data already holds one followed number, 10100, shown as 校园服务中心.
        assertTrue(AppRun.until(() -> list.getChildCount() == 1));
        assertEquals("校园服务中心", name(list, 0));
        assertEquals(main.getString(R.string.service_number),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_information)).getText().toString());
        // The sidebar holds one letter per pinyin initial; 校 gives X.
        assertEquals("X", letters(screen));
        // Loading the list also stores the followed number locally, here with status 8.
        assertEquals(8, FriendDao.getInstance().getFriend("20001", "10100").getStatus());

        list.getChildAt(0).performClick();
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the whole Friend as a serializable extra under "friend".
        assertEquals("10100", ((Friend) chat.getSerializableExtra("friend")).getUserId());
    }

    @Test
    public void sortedByPinyinWithSystemNumbersHiddenAndReloadedOnEvent() throws Exception {
        // Numbers 1100 and 10000 are created and followed, but they must not appear in the list.
        publicNumber("1100", "系统号");
        publicNumber("10000", "客服号");
        follow("1100");
        follow("10000");
        follow("10101");
        PublicNumActivity screen = Screens.open(PublicNumActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Two rows: 10101 (计算机学院) and 10100. The pinyin initials J and X put 计算机学院 first, whatever
        // order the follows were added in.
        assertTrue(AppRun.until(() -> list.getChildCount() == 2));
        assertEquals("计算机学院", name(list, 0));
        assertEquals("校园服务中心", name(list, 1));
        assertEquals("JX", letters(screen));

        // This follow is only seen once the event below makes the screen reload.
        follow("10102");
        EventBus.getDefault().post(new RefreshPublicEvent());
        assertTrue(AppRun.until(() -> list.getChildCount() == 3));
        assertEquals("校园服务中心", name(list, 1));
        assertEquals("校园新闻", name(list, 2));
        // Still "JX": 校园新闻 shares the initial X with 校园服务中心, and each letter is listed once.
        assertEquals("JX", letters(screen));
    }

    @Test
    public void buttonsOpenTheCategoriesAndTheSearch() throws Exception {
        PublicNumActivity screen = Screens.open(PublicNumActivity.class, null);
        int[] buttons = {R.id.tv_service_num, R.id.tv_department_num, R.id.tv_sub_number};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent detail = started();
            assertEquals(PublicNumDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The three buttons pass isFromWho 3, 4 and 5, in button order.
            assertEquals(3 + i, detail.getIntExtra("isFromWho", 0));
            // Waits past the app's half-second guard on screen starts; without it the next click
            // would start nothing.
            Thread.sleep(600);
        }
        screen.findViewById(R.id.ll_center).performClick();
        assertEquals(SearchPNumActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void closingBeforeTheAnswerKeepsTheAppRunning() throws Exception {
        // The screen is destroyed while its request is still in flight.
        Robolectric.buildActivity(PublicNumActivity.class).setup().pause().stop().destroy();
        // Waits for the answer to arrive and be stored; the follow-up idle runs callbacks left for
        // the destroyed screen, and the test passes if none of them throws.
        assertTrue(AppRun.until(() -> FriendDao.getInstance().getFriend("20001", "10100") != null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noFollowsShowsTheEmptyViewAndServerDownSaysSo() throws Exception {
        // Once this follow row is removed, the screen is expected to find no followed numbers.
        im("follows").remove(2);
        PublicNumActivity screen = Screens.open(PublicNumActivity.class, null);
        View empty = screen.findViewById(R.id.ll_empty_data);
        assertTrue(AppRun.until(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Binds a free port and closes it at once, so the URL points at a port nothing listens on
        // and requests fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        screen = Screens.open(PublicNumActivity.class, null);
        assertTrue(AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null));
        // On failure the empty view stays INVISIBLE, unlike the VISIBLE it takes for an empty
        // answer, and a toast reports the error.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_empty_data).getVisibility());
    }
}
