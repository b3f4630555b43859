/*
 * Runs ProcessManage's call pipeline against a fake cloud inside the test process. Two tests start
 * a real CallScreenService and the engine. They then wait either for the greeting or for a full
 * turn: a fed text recognized as caller speech becomes a caller row and a reply row, and the reply
 * is played. The other three tests call onNlpBack directly with a recording proxy presenter and
 * check what it was told. Progress is observed through the AiCallStateHolder rows, AiCallState,
 * the recorded calls list and the bytes written to AudioTrack. These are shared singletons, so the
 * teardown stops recording, destroys the engine and waits until it has fully shut down.
 */
package com.xiaomi.aiasst.service.aicall.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;
import android.os.Looper;

import contract.CallView;

import com.xiaomi.ai.android.core.FakeCloud;
import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiasst.service.aicall.CallScreenService;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.process.nlp.NlpManager;
import com.xiaomi.aiasst.service.aicall.recorder.CallRecorder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import static org.robolectric.Shadows.shadowOf;

/** One turn of the call pipeline over the in-process fake cloud. */
@RunWith(RobolectricTestRunner.class)
public class ProcessManageTest {
    /** Every presenter call ProcessManage makes, as "name:arg0". */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Counts every byte written to any AudioTrack while player is registered; a value above zero
     * means some speech was played.
     */
    private final AtomicInteger playedBytes = new AtomicInteger();
    private final ShadowAudioTrack.OnAudioDataWrittenListener player = (track, data, format) -> playedBytes.addAndGet(data.length);

    @Before
    public void restartApp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns a dynamic CallView proxy that records each call and returns true for boolean methods
     * and null for all others, so no real view is needed.
     */
    private CallView presenter() {
        return (CallView) Proxy.newProxyInstance(CallView.class.getClassLoader(), new Class<?>[]{CallView.class},
                (proxy, method, args) -> {
                    // Only the first argument is recorded. A call with no arguments, such as
                    // refreshView, is stored as "refreshView:".
                    calls.add(method.getName() + ":" + (args == null ? "" : args[0]));
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
    }

    /** Two seconds of a loud square wave (16 kHz stereo), then silence, delivered in real time. */
    private static class TwoSecondTone implements ShadowAudioRecord.AudioRecordSource {
        private int sent;

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++, sent++) {
                data[offset + i] = sent < 16000 * 2 * 2 && sent % 16 < 8 ? (short) 8000 : 0;
            }
            // The sleep paces reads to real time. For example, a read of 3200 samples sleeps 100
            // ms, which is exactly the time those samples last.
            try {
                Thread.sleep(size / 32); // 32 stereo samples a millisecond
            } catch (InterruptedException e) {
                // An interrupt ends the sleep early, and the read then reports that no samples
                // were read.
                return 0;
            }
            return size;
        }
    }

    /**
     * Polls up to 300 times, idling the main looper and sleeping 50 ms each round, about 15 s in
     * total. It then asserts, so a timeout fails with the condition still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @After
    public void tearDown() throws InterruptedException {
        ShadowAudioTrack.removeAudioDataListener(player);
        ShadowAudioRecord.clearSource();
        // The order matters: recording is stopped first, then the engine is destroyed, and the
        // wait below blocks until the engine is no longer destroying.
        CallRecorder.getInstance().stopCallRecord();
        ProcessManage.ins().destroy(true);
        await(() -> !ProcessManage.ins().isEngineDestroying()); // the next test's engine starts only from INIT
    }

    @Test
    public void greetingFromTheDialogueIsShownAndSpoken() throws Exception {
        ShadowAudioTrack.addAudioDataListener(player);
        AiCallState.INSTANCE.setReady(true);
        ServiceController<CallScreenService> callScreen = Robolectric.buildService(CallScreenService.class).create();
        // The presenter is the binder that CallScreenService.onBind returns for the entrance
        // intent, cast to CallView.
        ProcessManage.ins().setCallScreenPresenter((CallView) callScreen.get().onBind(
                CallScreenService.createEntranceIntent(callScreen.get(), "CallScreenActivity")));
        // startProcess must report success; the engine itself starts asynchronously, which is why
        // the test waits for isEngineStarted next.
        assertTrue(ProcessManage.ins().startProcess("t"));
        await(() -> ProcessManage.ins().isEngineStarted());

        // Starts the first dialogue turn with this scenario string. Success is shown by played
        // audio and by the opening text of the newest row.
        ProcessManage.ins().testNlpAtFirst("call_phone_2.2");

        await(() -> playedBytes.get() > 0);
        assertTrue(AiCallStateHolder.INSTANCE.getLastListData().getContent().startsWith("您好"));
        callScreen.destroy();
    }

    @Test
    public void callerSpeechAndTheSpokenReplyBecomeTranscriptRows() throws Exception {
        ShadowAudioTrack.addAudioDataListener(player);
        AiCallState.INSTANCE.setReady(true);
        ServiceController<CallScreenService> callScreen = Robolectric.buildService(CallScreenService.class).create();
        CallView presenter = (CallView) callScreen.get().onBind(
                CallScreenService.createEntranceIntent(callScreen.get(), "CallScreenActivity"));
        ProcessManage.ins().setCallScreenPresenter(presenter);
        assertTrue(ProcessManage.ins().startProcess("t"));
        await(() -> ProcessManage.ins().isEngineStarted());

        // The caller speaks: a loud tone on the call's downlink, recognized as the fed text.
        FakeCloud.feedRecognizedText("你好我找王先生");
        // Each recorder reads its own stream: the call recorder's stereo one gets the tone, any other gets silence.
        Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources = new ConcurrentHashMap<>();
        // computeIfAbsent keeps one source per AudioRecord, so each recorder keeps its own sample
        // count. A channel count of 2 picks out the call recorder's stream.
        ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record,
                r -> r.getChannelCount() == 2 ? new TwoSecondTone() : new ShadowAudioRecord.AudioRecordSource() {}));
        CallRecorder.getInstance().startRecord();
        await(() -> CallRecorder.getInstance().isRecordRunning());
        // This is called only after the recorder reports that it is running.
        ProcessManage.ins().onNlpFinish();

        // The caller's words become a row (2), the dialogue answers with a row (1), and the answer is spoken.
        await(() -> new ArrayList<>(AiCallStateHolder.INSTANCE.getListDataQueue()).stream() // a copy: rows arrive meanwhile
                .anyMatch(row -> row.getFlag() == 2 && "你好我找王先生".equals(row.getContent())));
        await(() -> new ArrayList<>(AiCallStateHolder.INSTANCE.getListDataQueue()).stream() // a copy: rows arrive meanwhile
                .anyMatch(row -> row.getFlag() == 1 && row.getContent().contains("王先生")));
        await(() -> playedBytes.get() > 0);
        callScreen.destroy();
    }

    @Test
    public void hangupReplyStopsFurtherDialogue() {
        ProcessManage.ins().setCallScreenPresenter(presenter());
        AiCallState.INSTANCE.setReady(true);

        // The hangup reply arrives as event e1. The event id read right after it is the last
        // request the dialogue received.
        ProcessManage.ins().onNlpBack("{\"types\":\"hangup\",\"text\":\"再见\"}", "hangup@#", "e1");
        String lastRequest = NlpManager.ins().getEventId();
        // A later recognition, e2, arrives after the hangup. An unchanged NlpManager event id
        // shows it was not forwarded to the dialogue.
        ProcessManage.ins().onDownLinkAsrFinish("e2", "还有事", false);

        // Once the hangup reply plays, recognized speech is no longer sent to the dialogue.
        assertTrue(calls.contains("refreshView:"));
        assertEquals(lastRequest, NlpManager.ins().getEventId());
    }

    @Test
    public void unreadableReplyIsIgnored() {
        ProcessManage.ins().setCallScreenPresenter(presenter());

        // Neither a body that is not JSON nor JSON without a types field reaches the presenter, so
        // the calls list stays empty.
        ProcessManage.ins().onNlpBack("not json", "first_do", "e1");
        ProcessManage.ins().onNlpBack("{\"text\":\"no type\"}", "first_do", "e2");

        assertTrue(calls.isEmpty());
    }

    @Test
    public void replyTimingsSetVadPauseAndSilenceTimer() {
        ProcessManage.ins().setCallScreenPresenter(presenter());
        AiCallState.INSTANCE.setReady(true);

        // An auto_reply_delay of 1500 ms becomes a threshold of 1.5, which is the milliseconds
        // divided by 1000.
        ProcessManage.ins().onNlpBack("{\"types\":\"receive_answer\",\"auto_reply_delay\":1500}", "x", "e1");

        assertEquals(1.5f, AiCallState.INSTANCE.getThreshold(), 0.001f);
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("showNlpResult")));
    }
}
