// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// The downsample strategies.
package b.b.a.m.w.c;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class l {
    public static final l a = new l(DownsampleStrategy.FIT_CENTER);
    public static final l b_4 = new l(DownsampleStrategy.CENTER_INSIDE);
    public static final l c = new l(DownsampleStrategy.CENTER_OUTSIDE);
    public final DownsampleStrategy strategy;

    public l(DownsampleStrategy strategy) {
        this.strategy = strategy;
    }
}
