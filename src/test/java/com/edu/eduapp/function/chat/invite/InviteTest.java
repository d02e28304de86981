/*
 * Drives the group invite picker (InviteActivity) and its search screen (InviteSearchActivity)
 * under Robolectric against the in-process EduServer, and checks the result in the server's stored
 * data as well as on screen. Each test logs in, opens the picker through openPicker, finds rows
 * with InviteSteps.row and taps the commit button. The outcome is then read from a toast, from
 * members(server, "r2101") or from the type 916 messages addressed to the owner. Owner logins add
 * people directly, while a member with the consent flag set sends the owner a request with a
 * reason. Empty or oversized selections and a non-member login are refused.
 */
package com.edu.eduapp.function.chat.invite;

import static com.edu.eduapp.function.chat.invite.InviteSteps.members;
import static com.edu.eduapp.function.chat.invite.InviteSteps.namesakes;
import static com.edu.eduapp.function.chat.invite.InviteSteps.next;
import static com.edu.eduapp.function.chat.invite.InviteSteps.pullUp;
import static com.edu.eduapp.function.chat.invite.InviteSteps.row;
import static com.edu.eduapp.function.chat.invite.InviteSteps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.base.custom.SearchEditText;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.dialog.InviteReasonDialog;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.util.PreferenceUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Inviting people into group r2101 (jid c2101jid, owner 王芳 20002, members 20002 and 20001), as
 * the group chat screen opens it: InviteActivity with status 2 and the group's extras, and its
 * search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The tests seed extra accounts into server.data or read its rooms and messages directly,
        // so they share this one object with the helpers.
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Sets status 2 in CommonPersist before the activity is built, so it is already in place when
     * setup() runs onCreate. The three extras name group r2101, its jid and owner 20002, which are
     * the values that members() and requests() check against.
     */
    private InviteActivity openPicker() {
        CommonPersist.initStatus(2);
        Intent intent = new Intent(app, InviteActivity.class).putExtra("roomId", "r2101")
                .putExtra("roomJid", "c2101jid").putExtra("roomCreator", "20002");
        return Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
    }

    /**
     * Opens the search screen by tapping the picker's centre bar, then checks that all three group
     * extras reached it unchanged. Typing the name starts the search; the results load
     * asynchronously, so callers wait for them with row().
     */
    private InviteSearchActivity search(InviteActivity picker, String name) throws InterruptedException {
        picker.findViewById(R.id.ll_center).performClick();
        InviteSearchActivity search = next(InviteSearchActivity.class);
        assertEquals("r2101", search.getIntent().getStringExtra("roomId"));
        assertEquals("c2101jid", search.getIntent().getStringExtra("roomJid"));
        assertEquals("20002", search.getIntent().getStringExtra("roomCreator"));
        ((SearchEditText) search.findViewById(R.id.searchText)).getEditText().setText(name);
        return search;
    }

    /**
     * A disabled left checkbox marks a person who cannot be picked; the tests expect this for
     * people who are already in the group.
     */
    private static boolean enabled(View row) {
        return ((CheckBox) row.findViewById(R.id.cb_select_left)).isEnabled();
    }

    @Test
    public void ownerInvitesFromOrganisation() throws Exception {
        AppRun.login("T1001", "654321");
        InviteActivity picker = openPicker();
        // 李明 is already a member: his row is disabled, and the click below must not count towards
        // the selection.
        View member = row(picker, "李明");
        assertFalse(enabled(member));
        member.performClick();
        // The nextDept arrow on a row opens a deeper InviteActivity level rather than selecting
        // the row.
        row(picker, "我的同事").findViewById(R.id.nextDept).performClick();
        InviteActivity colleagues = next(InviteActivity.class);
        assertEquals("r2101", colleagues.getIntent().getStringExtra("roomId"));
        row(colleagues, "刘强").performClick();
        // The count shows 1 after picking only 刘强, which proves that the earlier tap on the
        // disabled member added nothing.
        assertEquals("确定(1)", ((Button) colleagues.findViewById(R.id.btn_commit)).getText().toString());

        // Committing from the deeper level adds 20006 after the existing members and finishes both
        // levels, so a single commit closes the whole picker stack.
        assertEquals(app.getString(R.string.invite_success), toastAfter(colleagues.findViewById(R.id.btn_commit)));
        assertEquals(List.of("20002", "20001", "20006"), members(server, "r2101"));
        assertTrue(picker.isFinishing() && colleagues.isFinishing());
    }

    @Test
    public void ownerInvitesSearchedPerson() throws Exception {
        AppRun.login("T1001", "654321");
        InviteActivity picker = openPicker();
        // Waits for the picker's own list to load before the search screen is opened.
        row(picker, "李明");
        InviteSearchActivity search = search(picker, "李明");
        // Existing members are disabled in search results too, not only in the organisation list.
        assertFalse(enabled(row(search, "李明")));
        // Changing the text reruns the search; 张伟 turns out to be 20003, as the members check
        // below shows.
        search.searchEditText.getEditText().setText("张伟");
        row(search, "张伟").performClick();

        assertEquals(app.getString(R.string.invite_success), toastAfter(search.findViewById(R.id.btn_commit)));
        assertEquals(List.of("20002", "20001", "20003"), members(server, "r2101"));
        assertTrue(picker.isFinishing() && search.isFinishing());
    }

    /** A new search after clearing the text can load more again (a pull-up starts loading). */
    @Test
    public void searchPagesAgainAfterClearing() throws Exception {
        // Clearing the text and typing the same query again must reset paging. autoLoadMore only
        // returns true while the layout may start another load.
        AppRun.login("20210001", "123456");
        InviteSearchActivity search = search(openPicker(), "张伟");
        row(search, "张伟");
        search.searchEditText.getEditText().setText("");
        search.searchEditText.getEditText().setText("张伟");
        row(search, "张伟");
        assertTrue(search.mRefreshLayout.autoLoadMore());
    }

    /** A failed pull-up asks for its page (张19 on page 2) again; after the last page a new search loads more. */
    @Test
    public void searchRetriesAFailedPageAndPagesANewSearch() throws Exception {
        // The added 张0 to 张19 plus 张伟 give 21 matches for 张, so page one fills with 20 rows and
        // 张19 is left for page two.
        namesakes(server);
        AppRun.login("20210001", "123456");
        InviteSearchActivity search = search(openPicker(), "张");
        RecyclerView list = search.findViewById(R.id.recyclerView);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 20));
        // A failed page must not be skipped: after the failing pull, the next pull brings the
        // count from 20 to 21.
        InviteSteps.pullUpFailingOnce(server, search.mRefreshLayout, list);
        // One more pull still starts, but it finds nothing and ends with the no-more-data toast.
        assertTrue(pullUp(search.mRefreshLayout));
        assertTrue(AppRun.until(() -> app.getString(R.string.edu_no_more_data).equals(ShadowToast.getTextOfLatestToast())));
        // A new query must clear the end-of-data state, so a pull-up on its single result is
        // allowed to start again.
        search.searchEditText.getEditText().setText("张伟");
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(pullUp(search.mRefreshLayout));
    }

    /** Fills in the reason dialog the commit opens (after trying it empty). */
    private void askOwner(FragmentActivity screen) throws InterruptedException {
        screen.findViewById(R.id.btn_commit).performClick();
        // Lets the fragment transaction that shows the dialog run, so findFragmentByTag can see
        // it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        InviteReasonDialog dialog = (InviteReasonDialog) screen.getSupportFragmentManager().findFragmentByTag("invite_activity");
        assertNotNull(dialog);
        // Confirming with an empty reason only raises a toast and sends nothing; the reason is
        // filled in only after that.
        assertEquals(app.getString(R.string.please_input_reason), toastAfter(dialog.getView().findViewById(R.id.define)));
        ((EditText) dialog.getView().findViewById(R.id.et_reason)).setText("一起准备比赛");
        dialog.getView().findViewById(R.id.define).performClick();
    }

    /** The 916 requests to the owner the server keeps, as their contents. */
    private List<JSONObject> requests() {
        List<JSONObject> requests = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonObject("im").getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            // Only messages to owner 20002 of type 916 count. Each one must come from 20001, the
            // member who is logged in.
            if (m.get("to").getAsString().equals("20002") && m.getAsJsonObject("message").get("type").getAsInt() == 916) {
                assertEquals("20001", m.get("from").getAsString());
                // objectId holds the request as a JSON string, which is parsed to read userIds,
                // roomJid and reason.
                requests.add(JSONObject.parseObject(m.getAsJsonObject("message").get("objectId").getAsString()));
            }
        }
        return requests;
    }

    /** 李明 is no owner, and the group wants the owner's consent: he asks the owner instead. */
    @Test
    public void memberAsksOwnerWhenConsentNeeded() throws Exception {
        AppRun.login("20210001", "123456");
        // The preference key is the flag name followed by the room jid. Setting it before the
        // picker opens makes a non-owner's commit go through the reason dialog instead of
        // inviting.
        PreferenceUtils.putBoolean(app, "is_need_owner_allow_normal_invite_friend" + "c2101jid", true);
        InviteActivity picker = openPicker();
        row(picker, "张伟").performClick();
        askOwner(picker);
        // Polls because the request reaches the server asynchronously.
        assertTrue(AppRun.until(() -> requests().size() == 1));
        JSONObject request = requests().get(0);
        assertEquals("20003", request.getString("userIds"));
        assertEquals("c2101jid", request.getString("roomJid"));
        assertEquals("一起准备比赛", request.getString("reason"));
        // The member's own chat with the group stores a tip that the reason was sent.
        assertEquals(app.getString(R.string.tip_send_reason_success),
                ChatMessageDao.getInstance().queryChatMessageByType("20001", "c2101jid", 10).get(0).getContent());
        assertTrue(picker.isFinishing());

        // The same consent path is taken from the search screen, and it adds a second request for
        // 20004. Membership stays at the two original members because only requests were sent.
        InviteSearchActivity search = search(openPicker(), "赵敏");
        row(search, "赵敏").performClick();
        askOwner(search);
        assertTrue(AppRun.until(() -> requests().size() == 2));
        assertEquals("20004", requests().get(1).getString("userIds"));
        assertEquals(List.of("20002", "20001"), members(server, "r2101"));
    }

    @Test
    public void refusesNothingOrTooMany() throws Exception {
        AppRun.login("T1001", "654321");
        InviteActivity picker = openPicker();
        row(picker, "李明");
        InviteSearchActivity search = search(picker, "张伟");
        for (Activity screen : new Activity[]{picker, search}) {
            // With nothing selected, both screens refuse with the same toast before anything
            // reaches the server.
            assertEquals(app.getString(R.string.please_choose_invite), toastAfter(screen.findViewById(R.id.btn_commit)));
        }
        // CommonPersist.selectPeople is the shared selection that both screens read, so 2001 extra
        // ids push both of them over their maximum.
        for (int i = 0; i < 2001; i++) {
            CommonPersist.selectPeople.add("3" + i);
        }
        for (Activity screen : new Activity[]{picker, search}) {
            assertEquals(app.getString(R.string.person_num_is_max), toastAfter(screen.findViewById(R.id.btn_commit)));
        }
        assertEquals(List.of("20002", "20001"), members(server, "r2101"));
    }

    /** Someone not in the group gets the server's refusal instead of a list. */
    @Test
    public void outsiderIsRefused() throws Exception {
        AppRun.login("T1002", "654321");
        // The intent is built by hand rather than with openPicker, so that the toast can be reset
        // before setup. That way the refusal raised while the list loads is the toast that gets
        // caught.
        CommonPersist.initStatus(2);
        Intent intent = new Intent(app, InviteActivity.class).putExtra("roomId", "r2101")
                .putExtra("roomJid", "c2101jid").putExtra("roomCreator", "20002");
        ShadowToast.reset();
        Robolectric.buildActivity(InviteActivity.class, intent).setup();
        assertTrue(AppRun.until(() -> "不在该群组".equals(ShadowToast.getTextOfLatestToast())));
    }
}
