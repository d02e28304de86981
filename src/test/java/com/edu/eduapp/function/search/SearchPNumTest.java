/*
 * Tests the public-number search screen against the AppRun server with the test account signed in.
 * Each test opens SearchPNumActivity through Screens, either directly or with the Intent started
 * from the public-number list's search entry. It sets the box with type and waits on the list with
 * AppRun.until. Server data is extended by appending to im.publicNumbers, and an outage is
 * simulated by pointing httpHelper.URL at a local port that has been released. name reads laid-out
 * row views, so it only works on rows already on screen.
 */
package com.edu.eduapp.function.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.contact.Screens;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.chat.info.PublicNumInfoActivity;
import com.edu.eduapp.function.contact.PublicNumActivity;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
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
import org.robolectric.shadows.ShadowToast;

/** Searching all public numbers. */
@RunWith(RobolectricTestRunner.class)
public class SearchPNumTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.login("20210001", "123456");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private static SearchPNumActivity open() {
        return Screens.open(SearchPNumActivity.class, null);
    }

    private static void type(SearchPNumActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.search_edit)).setText(text);
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void findsNumbersAndOpensProfileOrChat() throws Exception {
        // Clicking ll_center on the list screen starts the search, and that Intent is passed to
        // Screens.open so the search screen starts as it would from there.
        PublicNumActivity numbers = Screens.open(PublicNumActivity.class, null);
        numbers.findViewById(R.id.ll_center).performClick();
        SearchPNumActivity screen = Screens.open(SearchPNumActivity.class, shadowOf(app).getNextStartedActivity());
        type(screen, "校园");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Both names begin with the two typed characters, so the second row's span covers [0, 2).
        assertTrue(AppRun.until(() -> list.getChildCount() == 2));
        assertEquals("校园服务中心", name(list, 0));
        assertEquals("校园新闻", name(list, 1));
        Spanned text = (Spanned) ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, text.getSpanStart(span));
        assertEquals(2, text.getSpanEnd(span));

        // Clicking row 1 opens the profile page, with that number's id as userId.
        list.getChildAt(1).performClick();
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(PublicNumInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("10102", info.getStringExtra("userId"));

        // followed and not stored here yet: the chat gets a friend made for it
        FriendDao.getInstance().deleteFriend("20001", "10100");
        Thread.sleep(600);
        list.getChildAt(0).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Friend friend = (Friend) chat.getSerializableExtra("friend");
        assertEquals("10100", friend.getUserId());
        assertEquals("校园服务中心", friend.getNickName());
        assertNull(FriendDao.getInstance().getFriend("20001", "10100"));
    }

    @Test
    public void pagesByFiftyShowsNoResultAndClears() throws Exception {
        // Sixty numbers share a prefix: a first page of 50 and, after one load-more, the remaining
        // 10.
        for (int i = 0; i < 60; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("userId", String.valueOf(20100 + i));
            n.addProperty("nickName", "测试号" + i);
            n.addProperty("mpType", 5);
            server.data.getAsJsonObject("im").getAsJsonArray("publicNumbers").add(n);
        }
        SearchPNumActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        type(screen, "测试");
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 50));
        SmartRefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 60));

        // The empty view with the not-found tip shows when nothing matches, and hides again as
        // soon as the box is cleared.
        View empty = screen.findViewById(R.id.ll_empty_data);
        type(screen, "没有这个号");
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 0 && empty.getVisibility() == View.VISIBLE));
        assertEquals(app.getString(R.string.no_search_public_number), ((TextView) screen.findViewById(R.id.Tips)).getText().toString());
        type(screen, "");
        assertEquals(View.GONE, empty.getVisibility());
        // the answer for a text no longer in the box is dropped
        type(screen, "测试");
        type(screen, "");
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void serverDownSaysSo() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            // The port is released when the try block closes, so the query fails with the
            // network-error toast and the empty view stays visible.
            httpHelper.URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        SearchPNumActivity screen = open();
        type(screen, "校园");
        assertTrue(AppRun.until(() -> app.getString(R.string.net_exception).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_empty_data).getVisibility());
    }
}
