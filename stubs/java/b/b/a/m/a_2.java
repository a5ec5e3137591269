// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// Where a loaded image came from.
package b.b.a.m;

import com.bumptech.glide.load.DataSource;

public class a_2 {
    public final DataSource source;

    public a_2(DataSource source) {
        this.source = source;
    }
}
