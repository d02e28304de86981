/*
 * Tests the group search screen against the AppRun server with the test account signed in. setUp
 * opens SearchGroupActivity directly through Screens and tearDown calls Screens.closeAll. addRoom
 * appends rooms to the server's im.rooms JSON so that the next query sees them. Unlike the contact
 * search helper, type here only sets the text, so each test waits with AppRun.until itself.
 */
package com.edu.eduapp.function.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.contact.Screens;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.http.httpHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import eduserver.EduServer;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching my groups by name. */
@RunWith(RobolectricTestRunner.class)
public class SearchGroupTest {
    private EduServer server;
    private SearchGroupActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.login("20210001", "123456");
        screen = Screens.open(SearchGroupActivity.class, null);
        list = screen.findViewById(R.id.recyclerView);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private void type(String text) {
        ((EditText) screen.findViewById(R.id.search_edit)).setText(text);
    }

    /** A room of 20001's on the server. */
    private void addRoom(String jid, String name, int category) {
        // Each room is owned by 20001 with 20001 as its only member, and its id is the jid
        // prefixed with "r". The category is stored as given: the test below shows that a category
        // 100 room is left out of results while category 0 rooms count.
        JsonObject room = new JsonObject();
        room.addProperty("id", "r" + jid);
        room.addProperty("jid", jid);
        room.addProperty("name", name);
        room.addProperty("desc", "");
        room.addProperty("category", category);
        room.addProperty("userId", "20001");
        room.addProperty("createTime", 1725148800);
        JsonArray members = new JsonArray();
        members.add("20001");
        room.add("members", members);
        server.data.getAsJsonObject("im").getAsJsonArray("rooms").add(room);
    }

    @Test
    public void findsAGroupHighlightedAndOpensIt() throws Exception {
        type("2101");
        // getChildCount counts laid-out row views, so this waits until exactly one row is on
        // screen.
        assertTrue(AppRun.until(() -> list.getChildCount() == 1));
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("计算机2101班群", name.getText().toString());
        Spanned text = (Spanned) name.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The single highlight span covers exactly the typed text inside the group name.
        assertEquals("2101", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        list.getChildAt(0).performClick();
        // The click starts MucChatActivity with the room's jid as userId and its name as nickName.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MucChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c2101jid", chat.getStringExtra("userId"));
        assertEquals("计算机2101班群", chat.getStringExtra("nickName"));
    }

    @Test
    public void privateRoomsAreLeftOutRefreshRepeatsAndEmptyTextClears() throws Exception {
        // The category 100 room matches the text but is left out, and the category 0 room does not
        // match. That leaves one row, the group already on the server whose name contains the
        // text.
        addRoom("p1", "计算机私聊", 100);
        addRoom("g2", "羽毛球群", 0);
        type("计算机");
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1));

        // Added after the first answer, this room shows only once pull-to-refresh repeats the same
        // query, giving 2 rows.
        addRoom("g3", "计算机竞赛群", 0);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 2));

        // Empty text clears the list at once; the check does not wait.
        type("");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void serverDownClearsTheList() throws Exception {
        type("2101");
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1));
        // Port 0 binds a free port, which the try block closes again, so requests sent to it are
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        // A failed query empties the earlier results instead of keeping them.
        type("210");
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 0));
    }
}
