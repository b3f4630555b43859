/*
 * Looks up a contact's display name for a phone number through the contacts provider and falls
 * back to the older contacts API if the first query throws. The method is static synchronized, so
 * concurrent lookups run one at a time.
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

public class PhoneNToConNaUtil {
    /**
     * 根据电话号码查找联系人名称，找不到时返回原号码
     */
    public static synchronized String getDisplayNameByPhone1(Context context, String phoneNum) {
        // Null or empty input returns null rather than the number.
        if (TextUtils.isEmpty(phoneNum)) {
            return null;
        }

        // Starts as the input number, so the number comes back unchanged when no contact matches
        // or both queries fail.
        String displayName = phoneNum;
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME,
        };

        Cursor cursor = null;
        try {
            // Try the PhoneLookup URI
            cursor = cr.query(
                    Uri.withAppendedPath(
                            ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum)),
                    projection,
                    null,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Index 1 is DISPLAY_NAME, the second column in the projection. Only the first
                    // row is used, so if two contacts share a number, the result is whichever the
                    // provider lists first.
                    displayName = cursor.getString(1);
                    cursor.close();
                }
            }

        } catch (Exception ex) {
            Logger.d("PhoneNToConNaUtil" + ex.toString());
            // failed, so try the deprecated way
            try {
                // Runs only when the first query threw; it sends the same projection column names
                // to the older URI.
                cursor = cr.query(
                        Uri.withAppendedPath(
                                Contacts.Phones.CONTENT_FILTER_URL, Uri.encode(phoneNum)),
                        projection,
                        null,
                        null,
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        displayName = cursor.getString(1);
                        cursor.close();
                    }
                }

            } catch (Exception e) {
                Logger.d("PhoneNToConNaUtil" + e.toString());
                // failed, return the original contact name
            }
        } finally {
            // Closes whichever cursor was assigned last, which covers the paths where no row was
            // read.
            if (cursor != null) {
                cursor.close();
            }
        }
        return displayName;
    }
}
