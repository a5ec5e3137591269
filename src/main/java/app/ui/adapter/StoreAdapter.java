/*
 * Binds a list of string maps, one per store app, to grid cells inflated from grid_view_apps_item.
 * Cells are reused: the ViewHolder stored as each cell's tag keeps its child views, so
 * findViewById runs once per inflated cell. Each cell shows the title, description, href and date
 * text and a thumbnail. The thumbnail is a bundled drawable when its string contains "facenull"
 * and is otherwise loaded by Glide. getItem returns null and getItemId returns 0, so callers read
 * entries from the list itself.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.lordator.applinked.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;

    // Hash Maps for Stores
    public HashMap<String, String> currentItem = new HashMap<>();
    /**
     * The list is kept by reference, and getCount reads its size on each call, so the grid's
     * length follows whatever the owner puts in it.
     */
    public ArrayList<HashMap<String, String>> items;

    /**
     * Holds the five child views of one inflated cell, attached with setTag so a recycled cell
     * skips the lookups.
     */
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
        // A null convertView means there is no recycled cell, so a new one is inflated with
        // attachToRoot false; the grid attaches it itself.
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
        // Overwritten on every bind, so this field holds the last entry drawn, not a selected one.
        currentItem = items.get(position);
        holder.titleView.setText(currentItem.get("title"));
        holder.descriptionView.setText(currentItem.get("description"));
        holder.hrefView.setText(currentItem.get("href"));
        holder.dateView.setText(currentItem.get("date"));
        // Each map needs a "thumbnail" value, because contains is called on it directly.
        String strLink = currentItem.get("thumbnail");
        if (strLink.contains("facenull")) {
            holder.thumbnailView.setImageResource(R.drawable.logo_whitegreen_large);
        } else {
            // Both listener callbacks return false, so Glide still sets the loaded image, or its
            // failure handling, on the target as usual.
            Glide.with(context).load(strLink)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.thumbnailView);
        }
        return convertView;
    }
}
