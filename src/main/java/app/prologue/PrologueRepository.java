/*
 * Loads, saves and plays the call prologues. Each prologue lives in its own JSON file in the app's
 * files directory: the getters read it through loadPrologue and fall back to a newly built default
 * when nothing parses, and savePrologue writes it back. initAllPrologues runs the three init
 * classes and then the merger, and it runs again when the server openers change. The do…Prologue
 * methods pick the prologue for the current call state, then either play its recording or send its
 * start text to NLP and TTS.
 */
package app.prologue;

import aicall.control.TtsListPresenter;

import app.AppBootstrap;
import app.cta.JsonParser;
import app.cta.WorkHandler;
import files.FileDeleter;
import app.settings.PrologueSettings;
import app.tts2.PreBuildTtsUtil;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.PathSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.BackgroundNoiseManager;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.nlp.NlpManager;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.audition.TtsCache;
import com.xiaomi.aiasst.service.aicall.prologue.PrologueSelector;
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;
import com.xiaomi.aiasst.service.aicall.utils.PrologueFileManager;
import com.xiaomi.aiasst.service.aicall.utils.WithoutVoiceScheduler;

import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.api.bean.NetPrologue;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PrologueRepository {

    public static final PrologueRepository instance = new PrologueRepository();
    /**
     * Both fields hold the same object; INSTANCE is a second name for instance.
     */
    public static final PrologueRepository INSTANCE = instance;

    private PrologueRepository() {}

    /**
     * Fetches the server's default openers; when they changed, the defaults are rebuilt. Nothing is
     * requested before the privacy consent (BaseActivity calls this again once it is given). The
     * request is posted to the main thread, so App's start-up work thread only schedules it.
     */
    public static void scheduleRequest() {
        if (!SettingsSp.ins().getPrivacy(false)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(PrologueRepository::requestOpeners);
    }

    private static void requestOpeners() {
        HttpConstant.getInstance().getPrologueData().subscribeOn(Schedulers.io()).subscribe(result -> {
            // A response with no data or no opener list is ignored; a failure is only logged.
            if (result.getData() == null || result.getData().getOpenerList() == null) {
                return;
            }
            // Openers are keyed by scene. If two entries share a scene, the later one wins,
            // because HashMap.put replaces the value.
            Map<String, String> openers = new HashMap<>();
            for (NetPrologue.DataDTO.OpenerListDTO opener : result.getData().getOpenerList()) {
                openers.put(opener.getScenes(), opener.getOpener());
            }
            // The defaults are rebuilt only when PrologueSelector reports that the openers
            // changed.
            if (PrologueSelector.updateOpeners(openers)) {
                instance.onDefaultDataChanged();
            }
        }, throwable -> Logger.w("scheduleRequest failed: " + throwable.getMessage()));
    }

    public final void onDefaultDataChanged() {
        Logger.d("defaultDataHasChanged");
        // The no-network TTS rebuild is posted to the work handler one second later, while
        // initAllPrologues runs at once on the calling thread.
        WorkHandler.getWorkHandler().postDelayed(PrologueRepository::flushPending, 1000L);
        initAllPrologues();
    }

    private static final void flushPending() {
        PreBuildTtsUtil.buildNoNetworkTts();
    }

    /**
     * Plays the answer-machine prologue, taken from the no-network auto-pick prologue, after
     * marking AI processing, starting TTS, finishing the AIVS engine and marking audio as playing.
     * Returns the ListData for spoken text. Returns null when a recording plays, when the
     * recording is missing, or when there is nothing to say.
     */
    public final ListData doAnswerMachinePrologue() {
        AiCallState.INSTANCE.setAiProcessing(true);
        TtsManager.ins().init();
        AivsEngineManager.getInstance().setEngineFinished();
        AiCallStateHolder.instance.setPlayingAudio(true);
        Prologue prologue = getNoNetworkAutoPickPrologue();

        // The recording branch is taken only for a non-text prologue while the assistant answers.
        // A missing file schedules without-voice NLP instead of playing anything.
        if (!prologue.isText() && prologue.getTitleStatus().isAsstAnswer()) {
            Logger.d("AnswerMachine play record");
            if (!PrologueFileManager.fileExists(prologue.getPath())) {
                Logger.w("pcm path is not exist-doAnswerMachinePrologue");
                WithoutVoiceScheduler.getInstance().scheduleWithoutVoiceNlp();
                return null;
            }
            TtsManager.ins().play(prologue.getPath());
            return null;
        }

        // In the text branch, both the playback file and the bundled pcm name depend on whether
        // the assistant answers.
        String msgPath = getPlaybackPath(prologue);
        String noNetPcmName = getNoNetPcmName(prologue);
        String startText = prologue.getStartText();

        // Returns null only when there is neither a playback path nor start text.
        if (TextUtils.isEmpty(msgPath) && TextUtils.isEmpty(startText)) {
            Logger.d("if filePath and callFirstDoMsgForRecordMessageText is null return !! ");
            return null;
        }

        ListData listData = new ListData(startText, 1, "");
        // Source order is a cached TTS file for startText, then the bundled pcm model when msgPath
        // is empty, and otherwise msgPath. For example, uncached text with an empty msgPath plays
        // no_net_auto_pick.pcm when the assistant answers.
        if (TtsCache.hasCached(startText)) {
            Logger.d("AnswerMachine play local");
            TtsManager.ins().playAmPath(TtsCache.getCachedPathFor(startText), listData);
        } else if (TextUtils.isEmpty(msgPath)) {
            Logger.d("AnswerMachine play pcmPath");
            TtsManager.ins().playAmPath(
                    BackgroundNoiseManager.getModelFilePath(AppBootstrap.getAppContext(), noNetPcmName),
                    listData
            );
        } else {
            Logger.d("AnswerMachine play filePath");
            TtsManager.ins().playAmPath(msgPath, listData);
        }
        return listData;
    }

    /**
     * Picks the friend auto-pick prologue for contacts and the stranger one otherwise, through
     * getPrologue.
     */
    public final void doAutoPickPrologue() {
        Logger.d("doAutoPickPrologue");
        Prologue prologue = getPrologue(AiCallState.INSTANCE.isInContacts());

        if (!prologue.isText() && prologue.getTitleStatus().isAsstAnswer()) {
            if (!PrologueFileManager.fileExists(prologue.getPath())) {
                Logger.w("pcm path is not exist-doAutoPickPrologue");
                WithoutVoiceScheduler.getInstance().scheduleWithoutVoiceNlp();
                // Besides scheduling without-voice NLP, this sends user_custom_record to NLP.
                ProcessManage.ins().doNlp("user_custom_record", "user_custom_record");
                return;
            }
            TtsManager.ins().init();
            TtsManager.ins().play(prologue.getPath());
        } else {
            String startText = prologue.getStartText();
            // Empty start text still starts NLP with an empty query, but nothing is spoken and the
            // dialog flag is left unchanged.
            if (TextUtils.isEmpty(startText)) {
                NlpManager.ins().doNlp("", "user_custom_query");
                return;
            }
            NlpManager.ins().doNlp(startText, "user_custom_query");
            TtsListPresenter.getInstance().speakText(startText);
            AiCallState.INSTANCE.setDialogShowing(false);
        }
    }

    /**
     * Sends the dial_manual prologue text for the caller's type to NLP first, then marks the call
     * as interrupted. The auto-pick prologue is read only for its type and its assistant flag.
     */
    public final void startManualFirstNlp() {
        Prologue item;
        if (!AiCallState.INSTANCE.isInContacts()) {
            item = getStrangerAutoPickPrologue();
        } else {
            item = getFriendAutoPickPrologue();
        }
        String prologueText = PrologueSelector.getPrologueText(
                item.getType(),
                item.getTitleStatus().isAsstAnswer(),
                "dial_manual"
        );
        ProcessManage.ins().testNlpAtFirst(prologueText);
        AiCallStateHolder.instance.setInterrupted(true);
    }

    /**
     * Uses the manual-hand prologues, the same files that ManualPickPrologueInit writes.
     */
    public final void doManualPickPrologue() {
        Logger.d("doManualPickPrologue");
        Prologue prologue;
        if (AiCallState.INSTANCE.isInContacts()) {
            prologue = getFriendManualHandPrologue();
        } else {
            prologue = getStrangerManualHandPrologue();
        }

        boolean text = prologue.isText();
        Logger.d("isText : " + text);

        if (!text && prologue.getTitleStatus().isAsstAnswer()) {
            if (!PrologueFileManager.fileExists(prologue.getPath())) {
                Logger.w("pcm path is not exist-doManualPickPrologue");
                WithoutVoiceScheduler.getInstance().scheduleWithoutVoiceNlp();
                ProcessManage.ins().doNlp("user_custom_record", "user_custom_record");
                return;
            }
            TtsManager.ins().init();
            TtsManager.ins().play(prologue.getPath());
        } else {
            String startText = prologue.getStartText();
            Logger.i_secret("startText : " + startText);

            if (TextUtils.isEmpty(startText)) {
                NlpManager.ins().doNlp("", "user_custom_query");
                return;
            } else {
                NlpManager.ins().doNlp(startText, "user_custom_query");
                TtsListPresenter.getInstance().speakText(startText);
            }
        }

        // Unlike doAutoPickPrologue, the dialog flag is cleared after both a played recording and
        // spoken text. The early returns for a missing file or empty text skip it.
        AiCallState.INSTANCE.setDialogShowing(false);
    }

    /**
     * Each getter builds a Prologue that names its JSON file, type and answer type; loadPrologue
     * uses it as the template for the fallback default.
     */
    public final Prologue getFriendManualPickPrologue() {
        return loadPrologue(new Prologue(
                "friends_manual_pick_prologue.json",
                "friend",
                "manual_pick"
        ));
    }

    public final Prologue getFriendAutoPickPrologue() {
        return loadPrologue(new Prologue(
                "friends_auto_pick_prologue.json",
                "friend",
                "auto_pick"
        ));
    }

    public final Prologue getFriendManualHandPrologue() {
        return loadPrologue(new Prologue(
                "friends_manual_hand_prologue.json",
                "friend",
                "manual_pick"
        ));
    }

    public final Prologue getNoNetworkAutoPickPrologue() {
        return loadPrologue(new Prologue(
                "no_network_auto_pick_prologue.json",
                "noNetwork",
                "auto_pick"
        ));
    }

    public final Prologue getNoNetworkManualPickPrologue() {
        return loadPrologue(new Prologue(
                "no_network_manual_pick_prologue.json",
                "noNetwork",
                "auto_pick"
        ));
    }

    public final Prologue getNoNetworkManualHandPrologue() {
        return loadPrologue(new Prologue(
                "no_network_manual_hand_prologue.json",
                "noNetwork",
                "auto_pick"
        ));
    }

    /**
     * Maps a tag and answer type to a getter: auto_pick selects the auto-pick prologue and any
     * other answer type the manual-hand one. A null or unknown tag gives null.
     */
    public final Prologue findPrologue(String tag, String answerType) {
        Intrinsics.checkNotNullParameter(answerType, "answerType");
        if (tag != null) {
            switch (tag) {
                case "stranger":
                    if (Intrinsics.areEqual(answerType, "auto_pick")) {
                        return getStrangerAutoPickPrologue();
                    }
                    return getStrangerManualHandPrologue();
                case "friend":
                    if (Intrinsics.areEqual(answerType, "auto_pick")) {
                        return getFriendAutoPickPrologue();
                    }
                    return getFriendManualHandPrologue();
                case "noNetwork":
                    if (Intrinsics.areEqual(answerType, "auto_pick")) {
                        return getNoNetworkAutoPickPrologue();
                    }
                    return getNoNetworkManualHandPrologue();
                default:
                    break;
            }
        }
        return null;
    }

    public final Prologue getStrangerAutoPickPrologue() {
        return loadPrologue(new Prologue(
                "strange_auto_pick_prologue.json",
                "stranger",
                "auto_pick"
        ));
    }

    public final Prologue getStrangerManualPickPrologue() {
        return loadPrologue(new Prologue(
                "strange_manual_pick_prologue.json",
                "stranger",
                "manual_pick"
        ));
    }

    public final Prologue getStrangerManualHandPrologue() {
        return loadPrologue(new Prologue(
                "strange_manual_hand_prologue.json",
                "stranger",
                "manual_pick"
        ));
    }

    /**
     * Order matters: the init classes write the defaults before the merger reads them, and the
     * migration flag that guards the merger is set only after the merger has run.
     */
    public final void initAllPrologues() {
        AutoPickPrologueInit.instance.initAutoPickPrologues();
        ManualPickPrologueInit.instance.initManualPickPrologues();
        NoNetworkPrologueInit.instance.initNoNetworkPrologue();
        PrologueMerger.instance.mergeDefaults();
        PrologueSettings.setMigrationDone(true);
        Logger.i("migrationPrologueData initData");
    }

    /**
     * The target file comes from the prologue's own filePath, so a prologue is saved back under
     * the JSON name it was built with.
     */
    public final void savePrologue(Prologue prologue) {
        Intrinsics.checkNotNullParameter(prologue, "prologue");
        FileDeleter.writeFile(
                getFilePath(prologue.getFilePath()),
                JsonParser.toJson(prologue)
        );
    }

    /**
     * When JsonParser returns null, a default is built from the template's type, answer type and
     * file name; that default is not saved here.
     */
    private final Prologue loadPrologue(Prologue defaultPrologue) {
        Prologue prologue = JsonParser.fromJson(
                FileDeleter.readFile(getFilePath(defaultPrologue.getFilePath())),
                Prologue.class
        );
        if (prologue == null) {
            prologue = createDefaultPrologue(
                    defaultPrologue.getType(),
                    defaultPrologue.getAnswerType(),
                    defaultPrologue.getFilePath()
            );
        }
        return prologue;
    }

    /**
     * A default is a text prologue with reset text, and its recording path comes from
     * resolvePathForFile.
     */
    private final Prologue createDefaultPrologue(String type, String answerType, String filePath) {
        Logger.d("getDefaultPrologue");
        Prologue prologue = new Prologue(filePath, type, answerType);
        prologue.setText(true);
        prologue.resetText();
        prologue.setPath(resolvePathForFile(filePath));
        Logger.i_secret("getNormalPrologue : " + prologue);
        return prologue;
    }

    public final String resolvePathForFile(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        switch (filePath) {
            case "no_network_auto_pick_prologue.json":
                return PrologueFileManager.getMessageRecordPath();
            case "no_network_manual_hand_prologue.json":
                return PrologueFileManager.getNoNetManualProloguePath();
            case "strange_auto_pick_prologue.json":
                return PrologueFileManager.getProloguePath();
            case "strange_manual_hand_prologue.json":
                return PrologueFileManager.getStrangerManualProloguePath();
            case "friends_auto_pick_prologue.json":
                return PrologueFileManager.getFriendAutoPickProloguePath();
            case "friends_manual_hand_prologue.json":
                return PrologueFileManager.getFriendManualProloguePath();
            // File names without a case, such as the manual_pick and no_network_manual_pick JSON
            // names, map to an empty path.
            default:
                return "";
        }
    }

    /**
     * Resolves a bare file name against the app's internal files directory.
     */
    private final String getFilePath(String fileName) {
        return new File(AppBootstrap.getAppContext().getFilesDir(), fileName).getAbsolutePath();
    }

    private final Prologue getPrologue(boolean inContacts) {
        if (inContacts) {
            return getFriendAutoPickPrologue();
        }
        return getStrangerAutoPickPrologue();
    }

    /**
     * Plays the record-message path when the assistant answers, otherwise the answer-close path.
     */
    private final String getPlaybackPath(Prologue prologue) {
        if (prologue.getTitleStatus().isAsstAnswer()) {
            return PathSettings.getRecordMessagePath();
        }
        return PathSettings.getAnswerClosePath();
    }

    /**
     * The bundled pcm name follows the same assistant-answer choice as getPlaybackPath.
     */
    private final String getNoNetPcmName(Prologue prologue) {
        if (prologue.getTitleStatus().isAsstAnswer()) {
            return "no_net_auto_pick.pcm";
        }
        return "no_net_pick_asst_close.pcm";
    }
}
