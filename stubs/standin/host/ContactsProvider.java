/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. Raw contacts and their data rows (names, phones, photos) are kept in an SQLite
 * database in memory. Each raw contact is its own contact (no joining of raw contacts); a
 * structured name row gives its raw contact the display name and sort keys, as the phone's
 * provider does. It answers the contacts, raw contacts, data and phone tables, and a contact's
 * photo. The start example and the tests register it, as the phone has it.
 */
package standin.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.DisplayNameSources;
import android.provider.ContactsContract.RawContacts;

/**
 * query() routes each URI through sMatcher to the contacts view, the raw_contacts table or the
 * view_data join, and rewrites the selection for a single contact, the phones and a contact's
 * photo. insert() writes raw contacts, copying each new _id into contact_id, and writes data rows.
 * Both watch or notify the whole authority URI, so any insert reaches every open cursor.
 */
public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1;
    private static final int CONTACT = 2;
    private static final int CONTACT_PHOTO = 3;
    private static final int RAW_CONTACTS = 4;
    private static final int DATA = 5;
    private static final int PHONES = 6;

    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sMatcher.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        sMatcher.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        sMatcher.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        sMatcher.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        sMatcher.addURI(ContactsContract.AUTHORITY, "data", DATA);
        sMatcher.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
    }

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " account_type TEXT, account_name TEXT, starred INTEGER NOT NULL DEFAULT 0,"
                + " display_name TEXT, display_name_alt TEXT, display_name_source INTEGER NOT NULL DEFAULT 0,"
                + " phonetic_name TEXT, phonetic_name_style INTEGER NOT NULL DEFAULT 0,"
                + " sort_key TEXT COLLATE NOCASE, sort_key_alt TEXT COLLATE NOCASE)");
        mDb.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                + " mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT, data3 TEXT, data15 BLOB)");
        mDb.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, starred, display_name, display_name_alt,"
                + " display_name_source, phonetic_name, phonetic_name_style, sort_key, sort_key_alt FROM raw_contacts");
        mDb.execSQL("CREATE VIEW view_data AS SELECT data.*, contact_id, display_name"
                + " FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = "view_data";
        switch (sMatcher.match(uri)) {
            case CONTACTS:
                table = "contacts";
                break;
            case CONTACT:
                table = "contacts";
                selection = "_id=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                break;
            case RAW_CONTACTS:
                table = "raw_contacts";
                break;
            case DATA:
                break;
            case PHONES:
                selection = selection == null ? "mimetype=?" : "mimetype=? AND (" + selection + ")";
                selectionArgs = withFirst(Phone.CONTENT_ITEM_TYPE, selectionArgs);
                break;
            case CONTACT_PHOTO:
                selection = "contact_id=? AND mimetype=?";
                selectionArgs = new String[] {uri.getPathSegments().get(1), Photo.CONTENT_ITEM_TYPE};
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor = mDb.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        switch (sMatcher.match(uri)) {
            case RAW_CONTACTS:
                id = mDb.insertOrThrow("raw_contacts", RawContacts.ACCOUNT_TYPE, values);
                ContentValues contact = new ContentValues();
                contact.put(RawContacts.CONTACT_ID, id);
                mDb.update("raw_contacts", contact, "_id=?", new String[] {String.valueOf(id)});
                break;
            case DATA:
                id = mDb.insertOrThrow("data", null, values);
                if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
                    String name = values.getAsString(StructuredName.DISPLAY_NAME);
                    ContentValues raw = new ContentValues();
                    // Here display_name_alt and both sort keys just copy DISPLAY_NAME, and a name
                    // row without DISPLAY_NAME sets them to null, whereas the phone's provider
                    // builds them from the name parts, with the alternative one family name first.
                    raw.put(RawContacts.DISPLAY_NAME_PRIMARY, name);
                    raw.put(RawContacts.DISPLAY_NAME_ALTERNATIVE, name);
                    raw.put(RawContacts.DISPLAY_NAME_SOURCE, DisplayNameSources.STRUCTURED_NAME);
                    raw.put(RawContacts.SORT_KEY_PRIMARY, name);
                    raw.put(RawContacts.SORT_KEY_ALTERNATIVE, name);
                    mDb.update("raw_contacts", raw, "_id=?", new String[] {values.getAsString(Data.RAW_CONTACT_ID)});
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The application does not change contacts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The application does not delete contacts");
    }

    /**
     * This gives null for every URI, whereas the phone's provider returns the MIME types of its
     * contact, raw contact and data URIs.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String[] withFirst(String first, String[] args) {
        String[] all = new String[(args == null ? 0 : args.length) + 1];
        all[0] = first;
        if (args != null)
            System.arraycopy(args, 0, all, 1, args.length);
        return all;
    }
}
