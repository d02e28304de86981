/*
 * Tests the full-size picture viewer that opens from an alumni post. Setup stores three pictures
 * on the test server and writes their addresses into the first post, and each test then taps that
 * post's second picture on its author's page to start the viewer. The shared helpers find
 * whichever pager page is on screen and long-press its picture to reach the action dialog. The
 * tests cover the page counter, closing on a tap, saving with and without storage permission, and
 * scanning a picture that holds a code or one that does not.
 */
package com.edu.eduapp.function.homepage.alumni;

import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.service.ScanResultActivity;
import com.edu.eduapp.widget.ninegrid.NineGridTestLayout;

import eduserver.EduServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

/** A post's pictures full size (SeePictureActivity): swipe, save, scan a code, close. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeePictureTest {
    /**
     * Test server whose JSON data the setup edits and the save test checks against.
     */
    private EduServer server;
    private Application app;
    /**
     * Picture addresses in the order setup uploads them, so index 1 is the one holding the code
     * and index 0 is a plain picture.
     */
    private final ArrayList<String> urls = new ArrayList<>();

    /**
     * Each test starts logged in as 20210001 and finds the first post already holding three
     * pictures.
     */
    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.login("20210001", "123456");
        app = RuntimeEnvironment.getApplication();
        urls.add(AlumniPostSteps.picture(server, AlumniPostSteps.plain(80, 60)));
        urls.add(AlumniPostSteps.picture(server, AlumniPostSteps.qr("校友圈见")));
        urls.add(AlumniPostSteps.picture(server, AlumniPostSteps.plain(40, 40)));
        StringBuilder image = new StringBuilder();
        for (String url : urls) {
            // Builds the post's image field as comma-separated "original-thumbnail" pairs, with a
            // comma only between entries. For an address a.jpg the pair is "a.jpg-a-thumb.jpg",
            // because the thumbnail address swaps ".jpg" for "-thumb.jpg".
            image.append(image.length() == 0 ? "" : ",").append(url).append('-').append(url.replace(".jpg", "-thumb.jpg"));
        }
        AlumniPostSteps.posts(server).get(0).addProperty("image", image.toString());
    }

    /** The viewer as a tap on the post's second picture (on its author's page) opens it. */
    private SeePictureActivity openFromPost() throws InterruptedException {
        // The page belongs to 20210004. Row 0 is the header and row 1 is the post the setup
        // filled.
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class).putExtra("userId", "20210004")).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Waits until the post row is bound, because its view holder stays null until the list has
        // laid it out.
        assertTrue(AppRun.until(() -> list.findViewHolderForAdapterPosition(1) != null));
        NineGridTestLayout grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nineGridLayout);
        assertEquals(3, grid.getChildCount());
        // Tapping the middle of the three grid cells should start the viewer at zero-based
        // position 1.
        grid.getChildAt(1).performClick();
        Intent intent = AlumniPostSteps.started();
        assertEquals(SeePictureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        // Builds the viewer from the exact intent the tap produced, so its extras are the ones
        // under test.
        return Robolectric.buildActivity(SeePictureActivity.class, intent).setup().get();
    }

    /**
     * ViewPager keeps the pages beside the current one as children too. The page on screen is the
     * one whose left edge equals the pager's scroll offset, for example left 2W at scroll 2W when
     * item 2 is current and pages are W wide. Fails the test when no child lines up.
     */
    private static PhotoView photo(SeePictureActivity screen) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page.findViewById(R.id.picture);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Long-presses the picture shown and picks an entry of the dialog. */
    private static void choose(SeePictureActivity screen, int entry) throws InterruptedException {
        PhotoView shown = photo(screen);
        // The long press is ignored until the picture has loaded, so the test waits for a drawable
        // first.
        assertTrue(AppRun.until(() -> shown.getDrawable() != null));
        long now = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Holding the press while the main looper's clock moves a second lets the long-press
        // timeout fire before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        now = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by its tag "pic"; entry is the view id of the option to click.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("pic");
        assertNotNull(dialog);
        dialog.getView().findViewById(entry).performClick();
    }

    @Test
    public void swipesThroughThePicturesAndATapCloses() throws Exception {
        SeePictureActivity screen = openFromPost();
        // Position 1 shows as "2/3", one-based over the three pictures.
        assertEquals("2/3", text(screen, R.id.page));
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Jumping without smooth scrolling means one idle pass is enough to settle the pager and
        // update the counter.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", text(screen, R.id.page));
        // each page shows the original (the thumbnail's URL without "-thumb")
        PhotoView shown = photo(screen);
        assertTrue(AppRun.until(() -> shown.getDrawable() != null));

        long now = SystemClock.uptimeMillis();
        float x = shown.getWidth() / 2f;
        float y = shown.getHeight() / 2f;
        // A 50 ms down and up at the picture's centre is a single tap. The one-second idle after
        // it lets the delayed tap handling run and finish the screen.
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savesThePictureShown() throws Exception {
        SeePictureActivity screen = openFromPost();
        // without storage permission nothing is saved
        choose(screen, R.id.save);
        // Gives any save work a second to run, so an empty folder shows that nothing was written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The app saves into a folder named after the app in external storage. The folder may not
        // exist before the first save.
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        assertTrue(!dir.exists() || dir.list().length == 0);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(screen, R.id.save);
        // Waits for the success toast, which is followed by the saved file's path.
        assertTrue(AppRun.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片下载成功！")));
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        byte[] served = Base64.getDecoder().decode(AlumniPostSteps.alumni(server).getAsJsonObject("pictures").get("000002").getAsString());
        // The saved file must match, byte for byte, the base64-decoded picture the server holds
        // under key "000002".
        assertArrayEquals(served, Files.readAllBytes(saved[0].toPath()));
        assertEquals("图片下载成功！ " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // the picture gone from the server: the save says it failed
        AlumniPostSteps.alumni(server).getAsJsonObject("pictures").remove("000002");
        choose(screen, R.id.save);
        assertTrue(AppRun.until(() -> app.getString(R.string.save_picture_failed).equals(ShadowToast.getTextOfLatestToast())));
        // A failed save leaves only the earlier file.
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void scansTheCodeInAPictureOrSaysThereIsNone() throws Exception {
        SeePictureActivity screen = openFromPost();
        choose(screen, R.id.qr);
        // The screen for the scan result opens with the text the code holds.
        Intent result = AppRun.nextStarted(0, 10000);
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("校友圈见", result.getStringExtra("result"));

        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        choose(screen, R.id.qr);
        assertTrue(AppRun.until(() -> app.getString(R.string.edu_scan_failed).equals(ShadowToast.getTextOfLatestToast())));
        // A failed scan starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
