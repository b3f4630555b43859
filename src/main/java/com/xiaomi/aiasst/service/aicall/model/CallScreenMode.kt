/*
 * Chooses, switches and remembers how a call is handled: with subtitles, with automatic answering,
 * or in a minimal manual mode. applyMode() decides on a mode name from the auto-pick flag, a mode
 * handed over in modelFromInCall, or the mode saved for the last dialled or answered call. It
 * builds a new IMode, exits the old one and applies the new one, passing the previous instance so
 * the new mode can undo what that mode set up. After each switch the name is saved through
 * SettingsSp, unless the call was auto-picked, and is added to an in-memory history.
 * onServiceDestroy() exits the active mode, saves once more and resets this state.
 */
package com.xiaomi.aiasst.service.aicall.model

import android.text.TextUtils
import androidx.annotation.StringDef
import com.xiaomi.aiassistant.common.util.Build
import com.xiaomi.aiassistant.common.util.Logger
import com.xiaomi.aiassistant.common.util.sp.SettingsSp
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager
import com.xiaomi.aiasst.service.aicall.process.ProcessManage
import com.xiaomi.aiasst.service.aicall.process.asr.UpLinkAsrManager
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager
import com.xiaomi.aiasst.service.aicall.recorder.VoiceCallRecorder
import com.xiaomi.aiasst.service.aicall.utils.CallTimerHandlerUtils
import com.xiaomi.aiasst.service.aicall.utils.HeadSetUtils
import com.xiaomi.aiasst.service.aicall.utils.WithoutVoiceHandlerUtils
import com.xiaomi.aiasst.service.aicall.wrapper.AutoAnswerWrapper
import com.xiaomi.aiasst.service.aicall.wrapper.PhoneSubtitleWrapper
import com.xiaomi.aiasst.service.stats.StatsManager
import kotlin.annotation.AnnotationRetention

/**
 * 通话接听模式
 */
object CallScreenMode {
    /**
     * SOURCE retention makes this a lint-time check only, so at runtime any string, including
     * unknown names, can still reach createModeByName.
     */
    @StringDef(MODE_SUBTITLES, MODE_AUTO_ANSWER, MODE_MANUAL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ModeDef

    /**
     * 字幕模式
     */
    const val MODE_SUBTITLES = "MODE_SUBTITLES"

    /**
     * 自动接听模式
     */
    const val MODE_AUTO_ANSWER = "MODE_AUTO_ANSWER"

    /**
     * 手动模式（最小模式）
     */
    const val MODE_MANUAL = "MODE_MANUAL"

    
    /**
     * Read only by the auto-pick branch of applyMode(), which applies it once and then clears it,
     * so later auto-pick switches fall back to the current mode.
     */
    var modelFromInCall: String? = null

    /**
     * 上次拨号保存的通话模式
     */
    @ModeDef
    var modeInLastDial: String? = null
        get() {
            // Re-reads the stored value on every access, so the backing field only caches the last
            // read; a null stored value yields MODE_MANUAL.
            val sp = SettingsSp.ins()
            field = sp.modelInLastDial
            return field ?: MODE_MANUAL
        }
        set(mode) {
            field = mode
            // Writes through to SettingsSp so the next getter read, which always goes to
            // SettingsSp, returns this value.
            SettingsSp.ins().putModeInLastDial(mode)
        }

    /**
     * 每次保存上一次成功接听的通话模式,作为默认模式
     */
    @ModeDef
    var modeInLastAnswerPhone: String? = null
        get() {
            // Same read-through pattern as modeInLastDial, but it defaults to MODE_AUTO_ANSWER
            // when nothing is stored.
            val sp = SettingsSp.ins()
            field = sp.modelInLastAnswerPhone
            return field ?: MODE_AUTO_ANSWER
        }
        set(mode) {
            field = mode
            SettingsSp.ins().putModeInLastAnswerPhone(mode)
        }

    // 读取时总是返回当前模式的名字
    @ModeDef
    var currentModeName: String? = null
        get() = currentMode?.name
    /**
     * The real source of the current mode name; it stays null before the first applyMode, after
     * onServiceDestroy, and after an unknown name is applied.
     */
    private var currentMode: IMode? = null

    /**
     * Holds every non-null name passed to applyMode, in order, including repeats and unknown
     * names. The getter returns the live list, so callers see later additions and the clear. For
     * example, an auto pick followed by a user switch gives [MODE_AUTO_ANSWER, MODE_SUBTITLES].
     */
    private val modeHistory = ArrayList<String>()
    fun getModeHistoryList(): List<String> {
        return modeHistory
    }

    /**
     * Auto-picked modes are not saved, so they never replace the remembered default; otherwise the
     * name goes to the dial key or the answer key depending on call direction.
     */
    private fun saveMode() {
        if (CallScreenParams.isAutoPick) {
            Logger.i("auto pick will not save mode")
            return
        }
        if (currentModeName != null) {
            if (CallScreenParams.isDial()) {
                modeInLastDial = currentModeName
            } else {
                modeInLastAnswerPhone = currentModeName
            }
        }
    }

    /**
     * TextUtils.equals handles null, so all three checks are false while no mode is active.
     */
    val isAutoAnswerMode: Boolean
        get() = TextUtils.equals(currentModeName, MODE_AUTO_ANSWER)

    val isManualMode: Boolean
        get() = TextUtils.equals(currentModeName, MODE_MANUAL)

    val isSubtitlesMode: Boolean
        get() = TextUtils.equals(currentModeName, MODE_SUBTITLES)

    
    /**
     * Picks a name and delegates to the two-argument overload. For example, on an incoming call
     * that is not auto-picked and has nothing saved, modeInLastAnswerPhone yields
     * MODE_AUTO_ANSWER.
     */
    fun applyMode(isModeChange: Boolean = false) {
        Logger.d("^_^isModeChange:$isModeChange")
        if (CallScreenParams.isAutoPick) {
            if (!TextUtils.isEmpty(modelFromInCall)) {
                Logger.w("auto pick, and modelFromInCall is not null: $modelFromInCall")
                applyMode(modelFromInCall, isModeChange)
                modelFromInCall = null
            } else if (!TextUtils.isEmpty(currentModeName)) {
                Logger.w("auto pick, and current mode is not null")
                // Re-applying the current name builds a new instance of the same type and applies
                // it with the old instance as lastMode.
                applyMode(currentModeName, isModeChange)
            } else {
                Logger.i("auto pick will apply auto_answer_mode")
                applyMode(MODE_AUTO_ANSWER, isModeChange)
            }
            return
        }
        if (CallScreenParams.isDial()) {
            applyMode(modeInLastDial, isModeChange)
        } else {
            applyMode(modeInLastAnswerPhone, isModeChange)
        }
    }

    
    /**
     * With isModeChange true, the old mode's exit is skipped and only the new apply runs. An
     * unknown name leaves currentMode null: the old mode is still exited, nothing is saved, but
     * the name is still added to the history.
     */
    fun applyMode(name: String?, isModeChange: Boolean) {
        Logger.i("applyMode() $name , isModeChange $isModeChange")
        val lastMode = currentMode
        val mode = createModeByName(name)
        if (!isModeChange) {
            currentMode?.exit(mode)
        }
        currentMode = mode
        // The previous instance is passed so AutoAnswerMode and ManualMode can tell when they are
        // leaving SubtitlesMode.
        currentMode?.apply(lastMode)
        saveMode()
        name?.let {
            modeHistory.add(it)
        }
    }

    /**
     * 初始化指定接听模式
     */
    private fun createModeByName(name: String?): IMode? {
        // Null or unrecognised names return null instead of throwing.
        when (name) {
            MODE_AUTO_ANSWER -> return AutoAnswerMode(MODE_AUTO_ANSWER)
            MODE_SUBTITLES -> return SubtitlesMode(MODE_SUBTITLES)
            MODE_MANUAL -> return ManualMode(MODE_MANUAL)
        }
        Logger.w("error mode type")
        return null
    }

    fun onServiceDestroy() {
        // exit(null) means there is no next mode; saveMode runs before currentMode is cleared so
        // the name is still there to save.
        currentMode?.exit(null)
        saveMode()
        currentMode = null
        modeHistory.clear()
    }


    class SubtitlesMode(name: String) : IMode(name) {
        /**
         * Stops and releases TTS output, and unmutes the mic only if this code muted it during an
         * active call. It then enables uplink recording, starts subtitles and stops headset
         * playback.
         */
        override fun apply(lastMode: IMode?) {
            super.apply(lastMode)
            CallScreenServiceParams.changeToDefaultTone = true
            TtsManager.ins().removeCallbacksAndMessages()
            TtsManager.ins().stop()
            TtsManager.ins().destroyAudioTrack()
            WithoutVoiceHandlerUtils.getInstance().removeCallBack()
            if (CallScreenState.isInCalling()) {
                if (CallScreenAudioManager.getIns().isMuteMicByUs()) {
                    CallScreenAudioManager.getIns().setMicrophoneMute(false)
                }
            } else {
                Logger.w("setMicrophoneMute not execute, because not incalling")
            }
            // The TTS play process is stopped only when no tone is playing.
            if (!TtsManager.ins().isPlayingTone()) {
                TtsManager.ins().removeCallbacksAndMessages()
                ProcessManage.ins().stopTtsPlay()
            }
            VoiceCallRecorder.ins().syncUpLinkReadCount()
            UpLinkAsrManager.ins().setCanRecord(true)
            PhoneSubtitleWrapper.getInstance().start_phone_subtitles()
            UpLinkAsrManager.ins().tryToStartAudioRecord()
            HeadSetUtils.ins().stopPlay()
        }

        /**
         * Undoes setCanRecord(true) and the recording started in apply.
         */
        override fun exit(nextMode: IMode?) {
            super.exit(nextMode)
            UpLinkAsrManager.ins().setCanRecord(false)
            UpLinkAsrManager.ins().stopAudioInput()
        }
    }

    /**
     * 自动接听模式
     */
    class AutoAnswerMode(name: String) : IMode(name) {

        /**
         * When coming from SubtitlesMode, restarts the headset playback that apply stopped and
         * ends subtitles. The mic is muted only if this code has not already muted it, so a
         * repeated apply does not mute twice.
         */
        override fun apply(lastMode: IMode?) {
            super.apply(lastMode)
            TtsManager.ins().init()
            if (lastMode != null) {
                Logger.i("not first to auto answer mode in this call")
            }
            if (lastMode is SubtitlesMode) {
                HeadSetUtils.ins().startPlay()
                PhoneSubtitleWrapper.getInstance().stop_subtitles_to_auto_answer()
                TtsManager.ins().setPlayInterruptStatus(false)
            }
            WithoutVoiceHandlerUtils.getInstance().sendWithoutVoiceNlp()
            StatsManager.getStat().AiAutoAiCallScreenReceiverMode()
            AutoAnswerWrapper.getInstance().start_autoAnswer()
            CallTimerHandlerUtils.getInstance().startCallTimer()
            if (CallScreenState.isInCalling()) {
                if (!CallScreenAudioManager.getIns().isMuteMicByUs()) {
                    CallScreenAudioManager.getIns().setMicrophoneMute(true)
                }
            } else {
                Logger.w("setMicrophoneMute not execute, because not incalling")
            }
            if (Build.IS_MIUI_11) {
                HeadSetUtils.ins().switchVoiceOut2HearFree(false)
                Logger.w("SYNC_URIIS_MIUI_11 send :false")
            }
        }

        /**
         * The mic mute is left in place here; SubtitlesMode.apply is the step that lifts it.
         */
        override fun exit(nextMode: IMode?) {
            super.exit(nextMode)
            AutoAnswerWrapper.getInstance().end_autoAnswer()
            AutoAnswerWrapper.getInstance().stopAutoAnswerNlp()
        }

    }

    /**
     * 手动模式（最小化模式）
     */
    class ManualMode(name: String) : IMode(name) {
        /**
         * Mutes the mic only when coming from SubtitlesMode, because after AutoAnswerMode the mic
         * keeps whatever state that mode set. There is no exit override, so leaving this mode runs
         * only the base no-op.
         */
        override fun apply(lastMode: IMode?) {
            super.apply(lastMode)
            TtsManager.ins().init()
            CallScreenServiceParams.changeToDefaultTone = true
            StatsManager.getStat().AiHandlerAiCallScreenReceiverMode()
            if (lastMode is SubtitlesMode) {
                HeadSetUtils.ins().startPlay()
                PhoneSubtitleWrapper.getInstance().stop_subtitles_to_user_input()
                if (CallScreenState.isInCalling()) {
                    if (!CallScreenAudioManager.getIns().isMuteMicByUs()) {
                        CallScreenAudioManager.getIns().setMicrophoneMute(true)
                    }
                } else {
                    Logger.w("setMicrophoneMute not execute, because not incalling")
                }
            }
            if (Build.IS_MIUI_11) {
                HeadSetUtils.ins().switchVoiceOut2HearFree(false)
                Logger.w("SYNC_URIIS_MIUI_11 send :false")
            }
        }
    }


    /**
     * Both hooks default to no-ops; name is the constant that createModeByName passes in and that
     * currentModeName reports.
     */
    abstract class IMode(val name: String) {
        open fun apply(lastMode: IMode?) {}

        open fun exit(nextMode: IMode?) {}

    }
}
