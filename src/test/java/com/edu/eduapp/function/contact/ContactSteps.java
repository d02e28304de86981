package com.edu.eduapp.function.contact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.http.httpHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eduserver.EduServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the contact and search tests share. */
public final class ContactSteps {
    private ContactSteps() {
    }

    /** Logs in and opens the contacts tab; returns its list once the organisation types and friends are in. */
    public static RecyclerView contactTab(String account, String password, int rows) throws Exception {
        MainActivity main = AppRun.login(account, password);
        main.findViewById(R.id.rb_contact).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == rows
                && ((ViewGroup) row(list, 0).findViewById(R.id.mechanism)).getChildCount() > 0));
        return list;
    }

    /** The row at position, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the Intent it starts (after the screen's 500 ms guard on starts). */
    public static Intent tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
        return AppRun.nextStarted(0, 10000);
    }

    /** Opens the screen the Intent names, as Android would. */
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Does the action and waits for the toast it leads to: its text, or null if none comes. */
    public static String toastAfter(Runnable action) throws InterruptedException {
        ShadowToast.reset();
        action.run();
        AppRun.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Points the app at a port where nothing listens. */
    public static void serverDown() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Adds to the IM server from's follow record of to (2 friends, -1 blacklisted). */
    public static void follow(EduServer server, String from, String to, int status) {
        synchronized (server) {
            server.data.getAsJsonObject("im").getAsJsonArray("follows").add(JsonParser.parseString(
                    "{userId:'" + from + "',toUserId:'" + to + "',status:" + status
                            + ",offlineNoPushMsg:0,openTopChatTime:0,createTime:1725408000}"));
        }
    }

    /** Adds a student account (im null: one without a chat account). */
    public static void account(EduServer server, String account, String name, String im) {
        JsonObject a = JsonParser.parseString("{identity:'STUDENT',password:'123456',sex:1,status:'1',classCode:'C2102',"
                + "faceStatus:0,dept:'计算机学院',roles:[{roleId:'R01',reoleName:'学生'}]}").getAsJsonObject();
        a.addProperty("account", account);
        a.addProperty("userId", "u" + account);
        a.addProperty("keyId", "k" + account);
        a.addProperty("name", name);
        a.addProperty("im", im);
        synchronized (server) {
            server.data.getAsJsonArray("accounts").add(a);
        }
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
