/*
 * Edits the text that goes on a card and previews the chosen text style. Two controls open dialog
 * activities for color and size. On every resume the screen rereads StaticData.color, colorText,
 * size and sizeName, so whatever those hold when a dialog closes shows at once. OK copies the
 * typed text into StaticData.textOnPreview, which PreviewActivity applies in its own onResume.
 * Cancel returns without touching it.
 */
package com.quavatec.holidaycards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavatec.holidaycards.dialog.SimpleDialogColor;
import com.quavatec.holidaycards.dialog.SimpleDialogText;

public class AddTextActivity extends Activity {

    Button buttonColor;
    EditText editText;
    TextView textView;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.add_text);

        buttonColor = (Button) findViewById(R.id.buttonColor);
        buttonColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(AddTextActivity.this, SimpleDialogColor.class));
            }
        });

        // The size control is a TextView, not a button; onResume styles it with the current text
        // color and size, so it doubles as a sample of the result.
        textView = (TextView) findViewById(R.id.buttonSizeText);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(AddTextActivity.this, SimpleDialogText.class));
            }
        });

        editText = (EditText) findViewById(R.id.editText);

        Button buttonOk = (Button) findViewById(R.id.buttonAddTextOK);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only OK writes the shared text; an empty field stores an empty string, which
                // clears the text on the preview.
                StaticData.textOnPreview = editText.getText().toString();
                onBackPressed();
            }
        });
        Button buttonCancel = (Button) findViewById(R.id.buttonAddTextCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        // onResume already runs on the UI thread, so runOnUiThread runs both actions at once and
        // they finish before super.onResume().
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // StaticData.color holds a resource id, used as the button's background so the
                // button shows the picked color.
                buttonColor.setBackgroundResource(StaticData.color);
                buttonColor.invalidate();
                System.out.println("##### Color text: " + StaticData.colorText);
                System.out.println("##### Color gray: " + R.color.dark_grey);
                System.out.println("##### Color white: " + R.color.white);
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // colorText holds a color resource id; each listed id is resolved to its color
                // value, and an id not listed leaves the sample's color as it was.
                switch (StaticData.colorText) {
                    case R.color.black:
                        textView.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case R.color.white:
                        textView.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case R.color.dark_grey:
                        textView.setTextColor(getResources().getColor(R.color.dark_grey));
                        break;
                    case R.color.light_blue:
                        textView.setTextColor(getResources().getColor(R.color.light_blue));
                        break;
                    case R.color.orange2:
                        textView.setTextColor(getResources().getColor(R.color.orange2));
                        break;
                    case R.color.spring_green:
                        textView.setTextColor(getResources().getColor(R.color.spring_green));
                        break;
                    case R.color.child_surprise:
                        textView.setTextColor(getResources().getColor(R.color.child_surprise));
                        break;
                    case R.color.red:
                        textView.setTextColor(getResources().getColor(R.color.red));
                        break;
                }
                // With one argument setTextSize takes scaled pixels, so a size of 20 gives 20sp
                // text; sizeName becomes the label itself.
                textView.setTextSize(StaticData.size);
                textView.setText(StaticData.sizeName);
                textView.invalidate();
            }
        });
        super.onResume();
    }
}
