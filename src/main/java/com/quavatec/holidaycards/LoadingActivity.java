/*
 * Downloads every file that Resource.listDownloads names, at the large size, into the app's
 * external resources folder, then opens MainActivity. onCreate sets the size first, because each
 * download URL is built from Resource.sizeResource. A worker thread polls totalSize and posts it
 * to the progress bar until it reaches 100. The web callbacks raise totalSize as files are saved
 * or fail, so totalSize, sizeDown, countFiles and failedFiles are the state both sides share.
 * Without external storage nothing downloads and the screen asks for an SD card.
 */
package com.quavatec.holidaycards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavatec.holidaycards.bean.ErrorResponse;
import com.quavatec.holidaycards.bean.resource.Resource;
import com.quavatec.holidaycards.bean.resource.ResourceRequest;
import com.quavatec.holidaycards.service.WebClientSingleton;
import com.quavatec.holidaycards.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Loading file for selected size.
 */
public class LoadingActivity extends Activity {

    private ProgressBar mProgress;
    /**
     * Copy of totalSize last taken by the worker thread; the thread ends once this is 100 or more.
     */
    private int mProgressStatus = 0;
    private Handler mHandler = new Handler();
    private int totalSize = 0;
    /**
     * Unrounded running sum of 100/files per saved file; rounding only the sum keeps errors from
     * adding up. With 3 files it goes 33.33, 66.67, 100, so totalSize goes 33, 67, 100.
     */
    private float sizeDown = 0;
    public TextView text;
    public TextView textInFiles;
    private int countFiles;
    /**
     * Files whose request or write failed; counted together with countFiles so the loading still
     * reaches its end.
     */
    private int failedFiles;
    private Thread progressBarCount;
    private WebClient webClient;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.progress_bar);
        text = (TextView) findViewById(R.id.progress_state);
        textInFiles = (TextView) findViewById(R.id.progress_in_bytes);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);
        webClient = WebClientSingleton.getInstance();

        setSizeResource();

        // A null directory is taken to mean no external storage: the thread is never created or
        // started and the activity stays on the SD-card message.
        if (FileUtils.createExternalDir(this, "resources") != null) {
            progressBarCount = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Ends only when totalSize reaches 100, which needs every listed file to
                    // succeed or fail, or an empty list.
                    while (mProgressStatus < 100) {
                        mProgressStatus = totalSize;
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                mProgress.setProgress(mProgressStatus);
                                mProgress.invalidate();
                            }
                        });
                    }
                    startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                    finish();
                }
            });
            loading();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    text.setText("Please, wait. Loading...");
                    text.invalidate();
                }
            });
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    text.setText("Please, insert SD-Card!");
                    text.invalidate();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the shared size to large; the download URLs here and in PreviewActivity read
     * Resource.sizeResource.
     */
    private void  setSizeResource() {
        ResourceRequest resourceRequest = new ResourceRequest();
        Resource.sizeResource = "large";
        resourceRequest.setSize("large");
    }

    /**
     * Method for loading resource.
     */
    private void loading() {
        progressBarCount.start();

        // An empty list sets 100 straight away, so the thread ends and MainActivity opens without
        // any download.
        if (Resource.listDownloads(this).size() == 0) {
            totalSize = 100;
        }
        final List<String> list = Resource.listDownloads(this);
        // Fixed denominator for the progress and for the finish check; for example, with 4 files
        // each save adds 25.
        final int files = list.size();
        for (String resource : Resource.listDownloads(this)) {
            final String nameFile = FileUtils.nameFile(resource);
            final String tempPath = "resources/" + FileUtils.pathDir(resource);
            // The URL is the base, the size folder and the listed relative path; the file is
            // stored under resources/ plus the directory from FileUtils.pathDir, with the name
            // from FileUtils.nameFile.
            webClient.request(new WebRequest<byte[]>("http://files.example/holidaycards/" + Resource.sizeResource + "/" + resource, new WebListener<byte[]>() {

                @Override
                public void onResponse(byte[] file) {
                    try {
                        File dir = FileUtils.createExternalDir(LoadingActivity.this, tempPath);
                        File f = new File(dir, nameFile);

                        // createNewFile does nothing if the file exists; the stream then
                        // overwrites it, so a file fetched again replaces the old copy.
                        f.createNewFile();
                        FileOutputStream fos = new FileOutputStream(f);
                        try {
                            fos.write(file);
                        } finally {
                            fos.close();
                        }

                        countFiles++;
                        sizeDown = sizeDown + (float) 100 / files;
                        totalSize = Math.round(sizeDown);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textInFiles.setText("Downloaded: " + countFiles + " files/" + files + " files");
                                textInFiles.invalidate();
                            }
                        });
                        // Forces exactly 100 after the last file so float rounding cannot leave
                        // the loop short. A failed file counts here too, so the loading ends and
                        // the next launch fetches it again.
                        if (countFiles + failedFiles >= files) {
                            totalSize = 100;
                        }

                    } catch (IOException e) {
                        text.setText(e.getMessage());
                        Log.e("LoadingActivity", "resourceDownloads", e);
                        if (++failedFiles + countFiles >= files) {
                            totalSize = 100;
                        }
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    // A network error is reported on screen and counts as a failed file, so one
                    // bad request cannot stall the loading.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            text.setText("Sorry, error connection. Try again...");
                            text.invalidate();
                        }
                    });
                    if (++failedFiles + countFiles >= files) {
                        totalSize = 100;
                    }
                }
            }));
        }
    }
}
