/*
 * Fetches the app list for one user id in the background, then on the UI thread shows a toast or
 * calls loadStores. Results pass only through the shared fields store.loadFailed and
 * ToastHelper.storeJson.
 */
package app.ui2;

import android.app.Activity;

import app.core.ui.util.AsyncTasks;
import app.ui.ToastHelper;

import com.lordator.applinked.ActivityStore;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CodeSelectTask extends AsyncTasks.Task {
    public final ActivityStore store;
    public final String userId;

    public CodeSelectTask(ActivityStore instance, Activity activity, String userId) {
        super(activity);
        store = instance;
        this.userId = userId;
    }

    @Override
    public void doInBackground() {
        try {
            String url = "https://store.example/applinked/json.php?user_id=" + userId;
            Connection connection = Jsoup.connect(url);
            connection.ignoreContentType(true);
            Document response = connection.get();
            // Any body containing "[]" anywhere counts as an empty store, not only a body that is
            // exactly an empty array.
            if (response.body().text().contains("[]")) {
                store.loadFailed = true;
            } else {
                // Wraps the raw array under an "items" key, which is the shape StoreFetcher
                // parses; a body [x] becomes {"items": [x]}.
                ToastHelper.storeJson = "{\"items\": " + response.body().text() + "}";
                store.loadFailed = false;
            }
        } catch (Exception e) {
            // A network or parse error is reported the same way as an empty store.
            store.loadFailed = true;
        }
    }

    @Override
    public void onPostExecute() {
        if (store.loadFailed) {
            ToastHelper.show(store, "Code does not exist OR the store contains no applications yet!");
        } else {
            store.loadStores();
        }
    }
}
