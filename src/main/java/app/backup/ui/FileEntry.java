/*
 * Mutable holder for one file row: its file, icon, name, version, size and selection flag.
 */
package app.backup.ui;

import android.graphics.drawable.Drawable;

import java.io.File;

public class FileEntry {
    public File file;
    public Drawable icon;
    public String name;
    public String version;
    public long size;
    public boolean selected;
}
