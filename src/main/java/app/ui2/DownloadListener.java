/*
 * On click, switches the app dialog into a progress state and hands the APK download to the store
 * activity under a generated file name.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordator.applinked.ActivityStore;

import java.util.Random;

public class DownloadListener implements View.OnClickListener {
    public final ActivityStore store;
    public final LinearLayout downloadLayout;
    public final LinearLayout cancelLayout;
    public final ProgressBar progressBar;
    public final TextView titleView;
    public final TextView messageView;
    public final String appName;
    public final String downloadUrl;
    public final Dialog dialog;

    public DownloadListener(ActivityStore instance, LinearLayout downloadLayout, LinearLayout cancelLayout, ProgressBar progressBar, TextView titleView, TextView messageView, String appName, String downloadUrl, Dialog dialog) {
        store = instance;
        this.downloadLayout = downloadLayout;
        this.cancelLayout = cancelLayout;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.messageView = messageView;
        this.appName = appName;
        this.downloadUrl = downloadUrl;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both button rows are hidden so neither action can be tapped while the transfer runs.
        downloadLayout.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        titleView.setText("Downloading...");
        messageView.setText("Downloading " + appName + "please wait....");
        // Every character outside ASCII letters and digits becomes an underscore, so "My App 2!"
        // becomes "My_App_2_".
        String cleanTitle = appName.replaceAll("[^a-zA-Z0-9]", "_");
        Random generator = new Random();
        // A suffix from 0 to 999999 is appended so repeat downloads of one app get different
        // names, for example "My_App_2_48213.apk".
        int num = generator.nextInt(1000000);
        String cleanTitleUnique = cleanTitle + num;
        store.startDownload(store, downloadUrl, cleanTitleUnique + ".apk", progressBar, dialog);
    }
}
