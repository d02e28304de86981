/*
 * Robolectric tests of a post's detail screen, DetailActivity, and of commenting from a user page.
 * setUp logs 20210001 in, drains the activities login started, stores the display name 明明, and
 * seeds two comments and a praise on post 1. The tests check the counts in the tab titles and the
 * list rows against the server's comments, praises, forwards and reports. The local until advances
 * the main looper's clock each round so animations and delayed posts progress. send() fills the
 * "input" dialog fragment and clicks its send button, and tab() finds a tab's list once its
 * fragment is attached.
 */
package com.edu.eduapp.function.homepage.alumni;

import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.alumni;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.rowText;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.tap;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.alumni.detail.FragmentComment;
import com.edu.eduapp.function.homepage.alumni.detail.FragmentForward;
import com.edu.eduapp.function.homepage.alumni.detail.FragmentPraise;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import eduserver.EduServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A post's detail, commenting and replying, deleting or reporting a comment; seen by 20210001 (明明). */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // Login comes before reading the application; the started screens are then drained so
        // later getNextStartedActivity calls see only what the tests trigger.
        AppRun.login("20210001", "123456");
        app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens login started
        }
        // Comments by this user then render under 明明, as in "明明：来了" at 495.
        UserSPUtil.putString(app, "alumniName", "明明");
        // 阿伟 commented 陈晨's post 1 (comment 5), answered himself (comment 6) and praised it
        add("comments", "{id:5,actionId:1,parentId:0,userId:'20210002',content:'真好',createTimeStemp:1,isDeleted:0}");
        add("comments", "{id:6,actionId:1,parentId:5,userId:'20210002',content:'是啊',createTimeStemp:2,isDeleted:0}");
        add("praises", "{actionId:1,userId:'20210002'}");
    }

    private void add(String list, String json) {
        // JsonParser parses leniently, so the unquoted keys and single-quoted strings above are
        // accepted.
        alumni(server).getAsJsonArray(list).add(JsonParser.parseString(json));
    }

    private JsonObject serverComment(int index) {
        return alumni(server).getAsJsonArray("comments").get(index).getAsJsonObject();
    }

    /** AppRun.until, letting animations run too. */
    static boolean until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds of 10. Each round advances the looper clock 20 ms and sleeps 10
        // ms of real time. It returns false on timeout instead of failing.
        for (int waited = 0; waited < 10000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** A row of the list, scrolled to and laid out. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // The result of until is ignored: a row that never binds surfaces as a
        // NullPointerException on the next line.
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types into the comment input the screen opened and sends it. */
    private static void send(AppCompatActivity screen, String hint, String content) {
        // Idling first runs the pending transaction, so the "input" fragment exists before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pop = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("input");
        EditText input = pop.getView().findViewById(R.id.chat_edit);
        // The hint tells a comment ("评论") from a reply ("回复 <name>").
        assertEquals(hint, input.getHint().toString());
        input.setText(content);
        pop.getView().findViewById(R.id.send_btn).performClick();
    }

    /** The replies under the first comment (its row is made anew when it changes). */
    private static RecyclerView replies(RecyclerView comments) {
        // The row is null between a comment's change and its rebinding, so callers poll until it
        // is non-null.
        RecyclerView.ViewHolder row = comments.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView.findViewById(R.id.recyclerview);
    }

    /**
     * The forward and praise fragments are attached only after their tab is clicked; before that
     * this throws.
     */
    private static RecyclerView tab(DetailActivity screen, Class<?> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The comment menu a long press opened: its entry, tapped. */
    private String popEntry() {
        // The long-press menu's content view is a single TextView holding one entry.
        TextView entry = (TextView) shadowOf(app).getLatestPopupWindow().getContentView();
        String label = entry.getText().toString();
        entry.performClick();
        return label;
    }

    @Test
    public void detailFromTheFeedCommentReplyDeleteAndReport() throws Exception {
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class).putExtra("userId", "20210004")).setup().get();
        RecyclerView feed = page.findViewById(R.id.recyclerview);
        // On a user's page, row 1 is a post, and tapping it starts the detail with dynamicId "1".
        tap(row(feed, 1));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("dynamicId"));
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        TextView commentTab = screen.findViewById(R.id.commentTab);
        assertTrue(until(() -> "评论 2".equals(commentTab.getText().toString())));
        assertEquals("毕业十年，回母校看看", text(screen, R.id.content));
        assertEquals("转发 1", text(screen, R.id.forwardTab));
        assertEquals("赞 1", text(screen, R.id.praiseTab));
        RecyclerView comments = tab(screen, FragmentComment.class);
        assertEquals("真好", ((TextView) row(comments, 0).findViewById(R.id.content)).getText().toString());
        // A reply row reads "<author> 回复 <parent's author>：<content>".
        assertEquals("阿伟 回复 阿伟：是啊", ((TextView) row(replies(comments), 0)).getText().toString());

        // the lazy tabs load when shown
        screen.findViewById(R.id.forwardTab).performClick();
        RecyclerView forwards = tab(screen, FragmentForward.class);
        assertTrue(until(() -> "转发：好怀念".equals(rowText(forwards, 0, R.id.content))));
        screen.findViewById(R.id.praiseTab).performClick();
        RecyclerView praises = tab(screen, FragmentPraise.class);
        assertTrue(until(() -> "阿伟".equals(rowText(praises, 0, R.id.name))));
        screen.findViewById(R.id.commentTab).performClick();

        // a comment on the post, a reply to 阿伟's comment, a reply to his reply (to the same post)
        tap(screen.findViewById(R.id.commentBtn));
        send(screen, "评论", "我也想回去");
        assertTrue(until(() -> "评论 3".equals(commentTab.getText().toString())));
        assertEquals("0", serverComment(2).get("parentId").getAsString());
        // Tapping a comment answers its author; tapping a reply answers the reply itself, so the
        // third entry has parentId 6 on the same post.
        tap(row(comments, 0).findViewById(R.id.content));
        send(screen, "回复 阿伟", "一起");
        assertTrue(until(() -> replies(comments) != null && replies(comments).getAdapter().getItemCount() == 2));
        assertEquals("5", serverComment(3).get("parentId").getAsString());
        tap(row(replies(comments), 0));
        send(screen, "回复 阿伟", "好");
        assertTrue(until(() -> alumni(server).getAsJsonArray("comments").size() == 5));
        assertEquals("1", serverComment(4).get("actionId").getAsString());
        assertEquals("6", serverComment(4).get("parentId").getAsString());
        // The title counts replies too: 2 seeded + 3 sent = 5.
        assertTrue(until(() -> "评论 5".equals(commentTab.getText().toString())));

        // one's own comment can be deleted (the count follows), another's reported
        row(comments, 1).findViewById(R.id.content).performLongClick();
        assertEquals("删除", popEntry());
        assertTrue(until(() -> "该评论已删除".equals(rowText(comments, 1, R.id.content))));
        assertEquals(1, serverComment(2).get("isDeleted").getAsInt());
        assertTrue(until(() -> "评论 4".equals(commentTab.getText().toString())));
        row(comments, 0).findViewById(R.id.content).performLongClick();
        assertEquals("举报", popEntry());
        assertTrue(until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        // The report's actionId is the comment's id, 5, not the post's.
        assertEquals("5", alumni(server).getAsJsonArray("reports").get(0).getAsJsonObject().get("actionId").getAsString());
    }

    @Test
    public void feedCommentThenDeleteItAndADeletedPost() throws Exception {
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class).putExtra("userId", "20210004")).setup().get();
        RecyclerView feed = page.findViewById(R.id.recyclerview);
        // Tapping the comment count opens the input on the user page itself. The count goes from 2
        // to 3 and the inline list adds the new entry.
        tap(row(feed, 1).findViewById(R.id.commentNum));
        send(page, "评论", "来了");
        assertTrue(until(() -> "3".equals(rowText(feed, 1, R.id.commentNum))));
        RecyclerView inline = row(feed, 1).findViewById(R.id.recyclerview);
        assertTrue(until(() -> inline.getAdapter().getItemCount() == 3));
        assertEquals("明明：来了", ((TextView) row(inline, 2)).getText().toString());
        // Deleting the inline comment removes its entry and lowers the count back to 2.
        row(inline, 2).performLongClick();
        assertEquals("删除", popEntry());
        assertTrue(until(() -> "2".equals(rowText(feed, 1, R.id.commentNum))));
        assertEquals(2, inline.getAdapter().getItemCount());
        assertEquals(1, serverComment(2).get("isDeleted").getAsInt());

        // a post deleted meanwhile: the detail says so and closes
        AlumniPostSteps.posts(server).get(0).addProperty("isDeleted", 1);
        Activity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra("dynamicId", "1")).setup().get();
        assertTrue(until(() -> "该动态已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void ownPostDeletedFromItsDetail() throws Exception {
        // Making 20210001 the post's owner puts delete first in the more menu.
        AlumniPostSteps.posts(server).get(0).addProperty("userId", "20210001");
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra("dynamicId", "1")).setup().get();
        assertTrue(until(() -> "毕业十年，回母校看看".equals(text(screen, R.id.content))));
        tap(screen.findViewById(R.id.moreOperation));
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.options)).getChildAt(0).performClick();
        // Idles so the "delete" dialog fragment is added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("delete")).getView().findViewById(R.id.define).performClick();
        assertTrue(until(screen::isFinishing));
        assertEquals(1, AlumniPostSteps.posts(server).get(0).get("isDeleted").getAsInt());
    }

    @Test
    public void turnedDetailKeepsItsTabsAndTakesAComment() throws Exception {
        ActivityController<DetailActivity> shown = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra("dynamicId", "1")).setup();
        assertTrue(until(() -> "评论 2".equals(text(shown.get(), R.id.commentTab))));
        // recreate() builds a new instance, and the test uses only the new one's views.
        DetailActivity screen = shown.recreate().get();
        assertTrue(until(() -> "评论 2".equals(text(screen, R.id.commentTab))));
        RecyclerView comments = tab(screen, FragmentComment.class);
        assertEquals("真好", ((TextView) row(comments, 0).findViewById(R.id.content)).getText().toString());
        screen.findViewById(R.id.praiseTab).performClick();
        assertTrue(until(() -> "阿伟".equals(rowText(tab(screen, FragmentPraise.class), 0, R.id.name))));
        screen.findViewById(R.id.commentTab).performClick();
        tap(screen.findViewById(R.id.commentBtn));
        send(screen, "评论", "转过来了");
        // The new comment is top level, so the comment list grows from one row to two while the
        // title goes to 3.
        assertTrue(until(() -> "评论 3".equals(text(screen, R.id.commentTab)) && comments.getAdapter().getItemCount() == 2));
    }

    @Test
    public void failedPageOfForwardsOrPraisesLoadsAtTheNextPull() throws Exception {
        // With the one forward already on the post and the praise from setUp, each list holds 21
        // entries, and the first page shows 20.
        for (int i = 0; i < 20; i++) {
            add("forwards", "{actionId:1,userId:'20210003',content:'转'}");
            add("praises", "{actionId:1,userId:'20210003'}");
        }
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra("dynamicId", "1")).setup().get();
        assertTrue(until(() -> "评论 2".equals(text(screen, R.id.commentTab))));
        for (String kind : new String[]{"forwards", "praises"}) {
            boolean forwards = kind.equals("forwards");
            screen.findViewById(forwards ? R.id.forwardTab : R.id.praiseTab).performClick();
            RecyclerView list = tab(screen, forwards ? FragmentForward.class : FragmentPraise.class);
            assertTrue(until(() -> list.getAdapter().getItemCount() == 20));
            row(list, 19);
            // the server fails the next page once
            ShadowToast.reset();
            // The entry appended at index 21 has a non-numeric actionId, which makes the server
            // fail the next page.
            add(kind, "{actionId:'x'}");
            AlumniPostSteps.loadMore((SmartRefreshLayout) list.getParent());
            assertTrue(until(() -> "服务器响应错误！".equals(ShadowToast.getTextOfLatestToast())));
            // Removing the bad entry lets the next pull fetch that same page, which now yields the
            // 21st row.
            alumni(server).getAsJsonArray(kind).remove(21);
            AlumniPostSteps.loadMore((SmartRefreshLayout) list.getParent());
            assertTrue(until(() -> list.getAdapter().getItemCount() == 21));
        }
    }
}
