/*
 * Exports all device contacts to a timestamped .xls file. A tap starts an AsyncTask that reads the
 * contacts through the ContentResolver, sorts them, writes them with ExcelExporter and passes the
 * result to ExportNotifier. When launched with a "filepath" extra, the activity instead offers a
 * dialog to open, email or dismiss that file, exposed through a FileProvider URI. The isVisible
 * flag, set in onCreate and onResume and cleared in onStop, decides whether that dialog is shown.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.AllExcleFile;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.ui.list.Contact;
import app.ui.list.ExportNotifier;

import office.sheet.excel.export.contacts.writer.ExcelExporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.ExitHelper;

public class ExportActivity extends AppCompatActivity {
    public Context appContext;
    public ArrayList<Contact> contacts;
    /**
     * Holds either the file given in the launch extras or, after a background export, the newly
     * written file.
     */
    public File exportFile;
    public ImageView exportButton, backButton;
    public int randomId;

    /**
     * Gates showExportDialog so that no dialog is shown while the activity is stopped.
     */
    public boolean isVisible = false;

    @Override
    public void onBackPressed() {
        // Whether the activity closes depends on ExitHelper alone, because super.onBackPressed is
        // not called.
        ExitHelper.handleBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
        appContext = getApplicationContext();
        exportButton = (ImageView) findViewById(R.id.buttonExportAllContacts);
        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        exportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // nextInt(100000) yields a value from 0 to 99999, drawn anew on each tap.
                ExportActivity.this.randomId = new Random().nextInt(100000);
                // A fresh task is needed on each tap because an AsyncTask instance can execute
                // only once.
                new ExportTask().execute();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String filepath = extras.getString("filepath");
            if (filepath != null) {
                this.exportFile = new File(filepath);
                // onResume has not run yet at this point, so the flag is set here or the dialog
                // would be skipped.
                isVisible = true;
                showExportDialog();
            }
        }
    }

    public void showExportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExportActivity.this);
        builder.setTitle(appContext.getResources().getString(R.string.app_name));
        builder.setMessage("File Location (Internal Memory): \n" + exportFile.getAbsolutePath());
        builder.setIcon(R.mipmap.ic_launcher);
        // Not cancelable, so only one of the three buttons closes the dialog.
        builder.setCancelable(false);
        DialogInterface.OnClickListener c1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The authority must match a FileProvider declared by the app. getUriForFile
                // throws IllegalArgumentException for a file outside that provider's configured
                // paths.
                Uri uri = FileProvider.getUriForFile(ExportActivity.this, "lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.provider", exportFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The chosen app may read the file through the URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri,"application/vnd.ms-excel");
                // Wrapping the intent in a chooser lets the user pick the viewer app each time.
                intent = Intent.createChooser(intent, "Open excel file using");
                if (intent != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(appContext, "Please Install Office App.", Toast.LENGTH_LONG).show();
                }
            }
        };
        builder.setPositiveButton("Open File", c1);

        DialogInterface.OnClickListener dShare = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uriPath = FileProvider.getUriForFile(ExportActivity.this, "lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.provider", exportFile);

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.putExtra(Intent.EXTRA_STREAM, uriPath);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Import Export Contacts To EXCEL : Date => " + new Date().toString());
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Dear \nBackup taken from App on Date => " + new Date());
                // The message/rfc822 type narrows the chooser to apps that handle email.
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }
        };
        builder.setNegativeButton("Share File", dShare);

        // AlertDialog buttons dismiss the dialog on their own, so an empty handler just closes it.
        DialogInterface.OnClickListener dOk = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        builder.setNeutralButton("Ok", dOk);

        // Skipped when isVisible is false, which is the case after onStop and until the next
        // onResume.
        if (isVisible) {
            builder.show();
        }
    }

    /**
     * The progress dialog is built in onPreExecute on the UI thread, the work runs in
     * doInBackground on a worker thread, and onPostExecute returns to the UI thread with a Boolean
     * result.
     */
    public class ExportTask extends AsyncTask {
        public ProgressDialog progressDialog;
        public final ExportActivity exportActivity = ExportActivity.this;

        public ExportTask() {
            // This dialog is replaced by the one onPreExecute creates and shows.
            this.progressDialog = new ProgressDialog(ExportActivity.this);
        }

        @Override
        public Object doInBackground(Object[] params) {
            // The list is stored on the activity from the worker thread. getContactList returns an
            // empty list rather than null when no contacts exist.
            ExportActivity.this.contacts = getContactList(appContext);
            if (ExportActivity.this.contacts != null) {
                try {
                    Date date = new Date();
                    // The stamp runs day, short month name and year, then a 24-hour time, joined
                    // by underscores, so each export within a different second gets a distinct
                    // name.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd_MMM_yyyy__HH_mm_ss");

                    exportFile = new File(Environment.getExternalStorageDirectory() + "/ImportExportContactsExcel/");
                    // mkdirs creates the folder if it is missing. The same variable is then reused
                    // for the file inside it.
                    exportFile.mkdirs();
                    exportFile = new File(exportFile.getAbsolutePath() + "/Contacts" + sdf.format(date) + ".xls");

                    // The list is sorted before writing, so spreadsheet rows follow the order of
                    // Contact.BY_NAME_COMPARATOR.
                    Collections.sort(ExportActivity.this.contacts, Contact.BY_NAME_COMPARATOR);
                    ExcelExporter.writeContacts(exportFile, ExportActivity.this.contacts);
                    // Success returns true. Any exception falls through to false.
                    return true;
                } catch (Exception e) {
                    // The failure is only logged, and control reaches the false return below.
                    e.printStackTrace();
                }
            }
            return false;
        }

        public void onPostExecute(Object objResult) {
            super.onPostExecute(objResult);
            // dismiss can throw if the dialog's window is already gone. That exception is
            // swallowed and the reference is cleared either way.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                } finally {
                    progressDialog = null;
                }
            }

            // ExportNotifier gets true on success or false on failure.
            runOnUiThread(new ExportNotifier(this, (Boolean) objResult));
        }

        /**
         * The dialog is non-cancelable, so the user cannot dismiss it while the export runs.
         */
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ExportActivity.this);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setMessage("Exporting Contacts...\nIt will take few minutes.\nAfter Completion you will get notification.");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Walks every contact row. Contacts with a null display name are skipped entirely. For each
     * named contact, the phone rows sharing its id fill four number slots in query order: home,
     * work, office1 and office2. A contact with five numbers keeps the first four, and the fifth
     * is dropped. A null or empty contact cursor yields an empty list.
     */
    private ArrayList<Contact> getContactList(Context appContext) {
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        Uri URI = ContactsContract.Contacts.CONTENT_URI;
        String ID = ContactsContract.Contacts._ID;
        String NAME = ContactsContract.Contacts.DISPLAY_NAME;
        String CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        Uri PhoneContent_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String DATA = ContactsContract.CommonDataKinds.Phone.DATA;
        String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;
        ContentResolver contentResolver = appContext.getContentResolver();
        Cursor cursorContact = contentResolver.query(URI, null, null, null, null);
        if (cursorContact != null && cursorContact.getCount() > 0) {
            int counterPragma = 1;
            while (cursorContact.moveToNext()) {
                Contact contactStub = new Contact();
                String contact_ID = cursorContact.getString(cursorContact.getColumnIndex(ID));
                String name = cursorContact.getString(cursorContact.getColumnIndex(NAME));
                if (name != null) {
                    String counter = String.valueOf(counterPragma);
                    counterPragma++;
                    contactStub.setName(name);
                    // The id is bound through the ? placeholder rather than spliced into the
                    // selection string.
                    Cursor phoneCursor = contentResolver.query(PhoneContent_URI, null, CONTACT_ID + " = ?", new String[]{contact_ID}, null);
                    // the parsed value is not used; contacts without numbers are added too
                    Integer.parseInt(cursorContact.getString(cursorContact.getColumnIndex(HAS_PHONE_NUMBER)));
                    // Counts phone rows from 1. Only values 1 to 4 map to a slot, and later rows
                    // only advance the counter.
                    int counters = 1;
                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(DATA));
                        if (counters == 1) {
                            contactStub.setHomeNumber(phoneNumber);
                        } else if (counters == 2) {
                            contactStub.setWorkNumber(phoneNumber);
                        } else if (counters == 3) {
                            contactStub.setOffice1Number(phoneNumber);
                        } else if (counters == 4) {
                            contactStub.setOffice2Number(phoneNumber);
                        }
                        counters++;
                    }
                    // Each per-contact cursor is closed inside the loop so that only one is open
                    // at a time.
                    phoneCursor.close();
                    contacts.add(contactStub);

                }
            }
        }
        // Closed here and not inside the if, so a cursor with zero rows is also released.
        if (cursorContact != null) {
            cursorContact.close();
        }
        return contacts;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the activity as able to show the export dialog again.
        isVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // From this point until the next onResume, showExportDialog shows nothing.
        isVisible = false;
    }
}
