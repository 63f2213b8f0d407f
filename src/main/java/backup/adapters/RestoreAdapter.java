/*
 * Binds FileEntry records to checkable rows showing name, icon, version and the backing file's
 * last-modified time, and narrows them by name through RestoreFilter. originalItems holds the full
 * list passed in and items the shown subset. performFiltering always searches the full list, and
 * publishResults swaps the result into items before the redraw. Each entry's selected flag carries
 * the check state that getCheckedItems collects.
 */
package backup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import app.backup.ui.FileEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class RestoreAdapter extends BaseAdapter {

    public List<FileEntry> items = new ArrayList<FileEntry>();
    public LayoutInflater inflater;
    public RestoreFilter filter = new RestoreFilter();
    public List<FileEntry> originalItems = new ArrayList<FileEntry>();

    public RestoreAdapter(Context context, List<FileEntry> items) {
        // Both lists start as the caller's own list, so no copy is made until a filter runs.
        this.originalItems = items;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class RestoreViewHolder {
        public TextView nameView;
        public TextView versionView;
        public TextView installedView;
        public ImageView icon;
        public CheckBox checkbox;
    }

    /**
     * Reads only the shown, possibly filtered entries, so a selected entry hidden by the query is
     * left out.
     */
    public List<FileEntry> getCheckedItems() {
        List<FileEntry> itemsToReturn = new ArrayList<FileEntry>();
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).selected)
                itemsToReturn.add(items.get(i));
        }
        return itemsToReturn;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RestoreViewHolder holder;

        if (convertView == null) {
            // Inflating without a parent means the layout_width and layout_height of the row's
            // root are not applied.
            convertView = inflater.inflate(R.layout.row_restore, null);

            // Creates a ViewHolder and stores references to the child views
            // we want to bind data to.
            holder = new RestoreViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            TextView sizeView = (TextView) convertView.findViewById(R.id.size);
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.versionView = (TextView) convertView.findViewById(R.id.version);
            holder.installedView = (TextView) convertView.findViewById(R.id.installed);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (RestoreViewHolder) convertView.getTag();
        }

        holder.nameView.setText(items.get(position).name);
        holder.icon.setImageDrawable(items.get(position).icon);
        holder.versionView.setText("Version : " + items.get(position).version);
        // lastModified gives epoch milliseconds formatted in the default zone; a missing file
        // returns 0, so the text shows the start of the epoch.
        holder.installedView.setText("Installed : " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(items.get(position).file.lastModified())));
        // Reset on every bind so that a recycled row does not keep the check of the entry it
        // showed before.
        holder.checkbox.setChecked(items.get(position).selected);
        return convertView;
    }

    public class RestoreFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // We implement here the filter logic
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // Searching from originalItems rather than items lets a shorter query restore entries
            // that an earlier one hid.
            List<FileEntry> list = originalItems;

            int count = list.size();
            final ArrayList<FileEntry> nlist = new ArrayList<FileEntry>(count);

            for (int i = 0; i < list.size(); i++) {

                // Case-insensitive substring match: "note" keeps "Notes" and "KeepNote", and an
                // empty query keeps all entries.
                if (list.get(i).name.toLowerCase().contains(filterString)) {

                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override

        public void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread after background filtering, replacing the shown list and
            // asking the view to rebind.
            items = (List<FileEntry>) results.values;
            notifyDataSetChanged();
        }
    }

}
