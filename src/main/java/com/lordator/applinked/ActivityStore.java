/*
 * Shows a grid of downloadable apps and a spinner of codes, and downloads and installs a chosen
 * app. onCreate wires the add-code dialog and the grid-click download dialog, starts StoreLoader,
 * copies the comma-separated DEFAULTCODES preference into ToastHelper.defaultCodes and then builds
 * the spinner from it; choosing a spinner entry runs CodeSelectTask. startDownload enqueues a
 * DownloadManager request and polls its progress on a worker thread, while downloadReceiver,
 * registered on the first download and unregistered in onDestroy, starts the package installer
 * once a download completes.
 */
package com.lordator.applinked;

import app.ui.ToastHelper;

import app.ui2.AddCodeListener;
import app.ui2.CodeSelectTask;
import app.ui2.DismissListener;
import app.ui2.DownloadListener;
import app.ui2.StoreFetcher;
import app.ui2.StoreLoader;
import app.ui.adapter.StoreAdapter;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ActivityStore extends AppCompatActivity{

    public SmartMaterialSpinner<String> spinner;

    /**
     * Backs the spinner, so a spinner position is also an index into this list.
     */
    public List<String> codes;
    /**
     * Grid clicks index this list by position and read each entry's "href" and "title" keys, so it
     * must stay in the same order as the adapter's items.
     */
    public ArrayList<HashMap<String, String>> apps;
    public SharedPreferences preferences;
    public Button addButton; 
    public GridView gridView;
    public StoreAdapter adapter;
    /**
     * True only during the 2-second window after a first BACK press.
     */
    public boolean backPressed = false;
    public boolean loadFailed,updateAvailable;
    public String latestVersion;
    /**
     * Keeps downloadReceiver from being registered twice and lets onDestroy unregister it only
     * when it was registered.
     */
    private boolean receiverRegistered;
    /**
     * Request code sent with the unknown-app-sources settings screen.
     */
    private static final int INSTALL_APK_REQUEST = 1234;


    @Override
    public void onBackPressed() {
        // A second press inside the 2-second window exits; otherwise the first press arms the
        // flag, shows a hint and schedules its reset.
        if(backPressed) {
            ExitHelper.exit();
        } else {
            backPressed = true;
            ToastHelper.show(ActivityStore.this, "Please click BACK again to exit");
            // A Handler made with no looper binds to the current thread, here the main thread, so
            // the reset runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        // setupSpinner later reads DEFAULTCODES from this file through ToastHelper.defaultCodes.
        preferences = getSharedPreferences("com.lordator.applinked", Context.MODE_PRIVATE);
        addButton = (Button) findViewById(R.id.buttonAdd);
        gridView = (GridView) findViewById(R.id.gridviewapps);
        
        addButton.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(ActivityStore.this,R.style.ThemeDialog);
                dialog.setContentView(R.layout.dialog_addstore);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
 
                final LinearLayout add = (LinearLayout) dialog.findViewById(R.id.add);
                final LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.cancel);
                final EditText editTextCode = (EditText)dialog.findViewById(R.id.editTextCode);

                add.setOnClickListener(new AddCodeListener(ActivityStore.this,editTextCode, dialog));
                cancel.setOnClickListener(new DismissListener(ActivityStore.this,dialog));

                // Not cancelable, so only the add or cancel buttons close the dialog.
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        
        //Grid item click event( to download and install selected app)
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The clicked position is used directly as an index, so apps must hold at least as
                // many entries as the grid shows.
                HashMap<String, String> map = apps.get(position);
                final String appurl = map.get("href");
                final String title = map.get("title");

                final Dialog dialog = new Dialog(ActivityStore.this, R.style.ThemeDialog);
                dialog.setContentView(R.layout.dialog_download);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                final LinearLayout download = (LinearLayout) dialog.findViewById(R.id.download);
                final LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.cancel);
                final TextView message = (TextView) dialog.findViewById(R.id.message);
                message.setText("Do you want to download and install " + title);
                final TextView dialogtitle = (TextView) dialog.findViewById(R.id.dialogtitle);
                final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);

                // DownloadListener is handed every dialog view plus the app's title and URL, so it
                // can update the same dialog as the download runs.
                download.setOnClickListener(new DownloadListener(ActivityStore.this,download, cancel, progressBar, dialogtitle, message, title, appurl, dialog));
                cancel.setOnClickListener(new DismissListener(ActivityStore.this, dialog));
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        //load Stores
        new StoreLoader(ActivityStore.this,ActivityStore.this).execute();

        //get default code
        ToastHelper.defaultCodes = preferences.getString("DEFAULTCODES", null);


        //setup spinner
        setupSpinner();
    }

    /**
     * Does nothing for a null or empty URL; an IllegalStateException from building the request
     * shows a toast instead.
     */
    public void startDownload(final Activity context, final String url, final String title, final ProgressBar progressBar, final Dialog dialog) {
        try{
        if(url!=null && !url.isEmpty()){
            Uri uri = Uri.parse(url);
            // Registers the completion receiver lazily, once per activity instance.
            if (!receiverRegistered) {
                context.registerReceiver(downloadReceiver, new IntentFilter(
                        DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                receiverRegistered = true;
            }

            DownloadManager.Request request = new DownloadManager.Request(uri);

            // Derives the MIME type from the URL: a URL ending in .apk gives the extension apk,
            // while an unknown or missing extension leaves mimeType null.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            String mimeType;
            if (extension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            } else {
                mimeType = null;
            }
            request.setMimeType(mimeType);
            request.setTitle(title);
            request.setDescription("Downloading attachment..");
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file lands in the public Downloads folder under a name made from the title by
            // downloadFileName.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName(title));
 
            final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The returned id is what both the polling thread and downloadReceiver use to find
            // this download.
            final long downloadId = manager.enqueue(request);

            // Loops until the download succeeds, fails or disappears, pushing a percentage to the
            // progress bar on each pass.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean downloading = true;

                    while (downloading) {

                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);

                        Cursor cursor = manager.query(query);
                        // No row for the id means the download was removed, so the dialog is
                        // closed and polling stops.
                        if (!cursor.moveToFirst()) {
                            // the download was cancelled or removed
                            cursor.close();
                            dialog.dismiss();
                            break;
                        }
                        int bytes_downloaded = cursor.getInt(cursor .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                        // Success or failure ends the loop, but only after this pass has posted
                        // its last progress value.
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            dialog.dismiss();
                            downloading = false;
                        }

                        // Multiplying by 100L before dividing avoids both overflow and truncation
                        // to zero: 512 of 2048 bytes gives 51200 / 2048 = 25. An unknown total,
                        // which DownloadManager reports as -1, or a total of 0 shows 0.
                        final int dl_progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100l) / bytes_total) : 0;

                        // Views may only be changed on the UI thread, so the value is posted
                        // there.
                        ActivityStore.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                progressBar.setProgress(dl_progress);

                            }
                        });
                        cursor.close();
                    }

                }
            }).start();
        } 
    }catch(IllegalStateException e){
		// setDestinationInExternalPublicDir throws IllegalStateException when external storage is
		// unavailable or the folder cannot be created.
		ToastHelper.show(ActivityStore.this,"Please insert an SD card to download file");
    }
    }

    /**
     * Keeps the title a single file name: "Foo/Bar" becomes "Foo_Bar", "." becomes "_", ".."
     * becomes "__", and a null title returns null.
     */
    private static String downloadFileName(String title) {
        if (title == null) {
            return null;
        }
        String name = title.replace('/', '_').replace('\\', '_');
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    public void loadStores(){
        new StoreFetcher(ActivityStore.this,ActivityStore.this).execute();
    } 

    /**
     * On each completion broadcast, looks the download up by id; if it succeeded and has a local
     * URI, it opens the package installer for it, converting file URIs to content URIs first and
     * falling back to a raw file URI if no installer activity is found.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // Defaults to 0 when the broadcast carries no id.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                Activity ctxt = ActivityStore.this;
                DownloadManager mgr = (DownloadManager) context .getSystemService(Context.DOWNLOAD_SERVICE);

                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downloadId);

                Cursor c = mgr.query(q);
                if (c.moveToFirst()) {
                    int status = c . getInt (c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                    String localFilename = c .getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                    String contentType = c .getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

                    if (status == DownloadManager.STATUS_SUCCESSFUL && localFilename != null) {
                        // start the installation of the latest downloaded APK
                        Uri contentUri = Uri.parse(localFilename);

                        if (contentUri != null){
                            // file URIs are handed to the installer through the FileProvider
                            if ("file".equals(contentUri.getScheme())) {
                                File file = new File(contentUri.getPath());
                                // getUriForFile needs a FileProvider registered under this
                                // authority whose paths cover the downloaded file.
                                String authority = context.getPackageName() + ".provider";

                                contentUri = FileProvider.getUriForFile(ctxt, authority, file);
                            }

                            try {
                                Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                                // Uses the media type that DownloadManager recorded for the
                                // download.
                                install.setDataAndType(contentUri, contentType);
                                // Grants the installer read access to the content URI, which it
                                // could not open otherwise.
                                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(install);
                            } catch (ActivityNotFoundException e) {
                                // The fallback forces the APK MIME type and a plain file URI; any
                                // failure here ends in a toast.
                                try {
                                    Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                                    install.setDataAndType(Uri.fromFile(new File(Uri.parse(localFilename).getPath())), "application/vnd.android.package-archive");
                                    ctxt.startActivity(install);
                                } catch(Exception ee) {
                                    ToastHelper.show(ctxt, "UNABLE TO OPEN FILE THE STORE APK URL MAY BE INCORRECT OR REMOVED");
                                }
                            }
                        }
                    }
                }
                // The cursor is closed whether or not a row was found.
                c.close();
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag is checked first.
        if (receiverRegistered) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    /**
     * Needs ToastHelper.defaultCodes to be set first. "A,B" gives [A, B], "A" gives [A], and
     * "A,B," also gives [A, B] because split drops trailing empty strings.
     */
    public final void setupSpinner() {
        spinner = findViewById(R.id.spinner1);
        codes = new ArrayList<>();
        if(ToastHelper.defaultCodes.contains(",")){
            String[] temp = ToastHelper.defaultCodes.split(",");
        codes.addAll(Arrays.asList(temp));
        } else {
            codes.add(ToastHelper.defaultCodes);
        }        

        spinner.setItem(codes);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // On Android 8 and later, each selection opens the unknown-sources settings screen
                // if this app may not yet install packages, and the code task still runs either
                // way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!getPackageManager().canRequestPackageInstalls()) {
                        ActivityStore.this.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", getPackageName()))), INSTALL_APK_REQUEST);
                    }
                }

                String temp = codes.get(position);
                // CodeSelectTask receives the selected code string itself, not its position.
                new CodeSelectTask(ActivityStore.this,ActivityStore.this, temp).execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }
}
