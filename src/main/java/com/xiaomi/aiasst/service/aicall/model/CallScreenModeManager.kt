/*
 * Keeps one current call-screen mode for the whole process and swaps it by name among four mode
 * classes. Each switch runs the old mode's exit hook and the new mode's enter hook, and these
 * hooks reconfigure TTS, uplink and downlink ASR, microphone mute, subtitles and the screen
 * sensor. applyMode is the central path: it queues a change in CallModeQueue, runs exit then
 * enter, persists the name and appends it to the history. applyDefaultMode and getModeToApply pick
 * a name from AI-mode state or from the persisted last dial or answer mode. clearMode runs the
 * exit hook with no successor and resets the state.
 */
package com.xiaomi.aiasst.service.aicall.model

import android.text.TextUtils
import com.xiaomi.aiassistant.common.util.Logger
import com.xiaomi.aiassistant.common.util.sp.SettingsSp
import app.cta.MiuiVersion
import app.cta.CallScreenSensor
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager
import aicall.control.AutoAnswerController
import aicall.control.SubtitleController
import com.xiaomi.aiasst.service.aicall.process.ProcessManage
import com.xiaomi.aiasst.service.aicall.process.asr.DownLinkAsrManager
import com.xiaomi.aiasst.service.aicall.process.asr.UpLinkAsrManager
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager
import com.xiaomi.aiasst.service.aicall.recorder.CallRecorder
import aicall.state.CallModeQueue
import aicall.state.StatsReporterHolder
import com.xiaomi.aiasst.service.aicall.utils.CallHornPlayer
import com.xiaomi.aiasst.service.aicall.utils.CallTimer
import com.xiaomi.aiasst.service.aicall.utils.WithoutVoiceScheduler

/**
 * CallScreenModeManager
 * 通话界面模式管理器 - 管理通话中的各种模式
 * 包括：手动模式、自动接听模式、字幕模式、AM 模式等
 */
object CallScreenModeManager {

    /**
     * Null before any mode is applied, after clearMode, and after applying a name that createMode
     * does not recognise.
     */
    private var currentMode: CallScreenMode? = null
    /**
     * Holds every non-null name passed to applyMode in order, including unrecognised ones. It is
     * emptied only by clearMode.
     */
    private val modeHistory = mutableListOf<String>()
    private var pendingMode: String? = null
    var isSwitching = false
    var netAvailable = false

    private var modeInLastDial: String? = null
    private var modeInLastAnswerPhone: String? = null
    /**
     * A one-shot override used by applyDefaultMode in AI mode and cleared there once applied;
     * getModeToApply reads it without clearing it.
     */
    private var modeFromInCall: String? = null

    /**
     * 创建模式对象
     */
    private fun createMode(modeName: String?): CallScreenMode? {
        // Returns a new instance on every call, so per-instance state such as AMMode.isEnabled
        // starts fresh on each apply.
        return when (modeName) {
            "MODE_MANUAL" -> ManualMode("MODE_MANUAL")
            "MODE_SUBTITLES" -> SubtitlesMode("MODE_SUBTITLES")
            "MODE_AUTO_ANSWER" -> AutoAnswerMode("MODE_AUTO_ANSWER")
            "MODE_AM" -> AMMode("MODE_AM")
            else -> {
                Logger.w("error mode type")
                null
            }
        }
    }

    /**
     * 非自动接听时，保存当前模式：按通话类型记为去电或来电的上次模式
     */
    private fun saveModeIfNeeded() {
        val currentModeName = getCurrentModeName()
        // In AI mode nothing is persisted, so automatic pickups do not overwrite the user's
        // remembered modes.
        if (AiCallState.INSTANCE.isAiMode) {
            Logger.i("auto pick will not save mode")
            return
        }
        currentModeName?.let {
            // When isRingingOrAnswered is true the name is stored as the last dial mode, otherwise
            // as the last answer mode. Nothing is stored when no mode is current.
            if (AiCallState.INSTANCE.isRingingOrAnswered()) {
                saveLastDialMode(it)
            } else {
                saveLastAnswerMode(it)
            }
        }

    }

    /**
     * 切换模式
     */
    fun switchMode(newMode: String?) {
        applyMode(newMode, false)
    }

    /**
     * 应用模式
     */
    fun applyMode(modeToApply: String?, isModeChange: Boolean) {
        Logger.i("applyMode: $modeToApply, isModeChange: $isModeChange, currentMode: ${currentMode?.modeName}")

        // Example: current MODE_MANUAL and applying MODE_SUBTITLES is enqueued. Re-applying
        // MODE_MANUAL, applying MODE_AM, or applying the first mode while current is null is not
        // enqueued.
        if (modeToApply != null
            && currentMode?.modeName != null
            && currentMode?.modeName != modeToApply
            && modeToApply != "MODE_AM") {
            Logger.d("change Mode")
            CallModeQueue.getInstance().enqueueMode(AiCallState.INSTANCE.isRingingOrAnswered(), modeToApply)
        }

        // The old mode is captured before reassignment so that onExit can see the new mode and
        // onEnter can see the old one.
        val exitingMode = currentMode
        val newMode = createMode(modeToApply)

        // With isModeChange true, the previous mode's onExit is skipped, so its cleanup does not
        // run (for SubtitlesMode, stopping uplink ASR and the sensor).
        if (!isModeChange) {
            exitingMode?.onExit(newMode)
        }

        // An unknown name makes this null, so the old mode is exited and no mode is entered.
        currentMode = newMode
        newMode?.onEnter(exitingMode)

        // Runs after assignment, so the name persisted is the one just applied.
        saveModeIfNeeded()
        modeToApply?.let { modeHistory.add(it) }

    }

    /**
     * 应用默认模式
     */
    fun applyDefaultMode(isModeChange: Boolean) {
        // AI-mode priority: the in-call override first, then the current mode re-created, then
        // MODE_AUTO_ANSWER. Outside AI mode, the persisted name matching the call state is used.
        if (AiCallState.INSTANCE.isAiMode) {
            if (!TextUtils.isEmpty(modeFromInCall)) {
                Logger.w("auto pick, and modelFromInCall is not null: $modeFromInCall")
                applyMode(modeFromInCall, isModeChange)
                modeFromInCall = null
            } else if (!TextUtils.isEmpty(getCurrentModeName())) {
                Logger.w("auto pick, and current mode is not null")
                // Re-applying the current name builds a fresh instance and runs its enter hook
                // again.
                applyMode(getCurrentModeName(), isModeChange)
            } else {
                Logger.i("auto pick will apply auto_answer_mode")
                applyMode("MODE_AUTO_ANSWER", isModeChange)
            }
        } else {
            if (AiCallState.INSTANCE.isRingingOrAnswered()) {
                applyMode(getLastDialMode(), isModeChange)
            } else {
                applyMode(getLastAnswerMode(), isModeChange)
            }

        }
    }

    /**
     * 获取当前模式
     */
    fun getCurrentMode(): CallScreenMode? {
        return currentMode
    }

    /**
     * 获取当前模式名称
     * @return 如果模式为 null，返回 null
     */
    fun getCurrentModeName(): String? {
        return currentMode?.modeName
    }

    /**
     * 获取将要应用的模式名称
     */
    fun getModeToApply(): String? {
        // Makes the same choice as applyDefaultMode without applying anything and without clearing
        // modeFromInCall.
        return if (AiCallState.INSTANCE.isAiMode) {
            when {
                !TextUtils.isEmpty(modeFromInCall) -> modeFromInCall
                !TextUtils.isEmpty(getCurrentModeName()) -> getCurrentModeName()
                else -> "MODE_AUTO_ANSWER"
            }
        } else {
            if (AiCallState.INSTANCE.isRingingOrAnswered()) {
                getLastDialMode()
            } else {
                getLastAnswerMode()
            }
        }
    }

    /**
     * 获取模式历史
     */
    fun getModeHistory(): List<String> {
        // Returns the backing list itself, so later applyMode and clearMode calls show through it.
        return modeHistory
    }

    /**
     * 获取上次接电话时的模式
     */
    fun getLastAnswerMode(): String {
        // Re-reads SettingsSp on every call and overwrites the cached field. It falls back to
        // MODE_AUTO_ANSWER when the stored value is null.
        modeInLastAnswerPhone = SettingsSp.ins().getModelInLastAnswerPhone()
        return modeInLastAnswerPhone ?: "MODE_AUTO_ANSWER"
    }

    /**
     * 获取上次呼出电话时的模式
     */
    fun getLastDialMode(): String {
        // Falls back to MODE_MANUAL when no dial mode is stored.
        modeInLastDial = SettingsSp.ins().getModelInLastDial()
        return modeInLastDial ?: "MODE_MANUAL"
    }

    /**
     * 最后应用的模式名称
     */
    fun getLastMode(): String? = modeHistory.lastOrNull()

    /**
     * AM 模式下不提示错误（无人看屏）
     */
    fun isErrorTipHidden(): Boolean = isAmMode()

    /**
     * 检查是否为 AM 模式
     */
    fun isAmMode(): Boolean {
        // The constant is on the left, so a null current name simply yields false.
        return "MODE_AM" == getCurrentModeName()
    }

    /**
     * 检查是否为自动接听模式
     */
    fun isAutoAnswerMode(): Boolean {
        return "MODE_AUTO_ANSWER" == getCurrentModeName()
    }

    /**
     * 检查是否为手动模式
     */
    fun isManualMode(): Boolean {
        return "MODE_MANUAL" == getCurrentModeName()
    }

    /**
     * 检查是否为字幕模式
     */
    fun isSubtitlesMode(): Boolean {
        return "MODE_SUBTITLES" == getCurrentModeName()
    }


    /**
     * 清除模式
     */
    fun clearMode() {
        // Passing null tells the exit hook there is no successor. Saving runs before currentMode
        // is nulled, so the outgoing mode's name is persisted.
        currentMode?.onExit(null)
        saveModeIfNeeded()
        currentMode = null
        modeHistory.clear()
    }

    /**
     * 更新 AM 模式状态
     */
    fun updateAmMode(enabled: Boolean) {
        (currentMode as? AMMode)?.apply {
            // Has no effect unless an AMMode is current. A later apply creates a new AMMode with
            // isEnabled back to true.
            isEnabled = enabled
        }
    }

    /**
     * 设置待应用模式
     */
    fun setPendingMode(modeName: String?) {
        pendingMode = modeName
    }

    /**
     * 记录：接电话时的模式
     */
    fun saveLastAnswerMode(value: String?) {
        modeInLastAnswerPhone = value
        // The value is cached and persisted as given, including null.
        SettingsSp.ins().putModeInLastAnswerPhone(value)
    }

    /**
     * 记录：呼出电话时的模式
     */
    fun saveLastDialMode(value: String?) {
        modeInLastDial = value
        SettingsSp.ins().putModeInLastDial(value)
    }

    /**
     * 设置来电时传入的模式，自动接听时优先应用
     */
    fun setModeFromInCall(mode: String?) {
        modeFromInCall = mode
    }

    /**
     * 通话界面模式基类
     */
    abstract class CallScreenMode(val modeName: String) {
        /**
         * 进入模式时调用
         */
        open fun onEnter(exitingMode: CallScreenMode?) {}

        /**
         * 离开模式时调用
         */
        open fun onExit(enteringMode: CallScreenMode?) {}
    }

    /**
     * 手动模式
     */
    class ManualMode(modeName: String) : CallScreenMode(modeName) {
        /**
         * Leaves only downlink ASR recording and stops uplink input. TTS is initialised so replies
         * can be spoken.
         */
        override fun onEnter(exitingMode: CallScreenMode?) {
            super.onEnter(exitingMode)
            TtsManager.ins().init()
            StatsReporterHolder.getInstance().onManualModeEnter()

            UpLinkAsrManager.ins().setCanRecord(false)
            UpLinkAsrManager.ins().stopAudioInput()
            DownLinkAsrManager.ins().setCanRecord(true)
            DownLinkAsrManager.ins().tryToStartAudioRecord()

            // Undoing subtitles: the horn is restarted, subtitles are handed back to user input,
            // and the mic is muted if a call is in progress.
            if (exitingMode is SubtitlesMode) {
                CallHornPlayer.getInstance().startPlayForDevice()
                SubtitleController.getInstance().stopSubtitlesToUserInput()

                if (CallStateTracker.INSTANCE.isCallingAfterService || CallStateTracker.INSTANCE.isWaitingActiveDialing) {
                    // The `== false` check skips a null flag as well as a mic that is already
                    // muted by us.
                    if (CallScreenAudioManager.getIns().isMuteMicByUs == false) {
                        CallScreenAudioManager.getIns().setMicrophoneMute(true)
                    }
                } else {
                    Logger.w("setMicrophoneMute not execute, because not incalling")
                }
            }

            if (MiuiVersion.isMiuiV11) {
                CallHornPlayer.getInstance().syncHearFreeState(false)
                Logger.w("SYNC_URIIS_MIUI_11 send :${false}")
            }
        }
    }

    /**
     * 字幕模式
     */
    class SubtitlesMode(modeName: String) : CallScreenMode(modeName) {
        override fun onEnter(exitingMode: CallScreenMode?) {
            super.onEnter(exitingMode)
            // Enter drops all pending and playing TTS, unmutes only a mic we muted ourselves, and
            // starts both ASR directions for two-way subtitles.
            AiCallState.INSTANCE.isReady = true

            TtsManager.ins().removeCallbacksAndMessages()
            TtsManager.ins().stop()
            TtsManager.ins().destroyAudioTrack()

            WithoutVoiceScheduler.getInstance().removeWithoutVoiceRunnable()

            if (CallStateTracker.INSTANCE.isCallingAfterService || AiCallState.INSTANCE.isRingingOrAnswered()) {
                // `== true` means a null flag or a mute not set by us leaves the mic untouched.
                if (CallScreenAudioManager.getIns().isMuteMicByUs == true) {
                    CallScreenAudioManager.getIns().setMicrophoneMute(false)
                }
            } else {
                Logger.w("setMicrophoneMute not execute, because not incalling")
            }

            // While a tone is playing, the ProcessManage TTS stop is skipped so the tone is not
            // cut off.
            if (!TtsManager.ins().isPlayingTone) {
                TtsManager.ins().removeCallbacksAndMessages()
                ProcessManage.ins().stopTtsPlay()
            }

            // The uplink offset is refreshed before subtitles and uplink recording start.
            CallRecorder.getInstance().refreshUpLinkOffset()
            SubtitleController.getInstance().startPhoneSubtitles()
            CallHornPlayer.getInstance().stopPlay2()

            UpLinkAsrManager.ins().setCanRecord(true)
            UpLinkAsrManager.ins().tryToStartAudioRecord()
            DownLinkAsrManager.ins().setCanRecord(true)
            DownLinkAsrManager.ins().tryToStartAudioRecord()

            // Listening starts only when isHeadsetIn2 is false, but onExit stops it
            // unconditionally.
            if (!CallHornPlayer.getInstance().isHeadsetIn2) {
                Logger.d("start sensorManger in subtitlesMode")
                CallScreenSensor.getInstance().startListening()
            }

            // On MTK, enter resets the volume and exit calls getVolume.
            if (CallScreenAudioManager.IS_MTK) {
                CallScreenAudioManager.getIns().resetVolume()
            }

        }

        override fun onExit(enteringMode: CallScreenMode?) {
            super.onExit(enteringMode)
            // Exit stops only uplink capture; downlink ASR is left for the next mode to configure.
            UpLinkAsrManager.ins().setCanRecord(false)
            UpLinkAsrManager.ins().stopAudioInput()

            CallScreenSensor.getInstance().stopListening()

            if (CallScreenAudioManager.IS_MTK) {
                CallScreenAudioManager.getIns().getVolume()
            }
        }
    }

    /**
     * 自动接听模式
     */
    class AutoAnswerMode(modeName: String) : CallScreenMode(modeName) {
        override fun onEnter(exitingMode: CallScreenMode?) {
            super.onEnter(exitingMode)
            TtsManager.ins().init()

            // A previous mode only changes logging; the setup below runs the same way either way.
            if (null != exitingMode) {
                Logger.i("not first to auto answer mode in this call")
            }
            if (exitingMode is SubtitlesMode) {
                CallHornPlayer.getInstance().startPlayForDevice()
                SubtitleController.getInstance().stopSubtitlesToAutoAnswer()
                TtsManager.ins().setPlayInterruptStatus(false)
            }

            // Each entry schedules the no-voice NLP task, clears the auto-answer session and
            // starts CallTimer anew.
            WithoutVoiceScheduler.getInstance().scheduleWithoutVoiceNlp()
            AutoAnswerController.getInstance().clearSession()
            CallTimer.getInstance().start()

            // Unlike ManualMode, only isCallingAfterService is checked before muting.
            if (CallStateTracker.INSTANCE.isCallingAfterService) {
                if (CallScreenAudioManager.getIns().isMuteMicByUs == false) {
                    CallScreenAudioManager.getIns().setMicrophoneMute(true)
                }
            } else {
                Logger.w("setMicrophoneMute not execute, because not incalling")
            }

            UpLinkAsrManager.ins().setCanRecord(false)
            UpLinkAsrManager.ins().stopAudioInput()
            DownLinkAsrManager.ins().setCanRecord(true)
            DownLinkAsrManager.ins().tryToStartAudioRecord()

            if (MiuiVersion.isMiuiV11) {
                CallHornPlayer.getInstance().syncHearFreeState(false)
                Logger.w("SYNC_URIIS_MIUI_11 send :${false}")
            }
        }

        override fun onExit(enteringMode: CallScreenMode?) {
            super.onExit(enteringMode)
            // Runs only when applyMode is called with isModeChange false, or from clearMode.
            AutoAnswerController.getInstance().stopAutoAnswer()
            AutoAnswerController.getInstance().reset()
        }

    }

    /**
     * AM 模式
     */
    class AMMode(modeName: String) : CallScreenMode(modeName) {

        /**
         * Toggled through updateAmMode; starts as true for each new instance.
         */
        var isEnabled: Boolean = true

        override fun onEnter(exitingMode: CallScreenMode?) {
            super.onEnter(exitingMode)
            // Entering AM only marks the AI call as canceled; ASR, TTS and the microphone keep
            // whatever the previous mode left.
            AiCallState.INSTANCE.isCanceled = true
        }

        override fun onExit(enteringMode: CallScreenMode?) {
            super.onExit(enteringMode)
        }
    }
}
