/*
 * Runs the photo, video and music recovery screens through one set of helpers. Each Screen names
 * the activity, the preference key it reads, which view of a cell takes a tap and where recovered
 * files go. files writes small text files under external storage; open waits for the screen's
 * background scan to fill list_allfile; listed reads the names back from BackupItems; select
 * clicks a newly made cell; and text_recover copies the selection into the target folder. Each
 * file holds "content of " plus its relative path, so the source of a copy can be told from its
 * bytes.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp;

import static lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Supplier;

import app.backup.model.BackupItem;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities.MusicRecoveryActivity;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities.PhotoRecoveryActivity;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities.VideoRecoveryActivity;

@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {
    /**
     * One screen: its activity, the setting it reads, the cell view a tap selects (0: the row) and
     * its target folder, read once the test has set external storage up.
     */
    static class Screen {
        final Class<? extends Activity> type;
        /**
         * The preference key is used exactly as the screen stores it.
         */
        final String setting;
        /**
         * 0 means the cell itself takes the click; otherwise it is the id of the view inside the
         * cell.
         */
        final int tapped;
        final Supplier<String> targetDir;

        Screen(Class<? extends Activity> type, String setting, int tapped, Supplier<String> targetDir) {
            this.type = type;
            this.setting = setting;
            this.tapped = tapped;
            this.targetDir = targetDir;
        }
    }

    /**
     * Photo and video cells are tapped on iv_img, music cells on the whole cell.
     */
    static final Screen PHOTO = new Screen(PhotoRecoveryActivity.class, "iamge", R.id.iv_img, () -> PhotoRecoveryActivity.photoRecoveryPath);
    static final Screen VIDEO = new Screen(VideoRecoveryActivity.class, "video", R.id.iv_img, () -> VideoRecoveryActivity.RECOVER_DIR);
    static final Screen MUSIC = new Screen(MusicRecoveryActivity.class, "music", 0, () -> MusicRecoveryActivity.RECOVERY_DIR);

    @Before
    public void setUp() {
        setUpPlatform();
    }

    /**
     * Matching files in a hidden folder, in a hidden folder under a visible one, in .thumbnails and
     * in a visible folder; only the first two kinds are to be listed.
     */
    void files(String... names) throws Exception {
        File root = Environment.getExternalStorageDirectory();
        for (String name : names) {
            File file = new File(root, name);
            // Parent folders are made first, so nested hidden paths such as Visible/.deep exist
            // before the write.
            file.getParentFile().mkdirs();
            // The content records the relative path, which is how the recovery assertions identify
            // each copy's source.
            Files.writeString(file.toPath(), "content of " + name);
        }
    }

    AdapterView<?> list(Activity activity) {
        return activity.findViewById(R.id.list_allfile);
    }

    /** Opens the screen and waits for its scan, which runs on a thread of its own, to list files. */
    Activity open(Screen screen) throws InterruptedException {
        Activity activity = Robolectric.setupActivity(screen.type);
        // The test fails if await never sees a row, so open only suits screens that are expected
        // to list something.
        assertTrue(await(() -> list(activity).getAdapter().getCount() > 0));
        return activity;
    }

    /** The listed file names, in list order. */
    List<String> listed(Activity activity) {
        List<String> names = new ArrayList<String>();
        AdapterView<?> list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            BackupItem item = (BackupItem) list.getAdapter().getItem(i);
            // The name comes from filePath when it is set, otherwise from path.
            names.add(new File(item.filePath != null ? item.filePath : item.path).getName());
        }
        return names;
    }

    void select(Activity activity, Screen screen, int position) {
        BaseAdapter adapter = (BaseAdapter) list(activity).getAdapter();
        // No view is passed for reuse, so a new cell is made for the position and the selection
        // follows the position and not a recycled view.
        View cell = adapter.getView(position, null, (android.view.ViewGroup) list(activity));
        (screen.tapped == 0 ? cell : cell.findViewById(screen.tapped)).performClick();
    }

    void listsSelectsAndRecovers(Screen screen, String first, String second) throws Exception {
        // A non-matching notes.txt, a match under .thumbnails and a match in a visible folder sit
        // beside matches in .hidden and in Visible/.deep.
        files(".hidden/" + first, ".hidden/" + second, ".hidden/notes.txt", ".thumbnails/t" + first,
                "Visible/v" + first, "Visible/.deep/d" + first);
        Activity activity = open(screen);
        List<String> names = listed(activity);
        // Only the two .hidden files and the one in .deep are expected; sets are compared because
        // the list order is not fixed.
        assertEquals(new TreeSet<String>(Arrays.asList(first, second, "d" + first)), new TreeSet<String>(names));
        select(activity, screen, names.indexOf(first));
        select(activity, screen, names.indexOf(second));
        activity.findViewById(R.id.text_recover).performClick();
        idle();
        // Copies keep their file names, and the file in .deep was not selected, so it must not
        // appear in the target folder.
        assertEquals("content of .hidden/" + first, Files.readString(new File(screen.targetDir.get(), first).toPath()));
        assertEquals("content of .hidden/" + second, Files.readString(new File(screen.targetDir.get(), second).toPath()));
        assertFalse(new File(screen.targetDir.get(), "d" + first).exists());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Recover Done!"));
    }

    void savedSettingSelectsGroups(Screen screen, String flags, String kept, String dropped) throws Exception {
        // The setting is a comma-separated list of flags saved before the screen opens; for photos
        // "false,true" keeps b.png and drops a.jpg.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(screen.setting, flags).commit();
        files(".hidden/" + kept, ".hidden/" + dropped);
        Activity activity = open(screen);
        assertEquals(Arrays.asList(kept), listed(activity));
    }

    void cancelClearsTheSelectionAndNothingSelectedCopiesNothing(Screen screen, String name) throws Exception {
        files(".hidden/" + name);
        Activity activity = open(screen);
        // Cancel after a selection must clear it, so the following recover copies nothing and
        // shows the empty-selection toast.
        select(activity, screen, 0);
        activity.findViewById(R.id.text_cancel).performClick();
        activity.findViewById(R.id.text_recover).performClick();
        idle();
        assertFalse(new File(screen.targetDir.get(), name).exists());
        assertEquals("You Have not selected recover files...!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectedFilesOfOneNameFromTwoFoldersAreBothRecovered() throws Exception {
        Screen[] screens = {PHOTO, VIDEO, MUSIC};
        String[] names = {"a.jpg", "a.mp4", "a.mp3"};
        for (int i = 0; i < screens.length; i++) {
            // Files from earlier loop passes stay on disk; each screen is expected to list only
            // its own extension, so positions 0 and 1 are the two copies of its name.
            files(".one/" + names[i], ".two/" + names[i]);
            Activity activity = open(screens[i]);
            select(activity, screens[i], 0);
            select(activity, screens[i], 1);
            activity.findViewById(R.id.text_recover).performClick();
            idle();
            TreeSet<String> recovered = new TreeSet<String>();
            // Contents are compared rather than names, so both same-named sources must arrive as
            // separate files in the target folder.
            for (File file : new File(screens[i].targetDir.get()).listFiles()) {
                recovered.add(Files.readString(file.toPath()));
            }
            assertEquals(new TreeSet<String>(Arrays.asList("content of .one/" + names[i], "content of .two/" + names[i])), recovered);
        }
    }

    @Test
    public void photosAreListedSelectedAndRecovered() throws Exception {
        listsSelectsAndRecovers(PHOTO, "a.jpg", "b.png");
    }

    @Test
    public void photoTypeSettingSelectsGroups() throws Exception {
        savedSettingSelectsGroups(PHOTO, "false,true", "b.png", "a.jpg");
    }

    @Test
    public void photoCancelAndEmptyRecover() throws Exception {
        cancelClearsTheSelectionAndNothingSelectedCopiesNothing(PHOTO, "a.jpg");
    }

    @Test
    public void videosAreListedSelectedAndRecovered() throws Exception {
        listsSelectsAndRecovers(VIDEO, "a.mp4", "b.mkv");
    }

    @Test
    public void videoTypeSettingSelectsGroups() throws Exception {
        savedSettingSelectsGroups(VIDEO, "true", "a.avi", "b.mp4");
    }

    @Test
    public void videoCancelAndEmptyRecover() throws Exception {
        cancelClearsTheSelectionAndNothingSelectedCopiesNothing(VIDEO, "a.mp4");
    }

    @Test
    public void musicIsListedSelectedAndRecovered() throws Exception {
        listsSelectsAndRecovers(MUSIC, "a.mp3", "b.vox");
    }

    @Test
    public void musicTypeSettingSelectsGroups() throws Exception {
        savedSettingSelectsGroups(MUSIC, "false,false,false,false,false,true", "a.zpl", "b.mp3");
    }

    @Test
    public void musicCancelAndEmptyRecover() throws Exception {
        cancelClearsTheSelectionAndNothingSelectedCopiesNothing(MUSIC, "a.mp3");
    }
}
