/*
 * Reads and writes the Android system call log through ContentResolver for the phone number held
 * in AiCallState, tagging rows through an extra "ai" column. loadRecentCallLogs (or initCallLog)
 * first snapshots up to 10 recent rows for that number into a static list. Later, setAiTagAsync
 * polls on a background thread, compares fresh rows against that snapshot to spot the newly
 * written row, tags it through _setAiTag and reports it through HitCallLogCallback. Reads and
 * writes are gated on SettingsSp privacy consent and/or CallLogPermission, and most query failures
 * are logged and turn into empty results, 0 or null.
 */
package com.xiaomi.aiasst.service.aicall.callrecordsdb;

import permission.CallLogPermission;

import app.AppBootstrap;

import device.InCallLauncher;

import executor.BackgroundExecutor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.CallLog;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.CallDetailBean;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.utils.CallLogMonitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemCallLogUtil {

    /**
     * Snapshot of the current number's newest rows, newest first, at most 10. findAndUpdateAiTag
     * compares fresh rows against its first entry and empties it after a hit.
     */
    private static final ArrayList<InnerCallLog> lastCallLogs = new ArrayList<>();

    /**
     * One call-log row as read by getLastCallLogs: provider _ID, number, and date in milliseconds.
     */
    private static class InnerCallLog {
        String number;
        long date;
        int id;

        @Override
        public String toString() {
            return "InnerCallLog{" +
                    "number='" + number + '\'' +
                    ", date=" + date +
                    "', id=" + id +
                    '}';
        }
    }

    /**
     * Source-only marker for aiPickType parameters. It lists no allowed values, so nothing checks
     * them; the code here writes 0, 1 and 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AiPickType {
    }

    //记录当前号码最近的通话记录，用于之后对比
    public static void loadRecentCallLogs(Context context) {
        // Clears and refills the shared list in place, keeping the same static reference. The
        // cutoff is the current time, so only rows already in the log are captured.
        ArrayList<InnerCallLog> pastCallLogs = lastCallLogs;
        pastCallLogs.clear();
        getLastCallLogs(context, 10, System.currentTimeMillis(), pastCallLogs);
    }

    /**
     * Sets ai back to 0 only on rows whose ai value is exactly 1; rows with other values such as 2
     * keep them. Returns the provider's updated count, or 0 without permission or when the update
     * throws.
     */
    public static int clearAllAiTag(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(AI, 0);
        //Where
        String clearAiSelection = AI + " = ? ";
        String[] clearAiSelectionArgs = new String[]{"1"};
        int update = 0;
        if (CallLogPermission.hasPermission()) {
            try {
                //更新
                update = contentResolver.update(CallLog.Calls.CONTENT_URI, values, clearAiSelection, clearAiSelectionArgs);
            } catch (Exception e) {
                Logger.e("clearAllAiTag error:" + e.getMessage());
            }
        }

        Logger.i("clearAllAiTag update:" + update);
        return update;
    }

    /**
     * Checks whether the row for the just-ended call has appeared by reading up to 11 rows dated
     * before queryTimeLimit and comparing them with the lastCallLogs snapshot. On a hit it tags
     * that row, fills callDetailBackGround and returns true.
     */
    private static boolean findAndUpdateAiTag(int aiPickType, long targetDate, long queryTimeLimit, CallDetailBean callDetailBackGround) {
        Context context = AppBootstrap.getAppContext();
        ArrayList<InnerCallLog> callLogs = new ArrayList<>();
        getLastCallLogs(context, 11, queryTimeLimit, callLogs);
        ArrayList<InnerCallLog> pastCallLogs = lastCallLogs;
        // With no snapshot and exactly one row, the number has a single log entry, so that entry
        // is taken as the new call. No snapshot with more than one row falls through and misses
        // below.
        if (pastCallLogs.isEmpty() && callLogs.size() == 1) {
            Logger.w("hit call log");
            InnerCallLog innerCallLog = callLogs.get(0);
            // The argument is replaced by the row's own date, so _setAiTag's exact date match
            // selects this row.
            targetDate = innerCallLog.date;
            _setAiTag(context, targetDate, aiPickType);
            // The bean's number comes from AiCallState, not from the row.
            callDetailBackGround.setId(innerCallLog.id);
            callDetailBackGround.setNumber(AiCallState.INSTANCE.getPhoneNumber());
            callDetailBackGround.setDate(targetDate);
            pastCallLogs.clear();
            return true;
        } else {
            // Without both lists there is nothing to compare, so this attempt misses and
            // setAiTagAsync retries.
            if (pastCallLogs.isEmpty() || callLogs.isEmpty()) {
                Logger.w("get last call logs is empty");
                return false;
            }

            InnerCallLog innerCallLog0 = pastCallLogs.get(0);
            InnerCallLog innerCallLog1 = callLogs.get(0);
            // A hit needs three things: the snapshot's newest row predates targetDate, the fresh
            // newest row is later than it, and both rows have the same number. Example: snapshot
            // newest 1000, targetDate 1500, fresh newest 1600 tags the row at 1600. A fresh newest
            // of 1000 means no new row yet.
            if (innerCallLog0.date < targetDate && innerCallLog1.date > innerCallLog0.date && innerCallLog0.number.equals(innerCallLog1.number)) {
                Logger.i("hit call log");
                targetDate = innerCallLog1.date;
                _setAiTag(context, targetDate, aiPickType);
                callDetailBackGround.setId(innerCallLog1.id);
                callDetailBackGround.setNumber(AiCallState.INSTANCE.getPhoneNumber());
                callDetailBackGround.setDate(targetDate);
                // After a hit the snapshot is empty, so later calls can only hit through the
                // single-row branch until the snapshot is loaded again.
                pastCallLogs.clear();
                return true;
            }
        }
        return false;
    }

    /**
     * Loads one row by provider _ID into a new CallDetailBean. Returns null when the cursor is
     * null, no row matches, or the query throws.
     */
    public static CallDetailBean findCallDetailBean(Context context, int id) {
        //Uri
        Uri uri = CallLog.Calls.CONTENT_URI;
        //ContentResolver
        ContentResolver contentResolver = context.getContentResolver();
        //Projections
        String[] im = new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.GEOCODED_LOCATION, CallLog.Calls.DURATION, CallLog.Calls.TYPE};
        //Where
        String selection = CallLog.Calls._ID + " = ? ";
        //WhereArgs
        String[] selectionArgs = new String[]{String.valueOf(id)};
        //SortOrder
        String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
        try {
            //Query
            Cursor cursor = contentResolver.query(uri, im, selection, selectionArgs, sortOrder);
            // try-with-resources skips closing a null resource, so the null check inside still
            // runs.
            try (cursor) {
                if (cursor == null) {
                    Logger.w("findCallDetailBean cursor is null");
                } else {
                    if (cursor.moveToFirst()) {
                        int callId = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
                        String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                        String geocodedLocation = cursor.getString(cursor.getColumnIndex(CallLog.Calls.GEOCODED_LOCATION));
                        long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                        long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                        int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                        //Model
                        CallDetailBean callDetailBean = new CallDetailBean();
                        callDetailBean.setId(callId);
                        callDetailBean.setGeocodedLocation(geocodedLocation);
                        callDetailBean.setNumber(number);
                        callDetailBean.setDate(date);
                        // Duration is read as long and narrowed to int for the bean.
                        callDetailBean.setDuration((int) duration);
                        callDetailBean.setType(type);
                        return callDetailBean;
                    }
                }
            }
        } catch (Exception e) {
            Logger.w("findCallDetailBean error in find call logs:" + e.getMessage());
        }

        return null;
    }

    /**
     * Appends, without clearing, up to limit rows for the AiCallState number dated strictly before
     * queryTimeLimit, newest first through the default sort order, so index 0 is the latest such
     * row. On error the rows already added stay in the list.
     */
    private static void getLastCallLogs(Context context, int limit, long queryTimeLimit, ArrayList<InnerCallLog> callLogs) {
        //Uri
        Uri uri = CallLog.Calls.CONTENT_URI;
        //ContentResolver
        ContentResolver contentResolver = context.getContentResolver();
        String[] im = new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.GEOCODED_LOCATION};
        //获取号码
        String number = AiCallState.INSTANCE.getPhoneNumber();
        //Where
        String selection = CallLog.Calls.NUMBER + " = ? and " + CallLog.Calls.DATE + " < ? ";
        //WhereArgs
        String[] selectionArgs = new String[]{number, String.valueOf(queryTimeLimit)};
        //SortOrder
        String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
        try (//Query
             Cursor cursor = contentResolver.query(uri, im, selection, selectionArgs, sortOrder)) {
            if (cursor == null) {
                Logger.d("getLastCallLogs cursor is null");
            } else {
                int i = 0;
                while (cursor.moveToNext()) {
                    // The limit is checked after each moveToNext, so at most limit rows are added;
                    // a limit of 0 adds none.
                    if (i >= limit) {
                        break;
                    }

                    int callId = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
                    String callNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                    //save callLogs
                    InnerCallLog innerCallLog = new InnerCallLog();
                    innerCallLog.id = callId;
                    innerCallLog.number = callNumber;
                    innerCallLog.date = date;
                    callLogs.add(innerCallLog);
                    ++i;
                }
            }
        } catch (Exception e) {
            Logger.w("getLastCallLogs error in find call logs:" + e.getMessage());
        }
    }

    /**
     * Counts this row plus the unbroken run of missed calls at the newest end of the number's log,
     * skipping the row at the given date. Example: newest other rows MISSED, MISSED, INCOMING give
     * 3; a null cursor gives 1. Query exceptions are not caught here.
     */
    private static long getMissedCount2(String number, long date) {
        ContentResolver r = AppBootstrap.getAppContext().getContentResolver();
        // The number is quoted with sqlEscapeString because it is placed in the SQL text rather
        // than passed as an argument. PHONE_NUMBERS_EQUAL matches numbers by phone-number
        // comparison instead of exact text.
        String selection = "PHONE_NUMBERS_EQUAL(" + CallLog.Calls.NUMBER + "," + DatabaseUtils.sqlEscapeString(number)
                + ",0) AND " + "date != " + date;
        int missedCount = 1;
        // 从最新一条往前数连续的未接来电
        Cursor c = r.query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.TYPE}, selection, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    int type = c.getInt(0);
                    if (type == CallLog.Calls.MISSED_TYPE) {
                        missedCount++;
                    } else {
                        // Counting stops at the first non-missed row; missed calls older than it
                        // are not counted.
                        break;
                    }
                }
            } finally {
                c.close();
            }
        }

        Logger.i("getMissedCount():" + missedCount);
        return missedCount;
    }

    /**
     * Returns the date of the earliest row for the given number dated strictly after
     * queryTimeLimit, taken as the first row in ascending date order. Returns 0 when there is no
     * such row, the cursor is null, or the query throws.
     */
    public static long getNextCallLogTime(Context context, String number, long queryTimeLimit) {
        //Uri
        Uri uri = CallLog.Calls.CONTENT_URI;
        //ContentResolver
        ContentResolver contentResolver = context.getContentResolver();
        String[] im = new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE};
        //Where
        String selection = CallLog.Calls.NUMBER + " = ? and " + CallLog.Calls.DATE + " > ? ";
        //WhereArgs
        String[] selectionArgs = new String[]{number, String.valueOf(queryTimeLimit)};
        //SortOrder
        String sortOrder = CallLog.Calls.DATE + " ASC";
        try (//Query
             Cursor cursor = contentResolver.query(uri, im, selection, selectionArgs, sortOrder)) {

            if (cursor == null) {
                Logger.w("getNextCallLogTime cursor is null");
            } else {
                if (cursor.moveToFirst()) {
                    long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));//date
                    new Date().setTime(date);
                    return date;
                }
            }
        } catch (Exception e) {
            Logger.w("getNextCallLogTime error in find call logs:" + e.getMessage());
        }

        return 0;
    }

    /**
     * Name of the extra call-log column this class reads and writes as the AI tag.
     */
    private final static String AI = "ai";

    /**
     * 收集当前号码所有通话记录的时间，交给 CallLogMonitor
     */
    public static void printCallLog(Context context, boolean asNewCallIds) {
        // Without privacy consent nothing is read and CallLogMonitor receives nothing.
        if (!SettingsSp.ins().getPrivacy(false)) {
            Logger.w("printCallLog user not agree Privacy!!!");
            return;
        }
        //Uri
        Uri uri = CallLog.Calls.CONTENT_URI;
        //ContentResolver
        ContentResolver contentResolver = context.getContentResolver();
        String[] im = new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, AI};
        //获取号码
        String number = AiCallState.INSTANCE.getPhoneNumber();
        //Where
        String selection = CallLog.Calls.NUMBER + " = ? ";
        //WhereArgs
        String[] selectionArgs = new String[]{number};
        //SortOrder
        String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
        try (//Query
             Cursor cursor = contentResolver.query(uri, im, selection, selectionArgs, sortOrder)) {
            if (cursor == null) {
                Logger.w("printCallLog cursor is null");
            } else {
                // Collects each row's DATE value. asNewCallIds chooses whether CallLogMonitor
                // records the dates as already known or as new.
                ArrayList<Long> callIds = new ArrayList<>();
                while (cursor.moveToNext()) {
                    long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));//date
                    new Date().setTime(date);
                    callIds.add(date);
                }
                if (!asNewCallIds) {
                    CallLogMonitor.getInstance().addKnownCallIds(callIds);
                } else {
                    CallLogMonitor.getInstance().addNewCallIds(callIds);
                }
            }
        } catch (Exception e) {
            Logger.w("printCallLog error in find call logs:" + e.getMessage());
        }
    }

    /**
     * Returns every _ID for the given number as strings, newest first. An empty list means no
     * consent, no rows, a null cursor or a query error.
     */
    public static List<String> queryCallLog(Context context, String number) {
        List<String> idList = new ArrayList<>();

        if (!SettingsSp.ins().getPrivacy(false)) {
            Logger.w("queryCallLog user not agree Privacy!!!");
            return idList;
        }
        //Uri
        Uri uri = CallLog.Calls.CONTENT_URI;
        //ContentResolver
        ContentResolver contentResolver = context.getContentResolver();
        //Projections
        String[] im;
        // The ai column joins the projection only with call-log permission; only _ID is read
        // either way.
        if (!CallLogPermission.hasPermission()) {
            im = new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE};
        } else {
            im = new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, AI};
        }

        //Where
        String selection = CallLog.Calls.NUMBER + " = ? ";
        //WhereArgs
        String[] selectionArgs = new String[]{number};
        //SortOrder
        String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
        try (//Query
             Cursor cursor = contentResolver.query(uri, im, selection, selectionArgs, sortOrder)) {
            if (cursor == null) {
                Logger.w("queryCallLog cursor is null");
            } else {
                while (cursor.moveToNext()) {
                    int index_id = cursor.getColumnIndex(CallLog.Calls._ID);
                    String logId = cursor.getString(index_id);
                    idList.add(logId);
                }
            }
        } catch (Exception e) {
            Logger.w("queryCallLog error in find call logs:" + e.getMessage());
        }

        return idList;
    }

    // 在后台线程重试，直到找到对应的通话记录
    public static void setAiTagAsync(@AiPickType int aiPickType, long targetDate, long queryTimeLimit, HitCallLogCallback callback) {
        // Makes up to 11 attempts, i from 0 to 10, each with a fresh bean, and sleeps 200 ms after
        // every miss, about 2.2 s in all. The callback fires at most once, on the background
        // thread, and never if no attempt hits.
        BackgroundExecutor.execute(() -> {
            Logger.i("setAiTag thread start");
            for (int i = 0; i <= 10; i++) {
                CallDetailBean callDetailBean = new CallDetailBean();

                boolean hit = findAndUpdateAiTag(aiPickType, targetDate, queryTimeLimit, callDetailBean);
                Logger.i("findAndUpdateAiTag success:" + hit);

                if (hit) {
                    callback.onHit(callDetailBean);
                    break;
                } else {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag makes any later sleep in this loop throw at
                        // once, so the remaining attempts run back to back.
                        Thread.currentThread().interrupt();
                        Logger.w("InterruptedException in setAiTag, " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 给指定号码和时间的通话记录写入 ai 标记；类型 2 时同时标记为未读的未接来电
     */
    public static int _setAiTag(Context context, long targetDate, @AiPickType int aiPickType) {
        // Returns 0 without privacy consent, before any lookup or write.
        if (!SettingsSp.ins().getPrivacy(false)) {
            Logger.w("_setAiTag user not agree Privacy!!!");
            return 0;
        }
        // Type 1 passed in is logged with its caller but is still written.
        if (aiPickType == 1) {
            Logger.e("innerSetAiTag has unknown type");
            Logger.printCaller("^_^");
        }
        Logger.i("_setAiTag() aiPickType:%s", aiPickType);
        // When this check fails, every type becomes 1, so the type-2 missed-call fields below are
        // not written.
        if (!InCallLauncher.supportsXiaoaiInCallUi()) {
            aiPickType = 1;
        }
        String number = AiCallState.INSTANCE.getPhoneNumber();
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(AI, aiPickType);
        if (aiPickType == 2) {
            values.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
            values.put(CallLog.Calls.IS_READ, 0);
            values.put(CallLog.Calls.NEW, 1);
            // missed_count is this row plus the consecutive missed rows just before it; see
            // getMissedCount2.
            long missedCount = getMissedCount2(number, targetDate);
            values.put("missed_count", missedCount);
        }
        //Where
        String selection = CallLog.Calls.NUMBER + " = ? AND " + CallLog.Calls.DATE + " = ? ";
        //WhereArgs
        String[] selectionArgs = new String[]{number, String.valueOf(targetDate)};
        // Update count returned to the caller. It stays 0 without permission or when the update
        // throws.
        int single = 0;
        boolean hasPermission = CallLogPermission.hasPermission();
        if (hasPermission) {
            try {
                single = contentResolver.update(CallLog.Calls.CONTENT_URI, values, selection, selectionArgs);
            } catch (Exception e) {
                Logger.e("_setAiTag error:" + e.getMessage());
            }
        }
        // The row id is looked up when the update changed rows, and also without permission even
        // though nothing was written. AiCallStateHolder is notified only when exactly one row
        // matches the number and date.
        if (single > 0 || !hasPermission) {
            //Projections
            String[] projections = new String[]{CallLog.Calls._ID};
            try (Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, projections, selection, selectionArgs, null)) {
                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    int callId = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
                    AiCallStateHolder.INSTANCE.onAiTagSaved2(callId);
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
        Logger.i_secret("_setAiTag() number:%s", number);
        Logger.i("_setAiTag() aiPickType:%s targetDate:%s update:%s", aiPickType, targetDate, single);
        return single;
    }

    /**
     * Receives the tagged row's details from setAiTagAsync, on its background thread.
     */
    public interface HitCallLogCallback {
        void onHit(CallDetailBean callDetailBean);
    }

    /**
     * Marks one row by _ID as read and no longer new. There is no permission check or catch here,
     * so provider exceptions reach the caller.
     */
    public static void setReadCallLog(int id) {
        Context application = AppBootstrap.getAppContext();

        //读
        ContentResolver r = application.getContentResolver();
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.IS_READ, 1);
        v.put(CallLog.Calls.NEW, 0);

        int row = r.update(CallLog.Calls.CONTENT_URI, v, CallLog.Calls._ID + " = ? ", new String[]{String.valueOf(id)});
        Logger.i("setReadCallLog id:%s, update:%s", id, row);
    }

    /**
     * Older names still called by AiCallRecordController.
     */
    public static void setAiTag(@AiPickType int aiPickType, long targetDate, long queryTimeLimit, HitCallLogCallback callback) {
        setAiTagAsync(aiPickType, targetDate, queryTimeLimit, callback);
    }

    /**
     * Same as loadRecentCallLogs. Run it before the call's row is written, so findAndUpdateAiTag
     * has an older snapshot to compare against.
     */
    public static void initCallLog(Context context) {
        loadRecentCallLogs(context);
    }

    /**
     * Same as findCallDetailBean; returns null when the id has no row.
     */
    public static CallDetailBean getCallInfoById(Context context, int id) {
        return findCallDetailBean(context, id);
    }
}
