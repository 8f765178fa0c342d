/*
 * Wires the three buttons of the main menu layout to the screens they open. Go and Exit finish
 * this activity after starting the next one, so it leaves the back stack. About leaves it running
 * beneath the screen it opens.
 */
package com.quavatec.holidaycards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavatec.holidaycards.dialog.SimpleDialog;

/**
 * Main menu, opened once the loading is done. Go leads to the holiday grid, About to the about
 * screen and Exit to the exit confirmation.
 */
public class MainActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first: findViewById looks the buttons up in it and gives null
		// before that.
		setContentView(R.layout.main);

		final Button buttonGo = (Button) findViewById(R.id.buttonGo);
		buttonGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The grids lead back here with a new MainActivity, so this one is finished.
				startActivity(new Intent(MainActivity.this, StartActivity.class));
				finish();
			}
		});

		// Unlike Go and Exit, this click never calls finish(), so this menu stays on the back
		// stack.
		final Button buttonAbout = (Button) findViewById(R.id.buttonAbout);
		buttonAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The about screen's OK comes back to this screen.
				startActivity(new Intent(MainActivity.this, AboutActivity.class));
			}
		});

		final Button buttonExit = (Button) findViewById(R.id.buttonExit);
		buttonExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog's OK opens a new MainActivity.
				startActivity(new Intent(MainActivity.this, SimpleDialog.class));
				finish();
			}
		});
	}
}
