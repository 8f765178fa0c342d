/*
 * Shows the about layout and closes it when its OK button is pressed, by passing the click to
 * onBackPressed, which by default finishes the activity.
 */
package com.quavatec.holidaycards;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AboutActivity extends Activity implements View.OnClickListener {

    Button buttonOK;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.about);
        buttonOK = (Button) findViewById(R.id.buttonAboutOK);
        buttonOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
