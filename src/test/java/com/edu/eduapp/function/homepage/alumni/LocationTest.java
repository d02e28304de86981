/*
 * Robolectric tests for choosing and showing a post's place: the post screen opens the
 * nearby-place list, which can open a name search, and a separate map screen shows a stored place.
 * Android's Geocoder is replaced by the Places shadow, so every place list comes from its static
 * data. setUp resets that data to three campus places and sets the last known GPS fix on the first
 * of them. A collector is registered on the default EventBus for each test, so a test can read the
 * events the screens post in the order they came.
 */
package com.edu.eduapp.function.homepage.alumni;

import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.lastPost;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.rowText;
import static com.edu.eduapp.function.homepage.alumni.AlumniPostSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.event.finishEvent;
import com.edu.eduapp.event.selectLabelEvent;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import eduserver.EduServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** A post's place: nearby places (AddLocationActivity), search (SearchLocationActivity), the map (LocationMapActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.Places.class)
public class LocationTest {
    /** The device's places: what Android's Geocoder answers around a point and by name. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static, so every Geocoder instance in the run sees the same list; setUp replaces it for
         * each test, and a test may add more places after that.
         */
        static List<Address> known = new ArrayList<>();
        /**
         * While true, both lookups throw IOException, which lets a test make the geocoder fail and
         * then recover.
         */
        static boolean down;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (down) {
                throw new IOException("no geocoder");
            }
            // The point is ignored: the answer is always the first maxResults known places, in the
            // order they were added. With 25 known and maxResults 20, places 0 to 19 come back.
            // The copy keeps callers from changing known through a subList view.
            return new ArrayList<>(known.subList(0, Math.min(maxResults, known.size())));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
            if (down) {
                throw new IOException("no geocoder");
            }
            List<Address> found = new ArrayList<>();
            for (Address a : known) {
                // A substring match on the feature name, capped at maxResults: "馆" matches 图书馆 and
                // 体育馆 but not 第一食堂.
                if (a.getFeatureName().contains(name) && found.size() < maxResults) {
                    found.add(a);
                }
            }
            return found;
        }
    }

    private EduServer server;
    private Application app;
    private AlumniPostSteps.Events events;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.login("20210001", "123456");
        app = RuntimeEnvironment.getApplication();
        // Empties the queue of started screens, so the first getNextStartedActivity call in a test
        // returns what that test started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens login started
        }
        // A new list is needed because the field is static; without it, the extra places one test
        // adds would carry over into the next test.
        Places.known = new ArrayList<>();
        Places.down = false;
        place("图书馆", 30.2741, 120.1551);
        place("体育馆", 30.2750, 120.1560);
        place("第一食堂", 30.2760, 120.1570);
        // The fix uses 图书馆's coordinates and carries the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        events = new AlumniPostSteps.Events();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Without this, the collector from an earlier test would stay registered on the shared
        // default bus.
        EventBus.getDefault().unregister(events);
    }

    /**
     * Every place gets the same four address parts, which the screens join into the detail line
     * "浙江省杭州市西湖区文一路".
     */
    private static void place(String name, double latitude, double longitude) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAdminArea("浙江省");
        a.setLocality("杭州市");
        a.setSubLocality("西湖区");
        a.setThoroughfare("文一路");
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        Places.known.add(a);
    }

    private void allowLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Moves the looper clock on by one second and wall time by 510 ms, so the next tap comes more
     * than half a second after the last one on both clocks.
     */
    private static void idleLater() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(510);
    }

    /**
     * The tick box of the row at that position; the row must already be bound, or
     * findViewHolderForAdapterPosition returns null.
     */
    private static CheckBox radio(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.radio);
    }

    @Test
    public void picksANearbyPlaceForAPost() throws Exception {
        ReleaseInfoActivity post = Robolectric.buildActivity(ReleaseInfoActivity.class, new Intent(app, ReleaseInfoActivity.class)).setup().get();
        ((EditText) post.findViewById(R.id.content)).setText("在图书馆");
        idleLater();
        post.findViewById(R.id.location).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(AddLocationActivity.class.getName(), pick.getComponent().getClassName());
        // An empty "location" extra means no place has been chosen yet.
        assertEquals("", pick.getStringExtra("location"));

        // one fix, then the city first and the places around it; with no place given, "不显示" is ticked
        allowLocation();
        AddLocationActivity screen = Robolectric.buildActivity(AddLocationActivity.class, pick).setup().get();
        assertEquals(app.getString(R.string.edu_add_location), text(screen, R.id.title));
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Five rows: "不显示", the city, then the three places. That makes 图书馆 row 2, 体育馆 row 3 and
        // 第一食堂 row 4.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 5));
        assertTrue(radio(list, 0).isChecked());
        assertEquals("杭州市", rowText(list, 1, R.id.name));
        assertEquals("体育馆", rowText(list, 3, R.id.name));
        assertEquals("浙江省杭州市西湖区文一路", rowText(list, 3, R.id.nickName));

        // Ticking a place closes the picker and hands the name back to the post screen.
        radio(list, 3).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("体育馆", text(post, R.id.location));

        idleLater();
        post.findViewById(R.id.right_btn).performClick();
        assertTrue(AppRun.until(post::isFinishing));
        JsonObject saved = lastPost(server);
        assertEquals("体育馆", saved.get("address").getAsString());
        assertEquals("浙江省杭州市西湖区文一路", saved.get("addressDetail").getAsString());
        // Coordinates are saved as strings; 体育馆's 30.2750 reads back as "30.275".
        assertEquals("30.275", saved.get("latitude").getAsString());
        assertEquals("120.156", saved.get("longitude").getAsString());
    }

    @Test
    public void givenPlacePagesRefreshAndNoPermission() throws Exception {
        // 22 more places make 25 in all: a first page of 20 plus the two leading rows gives 22,
        // and loading more adds the last 5, for 27.
        for (int i = 0; i < 22; i++) {
            place("教学楼" + i, 30.28, 120.16);
        }
        allowLocation();
        Intent intent = new Intent(app, AddLocationActivity.class).putExtra("location", "图书馆");
        AddLocationActivity screen = Robolectric.buildActivity(AddLocationActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // 20 places a page, after "不显示" and the city; the place given is the ticked one
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 22));
        // With "图书馆" passed in, the tick moves from "不显示" to 图书馆's row.
        assertFalse(radio(list, 0).isChecked());
        assertTrue(radio(list, 2).isChecked());
        AlumniPostSteps.loadMore(screen.findViewById(R.id.smartRefresh));
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 27));

        // relocating starts again from page 1
        idleLater();
        // The right button locates again, and the list goes back to its first page of 22 rows.
        screen.findViewById(R.id.right_btn).performClick();
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 22));
        assertTrue(radio(list, 2).isChecked());

        // With location refused, the screen only shows a toast and leaves its list empty.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AddLocationActivity denied = Robolectric.buildActivity(AddLocationActivity.class, intent).setup().get();
        // Runs the looper so the toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.edu_permission_not_allowed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) denied.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void searchesPlacesByName() throws Exception {
        allowLocation();
        // The nearby list is kept so the test can check that it is also closed after a search
        // pick.
        AddLocationActivity nearby = Robolectric.buildActivity(AddLocationActivity.class, new Intent(app, AddLocationActivity.class)).setup().get();
        idleLater();
        nearby.findViewById(R.id.ll_center).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class.getName(), intent.getComponent().getClassName());

        SearchLocationActivity screen = Robolectric.buildActivity(SearchLocationActivity.class, intent).setup().get();
        EditText search = screen.findViewById(R.id.search);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // "馆" matches two places, so the search shows two rows.
        search.setText("馆");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("图书馆", rowText(list, 0, R.id.name));
        assertEquals("浙江省杭州市西湖区文一路", rowText(list, 0, R.id.nickName));

        // nothing found, then the geocoder failing
        search.setText("操场");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 0));
        Places.down = true;
        search.setText("馆");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The geocoder's IOException appears to the user as the data_exception toast.
        assertTrue(AppRun.until(() -> app.getString(R.string.data_exception).equals(ShadowToast.getTextOfLatestToast())));
        Places.down = false;
        // The same text is searched again with the geocoder working, to show that search recovers
        // after a failure.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 2));

        // picking one posts the place and closes the nearby list too
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second-to-last event carries the picked place: row 1 is 体育馆, state 1, and its
        // coordinates as strings. The last event is a finishEvent.
        selectLabelEvent picked = (selectLabelEvent) events.seen.get(events.seen.size() - 2);
        assertEquals(1, picked.getState());
        assertEquals("体育馆", picked.getAddressName());
        assertEquals("30.275", picked.getLatitude());
        assertEquals("120.156", picked.getLongitude());
        assertTrue(events.seen.get(events.seen.size() - 1) instanceof finishEvent);
        assertTrue(screen.isFinishing());
        assertTrue(nearby.isFinishing());
    }

    @Test
    public void showsAPostsPlaceOnTheMap() {
        // No permission or geocoder is involved; the place arrives entirely through the intent
        // extras.
        Intent intent = new Intent(app, LocationMapActivity.class).putExtra("latitude", 30.2741).putExtra("longitude", 120.1551)
                .putExtra("addressName", "图书馆").putExtra("addressDetail", "文一路1号");
        LocationMapActivity screen = Robolectric.buildActivity(LocationMapActivity.class, intent).setup().get();
        assertEquals("图书馆", text(screen, R.id.addressName));
        assertEquals("文一路1号", text(screen, R.id.addressDetail));
        LatLng centre = ((MapView) screen.findViewById(R.id.mv_map)).getMap().getCameraPosition().target;
        // The 1e-9 tolerance means the camera must be centred on the passed coordinates, not just
        // near them.
        assertEquals(30.2741, centre.latitude, 1e-9);
        assertEquals(120.1551, centre.longitude, 1e-9);
        screen.findViewById(R.id.img_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
