// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// The request options.
package b.b.a.q;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class a_2 implements Cloneable {
    public RequestOptions options = new RequestOptions();
    public int j_2;
    public boolean w = true;
    public boolean H;

    public static boolean e(int fields, int flag) {
        return (fields & flag) != 0;
    }

    @Override
    public a_2 clone() {
        a_2 copy = new a_2();
        copy.options = options.clone();
        copy.j_2 = j_2;
        copy.w = w;
        copy.H = H;
        return copy;
    }

    // downsample with the strategy, and transform where the image allows it
    public a_2 f(b.b.a.m.w.c.l strategy, Transformation<Bitmap> transformation) {
        options = options.downsample(strategy.strategy).optionalTransform(transformation);
        return this;
    }
}
