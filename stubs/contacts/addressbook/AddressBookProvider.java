/*
 * Stand-in for the phone's address book (the contacts provider), which Robolectric lacks: a
 * ContentProvider under ContactsContract.AUTHORITY over an in-memory SQLite database. Each raw
 * contact is one contact with the same _id. The tests register it as the host's part;
 * the app's manifest never does (see README). Photos are not held: their queries answer null.
 */
package addressbook;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

public class AddressBookProvider extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACT = 2;
    private static final int RAW_CONTACTS = 3;
    private static final int DATA = 4;
    private static final int PHONES = 5;
    private static final int EMAILS = 6;
    private static final int PHONE_LOOKUP = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "contacts/#", CONTACT);
        MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "data/emails", EMAILS);
        MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
    }

    /** Contacts with their display name and has_phone_number; takes NAME and PHONE arguments. */
    private static final String CONTACTS_SQL = "SELECT r._id AS _id,"
            + " (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = ?) AS display_name,"
            + " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = ?) AS has_phone_number,"
            + " starred, custom_ringtone FROM raw_contacts r";
    private static final String DATA_SQL = "SELECT *, raw_contact_id AS contact_id FROM data";
    private static final String[] CONTACTS_ARGS = {StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE};

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT,"
                + " account_name TEXT, starred INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                + " mimetype TEXT, is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0,"
                + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return select(CONTACTS_SQL, CONTACTS_ARGS, projection, selection, selectionArgs, sortOrder);
            case CONTACT:
                return select(CONTACTS_SQL, CONTACTS_ARGS, projection,
                        DatabaseUtils.concatenateWhere("_id = ?", selection),
                        concat(new String[]{uri.getLastPathSegment()}, selectionArgs),
                        sortOrder);
            case DATA:
                return select(DATA_SQL, null, projection, selection, selectionArgs, sortOrder);
            case PHONES:
                return select(DATA_SQL + " WHERE mimetype = ?", new String[]{Phone.CONTENT_ITEM_TYPE},
                        projection, selection, selectionArgs, sortOrder);
            case EMAILS:
                return select(DATA_SQL + " WHERE mimetype = ?", new String[]{Email.CONTENT_ITEM_TYPE},
                        projection, selection, selectionArgs, sortOrder);
            // Matches only where the stored number text equals the uri's last segment exactly. The
            // platform's phone lookup compares numbers loosely and ignores formatting, so 0777
            // here would not find a contact stored as "07 77".
            case PHONE_LOOKUP:
                return select(CONTACTS_SQL + " WHERE r._id IN (SELECT raw_contact_id FROM data"
                                + " WHERE mimetype = ? AND data1 = ?)",
                        concat(CONTACTS_ARGS,
                                new String[]{Phone.CONTENT_ITEM_TYPE, uri.getLastPathSegment()}),
                        projection, selection, selectionArgs, sortOrder);
            default:
                return null;
        }
    }

    private Cursor select(String from, String[] fromArgs, String[] projection, String selection,
                          String[] selectionArgs, String sortOrder) {
        String sql = "SELECT " + (projection == null ? "*" : TextUtils.join(", ", projection))
                + " FROM (" + from + ")"
                + (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection)
                + (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
        return db.rawQuery(sql, concat(fromArgs, selectionArgs));
    }

    private static String[] concat(String[] first, String[] then) {
        return then == null ? first : DatabaseUtils.appendSelectionArgs(first, then);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        return table == null ? null : ContentUris.withAppendedId(uri, db.insertOrThrow(table, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return write(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = write(uri, null, selection, selectionArgs);
        db.delete("data", "raw_contact_id NOT IN (SELECT _id FROM raw_contacts)", null);
        return count;
    }

    /**
     * Updates, or with no values deletes, the rows of the uri's table that the selection picks; a
     * selection on data may name the data view's columns, such as contact_id.
     */
    private int write(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) {
            return 0;
        }
        if (MATCHER.match(uri) == CONTACT) {
            selection = DatabaseUtils.concatenateWhere("_id = ?", selection);
            selectionArgs = concat(new String[]{uri.getLastPathSegment()}, selectionArgs);
        }
        if (MATCHER.match(uri) == DATA && !TextUtils.isEmpty(selection)) {
            selection = "_id IN (SELECT _id FROM (" + DATA_SQL + ") WHERE " + selection + ")";
        }
        return values == null ? db.delete(table, selection, selectionArgs)
                : db.update(table, values, selection, selectionArgs);
    }

    /** The table a row uri writes to; a contact is its raw contact. */
    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
            case CONTACT:
            case RAW_CONTACTS:
                return "raw_contacts";
            case DATA:
                return "data";
            default:
                return null;
        }
    }

    /**
     * Gives null for every uri, where the platform's contacts provider answers with the contact
     * and data MIME types.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
