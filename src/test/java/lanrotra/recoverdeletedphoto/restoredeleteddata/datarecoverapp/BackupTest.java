/*
 * Drives BackupActivity under Robolectric with three fake apps installed through the shadow
 * package manager. setUp writes a small file as each app's APK, labels the app by name and gives
 * it version "1." plus the name's length. The first test selects two apps, backs them up,
 * dismisses the dialog and installs one archive. The second test checks the name filter. Shared
 * helpers come from TestSupport.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp;

import static lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.backup.storage.StoragePaths;
import app.backup.ui.FileEntry;
import app.backup.ui.FileItem;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities.FirstAct;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.appbackuprestore.BackupActivity;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * The expected order after sorting: case is ignored, so lower-case beta sits between Alpha and
     * Zeta.
     */
    static final List<String> APPS = Arrays.asList("Alpha", "beta", "Zeta");

    @Before
    public void setUp() throws Exception {
        setUpPlatform();
        // Installed out of order, so the test checks the activity's sorting rather than install
        // order.
        for (String name : new String[]{"Zeta", "Alpha", "beta"}) {
            File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".apk");
            // The file's text is a marker, compared later with the contents of the backup copies.
            Files.writeString(apk.toPath(), "apk of " + name);
            PackageInfo info = new PackageInfo();
            info.packageName = "test.app." + name.toLowerCase();
            // Yields distinct backup names: Alpha_1.5.apk, beta_1.4.apk and Zeta_1.4.apk.
            info.versionName = "1." + name.length();
            info.firstInstallTime = 1_600_000_000_000L;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            // loadLabel returns this label, and ListLoader makes it FileItem.name.
            info.applicationInfo.nonLocalizedLabel = name;
            // sourceDir points at the written file, which ListLoader turns into FileItem.file and
            // copy then reads.
            info.applicationInfo.sourceDir = apk.getAbsolutePath();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** BackupActivity as FirstAct's APK button opens it. */
    BackupActivity open() {
        // Going through FirstAct checks that its APK button starts BackupActivity; next(first)
        // supplies the intent it started.
        FirstAct first = Robolectric.setupActivity(FirstAct.class);
        first.findViewById(R.id.apkrecvery).performClick();
        return Robolectric.buildActivity(BackupActivity.class, next(first)).setup().get();
    }

    /**
     * Other installed packages are ignored, so only the order of the three fake apps is compared.
     */
    List<String> appNames(BackupActivity activity) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            String name = ((FileItem) activity.adapter.getItem(i)).name;
            if (APPS.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    FileItem app(BackupActivity activity, String name) {
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            if (((FileItem) activity.adapter.getItem(i)).name.equals(name)) {
                return (FileItem) activity.adapter.getItem(i);
            }
        }
        return null;
    }

    /**
     * Compares by reference, so item must be the very object the adapter holds, such as the one
     * app() returns.
     */
    void tap(ListView list, Object item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == item) {
                // A null view still reaches the activity's item click listener, which toggles the
                // selection.
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void backsUpTheSelectedAppsAndInstallsAnArchive() throws Exception {
        BackupActivity activity = open();
        assertEquals(APPS, appNames(activity));
        ListView backupList = activity.findViewById(R.id.lvBackup);
        tap(backupList, app(activity, "Alpha"));
        tap(backupList, app(activity, "Zeta"));
        activity.findViewById(R.id.btnBackup).performClick();
        // The dialog comes from a posted handler message, so pending main-thread work must run
        // before the dialog is checked.
        idle();
        // The name follows backupFile: label Alpha, version 1.5.
        File alpha = new File(StoragePaths.backupDir, "Alpha_1.5.apk");
        assertEquals("apk of Alpha", Files.readString(alpha.toPath()));
        assertEquals("apk of Zeta", Files.readString(new File(StoragePaths.backupDir, "Zeta_1.4.apk").toPath()));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // OK goes through RefreshClickListener. The asserts after it show the lists rebuilt:
        // archived flags set and no selection left.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(app(activity, "Alpha").archived && app(activity, "Zeta").archived && !app(activity, "beta").archived);
        assertTrue(activity.adapter.getCheckedItems().isEmpty());

        ListView restoreList = activity.findViewById(R.id.lvRestore);
        // The two archives are the ones just backed up, and only Alpha's gets selected.
        assertEquals(2, restoreList.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            if (((FileEntry) restoreList.getAdapter().getItem(i)).file.equals(alpha)) {
                restoreList.performItemClick(null, i, i);
            }
        }
        activity.findViewById(R.id.btnInstall).performClick();
        // One install intent is started per selected archive, so exactly one is expected and the
        // following next returns null.
        Intent install = next(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A FileProvider content URI under the app's authority, ending in the archive's file name.
        assertTrue(install.getDataString().startsWith("content://lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.provider/"));
        assertTrue(install.getDataString().endsWith("/Alpha_1.5.apk"));
        assertNull(next(activity));
    }

    @Test
    public void theFilterKeepsOnlyMatchingNames() throws Exception {
        BackupActivity activity = open();
        ((EditText) activity.findViewById(R.id.etFilter)).setText("ETA");
        // The upper-case "ETA" matches beta and Zeta, so matching ignores case, and Alpha holds no
        // "eta". The test waits because the count changes only once filtering has finished.
        assertTrue(await(() -> activity.adapter.getCount() == 2));
        assertEquals(Arrays.asList("beta", "Zeta"), appNames(activity));
    }
}
