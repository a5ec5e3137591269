/*
 * Starts downloading the update APK into a fixed file name after switching the dialog to its
 * progress view. On Android 8.0 and later, if the app may not request package installs, it only
 * shows a toast and the dialog stays unchanged.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.ToastHelper;

import com.lordator.applinked.ActivityStore;

public class UpdateDownloadClickListener implements View.OnClickListener {
    public final ActivityStore store;
    public final LinearLayout downloadLayout;
    public final LinearLayout cancelLayout;
    public final ProgressBar progressBar;
    public final TextView titleView;
    public final String downloadUrl;
    public final Dialog dialog;

    public UpdateDownloadClickListener(ActivityStore instance, LinearLayout downloadLayout, LinearLayout cancelLayout, ProgressBar progressBar, TextView titleView, String downloadUrl, Dialog dialog) {
        store = instance;
        this.downloadLayout = downloadLayout;
        this.cancelLayout = cancelLayout;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.downloadUrl = downloadUrl;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // canRequestPackageInstalls exists only from API 26, so the version test must come first;
        // short-circuit evaluation keeps older devices from calling it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && !store.getPackageManager().canRequestPackageInstalls()) {
            ToastHelper.show(store, "Something Went Wrong!");
        } else {
            downloadLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            titleView.setText("Downloading...");
            // The fixed name means every update download uses the same file name.
            store.startDownload(store, downloadUrl, "applinked_update.apk", progressBar, dialog);
        }
    }
}
