// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// The request builder: w(url) loads, v(listener) listens, u(target, ...) starts the load.
package b.b.a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Executor;

public class h<T> extends b.b.a.q.a_2 {
    public final d_2 M;
    public final Class<T> L;
    public RequestBuilder<T> builder;
    public b.b.a.q.e_2 listener;

    public h(Glide glide, i requestManager, Class<T> transcodeClass, Context context) {
        M = new d_2(context);
        L = transcodeClass;
        builder = requestManager.manager.as(transcodeClass);
    }

    public h<T> w(String url) {
        builder = builder.load(url);
        return this;
    }

    public h<T> v(b.b.a.q.e_2 listener) {
        this.listener = listener;
        return this;
    }

    // Glide calls back on its main-thread executor, the one the caller passes
    public void u(final b.b.a.q.j.e_2 target, b.b.a.q.e_2 targetListener, b.b.a.q.a_2 requestOptions, Executor callbackExecutor) {
        builder.apply(requestOptions.options).addListener(new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<T> glideTarget, boolean isFirstResource) {
                return listener != null && listener.b(new b.b.a.m.u.r(e), model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> glideTarget, DataSource dataSource, boolean isFirstResource) {
                return listener != null && listener.a(resource, model, target, new b.b.a.m.a_2(dataSource), isFirstResource);
            }
        }).into((Target<T>) target.target);
    }
}
