/*
 * Text size picker. Tapping an option copies that TextView's rendered size into StaticData.size
 * and a label into sizeName, then closes. Cancel closes without changes.
 */
package com.quavatec.holidaycards.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavatec.holidaycards.R;
import com.quavatec.holidaycards.StaticData;

public class SimpleDialogText extends Activity implements View.OnClickListener{

    TextView small;
    TextView medium;
    TextView large;

    Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_styletext);

        small = (TextView) findViewById(R.id.smallSizeText);
        small.setOnClickListener(this);

        medium = (TextView) findViewById(R.id.mediumSizeText);
        medium.setOnClickListener(this);

        large = (TextView) findViewById(R.id.largeSizeText);
        large.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.colorCancelText);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){

        if(view == small){
            // getTextSize returns pixels, so the stored size is in px and follows the size the
            // layout gives this option.
            StaticData.size = small.getTextSize();
            StaticData.sizeName = "Small";
            this.onBackPressed();
        }

        if(view == medium){
            StaticData.size = medium.getTextSize();
            StaticData.sizeName = "Medium";
            this.onBackPressed();
        }

        if(view == large){
            StaticData.size = large.getTextSize();
            StaticData.sizeName = "Large";
            this.onBackPressed();
        }

        if(view == cancelButton){
            this.onBackPressed();
        }
    }
}
