/*
 * Drives the screen for editing my services, opened from the hall's right button as user 20210001,
 * and checks the fake server's data after a save. setUp starts the server, logs in and opens the
 * hall for each test, and edit() then taps the hall's button and builds the screen from the intent
 * that tap started. The first test adds a service, removes one and drags one cell over another,
 * saves, and then waits for the hall and the home tab to show the new first service. The second
 * test takes a service out of the server's catalogue before saving, so the save is refused and the
 * stored list stays as it was.
 */
package com.edu.eduapp.function.homepage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.MainActivity;
import com.google.gson.JsonArray;

import eduserver.EduServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing my services from the hall: add, remove, reorder, save. */
@RunWith(RobolectricTestRunner.class)
public class EditAppHallTest {
    private EduServer server;
    private MainActivity main;
    private AppHallActivity hall;

    @Before
    public void setUp() throws Exception {
        // The server is kept so that the tests can read and change its JSON data directly.
        server = AppRun.server();
        main = AppRun.login("20210001", "123456");
        hall = AppHallTest.hall(main);
    }

    /**
     * Hall.tap settles first, so the tap is not dropped for coming too soon after an earlier
     * start; setup() then takes the screen through its lifecycle.
     */
    private EditAppHallActivity edit() throws Exception {
        Intent intent = Hall.tap(hall.findViewById(R.id.right_btn));
        return Robolectric.buildActivity(EditAppHallActivity.class, intent).setup().get();
    }

    /**
     * Reads only the children that are laid out, in their on-screen order, so it shows what the
     * grid displays rather than the adapter's whole data.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.servcieName)).getText().toString());
        }
        return names;
    }

    /** Presses the first cell long enough to pick it up, drags it over the second and lets go. */
    private static void dragFirstOverSecond(RecyclerView grid) {
        View from = grid.getChildAt(0);
        View to = grid.getChildAt(1);
        // The vertical middle of the first cell is used for the whole gesture, so the drag runs
        // along one row; the target point is 90% across the second cell, well past its middle.
        float y = from.getY() + from.getHeight() / 2f;
        float x0 = from.getX() + from.getWidth() / 2f;
        float x1 = to.getX() + to.getWidth() * 0.9f;
        long down = SystemClock.uptimeMillis();
        // Every event of the gesture uses the same downTime, with no meta state.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Advancing the main looper past the long-press timeout, plus 100 ms, lets the long press
        // pick the cell up before any move arrives; without this the moves would be taken as a
        // scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Ten moves, each a tenth of the way; for example, i = 5 puts x halfway between x0 and x1.
        // The 20 ms idle between moves lets the grid react to each one.
        for (int i = 1; i <= 10; i++) {
            long now = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        long up = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x1, y, 0));
        // The 500 ms idle lets the drop finish before the caller reads the names.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void addRemoveReorderAndSave() throws Exception {
        EditAppHallActivity screen = edit();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The edit list has four rows, and row 0, my services, starts with eight cells.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 4));
        assertEquals(8, Hall.services(list, 0).getAdapter().getItemCount());

        // Tapping "请假申请" in row 1 adds it, and tapping "一卡通" in row 0 removes it, so row 0 still
        // holds eight; settle lays the grid out again before the drag.
        Hall.cell(Hall.services(list, 1), "请假申请").performClick();
        Hall.cell(Hall.services(list, 0), "一卡通").performClick();
        Hall.settle();
        dragFirstOverSecond(Hall.services(list, 0));
        assertEquals(List.of("成绩查询", "课表查询", "校园地图", "图书馆公众号", "报修小程序", "校园网客户端", "教职工考勤", "请假申请"),
                names(Hall.services(list, 0)));

        screen.findViewById(R.id.right_btn).performClick();
        assertTrue(AppRun.until(screen::isFinishing));
        // S02 before S01 is the dragged swap, S03 (the id of "一卡通", per the other tests) is gone,
        // and the added service is saved last as S09.
        assertEquals("[\"S02\",\"S01\",\"S04\",\"S05\",\"S06\",\"S07\",\"S08\",\"S09\"]",
                server.data.getAsJsonObject("service").getAsJsonObject("myServices").get("20210001").toString());
        // the hall and the home tab show the saved services
        RecyclerView hallList = hall.findViewById(R.id.recyclerview);
        // Hall.until is used because these lists update through animations that only run while the
        // main looper is advanced.
        assertTrue(Hall.until(() -> "成绩查询".equals(names(Hall.services(hallList, 0)).get(0))));
        assertTrue(Hall.until(() -> "成绩查询".equals(names(Hall.grid(main)).get(0))));
    }

    @Test
    public void aServiceGoneAtTheServerFailsTheSave() throws Exception {
        EditAppHallActivity screen = edit();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 4));
        // Removing the first entry of the server's catalogue leaves one saved id unknown, so the
        // save shows "编辑失败", the screen stays open and all eight stored ids remain.
        JsonArray services = server.data.getAsJsonObject("service").getAsJsonArray("services");
        services.remove(0);
        assertEquals("编辑失败", Hall.toastAfter(screen.findViewById(R.id.right_btn)));
        assertFalse(screen.isFinishing());
        assertEquals(8, server.data.getAsJsonObject("service").getAsJsonObject("myServices").getAsJsonArray("20210001").size());
    }
}
