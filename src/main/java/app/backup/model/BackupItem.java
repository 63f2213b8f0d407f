/*
 * Plain mutable holder for one backup entry's paths, size and names.
 */
package app.backup.model;

public class BackupItem {
    public String path;
    public String filePath;
    public long size;
    public String label;
    public String name;
    public String folderPath;
}
