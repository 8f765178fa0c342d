/*
 * Colour picker that stores the choice in static StaticData fields instead of returning a result,
 * then closes through onBackPressed. Each colour button sets a pair of values: a selector drawable
 * in color and a colour resource in colorText. Cancel closes without touching either field.
 * Because the state is static, any screen that reads StaticData after this one closes sees the new
 * pair.
 */
package com.quavatec.holidaycards.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavatec.holidaycards.R;
import com.quavatec.holidaycards.StaticData;

public class SimpleDialogColor extends Activity implements View.OnClickListener{

    Button cancelButton;
    Button blackButton;
    Button whiteButton;
    Button grayButton;
    Button yellowButton;
    Button orangeButton;
    Button greenButton;
    Button blueButton;
    Button redButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color);

        // Every button registers this activity as its listener, so all clicks reach onClick, which
        // tells them apart by reference.
        blackButton = (Button) findViewById(R.id.colorBlack);
        blackButton.setOnClickListener(this);

        whiteButton = (Button) findViewById(R.id.colorWhite);
        whiteButton.setOnClickListener(this);

        grayButton = (Button) findViewById(R.id.colorGray);
        grayButton.setOnClickListener(this);

        yellowButton = (Button) findViewById(R.id.colorYellow);
        yellowButton.setOnClickListener(this);

        orangeButton = (Button) findViewById(R.id.colorOrange);
        orangeButton.setOnClickListener(this);

        greenButton = (Button) findViewById(R.id.colorGreen);
        greenButton.setOnClickListener(this);

        blueButton = (Button) findViewById(R.id.colorBlue);
        blueButton.setOnClickListener(this);

        redButton = (Button) findViewById(R.id.colorRed);
        redButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.colorCancelColor);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        // Separate ifs are enough because a click comes from exactly one view, so only one branch
        // runs.
        if(view == cancelButton){
            this.onBackPressed();
        }
        if(view == blackButton){
            // color and colorText are always set together, so the two fields always describe the
            // same choice.
            StaticData.color = R.drawable.black_selector;
            StaticData.colorText = R.color.black;
            this.onBackPressed();
        }
        if(view == whiteButton){
            StaticData.color = R.drawable.white_selector;
            StaticData.colorText = R.color.white;
            this.onBackPressed();
        }
        if(view == grayButton){
            StaticData.color = R.drawable.gray_selector;
            StaticData.colorText = R.color.dark_grey;
            this.onBackPressed();
        }
        if(view == yellowButton){
            StaticData.color = R.drawable.yellow_selector;
            StaticData.colorText = R.color.child_surprise;
            this.onBackPressed();
        }
        if(view == orangeButton){
            StaticData.color = R.drawable.orange_selector;
            StaticData.colorText = R.color.orange2;
            this.onBackPressed();
        }
        if(view == greenButton){
            StaticData.color = R.drawable.green_selector;
            StaticData.colorText = R.color.spring_green;
            this.onBackPressed();
        }
        if(view == blueButton){
            StaticData.color = R.drawable.blue_selector;
            StaticData.colorText = R.color.light_blue;
            this.onBackPressed();
        }
        // A view matching no branch leaves StaticData unchanged and keeps the dialog open.
        if(view == redButton){
            StaticData.color = R.drawable.red_selector;
            StaticData.colorText = R.color.red;
            this.onBackPressed();
        }
    }
}
