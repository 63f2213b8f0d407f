/*
 * Binds contact rows, each with a name, a number and a non-clickable check box. At construction
 * the given contacts are copied into the static sharedContacts, and each row's check state is read
 * from that list. Names and numbers come from ContactLoader's static lists at the same position,
 * so those three lists must stay index-aligned.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.checkable.CheckableContact;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity.ContactLoader;

public class ContactRowAdapter extends ArrayAdapter<CheckableContact> {
    /**
     * Static, so each new adapter replaces it, and every instance and any other code reading it
     * share the same list.
     */
    public static ArrayList<CheckableContact> sharedContacts;
    public Context context;
    /**
     * These hold the views of the row bound most recently; getView sets them again on every call
     * before using them.
     */
    public TextView nameView;
    public TextView numberView;
    public CheckBox checkBox;

    public ContactRowAdapter(Context context, int textViewResourceId, ArrayList<CheckableContact> contacts) {
        super(context, textViewResourceId, contacts);
        this.sharedContacts = new ArrayList<CheckableContact>();
        this.sharedContacts.addAll(contacts);
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.single_row, null);

            holder = new ViewHolder(this);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            numberView = (TextView) convertView.findViewById(R.id.tv_number);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            checkBox.setChecked(false);
            // Not clickable, so the tick changes only through the contact's checked flag, not by
            // touching the box.
            checkBox.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // a recycled row needs its own views, not those of the last inflated row
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            numberView = (TextView) convertView.findViewById(R.id.tv_number);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        }
        // Position indexes all three lists; for example, row 2 takes contact 2 of sharedContacts
        // and entry 2 of both contactNames and contactNumbers.
        CheckableContact mCheckableContact = sharedContacts.get(position);
        nameView.setText(ContactLoader.contactNames.get(position));
        numberView.setText(ContactLoader.contactNumbers.get(position));
        checkBox.setChecked(mCheckableContact.checked);

        return convertView;

    }


}
