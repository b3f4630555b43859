/*
 * Exercises the record database DBAICallDao, the ai tag SystemCallLogUtil writes into system
 * call-log rows, AiCallLogManager's pairing of those rows with records, CallLogActions and
 * CallLogMonitor's observer. Tests insert rows through callLogRow and records through record, then
 * read the ai, type and new columns back with aiTypeNew. setUp clears records, runs io work
 * inline, turns any Rx error into a test failure, grants call-log access, turns consent on and
 * sets 10086 as the current number.
 */
package com.xiaomi.aiasst.service.aicall.callrecordsdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import app.cta.WorkHandler;

import calllog.action.CallLogActions;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.utils.CallLogMonitor;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Record DB, call-log AI tags, merged AI call log, call-log actions, call-log observer. */
@RunWith(RobolectricTestRunner.class)
public class AiCallRecordDbTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StaticState.restart(app);
        DBAICallDao.ins().delete(DBAICallDao.ins().loadAllAICallInfo());
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Any error handed to RxJava's global handler is rethrown as an AssertionError, failing
        // the test instead of only being logged.
        RxJavaPlugins.setErrorHandler(e -> { throw new AssertionError(e); });
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        SettingsSp.ins().putPrivacy(true);
        // Every row and record in these tests uses this same number 10086.
        AiCallState.INSTANCE.setPhoneNumber("10086");
    }

    @After
    public void tearDown() {
        DBAICallDao.ins().delete(DBAICallDao.ins().loadAllAICallInfo());
        RxJavaPlugins.reset();
    }

    /**
     * Inserts an unread incoming 10086 row and returns its id, parsed from the last segment of the
     * returned URI; aiTypeNew finds the row by date, so dates must differ within a test.
     */
    private long callLogRow(long date, int ai) {
        ContentValues row = new ContentValues();
        row.put("number", "10086");
        row.put("date", date);
        row.put("type", CallLog.Calls.INCOMING_TYPE);
        row.put("ai", ai);
        row.put("is_read", 0);
        return Long.parseLong(app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row).getLastPathSegment());
    }

    /** Contacts and telecom declare the vendor AI in-call UI (InCallLauncher.supportsXiaoaiInCallUi). */
    public static void declareAiInCallUi(Application app) {
        // Installs two packages, each with its meta-data flag set to 1; public and static so other
        // test classes can declare the same setup.
        for (String[] pkg : new String[][]{{"com.android.contacts", "android.supports_xiaoai_incallui"},
                {"com.android.server.telecom", "android.telecom.supports_xiaoai_incallui"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg[0];
            info.applicationInfo.metaData = new Bundle();
            info.applicationInfo.metaData.putInt(pkg[1], 1);
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /**
     * Builds a 10086 record with channel id 5, keywords a and b and an empty transcript;
     * contactCallLogId is the call-log row id it pairs with.
     */
    private static AICallInfo record(int contactCallLogId) {
        return new AICallInfo(null, "10086", null, null, "1000", "10", null, 5, 1, contactCallLogId, 101, null, null,
                Arrays.asList("a", "b"), new ArrayList<>());
    }

    /**
     * Returns ai, type and new of the row with that date; it assumes the row exists, since getInt
     * fails on an empty cursor.
     */
    private int[] aiTypeNew(long date) {
        try (Cursor cursor = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"ai", "type", "new"},
                "date = ?", new String[]{String.valueOf(date)}, null)) {
            cursor.moveToFirst();
            return new int[]{cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)};
        }
    }

    @Test
    public void insertsLoadsNotifiesAndDeletesARecord() {
        DBAICallDao dao = DBAICallDao.ins();
        // A one-element array lets the lambda count calls.
        int[] changes = {0};
        DBAICallDao.DataChangeListener listener = () -> changes[0]++;
        DBAICallDao.addDataChangeListener(listener);

        assertTrue(dao.insertAICallInfo(record(7)) > 0);
        List<AICallInfo> rows = dao.loadAICallInfoByNumber("10086");
        assertEquals(Arrays.asList("a", "b"), rows.get(0).getKeywords());
        assertEquals(5, dao.loadAICallInfoByChannelId(5).getChannelId());
        // One insert gives exactly one change notification; the delete comes after this check.
        assertEquals(1, changes[0]);

        // The delete receives a new list copy rather than the loaded one.
        dao.delete(new ArrayList<>(rows));
        assertTrue(dao.isEmpty());
        DBAICallDao.removeDataChangeListener(listener);
    }

    @Test
    public void aRecordWithoutTranscriptReadsBackWithAnEmptyTranscript() {
        DBAICallDao.ins().insertAICallInfo(record(7));
        // as on a later start: the row is read from the database, not from this session's cache
        ((AbstractDao<?, ?>) ReflectionHelpers.getField(DBAICallDao.ins(), "aiCallInfoDao")).detachAll();
        assertTrue(DBAICallDao.ins().loadAICallInfoByNumber("10086").get(0).getListData().isEmpty());
    }

    @Test
    public void tagsTheCallLogRowOfTheCurrentCallAsMissedWithTheVendorInCallUi() {
        declareAiInCallUi(app);
        callLogRow(1000L, 1);

        // Only with the in-call UI declared does the requested tag 2 reach the row, which also
        // turns missed and new; clearAllAiTag then reports 0 rows cleared.
        assertEquals(1, SystemCallLogUtil._setAiTag(app, 1000L, 2));
        assertTrue(Arrays.equals(new int[]{2, CallLog.Calls.MISSED_TYPE, 1}, aiTypeNew(1000L)));
        assertEquals(0, SystemCallLogUtil.clearAllAiTag(app));
    }

    @Test
    public void writesTagOneWithoutTheVendorInCallUiAndClearsIt() {
        callLogRow(1000L, 0);
        // Without the declaration the same call writes ai 1 and leaves the row incoming and not
        // new, and clearAllAiTag then clears it.
        assertEquals(1, SystemCallLogUtil._setAiTag(app, 1000L, 2));
        assertTrue(Arrays.equals(new int[]{1, CallLog.Calls.INCOMING_TYPE, 0}, aiTypeNew(1000L)));

        assertEquals(1, SystemCallLogUtil.clearAllAiTag(app));
        assertEquals(0, aiTypeNew(1000L)[0]);
        // With consent off, _setAiTag reports that it tagged no row.
        SettingsSp.ins().putPrivacy(false);
        assertEquals(0, SystemCallLogUtil._setAiTag(app, 1000L, 2));
    }

    @Test
    public void pairsCallLogRowsWithRecordsThenDeletesAndMarksRead() {
        // Only the ai 1 row has a paired record, so the ordinary ai 0 row at 2000 stays out of the
        // AI call log and the list has one entry.
        long id = callLogRow(1000L, 1);
        callLogRow(2000L, 0);
        DBAICallDao.ins().insertAICallInfo(record((int) id));

        ArrayList<CallLogMetaData> logs = AiCallLogManager.getAllAiCallLogs();
        assertEquals(1, logs.size());
        CallLogMetaData paired = logs.get(0);
        assertEquals(id, paired.getId());
        assertNotNull(paired.getAiCallInfo());
        // Type 300 also counts as an AI call type.
        assertTrue(AiCallLogManager.isAiCallType(300));

        List<Object> seen = new ArrayList<>();
        // CallLogActions reports through this callback; seen collects every callback object.
        CallLogActions actions = new CallLogActions(seen::add);
        actions.markCallLogRead(logs, 0);
        assertFalse(paired.getAiCallInfo().isUnRead());
        assertFalse(DBAICallDao.ins().loadAICallInfoByNumber("10086").get(0).isUnRead());

        actions.deleteCallLog(logs, 0, true);
        assertTrue(logs.isEmpty());
        // By this point markCallLogRead and deleteCallLog have called back twice in total.
        assertEquals(2, seen.size());
        assertTrue(DBAICallDao.ins().isEmpty());
        assertTrue(AiCallLogManager.getAllAiCallLogs().isEmpty());
        assertEquals(0, aiTypeNew(2000L)[0]);
    }

    @Test
    public void deletingTheAiCallsOfTwoNumbersKeepsTheirOrdinaryCalls() {
        long id = callLogRow(1000L, 1);
        callLogRow(2000L, 0);
        DBAICallDao.ins().insertAICallInfo(record((int) id));

        // 10010 has no rows; removing the AI calls of both numbers leaves no AI call log and does
        // not tag the ordinary row.
        AiCallLogManager.deleteAiCallLogsByNumbers(Arrays.asList("10086", "10010"), false);
        assertTrue(AiCallLogManager.getAllAiCallLogs().isEmpty());
        assertEquals(0, aiTypeNew(2000L)[0]);
    }

    @Test
    public void observerTagsTheNewRowOfTheCallOnlyWithConsent() {
        CallLogMonitor monitor = CallLogMonitor.getInstance();
        // The monitor is a singleton, so it is reset before it records this call.
        monitor.reset();
        callLogRow(1000L, 0);
        SystemCallLogUtil.printCallLog(app, false);
        // The call is off hook and recorded before the observer is registered, so the row added
        // next belongs to that call.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        monitor.recordCall(1);
        monitor.registerCallLogObserver(app);
        // Consent is off before the new row appears, so the first change must leave it untagged.
        SettingsSp.ins().putPrivacy(false);
        callLogRow(2000L, 0);

        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        // The observer's work runs on the work handler's looper; idling it makes the result
        // visible to the check that follows.
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        assertEquals(0, aiTypeNew(2000L)[0]);

        SettingsSp.ins().putPrivacy(true);
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        // After consent returns, the same change tags the newest row with 1 and leaves the older
        // row at 1000 untouched.
        assertEquals(1, aiTypeNew(2000L)[0]);
        assertEquals(0, aiTypeNew(1000L)[0]);
    }
}
