package com.edu.eduapp.function.homepage.alumni;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import eduserver.EduServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the alumni post tests: the server's alumni state, pictures, lists and events. */
public final class AlumniPostSteps {
    /**
     * Static helpers only.
     */
    private AlumniPostSteps() {
    }

    static JsonObject alumni(EduServer server) {
        return server.data.getAsJsonObject("alumni");
    }

    /** The server's posts, oldest first. */
    static List<JsonObject> posts(EduServer server) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : alumni(server).getAsJsonArray("posts")) {
            posts.add(e.getAsJsonObject());
        }
        return posts;
    }

    /**
     * Fails with an index error when there are no posts.
     */
    static JsonObject lastPost(EduServer server) {
        JsonArray posts = alumni(server).getAsJsonArray("posts");
        return posts.get(posts.size() - 1).getAsJsonObject();
    }

    /** A JPEG of the given size in the app's cache, as a picked photo. */
    static File photo(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        Files.write(file.toPath(), jpeg.toByteArray());
        return file;
    }

    /** A picture kept by the server as an upload would keep it; its original URL (the thumbnail has "-thumb"). */
    static String picture(EduServer server, Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject pictures = alumni(server).getAsJsonObject("pictures");
        String id = String.format("%06d", pictures.size() + 1);
        pictures.addProperty(id, Base64.getEncoder().encodeToString(png.toByteArray()));
        return server.url() + "im/alumni/picture/" + id + ".jpg";
    }

    /** A plain picture of one colour. */
    static Bitmap plain(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        return bitmap;
    }

    /** A picture of a QR code holding text. */
    static Bitmap qr(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** The next Intent the app starts after the looper ran, or null. */
    static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the view once the app's half-second guard on screen starts has passed. */
    static void tap(View view) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(510);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Null when the row is not laid out, so callers can poll until it is.
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** A pull past the end of the list (once the footer settled), and the time for it to load. */
    static void loadMore(SmartRefreshLayout layout) {
        // The first two seconds let the footer settle. Without them autoLoadMore can refuse even
        // when more is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (!layout.autoLoadMore()) {
            throw new AssertionError("no more to load");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Records the events the alumni screens post. */
    public static class Events {
        final List<Object> seen = new ArrayList<>();

        @de.greenrobot.event.Subscribe
        public void on(com.edu.eduapp.event.RefreshEvent event) {
            seen.add(event);
        }

        @de.greenrobot.event.Subscribe
        public void on(com.edu.eduapp.event.selectLabelEvent event) {
            seen.add(event);
        }

        @de.greenrobot.event.Subscribe
        public void on(com.edu.eduapp.event.finishEvent event) {
            seen.add(event);
        }

        @de.greenrobot.event.Subscribe
        public void on(com.edu.eduapp.event.ChangeInfoEvent event) {
            seen.add(event);
        }
    }
}
