/*
 * Drives the card-sending screens (SendCardActivity, the SendCardDeptActivity tree levels and
 * SendCardSearchActivity) against EduServer, and catches the result on the EventBus. The test
 * registers itself in setUp, and onCard keeps the SendCardEvent that is posted when a card goes
 * out. Rows are found by adapter position with row and tapped with tap. Outcomes are read from the
 * event, from whether the screens finish and from toasts. The failure cases check that no event
 * arrives and that the screens stay open. Unregistering in tearDown keeps a test's subscriber from
 * outliving it.
 */
package com.edu.eduapp.function.chat.sendcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.adapter.SendCardDepartAdapter;
import com.edu.eduapp.base.custom.SearchEditText;
import com.edu.eduapp.event.SendCardEvent;
import com.edu.eduapp.function.chat.invite.InviteSteps;
import com.edu.eduapp.http.httpHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import eduserver.EduServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.IntPredicate;

/** Send a contact card: pick a person in the organisation tree or by search; the card goes out as SendCardEvent. */
@RunWith(RobolectricTestRunner.class)
public class SendCardTest {
    private EduServer server;
    /**
     * Stays null until a card is posted. JUnit builds a new instance for each test, so null means
     * nothing was sent in that test.
     */
    private SendCardEvent sent;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so tests poll sent with AppRun.until instead of reading it
     * right after the click.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCard(SendCardEvent event) {
        sent = event;
    }

    @Test
    public void picksAPersonInTheDepartmentTreeAndSendsHisCard() throws Exception {
        AppRun.login("T1001", "654321");
        SendCardActivity entry = Robolectric.buildActivity(SendCardActivity.class).setup().get();
        RecyclerView types = entry.findViewById(R.id.recyclerView);
        // the teacher's organisation types (dept, colleague, classes), the friends' title, his friend
        assertTrue(AppRun.until(() -> types.getAdapter().getItemCount() == 5));
        // the friend first; a pick further down replaces him (one card only)
        tap(types, 4);
        // Picking the friend at position 4 makes the send button count one card.
        assertEquals(entry.getString(R.string.send_tag, 1), ((Button) entry.findViewById(R.id.btn_commit)).getText().toString());
        tap(types, 0);
        // Tapping position 0 starts the tree with type "dept". The test builds each started level
        // itself from the intent the app started.
        Intent top = AppRun.nextStarted(0, 1000);
        assertEquals("dept", top.getStringExtra("type"));
        SendCardDeptActivity level1 = Robolectric.buildActivity(SendCardDeptActivity.class, top).setup().get();
        // row() returns the position of 计算机学院, and tapping it starts the next tree level.
        tap(level1.findViewById(R.id.recyclerView), row(level1, "计算机学院"));
        SendCardDeptActivity level2 = Robolectric.buildActivity(SendCardDeptActivity.class, AppRun.nextStarted(0, 1000)).setup().get();
        tap(level2.findViewById(R.id.recyclerView), row(level2, "刘强"));
        Button send = level2.findViewById(R.id.btn_commit);
        assertEquals(level2.getString(R.string.send_tag, 1), send.getText().toString());

        // Sending from the deepest level posts his im id, name and roles JSON ("reoleName" is the
        // key as the roles JSON spells it), and it finishes all three screens.
        send.performClick();
        assertTrue(AppRun.until(() -> sent != null));
        assertEquals("20006", sent.getImId());
        assertEquals("刘强", sent.getName());
        assertEquals("教师", JsonParser.parseString(sent.getRoles()).getAsJsonArray().get(0).getAsJsonObject().get("reoleName").getAsString());
        assertTrue(entry.isFinishing() && level1.isFinishing() && level2.isFinishing());
    }

    @Test
    public void searchesAndPicks() throws Exception {
        AppRun.login("20210001", "123456");
        SendCardActivity entry = Robolectric.buildActivity(SendCardActivity.class).setup().get();
        entry.findViewById(R.id.ll_center).performClick();
        SendCardSearchActivity search = Robolectric.buildActivity(SendCardSearchActivity.class, AppRun.nextStarted(0, 1000)).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        EditText box = ((SearchEditText) search.findViewById(R.id.searchText)).getEditText();

        box.setText("无此人");
        // No match gives a single row of view type 2000. The match for 王 further down is a single
        // row of type 1000, which is 王芳 (20002).
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) == 2000));
        box.setText("王");
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) == 1000));
        // Picking in the search list and committing there also closes the entry screen.
        tap(list, 0);
        search.findViewById(R.id.btn_commit).performClick();
        assertTrue(AppRun.until(() -> sent != null));
        assertEquals("20002", sent.getImId());
        assertEquals("王芳", sent.getName());
        assertTrue(search.isFinishing() && entry.isFinishing());
    }

    /** A failed pull-up asks for its page (张19 on page 2) again; after the last page a new search loads more. */
    @Test
    public void searchRetriesAFailedPageAndPagesANewSearch() throws Exception {
        InviteSteps.namesakes(server);
        AppRun.login("20210001", "123456");
        // The search screen is built without an intent; only the refresh layout and search box are
        // used.
        SendCardSearchActivity search = Robolectric.buildActivity(SendCardSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        SmartRefreshLayout more = search.findViewById(R.id.refresh_layout);
        EditText box = ((SearchEditText) search.findViewById(R.id.searchText)).getEditText();
        box.setText("张");
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 20));
        InviteSteps.pullUpFailingOnce(server, more, list);
        assertTrue(InviteSteps.pullUp(more));
        // On this screen the end of data shows as the layout's status view becoming visible, not
        // as a toast.
        assertTrue(AppRun.until(() -> more.findViewById(R.id.status).getVisibility() == View.VISIBLE));
        box.setText("张伟");
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(InviteSteps.pullUp(more));
    }

    @Test
    public void sendsNothingWithoutAPickOrWhenTheCardCannotBeHad() throws Exception {
        // a staff member of 教务处 without an IM account: his row cannot be picked
        JsonObject noIm = JsonParser.parseString("{\"account\":\"T1009\",\"name\":\"周平\",\"im\":\"\",\"userId\":\"1009\","
                + "\"keyId\":\"kT1009\",\"identity\":\"TEACHER\",\"deptCode\":\"D02\",\"roles\":[]}").getAsJsonObject();
        // 周平 has an empty im value, so tapping his row leaves nothing picked and the commit
        // toasts.
        server.data.getAsJsonArray("accounts").add(noIm);
        AppRun.login("T1001", "654321");
        SendCardActivity entry = Robolectric.buildActivity(SendCardActivity.class).setup().get();
        Intent intent = new Intent(entry, SendCardDeptActivity.class).putExtra("type", "dept").putExtra("title", "教务处").putExtra("code", "D02");
        SendCardDeptActivity level = Robolectric.buildActivity(SendCardDeptActivity.class, intent).setup().get();
        tap(level.findViewById(R.id.recyclerView), row(level, "周平"));
        assertEquals("请选择要发送的名片", toastAfter(() -> level.findViewById(R.id.btn_commit).performClick()));

        // the server is down when the card is asked for: a toast, and the picker stays
        SendCardActivity.selectCard.add("20006");
        httpHelper.URL = "http://127.0.0.1:9/";
        assertEquals("服务器连接异常！", toastAfter(() -> level.findViewById(R.id.btn_commit).performClick()));
        assertNull(sent);
        assertFalse(level.isFinishing() || entry.isFinishing());
    }

    /** The position of the row of that department or person on a tree level, once it has loaded. */
    private static int row(SendCardDeptActivity level, String name) throws InterruptedException {
        RecyclerView list = level.findViewById(R.id.recyclerView);
        SendCardDepartAdapter adapter = (SendCardDepartAdapter) list.getAdapter();
        // A tree level mixes people (matched on getName) and departments (matched on getDepeName),
        // so either name can identify a row.
        IntPredicate named = i -> name.equals(adapter.getItem(i).getName()) || name.equals(adapter.getItem(i).getDepeName());
        int[] found = {-1};
        // Returns the first matching position. If the list never holds the name, the assertion
        // fails, so -1 is never returned.
        assertTrue(AppRun.until(() -> {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (named.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    private static void tap(RecyclerView list, int position) throws InterruptedException {
        // Waits until the row at that position has a laid-out view holder, because the adapter
        // fills in asynchronously.
        assertTrue(AppRun.until(() -> list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling afterwards runs the effects of the click, such as a started intent or new button
        // text, before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toastAfter(Runnable action) throws InterruptedException {
        // Resetting first keeps an older toast from satisfying the wait.
        ShadowToast.reset();
        action.run();
        AppRun.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anUnknownCardTypeLoadsNothing() throws Exception {
        AppRun.login("T1001", "654321");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SendCardDeptActivity.class)
                .putExtra("type", "unknown").putExtra("title", "?").putExtra("code", "");
        SendCardDeptActivity level = Robolectric.buildActivity(SendCardDeptActivity.class, intent).setup().get();
        // The sleep gives any background request time to finish, and idle() then delivers whatever
        // it posted; neither rows nor a toast may result.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) level.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());
    }
}
