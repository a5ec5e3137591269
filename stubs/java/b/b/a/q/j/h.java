// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// A target that a load goes into.
package b.b.a.q.j;

public interface h {
}
