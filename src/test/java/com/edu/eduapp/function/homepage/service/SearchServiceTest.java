/*
 * Drives the service search screen under Robolectric. Each test logs in as 20210001, taps the home
 * tab's search button, and builds SearchServiceActivity from the intent that tap produced, so the
 * screen starts the way the app opens it. Typed text and text from the speech recognizer both feed
 * one result list, which the tests read through its adapter's item count and view types. The voice
 * tests press the list's first row, which is the voice row while the box is empty.
 */
package com.edu.eduapp.function.homepage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.other.WebViewActivity;
import com.iflytek.cloud.SpeechRecognizer;

import eduserver.EduServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching services by text or voice, from the home tab's search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {
    /**
     * Test server whose url() is the base of the page links that results open.
     */
    private EduServer server;
    private Application app;
    private SearchServiceActivity screen;
    private RecyclerView list;
    private EditText box;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // The component is asserted before the activity is built, so the screen under test is the
        // one the home tab actually launches.
        Intent search = Hall.tap(Hall.tab(AppRun.login("20210001", "123456")).findViewById(R.id.serviceSearch));
        assertEquals(SearchServiceActivity.class.getName(), search.getComponent().getClassName());
        screen = Robolectric.buildActivity(SearchServiceActivity.class, search).setup().get();
        list = screen.findViewById(R.id.recyclerview);
        box = screen.findViewById(R.id.editSearch);
    }

    /**
     * An empty box shows exactly one row of the EMPTY view type, and that row is the one
     * holdToTalk presses.
     */
    private boolean voiceHint() {
        return list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) == SearchServiceAdapter.EMPTY;
    }

    /** Holds the voice row down, then lets go. */
    private void holdToTalk() throws InterruptedException {
        View row = Hall.row(list, 0);
        // Both events share the down time, and the up event is stamped 1000 ms after it, so the
        // press spans a second rather than reading as a tap.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppRun.until(() -> true);
        row.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void typingFindsServicesAndATapOpensOne() throws Exception {
        assertTrue(voiceHint());
        box.setText("查询");
        // The count is polled because the list need not update in the same step as setText; two
        // rows means both matching services are shown.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 2));
        Hall.cell(list, "课表查询");
        Hall.cell(list, "成绩查询");

        box.setText("地图");
        Intent map = Hall.tap(Hall.cell(list, "校园地图"));
        assertEquals(WebViewActivity.class.getName(), map.getComponent().getClassName());
        // The expected URL is built on the server's base URL, so the check holds whatever port the
        // server got.
        assertEquals(server.url() + "page/map", map.getStringExtra("url"));
    }

    @Test
    public void noResultOrEmptyTextShowTheirRow() throws Exception {
        box.setText("食堂");
        // When a query matches nothing, the first row becomes the NO_SEARCH type, and its tip text
        // reuses the no_history_result string.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemViewType(0) == SearchServiceAdapter.NO_SEARCH));
        assertEquals(app.getString(R.string.no_history_result), Hall.shown(Hall.row(list, 0), R.id.Tips));
        // Clearing the box must bring the voice row back; after that, cancel must finish the
        // screen.
        screen.findViewById(R.id.clear).performClick();
        assertEquals("", box.getText().toString());
        assertTrue(voiceHint());
        Hall.settle();
        screen.findViewById(R.id.cancel).performClick();
        assertTrue(AppRun.until(screen::isFinishing));
    }

    @Test
    public void whatIsSaidIsSearched() throws Exception {
        // RECORD_AUDIO is granted here and denied in the next test, and that grant is what
        // separates the two outcomes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechRecognizer.setSpokenText("地图");
        holdToTalk();
        assertTrue(AppRun.until(() -> "地图".equals(box.getText().toString())));
        Hall.cell(list, "校园地图");

        // nothing said
        ShadowToast.reset();
        // Toasts were reset just before this, so a toast found after this second press can only
        // come from it.
        box.setText("");
        holdToTalk();
        assertTrue(AppRun.until(() -> ShadowToast.getLatestToast() != null));
        assertEquals("您好像没有说话哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheMicrophoneNothingIsHeard() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechRecognizer.setSpokenText("地图");
        ShadowToast.reset();
        holdToTalk();
        assertTrue(AppRun.until(() -> ShadowToast.getLatestToast() != null));
        assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
        // The box stays empty, so with the permission denied the spoken text never reached the
        // search.
        assertEquals("", box.getText().toString());
    }
}
