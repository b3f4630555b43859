/*
 * Loads one call's details from an intent, hands a header bean to a callback, then finds the
 * call's recording and related record files and reports them to a CallLogListener. load() fills
 * the call fields from sample data, a notification's AI call row, or JSON metadata, derives a time
 * window from the call date, and calls loadRecording. loadRecording matches that window against AI
 * call log items by the time in their recording file names, and falls back to record files tagged
 * as AI call recordings. notifyListData then reports the matched item's list data. The fields are
 * state written by load and read by the later steps, so calls must follow that order.
 */
package app.calldetail;

import app.AppBootstrap;
import app.ResourceIds;
import app.cta.CollectionUtils;
import app.cta.JsonParser;
import app.recording.Mp3Recorder;

import executor.BackgroundExecutor;

import sample.SampleCallLogs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.mvp.CallDetailBeans;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.CallDetailBean;
import com.xiaomi.aiasst.service.aicall.model.CallLogItem;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.utils.CallRecordFinder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CallDetailPresenter {
    /**
     * Taken from the app-wide context when the presenter is built; used for the date format string
     * and the next call log lookup.
     */
    Context context = AppBootstrap.getAppContext();
    private long date;
    private long itemId;
    private final CallLogListener listener;
    private boolean isSample;
    private int callType;
    private String source;
    private int callLogId;
    private int simId;
    private int slotId;
    private int bindSlotId;
    private String phoneNumber;
    private String location;
    private int duration;
    private int position;
    /**
     * Set by loadRecording from the matched item or a tagged record file; stays null when neither
     * is found, and notifyListData reads it to decide whether to call onStart.
     */
    private String recordingPath;

    public CallDetailPresenter(CallDetailIntentHelper listener) {
        this.listener = listener;
    }

    /**
     * Calls onStart when there is either a matched item or a recording path. Without list data it
     * reports an empty list, the end of loading and the leftover records; with list data it
     * reports the list and whether any entry is flagged.
     */
    private void notifyListData(CallLogItem findLogItem, List findCallRecords) {
        ArrayList mListData = null;
        if (findLogItem != null) {
            mListData = (ArrayList)findLogItem.getListData();
            listener.onStart();
        } else if (!TextUtils.isEmpty(recordingPath)) {
            listener.onStart();
        }

        if (mListData == null) {
            this.listener.onListLoaded(this.itemId, null, false);
            this.listener.onLoadingDone();
            this.listener.onRecordsLoaded(findCallRecords);
        } else {
            // Becomes true as soon as one entry has flag 1, 2 or 6, and the loop stops at the
            // first such entry.
            boolean hasFlagged = false;
            for (int i = 0; i < mListData.size(); i++) {
                ListData data = (ListData) mListData.get(i);
                int flag = data.getFlag();
                if (flag == 2 || flag == 1 || flag == 6) {
                    hasFlagged = true;
                    break;
                }
            }
            this.listener.onListLoaded(this.itemId, mListData, hasFlagged);
        }
    }

    /**
     * Returns the sample AI call in sample mode; otherwise the log item for this number whose
     * recording time falls within startTime to endTime, inclusive.
     */
    private CallLogItem findMatchingItem(String contactName, long startTime, long endTime, List callRecords) {
        CallLogItem findLogItem = null;
        if (this.isSample) {
            findLogItem = new CallLogItem(SampleCallLogs.getSampleAiCall());
        } else {
            ArrayList callLogItems = loadCallLogItems(contactName);
            try {
                Iterator itemIterator = callLogItems.iterator();
                while (true) {
                    if (!itemIterator.hasNext()) {
                        break;
                    }
                    CallLogItem callLogItem = (CallLogItem) itemIterator.next();
                    // This local shadows the field of the same name; the field is only set later,
                    // by loadRecording.
                    String recordingPath = callLogItem.getRecordingpath();

                    if (TextUtils.isEmpty(recordingPath)) {
                        continue;
                    }

                    // The recording file name holds its start time between the first "_" and the extension.
                    String[] pathSegments = recordingPath.trim().split("/");
                    String[] fileNameSegments = pathSegments[pathSegments.length - 1].split("_");
                    String[] recordingNameSegments = fileNameSegments[1].split("\\.");
                    // Example: a path ending in name_123.mp3 splits into name and 123.mp3, then
                    // into 123, giving 123; the bounds passed from load are yyyyMMddHHmmss values
                    // and the comparison is plain numeric.
                    long recordingTime = Long.parseLong(recordingNameSegments[0]);
                    // The loop does not stop on a match, so the last matching item in iteration
                    // order wins; its path is taken out of callRecords so it is not reported again
                    // as a separate record.
                    if (startTime <= recordingTime && recordingTime <= endTime) {
                        findLogItem = callLogItem;
                        callRecords.remove(callLogItem.getRecordingpath());
                    }
                }
            } catch (Exception e) {
                // A name without "_" or with a non-numeric time throws inside the loop; the
                // exception ends the whole scan and keeps any match found so far.
                Logger.printException(e);
            }
        }
        return findLogItem;
    }

    /**
     * Wraps each AI call row for the number in a CallLogItem, in reverse of the order the DAO
     * returns them.
     */
    private ArrayList loadCallLogItems(String contactName) {
        ArrayList callLogItems = new ArrayList<>();
        List<AICallInfo> aiCallInfos = DBAICallDao.ins().loadAICallInfoByNumber(contactName);
        for (int i = aiCallInfos.size() - 1; i > -1; i--) {
            CallLogItem callLogItem = new CallLogItem(aiCallInfos.get(i));
            callLogItems.add(callLogItem);
        }
        return callLogItems;
    }

    /**
     * Uses only the first AI call row tied to the call log id; with no rows, setFlagged is not
     * called.
     */
    private void notifyAiCallType(int callId) {
        List<AICallInfo> aiCall = DBAICallDao.ins().getAICallListByContactCallLogId(callId);
        if (!CollectionUtils.isEmpty(aiCall)) {
            int aiCallType = aiCall.get(0).getAiCallType();
            this.listener.setFlagged(AiCallLogManager.isAiCallType(aiCallType));
        }
    }

    /**
     * Passes every AI call row tied to the call log id to AiCallLogManager.markReadAiLogs; returns
     * early when there are none.
     */
    private static void removeAiCallLogs(int callId) {
        List<AICallInfo> aiCalls = DBAICallDao.ins().getAICallListByContactCallLogId(callId);
        if (CollectionUtils.isEmpty(aiCalls)) {
            return;
        }
        AiCallLogManager.markReadAiLogs(aiCalls);
    }

    private void removeAiCallLogsAsync(int callId) {
        // Runs the database work on BackgroundExecutor, so load() does not wait for it and may
        // carry on before it finishes.
        BackgroundExecutor.execute(() -> removeAiCallLogs(callId));
    }

    /**
     * start and end are yyyyMMddHHmmss values, not epoch milliseconds.
     */
    private void loadRecording(String phoneNumber, long start, long end) {
        List callRecords = CallRecordFinder.findCallRecords(phoneNumber, start, end);
        CallLogItem findLogItem = this.findMatchingItem(phoneNumber, start, end, callRecords);
        if (findLogItem != null) {
            this.recordingPath = findLogItem.getRecordingpath();
            this.itemId = findLogItem.getId();
        } else {
            // Without a matched item, record files whose MP3 tag reads AICall become the
            // recording; if several carry the tag, the last one checked is kept, and each is taken
            // out of callRecords.
            for (int i = 0; i < callRecords.size(); i++) {
                String tag = Mp3Recorder.readRecordTag(new File((String) callRecords.get(i)));
                if ("AICall".equals(tag)) {
                    this.recordingPath = (String) callRecords.get(i);
                    callRecords.remove(this.recordingPath);
                }
            }
        }
        // These two reports are independent: a tagged file found in the fallback avoids
        // onRecordingMissing but still leads to onNoRecords.
        if (TextUtils.isEmpty(this.recordingPath)) {
            this.listener.onRecordingMissing();
        }
        if (findLogItem == null) {
            this.listener.onNoRecords();
        }
        notifyListData(findLogItem, callRecords);
        this.listener.onRecordsLoaded(callRecords);
    }

    public String getRecordingPath() {
        return recordingPath;
    }

    /**
     * Must run before getRecordingPath returns a path; the callback receives the header bean
     * before the record search starts, so it does not wait for that search.
     */
    public void load(Intent intent, CallDetailCallback callback) {
        // Both stay -1 when no AI call row or call detail bean is found.
        int aiCallType = -1;
        int id = -1;
        this.isSample = intent.getBooleanExtra("is_sample", false);
        if (this.isSample) {
            this.phoneNumber = SampleCallLogs.getSampleAiCall().getComenumber();
            this.date = SampleCallLogs.getSampleCallLog().getDate();
            this.duration = (int) SampleCallLogs.getSampleCallLog().getDuration();
            this.callType = SampleCallLogs.getSampleCallLog().getType();
        } else {
            this.position = intent.getIntExtra("POSITION", -1);
            String callLogMetaData = intent.getStringExtra("callLogMetaData");
            this.slotId = intent.getIntExtra("slotId", -1);
            this.bindSlotId = intent.getIntExtra("bindSlotId", -1);
            this.source = intent.getStringExtra("source");
            int notificationId = intent.getIntExtra("notificationId", -1);

            CallDetailBean beans = null;
            // A notification id takes precedence over callLogMetaData: the id finds the AI call
            // row, whose contact call log id then finds the system call log entry.
            if (notificationId != -1) {
                AICallInfo info = DBAICallDao.ins().loadAICallInfoByChannelId(notificationId);
                if (info != null) {
                    int logId = info.getContactCallLogId();
                    beans = SystemCallLogUtil.findCallDetailBean(AppBootstrap.getAppContext(), logId);
                    id = logId;
                }
            } else {
                beans = JsonParser.fromJson(callLogMetaData, CallDetailBean.class);
            }
            // When neither source yields a bean, the call fields keep their earlier values, so
            // phoneNumber and date may still be unset when the window is computed below.
            if (beans != null) {
                AICallInfo aiCallInfo = DBAICallDao.ins().getAICallByContactCallLogId(beans.getId());
                if (aiCallInfo != null) {
                    aiCallType = aiCallInfo.getAiCallType();
                }
                this.callLogId = beans.getId();
                this.simId = beans.getSimId();
                this.phoneNumber = beans.getNumber();
                this.location = beans.getGeocodedLocation();
                this.date = beans.getDate();
                this.duration = beans.getDuration();
                this.callType = beans.getType();
                id = beans.getId();
            }
        }
        // The window ends at the next call log for the same number, or, when that lookup returns
        // 0, one minute after the call ends; e.g. a 30 s call gives date + 30000 + 60000 = date +
        // 90000 ms.
        long nextCallLogTime = SystemCallLogUtil.getNextCallLogTime(this.context, this.phoneNumber, this.date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(context.getString(ResourceIds.detailDateFormat));
        Date startDate = new Date(this.date);
        Date endDate;
        if (nextCallLogTime == 0L) {
            endDate = new Date(this.date + this.duration * 1000L + 60 * 1000L);
        } else {
            endDate = new Date(nextCallLogTime);
        }

        // Both bounds become yyyyMMddHHmmss strings that are parsed to longs below, the same
        // numeric form as the times read from recording file names.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String formattedStart = formatter.format(startDate);
        String formattedEnd = formatter.format(endDate);
        String title = simpleDateFormat.format(startDate);
        // Both calls read callLogId, which only the non-sample branch assigns in this method.
        removeAiCallLogsAsync(this.callLogId);
        notifyAiCallType(this.callLogId);
        CallDetailBeans detailBeans = new CallDetailBeans();
        detailBeans.setId(id);
        detailBeans.setPhoneNumber(this.phoneNumber);
        detailBeans.setDuration(this.duration);
        detailBeans.setGeocodedLocation(this.location);
        detailBeans.setPhoneCallType(this.callType);
        detailBeans.setSimId(this.simId);
        detailBeans.setTitle(title);
        detailBeans.setSlotId(this.slotId);
        detailBeans.setBindSlotId(this.bindSlotId);
        detailBeans.setAiCallType(aiCallType);
        callback.onDetailsReady(this.isSample, this.position, this.source, detailBeans);
        this.loadRecording(this.phoneNumber, Long.parseLong(formattedStart), Long.parseLong(formattedEnd));
    }
}
