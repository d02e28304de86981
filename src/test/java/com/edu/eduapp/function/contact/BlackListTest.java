/*
 * Robolectric tests of the black list screen reached from the contacts tab, run against the
 * EduServer that AppRun.server() returns. Each test logs in through ContactSteps.contactTab, moves
 * between screens by tapping a view, catching the Intent it starts and building that screen with
 * open, then checks the rows both on screen and in the local FriendDao, where -1 marks a
 * blacklisted follow and 2 a plain friend. Some tests first edit server.data, holding its lock as
 * ContactSteps.follow does, or point httpHelper.URL at a port where nothing listens so the next
 * request fails.
 */
package com.edu.eduapp.function.contact;

import static com.edu.eduapp.function.contact.ContactSteps.contactTab;
import static com.edu.eduapp.function.contact.ContactSteps.open;
import static com.edu.eduapp.function.contact.ContactSteps.row;
import static com.edu.eduapp.function.contact.ContactSteps.tap;
import static com.edu.eduapp.function.contact.ContactSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.event.BlackListEvent;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.util.PreferenceUtils;
import com.google.gson.JsonElement;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import eduserver.EduServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The black list, opened from the contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {
    /**
     * Set before every test; tests that seed pages or lift a block edit its data directly.
     */
    private EduServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /** Opens the black list from the contacts tab and returns its list once it has rows. */
    private static RecyclerView blackList() throws Exception {
        // Three rows are the header row plus the two seeded friends; the black list entry sits in
        // the header row, row 0.
        RecyclerView tab = contactTab("20210001", "123456", 3);
        // tap sleeps 600 ms before the click so the screen's guard on rapid starts lets the Intent
        // through; open then builds the named activity from that Intent.
        BlackListActivity screen = open(tap(row(tab, 0).findViewById(R.id.blackList)));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list fills only after the screen's request returns, so callers wait here until row 0
        // exists before reading it.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() > 0));
        return list;
    }

    @Test
    public void showsTheBlackListAndKeepsItAsLocalFriends() throws Exception {
        // The seeded data blacklists exactly one user, IM id 20004, and the screen stores him
        // locally with status -1.
        RecyclerView list = blackList();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("赵敏", text(row(list, 0), R.id.tv_name));
        assertEquals("计算机学院", text(row(list, 0), R.id.tv_information));
        assertEquals(-1, FriendDao.getInstance().getFriend("20001", "20004").getStatus());
        // the read-after-reading setting of the chat with him, off as the server has it
        assertEquals(0, PreferenceUtils.getInt(RuntimeEnvironment.getApplication(), "message_read_fire" + "20004" + "20001", -1));

        // A row opens the person's info screen keyed by the chat id, not by the login account.
        Intent info = tap(row(list, 0));
        assertEquals(BasicInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("20004", info.getStringExtra("otherImId"));
    }

    @Test
    public void aFriendIsPutOnItAndTakenOffFromHisInfo() throws Exception {
        // Row 2 of the tab is the friend with IM id 20003, who starts off the black list.
        RecyclerView tab = contactTab("20210001", "123456", 3);
        BasicInfoActivity info = open(tap(row(tab, 2)));
        TextView black = info.findViewById(R.id.btn_black);
        // The label appears only once the info screen knows his status; the click flips it to the
        // removal text after the server call.
        assertTrue(AppRun.until(() -> "加入黑名单".equals(black.getText().toString())));
        black.performClick();
        assertTrue(AppRun.until(() -> "移出黑名单".equals(black.getText().toString())));

        // The black list is opened afresh from the same tab; the new entry takes row 0, ahead of
        // the seeded one.
        RecyclerView list = ((BlackListActivity) open(tap(row(tab, 0).findViewById(R.id.blackList)))).findViewById(R.id.recyclerView);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("张伟", text(row(list, 0), R.id.tv_name));
        assertEquals(-1, FriendDao.getInstance().getFriend("20001", "20003").getStatus());

        TextView off = ((BasicInfoActivity) open(tap(row(list, 0)))).findViewById(R.id.btn_black);
        assertTrue(AppRun.until(() -> "移出黑名单".equals(off.getText().toString())));
        off.performClick();
        // The same list instance drops back to one row, so removing someone from his info screen
        // refreshes the open black list in place.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1 && "赵敏".equals(text(row(list, 0), R.id.tv_name))));
        // a friend again, as he was
        assertEquals(2, FriendDao.getInstance().getFriend("20001", "20003").getStatus());
    }

    @Test
    public void loadsMorePagesOfFifteen() throws Exception {
        // i runs from 10 to 25, so 16 extra users with IM ids 30010 to 30025 are blacklisted; with
        // the seeded one that makes 17, which at 15 a page gives pages of 15, 2 and 0.
        for (int i = 10; i < 26; i++) {
            ContactSteps.account(server, "202199" + i, "同学" + i, "300" + i);
            ContactSteps.follow(server, "20001", "300" + i, -1);
        }
        RecyclerView list = blackList();
        assertEquals(15, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = list.getRootView().findViewById(R.id.refresh_layout);
        // Scrolling to index 14, the last row of the first page, lays it out so a load-more has a
        // bottom to start from.
        row(list, 14);
        // a pull that fails asks for the same page on the next one
        ContactSteps.serverDown();
        assertEquals("服务器连接异常！", ContactSteps.toastAfter(() -> {
            refresh.autoLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }));
        // Pointing back at the live server lets the retry reach the same second page.
        httpHelper.URL = server.url();
        // Idling lets the failed load finish; otherwise autoLoadMore would not start again and
        // would return false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(refresh.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 15 + 2 = 17 rows, with the user whose IM id is 30025 last at index 16, which shows the
        // failed page was asked for again rather than skipped.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 17));
        assertEquals("同学25", text(row(list, 16), R.id.tv_name));
        assertEquals(-1, FriendDao.getInstance().getFriend("20001", "30025").getStatus());
        // the third page is empty: the footer says so and offers no more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(refresh.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View noMore = refresh.findViewById(R.id.status);
        assertTrue(AppRun.until(() -> noMore.getVisibility() == View.VISIBLE));
        // Once the empty page marks the end, autoLoadMore refuses to start, and the count stays at
        // 17.
        assertFalse(refresh.autoLoadMore());
        assertEquals(17, list.getAdapter().getItemCount());
    }

    @Test
    public void reloadsOnItsEventAndShowsAnEmptyList() throws Exception {
        RecyclerView list = blackList();
        // The lock guards data that the server reads while answering; setting status 2 turns 20004
        // back into a plain friend on the server only.
        synchronized (server) {
            for (JsonElement f : server.data.getAsJsonObject("im").getAsJsonArray("follows")) {
                if (f.getAsJsonObject().get("toUserId").getAsString().equals("20004")) {
                    f.getAsJsonObject().addProperty("status", 2);
                }
            }
        }
        // The event makes the screen reload; with no one blocked, the adapter holds a single tip
        // row, which is why the count is 1 and not 0.
        EventBus.getDefault().post(new BlackListEvent());
        assertTrue(AppRun.until(() -> row(list, 0).findViewById(R.id.Tips) != null
                && text(row(list, 0), R.id.Tips).equals(ContactSteps.string(R.string.no_black_list))));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void serverDownGivesAToast() throws Exception {
        RecyclerView tab = contactTab("20210001", "123456", 3);
        // The Intent is taken while the server is up, so the tab loads normally and only the black
        // list's own request fails.
        Intent intent = tap(row(tab, 0).findViewById(R.id.blackList));
        ContactSteps.serverDown();
        assertEquals("服务器连接异常！", ContactSteps.toastAfter(() -> {
            try {
                // Opening runs inside the action because the toast comes from the screen's first
                // load; the checked exception is wrapped because Runnable cannot throw it.
                open(intent);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }));
    }
}
