/*
 * Lists raw contacts that the contacts provider still flags as deleted, and restores them by
 * writing deleted = 0 back to RawContacts, either for ticked rows or for every flagged row.
 * onCreate binds the views and then starts ContactsLoadTask, which fills contacts and installs a
 * ContactsAdapter. After each restore, reloadContacts rebuilds the list on the calling thread
 * through loadContacts. Row taps toggle selectedPositions and selectedIds, which the restore menu
 * entries walk in step. Search text filters contacts into a fresh adapter, so contacts acts as the
 * master list that loading, restoring and searching all share.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.recover_contacts;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.backup.serial.SerializedItem;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.ExitHelper;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity.Recover_Delete_Contact;

public class DeletedContacts extends AppCompatActivity implements View.OnClickListener{

    // variables
    public int restoredCount = 0;
    /**
     * The search filter reads this master list. restoreContact and restoreAll clear it before
     * reloading, and ContactsLoadTask swaps in its own list once it finishes.
     */
    public ArrayList<SerializedItem> contacts = new ArrayList<SerializedItem>();

    // objects
    public ContactsAdapter adapter;

    // views
    public EditText searchEditText;
    public ListView contactsList;
    public ImageView backButton, moreButton;

    /**
     * Kept in step with selectedIds: onItemClick adds and removes entries in both lists
     * together. selectedIds holds the raw contact id of each ticked row, read from the row's tag
     * when it is ticked, since a recycled row's tag later names another contact.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    public ArrayList<String> selectedIds = new ArrayList<String>();

    /**
     * super is not called, so what Back does here depends only on ExitHelper.handleBackPressed.
     */
    @Override
    public void onBackPressed() {
        ExitHelper.handleBackPressed();
    }

    /**
     * Runs its queries on the calling thread. Each item stores the raw contact _ID in id, the
     * first entity DATA1 in number and the display name in name. Items also go into contacts.
     */
    public ArrayList<SerializedItem> loadContacts() {
        SerializedItem item;
        ArrayList<SerializedItem> cursorContacts = new ArrayList<SerializedItem>();


        ContentValues values = new ContentValues();
        values.put("deleted", "0");
        final ContentResolver resolver = getContentResolver();
        // The selection is the bare column name deleted, so the SQL WHERE keeps only raw contacts
        // whose deleted flag is non-zero.
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "deleted", null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                item = new SerializedItem();

                item.id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));

                // Runs one extra query per raw contact, matching entity rows by _ID against the
                // raw contact id; only the first row's DATA1 becomes the number.
                Cursor c = resolver.query(ContactsContract.RawContactsEntity.CONTENT_URI, null, ContactsContract.RawContactsEntity._ID + " = " + item.id, null, null);
                // An empty number means getView hides the number line for this row.
                if (c == null || !c.moveToFirst()) {
                    item.number = "";
                } else {
                    item.number = c.getString(c.getColumnIndex(ContactsContract.RawContactsEntity.DATA1));
                }
                c.close();
                item.name = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
                cursorContacts.add(item);
                // Also appended to contacts. Callers clear contacts first so rows are not doubled,
                // and reloadContacts then replaces contacts with the returned list.
                contacts.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // With no rows, search is turned off and the hint shows the no-contact text instead of the
        // search prompt.
        if (cursorContacts.size() <= 0) {
            searchEditText.setEnabled(false);
            searchEditText.setHint(getResources().getString(R.string.no_contact));
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    searchEditText.setEnabled(true);
                    searchEditText.setHint(getResources().getString(R.string.search_contact));
                }
            });
        }
        return cursorContacts;
    }

    // restore all deleted contacts
    public void restoreAll() {
        ContentValues values = new ContentValues();
        values.put("deleted", "0");
        final ContentResolver resolver = getContentResolver();
        // Uses the same deleted-is-non-zero selection as loadContacts, so the cursor holds only
        // flagged rows.
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "deleted", null, null);
        Log.i("count", "" + cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String deleted = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DELETED));
                // DELETED is read as a string and compared to "1", so the update below runs only
                // for rows whose flag text is exactly that.
                if (deleted.equals("1")) {
                    // The where clause matches every row still flagged deleted, not just the
                    // cursor's current row. The first update clears all of them, and later passes
                    // count only if the update touches rows.
                    if (resolver.
                            update(ContactsContract.RawContacts.CONTENT_URI, values, ContactsContract
                                    .RawContacts.DELETED + "=1", null) > 0) {
                        restoredCount++;
                    }
                }

            } while (cursor.moveToNext());
            // Shown whenever the cursor had rows, then contacts is emptied so the reload does not
            // duplicate entries.
            Toast.makeText(DeletedContacts.this, "All Contacts Restored...", Toast.LENGTH_LONG).show();
            contacts.clear();
            reloadContacts();
        }
        cursor.close();
        // Runs on every path after any reload, leaving search disabled with the no-contact hint.
        searchEditText.setHint(getResources().getString(R.string.no_contact));
        searchEditText.setEnabled(false);
    }

    // load contacts asyncronously
    public class ContactsLoadTask extends AsyncTask {

        public android.app.ProgressDialog progressDialog;
        public Cursor cursor;
        public final ArrayList<app.backup.serial.SerializedItem> loadedContacts = new ArrayList<app.backup.serial.SerializedItem>();
        public ContentResolver resolver;
        /**
         * Counter read and bumped by the helper threads started in doInBackground; setMax gives
         * its upper bound.
         */
        public int progress = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new android.app.ProgressDialog(DeletedContacts.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading Deleted Contacts");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            resolver = getContentResolver();
            // The cursor is opened here on the UI thread, before doInBackground walks it on the
            // worker thread.
            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "deleted", null, null);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

        }

        @Override
        public Object doInBackground(Object[] objects) {
            ContentValues values = new ContentValues();
            values.put("deleted", "0");
            // The horizontal bar's maximum is the number of flagged raw contacts, for example 40
            // rows gives a 0 to 40 range.
            if (cursor.getCount() > 0) {
                progressDialog.setMax(cursor.getCount());
                progress = 0;
            }

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    SerializedItem item = new app.backup.serial.SerializedItem();
                    item.id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));

                    // Same per-contact entity lookup as loadContacts, keeping only the first DATA1
                    // or an empty number.
                    Cursor c = resolver.query(ContactsContract.RawContactsEntity.CONTENT_URI, null, ContactsContract.RawContactsEntity._ID + " = " + item.id, null, null);
                    if (c == null || !c.moveToFirst()) {
                        item.number = "";
                    } else {
                        item.number = c.getString(c.getColumnIndex(ContactsContract.RawContactsEntity.DATA1));
                    }
                    c.close();
                    item.name = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
                    loadedContacts.add(item);
                    // Also added to the activity's current contacts list, which onPostExecute
                    // later replaces with loadedContacts.
                    contacts.add(item);
                    (new Thread(new Runnable() {
                        public void run() {
                            progressDialog.setProgress(progress);
                            progress++;
                        }
                    })).start();
                } while (cursor.moveToNext());
            }
            cursor.close();


            return null;


        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);

            // onPostExecute already runs on the UI thread, so these posted Runnables run right
            // away.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (loadedContacts != null && loadedContacts.size() > 0) {
                        searchEditText.setEnabled(true);
                        searchEditText.setHint(getResources().getString(R.string.search_contact));
                    } else {
                        searchEditText.setEnabled(false);
                        searchEditText.setHint(getResources().getString(R.string.no_contact));
                    }
                }
            });
            // contacts now refers to the same list object the new adapter shows, so search filters
            // over exactly the loaded rows.
            DeletedContacts.this.contacts = loadedContacts;
            adapter = DeletedContacts.this.new ContactsAdapter(loadedContacts);
            runOnUiThread(new Runnable() {
                public void run() {
                    contactsList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            });
            // Dismissed after the adapter is set, so the dialog blocks the screen until the list
            // is in place.
            progressDialog.dismiss();
        }
    }

    // reloading contacts
    public void reloadContacts() {
        // From API 23 READ_CONTACTS is a runtime permission. If it is not granted, this only
        // requests it with code 100 and leaves the current list and adapter as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
            } else {
                contacts = loadContacts();
                adapter = new ContactsAdapter(contacts);
                contactsList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Below API 23 the install-time grant applies, so the list is rebuilt directly.
            contacts = loadContacts();
            adapter = new ContactsAdapter(contacts);
            contactsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }




    // restore contact with id provided
    public void restoreContact(String id) {
        Log.i("ID", "::" + id);
        // id comes from a row tag, which is the raw contact _ID, and is joined straight into the
        // where clause.
        String whereClause = ContactsContract.RawContacts._ID + "=" + id;
        ContentValues values = new ContentValues();
        values.put("deleted", "0");
        ContentResolver resolver = getContentResolver();
        // Only a successful update of at least one row triggers the toast and the synchronous
        // reload.
        if (resolver.update(ContactsContract.RawContacts.CONTENT_URI, values, whereClause, null) > 0) {
            Toast.makeText(DeletedContacts.this, "Restored Successfully...", Toast.LENGTH_LONG).show();
            contacts.clear();
            reloadContacts();
        }
        // Clearing the search fires onTextChanged with empty text. Every contact with a non-null
        // name contains "", so the adapter is rebuilt over the whole contacts list.
        searchEditText.setText("");
    }

    public class ContactsAdapter extends BaseAdapter {
        public ArrayList<SerializedItem> items = new ArrayList<SerializedItem>();
        public TextView nameView, numberView;
        public ImageView checkBox;

        public ContactsAdapter(ArrayList<SerializedItem> cursorContacts) {
            // Holds the caller's list itself rather than a copy, so later changes to that list
            // appear through this adapter.
            items = cursorContacts;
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
            // The position doubles as the id; the raw contact id travels in the row view's tag
            // instead.
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final SerializedItem item = items.get(i);
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled rows are reused, so every field below must be reset on each call.
            if (view == null) {
                view = inflater.inflate(R.layout.contact_row, null);
            }

            nameView = (TextView) view.findViewById(R.id.tvName);
            numberView = (TextView) view.findViewById(R.id.tvNumber);
            checkBox = (ImageView) view.findViewById(R.id.cbChecked);

            nameView.setText(item.name);
            if (item.number == null || item.number.equals("")) {
                numberView.setVisibility(View.GONE);
            } else {
                numberView.setText(item.number);
                numberView.setVisibility(View.VISIBLE);
            }
            // onItemClick reads this tag to learn which raw contact a tapped row shows.
            view.setTag(item.id);
            // A selected position gets the round image, but the marker is hidden right after; only
            // a tap makes it visible, with the tik image.
            checkBox.setImageResource(selectedPositions.contains(i) ? R.drawable.round : android.R.color.transparent);
            checkBox.setVisibility(View.GONE);

            return view;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivMore:
                // The popup is anchored to the more button and reuses the same menu resource as
                // the options menu.
                PopupMenu popupMenu = new PopupMenu(DeletedContacts.this, moreButton);
                popupMenu.getMenuInflater().inflate(R.menu.deleted_contacts, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()){
                            case R.id.restore:
                                // restoreContact reloads the list after each success, while the
                                // ids being restored were captured at tap time.
                                if (selectedPositions.size() > 0) {
                                    for (int i = 0; i < selectedPositions.size(); i++) {
                                        // selectedIds is read by the same index i that walks
                                        // selectedPositions.
                                        String id = selectedIds.get(i);
                                        restoreContact(id);
                                    }
                                    selectedPositions.clear();
                                    selectedIds.clear();
                                } else {
                                    Toast.makeText(DeletedContacts.this, "Please Select Contacts First", Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case R.id.restore_all:
                                restoreAll();
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_deleted_contacts);
        // Fullscreen hides the status bar over this screen's own header with the back and more
        // buttons.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Selection starts empty on every creation of the activity.
        selectedPositions.clear();
        selectedIds.clear();

        // Must run before the load task and the listeners, which use searchEditText and
        // contactsList.
        bindViews();


        // Runs the query off the UI thread; the list and search box are filled in onPostExecute.
        new ContactsLoadTask().execute();

        contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ImageView cb = (ImageView) view.findViewById(R.id.cbChecked);
                // The marker hidden by getView is shown on the first tap.
                cb.setVisibility(View.VISIBLE);
                if (selectedPositions.contains(i)) {
                    cb.setImageResource(android.R.color.transparent);
                    // Integer.valueOf makes this remove the matching value rather than the entry
                    // at index i.
                    selectedPositions.remove(Integer.valueOf(i));
                    selectedIds.remove(view.getTag().toString());
                } else {
                    cb.setImageResource(R.drawable.tik);
                    // The id is read from the tag now, while this view still shows the tapped
                    // contact.
                    selectedIds.add(view.getTag().toString());
                    selectedPositions.add(i);
                }
            }
        });

        // searching contacts
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int textlength = charSequence.length();
                ArrayList<SerializedItem> tempArrayList = new ArrayList<SerializedItem>();
                for (SerializedItem c : contacts) {
                    // The length check skips names shorter than the query before the contains
                    // test; for example, query "ann" skips the name "Jo". Null names are always
                    // skipped.
                    if (c.name != null && textlength <= c.name.length()) {
                        if (c.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            tempArrayList.add(c);
                        }
                    }
                }
                // A new adapter over the filtered list replaces the old one on every keystroke, so
                // positions tapped afterwards index into the filtered rows.
                adapter = new ContactsAdapter(tempArrayList);
                contactsList.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.deleted_contacts, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    // action bar menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Restore-all is ignored when nothing is listed, and the item is consumed with true in
        // both cases.
        if (item.getItemId() == R.id.restore_all) {
            if (contacts != null && contacts.size() > 0) {
                restoreAll();
            }

            return true;
        }
        // Refresh goes through the permission check in reloadContacts and then falls through to
        // super.
        if (item.getItemId() == R.id.refresh) {

            reloadContacts();

        }
        if (item.getItemId() == R.id.restore) {

            // Same walk as the popup's restore entry: each selected id is restored, then both
            // selection lists are cleared together.
            if (selectedPositions.size() > 0) {
                for (int i = 0; i < selectedPositions.size(); i++) {
                    String id = selectedIds.get(i);
                    restoreContact(id);
                }
                selectedPositions.clear();
                selectedIds.clear();
            } else {
                Toast.makeText(DeletedContacts.this, "Please Select Contacts First", Toast.LENGTH_SHORT).show();
            }

        }

        // Home opens Recover_Delete_Contact as a new activity rather than finishing this one.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(DeletedContacts.this, Recover_Delete_Contact.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void bindViews(){
        searchEditText = (EditText) findViewById(R.id.etSearch);
        contactsList = (ListView) findViewById(R.id.lvDeletedContacts);
        // Lets focusable views inside a row take focus while the list still reports item clicks.
        contactsList.setItemsCanFocus(true);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.ivMore);
        moreButton.setOnClickListener(this);
    }



}
