// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// Thread checks.
package b.b.a.s;

import com.bumptech.glide.util.Util;

public class j {

    public static void a() {
        Util.assertMainThread();
    }
}
