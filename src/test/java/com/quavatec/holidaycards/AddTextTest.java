/*
 * Robolectric tests of adding text to a card. The colour dialog, the size dialog and the add-text
 * screen write their choices to StaticData, and a freshly opened PreviewActivity shows them on its
 * text view. Each test resets those static fields first, because they outlive any one activity.
 */
package com.quavatec.holidaycards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.quavatec.holidaycards.bean.resource.Resource;
import com.quavatec.holidaycards.dialog.SimpleDialogColor;
import com.quavatec.holidaycards.dialog.SimpleDialogText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Put text on a card, in a chosen colour and size. */
@RunWith(RobolectricTestRunner.class)
public class AddTextTest {

    @Before
    public void defaults() {
        // Mounted storage, so FileUtils.createExternalDir gives a folder rather than null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Resource.sizeResource = "large";
        Resource.section = "birthday";
        Resource.holiday_section = "brother";
        StaticData.textOnPreview = "";
        StaticData.size = 26;
        StaticData.sizeName = "Medium";
        StaticData.color = R.drawable.black_selector;
        StaticData.colorText = R.color.black;
    }

    @After
    public void previewRequestsDone() throws InterruptedException {
        // Opening a PreviewActivity queues picture requests on the shared WebClient; waiting for
        // them keeps their answers out of the next test.
        Cards.drain();
    }

    /**
     * Opens a dialog screen, clicks one of its buttons and checks that the click closed it. The
     * activity is returned so the caller can still read the clicked view, such as the sample whose
     * text size becomes the expected size.
     */
    private static <T extends Activity> T click(Class<T> screen, int button) {
        T activity = Robolectric.setupActivity(screen);
        activity.findViewById(button).performClick();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void typedTextReachesThePreviewInTheChosenColourAndSize() {
        PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
        assertEquals(AddTextActivity.class.getName(), Cards.clickAndNext(preview, R.id.add_text));
        click(SimpleDialogColor.class, R.id.colorRed);
        // The large sample's own text size, in pixels, is what the preview text must end up with.
        float large = ((TextView) click(SimpleDialogText.class, R.id.largeSizeText).findViewById(R.id.largeSizeText)).getTextSize();

        AddTextActivity addText = Robolectric.setupActivity(AddTextActivity.class);
        ((EditText) addText.findViewById(R.id.editText)).setText("Happy birthday");
        addText.findViewById(R.id.buttonAddTextOK).performClick();
        assertTrue(addText.isFinishing());

        // A new PreviewActivity must show what the earlier screens stored in StaticData.
        preview = Robolectric.setupActivity(PreviewActivity.class);
        assertEquals("Happy birthday", preview.textPreview.getText().toString());
        assertEquals(preview.getResources().getColor(R.color.red), preview.textPreview.getCurrentTextColor());
        assertEquals(large, preview.textPreview.getTextSize(), 0.01);
    }

    @Test
    public void cancelKeepsTheOldText() {
        StaticData.textOnPreview = "Old";
        AddTextActivity addText = Robolectric.setupActivity(AddTextActivity.class);
        ((EditText) addText.findViewById(R.id.editText)).setText("New");
        addText.findViewById(R.id.buttonAddTextCancel).performClick();
        // Cancel must leave StaticData untouched even though the edit field holds other text.
        assertEquals("Old", StaticData.textOnPreview);
    }

    @Test
    public void aTouchThatIsNoSwipeMovesTheText() {
        PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
        // A short drag, from 120 to 150 on x and from 100 to 110 on y, must place the text by its
        // padding instead of turning the card.
        PreviewTest.swipe(preview.textPreview, 120, 150);
        assertEquals(100, preview.textPreview.getPaddingLeft());
        assertEquals(60, preview.textPreview.getPaddingTop());
    }

    @Test
    public void colourChoiceColoursTheButtonAndTheSample() {
        click(SimpleDialogColor.class, R.id.colorBlue);
        // Cancel after a pick closes the dialog without undoing the pick: the blue choice stays in
        // StaticData.
        click(SimpleDialogColor.class, R.id.colorCancelColor);
        // Blue fills two fields: the selector drawable for the colour button and light_blue for
        // the text.
        assertEquals(R.drawable.blue_selector, StaticData.color);
        assertEquals(R.color.light_blue, StaticData.colorText);

        AddTextActivity addText = Robolectric.setupActivity(AddTextActivity.class);
        // getCreatedFromResId tells which drawable resource the button's background was loaded
        // from.
        assertEquals(R.drawable.blue_selector, shadowOf(addText.buttonColor.getBackground()).getCreatedFromResId());
        assertEquals(addText.getResources().getColor(R.color.light_blue), addText.textView.getCurrentTextColor());
    }

    @Test
    public void sizeChoiceSetsSizeAndWord() {
        float small = ((TextView) click(SimpleDialogText.class, R.id.smallSizeText).findViewById(R.id.smallSizeText)).getTextSize();
        click(SimpleDialogText.class, R.id.colorCancelText);
        // The stored size is the small sample's text size in pixels, and sizeName holds the word
        // the add-text screen shows.
        assertEquals(small, StaticData.size, 0.01);
        assertEquals("Small", StaticData.sizeName);

        AddTextActivity addText = Robolectric.setupActivity(AddTextActivity.class);
        assertEquals("Small", addText.textView.getText().toString());
    }
}
