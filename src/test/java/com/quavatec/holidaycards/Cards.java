/*
 * Shared helpers for the Robolectric tests. They write small JPEG cards into a temporary folder
 * for a CardServer on port 80, start the loading screen, read which activity a screen started, and
 * post through the app's own WebClient. The waiting helpers poll a condition from the test thread
 * and only then run the main looper. drain relies on WebClient answering its queue in order, so
 * every earlier request has finished once the drain request answers.
 */
package com.quavatec.holidaycards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cardserver.CardServer;

import com.quavatec.holidaycards.bean.ErrorResponse;
import com.quavatec.holidaycards.service.WebClientSingleton;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/**
 * Test support: card pictures for the card-server stand-in, and waiting on the app's own threads.
 */
final class Cards {

    /** The card server on port 80, serving a new folder with a picture at each path under holidaycards/large/. */
    static CardServer serve(Iterable<String> paths) throws IOException, InterruptedException {
        // A fresh temporary folder for each call, so pictures from earlier tests never show up on
        // this server.
        File folder = Files.createTempDirectory("cards").toFile();
        for (String path : paths) {
            picture(new File(folder, "holidaycards/large/" + path));
        }
        CardServer server = new CardServer(folder, 80);
        // WebClient skips the stale-connection check, so a connection kept from an earlier
        // server fails its next request once: let that be this one.
        drain();
        return server;
    }

    static void picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        // A 32 by 32 RGB image with no alpha channel, which ImageIO's JPEG writer accepts; one
        // orange pixel keeps the picture from being a single colour.
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, Color.ORANGE.getRGB());
        ImageIO.write(image, "jpg", file);
    }

    /** The class name of the activity that this one started last. */
    static String next(Activity activity) {
        // Throws NullPointerException when no activity was started, which fails the calling test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks a button of the activity and gives the class name of the activity it started. */
    static String clickAndNext(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return next(activity);
    }

    /**
     * Starts the loading screen. Not with setup(): that runs the main looper, which the progress
     * thread feeds without pause until the downloads end.
     */
    static LoadingActivity launch() {
        return Robolectric.buildActivity(LoadingActivity.class).create().start().resume().get();
    }

    /**
     * Waits until the app's threads make the condition hold, for 20 seconds at most, then runs
     * what they posted to the main looper. The loading screen's progress thread posts without
     * pause until it ends, so the looper is not run while it may still be going.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Polls every 10 ms. The condition is read again after the loop, so the assertion fails
        // only when the deadline passed while it was still false.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
        // Runs the tasks the app's threads posted to the main looper, now that the condition shows
        // their work is done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the loading screen hands over, that is, starts the next screen. */
    static void waitForHandOver(Activity loading) throws InterruptedException {
        // peek leaves the started intent in place, so next can still read it after this wait,
        // because getNextStartedActivity consumes it.
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
    }

    /** Waits until WebClient has sent every request queued so far: it sends them in order. */
    static void drain() throws InterruptedException {
        // Any answer counts, an error as well as a response, since post returns on either one.
        post("http://files.example/drain", null);
    }

    /** Posts through the app's WebClient: the answer as text, or the error's message. */
    static String post(String url, String file) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous listener, called from WebClient's thread, hand
        // the answer back; countDown and await make that write visible to this thread.
        final String[] answer = new String[1];
        // No responseClass is set, so the answer arrives as raw bytes and becomes text in the
        // platform charset.
        WebRequest<byte[]> request = new WebRequest<byte[]>(url, new WebListener<byte[]>() {
            public void onResponse(byte[] response) {
                answer[0] = new String(response);
                done.countDown();
            }

            public void onError(ErrorResponse errorResponse) {
                answer[0] = errorResponse.getMessage();
                done.countDown();
            }
        });
        request.file = file;
        WebClientSingleton.getInstance().request(request);
        // Fails the test after 20 seconds without an answer, instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return answer[0];
    }
}
