/*
 * Shows the stored card images of the selected section and holiday one at a time, numbered from 1,
 * and moves between them with the arrow buttons or a horizontal swipe on the text overlay. The
 * overlay takes its text, color and size from StaticData on each resume, and any other release of
 * a touch moves it. On create, missing images are fetched in the background into the same folder
 * the viewer reads. A one-row grid of holidays switches section through SelectActivity. Send
 * captures the screen as a JPEG in the temps folder and opens SendActivity. Image paths are built
 * from the static Resource.section and holiday_section, so both must be set before this screen
 * starts.
 */
package com.quavatec.holidaycards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.quavatec.holidaycards.bean.ErrorResponse;
import com.quavatec.holidaycards.bean.resource.Resource;
import com.quavatec.holidaycards.service.WebClientSingleton;
import com.quavatec.holidaycards.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PreviewActivity extends Activity {

    Button back;
    Button home;
    Button send;
    Button addText;
    Button buttonPrevious;
    Button buttonNext;
    FrameLayout frame;
    public TextView textPreview;
    private LayoutInflater layoutInflater;
    ImageView imageView;
    /**
     * Number of the shown image; prevPreview keeps it at least 1 and nextPreview at most the count
     * of stored files.
     */
    int index;
    WebClient webClient;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.preview);

        AdView adView = (AdView) this.findViewById(R.id.adViewPreview);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);

        textPreview = (TextView) findViewById(R.id.textPreview);
        // Returning true consumes ACTION_DOWN, which the view must do to receive the later
        // ACTION_UP of the same gesture.
        textPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = (int) event.getX();
                        endY = (int) event.getY();
                        // A release more than 100px left of the press with under 100px of vertical
                        // drift is a swipe to the next image; for example, down at x 400 and up at
                        // x 250 with the same y.
                        if ((startX > endX + 100) && Math.abs(endY - startY) < 100) {
                            nextPreview();
                            break;
                        }
                        // The mirror case, more than 100px to the right, goes back one image.
                        if ((startX < endX - 100) && Math.abs(endY - startY) < 100) {
                            prevPreview();
                            break;
                        }
                        // Any other release moves the text: the padding puts its top-left corner
                        // 50px up and left of the finger, so a release at 300,400 gives padding
                        // 250,350.
                        x = (int) event.getX();
                        y = (int) event.getY();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                textPreview.setPadding(x - 50, y - 50, 0, 0);
                                textPreview.invalidate();
                            }
                        });
                        break;
                }
                return true;
            }
        });
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        home = (Button) findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(PreviewActivity.this, MainActivity.class));
                finish();
            }
        });
        addText = (Button) findViewById(R.id.add_text);
        addText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(PreviewActivity.this, AddTextActivity.class));
            }
        });
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Hides the preview frame before capture so it is left out of the picture;
                // onResume shows it again when the user returns.
                frame.setVisibility(View.GONE);
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameBitmap);
                // The drawing cache of the window's root view holds the whole screen, not just
                // frameBitmap.
                View v1 = frameLayout.getRootView();
                v1.setDrawingCacheEnabled(true);
                Bitmap bp = v1.getDrawingCache();
                File f = new File(FileUtils.createExternalDir(PreviewActivity.this, "temps"), "holiday_card.jpg");
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    try {
                        // Quality 100 on a 0 to 100 scale; the file keeps one fixed name, so each
                        // send overwrites the last card.
                        bp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    System.out.println("##### Exception: save file!");
                    e.printStackTrace();
                    // Without a saved card the send screen does not open.
                    frame.setVisibility(View.VISIBLE);
                    Toast.makeText(PreviewActivity.this, "The card could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clears the shared text only after a saved card, so the next preview starts
                // without it.
                StaticData.textOnPreview = "";
                startActivity(new Intent(PreviewActivity.this, SendActivity.class));
            }
        });

        // Counts the files already in the holiday's folder; the downloads below start from that
        // number.
        int sizeFiles = FileUtils.listArray(FileUtils.createExternalDir(this, "resources").toString() + "/" + Resource.section + "/" + Resource.holiday_section).size();
        index = 1;

        webClient = WebClientSingleton.getInstance();
        // Requests numbers sizeFiles through 24; with 10 stored files it asks for numbers 10 to
        // 24, which is 15 requests. Responses are only written to disk, so the image on screen
        // does not change until the user moves.
        for(int i = sizeFiles; i < 25; i++) {
            final String nameFile = FileUtils.nameFile(Resource.sizeResource + "/" + Resource.section + "/" + Resource.holiday_section + "/" + Resource.holiday_section + "_" + String.valueOf(i) + ".jpg");
            // Storage under resources/ has no size folder, so tempPath is built without it and the
            // URL adds Resource.sizeResource back.
            final String tempPath = FileUtils.pathDir(Resource.section + "/" + Resource.holiday_section + "/" + Resource.holiday_section + "_" + String.valueOf(i) + ".jpg");
            webClient.request(new WebRequest<byte[]>("http://files.example/holidaycards/" + Resource.sizeResource + "/" + tempPath + "/" + nameFile, new WebListener<byte[]>() {

                @Override
                public void onResponse(byte[] file) {
                    try {
                        File dir = FileUtils.createExternalDir(PreviewActivity.this, "resources/" + tempPath);
                        File f = new File(dir, nameFile);
                        // An existing file is overwritten; write errors are only logged.
                        f.createNewFile();
                        FileOutputStream fos = new FileOutputStream(f);
                        try {
                            fos.write(file);
                        } finally {
                            fos.close();
                        }

                    } catch (IOException e) {
                        Log.e("PreviewActivity", "resourceDownloads", e);

                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    // Failed requests are only logged; while the folder holds fewer files, a later
                    // visit asks for them again.
                    Log.e("PreviewActivity", error.getMessage());
                }
            }));
        }
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageView = (ImageView) findViewById(R.id.preview_image);
        Display display = getWindowManager().getDefaultDisplay();
        // FIT_XY stretches the image to fill the view, capped at the display size, so the aspect
        // ratio is not kept.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setMaxHeight(display.getHeight());
        imageView.setMaxWidth(display.getWidth());

        buttonNext = (Button) findViewById(R.id.buttonNext);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPreview();
            }
        });
        buttonPrevious = (Button) findViewById(R.id.buttonPrev);
        buttonPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                prevPreview();
            }
        });
        // Shows image 1 of the current folder at start.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                imageView.setImageURI(Uri.fromFile(new File(FileUtils.createExternalDir(PreviewActivity.this, "resources").toString() + "/" + Resource.section + "/" + Resource.holiday_section + "/" + Resource.holiday_section + "_" + String.valueOf(index) + ".jpg")));
                imageView.invalidate();
            }
        });

        GridView grid_menu = (GridView) findViewById(R.id.content);
        // One column per holiday puts all of them on a single row.
        grid_menu.setNumColumns(Resource.holidays.length);
        grid_menu.setAdapter(new HolidaysAdapter());
        grid_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking a holiday sets the shared section and restarts selection in
                // SelectActivity; this screen finishes.
                Resource.section = Resource.holidays[position];

                Intent selectIntent = new Intent(PreviewActivity.this, SelectActivity.class);
                PreviewActivity.this.startActivity(selectIntent);
                PreviewActivity.this.finish();
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                imageView.setImageURI(Uri.fromFile(new File(FileUtils.createExternalDir(PreviewActivity.this, "resources").toString() + "/" + Resource.section + "/" + Resource.holiday_section + "/" + Resource.holiday_section + "_" + String.valueOf(index) + ".jpg")));
                imageView.invalidate();
            }
        });
    }

    int x;
    int y;
    int startX;
    int startY;
    int endX;
    int endY;

    @Override
    public void onResume() {
        // frame is looked up here, so it is set before any Send click can use it, and it is made
        // visible again after a send hid it.
        frame = (FrameLayout) findViewById(R.id.preview);
        frame.setVisibility(View.VISIBLE);

        // Same mapping as AddTextActivity: a listed color resource id is resolved, and any other
        // id leaves the text color unchanged.
        switch (StaticData.colorText) {
            case R.color.black:
                textPreview.setTextColor(this.getResources().getColor(R.color.black));
                break;
            case R.color.white:
                textPreview.setTextColor(this.getResources().getColor(R.color.white));
                break;
            case R.color.dark_grey:
                textPreview.setTextColor(this.getResources().getColor(R.color.dark_grey));
                break;
            case R.color.light_blue:
                textPreview.setTextColor(this.getResources().getColor(R.color.light_blue));
                break;
            case R.color.orange2:
                textPreview.setTextColor(this.getResources().getColor(R.color.orange2));
                break;
            case R.color.spring_green:
                textPreview.setTextColor(this.getResources().getColor(R.color.spring_green));
                break;
            case R.color.child_surprise:
                textPreview.setTextColor(this.getResources().getColor(R.color.child_surprise));
                break;
            case R.color.red:
                textPreview.setTextColor(this.getResources().getColor(R.color.red));
                break;
        }
        // setTextSize takes scaled pixels; the overlay shows whatever StaticData.textOnPreview
        // holds, which is empty after a send.
        textPreview.setTextSize(StaticData.size);
        textPreview.setText(StaticData.textOnPreview);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(PreviewActivity.this, SelectActivity.class));
        finish();
    }

    public void nextPreview() {
        // Image numbers start at 1, so the upper bound is the file count; with 10 stored files,
        // index stops at 10.
        if (index < FileUtils.listArray(FileUtils.createExternalDir(this, "resources").toString() + "/" + Resource.section + "/" + Resource.holiday_section).size()) {
            index++;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                imageView.setImageURI(Uri.fromFile(new File(FileUtils.createExternalDir(PreviewActivity.this, "resources").toString() + "/" + Resource.section + "/" + Resource.holiday_section + "/" + Resource.holiday_section + "_" + String.valueOf(index) + ".jpg")));
                imageView.invalidate();
            }
        });
    }

    public void prevPreview() {
        // Stops at image 1; the image is reloaded even when index did not change.
        if (index > 1) {
            index--;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                imageView.setImageURI(Uri.fromFile(new File(FileUtils.createExternalDir(PreviewActivity.this, "resources").toString() + "/" + Resource.section + "/" + Resource.holiday_section + "/" + Resource.holiday_section + "_" + String.valueOf(index) + ".jpg")));
                imageView.invalidate();
            }
        });
    }

    /**
     * Holds the grid item's icon so recycled views skip findViewById.
     */
    static class ViewHolder {

        ImageView icon;
    }

    public class HolidaysAdapter extends BaseAdapter {

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // New views are inflated from grid_item_small; a recycled one reuses the holder
                // kept in its tag.
                convertView = layoutInflater.inflate(R.layout.grid_item_small, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.image_item_grid_small);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only these three names set an icon; any other holiday shows what the layout or the
            // recycled view already had.
            if ("birthday".equals(Resource.holidays[i])) {
                holder.icon.setImageResource(R.drawable.bd);
            } else if ("valentinesday".equals(Resource.holidays[i])) {
                holder.icon.setImageResource(R.drawable.vd);
            } else if  ("everyday".equals(Resource.holidays[i])) {
                holder.icon.setImageResource(R.drawable.every);
            }
            return convertView;
        }

        public final int getCount() {
            // At most 32 cells; longer holiday lists are cut at 32.
            return Math.min(32, Resource.holidays.length);
        }

        public final Object getItem(int position) {
            return null;
        }

        public final long getItemId(int position) {
            return position;
        }
    }
}
