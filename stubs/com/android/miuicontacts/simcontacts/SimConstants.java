// Stand-in for the vendor Contacts app's com.android.miuicontacts.simcontacts.SimConstants (not served by any
// registry): the column names of the SIM phonebook provider; the record id is column 3.
package com.android.miuicontacts.simcontacts;

public class SimConstants {
    public static final String[] ADDRESS_BOOK_COLUMN_NAMES = {"name", "number", "emails", "_id", "anr"};
}
