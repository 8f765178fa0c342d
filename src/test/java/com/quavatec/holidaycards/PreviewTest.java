/*
 * Robolectric tests of PreviewActivity and SendActivity. Before each test, five JPEG pictures of
 * the birthday/brother cards sit in external storage. The preview can fetch more from CardServer
 * and turns cards with its buttons or with a swipe on the text view. Its send button saves the
 * drawn card for SendActivity to share, and native graphics make that saved card a real, decodable
 * JPEG.
 */
package com.quavatec.holidaycards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.quavatec.holidaycards.bean.resource.Resource;
import com.quavatec.holidaycards.utils.FileUtils;

import cardserver.CardServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Browse the cards of a recipient, and send one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

    private File stored;

    @Before
    public void storeFivePictures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Resource.sizeResource = "large";
        Resource.section = "birthday";
        Resource.holiday_section = "brother";
        // Pictures for the section birthday and the recipient brother are kept under
        // resources/birthday/brother.
        stored = FileUtils.createExternalDir(RuntimeEnvironment.getApplication(), "resources/birthday/brother");
        for (int i = 1; i <= 5; i++) {
            Cards.picture(new File(stored, "brother_" + i + ".jpg"));
        }
    }

    /**
     * A down event and an up event at the given x values with one timestamp; y moves only from 100
     * to 110, so the drag is mostly horizontal.
     */
    static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 110, 0));
    }

    @Test
    public void fetchesFurtherPicturesAndBrowsesEveryStoredOne() throws Exception {
        List<String> onServer = new ArrayList<String>();
        for (int i = 1; i <= 7; i++) {
            onServer.add("birthday/brother/brother_" + i + ".jpg");
        }
        CardServer server = Cards.serve(onServer);
        try {
            PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
            // Cards are counted from 1.
            assertEquals(1, preview.index);
            Cards.drain();
            // The 5 stored pictures plus the 2 the server has beyond them, brother_6 and
            // brother_7, make 7.
            assertEquals(7, FileUtils.listArray(stored.toString()).size());

            // Eight clicks from card 1 would pass card 7 if the index were not capped, so the
            // index stops at the last card.
            for (int i = 0; i < 8; i++) {
                preview.findViewById(R.id.buttonNext).performClick();
            }
            assertEquals(7, preview.index);
            assertNotNull(((ImageView) preview.findViewById(R.id.preview_image)).getDrawable());
            // A swipe to the right, from x 50 to 250, goes back one card.
            swipe(preview.textPreview, 50, 250);
            assertEquals(6, preview.index);
            for (int i = 0; i < 8; i++) {
                preview.findViewById(R.id.buttonPrev).performClick();
            }
            assertEquals(1, preview.index);
            // A swipe to the left, from x 250 to 50, goes forward one card.
            swipe(preview.textPreview, 250, 50);
            assertEquals(2, preview.index);
        } finally {
            server.stop();
        }
    }

    @Test
    public void drawerGridSwitchesHoliday() throws Exception {
        PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
        GridView grid = (GridView) preview.findViewById(R.id.content);
        // The click needs no view; position 2 of the drawer grid must stand for the everyday
        // section.
        grid.performItemClick(null, 2, 2);
        assertEquals("everyday", Resource.section);
        assertEquals(SelectActivity.class.getName(), Cards.next(preview));
        Cards.drain();
    }

    @Test
    public void sendSavesTheScreenAndMailsIt() throws Exception {
        PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
        assertEquals(SendActivity.class.getName(), Cards.clickAndNext(preview, R.id.send));
        // Send writes the current screen to temps/holiday_card.jpg in the app's external files
        // folder.
        File card = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "temps/holiday_card.jpg");
        assertTrue(BitmapFactory.decodeFile(card.getPath()).getWidth() > 0);

        SendActivity send = Robolectric.setupActivity(SendActivity.class);
        send.findViewById(R.id.buttonSendMail).performClick();
        Intent mail = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail intent carries that file as its stream.
        assertEquals(Uri.fromFile(card), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        // This phone has no stock messaging app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        send.findViewById(R.id.buttonSendMMS).performClick();
        assertEquals("No messaging app found", ShadowToast.getTextOfLatestToast());
        // Waits for the pictures the preview asked for, so their answers do not reach the next
        // test.
        Cards.drain();
    }
}
