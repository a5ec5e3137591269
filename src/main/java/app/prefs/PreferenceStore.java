/*
 * Reads and writes string values in one private shared-preferences file whose name comes from a
 * string resource; both methods look that file up again through the stored context on every call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordator.applinked.R;

public class PreferenceStore
{ 
    public final Context context;

    public String getString(String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(this.context.getString(R.string.moneytiser_preference_file_key), Context.MODE_PRIVATE);
        // Returns null when the key has never been stored.
        return sharedPref.getString(key, null);
    }

    public void putString(String key, String value)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(this.context.getString(R.string.moneytiser_preference_file_key), Context.MODE_PRIVATE);
        // apply() updates the in-memory copy at once and writes to disk later, so a getString
        // straight after sees the new value.
        sharedPref.edit().putString(key,value).apply();
    }

    public PreferenceStore(Context context) {
        this.context = context;
    }
   
}
