/*
 * Robolectric tests for ReleaseInfoActivity publishing new posts and forwards, logged in as
 * 20210001 against the test server AppRun starts. The photo picker and preview never run. Their
 * answers are passed straight to onActivityResult by result, after the started intent has been
 * read. Saved posts are read back from the server's JSON with lastPost. Uploaded photos are
 * decoded from the server's pictures map. An EventBus collector lets a test check that
 * RefreshEvent is the last event posted.
 */
package com.edu.eduapp.function.homepage.alumni;

import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.lastPost;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.photo;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.posts;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.rowText;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.event.RefreshEvent;
import com.edu.eduapp.event.selectLabelEvent;
import com.edu.eduapp.http.bean.AlumniBody;
import com.edu.eduapp.http.bean.AlumniListBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.share_data.AlumniCacheUtil;
import com.edu.eduapp.widget.photopicker.PhotoPickerActivity;
import com.edu.eduapp.widget.photopicker.PhotoPreviewActivity;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import eduserver.EduServer;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Publishing a post (text, photos, label, draft) and forwarding one: ReleaseInfoActivity, for 20210001. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseInfoTest {
    private EduServer server;
    private Application app;
    private AlumniPostSteps.Events events;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.login("20210001", "123456");
        app = RuntimeEnvironment.getApplication();
        // Clears the queue of started screens, so each test's getNextStartedActivity returns what
        // the test itself started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens login started
        }
        events = new AlumniPostSteps.Events();
        // The collector is registered per test and removed in tearDown, so events from one test do
        // not leak into the next.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** The post screen as the alumni tab opens it, once its photo grid is there. */
    private ReleaseInfoActivity open() throws InterruptedException {
        ReleaseInfoActivity screen = Robolectric.buildActivity(ReleaseInfoActivity.class, new Intent(app, ReleaseInfoActivity.class)).setup().get();
        // The result of until is ignored, so a grid that never appears surfaces later as a failed
        // check instead of here.
        AppRun.until(() -> ((RecyclerView) screen.findViewById(R.id.picture)).getAdapter() != null);
        return screen;
    }

    /** Lets the tap guards pass: debounced clicks, and one screen start per 500 ms of wall time. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            // Turns an interruption into an assertion failure, so callers do not have to declare
            // InterruptedException.
            throw new AssertionError(e);
        }
    }

    /** A tap on a bound view; the looper then runs, which lets the next tap through. */
    private static void tap(Activity screen, int id) {
        later();
        screen.findViewById(id).performClick();
        // Runs what the click posted to the main thread, such as starting a screen or showing a
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int photos(ReleaseInfoActivity screen) {
        // The grid always ends with one add cell, so the photo count is the item count minus one;
        // with no photos it is 0.
        return ((RecyclerView) screen.findViewById(R.id.picture)).getAdapter().getItemCount() - 1;
    }

    private static Intent picked(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getPath());
        }
        // The extras the picker's result is read from: the list of file paths, plus a flag saying
        // the originals were not chosen.
        return new Intent().putStringArrayListExtra("select_result", paths).putExtra("select_result_Original", false);
    }

    /** Taps the add cell (storage and camera allowed) and picks the files in the picker. */
    private Intent pickPhotos(ReleaseInfoActivity screen, File... files) {
        // Permissions are granted before the tap so the add cell goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView grid = screen.findViewById(R.id.picture);
        later();
        // The add cell sits at position photos(screen), right after the last photo.
        grid.findViewHolderForAdapterPosition(photos(screen)).itemView.findViewById(R.id.imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 1 is the request code the picker's result is delivered under.
        return result(screen, 1, picked(files));
    }

    /** The screen's last start, answered (for its request code) as the started screen would. */
    private Intent result(ReleaseInfoActivity screen, int requestCode, Intent data) {
        Intent started = shadowOf(app).getNextStartedActivity();
        screen.onActivityResult(requestCode, Activity.RESULT_OK, data);
        return started;
    }

    private Bitmap uploaded(String entry) {
        // For an entry like "up/abc.jpg-thumb.jpg", original is "up/abc.jpg" and id is "abc". id
        // is then the key of the base64 picture in the server's pictures map.
        String original = entry.substring(0, entry.indexOf(".jpg-") + 4);
        String id = original.substring(original.lastIndexOf('/') + 1, original.length() - 4);
        byte[] bytes = Base64.getDecoder().decode(AlumniPostSteps.alumni(server).getAsJsonObject("pictures").get(id).getAsString());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void publishesTextPhotosAndLabel() throws Exception {
        ReleaseInfoActivity screen = open();
        assertEquals(app.getString(R.string.edu_alumni_publish_dynamics), text(screen, R.id.title));
        ((EditText) screen.findViewById(R.id.content)).setText("春天的校园");
        // Counter for "春天的校园": 5 characters out of 600.
        assertEquals("5/600", text(screen, R.id.contentNum));

        // the add cell asks for storage and camera, then opens the picker for several photos
        Intent pick = pickPhotos(screen, photo("a.jpg", 2000, 1500), photo("b.jpg", 400, 300));
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("MULTI", pick.getStringExtra(PhotoPickerActivity.EXTRA_SELECT_MODE));
        assertEquals(2, photos(screen));

        // the label picker lists the labels after "不显示"; picking one shows it on the post
        tap(screen, R.id.label);
        Intent labelIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(AddLabelActivity.class.getName(), labelIntent.getComponent().getClassName());
        AddLabelActivity labels = Robolectric.buildActivity(AddLabelActivity.class, labelIntent).setup().get();
        RecyclerView list = labels.findViewById(R.id.recyclerview);
        // Three rows: "不显示" followed by the server's labels.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 3));
        assertEquals("不显示", rowText(list, 0, R.id.name));
        assertEquals("校园生活", rowText(list, 1, R.id.name));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.radio).performClick();
        assertTrue(labels.isFinishing());
        assertEquals("校园生活", text(screen, R.id.label));

        // publish: compressed photos uploaded, then the post saved; the feed is told to reload
        tap(screen, R.id.right_btn);
        assertTrue(AppRun.until(screen::isFinishing));
        JsonObject post = lastPost(server);
        assertEquals("20210001", post.get("userId").getAsString());
        assertEquals("春天的校园", post.get("content").getAsString());
        // The label picked from row 1, 校园生活, is saved with lableId 1.
        assertEquals(1, post.get("lableId").getAsInt());
        String[] images = post.get("image").getAsString().split(",");
        assertEquals(2, images.length);
        assertTrue(images[0].endsWith("-thumb.jpg"));
        Bitmap big = uploaded(images[0]);
        // The 2000×1500 photo is uploaded as 1000×750, keeping its 4:3 shape, while the 400×300
        // one stays 400 wide.
        assertEquals(1000, big.getWidth());
        assertEquals(750, big.getHeight());
        assertEquals(400, uploaded(images[1]).getWidth());
        assertTrue(events.seen.get(events.seen.size() - 1) instanceof RefreshEvent);
    }

    @Test
    public void nothingToPostPhotosOnlyEditedPhotoAndUploadFailure() throws Exception {
        ReleaseInfoActivity screen = open();
        int before = posts(server).size();
        tap(screen, R.id.right_btn);
        // With no text and no photo, publishing stops at a toast and nothing is sent.
        assertEquals(app.getString(R.string.edu_alumni_release_tip), ShadowToast.getTextOfLatestToast());

        // the preview hands back an edited copy in place of the photo
        pickPhotos(screen, photo("c.jpg", 300, 200));
        RecyclerView grid = screen.findViewById(R.id.picture);
        later();
        // Tapping the first photo opens the preview screen, whose answer arrives under request
        // code 50000.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String edited = photo("c-edited.png", 120, 80).getPath();
        Intent preview = result(screen, 50000, new Intent().putExtra("preview_result",
                "[{\"changed\":true,\"path\":\"x\",\"resultPath\":\"" + edited + "\"}]"));
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Still one photo: the edited copy replaces the original instead of being added.
        assertEquals(1, photos(screen));

        // server down: the upload fails and nothing is posted
        String url = httpHelper.URL;
        // The socket is closed as soon as its port is read, so the post goes to a port with
        // nothing listening and the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        tap(screen, R.id.right_btn);
        assertTrue(AppRun.until(() -> "服务器连接异常！".equals(ShadowToast.getTextOfLatestToast())));
        // After a failed upload the screen stays open, with its content kept for another try.
        assertFalse(screen.isFinishing());

        // a post of photos only: no text
        httpHelper.URL = url;
        tap(screen, R.id.right_btn);
        assertTrue(AppRun.until(screen::isFinishing));
        assertEquals(before + 1, posts(server).size());
        JsonObject post = lastPost(server);
        assertEquals("", post.get("content").getAsString());
        // Width 120 shows that the edited copy was uploaded, not the 300-wide original.
        assertEquals(120, uploaded(post.get("image").getAsString()).getWidth());
    }

    @Test
    public void draftIsSavedRestoredOrDropped() throws Exception {
        ReleaseInfoActivity screen = open();
        ((EditText) screen.findViewById(R.id.content)).setText("草稿");
        pickPhotos(screen, photo("d.jpg", 300, 200));
        // Posting the event on the bus sets the place just as the location screen's pick would.
        EventBus.getDefault().post(new selectLabelEvent(1, "图书馆", "文一路1号", "120.1551", "30.2741"));
        assertEquals("图书馆", text(screen, R.id.location));

        // back asks whether to keep the draft; "save" keeps text, photo and place (no label picked)
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The result is ignored; it is called only so pending work runs and the dialog gets
        // attached.
        AppRun.until(() -> true);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("draft");
        assertNotNull(dialog);
        // "define" is the save button; pressing it stores the draft and closes the screen.
        dialog.getView().findViewById(R.id.define).performClick();
        assertTrue(screen.isFinishing());

        ReleaseInfoActivity again = open();
        assertEquals("草稿", text(again, R.id.content));
        assertEquals("图书馆", text(again, R.id.location));
        // The photo grid is counted only after two seconds of looper time, to give the restored
        // photo time to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, photos(again));

        // "don't save" drops it
        tap(again, R.id.left_btn);
        AppRun.until(() -> true);
        ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("draft")).getView().findViewById(R.id.cancel).performClick();
        assertTrue(again.isFinishing());
        assertEquals("", AlumniCacheUtil.getString(app, "content"));
        assertEquals("", text(open(), R.id.content));
    }

    /** Post 2 as the feed has it: 阿伟's forward of 晨晨's post 1. */
    private AlumniListBean feedPost(long id) throws Exception {
        // Asks the server for the first feed page (10 posts, no start id, no label filter) and
        // returns the post with the given id. It fails with an AssertionError if that post is not
        // on the page.
        AlumniBody body = new AlumniBody();
        body.setMyUserId("20210001");
        body.setPageSize(10);
        body.setStartActionId("");
        body.setLableId("");
        for (AlumniListBean bean : httpHelper.getInstance().getAlumniList(1, body).execute().body().getResult()) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        throw new AssertionError("no post " + id);
    }

    @Test
    public void forwardsAForwardWithItsChain() throws Exception {
        // A forward gets the feed post as "dynamic" and FORWARD as "DyType".
        Intent intent = new Intent(app, ReleaseInfoActivity.class).putExtra("dynamic", feedPost(2)).putExtra("DyType", ReleaseInfoActivity.FORWARD);
        ReleaseInfoActivity screen = Robolectric.buildActivity(ReleaseInfoActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.forward), text(screen, R.id.title));
        assertEquals("晨晨：毕业十年，回母校看看", text(screen, R.id.forwardContent));
        assertEquals("校园生活", text(screen, R.id.label));
        EditText content = screen.findViewById(R.id.content);
        // The hint shows the forwarded post's own chain, ready to be added after the new text.
        assertTrue(AppRun.until(() -> " //@阿伟：好怀念".equals(String.valueOf(content.getHint()))));

        tap(screen, R.id.right_btn);
        // A forward with empty text is refused with a toast.
        assertEquals(app.getString(R.string.edu_alumni_forward_text_not), ShadowToast.getTextOfLatestToast());

        content.setText("一起回去");
        tap(screen, R.id.right_btn);
        assertTrue(AppRun.until(screen::isFinishing));
        JsonObject post = lastPost(server);
        // A forward is saved as actionType 5, points at post 2, and carries post 2's label.
        assertEquals(5, post.get("actionType").getAsInt());
        assertEquals(2, post.get("forwardId").getAsLong());
        assertEquals(1, post.get("lableId").getAsInt());
        assertEquals("一起回去", post.get("content").getAsString());
        assertTrue(events.seen.get(events.seen.size() - 1) instanceof RefreshEvent);
        // the new forward's chain, as the next forward of it shows it
        assertEquals(Arrays.asList("一起回去", "好怀念"), chainOf(post.get("id").getAsLong()));
    }

    /**
     * Reads page 1 of the server's forward chain for a post and returns the text of each link in
     * the order the server sends them.
     */
    private List<String> chainOf(long id) throws Exception {
        List<String> texts = new ArrayList<>();
        for (com.edu.eduapp.http.bean.ForContentBean link : httpHelper.getInstance()
                .getDynamicForwardUser(1, new com.edu.eduapp.http.bean.DynamicId(String.valueOf(id))).execute().body().getResult()) {
            texts.add(link.getContent());
        }
        return texts;
    }

    @Test
    public void forwardOfADeletedOriginalOrWithoutAPost() throws Exception {
        // Deleting posts[0] on the server before the screen opens makes the forwarded box show the
        // "content deleted" text.
        AlumniPostSteps.posts(server).get(0).addProperty("isDeleted", 1);
        Intent intent = new Intent(app, ReleaseInfoActivity.class).putExtra("dynamic", feedPost(2)).putExtra("DyType", ReleaseInfoActivity.FORWARD);
        ReleaseInfoActivity screen = Robolectric.buildActivity(ReleaseInfoActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.edu_alumni_content_delete), text(screen, R.id.forwardContent));

        // Without a "dynamic" extra, the forward cannot be published: the screen shows
        // data_exception and stays open.
        ReleaseInfoActivity none = Robolectric.buildActivity(ReleaseInfoActivity.class,
                new Intent(app, ReleaseInfoActivity.class).putExtra("DyType", ReleaseInfoActivity.FORWARD)).setup().get();
        ((EditText) none.findViewById(R.id.content)).setText("转发");
        tap(none, R.id.right_btn);
        assertEquals(app.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());
    }
}
