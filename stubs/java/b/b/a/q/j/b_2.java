// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// An ImageView target for a Bitmap.
package b.b.a.q.j;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class b_2 extends e_2 {

    public b_2(ImageView view) {
        super(new BitmapImageViewTarget(view));
    }
}
