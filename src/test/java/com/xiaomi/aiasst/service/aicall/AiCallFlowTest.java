/*
 * Drives one incoming call from ringing to hang-up inside Robolectric. ring puts telephony and
 * telecom into a ringing state for 10086, fakes the microphone and counts bytes written to any
 * AudioTrack. Each test then calls answerWithTheAssistant, which starts and wires the answer and
 * call-screen services by hand and waits for the engine. callerSays and callEndsOnThePhone act on
 * that running call. State is shared through singletons (ProcessManage, AiCallStateHolder,
 * CallStateTracker, DBAICallDao, CallRecorder), so tearDown stops the recorder and waits out the
 * engine's teardown before the next test. speakingSince links callerSays to the fake recorder:
 * setting it opens a two-second window of loud samples.
 */
package com.xiaomi.aiasst.service.aicall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CallLog;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telecom.VideoCallImpl;
import android.telecom.VideoProfile;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.cta.WorkHandler;

import com.android.internal.telecom.IVideoCallback;
import com.android.internal.telecom.IVideoProvider;

import com.xiaomi.ai.android.core.FakeCloud;
import com.xiaomi.aiassistant.common.util.sp.CallSettingsHelper;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.CallScreenActivity;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.AiCallRecordDbTest;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiCallService;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.notification.HangupNotificationHelper;
import com.xiaomi.aiasst.service.aicall.receiver.UseAiCallReceiver;
import com.xiaomi.aiasst.service.aicall.recorder.CallRecorder;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The whole answer: telecom rings, InCallUI's use_ai_call → AI answer → off-hook → call-screen service → float window or
 * call screen → turns → hang-up → saved, tagged, notified. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LenientAudioShadow.class)
public class AiCallFlowTest {
    /** When the caller starts speaking: the call recorder's stereo stream then carries two seconds of a loud tone. */
    private final AtomicLong speakingSince = new AtomicLong(Long.MAX_VALUE);

    /**
     * Polls up to 300 rounds, draining the main looper and sleeping 50 ms each, so a condition
     * gets about 15 seconds of wall time. The real sleep lets recorder, engine and work-handler
     * threads progress, which idling alone cannot do. The final assert fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The window's conversation list. */
    private static RecyclerView conversation(View view) {
        // Depth-first search that checks children before the view itself, so the first
        // RecyclerView in child order wins. A leaf that is not a RecyclerView yields null, which
        // sends the search on to the next sibling.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = conversation(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
    private final WindowManager wm = app.getSystemService(WindowManager.class);
    /**
     * Running total of bytes written to every AudioTrack. Tests compare it before and after a turn
     * to see that the assistant's reply was played.
     */
    private final AtomicInteger playedBytes = new AtomicInteger();
    private final ShadowAudioTrack.OnAudioDataWrittenListener player = (track, data, format) -> playedBytes.addAndGet(data.length);
    private InCallAiServiceImpl telecom;
    private CallScreenService service;

    /** The program starts again with consent given; the system's call log is there; telecom rings 10086. */
    @Before
    public void ring() {
        // Runs two simulated seconds of main-looper work first, so delayed tasks queued earlier
        // fire before the settings change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Status and privacy flags are written before app.onCreate, so the restarted application
        // reads them as given.
        SettingsSp.ins().putAIcallStatus(true);
        SettingsSp.ins().putPrivacy(true);
        app.onCreate();
        AiCallRecordDbTest.declareAiInCallUi(app);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG);
        ShadowAudioTrack.addAudioDataListener(player);
        // Fake microphone source. Only a two-channel record gets signal, and only within 2000 ms
        // of speakingSince. The samples form a square wave: eight at 8000, then eight at 0 (i % 16
        // < 8). Mono records, and all other times, read silence. speakingSince starts at
        // Long.MAX_VALUE, so spoken stays negative until callerSays sets it.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                long spoken = System.currentTimeMillis() - speakingSince.get();
                for (int i = 0; i < size; i++) {
                    data[offset + i] = record.getChannelCount() == 2 && spoken >= 0 && spoken < 2000 && i % 16 < 8 ? (short) 8000 : 0;
                }
                try {
                    // Pacing the read by size/32 ms keeps it near real time. For example, a
                    // 3200-sample read blocks 100 ms. An interrupt ends the read with 0 samples.
                    Thread.sleep(size / 32); // 32 stereo samples a millisecond
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        // Ringing is set on the telephony shadow and also broadcast, and the looper is idled so
        // receivers handle it before telecom's call exists.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        // Binds the in-call service as telecom would, then adds a ringing call for 10086 through
        // RingingCalls.
        telecom = Robolectric.buildService(InCallAiServiceImpl.class).create().get();
        telecom.onBind(new Intent(InCallService.SERVICE_INTERFACE));
        RingingCalls.add(telecom, "10086");
        // Drains every queued service start, so the next getNextStartedService in
        // answerWithTheAssistant returns the answer service.
        while (shadowOf(app).getNextStartedService() != null) { // the in-call entrance button, shown while ringing
        }
    }

    @After
    public void tearDown() throws InterruptedException {
        ShadowAudioTrack.removeAudioDataListener(player);
        ShadowAudioRecord.clearSource();
        CallRecorder.getInstance().stopCallRecord(); // a call still running must not reach the next test
        ProcessManage.ins().destroy(true);
        await(() -> !ProcessManage.ins().isEngineDestroying()); // the next test's engine starts only from INIT
    }

    /** The user asks the assistant to answer (auto-answer mode) and the call screen comes up. */
    private void answerWithTheAssistant() throws InterruptedException {
        // The receiver is invoked directly rather than through a broadcast. It must start
        // InCallAiCallService, which the assert checks by class name.
        new UseAiCallReceiver().onReceive(app, new Intent("com.xiaomi.aiasst.service.use_ai_call")
                .putExtra("incoming_number", "10086").putExtra("ai_call_mode", 2));
        Intent answer = shadowOf(app).getNextStartedService();
        assertEquals(InCallAiCallService.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildService(InCallAiCallService.class, answer).create().startCommand(0, 1);

        // Going off-hook is what leads to CallScreenService being started. The looper is idled so
        // that start is queued before it is read.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        shadowOf(Looper.getMainLooper()).idle();
        Intent callScreen = shadowOf(app).getNextStartedService();
        assertEquals(CallScreenService.class.getName(), callScreen.getComponent().getClassName());
        service = Robolectric.buildService(CallScreenService.class, callScreen).create().get();
        // Registers this instance's binder, so later bindService calls for CallScreenService reach
        // the service created here rather than a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CallScreenService.class), service.onBind(callScreen));
        service.onStartCommand(callScreen, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the engine starts 200 ms after init
        // The work handler's looper is a separate queue and needs its own idle. The engine's start
        // is then polled, since it also depends on other threads.
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        await(() -> ProcessManage.ins().isEngineStarted());
    }

    /** The caller says the text; waits for the caller's row and the assistant's answer to it. */
    private void callerSays(String text, String answered) throws InterruptedException {
        // The text is fed before speakingSince opens the loud window, so it is already queued when
        // the recorder starts producing sound.
        FakeCloud.feedRecognizedText(text);
        speakingSince.set(System.currentTimeMillis());
        // Polls for a flag-1 row containing the expected answer. A copy is streamed because rows
        // keep arriving. Then a flag-2 row equal to the caller's text is required. That row is
        // checked only once, so it must already exist when the answer shows.
        await(() -> new ArrayList<>(AiCallStateHolder.INSTANCE.getListDataQueue()).stream() // a copy: rows arrive meanwhile
                .anyMatch(row -> row.getFlag() == 1 && row.getContent().contains(answered)));
        assertTrue(new ArrayList<>(AiCallStateHolder.INSTANCE.getListDataQueue()).stream()
                .anyMatch(row -> row.getFlag() == 2 && text.equals(row.getContent())));
    }

    /** The phone side ends the call: telephony goes idle and telecom removes the call. */
    private void callEndsOnThePhone() {
        // Telephony goes idle before telecom removes the call, and the looper is idled so both
        // changes are handled before the test continues. The call removed is the first one telecom
        // holds.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        telecom.onCallRemoved(InCallAiServiceImpl.getFirstCall());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system writes the ended call's row (dated at its start) into the call log. */
    private long systemLogsTheCall(long date) {
        ContentValues row = new ContentValues();
        row.put(CallLog.Calls.NUMBER, "10086");
        row.put(CallLog.Calls.DATE, date);
        row.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        // The new row's id is the last path segment of the returned URI. notifyChange then wakes
        // call-log observers so the app can look the row up.
        long id = Long.parseLong(app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row).getLastPathSegment());
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        return id;
    }

    private int aiTag(long id) {
        // Reads the ai column of the row with this id; callers poll it until it is nonzero.
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"ai"}, "_id = " + id, null, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void eachCallerTurnIsAnsweredAndSpokenInTheFloatingCallScreen() throws InterruptedException {
        // true selects the floating window. The next asserts confirm it: exactly one view in the
        // window manager, and the tracker's float flag set.
        CallSettingsHelper.setCallScreenWindowType(true);
        answerWithTheAssistant();
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
        assertTrue(CallStateTracker.INSTANCE.isShowFloatWindow());
        // The conversation list is found inside the single window view.
        RecyclerView list = conversation(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(0));

        // Each turn: the caller speaks (recognized as the fed text), the assistant answers in a row and out loud.
        callerSays("你好我找王先生", "王先生");
        // The count is captured after the first answer is heard, so the second turn must raise it
        // further.
        await(() -> playedBytes.get() > 0);
        int played = playedBytes.get();
        callerSays("我是快递员", "快递员");
        await(() -> playedBytes.get() > played);
        // The adapter's count has to catch up with the state holder's queue, showing every row
        // reached the window.
        await(() -> list.getAdapter().getItemCount() == AiCallStateHolder.INSTANCE.getListDataQueue().size());
        // and the call screen runs in the foreground with its notification
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        // Drains the work handler before checking the foreground notification and the posted
        // notifications.
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());
        assertFalse(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        // hang up: the call screen lets go of the window and the recorder
        callEndsOnThePhone();
        // After hang-up no window views remain.
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
        // the call is saved into the AI call history (off the main thread)
        await(() -> !DBAICallDao.ins().loadAICallInfoByNumber("10086").isEmpty());
        // Drains work-handler tasks queued by saving, so they finish before tearDown.
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
    }

    @Test
    public void hangingUpInTheWindowSavesTheCallAndItsNotificationCallsBack() throws InterruptedException {
        // Captured before answering, so the system's row is dated at the call's start.
        long rang = System.currentTimeMillis();
        CallSettingsHelper.setCallScreenWindowType(true);
        answerWithTheAssistant();
        View window = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(0);
        // The window's hang-up button is clicked first, then the phone side ends the call, then
        // the system logs it.
        window.findViewById(R.id.hang_up_call_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        callEndsOnThePhone();
        systemLogsTheCall(rang);

        await(() -> !DBAICallDao.ins().loadAICallInfoByNumber("10086").isEmpty());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The hang-up notification is posted asynchronously, so its id is polled for after the
        // record is saved.
        await(() -> shadowOf(notifications).getNotification(HangupNotificationHelper.NOTIFICATION_ID) != null);
        Notification hangup = shadowOf(notifications).getNotification(HangupNotificationHelper.NOTIFICATION_ID);
        // The action is picked by its exact title. Its saved intent is sent as a broadcast, and
        // the handler must start an ACTION_CALL activity for tel:10086.
        Notification.Action callBack = Arrays.stream(hangup.actions)
                .filter(a -> "回拨".contentEquals(a.title)).findFirst().get();
        app.sendBroadcast(shadowOf(callBack.actionIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void videoRequestDuringTheCallShowsOnTheCallScreen() throws Exception {
        ShadowSettings.setCanDrawOverlays(false); // no floating window: the call screen opens
        answerWithTheAssistant();
        // With overlays denied, answering starts CallScreenActivity, whose intent is taken from
        // the started activities and set up here.
        ActivityController<CallScreenActivity> screen =
                Robolectric.buildActivity(CallScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Telecom gives the active call its video provider, which then relays the caller's upgrade request.
        IBinder[] relay = new IBinder[1];
        // Dynamic proxy standing in for telecom's video provider. It keeps the callback binder
        // passed to addVideoCallback, returns a new Binder for asBinder, and returns null for
        // every other method.
        IVideoProvider provider = (IVideoProvider) Proxy.newProxyInstance(IVideoProvider.class.getClassLoader(),
                new Class<?>[]{IVideoProvider.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addVideoCallback")) relay[0] = (IBinder) args[0];
                    return method.getName().equals("asBinder") ? new Binder() : null;
                });
        Call call = InCallAiServiceImpl.getFirstCall();
        // Puts a VideoCallImpl over the proxy straight into the call. relay[0] must hold the
        // registered callback by the time the request is sent below; the state change to ACTIVE
        // lets the app see the call with its video call.
        ReflectionHelpers.setField(call, "mVideoCallImpl", ReflectionHelpers.callConstructor(VideoCallImpl.class,
                ClassParameter.from(IVideoProvider.class, provider), ClassParameter.from(String.class, app.getPackageName()),
                ClassParameter.from(int.class, 35)));
        ((ShadowCall) Shadow.extract(call)).triggerStateChanged(Call.STATE_ACTIVE);
        // Turns the kept binder back into a callback and sends a bidirectional upgrade request
        // through it. One simulated second lets the toast appear.
        IVideoCallback.Stub.asInterface(relay[0]).receiveSessionModifyRequest(new VideoProfile(VideoProfile.STATE_BIDIRECTIONAL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("对方请求视频通话", ShadowToast.getTextOfLatestToast());
        // The activity is torn down before the call ends, so no screen outlives it.
        screen.pause().stop().destroy();
        callEndsOnThePhone();
    }

    @Test
    public void endedAiCallIsTaggedInTheSystemCallLog() throws InterruptedException {
        long rang = System.currentTimeMillis();
        CallSettingsHelper.setCallScreenWindowType(true);
        answerWithTheAssistant();
        // Drains the work handler after answering, so its queued tasks run before the call ends.
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        callEndsOnThePhone();
        long row = systemLogsTheCall(rang);
        // Each round drains the work handler itself, since that is where the tag is written.
        // Polling stops at the first nonzero tag, which must then be exactly 4.
        await(() -> {
            shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
            return aiTag(row) != 0;
        });
        assertEquals(4, aiTag(row)); // the user chose the assistant while it rang
    }

    @Test
    public void secondCallRingingDuringTheAiCallLeavesTheAssistantOnTheCall() throws InterruptedException {
        CallSettingsHelper.setCallScreenWindowType(true);
        answerWithTheAssistant();
        Call first = InCallAiServiceImpl.getFirstCall(); // telecom reports the answered call active
        ((ShadowCall) Shadow.extract(first)).setState(Call.STATE_ACTIVE);
        // The details object keeps its own state field, so it is set too; reads through
        // getDetails().getState() then also report ACTIVE.
        ReflectionHelpers.setField(first.getDetails(), "mState", Call.STATE_ACTIVE);

        // A second call rings while the first is active. One simulated second lets the toast and
        // tracker update.
        RingingCalls.add(telecom, "10010");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the window tells of the second call; the assistant is not handed back as for a call the user dials
        assertEquals(app.getString(R.string.longToastTip), ShadowToast.getTextOfLatestToast());
        assertFalse(CallStateTracker.INSTANCE.isReturnedAfterCalling());
        callEndsOnThePhone();
    }
}
