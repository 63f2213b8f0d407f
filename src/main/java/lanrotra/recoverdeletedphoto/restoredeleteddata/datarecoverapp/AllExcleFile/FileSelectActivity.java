/*
 * Lets the user walk external storage from its root, opens a tapped spreadsheet with jxl, reads
 * its first sheet into Contact objects and writes each one to the contacts provider. showFolder
 * rebuilds items and the file list's adapter on every move. onItemClick indexes into that same
 * items list, so the two must stay in step. importContacts replaces contacts and the contact
 * list's adapter only after the whole sheet has been read, then inserts every contact through
 * insertContact and insertData.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.AllExcleFile;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.list.Contact;
import app.ui.list.ContactAdapter;
import app.ui.list.FileItem;
import app.ui.list.FileListAdapter;
import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

/**
 * Browses external storage for an .xls file in the layout ExcelExporter writes, shows its contacts
 * and adds them to the device's contacts.
 */
public class FileSelectActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Gives the phone type for each number slot, in the order insertContact lists the numbers:
     * home, then work, then office 1 as company main and office 2 as other.
     */
    public static final int[] PHONE_TYPES = {Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_COMPANY_MAIN, Phone.TYPE_OTHER};
    /**
     * The top of browsing: showFolder adds no ".." entry for this folder, so the user cannot climb
     * above it.
     */
    public File root = Environment.getExternalStorageDirectory();
    public File currentDir;
    public List<FileItem> items = new ArrayList<FileItem>();
    public ListView fileList, contactList;
    public ArrayList<Contact> contacts = new ArrayList<Contact>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_select);
        fileList = (ListView) findViewById(R.id.lvFiles);
        contactList = (ListView) findViewById(R.id.lvContacts);
        fileList.setOnItemClickListener(this);
        showFolder(root);
    }

    /** Lists a folder: its parent first (below the root), then its folders, then its files. */
    public void showFolder(File dir) {
        currentDir = dir;
        List<FileItem> folders = new ArrayList<FileItem>();
        List<FileItem> files = new ArrayList<FileItem>();
        // listFiles returns null for a folder that cannot be read, which leaves only the parent
        // entry, or nothing at the root.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File f : children) {
                if (f.isDirectory()) {
                    folders.add(new FileItem(f.getName(), "folder", f.getAbsolutePath(), f.isHidden(), false));
                } else {
                    files.add(new FileItem(f.getName(), "file", f.getAbsolutePath(), f.isHidden(), false));
                }
            }
        }
        // FileItem's own ordering is used. Folders and files are sorted apart so that every folder
        // comes before any file.
        Collections.sort(folders);
        Collections.sort(files);
        items = new ArrayList<FileItem>();
        if (!dir.equals(root)) {
            // The parent's path goes in as this entry's path, so tapping ".." leads onItemClick to
            // call showFolder on the parent.
            items.add(new FileItem("..", "parent directory", dir.getParent(), false, false));
        }
        items.addAll(folders);
        items.addAll(files);
        fileList.setAdapter(new FileListAdapter(this, R.layout.file_view, items));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem item = items.get(position);
        // Lowercased so that a name such as "Data.XLS" still passes the extension check below.
        String name = item.fileName.toLowerCase();
        // These type strings must match the ones showFolder gives; otherwise a folder would fall
        // through to the extension check.
        if (item.type.equals("folder") || item.type.equals("parent directory")) {
            showFolder(new File(item.path));
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            importContacts(new File(item.path));
        } else {
            Toast.makeText(this, "Please select an Excel file", Toast.LENGTH_SHORT).show();
        }
    }

    /** Reads the file's contacts, shows them and adds them; an unreadable file changes nothing. */
    public void importContacts(File file) {
        ArrayList<Contact> read = new ArrayList<Contact>();
        try {
            Workbook workbook = Workbook.getWorkbook(file);
            Sheet sheet = workbook.getSheet(0);
            // Starts at row 1 to skip ExcelExporter's header row. Columns 0 to 4 hold the name,
            // home, work, office 1 and office 2 values.
            for (int row = 1; row < sheet.getRows(); row++) {
                Cell[] cells = sheet.getRow(row);
                Contact contact = new Contact();
                contact.setName(text(cells, 0));
                contact.setHomeNumber(text(cells, 1));
                contact.setWorkNumber(text(cells, 2));
                contact.setOffice1Number(text(cells, 3));
                contact.setOffice2Number(text(cells, 4));
                if (contact.name != null) {
                    read.add(contact);
                }
            }
            workbook.close();
        } catch (Exception e) {
            Toast.makeText(this, "Could not read " + file.getName(), Toast.LENGTH_LONG).show();
            return;
        }
        // Assigned only after every row has been read, so a row that throws never leaves a
        // half-built list on screen.
        contacts = read;
        contactList.setAdapter(new ContactAdapter(this, contacts));
        for (Contact contact : contacts) {
            // Each contact becomes a new raw contact. Nothing checks for existing entries, so
            // importing the same file twice adds duplicates.
            insertContact(contact);
        }
        // The count is of rows read, not of inserts the provider confirmed.
        Toast.makeText(this, contacts.size() + " contacts added", Toast.LENGTH_LONG).show();
    }

    public static String text(Cell[] cells, int column) {
        // Returns null both for a row array shorter than the column and for an empty cell, so
        // callers treat the two alike as no value.
        if (column >= cells.length || cells[column].getContents().isEmpty()) {
            return null;
        }
        return cells[column].getContents();
    }

    /** Adds a raw contact with the contact's name and each of its numbers. */
    public void insertContact(Contact contact) {
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();
        // A null account type and name make a raw contact that stays on the device and is not tied
        // to any account.
        values.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
        values.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
        // parseId reads the new row's id from the last path segment of the returned URI. Every
        // data row below needs this id to attach to the raw contact.
        long rawContactId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values));
        // The name goes into DATA1 of a structured-name row, which the provider uses as the
        // display name.
        insertData(resolver, rawContactId, StructuredName.CONTENT_ITEM_TYPE, contact.name, null);
        String[] numbers = {contact.homeNumber, contact.workNumber, contact.office1Number, contact.office2Number};
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] != null) {
                // For example, a contact with only a work number gives i = 1 and TYPE_WORK; null
                // numbers add no row.
                insertData(resolver, rawContactId, Phone.CONTENT_ITEM_TYPE, numbers[i], PHONE_TYPES[i]);
            }
        }
    }

    public static Uri insertData(ContentResolver resolver, long rawContactId, String mimeType, String data1, Integer type) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        values.put(ContactsContract.Data.DATA1, data1);
        // Left out for the name row, which has no type; for phone rows, DATA2 holds the phone
        // type.
        if (type != null) {
            values.put(ContactsContract.Data.DATA2, type);
        }
        return resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
