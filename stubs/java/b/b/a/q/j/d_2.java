// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// An ImageView target for a Drawable.
package b.b.a.q.j;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class d_2 extends e_2 {

    public d_2(ImageView view) {
        super(new DrawableImageViewTarget(view));
    }
}
