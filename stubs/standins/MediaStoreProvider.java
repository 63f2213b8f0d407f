// Stand-in for the platform's media store, which Robolectric lacks: it takes the images that
// MediaStore.Images.Media.insertImage adds, keeping each in a file of the app's cache folder.
// Tests and the start command register it with Robolectric.setupContentProvider(
// MediaStoreProvider.class, MediaStore.AUTHORITY).
package standins;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {
    public long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    public File file(Uri uri) {
        return new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values are ignored and no row is stored, unlike the platform media store.
        return ContentUris.withAppendedId(uri, nextId++);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return file(uri).exists() ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return file(uri).delete() ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Null, whereas the platform returns a cursor over its rows.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
