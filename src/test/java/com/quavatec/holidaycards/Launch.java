/*
 * Finds the launcher activity through the package manager, builds it with that launch intent,
 * waits until it starts its next screen and then builds that screen from the intent it started,
 * saving a picture of each. CardServer is stopped in a finally block, so port 80 is freed even
 * when a wait times out.
 */
package com.quavatec.holidaycards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import cardserver.CardServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start, not a test (the plain test run leaves it out): Robolectric opens the manifest's
 * launcher activity as the phone would, with the card-server stand-in serving the folder named by
 * -Dcards, waits until the app hands over to the main menu and writes a PNG of each screen it
 * reached to target/screens/. Run: mvn test -Dtest=Launch -Dcards=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Needs -Dcards: without it, getProperty gives null and the File constructor throws
        // NullPointerException before any screen opens.
        CardServer server = new CardServer(new File(System.getProperty("cards")), 80);
        try {
            // Built from the launcher's class name, so this follows whichever activity the
            // manifest makes the launcher; setup() is not used, for the reason given on
            // Cards.launch.
            final Activity loading = Robolectric.buildActivity(
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                    .create().start().resume().get();
            Cards.waitForHandOver(loading);
            png(loading, "1-loading");
            // The very intent the launcher started, so the menu gets the same extras the app sent
            // it.
            Intent next = shadowOf(loading).getNextStartedActivity();
            Activity menu = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            png(menu, "2-main-menu");
        } finally {
            server.stop();
        }
    }

    private static void png(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the window at exactly 320 by 470 pixels, so every picture has that
        // size whatever screen is emulated.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        // The quality of 100 has no effect on PNG, which is lossless; try-with-resources closes
        // the file even if compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
