// Stand-in for the vendor Contacts app's com.android.miuicontacts.simcontacts.SimContactUtils (not served by any
// registry): the SimContact record and the one reader that SimCommUtils uses.
package com.android.miuicontacts.simcontacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class SimContactUtils {

    /**
     * The SIM records of one stored contact: one per phone number (a USIM record also takes the second number
     * as anr and all emails).
     */
    public static HashSet<SimContact> getSimContacts(ContentResolver resolver, Uri contactLookupUri, int slot, boolean isUsim) {
        HashSet<SimContact> result = new HashSet<>();
        Uri contactUri = ContactsContract.Contacts.lookupContact(resolver, contactLookupUri);
        if (contactUri == null) {
            return result;
        }
        String name = null;
        List<String> numbers = new ArrayList<>();
        List<String> emails = new ArrayList<>();
        Uri dataUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
        try (Cursor c = resolver.query(dataUri, new String[]{ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String mime = c.getString(0);
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    name = c.getString(1);
                } else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                    numbers.add(c.getString(1));
                } else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
                    emails.add(c.getString(1));
                }
            }
        }
        for (int i = 0; i < Math.max(1, numbers.size()); i += isUsim ? 2 : 1) {
            SimContact contact = new SimContact();
            contact.slot = slot;
            contact.name = name;
            contact.number = i < numbers.size() ? numbers.get(i) : null;
            if (isUsim) {
                contact.anr = i + 1 < numbers.size() ? numbers.get(i + 1) : null;
                contact.emails = emails.isEmpty() ? null : TextUtils.join(",", emails);
            }
            result.add(contact);
        }
        return result;
    }

    /** One record of a SIM phonebook (ADN/SDN); equal records hold the same texts. */
    public static class SimContact {
        public int id;
        public int slot;
        public long rawContactId;
        public String name;
        public String number;
        public String anr;
        public String emails;

        /** Reads a row of the SIM phonebook provider (columns of SimConstants.ADDRESS_BOOK_COLUMN_NAMES). */
        public static SimContact getSimContact(Cursor cursor) {
            SimContact contact = new SimContact();
            contact.name = column(cursor, "name");
            contact.number = column(cursor, "number");
            contact.emails = column(cursor, "emails");
            contact.anr = column(cursor, "anr");
            int idIndex = cursor.getColumnIndex("_id");
            contact.id = idIndex < 0 ? 0 : cursor.getInt(idIndex);
            return contact;
        }

        private static String column(Cursor cursor, String name) {
            int index = cursor.getColumnIndex(name);
            return index < 0 ? null : cursor.getString(index);
        }

        /** A USIM record also carries the second number and emails. */
        public boolean isEmpty(boolean isUsim) {
            boolean empty = TextUtils.isEmpty(name) && TextUtils.isEmpty(number);
            return isUsim ? empty && TextUtils.isEmpty(anr) && TextUtils.isEmpty(emails) : empty;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SimContact)) {
                return false;
            }
            SimContact other = (SimContact) o;
            return TextUtils.equals(name, other.name) && TextUtils.equals(number, other.number)
                    && TextUtils.equals(anr, other.anr) && TextUtils.equals(emails, other.emails);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, number, anr, emails);
        }
    }
}
