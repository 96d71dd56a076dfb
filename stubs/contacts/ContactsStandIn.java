// Stand-in for the device's contacts provider (authority com.android.contacts) for runs and tests; not the
// real provider. It answers the two queries the contact-picking screens make: the picked contact's URI
// (columns _id, display_name, has_phone_number) and Phone.CONTENT_URI with "contact_id = ?" or
// "contact_id = N" (columns contact_id, data1), over the contacts given to add(name, number).
package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsStandIn extends ContentProvider {

    private static final List<String[]> CONTACTS = new ArrayList<>(); // {id, name, number}
    private static final Pattern CONTACT_ID = Pattern.compile("contact_id\\s*=\\s*(\\?|\\d+)");

    /** Adds a contact with one number ("" for none) and returns its URI, as the picker hands it back. */
    public static synchronized Uri add(String name, String number) {
        String id = String.valueOf(CONTACTS.size() + 1);
        CONTACTS.add(new String[]{id, name, number});
        return ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (uri.toString().startsWith(Contacts.CONTENT_URI + "/")) {
            MatrixCursor rows = new MatrixCursor(new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
            for (String[] c : CONTACTS)
                if (c[0].equals(uri.getLastPathSegment())) rows.addRow(new Object[]{c[0], c[1], c[2].isEmpty() ? "0" : "1"});
            return rows;
        }
        if (uri.equals(Phone.CONTENT_URI)) {
            Matcher m = CONTACT_ID.matcher(selection == null ? "" : selection);
            String id = !m.find() ? null : m.group(1).equals("?") ? args[0] : m.group(1);
            MatrixCursor rows = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.NUMBER});
            for (String[] c : CONTACTS)
                if ((id == null || c[0].equals(id)) && !c[2].isEmpty()) rows.addRow(new Object[]{c[0], c[2]});
            return rows;
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
