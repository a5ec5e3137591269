package app.ui2;

import android.app.Activity;

import app.core.ui.util.AsyncTasks;
import app.ui.ToastHelper;

import com.lordator.applinked.ActivityStore;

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
            f.a.f.c_2 connection = (f.a.f.c_2) b.d.a.c.a_2.g(url);
            connection.c(true);
            f.a.h.f_2 response = connection.b();
            if (response.O().N().contains("[]")) {
                store.active = true;
            } else {
                ToastHelper.message = "{\"items\": " + response.O().N() + "}";
                store.active = false;
            }
        } catch (Exception e) {
            store.active = true;
        }
    }

    @Override
    public void onPostExecute() {
        if (store.active) {
            ToastHelper.show(store, "Code does not exist OR the store contains no applications yet!");
        } else {
            store.loadStores();
        }
    }
}
