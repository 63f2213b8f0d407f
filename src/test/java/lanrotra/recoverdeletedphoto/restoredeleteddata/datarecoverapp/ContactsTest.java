/*
 * Drives the contacts screens under Robolectric against the platform contacts provider. Raw
 * contacts are seeded with a DELETED flag of 1 or 0, and the tests cover five things: the menu's
 * navigation; listing, searching and restoring deleted contacts; writing ticked numbers to a PDF
 * and listing PDFs; and the account sync screen. Every test first runs setUp, which fetches the
 * application's resolver and grants the contacts and accounts permissions before any activity is
 * built. The helpers contact and deletedFlag write and read the DELETED column of RawContacts, so
 * each restore is checked in the provider itself and not only in the list.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp;

import static lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.AllExcleFile.FileSelectActivity;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity.ContactLoader;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity.ListOfPdfFiles;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity.Recover_Delete_Contact;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity.SynchronizeAccountActivity;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.recover_contacts.DeletedContacts;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Shared by the helpers and the assertions, and fetched again in setUp for every test.
     */
    ContentResolver resolver;

    @Before
    public void setUp() {
        setUpPlatform();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Granted before any activity is set up, so the screens run as if the user had already
        // allowed contact and account access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS);
    }

    /** Adds a raw contact with its name and number as the provider holds them. */
    long contact(String name, String number, boolean deleted) {
        ContentValues values = new ContentValues();
        // 1 marks the raw contact as deleted and 0 as live; deletedFlag later reads this same
        // column back.
        values.put(ContactsContract.RawContacts.DELETED, deleted ? 1 : 0);
        // parseId takes the row id from the end of the returned URI, and that id ties the name and
        // phone rows below to this raw contact.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values));
        FileSelectActivity.insertData(resolver, id, StructuredName.CONTENT_ITEM_TYPE, name, null);
        // The last argument is the phone type; the name row above passes null because it has none.
        FileSelectActivity.insertData(resolver, id, Phone.CONTENT_ITEM_TYPE, number, Phone.TYPE_HOME);
        return id;
    }

    /**
     * Returns the DELETED value of one raw contact, 1 while deleted and 0 after a restore; the
     * cursor is closed by try-with-resources, and the result of moveToFirst is not checked, so the
     * id must exist.
     */
    int deletedFlag(long id) {
        try (Cursor c = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "_id = ?", new String[]{String.valueOf(id)}, null)) {
            c.moveToFirst();
            return c.getInt(c.getColumnIndexOrThrow(ContactsContract.RawContacts.DELETED));
        }
    }

    @Test
    public void eachButtonOfTheContactsMenuOpensItsScreen() {
        Recover_Delete_Contact activity = Robolectric.setupActivity(Recover_Delete_Contact.class);
        // buttons and screens are parallel arrays, so button i is expected to start the activity
        // named at index i.
        int[] buttons = {R.id.ivRecoverContacts, R.id.ivcontactpdf, R.id.ivSyncContacts, R.id.ivContactstoexcel, R.id.ivexceltocontacts};
        Class<?>[] screens = {DeletedContacts.class, ContactLoader.class, SynchronizeAccountActivity.class,
                lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.AllExcleFile.ExportActivity.class, FileSelectActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextClass(activity));
        }
        // Back on the menu screen is expected to finish it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletedContactsAreListedSearchedAndRestored() {
        // Two deleted contacts and one live one, so only Ann and Bob should be listed, which is
        // the count of 2 below.
        long ann = contact("Ann", "111", true);
        long bob = contact("Bob", "222", true);
        contact("Cara", "333", false);
        DeletedContacts activity = Robolectric.setupActivity(DeletedContacts.class);
        idle();
        ListView list = activity.findViewById(R.id.lvDeletedContacts);
        assertEquals(2, list.getAdapter().getCount());

        EditText search = activity.findViewById(R.id.etSearch);
        // "AN" keeps only Ann, which shows the filter ignores case; clearing the text brings both
        // rows back.
        search.setText("AN");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("");
        assertEquals(2, list.getAdapter().getCount());

        // The list order is not assumed: Ann's row is 0 if row 0's name reads Ann, otherwise 1.
        int annRow = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvName)).getText().equals("Ann") ? 0 : 1;
        View annView = list.getAdapter().getView(annRow, null, list);
        list.performItemClick(annView, annRow, annRow);
        // The ticked row's view is recycled for the other contact before the restore.
        list.getAdapter().getView(1 - annRow, annView, list);
        // The restore must follow the ticked contact and not the recycled view, so Ann's flag
        // drops to 0 while Bob's stays 1.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.restore));
        assertEquals(0, deletedFlag(ann));
        assertEquals(1, deletedFlag(bob));
        assertEquals(1, list.getAdapter().getCount());

        // restore_all clears the remaining deleted contact; with nothing listed the search box is
        // expected to be disabled.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.restore_all));
        assertEquals(0, deletedFlag(bob));
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(search.isEnabled());

        // A contact deleted after the screen loaded appears only after refresh, which raises the
        // count from 0 to 1.
        contact("Dan", "444", true);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        assertEquals(1, list.getAdapter().getCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Ticks the first row, restores it from the popup menu or the action bar, and names it. */
    String restoreFirstRow(DeletedContacts activity, ListView list, boolean fromPopup) {
        // A new view is made for row 0, and the returned name is read from that same view, so it
        // names the contact that was ticked.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        if (fromPopup) {
            activity.findViewById(R.id.ivMore).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // The popup is not clicked on screen: its listener is taken from the shadow and called
            // with the menu's restore item.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.restore));
        } else {
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.restore));
        }
        return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void eachRestoreInOneVisitRestoresOnlyTheNewlyTickedContact() {
        // Four deleted contacts and three restores in one visit, with the list expected to shrink
        // 3, 2, 1 and exactly one contact to stay deleted.
        String[] names = {"Ann", "Bob", "Cara", "Dan"};
        for (String name : names) {
            contact(name, "1", true);
        }
        DeletedContacts activity = Robolectric.setupActivity(DeletedContacts.class);
        idle();
        ListView list = activity.findViewById(R.id.lvDeletedContacts);
        Set<String> restored = new HashSet<String>();
        for (int i = 0; i < 3; i++) {
            // i != 1 uses the popup for the first and third restores and the action bar for the
            // second; three distinct names in the set prove that no restore acted on an earlier
            // tick again.
            restored.add(restoreFirstRow(activity, list, i != 1));
            assertEquals(3 - i, list.getAdapter().getCount());
            assertEquals("Restored Successfully...", ShadowToast.getTextOfLatestToast());
        }
        try (Cursor c = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "deleted = 1", null, null)) {
            assertEquals(1, c.getCount());
        }
        assertEquals(3, restored.size());
    }

    @Test
    public void checkedNumbersAreWrittenToThePdfWhichTheListOpens() throws Exception {
        contact("Ann", "111", false);
        contact("Bob", "222", false);
        contact("Cara", "333", false);
        // A first ContactLoader is checked and then a second one is built, so the count of 3 must
        // hold on a repeated open.
        assertEquals(3, ((ListView) Robolectric.setupActivity(ContactLoader.class).findViewById(R.id.contactlist)).getAdapter().getCount());
        ContactLoader loader = Robolectric.setupActivity(ContactLoader.class);
        ListView list = loader.findViewById(R.id.contactlist);
        assertEquals(3, list.getAdapter().getCount());
        // Done with nothing ticked must write no file and only show the toast.
        loader.findViewById(R.id.done).performClick();
        assertFalse(new File(loader.pdfFilePath).exists());
        assertEquals("Please select Contacts", ShadowToast.getTextOfLatestToast());

        // The assertions below rely on rows 0 and 2 being Ann and Cara, with Bob left unticked.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        loader.findViewById(R.id.done).performClick();
        PdfReader reader = new PdfReader(loader.pdfFilePath);
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs to the page count inclusive.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page));
        }
        reader.close();
        // The extracted text is the assertion message, so a failure prints what the PDF held.
        assertTrue(text.toString(), text.toString().contains("Ann") && text.toString().contains("111"));
        assertTrue(text.toString().contains("Cara") && text.toString().contains("333"));
        assertFalse(text.toString().contains("Bob"));

        // A copy in a subfolder checks that the PDF list walks into folders and names a file by
        // its path below pdfDirectory.
        File earlier = new File(loader.pdfDirectory, "old/earlier.pdf");
        earlier.getParentFile().mkdirs();
        Files.copy(new File(loader.pdfFilePath).toPath(), earlier.toPath());
        loader.findViewById(R.id.pdftv).performClick();
        // The list screen is built from the intent that the pdftv click started.
        ListOfPdfFiles pdfs = Robolectric.buildActivity(ListOfPdfFiles.class, next(loader)).setup().get();
        ListView pdfList = pdfs.findViewById(R.id.pdflistview);
        // pdfFileNames is compared as a set because its order is not fixed.
        assertEquals(new HashSet<String>(Arrays.asList("contact_number.pdf", "old/earlier.pdf")), new HashSet<String>(ListOfPdfFiles.pdfFileNames));
        // The row is looked up, and with exactly two files the other one sits at 1 - row.
        int row = ListOfPdfFiles.pdfFileNames.indexOf("contact_number.pdf");
        assertEquals("contact_number.pdf", ((TextView) pdfList.getAdapter().getView(row, null, pdfList).findViewById(R.id.tvPdfName)).getText());
        pdfList.performItemClick(null, row, row);
        Intent open = next(pdfs);
        assertEquals("application/pdf", open.getType());
        assertEquals(new File(loader.pdfFilePath).getAbsolutePath(), open.getData().getPath());
        pdfList.performItemClick(null, 1 - row, 1 - row);
        assertEquals(earlier.getAbsolutePath(), next(pdfs).getData().getPath());
    }

    @Test
    public void onlySyncableAccountsAreListedAndATapRequestsAContactsSync() {
        // Both accounts share a type; only the syncable flag set below tells them apart.
        Account other = new Account("other@example.test", "test.type");
        Account synced = new Account("sync@example.test", "test.type");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(other);
        shadowOf(accounts).addAccount(synced);
        // 0 makes the account not syncable for the contacts authority and 1 makes it syncable, so
        // only the second should be listed.
        ContentResolver.setIsSyncable(other, ContactsContract.AUTHORITY, 0);
        ContentResolver.setIsSyncable(synced, ContactsContract.AUTHORITY, 1);
        SynchronizeAccountActivity activity = Robolectric.setupActivity(SynchronizeAccountActivity.class);
        ListView list = activity.findViewById(R.id.lvAccountList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("sync@example.test", list.getAdapter().getItem(0));
        // A tap must record exactly one sync request for that account, carrying the manual extra,
        // and none for the other account.
        list.performItemClick(null, 0, 0);
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(synced, ContactsContract.AUTHORITY);
        assertEquals(1, status.syncRequests);
        assertTrue(status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));
        assertEquals(0, ShadowContentResolver.getStatus(other, ContactsContract.AUTHORITY).syncRequests);
        // The success toast is only checked after idle.
        idle();
        assertEquals("Contacts Synchronization Successfull...", ShadowToast.getTextOfLatestToast());
    }
}
