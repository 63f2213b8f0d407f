/*
 * Binds FileItem entries into rows of a layout chosen by the caller. Each row gets an icon picked
 * from the entry's type or file extension, plus its name and type. Rows are inflated once and
 * recycled, and the list is kept as given.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class FileListAdapter extends ArrayAdapter {
    public Context c;
    public List<FileItem> li;
    /**
     * Layout inflated for each new row; findViewById returns null if it lacks the text views,
     * which the checks below allow for.
     */
    public int layoutResourceId;

    @Override
    public Object getItem(int position) {
        return li.get(position);
    }

    public FileListAdapter(Context c, int layoutResourceId, List li) {
        super(c, layoutResourceId, li);
        this.c = c;
        this.layoutResourceId = layoutResourceId;
        this.li = li;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater view = (LayoutInflater) c.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v = view.inflate(layoutResourceId, null);
        }

        FileItem fileItem = li.get(position);

        // A null entry leaves the row as inflated or as it was last bound.
        if (fileItem != null) {
            ImageView img = (ImageView) v.findViewById(R.id.img1);
            TextView t1 = (TextView) v.findViewById(R.id.TextView01);
            TextView t2 = (TextView) v.findViewById(R.id.TextView02);

            // Type is matched ignoring case: "Folder" gets the folder icon and "parent directory"
            // gets the back icon.
            if (fileItem.type.equalsIgnoreCase("folder")) {
                img.setImageResource(R.drawable.folder);
            } else if (fileItem.type.equalsIgnoreCase("parent directory")) {
                img.setImageResource(R.drawable.back_black);
            } else {
                // Other types are checked by extension; for example, "Report.XLSX" lowercases to
                // end with ".xlsx" and gets the spreadsheet icon.
                String fileName = fileItem.fileName.toLowerCase();
                if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
                    img.setImageResource(R.drawable.xls);
                }
            }
            if (t1 != null) {
                t1.setText(fileItem.fileName);
            }
            if (t2 != null) {
                t2.setText(fileItem.type);
            }
        }
        return v;
    }
}
