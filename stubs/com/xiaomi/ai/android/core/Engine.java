// Stand-in for the vendor speech SDK's Engine: no server is reached; FakeCloud answers in-process, on one thread per
// engine, in order. Every instruction carries the id of the event it answers (the app routes by it), and each
// answered request ends with Dialog.Finish. With no network, posting fails and the ErrorCapability gets 40010007.
package com.xiaomi.ai.android.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.android.capability.ErrorCapability;
import com.xiaomi.ai.android.capability.InstructionCapability;
import com.xiaomi.ai.android.capability.SpeechSynthesizerCapability;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.ai.error.AivsError;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Engine {
    private static final int UNAUTHORIZED = 401;
    private static final int NETWORK_DISABLED = 40010007;
    private static final int NO_SPEAKABLE_TEXT = 101;
    private static final int PCM_CHUNK = 3200;

    private final Context context;
    private final AivsConfig config;
    private final Settings.ClientInfo clientInfo;
    private final List<InstructionCapability> instructionCapabilities = new CopyOnWriteArrayList<>();
    private final List<SpeechSynthesizerCapability> synthesizerCapabilities = new CopyOnWriteArrayList<>();
    private final List<ErrorCapability> errorCapabilities = new CopyOnWriteArrayList<>();
    private final ExecutorService cloud = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "aivs-fake-cloud");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean started;
    private FakeCloud.Recognition recognition;

    private Engine(Context context, AivsConfig config, Settings.ClientInfo clientInfo) {
        this.context = context;
        this.config = config;
        this.clientInfo = clientInfo;
    }

    public static Engine create(Context context, AivsConfig config, Settings.ClientInfo clientInfo, int channel) {
        return new Engine(context, config, clientInfo);
    }

    public boolean registerCapability(InstructionCapability capability) {
        return instructionCapabilities.add(capability);
    }

    public boolean registerCapability(SpeechSynthesizerCapability capability) {
        return synthesizerCapabilities.add(capability);
    }

    public boolean registerCapability(ErrorCapability capability) {
        return errorCapabilities.add(capability);
    }

    /** Fails (401) without a client id; a released engine does not start again. */
    public boolean start() {
        if (config.getString("auth.client_id") == null) {
            error(UNAUTHORIZED, "no client id", null);
            return false;
        }
        started = !cloud.isShutdown();
        return started;
    }

    public void release() {
        started = false;
        cloud.shutdownNow();
    }

    public String getAuthorization() {
        return "AIVS-Anonymous client_id:" + config.getString("auth.client_id") + ",device_id:" + clientInfo.getDeviceId();
    }

    public boolean postEvent(Event event) {
        if (!started) return false;
        if (!isNetworkConnected()) {
            error(NETWORK_DISABLED, "network disabled", event.getId());
            return false;
        }
        String id = event.getId();
        Object payload = event.getPayload();
        if (payload instanceof SpeechRecognizer.Recognize) {
            synchronized (this) {
                recognition = new FakeCloud.Recognition(id, (SpeechRecognizer.Recognize) payload);
            }
        } else if (payload instanceof SpeechRecognizer.RecognizeStreamFinished) {
            finishRecognition(id);
        } else if (payload instanceof Nlp.Request) {
            String reply = FakeCloud.reply(((Nlp.Request) payload).getQuery(), event.getContext());
            cloud.execute(() -> send(new Instruction<>("Nlp", "StartAnswer", null, id),
                    new Instruction<>("Template", "Toast", new Template.Toast(reply), id),
                    FakeCloud.dialogFinish(id)));
        } else if (payload instanceof SpeechSynthesizer.Synthesize) {
            String text = ((SpeechSynthesizer.Synthesize) payload).getText();
            cloud.execute(() -> synthesize(id, text));
        }
        return true;
    }

    /** Audio of the open recognition stream (16 kHz mono 16-bit); isFinal ends the stream. */
    public synchronized boolean postData(byte[] data, int offset, int length, boolean isFinal) {
        if (!started || recognition == null) return false;
        Instruction<?> partial = data == null ? null : recognition.onAudio(length);
        if (partial != null) cloud.execute(() -> send(partial));
        if (isFinal) finishRecognition(recognition.id);
        return true;
    }

    public boolean postTrackData(ObjectNode data) {
        return started;
    }

    private synchronized void finishRecognition(String id) {
        if (recognition == null || !recognition.id.equals(id)) return;
        List<Instruction<?>> answers = recognition.finish();
        recognition = null;
        cloud.execute(() -> send(answers.toArray(new Instruction<?>[0])));
    }

    private void synthesize(String id, String text) {
        byte[] pcm = FakeCloud.synthesize(text);
        if (pcm == null) {
            send(new Instruction<>("System", "Exception", new Sys.Exception(NO_SPEAKABLE_TEXT), id), FakeCloud.dialogFinish(id));
            return;
        }
        send(new Instruction<>("SpeechSynthesizer", "Speak", new SpeechSynthesizer.Speak(text), id));
        for (SpeechSynthesizerCapability capability : synthesizerCapabilities) {
            capability.onPlayStart(FakeCloud.SAMPLE_RATE);
            // 3200 bytes is 0.1 s of 16 kHz 16-bit mono audio. Every chunk goes out back to back
            // on the cloud thread, with no pacing to playback time.
            for (int i = 0; i < pcm.length; i += PCM_CHUNK) {
                capability.onPcmData(Arrays.copyOfRange(pcm, i, Math.min(pcm.length, i + PCM_CHUNK)));
            }
        }
        send(new Instruction<>("SpeechSynthesizer", "FinishSpeakStream", null, id));
        for (SpeechSynthesizerCapability capability : synthesizerCapabilities) {
            capability.onPlayFinish();
        }
        send(FakeCloud.dialogFinish(id));
    }

    private void send(Instruction<?>... instructions) {
        for (Instruction<?> instruction : instructions) {
            for (InstructionCapability capability : instructionCapabilities) {
                capability.process(instruction);
            }
        }
    }

    private void error(int code, String message, String eventId) {
        if (cloud.isShutdown()) return;
        AivsError error = new AivsError(code, message, eventId);
        cloud.execute(() -> {
            for (ErrorCapability capability : errorCapabilities) {
                capability.onError(error);
            }
        });
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
