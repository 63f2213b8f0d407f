/*
 * Empty holder that the adapters place in row tags; its constructors store nothing.
 */
package app.ui.adapter;

import android.view.View;

public class ViewHolder {


    public ViewHolder() {
    }

    public ViewHolder(ContactRowAdapter contactRowAdapter) {
    }

    public ViewHolder(PdfFileAdapter pdfFileAdapter, View convertView) {

    }
}
