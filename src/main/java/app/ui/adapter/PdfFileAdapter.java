/*
 * Lists PDF file names as rows, reading the static ListOfPdfFiles.pdfFileNames on every call.
 * Count and contents therefore follow that list as it stands whenever the list view asks. Each row
 * inflates single_pdf once, keeps an empty holder as its tag, and has its name text set on each
 * bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity.ListOfPdfFiles;

public class PdfFileAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;

    public PdfFileAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ListOfPdfFiles.pdfFileNames.size();
    }

    @Override
    public Object getItem(int position) {
        return ListOfPdfFiles.pdfFileNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a file name if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row is bound again below, so it shows the name at its new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_pdf, null);
            // The holder stores nothing; the tag only marks the view as already inflated.
            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ((TextView) convertView.findViewById(R.id.tvPdfName)).setText(ListOfPdfFiles.pdfFileNames.get(position));
        return convertView;
    }
}
