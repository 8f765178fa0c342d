/*
 * Shares the saved card image in two ways: a generic send for email, or a direct send to the stock
 * messaging app. Both buttons build a file Uri for holiday_card.jpg in the "temps" external
 * directory returned by FileUtils.createExternalDir, attach it as EXTRA_STREAM and start an
 * ACTION_SEND intent.
 */
package com.quavatec.holidaycards;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quavatec.holidaycards.utils.FileUtils;

import java.io.File;

public class SendActivity extends Activity {
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send);
		
		final Button buttonCancel = (Button) findViewById(R.id.buttonSendCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// onBackPressed is not overridden in this class, so cancel finishes the activity
				// through the default back handling.
				onBackPressed();
			}
		});
		final Button buttonSendMail = (Button) findViewById(R.id.buttonSendMail);
		buttonSendMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// The path is rebuilt on each tap, so whatever that file holds at that moment is
				// what gets sent.
				File f = new File(FileUtils.createExternalDir(SendActivity.this,"temps"), "holiday_card.jpg");
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				
				Uri r = Uri.fromFile(f);

				emailIntent.putExtra(Intent.EXTRA_STREAM, r);
				// Unlike the MMS button, no target class is set, so Android offers any app that
				// accepts ACTION_SEND with this MIME type.
				emailIntent.setType("multipart/mixed");
				SendActivity.this.startActivity(emailIntent);
				
			}
		});

       final Button buttonSendMMS = (Button) findViewById(R.id.buttonSendMMS);
       buttonSendMMS.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               File f = new File(FileUtils.createExternalDir(SendActivity.this,"temps"), "holiday_card.jpg");
               Uri r = Uri.fromFile(f);

               Intent mmsIntent = new Intent(Intent.ACTION_SEND);

               // The explicit class name targets only the stock messaging app. If it is absent,
               // startActivity throws ActivityNotFoundException and a message says so.
               mmsIntent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
               mmsIntent.putExtra(Intent.EXTRA_STREAM, r);
               mmsIntent.setType("image/jpeg");
               try {
                   SendActivity.this.startActivity(mmsIntent);
               } catch (ActivityNotFoundException e) {
                   Toast.makeText(SendActivity.this, "No messaging app found", Toast.LENGTH_SHORT).show();
               }
           }
       });
	}
	
	

}
