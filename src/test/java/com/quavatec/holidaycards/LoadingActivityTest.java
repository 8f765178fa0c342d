package com.quavatec.holidaycards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.quavatec.holidaycards.bean.ErrorResponse;
import com.quavatec.holidaycards.bean.resource.Resource;
import com.quavatec.holidaycards.service.WebClientSingleton;
import com.quavatec.holidaycards.utils.FileUtils;

import cardserver.CardServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 1: the launch downloads what storage lacks, then opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void fetchesOnlyMissingPicturesThenOpensMainMenu() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoadingActivity start = Robolectric.buildActivity(LoadingActivity.class).get();
        File resources = FileUtils.createExternalDir(start, "resources");
        List<String> all = new ArrayList<String>(Resource.listDownloads(start));
        assertEquals(75, all.size());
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
            assertEquals("Downloaded: 72 files/72 files", activity.textInFiles.getText().toString());
            assertEquals(Collections.emptyList(), Resource.listDownloads(activity));
            assertArrayEquals(kept, Files.readAllBytes(new File(resources, all.get(0)).toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownSaysConnectionError() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final LoadingActivity activity = Cards.launch();
        Cards.drain();
        // The progress thread polls until 100 and no failed file counts: let it end.
        Field totalSize = LoadingActivity.class.getDeclaredField("totalSize");
        totalSize.setAccessible(true);
        totalSize.setInt(activity, 100);
        Cards.waitForHandOver(activity);
        assertEquals("Sorry, error connection. Try again...", activity.text.getText().toString());
    }

    @Test
    public void noStorageAsksForSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        LoadingActivity activity = Cards.launch();
        assertEquals("Please, insert SD-Card!", activity.text.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void webClientHandsErrorResponseMessageToListener() throws Exception {
        CardServer server = Cards.serve(Collections.<String>emptyList());
        final CountDownLatch done = new CountDownLatch(1);
        final String[] message = new String[1];
        try {
            WebClientSingleton.getInstance().request(new WebRequest<byte[]>("http://files.example/holidaycards/large/none.jpg", new WebListener<byte[]>() {
                public void onResponse(byte[] response) {
                    done.countDown();
                }

                public void onError(ErrorResponse errorResponse) {
                    message[0] = errorResponse.getMessage();
                    done.countDown();
                }
            }));
            assertTrue(done.await(20, TimeUnit.SECONDS));
            assertEquals("Not found: /holidaycards/large/none.jpg", message[0]);
        } finally {
            server.stop();
        }
    }
}
