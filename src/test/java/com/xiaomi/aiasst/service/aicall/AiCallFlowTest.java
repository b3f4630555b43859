package com.xiaomi.aiasst.service.aicall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telecom.InCallService;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.cta.WorkHandler;

import com.xiaomi.ai.android.core.FakeCloud;
import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.CallSettingsHelper;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiCallService;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.receiver.UseAiCallReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The whole answer: InCallUI's use_ai_call → AI answer → off-hook → call-screen service → float window → hang-up → saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LenientAudioShadow.class)
public class AiCallFlowTest {
    /** When the caller starts speaking: the call recorder's stereo stream then carries two seconds of a loud tone. */
    private final AtomicLong speakingSince = new AtomicLong(Long.MAX_VALUE);

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The window's conversation list. */
    private static RecyclerView conversation(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = conversation(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }


    @Test
    public void useAiCallWhileRingingEndsInTheFloatingCallScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SettingsSp.ins().putAIcallStatus(true);
        SettingsSp.ins().putPrivacy(true);
        CallSettingsHelper.setCallScreenWindowType(true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                long spoken = System.currentTimeMillis() - speakingSince.get();
                for (int i = 0; i < size; i++) {
                    data[offset + i] = record.getChannelCount() == 2 && spoken >= 0 && spoken < 2000 && i % 16 < 8 ? (short) 8000 : 0;
                }
                try {
                    Thread.sleep(size / 32); // 32 stereo samples a millisecond
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");

        InCallAiServiceImpl telecom = Robolectric.buildService(InCallAiServiceImpl.class).create().get();
        telecom.onBind(new Intent(InCallService.SERVICE_INTERFACE));
        RingingCalls.add(telecom, "10086");

        new UseAiCallReceiver().onReceive(app, new Intent("com.xiaomi.aiasst.service.use_ai_call")
                .putExtra("incoming_number", "10086").putExtra("ai_call_mode", 2));
        Intent answer = shadowOf(app).getNextStartedService();
        assertEquals(InCallAiCallService.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildService(InCallAiCallService.class, answer).create().startCommand(0, 1);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        shadowOf(Looper.getMainLooper()).idle();
        Intent callScreen = shadowOf(app).getNextStartedService();
        assertEquals(CallScreenService.class.getName(), callScreen.getComponent().getClassName());
        CallScreenService service = Robolectric.buildService(CallScreenService.class, callScreen).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CallScreenService.class), service.onBind(callScreen));
        service.onStartCommand(callScreen, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        WindowManager wm = app.getSystemService(WindowManager.class);
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
        assertTrue(CallStateTracker.INSTANCE.isShowFloatWindow());

        // One turn: the caller speaks (recognized as the fed text), the assistant answers; the window lists both rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the engine starts 200 ms after init
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        await(() -> ProcessManage.ins().isEngineStarted());
        FakeCloud.feedRecognizedText("你好我找王先生");
        speakingSince.set(System.currentTimeMillis());
        RecyclerView list = conversation(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(0));
        await(() -> new ArrayList<>(AiCallStateHolder.INSTANCE.getListDataQueue()).stream() // a copy: rows arrive meanwhile
                .anyMatch(row -> row.getFlag() == 1 && row.getContent().contains("王先生"))
                && list.getAdapter().getItemCount() == AiCallStateHolder.INSTANCE.getListDataQueue().size());
        assertTrue(new ArrayList<>(AiCallStateHolder.INSTANCE.getListDataQueue()).stream()
                .anyMatch(row -> row.getFlag() == 2 && "你好我找王先生".equals(row.getContent())));
        // and the call screen runs in the foreground with its notification
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());
        assertFalse(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        // hang up: the call screen lets go of the window and the recorder
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        telecom.onCallRemoved(InCallAiServiceImpl.getFirstCall());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
        // the call is saved into the AI call history (off the main thread)
        for (int i = 0; i < 40 && DBAICallDao.ins().loadAICallInfoByNumber("10086").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertFalse(DBAICallDao.ins().loadAICallInfoByNumber("10086").isEmpty());
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        ShadowAudioRecord.clearSource();
    }
}
