/*
 * Connects the phone's contacts database with the card phonebook that the "icc" content provider
 * exposes for each slot. Small helpers build the per-slot icc URIs and the account selections and
 * arguments. Query helpers check readiness first and turn provider failures into sentinel values.
 * Export, update and delete change single entries on the card, while the import helpers queue
 * raw-contact and data inserts into a BatchOperation that are linked by back references. The sync
 * methods compare a slot's card entries with the raw contacts of the matching account, import
 * entries found only on the card, delete entries found only in the database, and flush the batches
 * once they grow past 100 operations.
 */
package com.android.miuicontacts.simcontacts;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.android.miuicontacts.i18n.CustomizationUtils;
import com.android.miuicontacts.log.Logger;
import com.android.miuicontacts.msim.MSimCardUtils;
import com.android.miuicontacts.simcontacts.SimContactUtils.SimContact;

import java.util.HashSet;
import java.util.Iterator;

import miui.os.Build;
import miui.provider.BatchOperation;
import miui.telephony.SubscriptionManager;

/**
 * All members are static and the class keeps no per-call state; the only shared data is the
 * country set, which the static initializer fills once.
 */
public class SimCommUtils {
    public static final String SDN_ACCOUNT_NAME = "SDN";
    public static final String SDN_ACCOUNT_TYPE = "com.android.contacts.sdn";
    private static final String TAG = "SimUtils:simcomm";
    /**
     * Region codes for which displaySimContactsByDefault returns true; the set is filled once when
     * the class loads and is only read afterwards.
     */
    private static final HashSet<String> sDisplaySimByDefaultCountries = new HashSet<>();

    public enum SimOperation {
        IMPORT,
        DELETE
    }

    static {
        sDisplaySimByDefaultCountries.add("AR");
        sDisplaySimByDefaultCountries.add("BO");
        sDisplaySimByDefaultCountries.add("BR");
        sDisplaySimByDefaultCountries.add("CL");
        sDisplaySimByDefaultCountries.add("CO");
        sDisplaySimByDefaultCountries.add("CR");
        sDisplaySimByDefaultCountries.add("CU");
        sDisplaySimByDefaultCountries.add("DO");
        sDisplaySimByDefaultCountries.add("EC");
        sDisplaySimByDefaultCountries.add("SV");
        sDisplaySimByDefaultCountries.add("GQ");
        sDisplaySimByDefaultCountries.add("GF");
        sDisplaySimByDefaultCountries.add("GT");
        sDisplaySimByDefaultCountries.add("GY");
        sDisplaySimByDefaultCountries.add("HT");
        sDisplaySimByDefaultCountries.add("HN");
        sDisplaySimByDefaultCountries.add("JM");
        sDisplaySimByDefaultCountries.add("MX");
        sDisplaySimByDefaultCountries.add("NI");
        sDisplaySimByDefaultCountries.add("PA");
        sDisplaySimByDefaultCountries.add("PY");
        sDisplaySimByDefaultCountries.add("PE");
        sDisplaySimByDefaultCountries.add("UY");
        sDisplaySimByDefaultCountries.add("VE");
    }

    /**
     * Five arguments for getSimAccountSelection(false), in placeholder order: the USIM pair binds
     * the first OR branch, the SIM pair binds the second, and the slot binds data_set, so one
     * query matches either account on that slot; slot 1 gives {"USIM", ..., "SIM", ..., "1"}.
     */
    private static String[] getSimAccountSelectionArgs(int slot) {
        return new String[]{"USIM", "com.android.contacts.usim", "SIM", "com.android.contacts.sim", String.valueOf(slot)};
    }

    /**
     * Three arguments for getSimAccountSelection(true) that carry only the pair for the card's
     * current phonebook kind; each call costs a provider query through isUsimPhonebook.
     */
    private static String[] getSimAccountSelectionArgs(ContentResolver resolver, int slot) {
        if (isUsimPhonebook(resolver, slot)) {
            return new String[]{"USIM", "com.android.contacts.usim", String.valueOf(slot)};
        } else {
            return new String[]{"SIM", "com.android.contacts.sim", String.valueOf(slot)};
        }
    }

    /**
     * Three placeholders bound by getSdnAccountSelectionArgs; the same text serves as raw SQL
     * against the accounts table and as a ContentResolver selection on raw contacts.
     */
    private static String getSdnAccountSelection() {
        return "(account_name = ? AND account_type = ? AND data_set = ?)";
    }

    private static String[] getSdnAccountSelectionArgs(int slot) {
        return new String[]{"SDN", "com.android.contacts.sdn", String.valueOf(slot)};
    }

    /**
     * The flag only picks the placeholder count: true gives a single name/type pair that takes
     * whichever pair the resolver overload returns, and false accepts either pair. In SQL, AND
     * binds tighter than OR, so the outer parentheses make data_set apply to both branches.
     */
    private static String getSimAccountSelection(boolean isUSIM) {
        if (isUSIM) {
            return "account_name= ? AND account_type= ? AND data_set = ?";
        }
        return "(account_name= ? AND account_type= ? OR account_name= ? AND account_type= ? ) AND data_set = ?";
    }

    /**
     * exportSimContact and updateSimContact return the literal values 0, -1 and -3, which equal
     * these constants.
     */
    public interface SaveError {
        public static final int ERROR_CONTACT_INVALID = -2;
        public static final int ERROR_DUPLICATE = -1;
        public static final int ERROR_EMPTY_CONTACT = -4;
        public static final int ERROR_NO_ERROR = 0;
        public static final int ERROR_UNKNOWN = -3;
    }

    /**
     * Each icc URI carries the slot as the query parameter named by SubscriptionManager.SLOT_KEY,
     * so one provider path serves every slot.
     */
    public static Uri getAdnUri(int slotId) {
        return Uri.parse("content://icc/adn").buildUpon().appendQueryParameter(SubscriptionManager.SLOT_KEY, String.valueOf(slotId)).build();
    }

    public static Uri getSdnUri(int slotId) {
        return Uri.parse("content://icc/sdn").buildUpon().appendQueryParameter(SubscriptionManager.SLOT_KEY, String.valueOf(slotId)).build();
    }

    public static Uri getAdnFreeUri(int slotId) {
        return Uri.parse("content://icc/freeadn").buildUpon().appendQueryParameter(SubscriptionManager.SLOT_KEY, String.valueOf(slotId)).build();
    }

    public static Uri getAdnStorageUri(int slotId) {
        return Uri.parse("content://icc/adnstroage").buildUpon().appendQueryParameter(SubscriptionManager.SLOT_KEY, String.valueOf(slotId)).build();
    }

    /**
     * isUsimPhonebook reads this URI and expects one integer cell in which 1 means true; the ready
     * and loaded URIs below are read the same way.
     */
    public static Uri getAdnUsimUri(int slotId) {
        return Uri.parse("content://icc/isusimphonebook").buildUpon().appendQueryParameter(SubscriptionManager.SLOT_KEY, String.valueOf(slotId)).build();
    }

    public static Uri getAdnReadyUri(int slotId) {
        return Uri.parse("content://icc/isphonebookready").buildUpon().appendQueryParameter(SubscriptionManager.SLOT_KEY, String.valueOf(slotId)).build();
    }

    public static Uri getAdnErrorUri(int slotId) {
        return Uri.parse("content://icc/lasterror").buildUpon().appendQueryParameter(SubscriptionManager.SLOT_KEY, String.valueOf(slotId)).build();
    }

    public static Uri getAdnPhoneBookLoadedUri(int slotId) {
        return Uri.parse("content://icc/isphonebookloaded").buildUpon().appendQueryParameter(SubscriptionManager.SLOT_KEY, String.valueOf(slotId)).build();
    }

    /**
     * The setting is stored as an int in Settings.System, and an absent value reads as 0, so
     * contacts are hidden until something sets 1. setDisplaySimContacts must write the same key
     * string.
     */
    public static boolean displaySimContacts(ContentResolver resolver) {
        return 1 == Settings.System.getInt(resolver, "android.contacts.display_sim_contacs", 0);
    }

    public static void setDisplaySimContacts(ContentResolver resolver, boolean display) {
        Settings.System.putInt(resolver, "android.contacts.display_sim_contacs", display ? 1 : 0);
    }

    /**
     * Independent of the stored setting: the result is true only when Build.getRegion() is in the
     * static set, so "MX" gives true and "US" gives false; HashSet.contains returns false for a
     * null region.
     */
    public static boolean displaySimContactsByDefault() {
        String countryCode = Build.getRegion();
        boolean result = sDisplaySimByDefaultCountries.contains(countryCode);
        Logger.d(TAG, String.format("displaySimContactsByDefault: display=%s, countryCode=%s", Boolean.valueOf(result), countryCode));
        return result;
    }

    /**
     * TextUtils.equals accepts nulls, and both the name and the type must match.
     */
    public static boolean isDefaultAccount(String accountName, String accountType) {
        return TextUtils.equals(accountName, "default") && TextUtils.equals(accountType, "com.android.contacts.default");
    }

    /**
     * Name and type must form a matched pair, so the name "SIM" with the USIM type gives false.
     */
    public static boolean isSimAccount(String accountName, String accountType) {
        return (TextUtils.equals(accountName, "SIM") && TextUtils.equals(accountType, "com.android.contacts.sim"))
                || (TextUtils.equals(accountName, "USIM") && TextUtils.equals(accountType, "com.android.contacts.usim"));
    }

    public static boolean isSdnAccount(String accountName, String accountType) {
        return TextUtils.equals(accountName, "SDN") && TextUtils.equals(accountType, "com.android.contacts.sdn");
    }

    /**
     * Only the type is checked; calling equals on the literal means a null type gives false.
     */
    public static boolean isSimAccountType(String accountType) {
        return "com.android.contacts.sim".equals(accountType) || "com.android.contacts.usim".equals(accountType);
    }

    public static boolean isSdnAccountType(String accountType) {
        return "com.android.contacts.sdn".equals(accountType);
    }

    public static boolean isDefaultAccountType(String accountType) {
        return "com.android.contacts.default".equals(accountType);
    }

    /**
     * The results for the two slots are discarded, and the calls run one after the other without
     * depending on each other.
     */
    public static void reloadSimCard(ContentResolver resolver) {
        reloadSimCard(resolver, MSimCardUtils.getInstance().getSimSlotId1());
        reloadSimCard(resolver, MSimCardUtils.getInstance().getSimSlotId2());
    }

    /**
     * Returns true only when the phonebook is ready and the adn query yields at least one row. A
     * card that is not ready, a query that throws, a null cursor and an empty card all give false.
     */
    public static boolean reloadSimCard(ContentResolver resolver, int slotId) {
        Logger.d(TAG, "reloadSimCard: slotId = " + slotId);
        if (!isPhonebookReady(resolver, slotId)) {
            return false;
        }
        Cursor cursor;
        try {
            cursor = resolver.query(getAdnUri(slotId), null, null, null, null);
        } catch (Exception e) {
            Logger.e(TAG, "reloadSimCard error: slotId = " + slotId + "uri = " + getAdnUri(slotId).toString());
            return false;
        }
        if (cursor != null) {
            try {
                // The return value is computed before finally runs, so the cursor is always closed
                // before the count reaches the caller.
                return cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Unlike reloadSimCard, this returns the cursor open, and the caller must close it. Null means
     * the card was not ready or the query threw. The logged time covers only the query.
     */
    public static Cursor querySimCard(ContentResolver resolver, int slotId) {
        if (!isPhonebookReady(resolver, slotId)) {
            return null;
        }
        Cursor result = null;
        long t1 = System.currentTimeMillis();
        try {
            result = resolver.query(getAdnUri(slotId), null, null, null, null);
        } catch (Exception e) {
            Logger.e(TAG, String.format("querySimCard error: slotId = %s, uri = %s", Integer.valueOf(slotId), getAdnUri(slotId)));
            return null;
        }
        long t2 = System.currentTimeMillis();
        Logger.d(TAG, String.format("querySimCard: slotId = %s, time = %s ms", Integer.valueOf(slotId), Long.valueOf(t2 - t1)));
        return result;
    }

    /**
     * Readiness is checked against the adn ready URI even though the data comes from the sdn URI;
     * as with querySimCard, the caller must close the returned cursor.
     */
    public static Cursor querySdn(ContentResolver resolver, int slotId) {
        if (!isPhonebookReady(resolver, slotId)) {
            return null;
        }
        Cursor result = null;
        long t1 = System.currentTimeMillis();
        try {
            result = resolver.query(getSdnUri(slotId), null, null, null, null);
        } catch (Exception e) {
            Logger.e(TAG, String.format("querySdn error: slotId = %s, uri = %s", Integer.valueOf(slotId), getSdnUri(slotId)));
            return null;
        }
        long t2 = System.currentTimeMillis();
        Logger.d(TAG, String.format("querySdn: slotId = %s, time = %s ms", Integer.valueOf(slotId), Long.valueOf(t2 - t1)));
        return result;
    }

    /**
     * Defaults to false: a thrown query, a null or empty cursor, or any first-cell value other
     * than 1 all read as not USIM. Exceptions are printed and then swallowed.
     */
    public static boolean isUsimPhonebook(ContentResolver resolver, int slotId) {
        boolean result = false;
        try {
            Cursor cursor = resolver.query(getAdnUsimUri(slotId), null, null, null, null);
            if (cursor != null) {
                try {
                    result = cursor.moveToFirst() && cursor.getInt(0) == 1;
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, String.format("isUsimPhonebook: %s, slotId: %s", Boolean.valueOf(result), Integer.valueOf(slotId)));
        return result;
    }

    /**
     * Failure handling matches isUsimPhonebook, except that the log line sits inside the try, so a
     * thrown query is not logged here.
     */
    public static boolean isPhonebookReady(ContentResolver resolver, int slotId) {
        boolean result = false;
        try {
            Cursor cursor = resolver.query(getAdnReadyUri(slotId), null, null, null, null);
            if (cursor != null) {
                try {
                    result = cursor.moveToFirst() && cursor.getInt(0) == 1;
                } finally {
                    cursor.close();
                }
            }
            Logger.d(TAG, String.format("isPhonebookReady: %s, slotId: %s", Boolean.valueOf(result), Integer.valueOf(slotId)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the two checks above, this defaults to true. Only a first row whose value is not 1
     * gives false, so a failing query or a null or empty cursor all count as loaded.
     */
    public static boolean isPhoneBookLoaded(ContentResolver resolver, int slotId) {
        boolean result = true;
        try {
            Cursor cursor = resolver.query(getAdnPhoneBookLoadedUri(slotId), null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int readyCode = cursor.getInt(0);
                        if (readyCode == 1) {
                            result = true;
                        } else {
                            result = false;
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "isPhoneBookLoaded slot " + slotId, e);
        }
        Logger.i(TAG, String.format("isPhoneBookLoaded: %s, slotId: %s", Boolean.valueOf(result), Integer.valueOf(slotId)));
        return result;
    }

    /**
     * Needs both the SDN customization flag and at least one row. When the card is not ready,
     * querySdn returns null, so the result is false.
     */
    public static boolean hasSdnContacts(ContentResolver resolver, int slotId) {
        if (!CustomizationUtils.showsSdn()) {
            return false;
        }
        Cursor cursor = querySdn(resolver, slotId);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return true;
                }
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns -1006 when the card is not ready or is reported as not loaded, 0 when the query
     * throws or yields no readable row, and otherwise the first cell. A negative result is
     * therefore a status, not a count. Because isPhoneBookLoaded defaults to true, a failing
     * loaded query does not produce -1006.
     */
    public static int getFreeAdn(ContentResolver resolver, int slotId) {
        if (!isPhonebookReady(resolver, slotId) || !isPhoneBookLoaded(resolver, slotId)) {
            return -1006;
        }
        Cursor cursor;
        try {
            cursor = resolver.query(getAdnFreeUri(slotId), null, null, null, null);
        } catch (Exception e) {
            Logger.e(TAG, "getFreeAdn error: slotId = " + slotId + "uri = " + getAdnFreeUri(slotId).toString());
            return 0;
        }
        int count = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                // an unreadable value counts as no free entries
            } finally {
                cursor.close();
            }
        }
        Logger.d(TAG, String.format("getAdnFree: %s, slotId: %s", Integer.valueOf(count), Integer.valueOf(slotId)));
        return count;
    }

    /**
     * Unlike getFreeAdn, a card that is not ready yields 0 instead of -1006, and loading is not
     * checked.
     */
    public static int getAdnStorage(ContentResolver resolver, int slotId) {
        if (!isPhonebookReady(resolver, slotId)) {
            return 0;
        }
        Cursor cursor;
        try {
            cursor = resolver.query(getAdnStorageUri(slotId), null, null, null, null);
        } catch (Exception e) {
            Logger.e(TAG, "getAdnStorage error: slotId = " + slotId + "uri = " + getAdnStorageUri(slotId).toString());
            return 0;
        }
        int count = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                // an unreadable value counts as no storage
            } finally {
                cursor.close();
            }
        }
        Logger.d(TAG, String.format("getAdnStorage: %s, slotId: %s", Integer.valueOf(count), Integer.valueOf(slotId)));
        return count;
    }

    /**
     * Finds a card entry by joining the contact's non-empty fields with AND, each value escaped as
     * an SQL string literal. For example, name "Al" and number "123" with empty anr and emails
     * give name='Al' AND number='123'. Returns the int in column 3 of the first match, or -1 when
     * the card is not ready, the query throws or nothing matches. When all four fields are empty,
     * the selection passed is an empty string.
     */
    public static int getSimContactId(ContentResolver resolver, SimContact contact) {
        if (!isPhonebookReady(resolver, contact.slot)) {
            return -1;
        }
        int simContactId = -1;
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(contact.name)) {
            sb.append("name=");
            DatabaseUtils.appendEscapedSQLString(sb, contact.name);
        }
        if (!TextUtils.isEmpty(contact.number)) {
            // " AND " is added only when a clause already precedes it, so the selection never
            // starts with a separator.
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append("number=");
            DatabaseUtils.appendEscapedSQLString(sb, contact.number);
        }
        if (!TextUtils.isEmpty(contact.anr)) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append("anr=");
            DatabaseUtils.appendEscapedSQLString(sb, contact.anr);
        }
        if (!TextUtils.isEmpty(contact.emails)) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append("emails=");
            DatabaseUtils.appendEscapedSQLString(sb, contact.emails);
        }
        Cursor cursor;
        try {
            // The id is read by position (column 3) from this projection, so reordering
            // ADDRESS_BOOK_COLUMN_NAMES changes which value is taken as the entry id.
            cursor = resolver.query(getAdnUri(contact.slot), SimConstants.ADDRESS_BOOK_COLUMN_NAMES, sb.toString(), null, null);
        } catch (Exception e) {
            Logger.e(TAG, "getSimContactId error: slotId = " + contact.slot + "uri = " + getAdnUri(contact.slot).toString());
            return -1;
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    simContactId = cursor.getInt(3);
                }
            } finally {
                cursor.close();
            }
        }
        Logger.d(TAG, "getSimContactId: " + simContactId);
        return simContactId;
    }

    /**
     * Readiness is checked through MSimCardUtils with a Context, not the local isPhonebookReady.
     * Returns -1006 when the card is not ready, -1001 when the query throws, 0 for a null or empty
     * cursor, and otherwise the first cell.
     */
    public static int getLastError(Context context, int slotId) {
        if (!MSimCardUtils.getInstance().isPhonebookReady(context, slotId)) {
            return -1006;
        }
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(getAdnErrorUri(slotId), null, null, null, null);
        } catch (Exception e) {
            Logger.e(TAG, "getLastError error: slotId = " + slotId + "uri = " + getAdnErrorUri(slotId).toString());
            return -1001;
        }
        int lastError = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    lastError = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return lastError;
    }

    /**
     * Only a numeric data set equal to the second slot's id selects that slot. Any other number,
     * and anything that does not parse, including null, maps to the first slot. With slots 0 and
     * 1, "1" gives 1 and "7" gives 0.
     */
    public static int dataSetToSlotId(String dataSet) {
        int slotId = MSimCardUtils.getInstance().getSimSlotId1();
        int slotId2 = MSimCardUtils.getInstance().getSimSlotId2();
        try {
            int dataSetSlotId = Integer.parseInt(dataSet);
            if (dataSetSlotId == slotId2) {
                slotId = dataSetSlotId;
            }
        } catch (Exception e) {
            // a non-numeric data set falls back to the first slot
        }
        return slotId;
    }

    /**
     * The checks run in a fixed order: readiness, then the duplicate check (an entry already
     * holding the same non-empty fields returns -1), then the insert. -3 covers a card that is not
     * ready, a null insert result and a thrown insert; 0 means success.
     */
    public static int exportSimContact(Context context, SimContact contact, boolean isUsim) {
        if (!MSimCardUtils.getInstance().isPhonebookReady(context, contact.slot)) {
            Logger.d(TAG, "exportSimContact: phonebook not ready --> " + contact.id);
            return -3;
        } else if (getSimContactId(context.getContentResolver(), contact) != -1) {
            Logger.d(TAG, "exportSimContact: duplicate sim contact --> " + contact.id);
            return -1;
        } else {
            ContentValues initialValues = new ContentValues();
            initialValues.put("name", contact.name);
            // A null number is sent as an empty string, while the name is passed as it is. anr and
            // emails are written only when isUsim is true, so a plain SIM export drops them.
            initialValues.put("number", contact.number == null ? "" : contact.number);
            if (isUsim) {
                initialValues.put("anr", contact.anr == null ? "" : contact.anr);
                initialValues.put("emails", contact.emails == null ? "" : contact.emails);
            }
            // The slot travels in the values as well as in the URI's query parameter.
            initialValues.put(SubscriptionManager.SLOT_KEY, Integer.valueOf(contact.slot));
            try {
                Uri result = context.getContentResolver().insert(getAdnUri(contact.slot), initialValues);
                Logger.d(TAG, String.format("exportSimContact:slotId: %s, result: %s", Integer.valueOf(contact.slot), result));
                return result == null ? -3 : 0;
            } catch (Exception e) {
                Logger.d(TAG, String.format("exportSimContact error: slotId: %s, uri: %s", Integer.valueOf(contact.slot), getAdnUri(contact.slot)));
                return -3;
            }
        }
    }

    /**
     * Queues a raw contact in the given account, or in the default account when none is given,
     * followed by its data rows; nothing runs until the batch executes. rawContactInsertIndex is
     * the batch size before the account insert, which is that insert's position; a batch already
     * holding 5 operations puts the raw contact at index 5, and every data row refers back to 5.
     * The name and number rows are queued even when empty.
     */
    public static void importSimContact(BatchOperation batchOp, SimContact contact, Account addToAccount) {
        int rawContactInsertIndex = batchOp.size();
        if (addToAccount != null) {
            insertAccount(batchOp, contact, addToAccount.name, addToAccount.type, null, RawContacts.AGGREGATION_MODE_DEFAULT);
        } else {
            insertAccount(batchOp, contact, "default", "com.android.contacts.default", null, RawContacts.AGGREGATION_MODE_DEFAULT);
        }
        insertName(batchOp, rawContactInsertIndex, contact.name);
        insertNumber(batchOp, rawContactInsertIndex, contact.number);
        if (!TextUtils.isEmpty(contact.anr)) {
            insertNumber(batchOp, rawContactInsertIndex, contact.anr);
        }
        String[] emails = null;
        if (!TextUtils.isEmpty(contact.emails)) {
            // Emails are split on commas and empty pieces are skipped, so "a@x,,b@x" produces two
            // email rows.
            emails = contact.emails.split(",");
        }
        if (emails != null) {
            for (String email : emails) {
                if (!TextUtils.isEmpty(email)) {
                    insertEmail(batchOp, rawContactInsertIndex, email);
                }
            }
        }
        Logger.d(TAG, String.format("importSimContact: id = %s", Integer.valueOf(contact.id)));
    }

    /**
     * Queues a card entry into the SIM or USIM account, with the slot as data_set, the card id as
     * sourceid and aggregation disabled. Nothing is queued when contact.isEmpty(isUsim) is true.
     * An empty number or anr is skipped, while each comma-separated email piece is queued as it
     * is.
     */
    public static void importSimContact(BatchOperation batch, SimContact contact, boolean isUsim) {
        if (contact.isEmpty(isUsim)) {
            return;
        }
        int rawContactInsertIndex = batch.size();
        insertAccount(batch, contact, isUsim ? "USIM" : "SIM", isUsim ? "com.android.contacts.usim" : "com.android.contacts.sim", String.valueOf(contact.slot), RawContacts.AGGREGATION_MODE_DISABLED);
        insertName(batch, rawContactInsertIndex, contact.name);
        if (!TextUtils.isEmpty(contact.number)) {
            insertNumber(batch, rawContactInsertIndex, contact.number);
        }
        if (!TextUtils.isEmpty(contact.anr)) {
            insertNumber(batch, rawContactInsertIndex, contact.anr);
        }
        if (!TextUtils.isEmpty(contact.emails)) {
            for (String email : contact.emails.split(",")) {
                insertEmail(batch, rawContactInsertIndex, email);
            }
        }
        Logger.d(TAG, String.format("importSimContact: id = %s, isUsim = %s", Integer.valueOf(contact.id), Boolean.valueOf(isUsim)));
    }

    /**
     * Same shape as the card import, but for the SDN account, and emptiness is judged with
     * isEmpty(false). insertAccount adds no sourceid here because SDN is neither of the SIM or
     * USIM pairs.
     */
    public static void importSdnContact(BatchOperation batch, SimContact contact) {
        if (contact.isEmpty(false)) {
            return;
        }
        int rawContactInsertIndex = batch.size();
        insertAccount(batch, contact, "SDN", "com.android.contacts.sdn", String.valueOf(contact.slot), RawContacts.AGGREGATION_MODE_DISABLED);
        insertName(batch, rawContactInsertIndex, contact.name);
        if (!TextUtils.isEmpty(contact.number)) {
            insertNumber(batch, rawContactInsertIndex, contact.number);
        }
        if (!TextUtils.isEmpty(contact.anr)) {
            insertNumber(batch, rawContactInsertIndex, contact.anr);
        }
        if (!TextUtils.isEmpty(contact.emails)) {
            for (String email : contact.emails.split(",")) {
                insertEmail(batch, rawContactInsertIndex, email);
            }
        }
        Logger.d(TAG, String.format("importSdnContact: id = %s", Integer.valueOf(contact.id)));
    }

    /**
     * Rewrites the card entry whose _id is contact.id. The new field values go under newName,
     * newNumber, newAnr and newEmails, and the selection pins _id. Exactly one updated row gives
     * 0; any other count, a thrown update or a card that is not ready gives -3.
     */
    public static int updateSimContact(ContentResolver resolver, SimContact contact) {
        if (!isPhonebookReady(resolver, contact.slot)) {
            Logger.d(TAG, "exportSimContact: phonebook not ready --> " + contact.id);
            return -3;
        }
        int simContactId = getSimContactId(resolver, contact);
        // The match may be the entry itself. If entry 7 is edited to fields that entry 12 already
        // holds, the lookup returns 12 and the result is -1; a lookup of 7 or -1 lets the update
        // go ahead.
        if (simContactId != -1 && simContactId != contact.id) {
            Logger.d(TAG, String.format("updateSimContact: duplicate sim contact --> %s, %s", Integer.valueOf(simContactId), Integer.valueOf(contact.id)));
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(contact.id));
        values.put("newName", contact.name);
        values.put("newNumber", contact.number);
        values.put("newAnr", contact.anr);
        values.put("newEmails", contact.emails);
        values.put(SubscriptionManager.SLOT_KEY, Integer.valueOf(contact.slot));
        try {
            int count = resolver.update(getAdnUri(contact.slot), values, "_id=" + contact.id, null);
            Logger.d(TAG, String.format("updateSimContact: %s --> %s", Integer.valueOf(contact.id), Integer.valueOf(contact.id)));
            return count == 1 ? 0 : -3;
        } catch (Exception e) {
            Logger.e(TAG, String.format("updateSimContact error: slotId = %s, uri = %s", Integer.valueOf(contact.slot), getAdnUri(contact.slot)));
            return -3;
        }
    }

    /**
     * Collects the (raw contact id, data set) pair of each SIM or USIM raw contact of the contact
     * and closes the cursor before any card delete starts. Only card entries are removed here; the
     * rows in the contacts database are left in place.
     */
    public static void deleteSimContactByContactId(Context context, long contactId) {
        String where = "contact_id=" + contactId + " AND (account_name='SIM' AND account_type='com.android.contacts.sim' OR account_name='USIM' AND account_type='com.android.contacts.usim')";
        Logger.d(TAG, "deleteSimContactByContactId: " + where);
        HashSet<Pair<Long, String>> rawContactIds = new HashSet<>();
        Cursor cursor = context.getContentResolver().query(RawContacts.CONTENT_URI, new String[]{"_id", "data_set"}, where, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    rawContactIds.add(new Pair<>(cursor.getLong(0), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        }
        Iterator<Pair<Long, String>> it = rawContactIds.iterator();
        while (it.hasNext()) {
            Pair<Long, String> pair = it.next();
            deleteSimContactByRawContactId(context, pair.first.longValue(), pair.second);
        }
    }

    /**
     * Gathers the sourceid values of the raw contact's data rows into a set, so a value repeated
     * across rows leads to one delete. Each id is then deleted from the slot derived from dataSet.
     */
    public static void deleteSimContactByRawContactId(Context context, long rawContactId, String dataSet) {
        Logger.d(TAG, String.format("deleteSimContactByRawContactId: rawContactId = %s, dataSet = %s", Long.valueOf(rawContactId), dataSet));
        HashSet<Integer> simContactIds = new HashSet<>();
        Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{"sourceid"}, "raw_contact_id=" + rawContactId, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    simContactIds.add(Integer.valueOf(cursor.getInt(0)));
                }
            } finally {
                cursor.close();
            }
        }
        Iterator<Integer> it = simContactIds.iterator();
        while (it.hasNext()) {
            deleteSimContactById(context, it.next().intValue(), dataSetToSlotId(dataSet));
        }
    }

    /**
     * Returns the provider's deleted-row count. 0 covers a card that is not ready, a thrown delete
     * and no matching entry, so callers cannot tell failure from a missing entry.
     */
    public static int deleteSimContactById(Context context, int id, int slotId) {
        if (!MSimCardUtils.getInstance().isPhonebookReady(context, slotId)) {
            return 0;
        }
        int result = 0;
        try {
            result = context.getContentResolver().delete(getAdnUri(slotId), "_id=" + id, null);
        } catch (Exception e) {
            Logger.e(TAG, String.format("deleteSimContactById: %s, getAdnUri is %s", Integer.valueOf(id), getAdnUri(slotId)));
            return 0;
        }
        Logger.d(TAG, String.format("deleteSimContactById: %s, result: %s", Integer.valueOf(id), Integer.valueOf(result)));
        return result;
    }

    /**
     * Runs only when SDN display is enabled by customization. The steps run in order: make sure an
     * accounts row exists for SDN on this slot, collect the slot's SDN raw contacts, expand each
     * into SimContact entries through its lookup URI, read the card's SDN list, then import
     * entries found only on the card and delete entries found only in the database. Both
     * comparisons rely on SimContact equality and hashing, so the fields used by equals decide
     * what counts as the same entry.
     */
    public static void syncAllSdnContacts(ContentResolver resolver, SQLiteDatabase database, int slotId) {
        if (!CustomizationUtils.showsSdn()) {
            return;
        }
        Logger.d(TAG, "syncAllSdnContacts(): slotId = " + slotId);
        boolean isSdnAccountExisting = false;
        Cursor cursor = database.rawQuery("SELECT _id FROM accounts WHERE " + getSdnAccountSelection(), getSdnAccountSelectionArgs(slotId));
        if (cursor != null) {
            try {
                isSdnAccountExisting = cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        }
        Logger.d(TAG, "syncAllSdnContacts(): isSdnAccountExisting = " + isSdnAccountExisting);
        if (!isSdnAccountExisting) {
            // The insert binds the same three arguments as the selection, in the order
            // account_name, account_type, data_set, and writes directly through the given database
            // handle.
            database.execSQL("INSERT INTO accounts (account_name,account_type,data_set) VALUES (?,?,?)", getSdnAccountSelectionArgs(slotId));
        }
        HashSet<Long> rawContactIdsToDisplay = new HashSet<>();
        Cursor cursor2 = resolver.query(RawContacts.CONTENT_URI, new String[]{"_id", "contact_id"}, getSdnAccountSelection(), getSdnAccountSelectionArgs(slotId), null);
        if (cursor2 != null) {
            try {
                while (cursor2.moveToNext()) {
                    long rawContactId = cursor2.getLong(0);
                    Logger.d(TAG, "syncAllSdnContacts(): shown rawContactId " + rawContactId + ", contactId " + cursor2.getLong(1));
                    rawContactIdsToDisplay.add(Long.valueOf(rawContactId));
                }
            } finally {
                cursor2.close();
            }
        }
        HashSet<SimContact> allSdnContacts = new HashSet<>();
        boolean isUsimPhonebook = isUsimPhonebook(resolver, slotId);
        Iterator it = rawContactIdsToDisplay.iterator();
        while (it.hasNext()) {
            long shownRawContactId = ((Long) it.next()).longValue();
            // A raw contact whose lookup URI comes back null is logged and left out of the
            // comparison, so it is never deleted by this pass.
            Uri contactLookupUri = RawContacts.getContactLookupUri(resolver, ContentUris.withAppendedId(RawContacts.CONTENT_URI, shownRawContactId));
            if (contactLookupUri != null) {
                // Each returned entry is tagged with its raw contact id so that the delete pass
                // can target that exact row.
                HashSet<SimContact> contacts = SimContactUtils.getSimContacts(resolver, contactLookupUri, slotId, isUsimPhonebook);
                Iterator it2 = contacts.iterator();
                while (it2.hasNext()) {
                    ((SimContact) it2.next()).rawContactId = shownRawContactId;
                }
                allSdnContacts.addAll(contacts);
            } else {
                Logger.w(TAG, "syncAllSdnContacts(): shown contactLookupUri " + contactLookupUri + ", rawContactId " + shownRawContactId);
            }
        }
        HashSet<SimContact> oldSimContacts = new HashSet<>();
        // When the card is not ready or the query fails, this set stays empty, and the delete pass
        // below then removes every raw contact collected above.
        Cursor cursor3 = querySdn(resolver, slotId);
        if (cursor3 != null) {
            try {
                while (cursor3.moveToNext()) {
                    SimContact oldSimContact = SimContact.getSimContact(cursor3);
                    // Each card entry is given this slot, which importSdnContact writes as the
                    // data set.
                    oldSimContact.slot = slotId;
                    oldSimContacts.add(oldSimContact);
                }
            } finally {
                cursor3.close();
            }
        }
        // Keeps the card entries that have no equal database entry. With card {A, B} and database
        // {B, C}, only A is imported.
        HashSet<SimContact> syncSdnContacts = new HashSet<>();
        syncSdnContacts.addAll(oldSimContacts);
        syncSdnContacts.removeAll(allSdnContacts);
        Logger.d(TAG, String.format("syncAllSdnContacts(): syncSdnContacts size = %s", Integer.valueOf(syncSdnContacts.size())));
        BatchOperation batchOperation = new BatchOperation(resolver, "com.android.contacts");
        Iterator it3 = syncSdnContacts.iterator();
        while (it3.hasNext()) {
            SimContact syncSdnContact = (SimContact) it3.next();
            importSdnContact(batchOperation, syncSdnContact);
            // The size check runs only after a whole contact is queued, so a flush never falls
            // between a raw-contact insert and its data rows.
            if (batchOperation.size() > 100) {
                batchOperation.execute();
            }
        }
        if (batchOperation.size() > 0) {
            batchOperation.execute();
        }
        // Keeps the database entries that are no longer on the card. In the example above, C is
        // deleted, and skippedCount comes to 2 - 1 = 1.
        HashSet<SimContact> deleteSdnContacts = new HashSet<>();
        deleteSdnContacts.addAll(allSdnContacts);
        deleteSdnContacts.removeAll(oldSimContacts);
        Logger.d(TAG, String.format("syncAllSdnContacts(): deleteSdnContacts size = %s", Integer.valueOf(deleteSdnContacts.size())));
        BatchOperation batchOperation2 = new BatchOperation(resolver, "com.android.contacts");
        Iterator it4 = deleteSdnContacts.iterator();
        while (it4.hasNext()) {
            SimContact deleteSdnContact = (SimContact) it4.next();
            Logger.d(TAG, String.format("syncAllSdnContacts(): deleteSdnContacts = %s", deleteSdnContact));
            // The delete URI carries no caller_is_syncadapter parameter, unlike the URIs in the
            // deleteAll methods.
            batchOperation2.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, deleteSdnContact.rawContactId)).build());
            if (batchOperation2.size() > 100) {
                batchOperation2.execute();
            }
        }
        if (batchOperation2.size() > 0) {
            batchOperation2.execute();
        }
        Logger.d(TAG, String.format("syncAllSdnContacts(): DONE slotId = %s, syncedCount = %s, skippedCount = %s, deleteCount = %s", Integer.valueOf(slotId), Integer.valueOf(syncSdnContacts.size()), Integer.valueOf(oldSimContacts.size() - syncSdnContacts.size()), Integer.valueOf(deleteSdnContacts.size())));
    }

    /**
     * Follows the same steps as the SDN sync but without a customization check. The account check
     * matches only the pair for the card's current kind. The raw-contact query matches both SIM
     * and USIM on the slot, so entries stored under the other kind are compared too and are
     * deleted when the card does not hold them.
     */
    public static void syncAllSimContacts(ContentResolver resolver, SQLiteDatabase database, int slotId) {
        Logger.d(TAG, "syncAllSimContacts(): slotId = " + slotId);
        boolean isSimAccountExisting = false;
        // The existence check and the insert each call the resolver overload, so the card's
        // phonebook kind is queried twice here.
        Cursor cursor = database.rawQuery("SELECT _id FROM accounts WHERE " + getSimAccountSelection(true), getSimAccountSelectionArgs(resolver, slotId));
        if (cursor != null) {
            try {
                isSimAccountExisting = cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        }
        Logger.d(TAG, "syncAllSimContacts(): isSimAccountExisting = " + isSimAccountExisting);
        if (!isSimAccountExisting) {
            database.execSQL("INSERT INTO accounts (account_name,account_type,data_set) VALUES (?,?,?)", getSimAccountSelectionArgs(resolver, slotId));
        }
        HashSet<Long> rawContactIdsToDisplay = new HashSet<>();
        Cursor cursor2 = resolver.query(RawContacts.CONTENT_URI, new String[]{"_id", "contact_id"}, getSimAccountSelection(false), getSimAccountSelectionArgs(slotId), null);
        if (cursor2 != null) {
            try {
                while (cursor2.moveToNext()) {
                    long rawContactId = cursor2.getLong(0);
                    Logger.d(TAG, "syncAllSimContacts(): shown rawContactId " + rawContactId + ", contactId " + cursor2.getLong(1));
                    rawContactIdsToDisplay.add(Long.valueOf(rawContactId));
                }
            } finally {
                cursor2.close();
            }
        }
        HashSet<SimContact> allSimContacts = new HashSet<>();
        boolean isUsimPhonebook = isUsimPhonebook(resolver, slotId);
        Iterator it = rawContactIdsToDisplay.iterator();
        while (it.hasNext()) {
            long shownRawContactId = ((Long) it.next()).longValue();
            Uri contactLookupUri = RawContacts.getContactLookupUri(resolver, ContentUris.withAppendedId(RawContacts.CONTENT_URI, shownRawContactId));
            if (contactLookupUri != null) {
                HashSet<SimContact> contacts = SimContactUtils.getSimContacts(resolver, contactLookupUri, slotId, isUsimPhonebook);
                Iterator it2 = contacts.iterator();
                while (it2.hasNext()) {
                    ((SimContact) it2.next()).rawContactId = shownRawContactId;
                }
                allSimContacts.addAll(contacts);
            } else {
                Logger.w(TAG, "syncAllSimContacts(): shown contactLookupUri " + contactLookupUri + ", rawContactId " + shownRawContactId);
            }
        }
        HashSet<SimContact> oldSimContacts = new HashSet<>();
        // A card that is not ready, or a query that throws, leaves this set empty, so every raw
        // contact collected above lands in the delete set.
        Cursor cursor3 = querySimCard(resolver, slotId);
        if (cursor3 != null) {
            try {
                while (cursor3.moveToNext()) {
                    SimContact oldSimContact = SimContact.getSimContact(cursor3);
                    oldSimContact.slot = slotId;
                    oldSimContacts.add(oldSimContact);
                }
            } finally {
                cursor3.close();
            }
        }
        HashSet<SimContact> syncSimContacts = new HashSet<>();
        syncSimContacts.addAll(oldSimContacts);
        syncSimContacts.removeAll(allSimContacts);
        Logger.d(TAG, String.format("syncAllSimContacts(): syncSimContacts size = %s", Integer.valueOf(syncSimContacts.size())));
        BatchOperation batchOperation = new BatchOperation(resolver, "com.android.contacts");
        Iterator it3 = syncSimContacts.iterator();
        while (it3.hasNext()) {
            SimContact syncSimContact = (SimContact) it3.next();
            // The phonebook kind is read again from the provider for each entry, using the slot
            // set to slotId above.
            importSimContact(batchOperation, syncSimContact, isUsimPhonebook(resolver, syncSimContact.slot));
            if (batchOperation.size() > 100) {
                batchOperation.execute();
            }
        }
        if (batchOperation.size() > 0) {
            batchOperation.execute();
        }
        HashSet<SimContact> deleteSimContacts = new HashSet<>();
        deleteSimContacts.addAll(allSimContacts);
        deleteSimContacts.removeAll(oldSimContacts);
        Logger.d(TAG, String.format("syncAllSimContacts(): deleteSimContacts size = %s", Integer.valueOf(deleteSimContacts.size())));
        BatchOperation batchOperation2 = new BatchOperation(resolver, "com.android.contacts");
        Iterator it4 = deleteSimContacts.iterator();
        while (it4.hasNext()) {
            SimContact deleteSimContact = (SimContact) it4.next();
            Logger.d(TAG, String.format("syncAllSimContacts(): deleteSimContacts = %s", deleteSimContact));
            batchOperation2.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, deleteSimContact.rawContactId)).build());
            if (batchOperation2.size() > 100) {
                batchOperation2.execute();
            }
        }
        if (batchOperation2.size() > 0) {
            batchOperation2.execute();
        }
        Logger.d(TAG, String.format("syncAllSimContacts(): DONE slotId = %s, syncedCount = %s, skippedCount = %s, deleteCount = %s", Integer.valueOf(slotId), Integer.valueOf(syncSimContacts.size()), Integer.valueOf(oldSimContacts.size() - syncSimContacts.size()), Integer.valueOf(deleteSimContacts.size())));
    }

    /**
     * Deletes the slot's SIM and USIM raw contacts first, then the matching accounts rows through
     * the raw database handle. The URI carries caller_is_syncadapter=true, the contacts provider's
     * sync-adapter flag.
     */
    public static void deleteAllSimContacts(ContentResolver resolver, SQLiteDatabase database, int slotId) {
        Logger.d(TAG, "deleteAllSimContacts(): slotId = " + slotId);
        resolver.delete(RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build(), getSimAccountSelection(false), getSimAccountSelectionArgs(slotId));
        database.execSQL("DELETE FROM accounts WHERE " + getSimAccountSelection(false), getSimAccountSelectionArgs(slotId));
        Logger.d(TAG, "deleteAllSimContacts(): DONE slotId = " + slotId);
    }

    /**
     * The SDN counterpart of deleteAllSimContacts, skipped entirely when SDN display is not
     * enabled by customization.
     */
    public static void deleteAllSdnContacts(ContentResolver resolver, SQLiteDatabase database, int slotId) {
        if (!CustomizationUtils.showsSdn()) {
            return;
        }
        Logger.d(TAG, "deleteAllSdnContacts(): slotId = " + slotId);
        resolver.delete(RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build(), getSdnAccountSelection(), getSdnAccountSelectionArgs(slotId));
        database.execSQL("DELETE FROM accounts WHERE " + getSdnAccountSelection(), getSdnAccountSelectionArgs(slotId));
        Logger.d(TAG, "deleteAllSdnContacts(): DONE slotId = " + slotId);
    }

    /**
     * Builds the raw-contact insert that the following data rows refer back to, so it must be
     * queued before them. data_set is set only when non-empty, so passing null for a user account
     * leaves it unset. sourceid holds the card entry id only for the SIM and USIM pairs;
     * deleteSimContactByRawContactId later reads it back.
     */
    private static void insertAccount(BatchOperation batchOp, SimContact contact, String accountName, String accountType, String dataSet, int aggregationMode) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
        builder.withValue("account_name", accountName);
        builder.withValue("account_type", accountType);
        if (!TextUtils.isEmpty(dataSet)) {
            builder.withValue("data_set", dataSet);
        }
        if ((TextUtils.equals(accountName, "USIM") && TextUtils.equals(accountType, "com.android.contacts.usim")) || (TextUtils.equals(accountName, "SIM") && TextUtils.equals(accountType, "com.android.contacts.sim"))) {
            builder.withValue("sourceid", Integer.valueOf(contact.id));
        }
        // Card-backed imports pass AGGREGATION_MODE_DISABLED, so they are not aggregated with other
        // raw contacts.
        builder.withValue("aggregation_mode", Integer.valueOf(aggregationMode));
        batchOp.add(builder.build());
    }

    private static void insertName(BatchOperation batchOp, int rawContactInsertIndex, String name) {
        ContentProviderOperation.newInsert(Data.CONTENT_URI);
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        // When the batch executes, the back reference resolves to the id of the raw contact
        // inserted at that batch index.
        builder.withValueBackReference("raw_contact_id", rawContactInsertIndex);
        builder.withValue("mimetype", "vnd.android.cursor.item/name");
        // The whole card name goes into data1 as a single value; no given or family name fields
        // are written.
        builder.withValue("data1", name);
        batchOp.add(builder.build());
    }

    /**
     * Used for both the number and the anr, and each call produces its own phone row.
     */
    private static void insertNumber(BatchOperation batchOp, int rawContactInsertIndex, String number) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        builder.withValueBackReference("raw_contact_id", rawContactInsertIndex);
        builder.withValue("mimetype", "vnd.android.cursor.item/phone_v2");
        // Every imported number, the anr included, is stored as mobile and marked primary.
        builder.withValue("data2", Phone.TYPE_MOBILE);
        builder.withValue("data1", number);
        builder.withValue("is_primary", 1);
        batchOp.add(builder.build());
    }

    /**
     * Each piece is stored as given, without trimming, so "a@x, b@x" stores the second address
     * with its leading space, typed as Email.TYPE_MOBILE.
     */
    private static void insertEmail(BatchOperation batchOp, int rawContactInsertIndex, String email) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        builder.withValueBackReference("raw_contact_id", rawContactInsertIndex);
        builder.withValue("mimetype", "vnd.android.cursor.item/email_v2");
        builder.withValue("data2", Email.TYPE_MOBILE);
        builder.withValue("data1", email);
        batchOp.add(builder.build());
    }

    private interface Tables {
        String ACCOUNTS = "accounts";
    }
}
