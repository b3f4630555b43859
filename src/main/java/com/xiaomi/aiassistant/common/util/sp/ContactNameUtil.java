/*
 * Looks up the display name for a phone number through the contacts provider. It tries the
 * PhoneLookup filter URI first and, if that query throws, the older Contacts.Phones filter URL.
 * The method is static synchronized, so concurrent callers run one at a time.
 */
package com.xiaomi.aiassistant.common.util.sp;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

public abstract class ContactNameUtil {
    /**
     * Returns null for a null or empty number, and the number itself when no contact matches;
     * "12345" with no entry yields "12345".
     */
    public static synchronized String findContactName(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        Cursor cursor = null;
        String contactName = number;
        final ContentResolver cr = context.getContentResolver();
        final String projection[] = {
                "_id",
                "display_name"};
        try {
            Uri u1 = ContactsContract.PhoneLookup.CONTENT_FILTER_URI;
            // The number is URI-encoded so characters like '+' or spaces stay inside one path
            // segment; column 1 of the projection is display_name.
            cursor = cr.query(Uri.withAppendedPath(u1, Uri.encode(number)), projection, null, null, null);
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                contactName = cursor.getString(1);
            }
        } catch (Exception e) {
            Logger.d("PhoneNToConNaUtil" + e.toString());
            try {
                Uri u2 = Contacts.Phones.CONTENT_FILTER_URL;
                cursor = cr.query(Uri.withAppendedPath(u2, Uri.encode(number)), projection, null, null, null);
                if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) {
                    contactName = cursor.getString(1);
                }
            } catch (Exception e1) {
                Logger.d("PhoneNToConNaUtil" + e1.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return contactName;
    }
}
