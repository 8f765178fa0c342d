/*
 * Presents the top-level holiday grid. HolidaysAdapter draws one cell per entry of
 * Resource.holidays, capped at GRID_MAX_IMAGES_COUNT. Birthday, valentinesday and everyday get
 * fixed icons, and any other entry gets a randomly chosen image from external storage. Tapping a
 * cell writes that entry into the static Resource.section, which SelectActivity reads, then opens
 * SelectActivity and finishes this one. Back and home both lead to MainActivity, and onResume
 * clears StaticData.textOnPreview.
 */
package com.quavatec.holidaycards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.quavatec.holidaycards.bean.resource.Resource;
import com.quavatec.holidaycards.utils.FileUtils;

import java.io.File;
import java.util.Random;

public class StartActivity extends Activity {
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		
		AdView adView = (AdView)this.findViewById(R.id.adViewStart);
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
		
		final Button buttonBack = (Button) findViewById(R.id.backStart);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		final Button buttonHome = (Button) findViewById(R.id.homeStart);
		buttonHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mainIntent = new Intent(StartActivity.this, MainActivity.class);
				StartActivity.this.startActivity(mainIntent);
				StartActivity.this.finish();
			}
		});
		
		// Must be assigned before setAdapter, because getView inflates cells through this field.
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new HolidaysAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The tap position indexes Resource.holidays directly, matching the order getView
				// used to draw the cells.
				Resource.section = Resource.holidays[i];
				Intent selectIntent = new Intent(StartActivity.this, SelectActivity.class);      
				StartActivity.this.startActivity(selectIntent);
				StartActivity.this.finish();
				StartActivity.this.overridePendingTransition( R.anim.zoom_enter, R.anim.zoom_exit);
			}
		});
		
	}
	
	public class HolidaysAdapter extends BaseAdapter {

		@Override
    	public final int getCount() {
    		// For example, 3 holidays give 3 cells, and 50 give 32.
    		return Math.min(GRID_MAX_IMAGES_COUNT, Resource.holidays.length);
    	}

        @Override
        public final Object getItem(int i) {
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.grid_item, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text_item_grid);
                holder.icon = (ImageView) convertView.findViewById(R.id.image_item_grid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // The label comes from Resource.getHoliday and the icon choice from Resource.holidays,
            // both at the same position.
            holder.text.setText(Resource.getHoliday(position));

            if("birthday".equals(Resource.holidays[position])){
				holder.icon.setImageResource(R.drawable.bd);
			} else if("valentinesday".equals(Resource.holidays[position])){
				holder.icon.setImageResource(R.drawable.vd);
			} else if("everyday".equals(Resource.holidays[position])){
				holder.icon.setImageResource(R.drawable.every);
			} else{
	            // Builds the path resources/birthday/other/other_N.jpg under the external
	            // "resources" directory, with N from generateRandom(10), so each redraw of this
	            // cell may show a different file, such as other_4.jpg.
	            Uri image = Uri.fromFile(new File(FileUtils.createExternalDir(StartActivity.this, "resources")+"/birthday/other/other_"+generateRandom(10)+".jpg"));
				holder.icon.setImageURI(image);
			}
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return convertView;
        }
    }
	
	// Returns a random number in 1..ceil-1
	static int generateRandom(int ceil){
		// For example, if nextInt gives -47, abs gives 47 and 47 % 10 is 7, which is returned. A
		// remainder of 0, as from 30, triggers another draw through recursion.
		int value = Math.abs(random.nextInt()) % ceil;
		if(value == 0){
			return generateRandom(ceil);
		}
		return value;
	}

    static class ViewHolder {
        TextView text;
        ImageView icon;
    }
    
	private LayoutInflater layoutInflater;

	private static final int GRID_MAX_IMAGES_COUNT = 32;
	
	/**
	 * Shared by all instances of the activity, and used only by generateRandom.
	 */
	private static Random random = new Random();

	@Override
	public void onBackPressed() {
		// Back leads to MainActivity rather than to whatever preceded this screen in the stack.
		Intent mainIntent = new Intent(StartActivity.this, MainActivity.class);      
		StartActivity.this.startActivity(mainIntent);
		StartActivity.this.finish();
	    super.onBackPressed();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The same reset as in SelectActivity, so any preview text is discarded on return to the
		// holiday grid.
		StaticData.textOnPreview = "";
	}

}
