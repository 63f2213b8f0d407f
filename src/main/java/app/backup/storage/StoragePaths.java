/*
 * Computes, once at class load, the external storage root path and a backup folder path beneath
 * it.
 */
package app.backup.storage;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static final  String storageRoot;
    public static final  String backupDir;
    static {
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        // The root ends with a separator, so appending a folder name and another separator yields
        // a directory path.
        storageRoot = Environment.getExternalStorageDirectory().toString() + File.separator;
        backupDir = storageRoot + "Epic_backup" + File.separator;
    }

}
