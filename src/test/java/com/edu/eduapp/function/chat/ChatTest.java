package com.edu.eduapp.function.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat screens: a text one account sends reaches the other's message list and chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    @Test
    public void textReachesTheFriendsMessageListAndChat() throws Exception {
        AppRun.login("20210001", "123456");
        Friend friend = new Friend();
        friend.setUserId("20002");
        friend.setNickName("王芳");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("friend", friend)).setup().get();
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("下午开会");
        chat.findViewById(R.id.chat_send).performClick();
        RecyclerView mine = chat.findViewById(R.id.recyclerView);
        assertEquals(1, mine.getAdapter().getItemCount());

        MainActivity main = AppRun.login("T1001", "654321");
        main.findViewById(R.id.rb_message).performClick();
        RecyclerView conversations = main.findViewById(R.id.msg_recycler_view);
        assertTrue(AppRun.until(() -> conversations.getAdapter().getItemCount() == 1));
        Friend conversation = FriendDao.getInstance().getFriend("20002", "20001");
        assertEquals("下午开会", conversation.getContent());
        assertEquals(1, conversation.getUnReadNum());
        assertEquals("1", ((TextView) main.findViewById(R.id.main_tab_one_tv)).getText().toString());

        conversations.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ChatActivity other = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        RecyclerView messages = other.findViewById(R.id.recyclerView);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals(0, FriendDao.getInstance().getFriend("20002", "20001").getUnReadNum());
    }
}
