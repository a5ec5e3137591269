// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// Why a load failed.
package b.b.a.m.u;

public class r extends Exception {

    public r(Exception cause) {
        super(cause);
    }
}
