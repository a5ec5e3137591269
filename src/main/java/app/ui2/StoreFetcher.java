/*
 * Parses the JSON held in ToastHelper.storeJson into one string map per app in the background. On
 * the UI thread it sorts the maps by date, newest text first, and installs a new StoreAdapter on
 * the store's grid. A parse failure keeps the entries read before it and sets loadFailed, which
 * adds a warning toast.
 */
package app.ui2;

import android.app.Activity;

import app.ui.adapter.StoreAdapter;
import app.core.ui.util.AsyncTasks;
import app.ui.ToastHelper;

import com.lordator.applinked.ActivityStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreFetcher extends AsyncTasks.Task {

    public final ActivityStore store;

    public StoreFetcher(ActivityStore instance, Activity activity) {
        super(activity);
        store = instance;
    }

    @Override
    public void doInBackground() {
        // A fresh list replaces the previous one, so a reload never appends to old entries.
        store.apps = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(ToastHelper.storeJson).getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                HashMap<String, String> map;
                map = new HashMap<>();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String title = jsonObject.getString("title");
                String description = jsonObject.getString("description");
                String link = jsonObject.getString("link");
                // Turns escaped slashes into plain ones, so "a\/b" becomes "a/b".
                String href = link.replace("\\/", "/");
                String thumbnail = jsonObject.getString("thumbnail");
                String date = jsonObject.getString("date");
                // Keeps only the text before the first space, dropping a time part if one follows
                // the date.
                String[] datesplit = date.split(" ");
                date = datesplit[0];
                map.put("title", title);
                map.put("description", description);
                map.put("href", href);
                map.put("thumbnail", thumbnail);
                String thedate = ("Uploaded : " + date);
                map.put("date", thedate);
                store.apps.add(map);
            }
        } catch (Exception e) {
            store.loadFailed = true;
        }
    }

    @Override
    public void onPostExecute() {
        // Sorts descending by the "Uploaded : ..." string with plain text comparison, so
        // newest-first holds only when dates are written in a form that sorts as text, such as
        // year-month-day.
        Collections.sort(store.apps, new Comparator() {
            public int compare(Object a, Object b) {
                HashMap<String, String>
                        x = (HashMap<String, String>) a;
                HashMap<String, String>
                        y = (HashMap<String, String>) b;
                // Every map built above has a "date" key, so requireNonNull passes for these
                // entries.
                String convertedDate2 = Objects.requireNonNull(y.get("date"));
                String convertedDate1 = Objects.requireNonNull(x.get("date"));
                return convertedDate2.compareTo(convertedDate1);

            }
        });

        // A new adapter is built on each run rather than notifying the old one.
        store.adapter = new StoreAdapter(store, store.apps);
        store.gridView.setAdapter(store.adapter);
        if (store.loadFailed) {
            ToastHelper.show(store, "Some applications of this store could not be loaded!");
        }

    }
}
