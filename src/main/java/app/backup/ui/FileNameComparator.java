package app.backup.ui;

import java.util.Comparator;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.appbackuprestore.BackupActivity;

public class FileNameComparator implements Comparator {
    public FileNameComparator(final BackupActivity.ListLoader loader) {
    }

    /**
     * Orders by lower-cased name. For example, "apple" vs "Banana" compares "apple" with "banana"
     * and gives a negative result. Non-FileItem arguments throw ClassCastException.
     */
    public final int compare(final Object o, final Object o2) {
        return ((FileItem) o).name.toLowerCase().compareTo(((FileItem) o2).name.toLowerCase());
    }
}
