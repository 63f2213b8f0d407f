/*
 * Mutable record for one listed item with its display data, size and install time. Its archived
 * and selected flags start as false.
 */
package app.backup.ui;

import android.graphics.drawable.Drawable;

import java.io.File;

public class FileItem {
    public Drawable icon;
    public File file;
    public String version;
    public String name;
    public String packageName;
    public long size;
    public long installTime;
    public boolean archived;
    public boolean selected;

    public FileItem() {
        this.selected = false;
        this.archived = false;
    }
}
