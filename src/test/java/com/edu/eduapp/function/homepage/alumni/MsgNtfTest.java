/*
 * Robolectric tests for three alumni screens, each run against the test server that AppRun starts
 * after a login. Test data is set up by editing the server's alumni JSON in place before a screen
 * opens. These edits are removing and re-adding a forward, adding a comment or a system message,
 * marking a post deleted, and copying posts. Screens are then read through rowText, DetailTest.row
 * and DetailTest.until, and taps go through the shared tap helper.
 */
package com.edu.eduapp.function.homepage.alumni;

import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.alumni;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.rowText;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.tap;
import static com.edu.eduapp.function.homepage.alumni.DetailTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.JsonParser;

import eduserver.EduServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Notices (MsgNtfActivity), post search (SearchAlumniActivity) and one's alumni profile (AlumniInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class MsgNtfTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds and sets up the screen with a plain intent and returns only its list; the activity
     * itself is not kept.
     */
    private <T extends android.app.Activity> RecyclerView open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get().findViewById(R.id.recyclerview);
    }

    @Test
    public void noticesOpenTheSenderOrThePost() throws Exception {
        EduServer server = AppRun.server();
        AppRun.login("20210004", "123456");
        // nothing yet (阿伟's forward of 陈晨's post set aside), then that forward, a comment of his, a system notice
        com.google.gson.JsonElement forward = alumni(server).getAsJsonArray("forwards").remove(0);
        open(MsgNtfActivity.class);
        // An empty notice list is reported by a toast rather than by a row.
        assertTrue(until(() -> "暂无消息".equals(ShadowToast.getTextOfLatestToast())));
        alumni(server).getAsJsonArray("forwards").add(forward);
        alumni(server).getAsJsonArray("comments").add(JsonParser.parseString(
                "{id:1,actionId:1,parentId:0,userId:'20210002',content:'真好',createTimeStemp:1725300000000,isDeleted:0}"));
        alumni(server).getAsJsonArray("messages").add(JsonParser.parseString(
                "{userId:'20210004',msgType:5,content:'动态违规',createDateTemp:1725400000000}"));
        // Clears the started-screen queue so the later null and intent checks see only what the
        // taps start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens login started
        }
        RecyclerView list = open(MsgNtfActivity.class);
        // Three rows: the system message, the comment and the forward.
        assertTrue(until(() -> list.getAdapter().getItemCount() == 3));
        assertEquals("系统通知：动态违规", rowText(list, 0, R.id.content));
        assertEquals("评论：真好", rowText(list, 1, R.id.content));
        assertEquals("毕业十年，回母校看看", rowText(list, 1, R.id.dyContent));
        assertEquals("转发了动态：好怀念", rowText(list, 2, R.id.content));
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        // Tapping the system notice starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.headPortrait));
        assertEquals("20210002", shadowOf(app).getNextStartedActivity().getStringExtra("userId"));
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the comment's actionId, 1, as a string.
        assertEquals("1", detail.getStringExtra("dynamicId"));

        // the post deleted: the notice says so and leads nowhere
        AlumniPostSteps.posts(server).get(0).addProperty("isDeleted", 1);
        RecyclerView again = open(MsgNtfActivity.class);
        assertTrue(until(() -> "动态已删除".equals(rowText(again, 1, R.id.dyContent))));
        tap(again.findViewHolderForAdapterPosition(1).itemView);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void searchHighlightsHitsThenNoneAndBlank() throws Exception {
        AppRun.server();
        AppRun.login("20210001", "123456");
        SearchAlumniActivity screen = Robolectric.buildActivity(SearchAlumniActivity.class).setup().get();
        EditText search = screen.findViewById(R.id.search);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // A blank query shows nothing, so the test waits a fixed time and idles rather than
        // polling for a change.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("母校");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(until(() -> rowText(list, 0, R.id.content) != null));
        Spanned content = (Spanned) ((TextView) DetailTest.row(list, 0).findViewById(R.id.content)).getText();
        assertEquals("毕业十年，回母校看看", content.toString());
        // The first colour span in the row marks exactly the query text inside the content.
        ForegroundColorSpan hit = content.getSpans(0, content.length(), ForegroundColorSpan.class)[0];
        assertEquals("母校", content.subSequence(content.getSpanStart(hit), content.getSpanEnd(hit)).toString());
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("没有的");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no hits, the list shows a single tip row instead of leaving itself empty.
        assertTrue(until(() -> "暂无动态".equals(rowText(list, 0, R.id.Tips))));
    }

    @Test
    public void alumniProfileEditsNameAndSign() throws Exception {
        EduServer server = AppRun.server();
        AppRun.login("20210001", "123456");
        // The name and sign are stored in preferences before the screen opens; the sign row is
        // filled from them.
        UserSPUtil.putString(app, "alumniName", "明明");
        UserSPUtil.putString(app, "alumniSign", "好好学习");
        AlumniInfoActivity screen = Robolectric.buildActivity(AlumniInfoActivity.class).setup().get();
        assertEquals("好好学习", AlumniPostSteps.text(screen, R.id.sign));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens login started
        }
        screen.findViewById(R.id.signLayout).performClick();
        // getIntExtra falls back to 0, so a missing TYPE extra fails this check.
        assertEquals(ChangeInfoActivity.SING, shadowOf(app).getNextStartedActivity().getIntExtra(ChangeInfoActivity.TYPE, 0));
        tap(screen.findViewById(R.id.nameLayout));
        Intent change = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeInfoActivity.NAME, change.getIntExtra(ChangeInfoActivity.TYPE, 0));
        ChangeInfoActivity edit = Robolectric.buildActivity(ChangeInfoActivity.class, change).setup().get();
        ((EditText) edit.findViewById(R.id.content)).setText("小明");
        // Saving sends the new nickname back to the profile screen and stores it in the server's
        // first profile.
        tap(edit.findViewById(R.id.right_btn));
        assertTrue(until(() -> "小明".equals(AlumniPostSteps.text(screen, R.id.nickName))));
        assertEquals("小明", AlumniPostSteps.alumni(server).getAsJsonArray("profiles").get(0).getAsJsonObject().get("nickname").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchRowShownAgainKeepsItsForwardChainAndFullText() throws Exception {
        EduServer server = AppRun.server();
        AppRun.login("20210001", "123456");
        for (int i = 0; i < 10; i++) {
            // 阿伟's forward of post 1 (2), forwarded again by him as post 12, the newest
            com.google.gson.JsonObject post = AlumniPostSteps.posts(server).get(i < 9 ? 0 : 1).deepCopy();
            post.addProperty("id", 3 + i);
            post.addProperty("forwardId", 2);
            // "很长的一句话" is 6 characters, so repeating it 40 times makes a 242-character text, long
            // enough to give the row a "全文" link.
            post.addProperty("content", i < 9 ? "再看" : "再看" + "很长的一句话".repeat(40));
            alumni(server).getAsJsonArray("posts").add(post);
        }
        SearchAlumniActivity screen = Robolectric.buildActivity(SearchAlumniActivity.class).setup().get();
        EditText search = screen.findViewById(R.id.search);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        search.setText("再看");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(until(() -> rowText(list, 0, R.id.content) != null));
        assertEquals("全文", rowText(list, 0, R.id.showAll));
        tap(DetailTest.row(list, 0).findViewById(R.id.showAll));
        // Rows 5 and 9 are read before row 0 is read again, so row 0 is checked after other rows
        // have been shown.
        DetailTest.row(list, 5);
        DetailTest.row(list, 9);
        TextView content = DetailTest.row(list, 0).findViewById(R.id.content);
        // After this, row 0 must still show its full text followed by the forward chain. A
        // maxLines of 100 and the "收起" label together show it is still expanded.
        assertTrue(content.getText().toString().endsWith("很长的一句话 //@阿伟：好怀念"));
        assertEquals(100, content.getMaxLines());
        assertEquals("收起", rowText(list, 0, R.id.showAll));
    }
}
