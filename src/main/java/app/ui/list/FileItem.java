/*
 * File list entry holding a name, type, path and hidden and selected flags, ordered by name
 * ignoring case.
 */
package app.ui.list;

public class FileItem implements Comparable {
    public String fileName;
    public String type;
    public String path;
    public boolean isHidden;
    public boolean isSelected;

    public FileItem(String fName, String stype, String path, boolean isHidden, boolean isSelected) {
        this.fileName = fName;
        this.type = stype;
        this.path = path;
        this.isHidden = isHidden;
        this.isSelected = isSelected;
    }

    @Override
    public int compareTo(Object another) {
        // Compares lowercased names, so "b.xls" sorts after "A.xls". The other object must be a
        // FileItem, and a null own name throws IllegalArgumentException.
        if (this.fileName != null)
            return this.fileName.toLowerCase().compareTo(((FileItem) another).fileName.toLowerCase());
        else
            throw new IllegalArgumentException();
    }
}
