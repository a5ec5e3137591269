/*
 * Reads a remote version string in the background and compares it with the installed version. When
 * they differ, it shows a dialog with a single download button wired to
 * UpdateDownloadClickListener, which fetches a fixed APK URL. Any failure while fetching counts as
 * no update, so no dialog appears. The result passes from the worker to the UI thread through
 * store.latestVersion and store.updateAvailable.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.ui.util.AsyncTasks;

import com.lordator.applinked.ActivityStore;
import com.lordator.applinked.R;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class StoreLoader extends AsyncTasks.Task {
    public final ActivityStore store;

    public StoreLoader(ActivityStore instance, Activity activity) {
        super(activity);
        store = instance;
    }

    @Override
    public void doInBackground() {
        try {
            String versionUrl = "https://store.example/applinked/version/version.txt";
            Connection connection = Jsoup.connect(versionUrl);
            connection.ignoreContentType(true);
            Document response = connection.get();
            // Jsoup's text() trims and collapses whitespace, so a trailing newline in the file
            // does not break the comparison.
            store.latestVersion = response.body().text();
            String current = AsyncTasks.installedVersion(store);

            // Exact string equality, so any difference, older or newer, counts as an update.
            if (store.latestVersion.equals(current)) {
                store.updateAvailable = false;
            } else {
                store.updateAvailable = true;
            }

        } catch (Exception e) {
            store.updateAvailable = false;
        }
    }

    @Override
    public void onPostExecute() {
        if (store.updateAvailable) {
            final Dialog dialog = new Dialog(store, R.style.ThemeDialog);
            dialog.setContentView(R.layout.dialog_download);
            // Sizes the dialog window to its content instead of the theme's default width.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final LinearLayout downloadLayout = dialog.findViewById(R.id.download);
            final LinearLayout cancelLayout = dialog.findViewById(R.id.cancel);
            // Hiding the cancel row and swapping the two-button row for the one-button row leaves
            // the single button as the only visible action.
            cancelLayout.setVisibility(View.GONE);
            final LinearLayout layout2buttons = dialog.findViewById(R.id.Linear2Buttons);
            final LinearLayout layout1Button = dialog.findViewById(R.id.Linear1Buttons);
            layout2buttons.setVisibility(View.GONE);
            layout1Button.setVisibility(View.VISIBLE);
            TextView textView = dialog.findViewById(R.id.message);
            textView.setText("AppLinked Version " + store.latestVersion + " is available ");
            final TextView title = dialog.findViewById(R.id.dialogtitle);
            title.setText("Update Available...");
            final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);

            String url = "https://store.example/applinked/version/applinked.apk";
            // The listener sits on the one-button row itself, so a tap anywhere in that row starts
            // the update.
            layout1Button.setOnClickListener(new UpdateDownloadClickListener(store, downloadLayout, cancelLayout, progressBar, title, url, dialog));
            cancelLayout.setOnClickListener(new NoOpClickListener(store));
            // Not cancelable, so back presses and outside touches do not close the dialog.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
