/*
 * Tests the contact source against an in-memory ContentProvider registered under the contacts
 * authority, holding four contacts. One has two numbers, one has none, and one has a red photo.
 * The list must show only contacts with a number, one row each with the first number. Rows are
 * sorted by name ignoring case and filtered by a name substring. A tapped row must open
 * CreateShortcutActivity with a call TYPE, the name, the number, and the photo or the default
 * ic_contact icon. A reused row must not keep an earlier contact's photo.
 */
package com.talverel.quick.shortcutmaker.st;

import static com.talverel.quick.shortcutmaker.st.AppTestSupport.app;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.clickAndFollow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.iconOf;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.openSources;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.rows;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.solid;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The contact source: contacts with a phone number, sorted and searched, and the call shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The phone's contacts, which the host lacks. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Kept package-visible so the setup can write photo_uri straight into the table.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path opens an in-memory SQLite database, so every test starts with empty
            // tables.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                    + " has_phone_number INTEGER, photo_uri TEXT)");
            // Column names follow the phone data kind: data1 is the number, data2 the type and
            // data3 the label. contact_id, has_phone_number and display_name sit alongside them,
            // so queries by those columns work.
            db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, data1 TEXT, data2 INTEGER, data3 TEXT,"
                    + " contact_id INTEGER, has_phone_number INTEGER, display_name TEXT)");
            return true;
        }

        void add(long id, String name, String... numbers) {
            ContentValues contact = new ContentValues();
            contact.put("_id", id);
            contact.put("display_name", name);
            // A contact with no numbers gets 0 here and no phones rows, as "carol" does below.
            contact.put("has_phone_number", numbers.length > 0 ? 1 : 0);
            db.insert("contacts", null, contact);
            for (String number : numbers) {
                ContentValues phone = new ContentValues();
                phone.put("data1", number);
                // Every number is stored as a mobile number.
                phone.put("data2", Phone.TYPE_MOBILE);
                phone.put("contact_id", id);
                phone.put("has_phone_number", 1);
                phone.put("display_name", name);
                db.insert("phones", null, phone);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone.CONTENT_URI goes to the phones table and every other URI to contacts.
            // Projection, selection, arguments and sort order go to SQLite unchanged, so the app's
            // query clauses must be valid against these columns.
            String table = uri.equals(Phone.CONTENT_URI) ? "phones" : "contacts";
            return db.query(table, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only, so any write fails loudly.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    @Before
    public void addContacts() throws Exception {
        // Registering under ContactsContract.AUTHORITY makes content resolver queries for contact
        // URIs reach this provider.
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        contacts.add(1, "Dave Simmons", "555-0300", "555-0399");
        contacts.add(2, "bob Ross", "555-0200");
        contacts.add(3, "carol");
        contacts.add(4, "Alice Moss", "555-0100");
        File photo = new File(app().getCacheDir(), "alice.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            solid(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Alice's photo is stored as a file URI string pointing to a solid red PNG.
        contacts.db.execSQL("UPDATE contacts SET photo_uri = ? WHERE _id = 4", new Object[] {Uri.fromFile(photo).toString()});
        // Granting READ_CONTACTS lets the screen query contacts.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static Bitmap photoOf(RecyclerView list, int row) {
        ImageView icon = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_icon);
        // The cast expects the row's image to be a BitmapDrawable.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    @Test
    public void contactShortcutListsSearchesAndOpensTheEditor() throws Exception {
        Activity screen = clickAndFollow(openSources(), R.id.lay_contacts);
        RecyclerView list = screen.findViewById(R.id.recycler_view_all_contact);
        List<String> all = List.of("Alice Moss 555-0100", "bob Ross 555-0200", "Dave Simmons 555-0300");
        // carol is missing because she has no number. Dave shows only his first number, and
        // ignoring case puts "bob" between Alice and Dave.
        assertEquals(all, rows(list, R.id.text1, R.id.text2));

        EditText search = screen.findViewById(R.id.edit_text);
        search.setText("Mo");
        // "Mo" matches Moss and Simmons only if case is ignored. bob Ross does not match.
        assertEquals(List.of("Alice Moss 555-0100", "Dave Simmons 555-0300"), rows(list, R.id.text1, R.id.text2));

        // Row 1 of the filtered list is Dave.
        tapRow(list, 1);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateShortcutActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("call", editor.getStringExtra("TYPE"));
        assertEquals("Dave Simmons", editor.getStringExtra("NAME"));
        assertEquals("555-0300", editor.getStringExtra("VALUE"));
        Bitmap noPhoto = BitmapFactory.decodeResource(screen.getResources(), R.drawable.ic_contact);
        // Dave has no photo, so the editor must get the ic_contact bitmap. sameAs compares pixels.
        assertTrue(iconOf(editor).sameAs(noPhoto));

        // Dave's row is the one that showed Alice's photo before.
        search.setText("Dave");
        assertEquals(List.of("Dave Simmons 555-0300"), rows(list, R.id.text1, R.id.text2));
        // A reused row must reset its image when the contact has no photo.
        assertTrue(photoOf(list, 0).sameAs(noPhoto));

        search.setText("");
        assertEquals(all, rows(list, R.id.text1, R.id.text2));
        // Alice returns to row 0 and must show her own photo again, not the default.
        assertFalse(photoOf(list, 0).sameAs(noPhoto));
    }
}
