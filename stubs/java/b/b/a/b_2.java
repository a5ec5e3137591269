// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// The entry point: d(context) gives the request manager.
package b.b.a;

import android.content.Context;

public class b_2 {

    public static i d(Context context) {
        return new i(context);
    }
}
