// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// The CenterCrop transformation.
package b.b.a.m.w.c;

public class i extends com.bumptech.glide.load.resource.bitmap.CenterCrop {
}
