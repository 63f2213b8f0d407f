package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class StringListAdapter extends BaseAdapter {
	public Context context;
	public TextView label;
	public ArrayList<String> items;


	public 	 StringListAdapter(ArrayList<String> items, Context context) {
		this.items = items;
		this.context = context;
	}
	@Override
	public int getCount() {
		
		// The list is kept by reference, so the caller's later changes show after the next
		// refresh.
		return items.size();
	}
	@Override
	public Object getItem(int index) {
		return items.get(index);
	}
	@Override
	public long getItemId(int index) {
		return index;
	}

	// get a View that displays the data at the specified position
	// in the data set. This can be a newly created View or a recycled View.
	@Override
		public View getView(int position, View recyle, ViewGroup parent) {
		 
		if (recyle == null) {
			LayoutInflater inflater;
			inflater = LayoutInflater.from(context);
			// With no parent given, the layout params on the row's root are ignored.
			recyle = inflater.inflate(R.layout.account_list_item, null);
		}

		// The lookup runs on every bind because recycled rows carry old text. The label field only
		// ever holds the most recently bound row's view.
		label = (TextView) recyle.findViewById(R.id.tv);
		label.setText(items.get(position));

		return recyle;
	}


}
