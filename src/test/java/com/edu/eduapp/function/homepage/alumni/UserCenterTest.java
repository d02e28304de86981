/*
 * Tests an alumnus's page, a header row followed by that person's posts, as seen by 20210001. Each
 * test opens the page through a helper that waits for the header and then drives taps on row views
 * through a shared tap helper that gets past the click guards. The checks read the server's JSON
 * data to confirm side effects such as follows, chat rooms and recorded pairs. The tests cover
 * another user's page with add-friend and private chat, the own page, a friend with chat turned
 * off, a user without a profile, a server that cannot be reached, paging of posts, and reloading
 * one post after an event.
 */
package com.edu.eduapp.function.homepage.alumni;

import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.alumni;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.rowText;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.tap;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.event.RefreshDyEvent;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import eduserver.EduServer;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An alumnus's page (UserCenterActivity), seen by 20210001 (IM 20001). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.login("20210001", "123456");
        app = RuntimeEnvironment.getApplication();
        // The loop body is empty because it only discards intents until none are left, so later
        // getNextStartedActivity calls return only what the test itself starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens login started
        }
        // the profile the alumni tab caches
        UserSPUtil.putString(app, "alumniName", "明明");
    }

    /** The page as a post's avatar opens it, once its header is there. */
    private UserCenterActivity open(String userId) throws InterruptedException {
        Intent intent = new Intent(app, UserCenterActivity.class).putExtra("userId", userId);
        UserCenterActivity screen = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The wait is not asserted, so the helper still returns the screen when the list stays
        // empty, as it does when the server is down.
        AppRun.until(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        return screen;
    }

    /**
     * Expects the row at that position to be bound, otherwise the view holder is null and the call
     * throws.
     */
    private static View row(UserCenterActivity screen, int position, int id) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A tap on a row's view, past the tap guards (debounced clicks, one screen start per 500 ms). */
    private static void tapRow(UserCenterActivity screen, int position, int id) throws InterruptedException {
        tap(row(screen, position, id));
    }

    /**
     * Counts adapter items, header row included.
     */
    private static int rows(UserCenterActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void othersPageThenAddFriendAndPrivateChat() throws Exception {
        UserCenterActivity screen = open("20210004");
        assertEquals(app.getString(R.string.edu_alumni_user_homepage), text(screen, R.id.title));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.img_right2).getVisibility());
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals("晨晨", rowText(list, 0, R.id.userName));
        assertEquals("全部动态（1）", rowText(list, 0, R.id.allInfo));
        // Header plus the single post.
        assertEquals(2, rows(screen));
        assertEquals("毕业十年，回母校看看", rowText(list, 1, R.id.content));
        assertEquals("图书馆", rowText(list, 1, R.id.location));
        assertEquals("校园生活", rowText(list, 1, R.id.label));

        // the post's place opens on the map
        tapRow(screen, 1, R.id.location);
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(LocationMapActivity.class.getName(), map.getComponent().getClassName());
        // Coordinates are compared within 1e-9.
        assertEquals(30.2741, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.1551, map.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("文一路1号", map.getStringExtra("addressDetail"));

        // not yet friends (IM 20005): the request goes out with a greeting
        tapRow(screen, 0, R.id.addFriend);
        assertTrue(AppRun.until(() -> app.getString(R.string.say_hello_success).equals(ShadowToast.getTextOfLatestToast())));
        // The greeting leaves a follow record from IM 20001 to IM 20005 with status 1.
        assertEquals(1, follow("20001", "20005").get("status").getAsInt());

        // private chat: a room of the two on the IM server, recorded for the pair, then the group chat opens
        tapRow(screen, 0, R.id.chat);
        // A room has to be created first, so the chat intent is waited for instead of read at
        // once.
        Intent chat = AppRun.nextStarted(0, 10000);
        assertEquals(MucChatActivity.class.getName(), chat.getComponent().getClassName());
        String jid = chat.getStringExtra("userId");
        JsonObject room = imRoom(jid);
        // The room on the IM server holds exactly the two IM ids.
        assertEquals("[\"20001\",\"20005\"]", room.get("members").toString());
        assertEquals(room.get("name").getAsString(), chat.getStringExtra("nickName"));
        // The chat's nickName extra carries the room name, which embeds JSON naming the other
        // user.
        assertTrue(chat.getStringExtra("nickName").contains("\"tousername\":\"晨晨\""));
        // The first recorded room pair lists the viewer as userOne and the page's owner as
        // userTwo.
        JsonObject pair = alumni(server).getAsJsonArray("rooms").get(0).getAsJsonObject();
        assertEquals("20210001", pair.get("userOne").getAsString());
        assertEquals("20210004", pair.get("userTwo").getAsString());

        // next time the room is known: the chat opens at once
        UserCenterActivity again = open("20210004");
        tapRow(again, 0, R.id.chat);
        // This time the intent is read straight away, because the known room needs no round trip.
        Intent direct = shadowOf(app).getNextStartedActivity();
        assertEquals(jid, direct.getStringExtra("userId"));
        // The IM server still holds two rooms after this tap, so the second chat tap created no
        // room.
        assertEquals(2, server.data.getAsJsonObject("im").getAsJsonArray("rooms").size());
    }

    /**
     * Scans the IM follow list in order and returns the first entry matching both ids. It throws
     * AssertionError when no entry matches, so a missing follow fails the test instead of
     * returning null.
     */
    private JsonObject follow(String from, String to) {
        for (JsonElement e : server.data.getAsJsonObject("im").getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(from) && f.get("toUserId").getAsString().equals(to)) {
                return f;
            }
        }
        throw new AssertionError("no follow " + from + " -> " + to);
    }

    /**
     * Looks up the IM room by jid and fails the test when there is none.
     */
    private JsonObject imRoom(String jid) {
        for (JsonElement e : server.data.getAsJsonObject("im").getAsJsonArray("rooms")) {
            if (e.getAsJsonObject().get("jid").getAsString().equals(jid)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no room " + jid);
    }

    @Test
    public void ownPageFriendNoChatUnknownAndServerDown() throws Exception {
        // one's own page (as the "my" tab opens it): no add or chat, no posts yet, the profile button
        UserCenterActivity own = open("20210001");
        assertEquals(app.getString(R.string.edu_my_alumni_circle), text(own, R.id.title));
        // The only row is the header, because 20210001 has no posts.
        assertEquals(1, rows(own));
        assertEquals(View.GONE, row(own, 0, R.id.addFriend).getVisibility());
        assertEquals(View.GONE, row(own, 0, R.id.chat).getVisibility());
        // Lets a second pass before tapping the title-bar button so the click guard accepts the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        own.findViewById(R.id.img_right2).performClick();
        assertEquals(AlumniInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // 阿伟 (IM 20003) is a friend already; with private messages off there is no chat button
        AlumniPostSteps.alumni(server).getAsJsonArray("profiles").get(1).getAsJsonObject().addProperty("isMessage", 0);
        UserCenterActivity friend = open("20210002");
        assertEquals(View.GONE, row(friend, 0, R.id.chat).getVisibility());
        // Only the first three characters of the post text are compared.
        assertEquals("好怀念", rowText(friend.findViewById(R.id.recyclerview), 1, R.id.content).substring(0, 3));
        tapRow(friend, 0, R.id.addFriend);
        // Add-friend on someone who is already a friend only says so.
        assertTrue(AppRun.until(() -> app.getString(R.string.edu_alumni_is_friends).equals(ShadowToast.getTextOfLatestToast())));

        // someone without an alumni profile, then the server down
        open("20210003");
        assertTrue(AppRun.until(() -> "该用户未开通校友圈".equals(ShadowToast.getTextOfLatestToast())));
        // Binds a free port and closes it straight away, so the base URL points at a port with
        // nothing listening and every request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        UserCenterActivity down = open("20210004");
        assertTrue(AppRun.until(() -> "服务器连接异常！".equals(ShadowToast.getTextOfLatestToast())));
        // The failed load leaves the list with no rows, not even the header.
        assertEquals(0, rows(down));
    }

    @Test
    public void pagesThePostsUntilNoMoreAndRefreshesOne() throws Exception {
        // Adds 12 copies of the first post with ids 3 to 14 and texts "第1条" to "第12条", giving 13
        // posts in all.
        for (int i = 0; i < 12; i++) {
            JsonObject post = AlumniPostSteps.posts(server).get(0).deepCopy();
            post.addProperty("id", 3 + i);
            post.addProperty("content", "第" + (i + 1) + "条");
            alumni(server).getAsJsonArray("posts").add(post);
        }
        UserCenterActivity screen = open("20210004");
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = screen.findViewById(R.id.smartRefresh);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The first load shows one header and ten posts, which is 11 rows, newest first, so row 1
        // holds id 14, "第12条".
        assertEquals(11, rows(screen));
        assertEquals("第12条", rowText(list, 1, R.id.content));
        // Scrolls to the last row so the footer is reachable before loading more.
        list.scrollToPosition(10);
        assertTrue(AppRun.until(() -> list.findViewHolderForAdapterPosition(10) != null));
        AlumniPostSteps.loadMore(refresh);
        // The second page brings the other 3 posts, so the list has 1 + 13 = 14 rows.
        assertTrue(AppRun.until(() -> rows(screen) == 14));
        // the next page is empty: the footer says so and offers no more
        AlumniPostSteps.loadMore(refresh);
        View noMore = refresh.findViewById(R.id.status);
        assertTrue(AppRun.until(() -> noMore.getVisibility() == View.VISIBLE));
        // After an empty page the layout stops loading more by itself.
        assertFalse(refresh.autoLoadMore());
        assertEquals(14, rows(screen));

        // a post changed elsewhere (praised): its counts reload
        JsonObject praise = new JsonObject();
        // actionId 14 is the newest copy, the one shown at row 1.
        praise.addProperty("actionId", 14);
        praise.addProperty("userId", "20210001");
        alumni(server).getAsJsonArray("praises").add(praise);
        // The event names that post, so the page reloads its counts from the server and picks up
        // the added praise.
        EventBus.getDefault().post(new RefreshDyEvent(14));
        list.scrollToPosition(1);
        assertTrue(AppRun.until(() -> "1".equals(rowText(list, 1, R.id.praiseNum))));
    }
}
