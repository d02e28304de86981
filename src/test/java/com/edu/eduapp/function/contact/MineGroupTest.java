/*
 * Tests of the my-groups screen, which lists the chat rooms the logged-in student 20001 belongs
 * to, loaded from the IM server and kept in the local DB. setUp logs in before each test; tests
 * open the screen either by the header's myGroup row or directly through Screens.open with no
 * Intent, and tearDown calls Screens.closeAll after each. The tests check the listed room, the
 * join the server records for it, the chat Intent a row starts, the create and search buttons,
 * removal on DeleteGroupEvent, and the stored rooms shown when the server is unreachable.
 */
package com.edu.eduapp.function.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.event.DeleteGroupEvent;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.function.chat.invite.InviteActivity;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.search.SearchGroupActivity;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import eduserver.EduServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My groups: the rooms one is in, from the IM server into the local DB. */
@RunWith(RobolectricTestRunner.class)
public class MineGroupTest {
    private EduServer server;
    /**
     * Logged in anew for each test; the first test reaches the screen through its contacts tab.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        main = AppRun.login("20210001", "123456");
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void listsJoinsAndOpensMyGroups() throws Exception {
        main.findViewById(R.id.rb_contact).performClick();
        RecyclerView contacts = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_contact)).getView().findViewById(R.id.recyclerView);
        // The myGroup view is in the header row, so the tab must finish loading its 3 rows before
        // it can be clicked.
        assertTrue(AppRun.until(() -> contacts.getAdapter().getItemCount() == 3));
        main.findViewById(R.id.myGroup).performClick();
        // started() takes the next Intent the app launched, and Screens.open builds the screen
        // from it.
        MineGroupActivity screen = Screens.open(MineGroupActivity.class, started());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Both the adapter count and the laid-out child count are awaited, since the next line
        // reads getChildAt(0).
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertEquals("计算机2101班群", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        JsonObject room = server.data.getAsJsonObject("im").getAsJsonArray("rooms").get(0).getAsJsonObject();
        // Loading the screen leads the server to record IM id 20001 under the room's joined
        // object.
        assertTrue(AppRun.until(() -> room.has("joined") && room.getAsJsonObject("joined").has("20001")));

        list.getChildAt(0).performClick();
        Intent chat = started();
        assertEquals(MucChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat Intent carries the room's jid as userId.
        assertEquals("c2101jid", chat.getStringExtra("userId"));
        assertEquals("计算机2101班群", chat.getStringExtra("nickName"));
    }

    @Test
    public void createGroupAndSearchOpenTheirScreens() {
        // Resetting to 0 lets the right button's effect show as status 1.
        CommonPersist.initStatus(0);
        screen().findViewById(R.id.right_btn).performClick();
        assertEquals(1, CommonPersist.getStatus());
        assertEquals(InviteActivity.class.getName(), started().getComponent().getClassName());
        screen().findViewById(R.id.searchLayout).performClick();
        assertEquals(SearchGroupActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aDeletedGroupLeavesTheList() throws Exception {
        RecyclerView list = screen().findViewById(R.id.recyclerView);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1));
        // The room is removed from the local DB first; the event makes the screen reload from
        // there, and the count is checked right after post, with no wait.
        FriendDao.getInstance().deleteFriend("20001", "c2101jid");
        EventBus.getDefault().post(new DeleteGroupEvent());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void serverDownShowsTheStoredGroups() throws Exception {
        RecyclerView list = screen().findViewById(R.id.recyclerView);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1));
        // The socket binds a free port and closes at once, so requests to that URL find nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        // A second screen, opened after the URL change, fails its request, toasts net_exception
        // and still shows the one room the first screen stored.
        RecyclerView offline = screen().findViewById(R.id.recyclerView);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppRun.until(() -> app.getString(R.string.net_exception).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, offline.getAdapter().getItemCount());
    }

    /** The screen as the contacts tab opens it. */
    private static MineGroupActivity screen() {
        // A null Intent, as the contacts tab starts the screen without extras.
        return Screens.open(MineGroupActivity.class, null);
    }

    /**
     * Takes the Intent the app started most recently, or null if none.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
