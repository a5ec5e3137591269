// Stand-in for the image loader under its short names (kept by StoreAdapter): hands the work on to Glide.
// The request listener: a() when the image is ready, b() when the load failed.
package b.b.a.q;

public interface e_2 {

    boolean a(Object resource, Object model, b.b.a.q.j.h target, b.b.a.m.a_2 dataSource, boolean isFirstResource);

    boolean b(b.b.a.m.u.r exception, Object model, b.b.a.q.j.h target, boolean isFirstResource);
}
