package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.a.d_2;
import b.b.a.h;
import b.b.a.h$a;
import b.b.a.i;
import b.b.a.m.u.r;
import b.b.a.m.w.c.l;
import b.b.a.m.w.c.q;
import b.b.a.q.e_2;
import b.b.a.s.j;

import com.lordator.applinked.ActivityStore;
import com.lordator.applinked.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class StoreAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;

    // Hash Maps for Stores
    public HashMap<String, String> currentItem = new HashMap<>();
    public ArrayList<HashMap<String, String>> items;

    public class ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public TextView hrefView;
        public ImageView thumbnailView;
        public TextView dateView;
    }

    public StoreAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.grid_view_apps_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.title);
            holder.descriptionView = convertView.findViewById(R.id.description);
            holder.hrefView = convertView.findViewById(R.id.href);
            holder.thumbnailView = convertView.findViewById(R.id.thumbnail);
            holder.dateView = convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        currentItem = items.get(position);
        int defaultIndex = ActivityStore.defaultIndex;
        holder.titleView.setText(currentItem.get("title"));
        holder.descriptionView.setText(currentItem.get("description"));
        holder.hrefView.setText(currentItem.get("href"));
        holder.dateView.setText(currentItem.get("date"));
        String strLink = currentItem.get("thumbnail");
        if (strLink.contains("facenull")) {
            holder.thumbnailView.setImageResource(R.drawable.logo_whitegreen_large);
        } else {
            i requestManager = b.b.a.b_2.d(context);
            h requestBuilder = new h<>(requestManager.k_2, requestManager, Drawable.class, requestManager.l).w(strLink)
                    .v(new e_2() {
                        @Override
                        public boolean a(Object resource, Object model, b.b.a.q.j.h target, b.b.a.m.a_2 dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean b(r exception, Object model, b.b.a.q.j.h target, boolean isFirstResource) {
                            return false;
                        }
                    });
            ImageView thumbnailView = holder.thumbnailView;
            j.a();
            Objects.requireNonNull(thumbnailView, "Argument must not be null");
            // Pick request options that fit the image view's scale type
            b.b.a.q.a_2 requestOptions;
            chooseOptions: {
                noTransform: {
                    if (!b.b.a.q.a_2.e(requestBuilder.j_2, 2048) && requestBuilder.w && thumbnailView.getScaleType() != null) {
                        b.b.a.q.a_2 clonedOptions;
                        l strategy;
                        b.b.a.m.w.c.j transformation;
                        switch (h$a.$SwitchMap$android$widget$ImageView$ScaleType[thumbnailView.getScaleType().ordinal()]) {
                            case 1:
                                requestOptions = requestBuilder.clone().f(l.c, new b.b.a.m.w.c.i());
                                break chooseOptions;
                            case 2:
                                clonedOptions = requestBuilder.clone();
                                strategy = l.b_4;
                                transformation = new b.b.a.m.w.c.j();
                                break;
                            case 3:
                            case 4:
                            case 5:
                                requestOptions = requestBuilder.clone().f(l.a, new q());
                                requestOptions.H = true;
                                break chooseOptions;
                            case 6:
                                clonedOptions = requestBuilder.clone();
                                strategy = l.b_4;
                                transformation = new b.b.a.m.w.c.j();
                                break;
                            default:
                                break noTransform;
                        }
                        requestOptions = clonedOptions.f(strategy, transformation);
                        requestOptions.H = true;
                        break chooseOptions;
                    }
                }
                requestOptions = requestBuilder;
            }
            // Build the target matching the transcode class and start the load
            d_2 glideContext = requestBuilder.M;
            Class transcodeClass = requestBuilder.L;
            b.b.a.q.j.e_2 target;
            if (Bitmap.class.equals(transcodeClass)) {
                target = new b.b.a.q.j.b_2(thumbnailView);
            } else {
                if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                    throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                            + ", try .as*(Class).transcode(ResourceTranscoder)");
                }
                target = new b.b.a.q.j.d_2(thumbnailView);
            }
            requestBuilder.u(target, null, requestOptions, b.b.a.s.e_2.a);
        }
        return convertView;
    }
}
