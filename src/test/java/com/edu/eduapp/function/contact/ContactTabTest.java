/*
 * Tests of the contacts tab in MainActivity against the seeded server: the header row with its
 * organisation-type buttons, entry rows and new-friend badge, the friend rows with their letter
 * headings and side bar, the "more" menu, the two ways friends are reloaded, and the fallback to
 * stored friends when the server is down. Most tests log in as the student 20210001, whose IM id
 * is 20001, through ContactSteps.contactTab and then follow Intents with tap. Several tests add
 * server records through ContactSteps before a reload, so the UI changes come only from data the
 * test added.
 */
package com.edu.eduapp.function.contact;

import static com.edu.eduapp.function.contact.ContactSteps.contactTab;
import static com.edu.eduapp.function.contact.ContactSteps.row;
import static com.edu.eduapp.function.contact.ContactSteps.tap;
import static com.edu.eduapp.function.contact.ContactSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.function.chat.access.AddFriendActivity;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;
import com.edu.eduapp.function.chat.invite.InviteActivity;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.search.SearchContactActivity;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import eduserver.EduServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contacts tab: organisation types, friends, the header rows, the "more" menu, reloads. */
@RunWith(RobolectricTestRunner.class)
public class ContactTabTest {
    private EduServer server;

    @Before
    public void setUp() throws Exception {
        // Tests that add accounts or follow records edit this server's data.
        server = AppRun.server();
    }

    @Test
    public void showsOrganisationTypesAndFriendsAndOpensThem() throws Exception {
        // Three rows: the header row and the two seeded friends.
        RecyclerView list = contactTab("20210001", "123456", 3);
        ViewGroup types = row(list, 0).findViewById(R.id.mechanism);
        // A student gets two organisation types, classmates then teachers.
        assertEquals(2, types.getChildCount());
        assertEquals("我的同学", text(types.getChildAt(0), R.id.tv_type));
        assertEquals("我的老师", text(types.getChildAt(1), R.id.tv_type));
        // friends by pinyin, each letter's first row headed by it; the side bar has the letters
        assertEquals("王芳", text(row(list, 1), R.id.tv_name));
        assertEquals("W", text(row(list, 1), R.id.letter));
        assertEquals("张伟", text(row(list, 2), R.id.tv_name));
        // Row 2 starts a new letter after row 1, so its heading shows as well.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.letter).getVisibility());
        ViewGroup letters = list.getRootView().findViewById(R.id.sidebarLayout);
        // One side bar entry per distinct letter among friends; two friends under different
        // letters give 2.
        assertEquals(2, letters.getChildCount());
        assertEquals("Z", ((TextView) letters.getChildAt(1)).getText().toString());
        // Loading the tab also stores both friends locally under owner 20001.
        assertEquals(2, FriendDao.getInstance().getAllFriends("20001").size());

        // The type button's Intent carries a type key, the button's title and an empty code, while
        // a unit row's Intent carries its own code, as D01 does in the organisation tests.
        Intent org = tap(types.getChildAt(1));
        assertEquals(OrganizationActivity.class.getName(), org.getComponent().getClassName());
        assertEquals("teachers", org.getStringExtra("type"));
        assertEquals("我的老师", org.getStringExtra("title"));
        assertEquals("", org.getStringExtra("code"));
        // Friend rows open the info screen keyed by IM id 20003.
        Intent info = tap(row(list, 2));
        assertEquals(BasicInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("20003", info.getStringExtra("otherImId"));
    }

    @Test
    public void headerRowsOpenTheirScreensAndNewFriendsClearsTheBadge() throws Exception {
        // One unread new-friend record from 20005 to owner 20001 is stored before login, so the
        // tab's badge counts it.
        User self = new User();
        self.setUserId("20001");
        User other = new User();
        other.setUserId("20005");
        NewFriendMessage request = NewFriendMessage.createWillSendMessage(other, 500, "你好", self);
        request.setOwnerId("20001");
        request.setUserId("20005");
        request.setRead(false);
        NewFriendDao.getInstance().createOrUpdateNewFriend(request);

        RecyclerView list = contactTab("20210001", "123456", 3);
        View header = row(list, 0);
        TextView badge = header.findViewById(R.id.new_friend_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // Opening the new-friends screen marks every record read: the badge hides and the unread
        // count for 20001 drops to 0.
        assertEquals(NewFriendActivity.class.getName(), tap(header.findViewById(R.id.NewFriend)).getComponent().getClassName());
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, NewFriendDao.getInstance().getAllFriendUnRead("20001"));

        // The two arrays pair by index: each header view and the screen it must start.
        int[] ids = {R.id.blackList, R.id.myGroup, R.id.publicNum, R.id.searchLayout};
        Class<?>[] screens = {BlackListActivity.class, MineGroupActivity.class, PublicNumActivity.class, SearchContactActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), tap(header.findViewById(ids[i])).getComponent().getClassName());
        }
    }

    @Test
    public void moreMenuOnlyWithAChatAccount() throws Exception {
        RecyclerView list = contactTab("20210001", "123456", 3);
        // The button shows because this account has a chat account.
        View more = list.getRootView().findViewById(R.id.img_msg_more);
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        // The menu is a PopupWindow, so it is found through the application shadow, not in the
        // view tree.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(AddFriendActivity.class.getName(),
                tap(menu.getContentView().findViewById(R.id.tv_msg_add_friend)).getComponent().getClassName());
        // Choosing an item dismisses the menu.
        assertFalse(menu.isShowing());
        // The status is reset to 0 so the create-group tap is seen setting it to 1.
        CommonPersist.initStatus(0);
        more.performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(InviteActivity.class.getName(),
                tap(menu.getContentView().findViewById(R.id.tv_msg_create_group)).getComponent().getClassName());
        assertEquals(1, CommonPersist.getStatus());

        // an account without a chat account has no menu
        ContactSteps.account(server, "20219999", "周杰", null);
        MainActivity main = AppRun.login("20219999", "123456");
        assertEquals("周杰", UserSPUtil.getString(main, "userName"));
        main.findViewById(R.id.rb_contact).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.img_msg_more).getVisibility());
    }

    @Test
    public void cardCastBroadcastAndPullToRefreshReloadFriends() throws Exception {
        RecyclerView list = contactTab("20210001", "123456", 3);
        // Adding the follow on the server alone changes nothing on screen; the broadcast triggers
        // the reload, giving 4 rows with the new friend at row 1.
        ContactSteps.follow(server, "20001", "20005", 2);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.edu.zhcccus.action.cardcast.update_ui"));
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("陈晨", text(row(list, 1), R.id.tv_name));

        ContactSteps.follow(server, "20001", "20006", 2);
        String before = UserSPUtil.getString(RuntimeEnvironment.getApplication(), "msgTime");
        SmartRefreshLayout refresh = list.getRootView().findViewById(R.id.refresh_layout);
        // A pull to refresh fetches again: one more friend makes 5 rows, and the stored msgTime
        // value changes.
        assertTrue(refresh.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 5));
        assertEquals("刘强", text(row(list, 2), R.id.tv_name));
        assertNotEquals(before, UserSPUtil.getString(RuntimeEnvironment.getApplication(), "msgTime"));
    }

    @Test
    public void serverDownShowsTheErrorAndTheFriendsStoredBefore() throws Exception {
        // A friend stored locally before login is what the tab falls back to when its request
        // fails.
        Friend friend = new Friend();
        friend.setOwnerId("20001");
        friend.setUserId("20003");
        friend.setNickName("张伟");
        friend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend);
        MainActivity main = AppRun.login("20210001", "123456");
        // The URL changes after login, so only the tab's own load fails.
        ContactSteps.serverDown();
        assertEquals("服务器连接异常！", ContactSteps.toastAfter(() -> main.findViewById(R.id.rb_contact).performClick()));
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_contact)).getView().findViewById(R.id.recyclerView);
        // Two rows: the header and the stored friend.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("张伟", text(row(list, 1), R.id.tv_name));
    }
}
