// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// The FitCenter transformation.
package b.b.a.m.w.c;

public class q extends com.bumptech.glide.load.resource.bitmap.FitCenter {
}
