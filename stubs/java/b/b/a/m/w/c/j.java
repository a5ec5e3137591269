// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// The CenterInside transformation.
package b.b.a.m.w.c;

public class j extends com.bumptech.glide.load.resource.bitmap.CenterInside {
}
