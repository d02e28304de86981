/*
 * Robolectric tests drive MainActivity's alumni tab against an in-process EduServer. Each test
 * edits the server's alumni JSON (posts, profiles, messages, praises, reports) before or during
 * the run, and some read it back afterwards. Helpers find the tab's fragment by tag, tap the tab,
 * and wait through AppRun.until until the feed's RecyclerView holds rows that have been laid out.
 * Other helpers read popup options, child dialogs and the latest toast. Each test must set main,
 * usually through AppRun.login, before calling fragment(), tab() or dialog(), because all three
 * read it.
 */
package com.edu.eduapp.function.homepage.alumni;

import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.alumni;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.rowText;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.event.RefreshEvent;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.login.LoginActivity;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import eduserver.EduServer;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home screen's alumni tab (FragmentAlumni). */
@RunWith(RobolectricTestRunner.class)
public class AlumniTabTest {
    /**
     * The test server's alumni JSON is mutated in place, so edits show on the app's next request
     * to it.
     */
    private EduServer server;
    private Application app;
    /**
     * Null until a test assigns it; every tab helper dereferences it.
     */
    private MainActivity main;

    /**
     * Only the server and application are fetched here, because guest and logged-in tests build
     * MainActivity in different ways.
     */
    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** The alumni tab's fragment. */
    private Fragment fragment() {
        // The tab's fragment is tagged with the alumni radio button's id turned into a string.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_alumni));
    }

    /** Taps the alumni tab (after another one when shown before); its view. */
    private View tab(boolean again) throws InterruptedException {
        // Tapping the service tab first makes the alumni tab show afresh, which reruns its open
        // check and its unread count. With again false, tapping the tab while it is already shown
        // is what scrolls the feed back to the top in feedPagesUntilNoMore.
        if (again) {
            tap(main.findViewById(R.id.rb_service));
        }
        tap(main.findViewById(R.id.rb_alumni));
        return fragment().getView();
    }

    /** Logs in and opens the tab; its view once the feed's two posts are there. */
    private View feed(String account) throws InterruptedException {
        main = AppRun.login(account, "123456");
        View tab = tab(false);
        // Fails at once if the two seeded posts never appear within AppRun.until's wait.
        assertTrue(AppRun.until(() -> rows(tab, 2)));
        return tab;
    }

    private static RecyclerView list(View tab) {
        return tab.findViewById(R.id.recyclerview);
    }

    /** The feed holds count rows, laid out. */
    private static boolean rows(View tab, int count) {
        RecyclerView list = list(tab);
        // The list is null while the tab shows its closed or first-time layout. The item count
        // alone is not enough: also requiring a view holder at position 0 waits for layout, so
        // rowText and tapRow can then reach the rows.
        return list != null && list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(0) != null;
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static void tapRow(View tab, int position, int id) throws InterruptedException {
        // Needs a bound view holder at that position; an off-screen row gives null here and the
        // tap fails.
        tap(list(tab).findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    private ViewGroup options() {
        // Reads the latest popup on every call, so after one popup opens a second one (the report
        // reasons), this returns the new one.
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.options);
    }

    /** The texts of the popup shown last; taps the one given. */
    private String popup(String choose) throws InterruptedException {
        // The texts are collected before the tap, e.g. "[删除, 取消]". A choice that is not in the
        // popup gives index -1, and getChildAt(-1) returns null.
        assertTrue(AppRun.until(() -> shadowOf(app).getLatestPopupWindow() != null));
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < options().getChildCount(); i++) {
            texts.add(((TextView) options().getChildAt(i)).getText().toString());
        }
        tap(options().getChildAt(texts.indexOf(choose)));
        return texts.toString();
    }

    /** The dialog the tab shows with this tag. */
    private View dialog(String tag) throws InterruptedException {
        // Dialogs are child fragments of the tab fragment ("dialog" for the agreement, "delete"
        // for removing a post). Waiting first covers dialogs added by a transaction that has not
        // yet run.
        assertTrue(AppRun.until(() -> fragment().getChildFragmentManager().findFragmentByTag(tag) != null));
        return fragment().getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static boolean toast(String text) throws InterruptedException {
        // Only the most recent toast counts; a matching toast that is followed by another one
        // fails.
        return AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closedTabSaysWhyAndOpensWhenShownAgain() throws Exception {
        // An isOpen of "0" with a closeMsg makes the tab show that message in its tips view
        // instead of the feed.
        JsonObject open = alumni(server).getAsJsonObject("open");
        open.addProperty("isOpen", "0");
        open.addProperty("closeMsg", "校友圈维护中");
        main = AppRun.login("20210001", "123456");
        View tab = tab(false);
        // tips is null until the closed layout exists, hence the null check before text().
        assertTrue(AppRun.until(() -> tab.findViewById(R.id.tips) != null && "校友圈维护中".equals(text(tab, R.id.tips))));
        // opened meanwhile: the check runs again as the tab shows again
        open.addProperty("isOpen", "1");
        tab(true);
        assertTrue(AppRun.until(() -> rows(tab, 2)));
        assertEquals("好怀念", rowText(list(tab), 0, R.id.content));
    }

    /**
     * Account 20210003 has no alumni profile yet, so the tab shows the setup form, whose start
     * button stays disabled until the agreement is marked read.
     */
    @Test
    public void firstTimeProfileNeedsAvatarNicknameAndAgreement() throws Exception {
        main = AppRun.login("20210003", "123456");
        View tab = tab(false);
        assertTrue(AppRun.until(() -> tab.findViewById(R.id.startAlumni) != null));
        View start = tab.findViewById(R.id.startAlumni);
        assertFalse(start.isEnabled());
        // the agreement to read: no disagreeing
        tap(tab.findViewById(R.id.agreement));
        // The agreement opened from its link hides cancel; the one shown on start at 186 offers
        // it.
        assertEquals(View.GONE, dialog("dialog").findViewById(R.id.cancel).getVisibility());
        tap(dialog("dialog").findViewById(R.id.define));
        tap(tab.findViewById(R.id.readStatus));
        assertTrue(start.isEnabled());
        tap(start);
        assertTrue(toast(app.getString(R.string.edu_alumni_head_can_not_empty)));

        // the avatar: picked, then cropped by the system's crop screen
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowActivity shadow = shadowOf(main);
        // Drains the activities that login started for a result, so the next one taken is the
        // picker.
        while (shadow.getNextStartedActivityForResult() != null) {
            // the screens login started
        }
        tap(tab.findViewById(R.id.setHeader));
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = AlumniPostSteps.photo("head.jpg", 40, 40);
        Thread.sleep(510);
        // The picker's result carries the chosen paths under "select_result"; the app answers by
        // starting a crop screen.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop intent's "output" extra is a file URI; copying the photo there gives the app a
        // file to read when the crop result arrives.
        Files.copy(photo.toPath(), new File(URI.create(String.valueOf(crop.getExtras().get("output")))).toPath());
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        tap(start);
        // With the avatar set, the next missing field reported is the nickname.
        assertTrue(toast(app.getString(R.string.edu_alumni_name_can_not_empty)));
        ((TextView) tab.findViewById(R.id.nickName)).setText(" 敏敏 ");
        // agreed to: the avatar goes up and the profile is saved
        tap(start);
        // Pressing start with everything filled in asks for agreement, this time with cancel
        // shown.
        assertEquals(View.VISIBLE, dialog("dialog").findViewById(R.id.cancel).getVisibility());
        tap(dialog("dialog").findViewById(R.id.define));
        assertTrue(AppRun.until(() -> rows(tab, 2)));
        // The new profile is appended as the fourth entry; the nickname was typed with spaces and
        // is stored trimmed.
        JsonObject profile = alumni(server).getAsJsonArray("profiles").get(3).getAsJsonObject();
        assertEquals("敏敏", profile.get("nickname").getAsString());
        assertTrue(profile.get("photo").getAsString().startsWith(server.url() + "im/alumni/picture/"));
        // The saved nickname is also kept in shared preferences under "alumniName".
        assertEquals("敏敏", UserSPUtil.getString(app, "alumniName"));
    }

    @Test
    public void feedPagesUntilNoMore() throws Exception {
        // Twelve copies of the first post get ids 3 to 14 and the contents 第1条 to 第12条, giving 14
        // posts together with the two seeded ones.
        for (int i = 0; i < 12; i++) {
            JsonObject post = AlumniPostSteps.posts(server).get(0).deepCopy();
            post.addProperty("id", 3 + i);
            post.addProperty("content", "第" + (i + 1) + "条");
            alumni(server).getAsJsonArray("posts").add(post);
        }
        main = AppRun.login("20210001", "123456");
        View tab = tab(false);
        // The first page shows 10 rows, with the last added post (第12条) on top.
        assertTrue(AppRun.until(() -> rows(tab, 10)));
        assertEquals("第12条", rowText(list(tab), 0, R.id.content));
        SmartRefreshLayout refresh = tab.findViewById(R.id.smartRefresh);
        list(tab).scrollToPosition(9);
        AlumniPostSteps.loadMore(refresh);
        // The second page adds the remaining 4 (10 + 4 = 14), ending with the seeded post
        // "毕业十年，回母校看看" at position 13.
        assertTrue(AppRun.until(() -> list(tab).getAdapter().getItemCount() == 14));
        list(tab).scrollToPosition(13);
        assertTrue(AppRun.until(() -> "毕业十年，回母校看看".equals(rowText(list(tab), 13, R.id.content))));
        // the next page is empty: the footer says so and offers no more
        AlumniPostSteps.loadMore(refresh);
        // An empty next page shows the footer's status view, and autoLoadMore returns false.
        assertTrue(AppRun.until(() -> refresh.findViewById(R.id.status).getVisibility() == View.VISIBLE));
        assertFalse(refresh.autoLoadMore());
        // the tab tapped again takes the feed back to the top
        assertNull(list(tab).findViewHolderForAdapterPosition(0));
        tab(false);
        assertTrue(AppRun.until(() -> list(tab).findViewHolderForAdapterPosition(0) != null));
    }

    @Test
    public void guestSeesTheFeedAndALoginRow() throws Exception {
        // The tourist flag is set before MainActivity is built without any login; the feed then
        // holds the two posts plus a login row at position 2.
        ConfigUtil.putBoolean(app, "touristMode", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = tab(false);
        assertTrue(AppRun.until(() -> rows(tab, 3)));
        assertEquals("好怀念", rowText(list(tab), 0, R.id.content));
        list(tab).scrollToPosition(2);
        assertTrue(AppRun.until(() -> list(tab).findViewHolderForAdapterPosition(2) != null));
        tapRow(tab, 2, R.id.goLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void labelFiltersTheFeedAndANewPostResetsIt() throws Exception {
        View tab = feed("20210001");
        tap(tab.findViewById(R.id.label));
        // No seeded post carries 求职招聘, so the filtered feed shrinks to one row showing the
        // edu_no_dy tip.
        assertEquals("[全部动态, 校园生活, 求职招聘]", popup("求职招聘"));
        assertTrue(AppRun.until(() -> rows(tab, 1) && app.getString(R.string.edu_no_dy).equals(rowText(list(tab), 0, R.id.Tips))));
        assertEquals("求职招聘", text(tab, R.id.label));
        // a new post (RefreshEvent 0) a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // RefreshEvent(0) reloads the whole feed and puts the label back to 全部动态.
        EventBus.getDefault().post(new RefreshEvent(0));
        assertTrue(AppRun.until(() -> rows(tab, 2)));
        assertEquals("全部动态", text(tab, R.id.label));
    }

    @Test
    public void badgeCountsTheUnreadNotices() throws Exception {
        View tab = feed("20210001");
        View badge = tab.findViewById(R.id.newMessageNum);
        assertEquals(View.GONE, badge.getVisibility());
        JsonArray messages = alumni(server).getAsJsonArray("messages");
        // The first pass fills messages up to 3 and the second up to 99, all of msgType 5 for this
        // user. Re-showing the tab refetches the count, which displays as "3" and then is capped
        // as "99+".
        for (String shown : new String[]{"3", "99+"}) {
            while (messages.size() < (shown.equals("3") ? 3 : 99)) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", "20210001");
                m.addProperty("msgType", 5);
                m.addProperty("createDateTemp", System.currentTimeMillis());
                messages.add(m);
            }
            tab(true);
            assertTrue(AppRun.until(() -> badge.getVisibility() == View.VISIBLE && shown.equals(text(tab, R.id.newMessageNum))));
        }
    }

    @Test
    public void praiseThenTakeItBack() throws Exception {
        View tab = feed("20210001");
        // Each tap toggles: the server gains this user's praise and the count reads 1; a second
        // tap removes it and the count goes back to 0.
        tapRow(tab, 1, R.id.praiseNum);
        assertTrue(AppRun.until(() -> "1".equals(rowText(list(tab), 1, R.id.praiseNum))));
        JsonArray praises = alumni(server).getAsJsonArray("praises");
        assertEquals("20210001", praises.get(0).getAsJsonObject().get("userId").getAsString());
        tapRow(tab, 1, R.id.praiseNum);
        assertTrue(AppRun.until(() -> "0".equals(rowText(list(tab), 1, R.id.praiseNum))));
        assertEquals(0, praises.size());
    }

    @Test
    public void deleteOwnPostReportAnothers() throws Exception {
        // 20210002 owns the top post (server posts index 1). Confirming the "delete" dialog marks
        // that post deleted and leaves one row.
        View tab = feed("20210002");
        tapRow(tab, 0, R.id.moreOperation);
        assertEquals("[删除, 取消]", popup("删除"));
        tap(dialog("delete").findViewById(R.id.define));
        assertTrue(AppRun.until(() -> rows(tab, 1)));
        assertEquals(1, AlumniPostSteps.posts(server).get(1).get("isDeleted").getAsInt());

        // another's post: reported for a reason
        tapRow(tab, 0, R.id.moreOperation);
        assertEquals("[举报, 取消]", popup("举报"));
        assertTrue(AppRun.until(() -> options().getChildCount() == 3));
        assertEquals("[垃圾广告, 不实信息, 违法违规]", popup("不实信息"));
        assertTrue(toast(app.getString(R.string.edu_alumni_report_success)));
        JsonObject report = alumni(server).getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals(1, report.get("actionId").getAsInt());
        assertEquals(2, report.get("reasonId").getAsInt());
    }
}
