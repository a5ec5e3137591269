// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// A target that shows the image in an ImageView.
package b.b.a.q.j;

import com.bumptech.glide.request.target.ImageViewTarget;

public abstract class e_2 implements h {
    public final ImageViewTarget<?> target;

    public e_2(ImageViewTarget<?> target) {
        this.target = target;
    }
}
