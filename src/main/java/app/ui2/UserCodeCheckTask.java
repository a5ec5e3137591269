/*
 * Checks in the background that a store code has a non-empty app list, passing the answer to the
 * UI thread through activity.noCode. If the list is missing or empty, it shows a toast and clears
 * the input. Otherwise it saves the code as the whole DEFAULTCODES value and replaces MainActivity
 * with ActivityStore.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;

import app.core.ui.util.AsyncTasks;
import app.ui.ToastHelper;

import com.lordator.applinked.ActivityStore;
import com.lordator.applinked.MainActivity;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class UserCodeCheckTask extends AsyncTasks.Task {
    public final MainActivity activity;
    public final String userId;

    public UserCodeCheckTask(MainActivity instance, Activity activity, String userId) {
        super(activity);
        this.activity = instance;
        this.userId = userId;
    }

    @Override
    public void doInBackground() {
        try {
            // check if the code exists and not empty store
            String url = "https://store.example/applinked/json.php?user_id=" + userId;
            Connection connection = Jsoup.connect(url);
            connection.ignoreContentType(true);
            String check = connection.get().body().text();
            // Any "[]" in the body marks the code as missing, as in CodeSelectTask.
            if (check.contains("[]")) {
                activity.noCode = true;
            } else {
                activity.noCode = false;
            }
        } catch (Exception e) {
            // A network or parse error is treated as a missing code.
            activity.noCode = true;
        }
    }

    @Override
    public void onPostExecute() {
        if (activity.noCode) {
            ToastHelper.show(activity, "Code does not exist or the store contains no applications yet!");
            activity.codeInput.setText(null);
        } else {
            // Replaces the saved list with this one code, unlike AddCodeListener, which appends.
            // The input is read now, so text edited during the request is what gets saved.
            activity.preferences.edit().putString("DEFAULTCODES", activity.codeInput.getText().toString()).apply();
            Intent intent = new Intent(activity, ActivityStore.class);
            activity.startActivity(intent);
            // Finishing removes MainActivity, so back from the store screen does not return to the
            // code entry.
            activity.finish();
        }
    }
}
