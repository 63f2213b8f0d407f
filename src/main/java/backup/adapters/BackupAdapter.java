/*
 * Binds FileItem records to checkable rows showing name, version, size, install time, icon and an
 * archived label, and narrows them by name. Two list references are kept: originalItems stays as
 * passed in, while items is what the list shows. BackupFilter builds a new subset from
 * originalItems and swaps it into items. Selection lives in each item's selected flag, which
 * getCheckedItems and clearSelections read or reset, but only over the shown items.
 */
package backup.adapters;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import app.backup.ui.FileItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class BackupAdapter extends BaseAdapter {

    /**
     * Points at the holder of the row bound last by getView and is reassigned on every call.
     */
    public BackupViewHolder currentHolder;

    public Context context;
    public List<FileItem> items = new ArrayList<FileItem>();
    public LayoutInflater inflater;
    public BackupFilter filter = new BackupFilter();
    public List<FileItem> originalItems = new ArrayList<FileItem>();

    /**
     * Both items and originalItems start as the same caller list, replacing the empty lists from
     * the field initializers.
     */
    public BackupAdapter(Context context, List<FileItem> items) {
        this.context = context;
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

    public static class BackupViewHolder {
        public TextView nameView;
        public TextView versionView;
        public TextView sizeView;
        public TextView installedView;
        public TextView archivedView;
        public ImageView icon;
        public CheckBox checkbox;
    }

    /**
     * Walks only the currently shown items, so a checked item hidden by the filter is not
     * returned.
     */
    public List<FileItem> getCheckedItems() {
        List<FileItem> itemsToReturn = new ArrayList<FileItem>();
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).selected)
                itemsToReturn.add(items.get(i));
        }
        return itemsToReturn;
    }

    /**
     * Resets flags on the shown items only, so filtered-out items keep their state, and it
     * requests no redraw, so visible check boxes change only when the list is next rebound.
     */
    public void clearSelections() {
        for (int i = 0; i < this.getCount(); i++) {
            items.get(i).selected = false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FileItem item = items.get(position);
        currentHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_backup, parent, false);
            currentHolder = new BackupViewHolder();
            currentHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            currentHolder.versionView = (TextView) convertView.findViewById(R.id.version);
            currentHolder.sizeView = (TextView) convertView.findViewById(R.id.size);
            currentHolder.installedView = (TextView) convertView.findViewById(R.id.installed);
            currentHolder.icon = (ImageView) convertView.findViewById(R.id.image);
            currentHolder.archivedView = (TextView) convertView.findViewById(R.id.txt_archived);
            currentHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (BackupViewHolder) convertView.getTag();
        }
        currentHolder.nameView.setText(item.name);
        currentHolder.versionView.setText("Version : " + item.version);
        // formatFileSize scales the byte count into a readable unit such as kB or MB.
        String formatFileSize = Formatter.formatFileSize(this.context, item.size);
        currentHolder.sizeView.setText("App Size : " + " " + formatFileSize);
        currentHolder.icon.setImageDrawable(item.icon);
        // installTime is read as epoch milliseconds and formatted in the device's default time
        // zone.
        currentHolder.installedView.setText("Installed : " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.installTime)));
        // Set from the model on every bind because a reused row would otherwise keep the previous
        // item's check.
        currentHolder.checkbox.setChecked(item.selected);

        // Both branches are needed because a recycled row may still show the label left by an
        // earlier archived item.
        if (item.archived) {
            currentHolder.archivedView.setVisibility(View.VISIBLE);
        } else {
            currentHolder.archivedView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class BackupFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // We implement here the filter logic
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // Filtering always starts from the full list, so widening the query after narrowing it
            // brings rows back.
            List<FileItem> list = originalItems;

            int count = list.size();
            final ArrayList<FileItem> nlist = new ArrayList<FileItem>(count);

            for (int i = 0; i < list.size(); i++) {

                // A case-insensitive substring test: the query "cam" keeps both "Camera" and
                // "WebCam", and an empty query keeps every item.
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

            // Under Filter's contract this runs on the UI thread after performFiltering has
            // finished in the background, so items is swapped and the list redrawn here.
            items = (List<FileItem>) results.values;
            notifyDataSetChanged();
        }


    }

}
