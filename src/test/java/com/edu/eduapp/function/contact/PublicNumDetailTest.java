/*
 * Tests of the screen listing the public numbers of one category, chosen by the isFromWho extra,
 * against numbers stored under im.publicNumbers in the server's data. Tests add numbers with
 * serviceNumber before opening the screen, then check the title, the order of names and side bar
 * letters, the profile Intent a row starts, scrolling by a side bar letter, the empty tip, and the
 * failure toast. Each test logs in as 20210001 in setUp, and tearDown calls Screens.closeAll.
 */
package com.edu.eduapp.function.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.info.PublicNumInfoActivity;
import com.edu.eduapp.http.httpHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The public numbers of one category. */
@RunWith(RobolectricTestRunner.class)
public class PublicNumDetailTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.login("20210001", "123456");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The screen as the public numbers' category button opens it. */
    private static PublicNumDetailActivity open(int isFromWho) {
        // isFromWho picks the category; 3 gives the service-number title and the numbers whose
        // mpType is 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicNumDetailActivity.class)
                .putExtra("isFromWho", isFromWho);
        return Screens.open(PublicNumDetailActivity.class, intent);
    }

    private JsonArray numbers() {
        return server.data.getAsJsonObject("im").getAsJsonArray("publicNumbers");
    }

    /**
     * Adds a number with mpType 3, so it lands in the category that open(3) shows.
     */
    private void serviceNumber(String id, String name) {
        JsonObject n = new JsonObject();
        n.addProperty("userId", id);
        n.addProperty("nickName", name);
        n.addProperty("mpType", 3);
        numbers().add(n);
    }

    /**
     * Reads a laid-out child, not an adapter position, so it holds only while the rows fit on
     * screen.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void listsOneCategorySortedAndOpensAProfile() throws Exception {
        serviceNumber("10200", "保卫处");
        serviceNumber("10201", "安全中心");
        PublicNumDetailActivity screen = open(3);
        assertEquals(app.getString(R.string.service_number), ((TextView) screen.findViewById(R.id.title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // 2 added plus 1 seeded makes 3 rows, sorted by letter, and the side bar gets one letter
        // per distinct initial, X last.
        assertTrue(AppRun.until(() -> list.getChildCount() == 3));
        assertEquals("安全中心", name(list, 0));
        assertEquals("保卫处", name(list, 1));
        assertEquals("校园服务中心", name(list, 2));
        ViewGroup sidebar = screen.findViewById(R.id.sidebarLayout);
        assertEquals(3, sidebar.getChildCount());
        assertEquals("X", ((TextView) sidebar.getChildAt(2)).getText().toString());

        // The last row is the seeded number, userId 10100.
        list.getChildAt(2).performClick();
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(PublicNumInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("10100", info.getStringExtra("userId"));
    }

    @Test
    public void aSidebarLetterScrollsToItsRows() throws Exception {
        // 30 added names all share one initial, plus the seeded X row, make 31 rows and 2 side bar
        // letters.
        for (int i = 0; i < 30; i++) {
            serviceNumber(String.valueOf(10300 + i), "安全" + i);
        }
        PublicNumDetailActivity screen = open(3);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 31));
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Before the tap the X row, index 30, is off screen; the tap scrolls until it is the last
        // visible row.
        assertTrue(rows.findLastVisibleItemPosition() < 30);
        ViewGroup sidebar = screen.findViewById(R.id.sidebarLayout);
        assertEquals(2, sidebar.getChildCount());
        sidebar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(30, rows.findLastVisibleItemPosition());
    }

    @Test
    public void anEmptyCategoryShowsItsTipAndServerDownSaysSo() throws Exception {
        // Removing the seeded entry at index 1 leaves category 4 with nothing, so its empty view
        // shows.
        numbers().remove(1);
        PublicNumDetailActivity screen = open(4);
        View empty = screen.findViewById(R.id.ll_empty_data);
        assertTrue(AppRun.until(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(app.getString(R.string.no_department_number), ((TextView) screen.findViewById(R.id.Tips)).getText().toString());

        try (ServerSocket socket = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        // With nothing listening, category 5 shows a toast and no rows.
        RecyclerView list = open(5).findViewById(R.id.recyclerView);
        assertTrue(AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
