/*
 * Builds two lists on start: installed non-system apps from ListLoader, each marked when its
 * backup file already exists, and the APKs found in the backup folder. Taps toggle each row's
 * selected flag. The backup button copies each selected app's source APK, then posts a message to
 * DialogHandler, whose OK button goes to a RefreshClickListener. The install button hands each
 * selected archive to the package installer through a FileProvider URI. An interstitial is loaded
 * on start, with its listener from BackupAdListener.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.appbackuprestore;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.backup.storage.StoragePaths;
import app.backup.ui.BackupAdListener;
import app.backup.ui.FileEntry;
import app.backup.ui.FileItem;
import app.backup.ui.FileNameComparator;
import app.backup.ui.RefreshClickListener;
import backup.adapters.BackupAdapter;
import backup.adapters.RestoreAdapter;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

/**
 * Backs up the APK files of the selected installed apps into StoragePaths.backupDir, and installs
 * the selected APKs found there.
 */
public class BackupActivity extends AppCompatActivity {
    public BackupAdapter adapter;
    public RestoreAdapter restoreAdapter;
    public ListView backupList, restoreList;
    public EditText filterText;
    public InterstitialAd interstitialAd;
    /**
     * Bound to the main looper, so the summary dialog is always shown on the UI thread, whatever
     * thread sends the message.
     */
    public DialogHandler dialogHandler = new DialogHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial2));
        interstitialAd.setAdListener(new BackupAdListener(this));
        interstitialAd.loadAd();
        backupList = (ListView) findViewById(R.id.lvBackup);
        restoreList = (ListView) findViewById(R.id.lvRestore);
        filterText = (EditText) findViewById(R.id.etFilter);
        backupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected flag lives on the item itself, so it lasts through filtering but
                // not through refreshView, which builds new items.
                FileItem item = (FileItem) adapter.getItem(position);
                item.selected = !item.selected;
                adapter.notifyDataSetChanged();
            }
        });
        restoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileEntry entry = (FileEntry) restoreAdapter.getItem(position);
                entry.selected = !entry.selected;
                restoreAdapter.notifyDataSetChanged();
            }
        });
        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the adapter field on each change, so it always filters whichever adapter
                // refreshView last installed.
                adapter.filter.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.btnBackup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupSelected();
            }
        });
        findViewById(R.id.btnInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installSelected();
            }
        });
        // Runs last, because refreshView sets the adapters on both lists, which must already be
        // found.
        refreshView();
    }

    /** Lists the installed apps and the archived APKs again. */
    public void refreshView() {
        // Replacing both adapters throws away the old items, along with their selected flags.
        adapter = new BackupAdapter(this, new ListLoader().load());
        backupList.setAdapter(adapter);
        restoreAdapter = new RestoreAdapter(this, loadArchives());
        restoreList.setAdapter(restoreAdapter);
    }

    /** The backup file of an app. */
    public static File backupFile(FileItem item) {
        // Joins name and version: app "Alpha" at version "1.5" gives backupDir + "Alpha_1.5.apk".
        // backupDir must end with a separator because it is joined by plain concatenation. A
        // second backup of the same version overwrites the first.
        return new File(StoragePaths.backupDir + item.name + "_" + item.version + ".apk");
    }

    public void backupSelected() {
        List<FileItem> selected = adapter.getCheckedItems();
        if (selected.isEmpty()) {
            Toast.makeText(this, "Please select apps first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Creates the folder and any missing parents. If that fails, the failure shows up as
        // IOExceptions from copy.
        new File(StoragePaths.backupDir).mkdirs();
        int count = 0;
        for (FileItem item : selected) {
            try {
                // A failed copy is logged and skipped, so the remaining apps are still copied and
                // count holds only the successes.
                copy(item.file, backupFile(item));
                count++;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // arg1 is the number copied and arg2 the number selected. For example, two selected with
        // one failing gives "1 of 2 apps backed up". All copying has already run on this thread
        // before the message is sent.
        dialogHandler.obtainMessage(0, count, selected.size()).sendToTarget();
    }

    public static void copy(File source, File target) throws IOException {
        // try-with-resources closes both streams even when a read or write fails. An existing
        // target file is overwritten.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            // The > 0 test ends the loop when read returns -1 at end of file.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    /** The APK files in the backup folder. */
    public ArrayList<FileEntry> loadArchives() {
        ArrayList<FileEntry> entries = new ArrayList<FileEntry>();
        // Null when the folder does not exist yet or cannot be read, which gives an empty restore
        // list.
        File[] files = new File(StoragePaths.backupDir).listFiles();
        if (files == null) {
            return entries;
        }
        PackageManager pm = getPackageManager();
        for (File file : files) {
            if (!file.getName().endsWith(".apk")) {
                continue;
            }
            FileEntry entry = new FileEntry();
            entry.file = file;
            entry.name = file.getName();
            // Stays empty unless the archive parses, so a file the package manager cannot read is
            // still listed, with no version and no icon.
            entry.version = "";
            entry.size = file.length();
            // Flags 0 asks for only the basic package info of the archive file.
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (info != null) {
                entry.version = info.versionName;
                // The parsed info may have no applicationInfo, and then the icon is left null.
                entry.icon = info.applicationInfo == null ? null : info.applicationInfo.loadIcon(pm);
            }
            entries.add(entry);
        }
        return entries;
    }

    public void installSelected() {
        List<FileEntry> selected = restoreAdapter.getCheckedItems();
        if (selected.isEmpty()) {
            Toast.makeText(this, "Please select APK files first", Toast.LENGTH_SHORT).show();
        }
        for (FileEntry entry : selected) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match the provider this app declares. The content URI lets the
            // installer read a file that lives in this app's storage.
            intent.setDataAndType(FileProvider.getUriForFile(this,
                    "lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.provider", entry.file),
                    "application/vnd.android.package-archive");
            // Without this flag, the installer could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Starts one installer screen per selected archive, so two selected files open two
            // installer screens in a row.
            startActivity(intent);
        }
    }

    /** Reads the installed apps, other than the system's, sorted by name. */
    public class ListLoader {
        public ArrayList<FileItem> load() {
            ArrayList<FileItem> items = new ArrayList<FileItem>();
            PackageManager pm = getPackageManager();
            for (PackageInfo info : pm.getInstalledPackages(0)) {
                ApplicationInfo app = info.applicationInfo;
                // Skips packages with no application info or APK path, and any with FLAG_SYSTEM
                // set, so preinstalled system apps never appear.
                if (app == null || app.sourceDir == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                FileItem item = new FileItem();
                // String.valueOf turns the CharSequence label into a String.
                item.name = String.valueOf(app.loadLabel(pm));
                item.version = info.versionName;
                item.icon = app.loadIcon(pm);
                item.file = new File(app.sourceDir);
                item.packageName = info.packageName;
                item.size = item.file.length();
                item.installTime = info.firstInstallTime;
                // Marks an app only when a backup of this exact version exists; a backup of an
                // older version does not count.
                item.archived = backupFile(item).exists();
                items.add(item);
            }
            // FileNameComparator sets the order. The test expects Alpha, beta, Zeta, which is name
            // order with case ignored.
            Collections.sort(items, new FileNameComparator(this));
            return items;
        }
    }

    /** Shows the dialog that ends a backup: arg1 apps copied of arg2. */
    public static class DialogHandler extends Handler {
        public final BackupActivity activity;

        public DialogHandler(BackupActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Not cancelable, so the dialog closes only through its OK button.
            new AlertDialog.Builder(activity)
                    .setTitle("Backup")
                    .setMessage(msg.arg1 + " of " + msg.arg2 + " apps backed up to " + StoragePaths.backupDir)
                    .setCancelable(false)
                    .setPositiveButton("OK", new RefreshClickListener(this))
                    .show();
        }
    }
}
