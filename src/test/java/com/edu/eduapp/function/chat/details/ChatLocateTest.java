/*
 * Tests ChatLocateActivity in its two modes under Robolectric. In pick mode the screen reads the
 * last GPS fix and the place names the Geocoder gives. In details mode it shows a point passed as
 * intent extras. Places shadows Geocoder so every lookup returns the static found list, which
 * setUp empties and place fills before a screen opens. setUp also fixes a last known GPS location
 * at 30.2741, 120.1551. Each test then grants or withholds location permission, opens the screen,
 * and checks the views and the result the right button sets.
 */
package com.edu.eduapp.function.chat.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

/** Sending a location (pick mode) and viewing one (details mode): ChatLocateActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatLocateTest.Places.class)
public class ChatLocateTest {
    /** The device's place names: what Android's Geocoder answers for any point. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Shared through the shadow and replaced in setUp, so addresses added by one test do not
         * reach the next.
         */
        static List<Address> found = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        Places.found = new ArrayList<>();
        // A GPS fix stamped with the current time, at the same coordinates place gives every
        // address.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        // Registered as the GPS provider's last known location; the pick-mode tests expect these
        // coordinates in the result.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static void place(String name, String line) {
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(name);
        address.setAddressLine(0, line);
        address.setLatitude(30.2741);
        address.setLongitude(120.1551);
        Places.found.add(address);
    }

    private ChatLocateActivity open(Intent intent) {
        // setup() runs create, start and resume, but place data can fill in later, which is why
        // the tests wait with AppRun.until.
        return Robolectric.buildActivity(ChatLocateActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void sendReturnsTheFix() throws Exception {
        // Both location permissions are granted; without them the send button is hidden, as
        // noLocationPermissionOffersNoSending shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        place("图书馆", "文一路1号");
        ChatLocateActivity screen = open(new Intent(app, ChatLocateActivity.class));
        assertEquals(app.getString(R.string.chat_loc), text(screen, R.id.title));
        // The first place's feature name fills addressName once the lookup completes.
        assertTrue(AppRun.until(() -> "图书馆".equals(text(screen, R.id.addressName))));
        assertEquals("文一路1号", text(screen, R.id.addressDetail));

        // The right button returns RESULT_OK with the fix's coordinates plus the first place's
        // feature name and address line, and finishes the screen.
        screen.findViewById(R.id.right_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(30.2741, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.1551, result.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("图书馆", result.getStringExtra("address"));
        assertEquals("文一路1号", result.getStringExtra("geographicStr"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNearbyPlacePickedIsSent() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        place("图书馆", "文一路1号");
        place("体育馆", "学林街2号");
        // The second place gets its own street and point, and the result below carries these
        // instead of its address line.
        Places.found.get(1).setThoroughfare("学林街");
        Places.found.get(1).setLatitude(30.28);
        Places.found.get(1).setLongitude(120.16);
        ChatLocateActivity screen = open(new Intent(app, ChatLocateActivity.class));
        RecyclerView places = screen.findViewById(R.id.locationList);
        // Waits until position 1, the second place, is bound in the list.
        assertTrue(AppRun.until(() -> places.findViewHolderForAdapterPosition(1) != null));
        View gym = places.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("体育馆", ((TextView) gym.findViewById(R.id.locationName)).getText().toString());
        gym.performClick();
        // After the tap, that row's select mark shows and the header switches to that place.
        assertTrue(AppRun.until(() -> places.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select).getVisibility() == View.VISIBLE));
        assertEquals("体育馆", text(screen, R.id.addressName));

        screen.findViewById(R.id.right_btn).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(30.28, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.16, result.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("体育馆", result.getStringExtra("address"));
        assertEquals("学林街", result.getStringExtra("geographicStr"));
    }

    @Test
    public void detailsShowTheGivenPoint() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Details mode takes the point and both texts from the extras, so no Geocoder place is
        // added.
        Intent intent = new Intent(app, ChatLocateActivity.class).putExtra("isDetails", true)
                .putExtra("latitude", 31.23).putExtra("longitude", 121.47)
                .putExtra("address", "体育馆").putExtra("geographicStr", "学林街2号");
        ChatLocateActivity screen = open(intent);
        assertEquals(app.getString(R.string.edu_alumni_location_detail), text(screen, R.id.title));
        assertEquals("体育馆", text(screen, R.id.addressName));
        assertEquals("学林街2号", text(screen, R.id.addressDetail));
        // Details mode offers no send button.
        assertEquals(View.GONE, screen.findViewById(R.id.right_btn).getVisibility());
        // The map camera is centred on the passed point, not on the device fix.
        LatLng centre = ((MapView) screen.findViewById(R.id.mv_map)).getMap().getCameraPosition().target;
        assertEquals(31.23, centre.latitude, 1e-9);
        assertEquals(121.47, centre.longitude, 1e-9);
    }

    @Test
    public void noLocationPermissionOffersNoSending() {
        place("图书馆", "文一路1号");
        // Permissions are not granted, so opening shows the no_location_permission toast and hides
        // the send button.
        ChatLocateActivity screen = open(new Intent(app, ChatLocateActivity.class));
        assertEquals(app.getString(R.string.no_location_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.right_btn).getVisibility());
    }

    @Test
    public void aFixWithoutAPlaceNameIsNotSent() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // A place with an empty feature name but a valid address line.
        place("", "文一路1号");
        ChatLocateActivity screen = open(new Intent(app, ChatLocateActivity.class));
        assertTrue(AppRun.until(() -> "文一路1号".equals(text(screen, R.id.addressDetail))));
        // With no place name, the right button sets no result and leaves the screen open.
        screen.findViewById(R.id.right_btn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(screen.isFinishing());
    }
}
