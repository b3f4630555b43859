/*
 * Builds the list of AI call-log entries by joining rows of the system call-log provider with
 * AICallInfo records from the DBAICallDao store, and deletes, counts and marks those entries read.
 * getAllAiCallLogs is the hub. It matches rows to records by the stored call-log id or, failing
 * that, by the time stamp in the recording file name. It saves new links through AiCallLogWriter,
 * then looks up records still unmatched by their numbers. Deleting and marking read update the
 * DAO, cancel each record's notification and refresh the unread notification. Location text is
 * cached per number only for the length of one provider query.
 */
package com.xiaomi.aiasst.service.aicall.model.calllog;

import permission.CallLogPermission;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;

import app.AppBootstrap;

import sample.SampleCallLogs;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.ContactInfo;
import com.xiaomi.aiasst.service.aicall.process.notification.HangupNotificationHelper;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtil;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.cta.CollectionUtils;

import annotation.KeepAnnotation;

public abstract class AiCallLogManager {

    /**
     * Projections, selections and column indexes for call-log provider queries. Each index
     * constant is the position of a column in COLUMNS and COLUMNS_AI, so adding or moving a column
     * means updating the indexes to match.
     */
    @KeepAnnotation
    public static class CallLogQuery {
        private CallLogQuery() {

        }

        public static final Uri URI = CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL;

        /**
         * Projection used without call-log permission. It has no ai column, so index 15 (AI)
         * cannot be read from a cursor built with it.
         */
        public static final String[] COLUMNS = new String[]{
                CallLog.Calls.DATE,
                CallLog.Calls.DURATION,
                CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE,
                CallLog.Calls.COUNTRY_ISO,
                CallLog.Calls.GEOCODED_LOCATION,
                CallLog.Calls._ID,
                CallLog.Calls.VOICEMAIL_URI,
                "forwarded_call",
                "cloud_antispam_type",
                "cloud_antispam_type_tag",
                "simid",
                "phone_call_type",
                CallLog.Calls.FEATURES,
                "firewalltype"
        };

        /**
         * The same columns in the same order, with the ai column appended at index 15; chosen only
         * when CallLogPermission is granted.
         */
        public static final String[] COLUMNS_AI = new String[]{
                CallLog.Calls.DATE,
                CallLog.Calls.DURATION,
                CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE,
                CallLog.Calls.COUNTRY_ISO,
                CallLog.Calls.GEOCODED_LOCATION,
                CallLog.Calls._ID,
                CallLog.Calls.VOICEMAIL_URI,
                "forwarded_call",
                "cloud_antispam_type",
                "cloud_antispam_type_tag",
                "simid",
                "phone_call_type",
                CallLog.Calls.FEATURES,
                "firewalltype",
                ExtraCallLog.AI,
        };

        /**
         * Rows whose ai value is 1 or more count as AI call logs, while NOT_AI_LOG_SELECTION picks
         * rows whose ai value is exactly 0.
         */
        public static final String AI_LOG_SELECTION = ExtraCallLog.AI + ">= 1 ";

        public static final String NOT_AI_LOG_SELECTION =
                ExtraCallLog.AI + "= 0 ";

        /**
         * Takes one bound argument, a time in epoch milliseconds, and keeps only strictly later
         * rows.
         */
        public static final String DATE_GREAT_SELECTION = CallLog.Calls.DATE + "> ? ";
        public static final String ORDER_BY = CallLog.Calls.DEFAULT_SORT_ORDER;

        public static final int DATE_COLUMN_INDEX = 0;
        public static final int DURATION_COLUMN_INDEX = 1;
        public static final int NUMBER_COLUMN_INDEX = 2;
        public static final int CALL_TYPE_COLUMN_INDEX = 3;
        public static final int COUNTRY_ISO_COLUMN_INDEX = 4;
        public static final int GEOCODED_LOCATION_COLUMN_INDEX = 5;
        public static final int ID_COLUMN_INDEX = 6;
        public static final int VOICEMAIL_COLUMN_INDEX = 7;
        public static final int FORWARDED_CALL_INDEX = 8;
        public static final int CLOUD_ANTISPAM_TYPE = 9;
        public static final int CLOUD_ANTISPAM_TYPE_TAG = 10;
        public static final int SIM_ID = 11;
        public static final int PHONE_CALL_TYPE = 12;

        public static final int FEATURES = 13;
        public static final int FIREWALL_TYPE = 14;
        public static final int AI = 15;
    }

    /**
     * Number-to-location cache shared by getContactCallLogs and queryCallLogsByNumbers. Each
     * clears it in its finally block, so entries live only for one query and a number repeated
     * within that query is looked up once.
     */
    private static final Map contactLocationCache = new HashMap<>();

    public static boolean isRecordedType(int callType) {
        return callType == 300 || callType == CallLog.Calls.MISSED_TYPE;
    }

    /**
     * The type sets overlap: 102 also passes isIncomingAiType and isAnsweredType, and 300 also
     * passes isRecordedType.
     */
    public static boolean isAiCallType(int type) {
        return type == 5
                || type == 103
                || type == 102
                || type == 300;
    }

    public static boolean isIncomingAiType(int type) {
        return type == 101
                || type == 102
                || type == 1;
    }

    public static boolean isAnsweredType(int type) {
        return type == 101
                || type == 102;
    }

    /**
     * Returns true when there is nothing readable: no permission, a null cursor or no rows with ai
     * >= 1. An exception while querying returns false, so a failed query counts as not empty and
     * blocks sample insertion.
     */
    private static boolean isCallLogEmpty() {
        if (!CallLogPermission.isGranted()) {
            return true;
        }
        try (Cursor cursor = queryAiCallLogCursor()) {
            if (cursor == null) {
                return true;
            }
            if (cursor.getCount() <= 0) {
                return true;
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        return false;
    }

    public static void insertSampleCallLog() {
        // The flag is read and then set before any other check, so the sample is considered at
        // most once while the flag persists, even when nothing ends up inserted.
        boolean logCallLogSampleDataInsert = SettingsSp.ins().isLogCallLogSampleDataInsert();
        SettingsSp.ins().putLogCallLogSampleDataInsert();
        if (logCallLogSampleDataInsert) {
            return;
        }
        Logger.d("insertSampleCallLog");
        DBAICallDao dao = DBAICallDao.ins();
        // The sample goes in only when both the DAO table and the AI rows of the call log are
        // empty.
        if (dao.isEmpty() && isCallLogEmpty()) {
            AICallInfo info = SampleCallLogs.createSampleInfo();
            dao.insertAICallInfoWithSilent(info);
        }
    }

    private static void cancelNotification(int notificationId) {
        Context context = AppBootstrap.getAppContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Appends one auto-pick sample row to callLogs if any record has AI call type 100; the break
     * keeps it to a single sample however many such records exist.
     */
    private static void addSampleCallLog(ArrayList callLogs, List aiCallList) {
        if (CollectionUtils.isEmpty(aiCallList)) {
            return;
        }

        for (Object obj : aiCallList) {
            AICallInfo aiCallInfo = (AICallInfo) obj;
            if (aiCallInfo.getAiCallType() == 100) {
                CallLogMetaData sampleInfo = SampleCallLogs.createAutoPickSampleInfo();
                callLogs.add(sampleInfo);
                break;
            }
        }
    }

    /**
     * Pairs each call-log row with at most one AICallInfo. A single record with the same contact
     * call-log id is taken directly, and several are narrowed by recording time. When that yields
     * nothing, the time match is retried over all remaining records. Matched records are removed
     * from aiCallList, which must therefore be mutable; whatever remains is copied into result.
     */
    private static void matchCallLogs(
            ArrayList callLogCursor,
            List aiCallList,
            List result) {
        // One formatter serves the whole pass. Its digit-only pattern turns a Date into a number
        // that orders the same way as time, which the window comparison relies on.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // Each pass gets its own writer, whose background thread saves the links found here
        // without blocking this loop.
        AiCallLogWriter writer = new AiCallLogWriter();
        for (Object obj : callLogCursor) {
            CallLogMetaData metaData = (CallLogMetaData) obj;
            if (metaData == null) {
                continue;
            }
            AICallInfo aiCallInfo = null;

            long id = metaData.getId();
            List list = filterByContactCallLogId(id, aiCallList);
            if (!CollectionUtils.isEmpty(list)) {
                if (list.size() == 1) {
                    //只有一个
                    aiCallInfo = (AICallInfo) list.get(0);
                } else {
                    //待确定，根据时间窗口找最后一个
                    aiCallInfo = matchAiCallInfoByRecordTime(metaData, list, simpleDateFormat);
                }
            }

            // Reached when no record carries this row's id, or none of those records fits the time
            // window.
            if (aiCallInfo == null) {
                //去掉contactCallLogId匹配后，再匹配一次
                aiCallInfo = matchAiCallInfoByRecordTime(metaData, aiCallList, simpleDateFormat);
                // Called whether or not the retry succeeded. A found record gets this row's id
                // stored, while a null makes the writer insert a record holding only the id, so a
                // later pass finds it by id.
                writer.merge(metaData, aiCallInfo);
            }

            if (aiCallInfo != null) {
                metaData.setAiCallInfo(aiCallInfo);
            }

            // Removing the match keeps it from pairing with a later row and leaves only unmatched
            // records for the result list.
            aiCallList.remove(aiCallInfo);
        }

        if (result != null) {
            result.addAll(aiCallList);
        }
    }

    /**
     * Adds the presentation clause, joined by OR, only when the given flag is false.
     * buildDeleteSelection passes the flag of the other empty-number case, so the clause appears
     * once, before whichever of null or empty comes first.
     */
    private static void appendPresentationFilter(boolean numberSet, StringBuilder sb) {
        if (!numberSet) {
            sb.append("(presentation in (-1, -2, -3)) OR ");
        }
    }

    /**
     * Deletes the provider row by id when the id is positive, then the linked AICallInfo with its
     * notification. printRecordFileCount also decides whether recording files are deleted at all,
     * not just whether the count is logged. Without a linked record, only the provider delete
     * happens.
     */
    public static void deleteCallLog(CallLogMetaData metaData, boolean printRecordFileCount) {
        Context context = AppBootstrap.getAppContext();
        long id = metaData.getId();
        if (id > 0) {
            Uri result = ContentUris.appendId(CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL.buildUpon(), id).build();
            context.getContentResolver().delete(result, null, null);
        }

        AICallInfo aiCallInfo = metaData.getAiCallInfo();
        if (aiCallInfo == null) {
            Logger.w("aiCallInfo is null");
            return;
        }

        List aiCallInfoList = new ArrayList<>();
        aiCallInfoList.add(aiCallInfo);
        if (printRecordFileCount) {
            int recordDeleteCount = deleteRecordFiles(aiCallInfoList);
            Logger.d("delete record file count:" + recordDeleteCount);
        }
        deleteAiCallInfos(aiCallInfoList);
    }

    /**
     * The notification's unread number from AiCallState is the number to delete. The notification id is
     * cleared afterwards.
     */
    public static void deleteByNotificationId() {
        Logger.i("deleteAiLogByNotificationId() ");
        AiCallState mAiCallState = AiCallState.INSTANCE;
        String comeNumber = mAiCallState.getUnreadNumber();
        ArrayList comeNumbers = new ArrayList();
        comeNumbers.add(comeNumber);

        deleteAiCallLogsByNumbers(comeNumbers, true);
        mAiCallState.setNotificationId("");
    }


    /**
     * Finds the records through getAllAiCallLogs, so only records already linked to a call-log row
     * with one of the numbers are deleted. A failed or empty lookup returns 0 and leaves the
     * system call log untouched. Returns the larger of the DAO and provider delete counts.
     */
    public static int deleteAiCallLogsByNumbers(List numbers, boolean printRecordFileCount) {
        List aiCallList = null;
        try {
            //根据号码查询Ai log
            aiCallList = getAiCallInfosByNumbers(numbers);
        } catch (Exception e) {
            Logger.e("getAiCallInfoListByNumbers error:" + e.getMessage());
        }

        if (CollectionUtils.isEmpty(aiCallList)) {
            return 0;
        }

        int callLogResult = 0;
        // Provider rows are deleted only with call-log permission; without it, only the DAO
        // records and recordings go.
        if (CallLogPermission.isGranted()) {
            callLogResult = deleteContactCallLogsByNumbers(numbers);
        }

        if (printRecordFileCount) {
            int recordDeleteCount = deleteRecordFiles(aiCallList);
            Logger.d("delete record file count:" + recordDeleteCount);
        }

        int result = deleteAiCallInfos(aiCallList);
        Logger.i("deleteAsstAiCallLogByAiCallInfoList() result:" + result);
        return Math.max(result, callLogResult);
    }

    /**
     * Deletes the records from the DAO, cancels the notification whose id is each record's channel
     * id, then refreshes the unread notification once. Null entries are skipped when cancelling.
     */
    private static int deleteAiCallInfos(List aiCallList) {
        int result = DBAICallDao.ins().delete(aiCallList);
        for (Object obj : aiCallList) {
            AICallInfo aiCallInfo = (AICallInfo) obj;
            if (aiCallInfo == null) {
                continue;
            }

            //取消通知
            cancelNotification(aiCallInfo.getChannelId());
        }

        HangupNotificationHelper.updateUnReadNotification();

        return result;
    }

    /**
     * Deletes every provider row that matches one of the numbers and has ai != 0, in a single
     * call. It checks no permission itself, so callers must. A null or empty list returns 0
     * without a query.
     */
    public static int deleteContactCallLogsByNumbers(List numbers) {
        Context context = AppBootstrap.getAppContext();
        if (CollectionUtils.isEmpty(numbers)) {
            Logger.w("deleteContactAiCallLogByNumbers(): no numbers");
            return 0;
        }
        String where = buildDeleteSelection(numbers);
        Logger.i_secret("deleteContactAiCallLogByNumbers selection:" + where);
        int result = context.getContentResolver().delete(CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL,
                where, null);
        Logger.d("deleteContactAiCallLogByNumbers(): count=%d", result);
        return result;
    }

    /**
     * Counts only files that existed and were removed. A null record or null path throws inside
     * the try, is logged, and the loop moves on to the next record.
     */
    public static int deleteRecordFiles(List aiCallInfoList) {
        int count = 0;
        for (Object obj : aiCallInfoList) {
            AICallInfo aiCallInfo = (AICallInfo) obj;
            try {
                String recordingPath = aiCallInfo.getRecordingpath();
                File file = new File(recordingPath);
                if (!file.exists()) continue;
                if (file.delete()) {
                    count++;
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
        return count;
    }

    /**
     * Returns rows with ai >= 1 using the AI projection, in the provider's default order (date
     * descending). The caller must close the cursor.
     */
    private static Cursor queryAiCallLogCursor() {
        Context context = AppBootstrap.getAppContext();
        String[] queryColumns = CallLogQuery.COLUMNS_AI;
        return context.getContentResolver().query(CallLogQuery.URI, queryColumns, CallLogQuery.AI_LOG_SELECTION, null, CallLogQuery.ORDER_BY);
    }

    /**
     * Returns the first record with this call-log id that has a number or a recording path. A bare
     * record with neither is kept only as a fallback, the last one seen, so it cannot shadow a
     * full record later in the list.
     */
    private static AICallInfo findAiCallInfoByContactId(long contactId, List aiCallInfoList) {
        if (CollectionUtils.isEmpty(aiCallInfoList)) {
            return null;
        }

        AICallInfo retInfo = null;
        for (Object obj : aiCallInfoList) {
            AICallInfo aiCallInfo = (AICallInfo) obj;
            if (aiCallInfo == null) {
                continue;
            }

            if (contactId == aiCallInfo.getContactCallLogId()) {
                //避免存在空号码对象干扰，获取准确的AiCallInfo
                String comenumber = aiCallInfo.getComenumber();
                String recordingPath = aiCallInfo.getRecordingpath();
                if (comenumber == null && recordingPath == null) {
                    retInfo = aiCallInfo;
                } else {
                    return aiCallInfo;
                }
            }
        }

        return retInfo;
    }


    //根据录音文件起止时间戳 匹配到电话日志
    private static AICallInfo matchAiCallInfoByRecordTime(
            CallLogMetaData metaData,
            List aiCallList,
            SimpleDateFormat sdf
    ) {

        if (CollectionUtils.isEmpty(aiCallList)) {
            return null;
        }

        if (metaData == null) {
            return null;
        }

        Context context = AppBootstrap.getAppContext();

        String number = metaData.getNumber();
        long date = metaData.getDate();
        long duration = metaData.getDuration();

        long nextCallLogTime = SystemCallLogUtil.getNextCallLogTime(context, number, date);
        Date start = new Date(date);
        Date end;
        if (nextCallLogTime == 0) {//1min后结束
            long endTime = date + (duration * 1000) + 60 * 1000;
            end = new Date(endTime);
        } else {
            end = new Date(nextCallLogTime);
        }

        // A bound that fails to format or parse stays 0; with an end of 0, no record can fall in
        // range.
        long fileStartTimeStamp = 0;
        long fileEndTimeStamp = 0;

        try {
            String startTimeString = sdf.format(start);
            fileStartTimeStamp = Long.parseLong(startTimeString);
        } catch (Exception e) {
            Logger.printException(e);
        }

        try {
            String endTimeString = sdf.format(end);
            fileEndTimeStamp = Long.parseLong(endTimeString);
        } catch (Exception e) {
            Logger.printException(e);
        }

        AICallInfo result = null;
        for (Object obj : aiCallList) {
            AICallInfo aiCallInfo = (AICallInfo) obj;
            if (aiCallInfo == null || !TextUtils.equals(number, aiCallInfo.getComenumber())) {
                continue;
            }
            String recordingPath = "";
            try {
                recordingPath = aiCallInfo.getRecordingpath();
                if (TextUtils.isEmpty(recordingPath)) {
                    continue;
                }
                // Takes the last path segment, then its second underscore-separated field, then
                // the text before the first dot; for example, prefix_STAMP.ext yields STAMP. A
                // name without an underscore throws here and is skipped by the catch.
                String[] separatedString = recordingPath.trim().split("/");

                String targetString = separatedString[separatedString.length - 1];
                separatedString = targetString.split("_");
                targetString = separatedString[1];
                separatedString = targetString.split("\\.");
                targetString = separatedString[0];

                long fileTimeStamp = Long.parseLong(targetString);
                // Both bounds are inclusive. There is no break, so a later record in range
                // replaces an earlier one.
                if (fileStartTimeStamp <= fileTimeStamp && fileTimeStamp <= fileEndTimeStamp) {
                    result = aiCallInfo;
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
        return result;
    }

    /**
     * Collects every record whose contact call-log id equals id, in list order. Returns an empty
     * list when none match or the input is empty.
     */
    private static List filterByContactCallLogId(long id, List aiCallInfoList) {
        List list = new ArrayList<>();
        if (CollectionUtils.isEmpty(aiCallInfoList)) {
            return list;
        }

        for (Object obj : aiCallInfoList) {
            AICallInfo aiCallInfo = (AICallInfo) obj;
            if (aiCallInfo == null) {
                continue;
            }

            if (id == aiCallInfo.getContactCallLogId()) {
                list.add(aiCallInfo);
            }

        }
        return list;
    }

    /**
     * Rebuilds the full joined list, then keeps the AI records of rows whose number is exactly one
     * of the given numbers. Records not linked to any row are never returned.
     */
    public static List getAiCallInfosByNumbers(List numbers) {
        List resultList = new ArrayList<>();
        if (CollectionUtils.isEmpty(numbers)) {
            return resultList;
        }

        ArrayList aiCallLogs = getAllAiCallLogs();
        for (Object obj : aiCallLogs) {
            CallLogMetaData callLogMetaData = (CallLogMetaData) obj;
            if (!numbers.contains(callLogMetaData.getNumber())) {
                continue;
            }

            AICallInfo aiCallInfo = callLogMetaData.getAiCallInfo();
            if (aiCallInfo == null) {
                continue;
            }
            resultList.add(aiCallInfo);
        }

        return resultList;
    }

    /**
     * Reads every AI-flagged row and resolves a location text per number through the per-query
     * cache. An exception stops reading but keeps the rows already read.
     */
    private static ArrayList getContactCallLogs() {
        Context context = AppBootstrap.getAppContext();
        ArrayList result = new ArrayList<>();

        try (Cursor cursor = queryAiCallLogCursor()) {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CallLogMetaData metaData = ContactUtils.toCallLogMetaData(cursor);
                    // The country ISO value is passed as the region for the location lookup.
                    String location = metaData.getCountryIso();
                    String number = metaData.getNumber();
                    String teLocation = getCachedLocation(context, number, location);
                    metaData.setTeLocation(teLocation);
                    result.add(metaData);
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            contactLocationCache.clear();
        }
        Logger.i("getAiCallLogsFromContacts size:" + result.size());
        return result;
    }

    /**
     * Synchronized so that concurrent rebuilds cannot share the static location cache mid-query.
     * Records come from the DAO in ascending id order. Without permission, the ai column is
     * neither selected nor filtered, so rows are fetched only for the numbers seen in the records
     * and kept where a record carries their id.
     */
    public static synchronized ArrayList getAllAiCallLogs() {
        ArrayList result = new ArrayList<>();

        Logger.TimeCut timeCut = new Logger.TimeCut();

        List aiCallInfoList = DBAICallDao.ins().getAllOrderByIdASC();

        Logger.i("getAllAICallInfo size:" + aiCallInfoList.size() + "|" + timeCut.goOn());

        if (!CallLogPermission.isGranted()) {
            ArrayList callLogCursor = queryCallLogsByNumbers(collectDistinctNumbers(aiCallInfoList));
            for (Object obj : callLogCursor) {
                CallLogMetaData callLogMetaData = (CallLogMetaData) obj;
                if (callLogMetaData == null) {
                    continue;
                }
                AICallInfo aiCallInfo = findAiCallInfoByContactId(callLogMetaData.getId(), aiCallInfoList);
                if (aiCallInfo != null) {
                    callLogMetaData.setAi(1);
                    callLogMetaData.setAiCallInfo(aiCallInfo);
                    result.add(callLogMetaData);
                }
            }

            addSampleCallLog(result, aiCallInfoList);
            Logger.i("GetAiCallLogs use:" + timeCut.goOn());
            return result;
        }
        // With permission, AI-flagged rows are matched first. matchCallLogs removes matched
        // records from aiCallInfoList, so from here on it and mismatchData hold the same
        // leftovers.
        ArrayList callLogCursor = getContactCallLogs();

        ArrayList mismatchData = new ArrayList<>();
        matchCallLogs(callLogCursor, aiCallInfoList, mismatchData);

        // Leftover records are looked up among rows with ai = 0 for their numbers and attached by
        // stored call-log id, with ai set to 1 on the row object.
        ArrayList mismatchCallLogs = queryCallLogsByNumbers(collectDistinctNumbers(mismatchData));
        for (Object obj : mismatchCallLogs) {
            CallLogMetaData callLogMetaData = (CallLogMetaData) obj;
            if (callLogMetaData == null) {
                continue;
            }

            AICallInfo aiCallInfo = findAiCallInfoByContactId(callLogMetaData.getId(), aiCallInfoList);
            if (aiCallInfo != null) {
                callLogMetaData.setAi(1);
                callLogMetaData.setAiCallInfo(aiCallInfo);
                callLogCursor.add(callLogMetaData);
            }
        }

        // Because aiCallInfoList now holds only unmatched records, the sample is added only if an
        // unmatched record has type 100.
        addSampleCallLog(callLogCursor, aiCallInfoList);
        Logger.i("ProviderAiSupport&GetAiCallLogs use:" + timeCut.end());
        return callLogCursor;
    }

    /**
     * Counts entries whose linked record reports auto-pick; null entries and rows without a record
     * are skipped.
     */
    public static int countAutoPick(ArrayList callLogMetaDataList) {
        if (CollectionUtils.isEmpty(callLogMetaDataList)) {
            return 0;
        }
        int count = 0;
        for (Object obj : callLogMetaDataList) {
            CallLogMetaData callLogMetaData = (CallLogMetaData) obj;
            if (callLogMetaData == null) {
                continue;
            }

            AICallInfo aiCallInfo = callLogMetaData.getAiCallInfo();
            //没有AICAllInfo，说明不是Ai类型的通话记录
            if (aiCallInfo == null) {
                continue;
            }
            if (aiCallInfo.isAutoPick()) {
                count++;
            }
        }
        return count;
    }


    /**
     * Returns rows dated strictly after time, newest first; the ai column is read only with
     * permission. Unlike the other queries, no location text is set.
     */
    public static ArrayList getCallLogsAfter(long time) {
        Context context = AppBootstrap.getAppContext();
        String[] traceColumns;
        ArrayList result = new ArrayList<>();

        if (CallLogPermission.isGranted()) {
            traceColumns = CallLogQuery.COLUMNS_AI;
        } else {
            traceColumns = CallLogQuery.COLUMNS;
        }
        try (Cursor cursor = context.getContentResolver().query(CallLogQuery.URI, traceColumns, CallLogQuery.DATE_GREAT_SELECTION, new String[]{String.valueOf(time)}, CallLogQuery.ORDER_BY)) {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CallLogMetaData metaData = ContactUtils.toCallLogMetaData(cursor);
                    result.add(metaData);
                }
            } else {
                Logger.i("getCallLogsFromContacts is empty");
                return result;
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        Logger.i("getCallLogsFromContacts size:" + result.size());
        return result;
    }

    /**
     * A null and an empty number are each handled only once, tracked by the flags. Example:
     * ["123"] gives "(PHONE_NUMBERS_EQUAL(number,'123',0) AND firewalltype=0) AND ai!=0".
     */
    private static String buildDeleteSelection(Collection numbers) {
        if (CollectionUtils.isEmpty(numbers)) {
            return null;
        }
        final StringBuilder buffer = new StringBuilder();
        boolean numberSet = false;
        boolean hiddenSet = false;
        for (Object obj : numbers) {
            String number = (String) obj;
            if (buffer.length() != 0) {
                buffer.append(" OR ");
            }
            if (number == null && !numberSet) {
                // Another example: [null] gives "((presentation in (-1, -2, -3)) OR number is
                // null) AND ai!=0".
                appendPresentationFilter(hiddenSet, buffer);
                buffer.append(CallLog.Calls.NUMBER + " is null");
                numberSet = true;
            } else if ("".equals(number) && !hiddenSet) {
                appendPresentationFilter(numberSet, buffer);
                buffer.append(CallLog.Calls.NUMBER + "=''");
                hiddenSet = true;
            } else {
                buffer.append("PHONE_NUMBERS_EQUAL(");
                buffer.append(CallLog.Calls.NUMBER + ",");
                buffer.append(DatabaseUtils.sqlEscapeString(number));
                buffer.append(",0)");
                buffer.append(" AND ");
                buffer.append("firewalltype=0");
            }
        }
        // The outer parentheses make the ai test apply to every OR branch.
        if (buffer.length() != 0) {
            buffer.insert(0, "(");
            buffer.append(") AND ");
            buffer.append(ExtraCallLog.AI + "!=0");
        }
        return buffer.toString();
    }

    /**
     * Returns the first contact whose number equals phoneNumber exactly, or null; contacts must
     * not be null.
     */
    public static ContactInfo findContactByNumber(List contacts, String phoneNumber) {
        for (Object obj : contacts) {
            ContactInfo contactInfo = (ContactInfo) obj;
            if (contactInfo == null) {
                continue;
            }
            if (TextUtils.equals(phoneNumber, contactInfo.getPhoneNumber())) {
                return contactInfo;
            }
        }

        return null;
    }

    /**
     * With permission, only rows with ai = 0 are searched, the rows not already matched as AI
     * logs. One ? placeholder is added per non-empty number, and the numbers list is bound as the
     * arguments. selectionArgs is built only for the secret log line.
     */
    private static ArrayList queryCallLogsByNumbers(ArrayList numbers) {
        ArrayList result = new ArrayList<>();
        if (CollectionUtils.isEmpty(numbers)) {
            return result;
        }
        Context context = AppBootstrap.getAppContext();
        StringBuilder selection = new StringBuilder();
        StringBuilder selectionArgs = new StringBuilder();

        if (CallLogPermission.isGranted()) {
            selection.append(CallLogQuery.NOT_AI_LOG_SELECTION).append(" AND ");
        }
        selection.append(CallLog.Calls.NUMBER)
                .append(" IN ")
                .append(" ( ");

        for (int i = 0; i < numbers.size(); i++) {
            String number = (String) numbers.get(i);
            if (TextUtils.isEmpty(number)) {
                continue;
            }
            selection.append("?");
            if (i < numbers.size() - 1) {
                selection.append(", ");
            }

            selectionArgs.append("\"").append(number).append("\"");
            if (i < numbers.size() - 1) {
                selectionArgs.append(", ");
            }
        }
        selection.append(" ) ");

        String[] columns;

        if (CallLogPermission.isGranted()) {
            columns = CallLogQuery.COLUMNS_AI;
        } else {
            columns = CallLogQuery.COLUMNS;
        }
        Logger.i_secret("query: " + selection.toString() + " with args: " + selectionArgs.toString());

        try (Cursor cursor = context.getContentResolver().query(CallLogQuery.URI,
                columns,
                selection.toString(),
                (String[]) numbers.toArray(new String[0]),
                CallLogQuery.ORDER_BY)
        ) {
            if (cursor != null && cursor.getCount() > 0) {
                Logger.i("getContactNotCallLogsWithNumber count:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    CallLogMetaData metaData = ContactUtils.toCallLogMetaData(cursor);
                    String location = metaData.getCountryIso();
                    String number = metaData.getNumber();
                    String teLocation = getCachedLocation(context, number, location);
                    metaData.setTeLocation(teLocation);
                    result.add(metaData);
                }
            } else
                Logger.i("getContactNotCallLogsWithNumber count:0");
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            contactLocationCache.clear();
        }
        return result;
    }

    /**
     * Returns the unique non-empty numbers of the records, in no defined order.
     */
    private static ArrayList collectDistinctNumbers(List aiCallInfoList) {
        if (CollectionUtils.isEmpty(aiCallInfoList)) {
            return new ArrayList<>();
        }

        HashSet numbers = new HashSet<>();

        for (Object obj : aiCallInfoList) {
            AICallInfo aiCallInfo = (AICallInfo) obj;
            String number = aiCallInfo.getComenumber();
            if (TextUtils.isEmpty(number)) {
                continue;
            }
            numbers.add(number);
        }

        return new ArrayList<>(numbers);
    }

    /**
     * Counts as a cache hit only for non-empty text; an empty or null result is stored but looked
     * up again next time.
     */
    private static String getCachedLocation(Context context, String number, String countryIso) {
        String teLocation = (String) contactLocationCache.get(number);
        if (!TextUtils.isEmpty(teLocation)) {
            return teLocation;
        }

        teLocation = ContactUtil.getLocationText(context, number, countryIso);
        contactLocationCache.put(number, teLocation);
        return teLocation;
    }

    /**
     * Counts entries reporting unread; null entries are skipped.
     */
    public static int countUnRead(ArrayList callLogMetaDataList) {
        if (CollectionUtils.isEmpty(callLogMetaDataList)) {
            return 0;
        }

        int count = 0;
        for (Object obj : callLogMetaDataList) {
            CallLogMetaData callLogMetaData = (CallLogMetaData) obj;
            if (callLogMetaData == null) {
                continue;
            }

            if (callLogMetaData.isUnRead()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Rebuilds the full list on each call. number must not be null when any row exists, since
     * equals is called on it.
     */
    public static int countUnReadByNumber(String number) {
        ArrayList allAiCallLogs = getAllAiCallLogs();
        if (CollectionUtils.isEmpty(allAiCallLogs)) {
            return 0;
        }

        int count = 0;
        for (Object obj : allAiCallLogs) {
            CallLogMetaData callLogMetaData = (CallLogMetaData) obj;
            if (callLogMetaData == null) {
                continue;
            }
            if (callLogMetaData.isUnRead() && number.equals(callLogMetaData.getNumber())) {
                count++;
            }
        }
        return count;
    }


    /**
     * Marks the records read in the DAO, cancels each record's notification by channel id, then
     * refreshes the unread notification once. aiCallList must not be null.
     */
    public static int markReadAiLogs(List aiCallList) {
        Logger.i("markReadAiLog() size:" + aiCallList.size());
        int result = DBAICallDao.ins().markRead(aiCallList);
        for (Object obj : aiCallList) {
            AICallInfo aiCallInfo = (AICallInfo) obj;
            if (aiCallInfo == null) {
                continue;
            }
            //取消通知
            cancelNotification(aiCallInfo.getChannelId());
        }
        HangupNotificationHelper.updateUnReadNotification();
        return result;
    }

    /**
     * Loads records straight from the DAO by the unread number from AiCallState, so records not
     * yet linked to a call-log row are marked too. The notification id is cleared before marking.
     */
    public static void markReadByNotificationId() {
        Logger.i("markReadAiLogByNotificationId() ");
        AiCallState mAiCallState = AiCallState.INSTANCE;
        String comeNumber = mAiCallState.getUnreadNumber();
        List needMarkAILogs = DBAICallDao.ins().loadAICallInfoByNumber(comeNumber);
        mAiCallState.setNotificationId("");
        markReadAiLogs(needMarkAILogs);
    }

    /**
     * Goes through getAllAiCallLogs, so only records linked to a row with one of the numbers are
     * marked.
     */
    public static int markReadByNumbers(List numbers) {
        List needMarkLogs = getAiCallInfosByNumbers(numbers);
        return markReadAiLogs(needMarkLogs);
    }
}
