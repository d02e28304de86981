/*
 * Drives the contact search screen in Robolectric against the EduServer returned by
 * AppRun.server(). Each test reaches the screen from the contacts tab through openSearch, which
 * sets the screen and list fields that type and the assertions then read, so openSearch must run
 * before type. type sets the search box and waits on the adapter's row count, so every query check
 * waits for the asynchronous answer before rows are read. ContactSteps.serverDown makes requests
 * fail, and setting httpHelper.URL back to server.url() undoes it.
 */
package com.edu.eduapp.function.search;

import static com.edu.eduapp.function.contact.ContactSteps.contactTab;
import static com.edu.eduapp.function.contact.ContactSteps.open;
import static com.edu.eduapp.function.contact.ContactSteps.row;
import static com.edu.eduapp.function.contact.ContactSteps.string;
import static com.edu.eduapp.function.contact.ContactSteps.tap;
import static com.edu.eduapp.function.contact.ContactSteps.text;
import static com.edu.eduapp.function.contact.ContactSteps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.contact.ContactSteps;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import eduserver.EduServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching people by name from the contacts tab, and opening a chat with one. */
@RunWith(RobolectricTestRunner.class)
public class SearchContactTest {
    /**
     * Server from AppRun.server(); the paging test adds accounts to it and reads its url() to
     * restore httpHelper.URL after an outage.
     */
    private EduServer server;
    /**
     * Set by openSearch and null until it runs.
     */
    private SearchContactActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /** Opens the search from the contacts tab's search row. */
    private void openSearch() throws Exception {
        // Row 0 of the contacts tab holds the search row. tap on its searchLayout returns the
        // started Intent, and open turns that Intent into the running SearchContactActivity.
        RecyclerView tab = contactTab("20210001", "123456", 3);
        screen = open(tap(row(tab, 0).findViewById(R.id.searchLayout)));
        list = screen.findViewById(R.id.recyclerView);
    }

    /** Types the text into the search box and waits until the list shows rows rows. */
    private void type(String text, int rows) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.search_edit)).setText(text);
        // The count includes any tip row, so 1 can mean a single hit or the no-result row.
        // assertTrue fails the test if AppRun.until reports that the count never matched.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == rows));
    }

    @Test
    public void findsPeopleAndOpensAChatWithOne() throws Exception {
        openSearch();
        // One character matches a single person, and the highlight must cover only that leading
        // character: one span over [0, 1).
        type("陈", 1);
        TextView name = row(list, 0).findViewById(R.id.tv_name);
        assertEquals("陈晨", name.getText().toString());
        Spanned shown = (Spanned) name.getText();
        ForegroundColorSpan[] marks = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(0, shown.getSpanStart(marks[0]));
        assertEquals(1, shown.getSpanEnd(marks[0]));

        // The chat Intent's Friend carries the match's IM id. FriendDao then holds a row under
        // owner 20001 with the same nickname, so the tap leaves the contact stored locally.
        Intent chat = tap(row(list, 0));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20005", ((Friend) chat.getSerializableExtra("friend")).getUserId());
        Friend stored = FriendDao.getInstance().getFriend("20001", "20005");
        assertEquals("陈晨", stored.getNickName());
    }

    @Test
    public void noResultRowAndMorePages() throws Exception {
        // Adds 25 accounts (i = 10 to 34) that share a name prefix: a first page of 20 and a
        // second page of 5.
        for (int i = 10; i < 35; i++) {
            ContactSteps.account(server, "202199" + i, "同名" + i, "300" + i);
        }
        openSearch();
        // A text that matches nobody still yields one row, the no-result tip.
        type("无此人", 1);
        assertEquals(string(R.string.edu_no_search_result), text(row(list, 0), R.id.Tips));
        // Clearing the box takes the list to zero rows, with no tip row.
        type("", 0);

        type("同名", 20);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
        // The first page has to reach row 19, its twentieth and last row.
        row(list, 19);
        // a pull that fails asks for the same page on the next one
        ContactSteps.serverDown();
        // With the server down, the load-more pull shows the connection-error toast. Idling the
        // main looper for 2 seconds lets the pull and its callback finish inside toastAfter.
        assertEquals("服务器连接异常！", toastAfter(() -> {
            refresh.autoLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }));
        // Restores the server address. The next pull must ask again for the page that failed, and
        // the count of 25 with the last account at row 24 confirms that nothing was skipped.
        httpHelper.URL = server.url();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(refresh.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 20 + 5 = 25 rows, the last being the i = 34 account.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 25));
        assertEquals("同名34", text(row(list, 24), R.id.tv_name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A pull past the last page toasts no-more-data. After that the footer's status view is
        // visible and autoLoadMore returns false.
        assertEquals(string(R.string.edu_no_more_data), toastAfter(() -> {
            refresh.autoLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, refresh.findViewById(R.id.status).getVisibility());
        assertFalse(refresh.autoLoadMore());
        // a new text pages again
        type("同", 20);
        assertTrue(refresh.autoLoadMore());
    }

    @Test
    public void refusesOneselfAndPeopleWithoutAChatAccount() throws Exception {
        // Adds a second account that matches the query, with null as the last argument. Row 0 is
        // refused with the not-self toast and row 1 with the IM-error toast, and neither tap
        // starts an activity.
        ContactSteps.account(server, "20219999", "李明明", null);
        openSearch();
        type("李明", 2);
        assertEquals(string(R.string.edu_not_self_chat), toastAfter(() -> row(list, 0).performClick()));
        assertEquals(string(R.string.edu_im_error), toastAfter(() -> row(list, 1).performClick()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serverDownGivesAToast() throws Exception {
        openSearch();
        ContactSteps.serverDown();
        // The server is down before the first query, so typing gives only the connection toast and
        // the list stays empty.
        assertEquals("服务器连接异常！", toastAfter(() -> ((EditText) screen.findViewById(R.id.search_edit)).setText("陈")));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
