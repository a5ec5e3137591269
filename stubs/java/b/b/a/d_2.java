// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// The context a request runs in.
package b.b.a;

import android.content.Context;
import android.content.ContextWrapper;

public class d_2 extends ContextWrapper {

    public d_2(Context base) {
        super(base);
    }
}
