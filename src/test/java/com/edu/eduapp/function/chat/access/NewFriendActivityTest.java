/*
 * Checks the new-friend list of account 20001. Requests are put in place with
 * FragmentMessageTest.request, the screen is built, and rows are read through view holders at
 * fixed positions. Agreeing is checked on three sides: the local request state, the local friend
 * record, and the server's follow records and sent message. Ignoring is checked against both the
 * list and NewFriendDao.
 */
package com.edu.eduapp.function.chat.access;

import static com.edu.eduapp.function.chat.access.BasicInfoActivityTest.follow;
import static com.edu.eduapp.function.chat.access.BasicInfoActivityTest.followStatus;
import static com.edu.eduapp.function.chat.access.BasicInfoActivityTest.sentNewFriend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.contact.NewFriendActivity;
import com.edu.eduapp.function.homepage.FragmentMessageTest;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;

import eduserver.EduServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new friends of 20001: requests to agree to or ignore. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendActivityTest {
    private EduServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.login("20210001", "123456");
    }

    /**
     * The list is returned only after AppRun.until has run, so tests read rows after that call's
     * side effects.
     */
    private static RecyclerView open() throws InterruptedException {
        NewFriendActivity screen = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        AppRun.until(() -> true);
        return screen.findViewById(R.id.recyclerView);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position with no bound holder, so a
     * missing row throws NullPointerException here.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Finds the first of 20001's requests that comes from userId. Optional.get throws
     * NoSuchElementException when there is none.
     */
    private static int state(String userId) {
        return NewFriendDao.getInstance().getAllNewFriendMsg("20001").stream()
                .filter(m -> m.getUserId().equals(userId)).findFirst().get().getState();
    }

    @Test
    public void agreeingToARequestMakesBothFriends() throws Exception {
        // 陈晨 asked to be 20001's friend
        follow(server, "20005", "20001", 1);
        // The request is stored on the phone, while the seeded follow above gives the server its
        // side of the same request.
        FragmentMessageTest.request("20005", "陈晨");
        RecyclerView list = open();
        TextView info = row(list, 0).findViewById(R.id.tv_information);
        assertEquals("陈晨" + list.getContext().getString(R.string.want_to_add_you), info.getText().toString());

        row(list, 0).findViewById(R.id.btn_agree).performClick();
        // Agreeing moves the state to 12, from 11 for a received request.
        assertTrue(AppRun.until(() -> state("20005") == 12));
        assertEquals(2, FriendDao.getInstance().getFriend("20001", "20005").getStatus());
        assertEquals(2, followStatus(server, "20001", "20005"));
        assertEquals(2, followStatus(server, "20005", "20001"));
        assertTrue(AppRun.until(() -> sentNewFriend(server, "20005") != null));
        // The agreement goes out as a type-501 new-friend message.
        assertEquals(501, sentNewFriend(server, "20005").get("type").getAsInt());
        AppRun.until(() -> true);
        assertEquals(list.getContext().getString(R.string.is_friend),
                ((TextView) row(list, 0).findViewById(R.id.tv_information)).getText().toString());
        // After agreeing, the row shows is_friend and hides the agree button as INVISIBLE, which
        // keeps its space.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.btn_agree).getVisibility());
    }

    @Test
    public void ignoringRemovesTheRequestAndTheAvatarOpensTheInfo() throws Exception {
        FragmentMessageTest.request("20005", "陈晨");
        FragmentMessageTest.request("20006", "刘强");
        RecyclerView list = open();
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1's user is read before the ignore because it is the one expected to remain. This
        // relies on the DAO's order matching the list's order.
        String kept = NewFriendDao.getInstance().getAllNewFriendMsg("20001").get(1).getUserId();
        row(list, 0).findViewById(R.id.btn_ignore).performClick();
        AppRun.until(() -> true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, NewFriendDao.getInstance().getAllNewFriendMsg("20001").size());

        // After the ignore, position 0 holds the kept request, and its avatar opens that person's
        // info.
        row(list, 0).findViewById(R.id.iv_head).performClick();
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BasicInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(kept, info.getStringExtra("otherImId"));
    }
}
