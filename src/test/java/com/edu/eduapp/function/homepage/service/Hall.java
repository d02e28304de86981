package com.edu.eduapp.function.homepage.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the service tests share. */
final class Hall {
    private Hall() {
    }

    /** The home screen of a guest (tourist mode, nobody logged in). */
    static MainActivity guest() {
        // Tourist mode must be set before the home screen is built, since it is read while the
        // screen sets up.
        ConfigUtil.putBoolean(RuntimeEnvironment.getApplication(), "touristMode", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The service tab's view. */
    static View tab(MainActivity main) {
        // The tab fragment's tag is its radio button's id as a string.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_service)).getView();
    }

    /** The row at position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling only requests a layout. Idling the looper runs that layout, so the holder
        // exists afterwards; otherwise the lookup finds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The hall's (or the edit screen's) services in the row at position: row 0 is my services. */
    static RecyclerView services(RecyclerView hall, int position) {
        return row(hall, position).findViewById(R.id.recyclerview);
    }

    /** The home tab's grid of my services on the page shown (pages are made again when the services change). */
    static RecyclerView grid(MainActivity main) {
        return tab(main).findViewById(R.id.servicePager).findViewById(R.id.recyclerView);
    }

    /** The home tab's cell of this service, once it is there. */
    static View service(MainActivity main, String name) throws InterruptedException {
        return cell(() -> grid(main), name);
    }

    /** The cell or row of the list showing this service (or item) name, once it is there. */
    static View cell(RecyclerView list, String name) throws InterruptedException {
        return cell(() -> list, name);
    }

    private static View cell(Supplier<RecyclerView> list, String name) throws InterruptedException {
        View[] found = new View[1];
        // The list is fetched again on each try, because the home grid's page can be made again
        // while this waits.
        AppRun.until(() -> (found[0] = find(list.get(), name)) != null);
        // until returns false once its time runs out; failing here names the missing service
        // instead of returning null.
        if (found[0] == null) {
            throw new AssertionError("no " + name + " in the list");
        }
        return found[0];
    }

    private static View find(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String name) {
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Nested RecyclerViews are not searched, so a hall row matches only by its own title, not
        // by a cell in its inner grid.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lets a moment pass as between two taps: the lists lay out what changed, and the screen
     * takes a new start again (a start within 500 ms of the last one is dropped).
     */
    static void settle() throws InterruptedException {
        // Idling moves the screen's clock past the 500 ms guard. The sleep gives work on other
        // threads, such as server calls, real time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(600);
    }

    /** Like AppRun.until, but time passes on the screen too (its animations run). */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        // The count goes up 10 per try, so about 1000 tries: some 10 s of sleep, plus the work
        // each try does.
        for (int waited = 0; waited < 10000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Pulls the list up once it has settled; false if there is nothing more to pull. */
    static boolean pullUp(SmartRefreshLayout refresh) throws InterruptedException {
        // A load-more started during another refresh or load can be refused, so wait for the
        // layout to go idle first.
        until(() -> refresh.getState() == RefreshState.None);
        return refresh.autoLoadMore();
    }

    /** Taps the view and returns the screen the app opens (null if none within 10 s). */
    static Intent tap(View view) throws InterruptedException {
        // Settling first keeps a tap that comes right after the last one from being dropped by the
        // start guard.
        settle();
        view.performClick();
        return AppRun.nextStarted(0, 10000);
    }

    /** Taps the view and returns the toast it leads to (null if none within 10 s). */
    static String toastAfter(View view) throws InterruptedException {
        settle();
        // Clears earlier toasts so that a stale one is not returned as this tap's toast.
        ShadowToast.reset();
        view.performClick();
        AppRun.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text shown in the view with this id inside root. */
    static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Puts a WeChat on the device, signed as the WeChat SDK checks: its provider takes the SDK's
     * requests, and the last one's arguments are kept in WeChat.request.
     */
    static void installWeChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ISO-8859-1 maps each byte to exactly one char, so string searches run over the class
        // file's raw bytes.
        String sdk = new String(WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class").readAllBytes(),
                StandardCharsets.ISO_8859_1);
        // The signature is the run of hex digits starting at this marker and ending at the first
        // non-hex character. Without the marker, from is -1 and charAt throws.
        int from = sdk.indexOf("308202");
        int to = from;
        while (Character.digit(sdk.charAt(to), 16) >= 0) {
            to++;
        }
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(sdk.substring(from, to))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Registered under the authority the SDK queries, so its requests land in WeChat below.
        Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");
    }

    /** The installed WeChat's provider: keeps what the SDK asks of it. */
    public static class WeChat extends ContentProvider {
        /**
         * These are static because the SDK reaches its own provider instance, not one the test
         * holds; the test reads them here after the call.
         */
        static Uri uri;
        static String[] request;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            WeChat.uri = uri;
            request = args;
            // An empty cursor is returned; only the recorded uri and request are checked.
            return new MatrixCursor(new String[]{"result"});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
