// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// The request manager.
package b.b.a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class i {
    public final Glide k_2;
    public final Context l;
    public final RequestManager manager;

    public i(Context context) {
        k_2 = Glide.get(context);
        l = context;
        manager = Glide.with(context);
    }
}
