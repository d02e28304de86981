/*
 * Runs the app end to end under Robolectric with native graphics, as a main program rather than a
 * check. It builds the splash screen and takes the next started intent from AppRun.nextStarted. It
 * then builds that activity from the intent's class name, walks its decor view to print the
 * visible texts, and renders the view into a PNG. The bitmap size comes from the root's width and
 * height, so the screenshot depends on setup() having given the window a size.
 */
package com.edu.eduapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.eduapp.function.login.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test of the suite): `mvn test -Dtest=StartApp` launches the app as Android
 * would, lets the splash route, prints the screen reached and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("server replacement on " + AppRun.server().url());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppRun.nextStarted(8000, 30000);
        System.out.println("splash routed to " + next.getComponent().getClassName());
        // Class.forName with asSubclass turns the routed component name into an activity class,
        // and asSubclass throws ClassCastException for a non-Activity name. The routed intent
        // itself is passed on, so the screen receives the same extras the splash put in.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen shows:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        // mkdirs creates target when it is absent. Its false result for an existing directory is
        // ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot saved to target/screen.png");
    }

    /**
     * Walks the tree depth first in child order and appends each visible, non-empty TextView text
     * as " [text]". A hidden group returns at once, so texts inside it are skipped even when their
     * own visibility is VISIBLE. Buttons and edit fields are TextView subclasses and are collected
     * too.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
