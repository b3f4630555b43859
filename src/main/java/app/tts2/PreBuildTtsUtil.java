/*
 * Synthesizes the start text of the no-network auto-pick prologue with the current speaker and
 * vendor into a PCM file under the app's files directory, then stores that path through
 * TtsPathSettings. schedulePrebuild debounces requests onto the work handler, buildNoNetworkTts
 * wires up a one-off PreBuildTtsEngine, and clearCache empties the stored path.
 */
package app.tts2;

import android.os.Handler;

import app.AppBootstrap;
import app.cta.WorkHandler;
import app.prologue.PrologueRepository;

import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.TtsPathSettings;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsUtil;

import java.io.File;

import settings.SettingsStore;

/**
 * Builds ahead of calls the no-network greeting that voice control plays offline, in the voice
 * chosen now, and stores its path (TtsPathSettings); without it the bundled audio plays.
 */
public final class PreBuildTtsUtil {
    /**
     * A single shared Runnable instance, so removeCallbacks finds the build that was posted
     * earlier.
     */
    private static final Runnable PREBUILD = PreBuildTtsUtil::buildNoNetworkTts;

    private PreBuildTtsUtil() {
    }

    /**
     * Rebuilds a second later, so a burst of voice or greeting changes builds once.
     */
    public static void schedulePrebuild() {
        Handler handler = WorkHandler.getWorkHandler();
        // For example, changes at 0, 300 and 800 ms each cancel the pending post, so one build
        // runs at 1800 ms.
        handler.removeCallbacks(PREBUILD);
        handler.postDelayed(PREBUILD, 1000L);
    }

    public static void buildNoNetworkTts() {
        String text = PrologueRepository.INSTANCE.getNoNetworkAutoPickPrologue().getStartText();
        String file = AppBootstrap.getAppContext().getFilesDir() + File.separator + "no_network_prologue_tts.pcm";
        SpeechSynthesizer.Synthesize synthesize = new SpeechSynthesizer.Synthesize(replaceTaPronoun(text));
        Settings.TtsConfig ttsConfig = new Settings.TtsConfig();
        TtsUtil.setTtsConfig(SettingsStore.INSTANCE.getSpeaker(), SettingsStore.INSTANCE.getVendor(), ttsConfig, false);
        synthesize.setTts(ttsConfig);
        // A one-element array lets the file callback reach its own engine, which is assigned only
        // after the callback is built.
        PreBuildTtsEngine[] engine = new PreBuildTtsEngine[1];
        engine[0] = new PreBuildTtsEngine(file, path -> {
            Logger.i("no network tts built");
            TtsPathSettings.setNoNetTtsPath(path);
            engine[0].releaseEngines2();
        });
        engine[0].setReadyCallback((readyEngine, isReady) -> {
            if (isReady) {
                readyEngine.sendTtsEvent(APIUtils.buildEvent(synthesize));
            } else {
                Logger.w("no network tts: engine start failed");
                // A failed start stores nothing, so the previously stored path stays in place.
                readyEngine.releaseEngines2();
            }
        });
        engine[0].startEngine2(WorkHandler.getWorkHandler());
    }

    /**
     * Drops the built greeting; the bundled audio plays until the next build.
     */
    public static void clearCache() {
        TtsPathSettings.setNoNetTtsPath("");
    }

    /**
     * The gender-neutral "TA" is spoken as "他" rather than spelled out.
     */
    public static String replaceTaPronoun(String text) {
        // Only a standalone TA in any letter case is replaced: "请TA回电" becomes "请他回电", while
        // "data" and "TAB" stay as they are, because a Latin letter touches the pair. Null comes
        // back as null.
        return text == null ? null : text.replaceAll("(?<![A-Za-z])[Tt][Aa](?![A-Za-z])", "他");
    }
}
