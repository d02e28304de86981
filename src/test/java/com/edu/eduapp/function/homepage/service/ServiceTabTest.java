/*
 * Checks the home service tab inside MainActivity for four starts: a logged-in user, a guest, a
 * user following no public number, and a start with the server gone. Helpers find the tab's parts
 * by id, and the tests read counts and shown text from their adapters. A first page of ten hot
 * items is the sign that loading has finished. What a successful start stores in UserSPUtil and
 * ConfigUtil is what the offline test expects the tab to show on a later start. An EventBus notice
 * pushed to the tab goes in front of the loaded ones.
 */
package com.edu.eduapp.function.homepage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.adapter.BannerAdapter;
import com.edu.eduapp.event.UpdateAppStatus;
import com.edu.eduapp.function.chat.SeeMoreInfoActivity;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.bean.NoticeBean;
import com.edu.eduapp.http.bean.SeeMoreBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import eduserver.EduServer;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home service tab: banners, my services, notices and hot content, logged in or as a guest. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    private static RecyclerView hot(View tab) {
        return tab.findViewById(R.id.hotList);
    }

    private static RecyclerView grid(View tab) {
        // The grid is looked up from inside the service pager, so only the RecyclerView of that
        // pager's page is found.
        return tab.findViewById(R.id.servicePager).findViewById(R.id.recyclerView);
    }

    private static ViewPager notices(View tab) {
        return tab.findViewById(R.id.noticePager);
    }

    /**
     * Counts the banners from the BannerAdapter's data list, not from the RecyclerView's child
     * views.
     */
    private static int banners(View tab) {
        return ((BannerAdapter) ((RecyclerView) tab.findViewById(R.id.bannerList)).getAdapter()).getData().size();
    }

    @Test
    public void loggedInTabShowsItsPartsAndPagesTheHotContent() throws Exception {
        View tab = Hall.tab(AppRun.login("20210001", "123456"));
        // The other parts are checked only after the hot list holds its first page of ten.
        assertTrue(AppRun.until(() -> hot(tab).getAdapter().getItemCount() == 10));
        assertEquals(2, banners(tab));
        // his eight services and "more" on one page
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.servicePager)).getAdapter().getCount());
        assertEquals(9, grid(tab).getAdapter().getItemCount());
        Hall.cell(grid(tab), "教职工考勤");
        // the important notices of the public number he follows (10100), newest first
        assertEquals(2, notices(tab).getAdapter().getCount());
        // The first notice shown is the newest; the same title also appears among the hot items
        // below.
        assertEquals("关于国庆节放假安排的通知", Hall.shown(notices(tab), R.id.noticeTitle));
        Hall.cell(hot(tab), "关于国庆节放假安排的通知");

        SmartRefreshLayout refresh = tab.findViewById(R.id.serviceRefresh);
        // Loading the second page takes the hot list from 10 to 12 items, so that page held two.
        assertTrue(Hall.pullUp(refresh));
        assertTrue(Hall.until(() -> hot(tab).getAdapter().getItemCount() == 12));
        // the third page is empty: nothing more to pull up
        assertTrue(Hall.pullUp(refresh));
        // Once the empty page has been met, a further pull is refused and the list keeps its 12
        // items.
        assertFalse(Hall.pullUp(refresh));
        assertEquals(12, hot(tab).getAdapter().getItemCount());
        // kept for the next start
        assertTrue(UserSPUtil.getString(app, "myService").contains("教职工考勤"));
        assertFalse(UserSPUtil.getString(app, "HotContent").contains("迎新晚会精彩回顾"));
        assertTrue(ConfigUtil.getString(app, "banner").contains("秋季运动会"));
    }

    @Test
    public void itsPartsOpenTheirPages() throws Exception {
        View tab = Hall.tab(AppRun.login("20210001", "123456"));
        assertTrue(AppRun.until(() -> hot(tab).getAdapter().getItemCount() == 10));

        // The first banner child is tapped; its intent carries both the page name and a URL on the
        // test server.
        Intent page = Hall.tap(((RecyclerView) tab.findViewById(R.id.bannerList)).getChildAt(0));
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新学期开学典礼", page.getStringExtra("name"));
        assertEquals(server.url() + "page/news/opening", page.getStringExtra("url"));

        Intent hall = Hall.tap(Hall.cell(grid(tab), "更多"));
        assertEquals(AppHallActivity.class.getName(), hall.getComponent().getClassName());
        Intent scan = Hall.tap(tab.findViewById(R.id.serviceScan));
        assertEquals(ScanQRActivity.class.getName(), scan.getComponent().getClassName());

        // a notice without a link opens on its own page, whose sender opens his messages
        Intent notice = Hall.tap(notices(tab).findViewById(R.id.notice));
        assertEquals(SeeMoreInfoActivity.class.getName(), notice.getComponent().getClassName());
        // The notice reaches SeeMoreInfoActivity as a serialized SeeMoreBean, so its content can
        // be checked before that screen is built.
        SeeMoreBean bean = (SeeMoreBean) notice.getSerializableExtra("infoBean");
        assertEquals("国庆节放假时间为10月1日至7日。", bean.getInfoContent());
        // Building SeeMoreInfoActivity from the captured intent lets the test follow the chain on
        // to the sender's message list.
        SeeMoreInfoActivity info = Robolectric.buildActivity(SeeMoreInfoActivity.class, notice).setup().get();
        assertEquals("校园服务中心", Hall.shown(info.getWindow().getDecorView(), R.id.subscribeName));
        Intent sender = Hall.tap(info.findViewById(R.id.subscribeName));
        assertEquals(LookSubscribeActivity.class.getName(), sender.getComponent().getClassName());
        assertEquals("10100", sender.getStringExtra("imAccount"));
        LookSubscribeActivity messages = Robolectric.buildActivity(LookSubscribeActivity.class, sender).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        // The message list of sender 10100 is polled until its three items arrive.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 3));
        assertEquals("校园服务中心", Hall.shown(messages.getWindow().getDecorView(), R.id.title));

        // a hot item with a link opens it; its sender's name opens the sender's messages
        View item = Hall.cell(hot(tab), "计算机学院学术讲座预告");
        Intent link = Hall.tap(item);
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(server.url() + "page/news/lecture", link.getStringExtra("url"));
        // Tapping the bm view inside the hot item, not the item itself, opens the sender instead
        // of the link; here the sender is 10101.
        assertEquals("10101", Hall.tap(item.findViewById(R.id.bm)).getStringExtra("imAccount"));
    }

    @Test
    public void guestGetsTheDefaultServicesAndAllNotices() throws Exception {
        View tab = Hall.tab(Hall.guest());
        assertTrue(AppRun.until(() -> hot(tab).getAdapter().getItemCount() == 10));
        assertEquals(2, banners(tab));
        // Four cells are the default services, against nine for the logged-in user.
        assertEquals(4, grid(tab).getAdapter().getItemCount());
        Hall.cell(grid(tab), "请假申请");
        // A guest sees three notices, while user 20210001 sees two, those of the one public number
        // he follows.
        assertEquals(3, notices(tab).getAdapter().getCount());
    }

    @Test
    public void aUserFollowingNoPublicNumberHasNoNotices() throws Exception {
        View tab = Hall.tab(AppRun.login("20210002", "123456"));
        assertTrue(AppRun.until(() -> hot(tab).getAdapter().getItemCount() == 10));
        // With no followed public number, the notice pager gets no adapter at all and is hidden,
        // rather than showing an empty pager.
        assertNull(notices(tab).getAdapter());
        assertEquals(View.GONE, notices(tab).getVisibility());
        // no services of his own yet: the default ones
        assertEquals(4, grid(tab).getAdapter().getItemCount());
    }

    @Test
    public void withTheServerDownTheTabShowsWhatItKept() throws Exception {
        // The first start stores the tab's data. HotContent being non-empty shows that storing has
        // happened before the server is cut off.
        Intent home = AppRun.login("20210001", "123456").getIntent();
        assertTrue(AppRun.until(() -> UserSPUtil.getString(app, "HotContent").length() > 0));
        // Binding port 0 picks a free port, and closing the socket at the end of the block leaves
        // httpHelper.URL pointing at a port nothing listens on.
        try (ServerSocket closed = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        ShadowToast.reset();
        // A new MainActivity built from the same intent repeats the start, now against the closed
        // address.
        View tab = Hall.tab(Robolectric.buildActivity(MainActivity.class, home).setup().get());
        // a failed notice call clears the notices rather than leave old ones
        assertTrue(AppRun.until(() -> notices(tab).getVisibility() == View.GONE));
        // A toast reports the failed request.
        assertTrue(ShadowToast.getLatestToast() != null);
        // The two banners, nine services and ten hot items all come from what the first start
        // stored.
        assertEquals(2, banners(tab));
        assertEquals(9, grid(tab).getAdapter().getItemCount());
        assertEquals(10, hot(tab).getAdapter().getItemCount());
    }

    @Test
    public void aPushedNoticeGoesInFront() throws Exception {
        View tab = Hall.tab(AppRun.login("20210001", "123456"));
        // The adapter is checked for null first because it may not be set yet when polling begins.
        assertTrue(AppRun.until(() -> notices(tab).getAdapter() != null && notices(tab).getAdapter().getCount() == 2));
        NoticeBean pushed = new NoticeBean();
        pushed.setTitle("停水通知");
        pushed.setMpNme("校园服务中心");
        // An UpdateAppStatus with code 1 carrying a NoticeBean, posted on the default EventBus, is
        // how a notice is pushed to the tab.
        UpdateAppStatus status = new UpdateAppStatus(1);
        status.setBean(pushed);
        EventBus.getDefault().post(status);
        AppRun.until(() -> true);
        // Three notices, with the pushed title shown first, means it went in front of the two
        // loaded ones.
        assertEquals(3, notices(tab).getAdapter().getCount());
        assertEquals("停水通知", Hall.shown(notices(tab), R.id.noticeTitle));
    }
}
