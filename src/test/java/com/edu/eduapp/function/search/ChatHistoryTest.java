/*
 * Checks a chat's media history and file history screens against messages stored through
 * ChatMessageDao after a login through AppRun. message() builds a message between ME and FRIEND,
 * save() stores it under a chat, and until() advances the main looper while polling, because the
 * screens fill their lists after a delay. Both lists are expected newest first and limited to the
 * chat with FRIEND and to the matching message types. A tap opens ChatPreviewActivity at the
 * tapped position, or an ACTION_VIEW intent for a file's URL or for its shared local copy.
 */
package com.edu.eduapp.function.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.preview.ChatPreviewActivity;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture/video history (SearchImgVideoContent, ChatPreviewActivity) and file history (SearchFileContent) of a chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {
    /**
     * IDs of the two sides of the chat; every message built here goes between these two.
     */
    private static final String ME = "20001";
    private static final String FRIEND = "20002";
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        AppRun.login("20210001", "123456");
        app = RuntimeEnvironment.getApplication();
    }

    /** A message of the chat with FRIEND, received from it or sent by me. */
    private static ChatMessage message(String packetId, int type, boolean mine, double time, String content) {
        ChatMessage m = new ChatMessage();
        m.setPacketId(packetId);
        m.setType(type);
        // Sender, receiver and mySend all flip together on mine, so a message goes either from
        // FRIEND to ME or from ME to FRIEND.
        m.setFromUserId(mine ? ME : FRIEND);
        m.setFromUserName(mine ? "李明" : "王芳");
        m.setToUserId(mine ? FRIEND : ME);
        m.setMySend(mine);
        m.setContent(content);
        // Only the order of these send times matters to the newest-first checks.
        m.setDoubleTimeSend(time);
        return m;
    }

    /** Stores it as the app stores a message it sent or received. */
    private static void save(String friend, ChatMessage m) {
        // The friend argument picks the chat, so a message saved under another ID must stay out of
        // FRIEND's history. A failed save fails the test at once.
        assertTrue(ChatMessageDao.getInstance().saveNewSingleChatMessage(ME, friend, m));
    }

    /** Lets the main looper's time run on (the screens load after a delay) until done holds, 10 s at most. */
    private static boolean until(BooleanSupplier done) throws InterruptedException {
        // waited counts only the real 10 ms sleeps, so there are at most 1000 rounds: about 10 s
        // of real time and 100 s of looper time, since each round first advances the looper 100
        // ms.
        for (int waited = 0; waited < 10000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void picturesNewestFirstOpenThePreviewAtTheTappedOne() throws Exception {
        save(FRIEND, message("img1", 2, false, 1000.0, "http://127.0.0.1:1/img1.jpg"));
        save(FRIEND, message("vid1", 6, true, 1000.5, "http://127.0.0.1:1/vid1.mp4"));
        save(FRIEND, message("img2", 2, false, 1003.0, "http://127.0.0.1:1/img2.jpg"));
        save(FRIEND, message("txt1", 1, false, 1004.0, "你好"));
        // Saved under chat 20003, so it is left out like the type-1 message; the grid holds only
        // the three other messages of FRIEND.
        save("20003", message("img3", 2, false, 1005.0, "http://127.0.0.1:1/img3.jpg"));

        Intent intent = new Intent(app, SearchImgVideoContent.class).putExtra("friendId", FRIEND);
        SearchImgVideoContent screen = Robolectric.buildActivity(SearchImgVideoContent.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.s_image_video_rcy);
        // Ordered by send time, newest first: img2 (1003.0), vid1 (1000.5), img1 (1000.0), so
        // position 1 is the type-6 message.
        assertTrue(until(() -> grid.getChildCount() == 3));
        View video = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_iv).getVisibility());
        // Only that cell shows the video marker; the cell at position 0 hides it.
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_iv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_empty_data).getVisibility());

        video.performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the tapped index and the whole list in the grid's order, so it can page
        // through all three.
        assertEquals(1, preview.getIntExtra("position", -1));
        assertEquals(FRIEND, preview.getStringExtra("fromUserId"));
        List<String> ids = new ArrayList<>();
        for (ChatMessage m : preview.<ChatMessage>getParcelableArrayListExtra("chatList")) {
            ids.add(m.getPacketId());
        }
        assertEquals(List.of("img2", "vid1", "img1"), ids);

        ChatPreviewActivity pages = Robolectric.buildActivity(ChatPreviewActivity.class, preview).setup().get();
        ViewPager pager = pages.findViewById(R.id.vp_preview);
        TextView count = pages.findViewById(R.id.title);
        assertEquals(1, pager.getCurrentItem());
        // The title shows position + 1 over the list size: index 1 of 3 gives 2/3, and paging to
        // index 2 gives 3/3.
        assertEquals("2/3", count.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());
    }

    @Test
    public void filesListedNewestFirstOpenTheirCopy() throws Exception {
        File local = new File(app.getFilesDir(), "作业.txt");
        Files.write(local.toPath(), "第一题".getBytes(StandardCharsets.UTF_8));
        ChatMessage mine = message("f1", 9, true, 2000.0, "http://127.0.0.1:1/files/f1");
        mine.setFilePath(local.getPath());
        save(FRIEND, mine);
        ChatMessage theirs = message("f2", 9, false, 2000.5, "http://127.0.0.1:1/files/f2");
        theirs.setFilePath("/storage/emulated/0/Download/课程表.pdf");
        // The friend's file carries a path and an explicit size of 2048 bytes, while mine carries
        // a real local path and no size.
        theirs.setFileSize(2048);
        save(FRIEND, theirs);
        // A type-2 message in the same chat must not appear in the file list.
        save(FRIEND, message("img1", 2, false, 2001.0, "http://127.0.0.1:1/img1.jpg"));
        // Maps pdf to its MIME type in the test's MimeTypeMap, so the open intent can carry a
        // type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");

        Intent intent = new Intent(app, SearchFileContent.class).putExtra("friendId", FRIEND);
        SearchFileContent screen = Robolectric.buildActivity(SearchFileContent.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.s_dest_content_rcy);
        // Newest first: f2 (2000.5) sits above f1 (2000.0). The shown names match the last path
        // segment. The sizes come from the message size for f2 and, with none set, from the local
        // file's length for f1.
        assertTrue(until(() -> list.getChildCount() == 2));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("课程表.pdf", text(first, R.id.tv_file_name));
        assertEquals(Formatter.formatShortFileSize(app, 2048), text(first, R.id.tv_file_size));
        assertTrue(text(first, R.id.tv_file_from).startsWith("王芳"));
        assertEquals("作业.txt", text(second, R.id.tv_file_name));
        assertEquals(Formatter.formatShortFileSize(app, local.length()), text(second, R.id.tv_file_size));
        assertTrue(text(second, R.id.tv_file_from).startsWith(app.getString(R.string.file_from_me)));

        first.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The friend's file opens by its message URL, typed from the .pdf extension.
        assertEquals(Uri.parse("http://127.0.0.1:1/files/f2"), open.getData());
        assertEquals("application/pdf", open.getType());

        Thread.sleep(600); // the screen takes no second start within 500 ms
        second.performClick();
        open = shadowOf(app).getNextStartedActivity();
        // My own file opens through a content URI with read permission granted; querying that URI
        // gives back the file's display name and byte length.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor shared = app.getContentResolver().query(open.getData(), null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("作业.txt", shared.getString(shared.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(local.length(), shared.getLong(shared.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void noFilesShowTheEmptyView() throws Exception {
        save(FRIEND, message("img1", 2, false, 2001.0, "http://127.0.0.1:1/img1.jpg"));
        Intent intent = new Intent(app, SearchFileContent.class).putExtra("friendId", FRIEND);
        SearchFileContent screen = Robolectric.buildActivity(SearchFileContent.class, intent).setup().get();
        View empty = screen.findViewById(R.id.ll_empty_data);
        // With only a type-2 message in the chat, the list stays empty and the empty view shows
        // the no-files text.
        assertTrue(until(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(app.getString(R.string.not_have_file_source), ((TextView) empty.findViewById(R.id.Tips)).getText().toString());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.s_dest_content_rcy)).getAdapter().getItemCount());
    }
}
