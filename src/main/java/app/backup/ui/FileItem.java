package app.backup.ui;

import android.graphics.drawable.Drawable;

import java.io.File;

public class FileItem {
    public Drawable icon;
    public File file;
    public String mimeType;
    public String name;
    public String parentPath;
    public long size;
    public long dateModified;
    public boolean checked;
    public boolean selected;

    /**
     * Both flags start false, the same as Java's defaults. The other fields stay null or zero
     * until set.
     */
    public FileItem() {
        this.selected = false;
        this.checked = false;
    }
}
