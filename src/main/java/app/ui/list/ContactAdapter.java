/*
 * Shows a list of Contact records in single_row_contact rows: a serial number, the name, and the
 * work and two office numbers. The list passed in is kept by reference, not copied, so changes to
 * it show once the list view refreshes. Rows are inflated only when none can be recycled, and
 * every text is set again on each bind.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class ContactAdapter extends BaseAdapter {

    /**
     * The empty list set here is replaced by the constructor's argument.
     */
    public ArrayList<Contact> contacts = new ArrayList<Contact>();
    public final LayoutInflater inflater;

    public ContactAdapter(Context context, ArrayList<Contact> contacts) {
        this.contacts = contacts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and are not tied to a particular contact.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when the list view has no row to recycle.
            convertView = inflater.inflate(R.layout.single_row_contact, null);
        }

        // Views are looked up on every bind because no holder caches them.
        TextView name = (TextView) convertView.findViewById(R.id.textViewName);
        ImageView mobileHome = (ImageView) convertView.findViewById(R.id.textViewMobileHome);
        TextView mobileWork = (TextView) convertView.findViewById(R.id.textViewMobileWork);
        TextView mobileOffice1 = (TextView) convertView.findViewById(R.id.textViewMobileOffice1);
        TextView mobileOffice2 = (TextView) convertView.findViewById(R.id.textViewMobileOffice2);
        Contact contact = contacts.get(position);
        TextView sno_tv = (TextView) convertView.findViewById(R.id.textViewSNo);

        // Serial numbers start at one, so position 0 shows "1".
        sno_tv.setText(String.valueOf(position + 1));

        name.setText(contact.name);

        String homeNumber = contact.homeNumber;
        String workNumber = contact.workNumber;
        // A null number empties its text, so a recycled row shows no number of the contact it
        // showed before.
        if (null != workNumber) {
            mobileWork.setText(workNumber);
        } else {
            mobileWork.setText("");
        }

        String officeNumber = contact.office1Number;
        if (null != officeNumber) {
            mobileOffice1.setText(officeNumber);
        } else {
            mobileOffice1.setText("");
        }

        String officeNumberSecond = contact.office2Number;
        if (null != officeNumberSecond) {
            mobileOffice2.setText(officeNumberSecond);
        } else {
            mobileOffice2.setText("");
        }


        return convertView;
    }
}
