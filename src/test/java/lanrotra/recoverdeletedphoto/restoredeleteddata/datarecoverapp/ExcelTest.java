/*
 * Exercises the spreadsheet export and import of contacts. ExportActivity writes every provider
 * contact to an .xls in the ImportExportContactsExcel folder of external storage, posts a
 * notification naming the file and offers to open it through a content URI; when the write fails
 * it shows a toast and posts nothing. FileSelectActivity browses external storage folder by
 * folder, and tapping a workbook written by ExcelExporter.writeContacts lists its contacts and
 * inserts one provider phone row per number. The helpers build Contact objects, read the phone
 * rows back and tap file rows by name.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp;

import static lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.list.Contact;
import app.ui.list.FileItem;
import jxl.Sheet;
import jxl.Workbook;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.AllExcleFile.ExportActivity;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.AllExcleFile.FileSelectActivity;
import office.sheet.excel.export.contacts.writer.ExcelExporter;

@RunWith(RobolectricTestRunner.class)
public class ExcelTest {
    ContentResolver resolver;

    @Before
    public void setUp() {
        setUpPlatform();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * The first number becomes the home number and the second the work number; a missing one stays
     * null, so contact("Bob", "222") has no work number.
     */
    static Contact contact(String name, String... numbers) {
        Contact contact = new Contact();
        contact.setName(name);
        contact.setHomeNumber(numbers.length > 0 ? numbers[0] : null);
        contact.setWorkNumber(numbers.length > 1 ? numbers[1] : null);
        return contact;
    }

    /** Each phone row of the provider as "name:number". */
    List<String> phones() {
        List<String> rows = new ArrayList<String>();
        // Sorted by _id so the rows come back in insertion order, which the order of the asserted
        // list depends on.
        try (Cursor c = resolver.query(Phone.CONTENT_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndexOrThrow(Phone.DISPLAY_NAME)) + ":" + c.getString(c.getColumnIndexOrThrow(Phone.NUMBER)));
            }
        }
        return rows;
    }

    @Test
    public void exportWritesEveryContactNotifiesAndOffersToOpenTheFile() throws Exception {
        FileSelectActivity importer = Robolectric.setupActivity(FileSelectActivity.class);
        // Zed is inserted before Ann, so Ann coming first in the sheet shows the export sorts by
        // name.
        importer.insertContact(contact("Zed", "222"));
        importer.insertContact(contact("Ann", "111", "112"));
        ExportActivity activity = Robolectric.setupActivity(ExportActivity.class);
        activity.findViewById(R.id.buttonExportAllContacts).performClick();
        idle();

        File file = activity.exportFile;
        assertEquals(new File(EXTERNAL, "ImportExportContactsExcel"), file.getParentFile());
        assertTrue(file.getName().endsWith(".xls"));
        Workbook workbook = Workbook.getWorkbook(file);
        Sheet sheet = workbook.getSheet(0);
        // Three rows: a header at row 0 and one row per contact; jxl's getCell takes the column
        // first, with 0 for the name, 1 for home and 2 for work.
        assertEquals(3, sheet.getRows());
        assertEquals("Ann", sheet.getCell(0, 1).getContents());
        assertEquals("111", sheet.getCell(1, 1).getContents());
        assertEquals("112", sheet.getCell(2, 1).getContents());
        assertEquals("Zed", sheet.getCell(0, 2).getContents());
        assertEquals("222", sheet.getCell(1, 2).getContents());
        workbook.close();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 1, and its text must contain the file's absolute
        // path.
        Notification notification = shadowOf(manager).getNotification(1);
        assertTrue(shadowOf(notification).getContentText().toString().contains(file.getAbsolutePath()));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The started intent carries the view intent in EXTRA_INTENT, as a chooser does.
        Intent open = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.ms-excel", open.getType());
        // The data is a content URI under the app's provider authority, with the file's name after
        // the folder name, and not a file path.
        assertEquals("content://lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.provider/external_files/ImportExportContactsExcel/"
                + file.getName(), open.getDataString());
    }

    @Test
    public void aFailedExportShowsItsToastAndPostsNoNotification() throws Exception {
        // A plain file takes the folder's name, so the export cannot write there and must end in
        // the toast with no notification.
        Files.writeString(new File(EXTERNAL, "ImportExportContactsExcel").toPath(), "not a folder");
        ExportActivity activity = Robolectric.setupActivity(ExportActivity.class);
        activity.findViewById(R.id.buttonExportAllContacts).performClick();
        idle();
        assertEquals("Contact not Exported. Try Again", ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * Each item becomes "name|type", so a single list assertion checks names, types and order
     * together.
     */
    List<String> shown(FileSelectActivity activity) {
        List<String> names = new ArrayList<String>();
        for (FileItem item : activity.items) {
            names.add(item.fileName + "|" + item.type);
        }
        return names;
    }

    /**
     * Clicks the row whose file name matches, and fails the test if none does, so a missing entry
     * is never replaced by a click on another row.
     */
    void tap(FileSelectActivity activity, String name) {
        ListView list = activity.findViewById(R.id.lvFiles);
        for (int i = 0; i < activity.items.size(); i++) {
            if (activity.items.get(i).fileName.equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail(name + " not listed");
    }

    @Test
    public void fileSelectWalksFoldersAndImportsAnExportedFile() throws Exception {
        new File(EXTERNAL, "docs").mkdirs();
        Files.writeString(new File(EXTERNAL, "readme.txt").toPath(), "text");
        // A folder and a text file at the root, and a workbook with two contacts inside the
        // folder.
        ExcelExporter.writeContacts(new File(EXTERNAL, "docs/contacts.xls"), Arrays.asList(contact("Ann", "111", "112"), contact("Bob", "222")));
        FileSelectActivity activity = Robolectric.setupActivity(FileSelectActivity.class);
        // At the root there is no parent entry, and the folder is listed before the file.
        assertEquals(Arrays.asList("docs|folder", "readme.txt|file"), shown(activity));
        tap(activity, "docs");
        // Inside a folder the first entry is "..", typed parent directory, and tapping it returns
        // to the root listing.
        assertEquals(Arrays.asList("..|parent directory", "contacts.xls|file"), shown(activity));
        tap(activity, "..");
        assertEquals(Arrays.asList("docs|folder", "readme.txt|file"), shown(activity));
        tap(activity, "docs");
        tap(activity, "contacts.xls");
        ListView contacts = activity.findViewById(R.id.lvContacts);
        assertEquals(2, contacts.getAdapter().getCount());
        // Bob has no work number, so his row, recycled from Ann's, shows none.
        View row = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("112", ((TextView) row.findViewById(R.id.textViewMobileWork)).getText().toString());
        contacts.getAdapter().getView(1, row, contacts);
        assertEquals("", ((TextView) row.findViewById(R.id.textViewMobileWork)).getText().toString());
        // Ann's two numbers give two phone rows and Bob's one number gives one.
        assertEquals(Arrays.asList("Ann:111", "Ann:112", "Bob:222"), phones());
    }

    @Test
    public void anUnreadableFileAddsNoContact() throws Exception {
        // The name ends in .xls but the content is not a workbook, so the read must fail with a
        // toast naming the file and insert no raw contact.
        Files.writeString(new File(EXTERNAL, "broken.xls").toPath(), "not a workbook");
        FileSelectActivity activity = Robolectric.setupActivity(FileSelectActivity.class);
        tap(activity, "broken.xls");
        assertEquals("Could not read broken.xls", ShadowToast.getTextOfLatestToast());
        try (Cursor c = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
