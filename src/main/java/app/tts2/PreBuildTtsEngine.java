/*
 * Runs a separate AIVS engine whose speech-synthesizer capability streams the synthesized PCM into
 * a file. The caller builds it with the target path and file callback, sets the ready callback,
 * then calls startEngine2. When onReady reports true, the caller posts the synthesize event with
 * sendTtsEvent, and it releases the engine with releaseEngines2 once the file arrives or the start
 * fails. The engine field is written on the handler's thread.
 */
package app.tts2;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.ai.android.capability.SpeechSynthesizerCapability;
import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.AivsEngineWrapper;
import com.xiaomi.aiasst.service.aicall.utils.DeviceIdUtils;

import java.io.FileOutputStream;
import java.io.IOException;

import app.AppBootstrap;

/**
 * A speech engine of its own that synthesizes a text into a PCM file (16 kHz mono 16-bit) outside
 * a call: the offline greeting built ahead of calls and the voice auditions. The engine starts on
 * the given handler's thread, the ready callback gets the outcome, and the file callback gets the
 * file once the whole text is written.
 */
public class PreBuildTtsEngine {
    private static final String ANONYMOUS_CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String ANONYMOUS_APIKEY_DEBUG = "YOUR_API_KEY_DEBUG";
    private static final String ANONYMOUS_APIKEY_ONLINE = "YOUR_API_KEY_ONLINE";
    private static final String ANONYMOUS_SIGN_SECRET = "YOUR_SIGN_SECRET";

    public interface FileCallback {
        void onFileReady(String path);
    }

    public interface ReadyCallback {
        void onReady(PreBuildTtsEngine engine, boolean isReady);
    }

    private final String pcmFile;
    private final FileCallback fileCallback;
    /**
     * Read only when the posted start task runs, so it must be set before that task executes; if
     * it is null, nobody learns the start result.
     */
    private ReadyCallback readyCallback;
    private Engine engine;

    public PreBuildTtsEngine(String pcmFile, FileCallback fileCallback) {
        this.pcmFile = pcmFile;
        this.fileCallback = fileCallback;
    }

    public void setReadyCallback(ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    public void startEngine2(Handler handler) {
        handler.post(() -> {
            Context context = AppBootstrap.getAppContext();
            AivsConfig config = new AivsConfig();
            config.putString("auth.client_id", ANONYMOUS_CLIENT_ID);
            // The debug or the online key is chosen by AivsEngineWrapper.isTestSign.
            config.putString("auth.anonymous.api_key", AivsEngineWrapper.isTestSign(context) ? ANONYMOUS_APIKEY_DEBUG : ANONYMOUS_APIKEY_ONLINE);
            config.putString("auth.anonymous.sign_secret", ANONYMOUS_SIGN_SECRET);
            // With the internal player off, the audio is not played but goes to the registered
            // PcmFileWriter.
            config.putBoolean("tts.enable_internal_player", false);
            Settings.ClientInfo clientInfo = new Settings.ClientInfo()
                    .setDeviceId(DeviceIdUtils.getDeviceId(context))
                    .setEngineId("prebuild_" + ANONYMOUS_CLIENT_ID);
            engine = Engine.create(context, config, clientInfo, 5);
            engine.registerCapability(new PcmFileWriter());
            boolean ready = engine.start();
            Logger.i("PreBuildTtsEngine start:" + ready);
            if (readyCallback != null) {
                readyCallback.onReady(this, ready);
            }
        });
    }

    public void sendTtsEvent(Event event) {
        // The event is dropped with a warning when the engine was never started, was released, or
        // refuses the post; nothing retries it.
        if (engine == null || !engine.postEvent(event)) {
            Logger.w("PreBuildTtsEngine: tts event not sent");
        }
    }

    public void releaseEngines2() {
        // The null check makes a second release harmless; after release, sendTtsEvent only logs.
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }

    /**
     * Writes the synthesized audio over pcmFile; the file callback runs when the stream ends.
     */
    private class PcmFileWriter extends SpeechSynthesizerCapability {
        /**
         * Null before the first onPlayStart, after a failed open, and after onPlayFinish.
         */
        private FileOutputStream out;

        @Override
        public void onPlayStart(int sampleRate) {
            try {
                // Opening with append false truncates any earlier build, so a shorter text leaves
                // no old samples at the end. sampleRate is not used.
                out = new FileOutputStream(pcmFile, false);
            } catch (IOException e) {
                Logger.printException(e);
            }
        }

        @Override
        public void onPcmData(byte[] data) {
            try {
                // Chunks that arrive while no stream is open are dropped.
                if (out != null) {
                    out.write(data);
                }
            } catch (IOException e) {
                Logger.printException(e);
            }
        }

        @Override
        public void onPlayFinish() {
            // With no open stream, the method returns without calling the file callback.
            if (out == null) {
                return;
            }
            try {
                out.close();
            } catch (IOException e) {
                Logger.printException(e);
            }
            // Clearing the stream makes a repeated finish return early, so the callback fires at
            // most once per onPlayStart.
            out = null;
            fileCallback.onFileReady(pcmFile);
        }
    }
}
