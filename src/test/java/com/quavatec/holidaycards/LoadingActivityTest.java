/*
 * Robolectric tests of the loading screen and of WebClient. The loading tests lay out the external
 * resources folder, start CardServer with the pictures it should serve, launch LoadingActivity and
 * wait for it to start MainActivity, then check what was stored and what the screen said. The last
 * two tests post through WebClient directly: one against CardServer for an error body, and one
 * against a local echo server for the file upload.
 */
package com.quavatec.holidaycards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.quavatec.holidaycards.bean.resource.Resource;
import com.quavatec.holidaycards.utils.FileUtils;

import cardserver.CardServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The launch downloads what storage lacks, then opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void fetchesOnlyMissingPicturesThenOpensMainMenu() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Built but never created: the activity serves only as a Context for finding the external
        // folder and the download list.
        LoadingActivity start = Robolectric.buildActivity(LoadingActivity.class).get();
        File resources = FileUtils.createExternalDir(start, "resources");
        List<String> all = new ArrayList<String>(Resource.listDownloads(start));
        // The list starts with 75 missing files.
        assertEquals(75, all.size());
        // These three bytes are no picture, so their content would change if the loading fetched
        // these files again.
        byte[] kept = {1, 2, 3};
        for (String stored : all.subList(0, 3)) {
            new File(resources, stored).getParentFile().mkdirs();
            Files.write(new File(resources, stored).toPath(), kept);
        }
        CardServer server = Cards.serve(all);
        try {
            final LoadingActivity activity = Cards.launch();
            Cards.waitForHandOver(activity);

            assertEquals(MainActivity.class.getName(), Cards.next(activity));
            // The 75 listed files minus the 3 already stored leaves 72 to fetch, and all 72
            // arrive.
            assertEquals("Downloaded: 72 files/72 files", activity.textInFiles.getText().toString());
            // Once the loading is done, nothing is missing any more.
            assertEquals(Collections.emptyList(), Resource.listDownloads(activity));
            // The kept file still holds its three bytes, so it was not fetched again.
            assertArrayEquals(kept, Files.readAllBytes(new File(resources, all.get(0)).toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownSaysConnectionError() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // No CardServer runs in this test, so the requests fail; the screen still hands over to
        // the main menu after showing the error.
        final LoadingActivity activity = Cards.launch();
        Cards.waitForHandOver(activity);
        assertEquals("Sorry, error connection. Try again...", activity.text.getText().toString());
        assertEquals(MainActivity.class.getName(), Cards.next(activity));
    }

    @Test
    public void aPictureThatCannotBeSavedStillEndsTheLoading() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoadingActivity start = Robolectric.buildActivity(LoadingActivity.class).get();
        File resources = FileUtils.createExternalDir(start, "resources");
        List<String> all = Resource.listDownloads(start);
        // Every picture but the first is stored, so only the first one is left to fetch.
        for (String stored : all.subList(1, all.size())) {
            Cards.picture(new File(resources, stored));
        }
        // A folder where the first picture goes makes its save fail.
        new File(resources, all.get(0)).mkdirs();
        // Only the first picture is served, the one whose save is made to fail.
        CardServer server = Cards.serve(all.subList(0, 1));
        try {
            LoadingActivity activity = Cards.launch();
            Cards.waitForHandOver(activity);
            assertEquals(MainActivity.class.getName(), Cards.next(activity));
            // The picture whose save failed still counts as missing afterwards.
            assertEquals(all.subList(0, 1), Resource.listDownloads(activity));
        } finally {
            server.stop();
        }
    }

    @Test
    public void noStorageAsksForSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // There is no wait: the SD-card message and the lack of a next screen are checked as soon
        // as the launch returns.
        LoadingActivity activity = Cards.launch();
        assertEquals("Please, insert SD-Card!", activity.text.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void webClientHandsErrorResponseMessageToListener() throws Exception {
        CardServer server = Cards.serve(Collections.<String>emptyList());
        try {
            // The text reaches the test through onError, which Cards.post turns into the message
            // it returns.
            assertEquals("Not found: /holidaycards/large/none.jpg", Cards.post("http://files.example/holidaycards/large/none.jpg", null));
        } finally {
            server.stop();
        }
    }

    @Test
    public void webClientPostsTheRequestFile() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the url.
        HttpServer echo = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        echo.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The response repeats the request body, so the answer equals whatever WebClient
            // posted.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        File file = File.createTempFile("card", ".jpg");
        Files.write(file.toPath(), "card".getBytes());
        try {
            // The echoed text equals the file's content alone, so WebClient sent the file named by
            // request.file as the whole body.
            assertEquals("card", Cards.post("http://localhost:" + echo.getAddress().getPort() + "/", file.getPath()));
        } finally {
            echo.stop(0);
        }
    }
}
