/*
 * Lets the user record, play back and re-record a prologue's audio, acting as the PrologueView for
 * the PersonalizationRadioPresenter it creates at construction and exposes as audioController.
 * onBindViewHolder must run before refreshState is called. It fills the lateinit views, wires the
 * three buttons, sets an ExpandAnimator as the play button's drawable, and then refreshes.
 * refreshState switches between the record-only layout and the playback layout depending on
 * whether the prologue's file exists. Playback callbacks start or cancel the waveform on the main
 * handler, and release stops the controller and drops the animator.
 */
package com.xiaomi.aiasst.service.aicall.settings.prologue.widget

import app.LayoutResourceIds
import app.ResourceIds
import app.aicall.prologue.PersonalizationRadioPresenter
import app.cta.MainHandler
import app.cta.ToastUtil
import app.prologue.PrologueRepository

import contract.AudioController
import contract.PrologueView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.preference.PreferenceViewHolder

import com.xiaomi.aiassistant.common.util.Logger
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue
import com.xiaomi.aiasst.service.aicall.utils.PrologueFileManager
import com.xiaomi.aiasst.service.aicall.view.ExpandAnimator
import com.xiaomi.aiasst.service.aicall.view.InvalidatingUpdateListener

import miuix.preference.TextPreference

import playback.AudioStopListener

/**
 * 自定义列表偏好，用于管理台词音频：
 * - 点击重新录制按钮，停止播放并弹出删除确认对话框；
 * - 点击播放按钮，在播放/停止之间切换，波形动画同步开/关；
 * - 点击开始录制按钮，打开录制对话框。
 */
class PrologueAudioPreference : TextPreference, PrologueView {

    // 绑定的台词数据对象
    private var prologue: Prologue? = null
    // 音频播放器，用于停止当前音频播放
    private var player: AudioStopListener? = null

    // 音频控制器实例，负责录音、播放及权限管理
    val audioController: AudioController = PersonalizationRadioPresenter(this)

    // 波形动画视图，用于播放时展示波形动效
    private var waveformView: ExpandAnimator? = null
    // 播放按钮图片视图，波形动画的绘制载体
    private var playImage: ImageView? = null
    // 录制控制区域容器，持有本 Preference 的全部子视图引用
    private lateinit var parentContainer: LinearLayout
    // 开始录制/重新录制文字按钮
    private lateinit var startRecordTv: TextView

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * parentContainer and startRecordTv are lateinit, so calling this before the first bind throws
     * UninitializedPropertyAccessException. The !! also requires the layout to contain both the
     * playback container and the duration text ids.
     */
    override fun refreshState() {
        val playbackContainer: View = parentContainer.findViewById<View>(LayoutResourceIds.playbackContainer)!!
        val durationText: TextView = parentContainer.findViewById<TextView>(LayoutResourceIds.durationText)!!
        // 根据音频文件是否存在，切换按钮文字及播放控制条的可见性
        if (PrologueFileManager.fileExists(prologue?.path)) {
            startRecordTv.setText(ResourceIds.reRecord)
            playbackContainer.visibility = View.VISIBLE
            Logger.i("\u97f3\u9891\u6587\u4ef6\u8def\u5f84\u5df2\u83b7\u53d6")
            // On each refresh where a file exists, the audio track is initialised before the
            // duration label is read from the controller.
            audioController.initAudioTrack()
            durationText.text = audioController.getDurationText()
        } else {
            startRecordTv.setText(ResourceIds.startRecord)
            playbackContainer.visibility = View.GONE
        }
        // 重置波形动画状态
        waveformView?.cancelAnimation()
        playImage?.invalidate()
    }

    /**
     * Playback is stopped first, then the controller shows the delete confirmation using this
     * preference's context.
     */
    private fun restartRecording(_this: PrologueAudioPreference, v: View) {
        _this.audioController.stopPlayback()
        _this.audioController.showDeleteConfirm(_this.context)
    }

    /**
     * The branch follows the controller's own isPlaying value. Waveform changes come later,
     * through onPlayStarted and onPlayStopped, not from here.
     */
    private fun togglePlayback(_this: PrologueAudioPreference, v: View) {
        if (_this.audioController.isPlaying()) {
            _this.audioController.stopPlayback()
        } else {
            _this.audioController.startPlayback()
        }
    }

    /**
     * Recording is refused with a short toast only when the call service is alive and the
     * controller state is 1 or 2. For example, an alive service with state 2 returns here, while
     * an alive service with state 0 carries on.
     */
    private fun startRecording(_this: PrologueAudioPreference, v: View) {
        if (CallStateTracker.instance.isServiceAlive()
            && (_this.audioController.getState() == 1
            || _this.audioController.getState() == 2)) {
            Logger.d("service isAlive")
            ToastUtil.showShort(_this.context, _this.context.getString(ResourceIds.serviceBusyTip))
            return
        }
        // Before the record dialog opens, both the externally supplied player and this row's own
        // playback are stopped.
        _this.player?.stop()
        _this.audioController.stopPlayback()
        _this.audioController.showRecordDialog(_this.context)
    }

    /**
     * The view work is posted through MainHandler rather than run inline. It stops the external
     * player, so that player and this row do not play together. The waveform listener gets the
     * isPlaying value read when the runnable runs.
     */
    override fun onPlayStarted() {
        val mPlayStateListener = this
        MainHandler.getHandler().post(Runnable {
            // 停止其他音频播放
            mPlayStateListener.player?.stop()
            // 播放开始，通知动画开始
            mPlayStateListener.waveformView?.startAnimation(
                InvalidatingUpdateListener(
                    mPlayStateListener.playImage,
                    mPlayStateListener.audioController.isPlaying()
                )
            )
        })
    }

    /**
     * The cancel and redraw are posted to MainHandler, like the start in onPlayStarted.
     */
    override fun onPlayStopped() {
        val mPlayStateListener = this
        MainHandler.getHandler().post(Runnable {
            // 播放结束，通知动画停止
            mPlayStateListener.waveformView?.cancelAnimation()
            mPlayStateListener.playImage?.invalidate()
        })
    }

    /**
     * With no prologue bound, nothing is saved. Otherwise the flag is written through setText, and
     * the whole prologue is persisted through the repository singleton.
     */
    override fun setPrologueEdited(isPrologueEdited: Boolean) {
        if (prologue == null) {
            Logger.w("prologue is null")
            return
        }
        // 更新编辑状态并持久化
        prologue!!.setText(isPrologueEdited)
        PrologueRepository.instance.savePrologue(prologue!!)
    }

    /**
     * 绑定录制控制区域的所有视图，并初始化音频播放器、波形动画与各操作按钮的点击事件。
     * 在此方法中一次性完成 UI 初始化，后续状态刷新均基于已持有的视图引用进行。
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // 初始化对话框工具类
        audioController.initDialogHelper()
        // 获取偏好项根布局
        val itemView = holder.itemView as LinearLayout
        parentContainer = itemView
        // 查找开始录制按钮与播放按钮
        startRecordTv = parentContainer.findViewById<TextView>(LayoutResourceIds.startRecordText)!!
        playImage = parentContainer.findViewById(LayoutResourceIds.playImage)
        // 重新录制按钮：停止播放并显示删除确认对话框
        val restartButton: ImageView = parentContainer.findViewById<ImageView>(LayoutResourceIds.restartButton)!!
        // The listeners are set again on every bind, replacing those from the previous bind.
        restartButton.setOnClickListener(View.OnClickListener { v -> restartRecording(this, v) })
        // 播放按钮：在播放和停止之间切换
        playImage?.setOnClickListener(
            View.OnClickListener { v -> togglePlayback(this, v) })
        // 开始录制按钮：若服务正在运行则提示忙碌，否则打开录制对话框
        startRecordTv.setOnClickListener(View.OnClickListener { v -> startRecording(this, v) })
        // 初始化波形动画视图，并将其设置为播放按钮的图片
        waveformView = ExpandAnimator(context)
        // Each bind creates a fresh ExpandAnimator, so the waveform is drawn inside the play
        // button itself.
        playImage?.setImageDrawable(waveformView)
        // 初始化视图状态：根据已有音频文件决定显示哪些控件
        refreshState()
    }

    /**
     * 释放音频控制器及波形动画相关资源
     */
    fun release() {
        // Playback is stopped before the controller is released. After this, waveformView is null,
        // so later posted callbacks skip the animation until the next bind.
        audioController.stopPlayback()
        audioController.release()
        waveformView?.cancelAnimation()
        waveformView = null
    }

    /**
     * This player is stopped whenever playback starts or a recording is about to begin.
     */
    fun setPlayer(listener: AudioStopListener) {
        player = listener
    }

    fun setPrologue(prologue: Prologue?) {
        this.prologue = prologue
    }

    /**
     * 停止当前音频播放
     */
    fun stopAudio() {
        // Only the controller's playback is stopped; the external player is not touched.
        audioController.stopPlayback()
    }
}
