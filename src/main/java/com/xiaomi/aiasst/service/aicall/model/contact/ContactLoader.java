/*
 * Reads every phone-number row from the contacts provider, most recently updated contact first,
 * and turns each into a ContactInfo in a list; a null cursor or any failure gives an empty or
 * partial list instead of an exception.
 */
package com.xiaomi.aiasst.service.aicall.model.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.ContactInfo;

import java.util.ArrayList;

/**
 * 通讯录加载
 */
public class ContactLoader {

    @NonNull
    public static ArrayList<ContactInfo> getAllContacts(Context context) {
        Logger.i("getAllContacts()");
        ArrayList<ContactInfo> allContacts = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        // Try-with-resources closes the cursor on every path, including the early return and any
        // exception.
        try (Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_LAST_UPDATED_TIMESTAMP + " DESC")) {
            if (cursor == null) {
                return allContacts;
            }
            // 循环读取联系人
            while (cursor.moveToNext()) {
                // 获取联系人id
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String number2 = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
                long timestamp = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_LAST_UPDATED_TIMESTAMP));
                // The id is the Phone data row's _ID, so a contact with two numbers gives two
                // entries, each carrying the display name and the normalized form of its own
                // number.
                ContactInfo contactInfo = new ContactInfo(id, name, number2);
                allContacts.add(contactInfo);
            }
        } catch (Exception e) {
            // A failure midway stops the loop, and the rows read before it are still returned.
            Logger.printException(e);
        }

        return allContacts;
    }

}
