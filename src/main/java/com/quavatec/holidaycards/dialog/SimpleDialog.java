/*
 * Shows OK and Cancel buttons. OK starts MainActivity and finishes this screen so Back does not
 * return to it. Cancel finishes and then ends the process.
 */
package com.quavatec.holidaycards.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavatec.holidaycards.MainActivity;
import com.quavatec.holidaycards.R;

public class SimpleDialog extends Activity implements View.OnClickListener{

    Button okButton;
    Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);

        okButton = (Button) findViewById(R.id.dialogOkButton);
        okButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.dialogCancelButton);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        if(view == okButton){
            Intent myIntent = new Intent(SimpleDialog.this, MainActivity.class);
            startActivity(myIntent);
            finish();
        }
        if(view == cancelButton){
            finish();
            // System.exit ends the whole process, closing any other activities of the app along
            // with it.
            System.exit(0);
        }
    }
}
