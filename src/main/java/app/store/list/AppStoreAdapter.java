/*
 * Adapts a list of AppItem entries to list rows that each show the item's name and an icon that
 * Glide fetches from iconUrl. Rows are inflated once and then reused, with an AppStoreViewHolder
 * stored in the row's tag so that rebinding skips the findViewById lookups.
 */
package app.store.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.store.promo.common.module.model.AppItem;

import java.util.ArrayList;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class AppStoreAdapter  extends BaseAdapter {


    public Activity activity;
    /**
     * Holds the caller's list by reference rather than a copy, so the count and the rows follow
     * whatever the caller puts in it.
     */
    public ArrayList<AppItem> items;

    public AppStoreAdapter(Activity activity, ArrayList<AppItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id names a slot rather than a particular app and changes
        // when the list is reordered.
        return (long) i;
    }

    public class AppStoreViewHolder {
        public ImageView icon;
        public TextView name;

        public AppStoreViewHolder() {
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AppStoreViewHolder holder;
        // A null view means no row is free for reuse, so a new one is inflated and its holder is
        // attached as the tag.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.list_appstore, viewGroup, false);
            holder = new AppStoreViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.imglogo);
            holder.name = (TextView) view.findViewById(R.id.txtname);
            view.setTag(holder);
        } else {
            holder = (AppStoreViewHolder) view.getTag();
        }
        holder.name.setText(((AppItem) this.items.get(i)).name);
        // Selecting the TextView is what starts marquee scrolling when its layout uses marquee
        // ellipsizing.
        holder.name.setSelected(true);
        // Load the app icon, with the launcher icon as placeholder
        Glide.with(this.activity).load(this.items.get(i).iconUrl).placeholder(R.mipmap.ic_launcher).into(holder.icon);
        return view;
    }
}
