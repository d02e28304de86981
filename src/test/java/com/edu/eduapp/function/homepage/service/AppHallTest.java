/*
 * Opens the service hall through the home tab's last service cell and checks its rows, for a
 * logged-in user and for a guest, using Hall's helpers to find rows, cells and the service list
 * nested in each row. The logged-in test changes the server's data and pulls to refresh, checking
 * that my services and the groups follow the server. It also checks that search and edit open
 * their screens with the current lists. A guest is sent to the login tips screen for both search
 * and edit.
 */
package com.edu.eduapp.function.homepage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.LoginTipsActivity;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import eduserver.EduServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service hall: my services and every group, opened from the home tab's "more". */
@RunWith(RobolectricTestRunner.class)
public class AppHallTest {
    /**
     * The server is kept so that tests can change its service data and build the expected map URL.
     */
    private EduServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /** The hall opened from the home tab's last cell, once its groups are in. */
    static AppHallActivity hall(MainActivity main) throws Exception {
        Intent intent = Hall.tap(Hall.service(main, "更多"));
        assertEquals(AppHallActivity.class.getName(), intent.getComponent().getClassName());
        AppHallActivity hall = Robolectric.buildActivity(AppHallActivity.class, intent).setup().get();
        RecyclerView list = hall.findViewById(R.id.recyclerview);
        // Four rows means the my-services row at index 0 plus three group rows at 1 to 3; until
        // returns false if that count never comes, and the assertion then fails.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 4));
        return hall;
    }

    @Test
    public void showsMyAndAllServicesAndRefreshes() throws Exception {
        AppHallActivity hall = hall(AppRun.login("20210001", "123456"));
        RecyclerView list = hall.findViewById(R.id.recyclerview);
        // The logged-in student has eight services in the first row.
        assertEquals(8, Hall.services(list, 0).getAdapter().getItemCount());
        assertEquals("教学服务", Hall.shown(Hall.row(list, 1), R.id.titleName));
        assertEquals(4, Hall.services(list, 1).getAdapter().getItemCount());
        assertEquals("校外应用", Hall.shown(Hall.row(list, 3), R.id.titleName));
        assertEquals(2, Hall.services(list, 3).getAdapter().getItemCount());

        Intent map = Hall.tap(Hall.cell(Hall.services(list, 2), "校园地图"));
        assertEquals(WebViewActivity.class.getName(), map.getComponent().getClassName());
        // The map cell opens the web view with the server's page/map URL.
        assertEquals(server.url() + "page/map", map.getStringExtra("url"));

        // pulling down shows what changed at the server
        JsonArray mine = new JsonArray();
        // Replacing the student's list with the single id S04 means that after the refresh the
        // first row must shrink to one cell.
        mine.add("S04");
        server.data.getAsJsonObject("service").getAsJsonObject("myServices").add("20210001", mine);
        ((SmartRefreshLayout) hall.findViewById(R.id.smartRefresh)).autoRefresh();
        assertTrue(Hall.until(() -> Hall.services(list, 0).getAdapter().getItemCount() == 1));

        assertEquals(SearchServiceActivity.class.getName(),
                Hall.tap(hall.findViewById(R.id.searchService)).getComponent().getClassName());
        Intent edit = Hall.tap(hall.findViewById(R.id.right_btn));
        assertEquals(EditAppHallActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the current lists: one service of the user's own and the three
        // groups.
        assertEquals(1, ((List<?>) edit.getSerializableExtra("myService")).size());
        assertEquals(3, ((List<?>) edit.getSerializableExtra("allService")).size());

        // no group left at the server: the groups give way to the no-data row
        server.data.getAsJsonObject("service").add("groups", new JsonArray());
        ((SmartRefreshLayout) hall.findViewById(R.id.smartRefresh)).autoRefresh();
        // Two children remain: the my-services row and a row without a titleName view, which is
        // the no-data row.
        assertTrue(Hall.until(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.titleName) == null));
    }

    @Test
    public void guestSeesTheDefaultsAndIsAskedToLogInToSearchOrEdit() throws Exception {
        AppHallActivity hall = hall(Hall.guest());
        RecyclerView list = hall.findViewById(R.id.recyclerview);
        // A guest sees three default services in the first row, while the first group still holds
        // four.
        assertEquals(3, Hall.services(list, 0).getAdapter().getItemCount());
        assertEquals(4, Hall.services(list, 1).getAdapter().getItemCount());
        assertEquals(LoginTipsActivity.class.getName(),
                Hall.tap(hall.findViewById(R.id.right_btn)).getComponent().getClassName());
        assertEquals(LoginTipsActivity.class.getName(),
                Hall.tap(hall.findViewById(R.id.searchService)).getComponent().getClassName());
    }
}
