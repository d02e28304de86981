/*
 * Drives group creation end to end under Robolectric: logging in, picking members in
 * InviteActivity, naming the group in CreateConfirmActivity, then checking the chat intent that
 * follows and the room and members the server records. The confirm helper serves both success
 * tests. It must run after a picker's commit click, because it takes the CreateConfirmActivity
 * that click started. The failure test builds the confirm screen directly, fills
 * CommonPersist.selectPeople itself, and checks the toasts for a missing name and for an
 * unreachable server.
 */
package com.edu.eduapp.function.chat.create;

import static com.edu.eduapp.function.chat.invite.InviteSteps.members;
import static com.edu.eduapp.function.chat.invite.InviteSteps.next;
import static com.edu.eduapp.function.chat.invite.InviteSteps.room;
import static com.edu.eduapp.function.chat.invite.InviteSteps.row;
import static com.edu.eduapp.function.chat.invite.InviteSteps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.function.chat.invite.InviteActivity;
import com.edu.eduapp.function.contact.MineGroupActivity;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Making a group: choosing its people (InviteActivity, status 1) and naming it (CreateConfirmActivity). */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {
    /**
     * Server handle from AppRun.server(); the room and members lookups in each test read from it.
     */
    private EduServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /** Names the group on the confirm screen the pickers open; returns the group chat it opens. */
    private Intent confirm(String name) throws InterruptedException {
        // Takes the confirm screen that the previous commit click started, so a picker's commit
        // must come first.
        CreateConfirmActivity confirm = next(CreateConfirmActivity.class);
        ((EditText) confirm.findViewById(R.id.et_group_name)).setText(name);
        confirm.findViewById(R.id.btn_commit).performClick();
        // The next started activity must be the group chat carrying the typed name as nickName;
        // callers read its userId extra as the room's jid.
        Intent chat = AppRun.nextStarted(0, 10000);
        assertEquals(MucChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(name, chat.getStringExtra("nickName"));
        return chat;
    }

    @Test
    public void makesGroupOfPickedFriends() throws Exception {
        // The later checks use 20001 as this user's id, both in the member list and as the owner
        // in the FriendDao lookup.
        AppRun.login("20210001", "123456");
        // Opens the group list and taps its right button, which is expected to start the picker
        // taken on the next line.
        Robolectric.buildActivity(MineGroupActivity.class).setup().get().findViewById(R.id.right_btn).performClick();
        InviteActivity picker = next(InviteActivity.class);
        row(picker, "王芳").performClick();
        row(picker, "张伟").performClick();
        // Two rows tapped, so the commit label counts 2.
        assertEquals("确定(2)", ((Button) picker.findViewById(R.id.btn_commit)).getText().toString());
        picker.findViewById(R.id.btn_commit).performClick();

        String jid = confirm("课题小组").getStringExtra("userId");
        JsonObject room = room(server, "jid", jid);
        assertEquals("课题小组", room.get("name").getAsString());
        // Three members in this exact order: one more than the two picked.
        assertEquals(Arrays.asList("20001", "20002", "20003"), members(server, room.get("id").getAsString()));
        // Creation also leaves a local friend row for the room under owner 20001.
        assertNotNull(FriendDao.getInstance().getFriend("20001", jid));
        assertTrue(picker.isFinishing());
    }

    /** A teacher picks a whole class he teaches (its level's "choose all"): everyone in it joins. */
    @Test
    public void makesGroupOfWholeClass() throws Exception {
        AppRun.login("T1001", "654321");
        // Sets status 1 before building InviteActivity directly from a plain intent.
        CommonPersist.initStatus(1);
        InviteActivity types = Robolectric.buildActivity(InviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class)).setup().get();
        // Enters the class level through the row's nextDept control instead of selecting the row.
        row(types, "我的班级").findViewById(R.id.nextDept).performClick();
        InviteActivity classes = next(InviteActivity.class);
        // Finds the class row but does not tap it; the selection comes from choose all.
        row(classes, "计算机2101班");
        classes.findViewById(R.id.cb_choose_all).performClick();
        // Choose all selects the class's three members, so the label counts 3.
        assertEquals("确定(3)", ((Button) classes.findViewById(R.id.btn_commit)).getText().toString());
        classes.findViewById(R.id.btn_commit).performClick();

        String jid = confirm("2101班答疑").getStringExtra("userId");
        // Four members, one more than the three chosen, in the order the server lists them.
        assertEquals(Arrays.asList("20002", "20001", "20003", "20004"),
                members(server, room(server, "jid", jid).get("id").getAsString()));
        assertTrue(types.isFinishing() && classes.isFinishing());
    }

    @Test
    public void refusesWithoutNameOrServer() throws Exception {
        AppRun.login("20210001", "123456");
        // Clears the shared selection before seeding one member, so nothing left over from an
        // earlier flow is sent.
        CommonPersist.clearData();
        CommonPersist.selectPeople.add("20003");
        // Built with no intent, so the member it has comes only from CommonPersist.selectPeople.
        CreateConfirmActivity confirm = Robolectric.buildActivity(CreateConfirmActivity.class).setup().get();
        // With the name field still empty, commit only shows the please-input toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_input_group_name),
                toastAfter(confirm.findViewById(R.id.btn_commit)));

        ((EditText) confirm.findViewById(R.id.et_group_name)).setText("课题小组");
        // Points the HTTP base at local port 1, where the create request is expected to fail, so
        // commit toasts create_group_fail.
        httpHelper.URL = "http://127.0.0.1:1/";
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.create_group_fail),
                toastAfter(confirm.findViewById(R.id.btn_commit)));
        // The failed attempt leaves no room with that name on the server.
        assertNull(room(server, "name", "课题小组"));
    }
}
