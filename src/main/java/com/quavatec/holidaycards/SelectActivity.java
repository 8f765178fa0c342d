/*
 * Shows the recipients for the holiday picked earlier as a grid of icons with labels, along with
 * an ad banner and back and home buttons. The chosen holiday is read from the static
 * Resource.section, and getCount, getView and the click listener each branch on it to pick the
 * birthday, valentinesday or everyday array. A tap stores the chosen entry in
 * Resource.holiday_section and opens PreviewActivity, so the section must be set before this
 * activity starts.
 */
package com.quavatec.holidaycards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class SelectActivity extends Activity {

	/**
	 * Set in onCreate before the adapter is attached, because getView inflates every new grid cell
	 * through it.
	 */
	private LayoutInflater layoutInflater;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select);
		
		AdView adView = (AdView)this.findViewById(R.id.adViewSelect);
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);

		final Button buttonBack = (Button) findViewById(R.id.backSelect);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		final Button buttonHome = (Button) findViewById(R.id.homeSelect);
		buttonHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mainIntent = new Intent(SelectActivity.this, MainActivity.class);
				SelectActivity.this.startActivity(mainIntent);
				// Finishing removes this screen from the back stack, so leaving MainActivity does
				// not return here.
				SelectActivity.this.finish();
			}
		});
		
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GridView grid = (GridView) this.findViewById(R.id.grid_select);
		grid.setAdapter(new RecipientsAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				
				// Position i indexes the same array that getCount and getView used for this
				// section, so the tapped cell maps to the entry whose icon it showed; if the
				// section matches none of the three, holiday_section keeps its previous value.
				if("birthday".equals(Resource.section)){
					Resource.holiday_section = Resource.birthday[i];
				}else if("valentinesday".equals(Resource.section)){
					Resource.holiday_section = Resource.valentinesday[i];
				}else if("everyday".equals(Resource.section)){
					Resource.holiday_section = Resource.everyday[i];
				}
				
				Intent previewIntent = new Intent(SelectActivity.this, PreviewActivity.class);      
				SelectActivity.this.startActivity(previewIntent);
				SelectActivity.this.finish();
				// Called after startActivity and finish so that the zoom animations replace the
				// default transition.
				SelectActivity.this.overridePendingTransition( R.anim.zoom_enter, R.anim.zoom_exit);
			}
		});

	}

    /**
     * getItem returns null, so callers rely on positions, and getItemId simply equals the
     * position.
     */
    public class RecipientsAdapter extends BaseAdapter {

		@Override
    	public final int getCount() {
    		// Caps the cell count at GRID_MAX_IMAGES_COUNT: a birthday array of 7 gives 7 cells,
    		// and one of 40 gives 32. An unrecognised section yields a single cell.
    		return "birthday".equals(Resource.section) 			? Math.min(GRID_MAX_IMAGES_COUNT, Resource.birthday.length)
    				: "valentinesday".equals(Resource.section) 	? Math.min(GRID_MAX_IMAGES_COUNT, Resource.valentinesday.length)
    				: "everyday".equals(Resource.section) 		? Math.min(GRID_MAX_IMAGES_COUNT, Resource.everyday.length)
    				: 1; //other...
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A recycled cell carries its ViewHolder as a tag, so findViewById runs only when a
            // cell is first inflated.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.grid_item, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text_item_grid);
                holder.icon = (ImageView) convertView.findViewById(R.id.image_item_grid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            
            // Each recognised key sets one drawable, and a key with no match leaves whatever image
            // the recycled cell showed last. The label comes from the parallel B_SECTION array at
            // the same position.
            if("birthday".equals(Resource.section)){       
				if("brother".equals(Resource.birthday[position])){
					holder.icon.setImageResource(R.drawable.bro);
				}
				if("sister".equals(Resource.birthday[position])){
					holder.icon.setImageResource(R.drawable.sister);
				}
				if("dad".equals(Resource.birthday[position])){
					holder.icon.setImageResource(R.drawable.dad);
				}
				if("mom".equals(Resource.birthday[position])){
					holder.icon.setImageResource(R.drawable.mom);
				}
				if("to_a_loved_person".equals(Resource.birthday[position])){
					holder.icon.setImageResource(R.drawable.b_loved_person);
				}
				if("friends".equals(Resource.birthday[position])){
					holder.icon.setImageResource(R.drawable.friends);
				}
                if("other".equals(Resource.birthday[position])){
                    holder.icon.setImageResource(R.drawable.other);
                }
				holder.text.setText(Resource.B_SECTION[position]);
            }else if("valentinesday".equals(Resource.section)){      
				if("her".equals(Resource.valentinesday[position])){
					holder.icon.setImageResource(R.drawable.her);
				}
				if("him".equals(Resource.valentinesday[position])){
					holder.icon.setImageResource(R.drawable.him);
				}
				if("friends".equals(Resource.valentinesday[position])){
					holder.icon.setImageResource(R.drawable.vd_friends);
				}
                if("other".equals(Resource.valentinesday[position])){
                    holder.icon.setImageResource(R.drawable.vd_other);
                }
				holder.text.setText(Resource.VD_SECTION[position]);
            }
            // This is a plain if rather than an else-if, but section equals only one string at a
            // time, so at most one of the three branches runs.
            if("everyday".equals(Resource.section)){      
				if("good_mooning".equals(Resource.everyday[position])){
					holder.icon.setImageResource(R.drawable.every_goodmoning);
				}
				if("good_night".equals(Resource.everyday[position])){
					holder.icon.setImageResource(R.drawable.every_goodnight);
				}
				if("miss_you".equals(Resource.everyday[position])){
					holder.icon.setImageResource(R.drawable.every_missyou);
				}
				if("good_luck".equals(Resource.everyday[position])){
					holder.icon.setImageResource(R.drawable.every_goodluck);
				}
				holder.text.setText(Resource.EVERY_SECTION[position]);
            }       
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return convertView;
        }
    }

    static class ViewHolder {
        TextView text;
        ImageView icon;
    }
    
	private static final int GRID_MAX_IMAGES_COUNT = 32;
	
	
	@Override
	public void onBackPressed() {
		// Back goes to the holiday grid rather than to the previous stack entry;
		// super.onBackPressed is not called, so finish alone closes this screen.
		Intent startIntent = new Intent(SelectActivity.this, StartActivity.class);      
		SelectActivity.this.startActivity(startIntent);
		SelectActivity.this.finish();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Clearing this on every resume drops any preview text once the user is back at recipient
		// selection.
		StaticData.textOnPreview = "";
	}

}
