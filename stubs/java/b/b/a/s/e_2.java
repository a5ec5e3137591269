// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// The executors: a runs on the main thread.
package b.b.a.s;

import com.bumptech.glide.util.Executors;

import java.util.concurrent.Executor;

public class e_2 {
    public static final Executor a = Executors.mainThreadExecutor();
}
