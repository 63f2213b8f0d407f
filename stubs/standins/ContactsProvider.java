// Stand-in for the platform's contacts provider, which Robolectric lacks: a SQLite-backed
// ContentProvider for ContactsContract's raw contacts, raw contact entities, contacts, phones and
// data, doing the queries, updates and inserts the app makes. Tests and the start command register
// it with Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
package standins;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsProvider extends ContentProvider {
    public static final String[] TABLES = {"raw_contacts", "raw_contact_entities", "contacts", "phones", "data"};
    public final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    public SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        matcher.addURI(ContactsContract.AUTHORITY, "raw_contacts", 0);
        matcher.addURI(ContactsContract.AUTHORITY, "raw_contact_entities", 1);
        matcher.addURI(ContactsContract.AUTHORITY, "contacts", 2);
        matcher.addURI(ContactsContract.AUTHORITY, "data/phones", 3);
        matcher.addURI(ContactsContract.AUTHORITY, "data", 4);
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " display_name TEXT, deleted INTEGER NOT NULL DEFAULT 0, account_name TEXT, account_type TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                        + " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)");
                db.execSQL("CREATE VIEW raw_contact_entities AS SELECT r._id AS _id, r.contact_id, r.deleted,"
                        + " d._id AS data_id, d.mimetype, d.data1, d.data2 FROM raw_contacts r"
                        + " LEFT JOIN data d ON d.raw_contact_id = r._id ORDER BY r._id, d._id");
                db.execSQL("CREATE VIEW phones AS SELECT d._id, r.contact_id, d.raw_contact_id, r.display_name,"
                        + " d.mimetype, d.data1, d.data2 FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
                        + " WHERE d.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "' AND r.deleted = 0");
                db.execSQL("CREATE VIEW contacts AS SELECT r._id, r.display_name, EXISTS (SELECT 1 FROM phones p"
                        + " WHERE p.raw_contact_id = r._id) AS has_phone_number FROM raw_contacts r WHERE r.deleted = 0");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    public String table(Uri uri) {
        int match = matcher.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        long id = db.insertOrThrow(table, null, values);
        // Each raw contact becomes its own contact (contact_id = _id), whereas the platform
        // provider aggregates matching raw contacts.
        if (table.equals("raw_contacts")) {
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[]{id});
        } else if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
            db.execSQL("UPDATE raw_contacts SET display_name = ? WHERE _id = ?",
                    new Object[]{values.getAsString("data1"), values.getAsLong("raw_contact_id")});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows are removed outright, whereas the platform provider only sets deleted = 1 on raw
        // contacts for callers that are not sync adapters.
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, whereas the platform returns the contacts MIME types.
        return null;
    }
}
