/*
 * One test puts a 64×64 picture on the server and sets it as the photo of profiles entry 2, which
 * 20210004's page shows in its header. It then opens that page, taps the header avatar and checks
 * the started HeadPortraitActivity intent carries the picture URL. Finally it builds that screen,
 * waits for the PhotoView to get the image, and sends a down and up tap. The tap must finish the
 * screen while the image stays set.
 */
package com.edu.eduapp.function.homepage.alumni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.cantact.HeadPortraitActivity;

import eduserver.EduServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.senab.photoview.PhotoView;

/** An alumnus's avatar full size (HeadPortraitActivity), from their page's header. */
@RunWith(RobolectricTestRunner.class)
public class HeadPortraitTest {

    @Test
    public void avatarOpensFullSizeAndATapCloses() throws Exception {
        EduServer server = AppRun.server();
        AppRun.login("20210001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        String url = AlumniPostSteps.picture(server, AlumniPostSteps.plain(64, 64));
        AlumniPostSteps.alumni(server).getAsJsonArray("profiles").get(2).getAsJsonObject().addProperty("photo", url);

        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class).putExtra("userId", "20210004")).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Row 0 of the page's list is the header holding the avatar.
        assertTrue(AppRun.until(() -> list.findViewHolderForAdapterPosition(0) != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.userHeader).performClick();
        // The intent must carry the same URL under "picture" that the profile was given.
        Intent avatar = AlumniPostSteps.started();
        assertEquals(HeadPortraitActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(url, avatar.getStringExtra("picture"));

        HeadPortraitActivity screen = Robolectric.buildActivity(HeadPortraitActivity.class, avatar).setup().get();
        PhotoView picture = screen.findViewById(R.id.picture);
        assertTrue(AppRun.until(() -> picture.getDrawable() != null));
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, make a single tap.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // Advancing the clock a second lets the tap be handled and the screen start finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        assertNotNull(picture.getDrawable());
    }
}
