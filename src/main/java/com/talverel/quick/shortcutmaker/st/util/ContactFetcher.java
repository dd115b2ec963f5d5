/*
 * Loads the contacts that have phone numbers from the Android contacts provider and attaches each
 * one's numbers. fetchAll reads the contacts table and keeps each row flagged with a number as a
 * Contact. It holds these in both a sorted list and an id-keyed map. It then hands the map to
 * matchContactNumbers, which walks the phone data table and appends each number, with a localized
 * type label, to the matching contact. The list and the map share the same Contact objects, so
 * numbers added through the map show up in the returned list. Both queries run synchronously on
 * the calling thread.
 */
package com.talverel.quick.shortcutmaker.st.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import androidx.loader.content.CursorLoader;

import com.talverel.quick.shortcutmaker.st.model.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactFetcher {
    private final Context context;

    public ContactFetcher(Context context) {
        this.context = context;
    }

    /**
     * The result is ordered by uppercase display name, so letter case does not affect sorting.
     * Contacts without a number are left out.
     */
    public ArrayList<Contact> fetchAll() {
        String[] projection = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.PHOTO_URI,
        };

        String selection = null;

        String[] selectionArgs = null;
        CursorLoader cursorLoader = new CursorLoader(context,
                ContactsContract.Contacts.CONTENT_URI, projection, selection,
                selectionArgs, "UPPER(DISPLAY_NAME) ASC");
        Cursor cursor = cursorLoader.loadInBackground();
        // The row count is only a capacity hint. The map lets the phone pass find a contact by id
        // in constant time.
        Map<String, Contact> contactsMap = new HashMap<>(cursor.getCount());

        ArrayList<Contact> contacts = new ArrayList<>();

        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            int nameIndex = cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int hasNumberIndex = cursor
                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            int photoUriIndex = cursor
                    .getColumnIndex(ContactsContract.Contacts.PHOTO_URI);

            do {
                String contactId = cursor.getString(idIndex);
                String contactDisplayName = cursor.getString(nameIndex);
                String hasNumber = cursor.getString(hasNumberIndex);
                String bitmapUri = cursor.getString(photoUriIndex);
                // A missing photo becomes an empty string, so Contact.bitmap is never null on this
                // path.
                if (bitmapUri == null) bitmapUri = "";

                // HAS_PHONE_NUMBER is read as text: "1" keeps the contact, and "0" skips it
                // entirely.
                if (hasNumber.equals("1")) {
                    Contact contact = new Contact(contactId,
                            contactDisplayName, bitmapUri);
                    contactsMap.put(contactId, contact);
                    contacts.add(contact);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        // Runs after the loop, so every kept contact is already in the map before numbers are
        // attached.
        matchContactNumbers(contactsMap);

        return contacts;
    }

    /**
     * Reads every phone row on the device, not just those of the given contacts. Rows whose
     * contact id is not a key in the map are ignored.
     */
    public void matchContactNumbers(Map<String, Contact> contactsMap) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = { Phone.NUMBER, Phone.TYPE, Phone.CONTACT_ID,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                Phone.DISPLAY_NAME, Phone.TYPE, Phone.LABEL };

        String selection = null;
        String[] selectionArgs = null;

        CursorLoader cursorLoader = new CursorLoader(context, uri, projection,
                selection, selectionArgs, "UPPER(DISPLAY_NAME) ASC");

        Cursor cursor = cursorLoader.loadInBackground();

        if (cursor.moveToFirst()) {
            int numberIndex = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int phoneNumberType_Index = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
            int idIndex = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int hasPhoneNumberIndex = cursor
                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            int displayNameIndex = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int phoneNumber_Index = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int phoneType_Index = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
            int labelIndex = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);

            // Starts on the row set by moveToFirst, advances explicitly at the bottom, and ends
            // once the cursor passes the last row.
            while (!cursor.isAfterLast()) {

                String displayName = cursor.getString(displayNameIndex);
                String number = cursor.getString(numberIndex);
                String contactId = cursor.getString(idIndex);
                String hasPhoneNumber = cursor.getString(hasPhoneNumberIndex);
                String phoneNumber = cursor.getString(phoneNumber_Index);
                String phoneType = cursor.getString(phoneType_Index);
                String label = cursor.getString(labelIndex);

                if (hasPhoneNumber.equals("1")) {
                    Contact contact = contactsMap.get(contactId);
                    // A phone row can belong to a contact id that has no entry in the map; such
                    // rows add nothing.
                    if (contact != null) {
                        int type = cursor.getInt(phoneNumberType_Index);
                        // Maps the numeric type to a localized name such as "Mobile". For a custom
                        // type the passed text "Custom" is returned.
                        String typeLabel = ContactsContract.CommonDataKinds.Phone
                                .getTypeLabel(context.getResources(), type, "Custom").toString();
                        contact.addNumber(number, typeLabel);
                    }
                }
                cursor.moveToNext();

            }

        }
        cursor.close();
    }
}
