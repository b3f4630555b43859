/*
 * Tracks call-log row IDs around a call so that the first new row can be tagged with the current
 * AI screen mode, and reports the ringer mode when the missed-call count grows. Callers fill the
 * known and new ID lists through addKnownCallIds and addNewCallIds, and fill call entries through
 * recordCall. A call-log ContentObserver on the work handler then runs handleCallEnd followed by
 * checkForDataCollection on each change, but only after privacy consent. All of this state lives
 * in one lazily created singleton. It is discarded after a successful tag, or when the phone state
 * is "EXTRA_STATE_IDLE".
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.CallLog;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;

import aicall.state.StatsReporterHolder;

import app.AppBootstrap;
import app.cta.WorkHandler;

import java.util.ArrayList;
import java.util.List;

public class CallLogMonitor {
    /**
     * Stays null until recordCall runs. While it is null, handleCallEnd skips tagging entirely.
     */
    private ArrayList callEntries;
    /**
     * Row IDs known before the call. The first add copies the list as given; later adds skip IDs
     * already present.
     */
    private ArrayList knownCallIds;
    /**
     * Row IDs seen after the call. After known IDs are removed, the first remaining one is the row
     * that gets tagged.
     */
    private ArrayList newCallIds;
    private ContentObserver callLogObserver;
    /**
     * Written by setPhoneState. Reset to "" after tagging or after an idle-state reset.
     */
    private String phoneState;

    /**
     * The JVM creates INSTANCE when this holder class is first used, so the singleton is built
     * lazily on the first getInstance call.
     */
    private static abstract class InstanceHolder {
        private static final CallLogMonitor INSTANCE = new CallLogMonitor();

        static CallLogMonitor getInstance() {
            return INSTANCE;
        }
    }

    public static CallLogMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    private CallLogMonitor() {
        this.phoneState = "";
    }

    /**
     * The ringer mode is reported only when the missed count
     * exceeds the stored one. The stored count is never lowered, so after deletions reporting
     * resumes only above the old maximum.
     */
    private void checkForDataCollection(Context context) {
        int missedCallCount = 0;
        Logger.i("checkForDataCollection()");
        // Only the _id column of missed-type rows is fetched, because only the row count is
        // needed.
        Cursor cursor = context.getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, "(type = ?)", new String[]{Integer.toString(CallLog.Calls.MISSED_TYPE)},
                null);
        if (cursor != null) {
            // A null cursor leaves the count at 0, and 0 can never exceed a stored count, so
            // nothing is reported.
            missedCallCount = cursor.getCount();
        }
        if (missedCallCount > SettingsSp.ins().getMissedCallCount()) {
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            // The new count is stored before the ringer check, so each rise is considered once.
            // Example: stored 3, now 5, so 5 is stored and the mode is reported if silent or
            // vibrate; a later change still at 5 reports nothing.
            SettingsSp.ins().putMissedCallCount(missedCallCount);
            int ringerMode = audioManager.getRingerMode();
            // silent or vibrate
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                StatsReporterHolder.getInstance().reportRingerMode(ringerMode);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    private void handleCallEnd(Context context) {
        if (this.callEntries != null && this.knownCallIds != null) {
            SystemCallLogUtil.printCallLog(context, true);
            ArrayList arrayList2 = this.newCallIds;
            // The lists hold distinct IDs, so when newCallIds is larger, at least one ID survives
            // removeAll and get(0) is present. Example: known [10, 11] and new [10, 11, 12] leave
            // [12], and row 12 gets the screen-mode tag.
            if (arrayList2 != null && arrayList2.size() > this.knownCallIds.size()) {
                this.newCallIds.removeAll(this.knownCallIds);
                int ai_tag = AiCallState.INSTANCE.getScreenMode();
                SystemCallLogUtil._setAiTag(context, (Long) this.newCallIds.get(0), ai_tag);
                this.callEntries.clear();
                this.newCallIds.clear();
                this.knownCallIds.clear();
                this.callEntries = null;
                this.newCallIds = null;
                this.knownCallIds = null;
                // Clearing phoneState here means the idle check below does not fire again for this
                // call.
                this.phoneState = "";
            }
        }
        // Once idle is reported, lists that were never used for tagging are dropped. This lets a
        // call that produced no new row start fresh.
        if (TextUtils.equals(this.phoneState, "EXTRA_STATE_IDLE")) {
            reset();
            this.phoneState = "";
        }
    }

    public void reset() {
        this.callEntries = null;
        this.newCallIds = null;
        this.knownCallIds = null;
    }

    public void registerCallLogObserver(final Context context) {
        Logger.i("getAddressBook()");
        if (this.callLogObserver == null) {
            // Changes are handled on the work handler's thread. The context captured here is the
            // one from the first registration.
            this.callLogObserver = new ContentObserver(WorkHandler.getWorkHandler()) {
                @Override
                public boolean deliverSelfNotifications() {
                    return true;
                }

                @Override
                public void onChange(boolean z) {
                    super.onChange(z);
                    // Without privacy consent, neither tagging nor the missed-call check runs.
                    if (!SettingsSp.ins().getPrivacy(false)) {
                        Logger.w("user not agree Privacy!!!");
                        return;
                    }
                    // Tagging runs before the missed-call count check on every change.
                    handleCallEnd(context);
                    checkForDataCollection(context);
                }
            };
            // The observer field is already set when registration runs. If registration throws,
            // later calls do not retry.
            try {
                // Passing true also delivers changes to URIs under the call-log URI.
                context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, this.callLogObserver);
            } catch (Exception e) {
                Logger.w("AITagUtil", e.getMessage());
            }
        }
    }

    /**
     * Returns the live list, or null before any add or after a reset.
     */
    public List getKnownCallIds() {
        return this.knownCallIds;
    }

    /**
     * Returns without recording when TelephonyUtil reports the call idle with no AI. The first
     * call creates the list with a single entry.
     */
    public void recordCall(int i) {
        String phoneNumber = AiCallState.INSTANCE.getPhoneNumber();
        if (TelephonyUtil.isCallIdleAndNoAi(AppBootstrap.getAppContext())) {
            return;
        }
        if (this.callEntries == null) {
            this.callEntries = new ArrayList();
            CallEntry callEntry = new CallEntry();
            callEntry.setPhoneNumber(phoneNumber);
            callEntry.setCallType(i);
            this.callEntries.add(callEntry);
            return;
        }
        for (int i2 = 0; i2 < this.callEntries.size(); i2++) {
            // An entry with the current number and type is appended for each existing entry that
            // differs from them in both number and type. Appended entries carry the current
            // number, so they do not match this test later in the same loop.
            if (!((CallEntry) this.callEntries.get(i2)).getPhoneNumber().equals(phoneNumber) && ((CallEntry) this.callEntries.get(i2)).getCallType() != i) {
                CallEntry callEntry2 = new CallEntry();
                callEntry2.setPhoneNumber(phoneNumber);
                callEntry2.setCallType(i);
                this.callEntries.add(callEntry2);
            }
        }
    }

    public void setPhoneState(String str) {
        this.phoneState = str;
    }

    /**
     * Elements must be Long; later adds cast them.
     */
    public void addKnownCallIds(List list) {
        if (this.knownCallIds == null) {
            ArrayList arrayList = new ArrayList();
            this.knownCallIds = arrayList;
            arrayList.addAll(list);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!this.knownCallIds.contains(list.get(i))) {
                this.knownCallIds.add((Long) list.get(i));
            }
        }
    }

    public void addNewCallIds(List list) {
        if (this.newCallIds == null) {
            ArrayList arrayList = new ArrayList();
            this.newCallIds = arrayList;
            arrayList.addAll(list);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!this.newCallIds.contains(list.get(i))) {
                this.newCallIds.add((Long) list.get(i));
            }
        }
    }

    /**
     * Pairs a phone number with the call type passed to recordCall.
     */
    private static class CallEntry {
        int callType;
        String phoneNumber;

        private CallEntry() {
        }

        private int getCallType() {
            return this.callType;
        }

        private void setCallType(int i) {
            this.callType = i;
        }

        public String getPhoneNumber() {
            return this.phoneNumber;
        }

        public void setPhoneNumber(String str) {
            this.phoneNumber = str;
        }
    }
}
