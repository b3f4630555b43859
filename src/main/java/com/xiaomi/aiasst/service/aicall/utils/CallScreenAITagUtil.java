/*
 * Collects tags and call-log ids during a call, and when the system call log changes it tags the
 * first pending id that callIds does not contain. It also reports the ringer mode whenever the
 * missed-call count grows. One shared instance comes from getInstance. recordTag, addCallIds,
 * addPendingIds and setPhoneState fill its state. registerCallLogObserver installs an observer
 * whose onChange, skipped without privacy consent, runs handleCallLogChange and then
 * checkMissedCalls. The lists are created lazily and are nulled by reset or after a tag is
 * applied.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.CallLog;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AppHolder;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;

import handler.HandlerUtil;
import stats.StatsTracker;

import java.util.ArrayList;

public class CallScreenAITagUtil {
    /**
     * handleCallLogChange does anything only while both this list and callIds are non-null.
     */
    private ArrayList<TagRecord> tagRecords;
    private ArrayList<Long> callIds;
    /**
     * When this list holds more ids than callIds, its extra ids are taken as the new call-log
     * entries to tag.
     */
    private ArrayList<Long> pendingCallIds;
    private boolean collecting = false;
    /**
     * Checked against "EXTRA_STATE_IDLE" on each call-log change; an empty string means nothing is
     * pending.
     */
    private String phoneState = "";

    private ContentObserver callLogObserver;

    @Keep
    public static class SimpleCallLogInfo {
        private boolean isAi;
        private int type;

        public boolean isAi() {
            return isAi;
        }

        public SimpleCallLogInfo(boolean isAi, int type) {
            this.isAi = isAi;
            this.type = type;
        }

        public boolean isIncoming() {
            return this.type == CallLog.Calls.INCOMING_TYPE;
        }

        public boolean isMissed() {
            return this.type == CallLog.Calls.MISSED_TYPE;
        }

        public boolean isRejected() {
            return this.type == CallLog.Calls.REJECTED_TYPE;
        }
    }

    private static class TagRecord {
        String key;
        int value;

        private int getValue() {
            return value;
        }

        private void setValue(int value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * The holder class loads on the first getInstance call, so INSTANCE is created once and only
     * when first needed.
     */
    private final static class SingletonHolder {
        private static final CallScreenAITagUtil INSTANCE = new CallScreenAITagUtil();
    }

    public static CallScreenAITagUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the live list, not a copy. It is null before addCallIds and after reset.
     */
    public ArrayList<Long> getCallIds() {
        return callIds;
    }

    private void checkMissedCalls(Context context) {
        Logger.i("checkForDataCollection()");
        //Check the number of missed calls
        Cursor c = context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls._ID},
                "(" + CallLog.Calls.TYPE + " = ?)",
                new String[]{Integer.toString(CallLog.Calls.MISSED_TYPE)}, null);
        // A null cursor counts as zero missed calls, so nothing is reported.
        int currentMissedCount = c != null ? c.getCount() : 0;
        int cachedMissedCount = SettingsSp.ins().getMissedCallCount();
        // Only growth triggers a report. For example, cached 3 and current 5 stores 5 and checks
        // the ringer. If deletions drop the count to 2, nothing is stored, so no report comes
        // until the count passes 3 again.
        if (currentMissedCount > cachedMissedCount) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            SettingsSp.ins().putMissedCallCount(currentMissedCount);
            int ringMode = audioManager.getRingerMode();
            // 0 and 1 are AudioManager's silent and vibrate modes, so calls missed in normal ring
            // mode are not reported.
            if (ringMode == 0 || ringMode == 1) {
                StatsTracker.getInstance().reportMissedCallRingerMode(ringMode);
            }
        }
        if (c != null) {
            c.close();
        }
    }

    private void handleCallLogChange(Context context) {
        if (tagRecords != null && callIds != null) {
            SystemCallLogUtil.refreshCallLogs(context, true);
            // For example, callIds [10, 11] and pending [10, 11, 12] gives size 3 > 2. removeAll
            // leaves [12], which is tagged. With equal or smaller sizes, the state is kept for the
            // next change.
            if (pendingCallIds != null && pendingCallIds.size() > callIds.size()) {
                pendingCallIds.removeAll(callIds);
                SystemCallLogUtil.tagCallLog(context, pendingCallIds.get(0));
                // After tagging, every list is cleared and dropped and phoneState is emptied, so
                // the idle check below does nothing this time.
                collecting = false;
                tagRecords.clear();
                pendingCallIds.clear();
                callIds.clear();
                tagRecords = null;
                pendingCallIds = null;
                callIds = null;
                phoneState = "";
            }
        }

        // This runs after the tagging check, so a change that arrives during idle can still tag
        // before the state is reset.
        if (TextUtils.equals(phoneState, "EXTRA_STATE_IDLE")) {
            reset();
            phoneState = "";
        }
    }


    /**
     * phoneState is left as it is; handleCallLogChange clears it separately.
     */
    public void reset() {
        this.tagRecords = null;
        this.pendingCallIds = null;
        this.callIds = null;
        collecting = false;
    }

    public void registerCallLogObserver(Context context) {
        Logger.i("getAddressBook()");
        // Registers only once per instance; later calls do nothing, whatever context they pass.
        if (callLogObserver == null) {
            // register call log content observer
            callLogObserver = new ContentObserver(HandlerUtil.getHandler()) {
                @Override
                public boolean deliverSelfNotifications() {
                    // Self-change notifications also reach onChange.
                    return true;
                }

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // Consent is checked on every change, so nothing is processed until the user
                    // agrees.
                    if (!SettingsSp.ins().getPrivacy(false)) {
                        Logger.w("user not agree Privacy!!!");
                        return;
                    }
                    handleCallLogChange(context);
                    checkMissedCalls(context);
                }
            };
            // Descendant notifications are on, so changes to individual call rows under the calls
            // URI are observed too.
            context.getContentResolver().registerContentObserver(
                    CallLog.Calls.CONTENT_URI,
                    true,
                    callLogObserver);
        }
    }

    public void recordTag(int tag) {
        String key = com.xiaomi.aiasst.service.aicall.model.CallInfoModel.INSTANCE.getCallKey();
        // The key is read before this check, but nothing is recorded while telephony is
        // unavailable.
        if (TelephonyUtil.isUnavailable(AppHolder.getContext())) {
            return;
        }

        if (this.tagRecords == null) {
            this.tagRecords = new ArrayList<>();
            TagRecord tagRecord = new TagRecord();
            tagRecord.setKey(key);
            tagRecord.setValue(tag);
            this.tagRecords.add(tagRecord);
        } else {
            // A record is appended for each existing record whose key and tag both differ.
            // Appended records are visited too, because size is re-read on each pass. A match on
            // key or tag alone adds nothing for that record.
            for (int i = 0; i < tagRecords.size(); i++) {
                if (!tagRecords.get(i).getKey().equals(key) &&
                        tagRecords.get(i).getValue() != tag) {
                    TagRecord tagRecord = new TagRecord();
                    tagRecord.setKey(key);
                    tagRecord.setValue(tag);
                    this.tagRecords.add(tagRecord);
                }
            }
        }
    }

    /**
     * The first call copies ids as given, duplicates included. Later calls append only ids that
     * are not already present.
     */
    public void addCallIds(ArrayList<Long> ids) {
        if (this.callIds == null) {
            this.callIds = new ArrayList<>();
            this.callIds.addAll(ids);
        } else {
            for (int i = 0; i < ids.size(); i++) {
                if (!this.callIds.contains(ids.get(i))) {
                    this.callIds.add(ids.get(i));
                }
            }
        }
    }

    /**
     * Pending ids merge the same way as addCallIds; handleCallLogChange compares their count with
     * callIds.
     */
    public void addPendingIds(ArrayList<Long> pendingIds) {
        if (this.pendingCallIds == null) {
            this.pendingCallIds = new ArrayList<>();
            this.pendingCallIds.addAll(pendingIds);
        } else {
            for (int i = 0; i < pendingIds.size(); i++) {
                if (!this.pendingCallIds.contains(pendingIds.get(i))) {
                    this.pendingCallIds.add(pendingIds.get(i));
                }
            }
        }
    }

    /**
     * The value is only acted on when the next call-log change arrives.
     */
    public void setPhoneState(String phoneState) {
        this.phoneState = phoneState;
    }

    private CallScreenAITagUtil() {
    }
}
