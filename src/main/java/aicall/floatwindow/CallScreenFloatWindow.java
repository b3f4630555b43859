/*
 * Runs the floating call-screen window during an assisted call. It binds to CallScreenService and
 * takes that service's presenter from the binder, then forwards user actions to the presenter:
 * typed replies, mode taps, input focus and hang-up. The presenter sends list, timer, TTS progress
 * and status updates back through the ListView callbacks, and each adapter change is posted to the
 * main thread. Every mode change goes through switchMode, which does nothing until a presenter is
 * bound. Shared flags in AiCallState decide when the presenter is initialised and when list
 * updates are skipped, and release undoes the setup and unbinds.
 */
package aicall.floatwindow;

import app.AppBootstrap;
import app.ResourceIds;

import aicall.control.CandidatePresenter;
import aicall.control.NumberTipController;

import contract.CallView;
import contract.ListView;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import app.cta.ClickThrottle;
import app.cta.SuperToast;
import app.cta.ToastUtil;

import aicall.state.StatsReporterHolder;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;
import com.xiaomi.aiasst.service.aicall.CallScreenService;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;
import com.xiaomi.aiasst.service.aicall.utils.CallHornPlayer;
import com.xiaomi.aiasst.service.aicall.utils.FinishWaiter;
import com.xiaomi.aiasst.service.aicall.utils.HeadSetReceiver;
import com.xiaomi.aiasst.service.aicall.utils.MicMuteMonitor;
import com.xiaomi.aiasst.service.aicall.utils.QuickReplyDialog;
import com.xiaomi.aiasst.service.aicall.utils.SpeakerphoneManager;
import com.xiaomi.aiasst.service.aicall.utils.SystemRecorderCloser;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;
import com.xiaomi.aiasst.service.aicall.utils.WithoutVoiceScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import miui.telephony.PhoneNumberUtils;

import miuix.appcompat.app.AlertDialog;

public class CallScreenFloatWindow extends AiCallFloatWindow implements ListView {
    private static final String TAG = CallScreenFloatWindow.class.getSimpleName();
    /**
     * Set only in onServiceConnected and cleared on disconnect or unbind. Actions that need it
     * first check for null, and either log and return or release the window.
     */
    private CallView presenter;
    private FinishWaiter finishWaiter;
    private AlertDialog alertDialog;
    private SuperToast toast;
    private HeadSetReceiver headSetReceiver;

    /**
     * Gets the presenter asynchronously after onFloatShown calls bindService; until then,
     * switchMode and sendText2 return early.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.i(TAG + "[ServiceLifecycle]:onServiceConnected:" + name);
            if (TelephonyUtil.isCallIdleAndNoAi(context)) {
                // the call is already over, tear the window down shortly
                Logger.d("ServiceConnection already idle");
                postDelayedOnMain(this::releaseFloat, 500);
                return;
            }
            // The binder is cast to the service's presenter class. The presenter must be assigned
            // before onWaitCallConnect runs, because switchMode returns at once while presenter is
            // null.
            presenter = (CallScreenService.CallScreenPresenterImp) service;
            presenter.attachView(CallScreenFloatWindow.this);
            if (presenter.isCallConnected()) {
                initPresenter();
            } else {
                Logger.i("onServiceConnected() call is not connect, delay init presenter");
                // Before the call connects, only the last dial's mode is restored; the full setup
                // waits for onCallActive.
                onWaitCallConnect();
            }
            Logger.d("onServiceConnected isViewRecreate:" + callState.isCallScreenHidden());
            // Uses the same hidden-by-UI flag that initPresenter reads to decide whether the
            // engine is already running for a recreated view.
            presenter.setViewRecreated(callState.isCallScreenHidden());
            presenter.onViewReady();
            postLoadAvatar();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.i(TAG + "[ServiceLifecycle]:onServiceDisconnected:" + name);
            // Only drops the reference and leaves the window shown; later actions then log or
            // release because the presenter is missing.
            presenter = null;
        }

        private void releaseFloat() {
            release();
        }
    };
    /**
     * Process-wide call flags: recording and voice-control-active decide in onCallActive whether
     * the presenter is initialised.
     */
    private AiCallState callState = AiCallState.INSTANCE;

    public CallScreenFloatWindow(Context context) {
        super(context);
        // Starts with voice control inactive, so the first onCallActive may run initPresenter.
        callState.setVoiceCtrlActive(false);
    }

    private void scheduleManualMode() {
        postOnMain(this::switchToManualMode);
    }

    /**
     * Resets the adapter's items to messageList before the full refresh, then updates the header
     * text.
     */
    private void notifyListChanged() {
        clearAdapterSelection();
        adapter.notifyDataSetChanged();
        updateTopText();
    }

    private void notifyListItemChanged(int position) {
        clearAdapterSelection();
        adapter.notifyItemChanged(position);
        updateTopText();
    }

    /**
     * Also rebinds rows from position onward so the rows that moved down redraw. For example,
     * inserting at 2 in a list that now holds 6 items notifies an insert at 2 and a change of 6
     * items starting at 2.
     */
    private void notifyListItemInserted(int position) {
        Logger.i("notifyListItemInserted() position:" + position);
        Logger.i("adapter() getItemCount:" + adapter.getItemCount());
        clearAdapterSelection();
        adapter.notifyItemInserted(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        updateTopText();
    }

    /**
     * Acts only in subtitle mode, where it posts a switch to manual mode; in any other mode
     * nothing happens.
     */
    private void scheduleAutoAnswerMode() {
        if (CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
            postOnMain(this::switchToManualModeOnAnswer);
        }
    }

    /**
     * Opens the quick reply window, syncs the horn player with the current speaker state, restores
     * candidates for a recreated view, then shows the temporary words, refreshes the mode UI and
     * reports the mode.
     */
    private void initPresenter() {
        Logger.i("initPresenter()");
        QuickReplyDialog.getInstance().showReplyWindow(context, this::onTextChanged);
        SpeakerphoneManager.getInstance().updateSpeakerState();
        if (SpeakerphoneManager.getInstance().isSpeakerOn()) {
            CallHornPlayer.getInstance().syncHearFreeState(true);
            setSpeakerphoneOnStatus(true);
        } else {
            CallHornPlayer.getInstance().syncHearFreeState(false);
            setSpeakerphoneOnStatus(false);
        }
        boolean engineStarted = ProcessManage.ins().isEngineStarted();
        boolean isHiddenByUi = callState.isCallScreenHidden();
        // A view recreated by a UI mode change while the engine is still running does not restart
        // the engine. Instead it re-arms the no-voice scheduler and rebuilds the candidates from
        // the shared callback list, or shows the fixed words if that list is empty.
        if (isHiddenByUi && engineStarted) {
            Logger.w("will not start engine, because engine already start and view recreate by Ui mode change");
            WithoutVoiceScheduler.getInstance().scheduleWithoutVoiceNlp();
            CopyOnWriteArrayList dataSnap = AiCallStateHolder.INSTANCE.getCallbackList();
            if (dataSnap.isEmpty()) {
                Logger.d("UserChoiceWrapper.getInstance().showFixed");
                CandidatePresenter.getInstance().showFixedWords();
            } else {
                // Copies the copy-on-write list into a plain list, so the candidate presenter gets
                // a snapshot.
                ArrayList data = new ArrayList<>(dataSnap);
                Logger.d("UserChoiceWrapper.getInstance().listUpdate");
                CandidatePresenter.getInstance().updateCandidateList(data);
            }
        } else if (!engineStarted) {
            // Only logs this case; the rest of the setup still runs.
            Logger.e("Illegal State! the engine must be started");
        }
        CandidatePresenter.getInstance().showTempWords();
        updateCallModeUi();
        StatsReporterHolder.getInstance().reportMode(CallScreenModeManager.INSTANCE.getCurrentModeName());
    }

    private void onWaitCallConnect() {
        String modeInLastDial = CallScreenModeManager.INSTANCE.getLastDialMode();
        Logger.i("onWaitCallConnect() modeInLastDial:" + modeInLastDial);
        // The value goes through switchMode, so an unknown mode name leaves the pending mode
        // cleared.
        switchMode(modeInLastDial);
    }

    private void onTextChanged(String s) {
        // Quick reply text counts as typed input (isInput true), the same as onTextSent.
        sendText2(s, true);
    }

    private void switchToSubtitleMode() {
        switchMode("subtitle_mode");
    }

    @Override
    public void setSpeakerphoneOnStatus(boolean on) {
        Logger.i("changeSpeakerphoneOnStatus:" + on);
    }

    @Override
    public void release() {
        super.release();
        Logger.i( "CallScreenFloatWindow is onDestroyed");
        ErrorHandler.clearErrorsShow();
        CallStateTracker.instance.recordState("dismiss_float_window");
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // Audio focus is dropped only when a presenter exists. The presenter is told the screen is
        // off once the line is no longer off-hook, and on while it still is.
        if (presenter != null) {
            CallScreenAudioManager.getIns().handlerAbandonAudioFocus();
            if (!TelephonyUtil.isOffHook(AppBootstrap.getAppContext())) {
                presenter.onScreenOff();
            } else {
                presenter.onScreenOn();
            }
        } else {
            Logger.w("mPresenter is null");
        }
        if (headSetReceiver != null) {
            headSetReceiver.setHeadSetStatusListener(null);
            headSetReceiver.unregister(AppBootstrap.getAppContext());
            headSetReceiver = null;
        }
        NumberTipController.getInstance().detachScreen();
        ClickThrottle.reset();
        MicMuteMonitor.getInstance().unregisterMicReceiver();
        QuickReplyDialog.getInstance().release();
        // Runs after the presenter has been notified, because unbinding also detaches the
        // presenter and clears it.
        unbindPresenterService();
        StatsReporterHolder.getInstance().reportForegroundPackage(SmartPPkgStatusManager.getInstance().getForegroundPackageName());
    }

    @Override
    protected void onEditFocusChanged(View view, boolean hasFocus) {
        super.onEditFocusChanged(view, hasFocus);
        // Focusing the input switches to manual mode unless already in it, then opens the quick
        // replies. Losing focus adds nothing here.
        if (hasFocus) {
            if (!CallScreenModeManager.INSTANCE.isManualMode()) {
                scheduleManualMode();
            }
            QuickReplyDialog.getInstance().show();
        }
    }

    @Override
    public void onFloatShown() {
        super.onFloatShown();
        Intent startIntent = CallScreenService.createEntranceIntent(context, "CallScreenFloatWindow");
        // BIND_AUTO_CREATE starts the service if needed. The presenter only arrives later in
        // onServiceConnected, so the UI refreshes below do not depend on it.
        context.bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        Logger.i(TAG + "[ServiceLifecycle]" + "bindService");
        MicMuteMonitor.getInstance().updateMicMuteStatus();
        MicMuteMonitor.getInstance().registerMicReceiver();
        updateCallModeUi();
        refreshList();
        updateTextGravity();
        updateHint();
        MicMuteMonitor.getInstance().setCallback(isMicMute -> updateMicPhoneStatus(isMicMute));
    }

    private void updateMicPhoneStatus(boolean statusChange) {
        Logger.i("updateMicPhoneOnstatus is：statusChange" + statusChange);
        // Skipped in AM mode. A true flag moves subtitle mode to manual and leaves other modes
        // alone; a false flag posts a switch to subtitle mode.
        if (CallScreenModeManager.INSTANCE.isAmMode()) {
            Logger.w("current is AM mode, return");
            return;
        }
        if (statusChange) {
            scheduleAutoAnswerMode();
        } else {
            switchToManualModeDelayed();
        }
    }

    @Override
    protected void onCallModeChanged(boolean isOpen) {
        super.onCallModeChanged(isOpen);
        // Set before anything else, so a later onCallActive skips initPresenter. If the presenter
        // lost its view, the view is reattached before returnCall; with no presenter, the window
        // releases itself.
        callState.setVoiceCtrlActive(true);
        if (presenter != null) {
            Logger.d("returnCall");
            if (!presenter.isViewAttached()) {
                Logger.w("floatWindow returnCall setView! Presenter's view is null!");
                presenter.attachView(this);
            }
            presenter.returnCall(isOpen);
        } else {
            release();
        }
    }

    @Override
    protected void onHangupPanel() {
        super.onHangupPanel();
        cancelToast();
        String cancelNumber = callState.getPhoneNumber();
        // An emergency number is never hung up from here: only a toast is shown, and every step
        // below is skipped.
        if (!TextUtils.isEmpty(cancelNumber) && PhoneNumberUtils.isEmergencyNumber(cancelNumber)) {
            ToastUtil.showLong(context.getApplicationContext(), context.getString(ResourceIds.emergencyNumberTip));
            return;
        }
        ProcessMonitor.clearAll();
        // Recording true and voice control false make any later onCallActive skip initialisation.
        callState.setRecording(true);
        callState.setVoiceCtrlActive(false);
        SystemRecorderCloser.cancelCloser();
        CallScreenAudioManager.getIns().doDestroy();
        if (presenter != null) {
            if (!presenter.isViewAttached()) {
                Logger.w("floatWindow hangup setView! Presenter's view is null!");
                presenter.attachView(this);
            }
            // Steps run in this order: hang up, stop all work, reset the hang-up state, clear the
            // state, finish the call, destroy the presenter. When a presenter exists, this method
            // does not release the window itself.
            presenter.onHangup();
            presenter.stopAll();
            presenter.setHangupState(false);
            presenter.clearState();
            presenter.finishCall();
            presenter.destroy();
        } else {
            Logger.w("mPresenter is null");
            release();
        }
    }

    private void updateTimer(long millisTime, String duration) {
        if (adapter != null) {
            // Runs on the main thread through onTimerUpdate; with no adapter, the update is
            // dropped.
            adapter.onTtsPlayStart(millisTime, duration);
            updateTopText();
        }
    }

    @Override
    protected void sendText2(String answer, boolean isInput) {
        // The superclass runs first, even for empty text. Empty text or a missing presenter
        // returns before any shared flag changes.
        super.sendText2(answer, isInput);
        if (TextUtils.isEmpty(answer)) {
            Logger.w("sendText() editText is null");
            return;
        }
        if (presenter == null) {
            Logger.w("presenter is null");
            return;
        }
        AiCallStateHolder.INSTANCE.setAiTagPending(true);
        callState.setAiCallActive(false);
        callState.setReady(false);
        callState.setScreenVisible(false);
        // Typed input is recorded as a user choice with the value 1; other text is submitted as
        // edited text. Both paths then show the fixed words again.
        if (isInput) {
            CandidatePresenter.getInstance().onUserChoice(answer, 1);
        } else {
            CandidatePresenter.getInstance().submitEditedText(answer);
        }
        CandidatePresenter.getInstance().showFixedWords();
        callState.setScreenVisible(false);
        AiCallStateHolder.INSTANCE.setDialWaiting(false);
    }

    public void registerTextListener() {
        QuickReplyDialog.getInstance().showReplyWindow(context, this::onTextSent);
    }

    public void clearAdapterSelection() {
        // Replaces the adapter's items with messageList. Every notify helper calls this before its
        // notify call.
        adapter.setItems(messageList);
    }

    public void unbindPresenterService() {
        // Android throws IllegalArgumentException when unbinding a connection that is not bound.
        // Catching it lets release run even if the bind never happened or was already undone. The
        // presenter is detached and cleared in either case.
        try {
            Logger.i(TAG + "[ServiceLifecycle]:unBindService");
            context.unbindService(serviceConnection);
        } catch (Exception ignored) {
        }
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
    }

    @Override
    protected void onResumeFloat() {
        super.onResumeFloat();
        if (!CallScreenModeManager.INSTANCE.isManualMode()) {
            scheduleManualMode();
        }
        QuickReplyDialog.getInstance().show();
    }

    @Override
    public void finish() {
        Logger.d(" CallScreenActivity is finished ");
        // The waiter is cancelled before release.
        if (finishWaiter != null) {
            Logger.i("callScreenFinishUtil cancel");
            finishWaiter.cancel();
            finishWaiter = null;
        } else {
            Logger.i("callScreenFinishUtil is null");
        }
        release();
        // Stored after release, as the current wall-clock time.
        callState.setStartTimeOffset(System.currentTimeMillis());
    }

    @Override
    public void scrollToLastItemDelayed() {
        postDelayedOnMain(this::scrollToLastItem, 100);
    }

    @Override
    public void restartActivityBottomList(List dataList, boolean isFirstRound, int target, boolean needSyncList) {
        CopyOnWriteArrayList aiCallStateHolderList = AiCallStateHolder.INSTANCE.getCallbackList();
        // An empty list leaves the shared list unchanged. Otherwise the shared copy-on-write list
        // is refilled in place, so every holder of that list sees the new entries, and the quick
        // reply list is synced on the main thread.
        if (dataList.isEmpty()) {
            return;
        }
        Logger.d("restartActivityBottomList reset start");
        aiCallStateHolderList.clear();
        aiCallStateHolderList.addAll(dataList);
        Logger.d("restartActivityBottomList reset finish");
        postOnMain(() -> syncUserChoices(aiCallStateHolderList));
    }

    private static void syncUserChoices(CopyOnWriteArrayList data) {
        // The reply list is updated only while the plain replies, not the common words, are selected.
        if (!AiCallStateHolder.INSTANCE.getCommonWordsSelect()) {
            QuickReplyDialog.getInstance().updateReplyList(data);
        }
    }

    @Override
    public void cancelToast() {
        // Clears the field after hiding, so a second call does nothing.
        if (toast != null) {
            toast.hide();
            toast = null;
        }
    }

    @Override
    public void scrollToPositionDelayed(int lastPosition) {
        super.scrollToPositionDelayed(lastPosition);
    }

    @Override
    public void refreshList() {
        // While the auto-answer flag is set, list updates are dropped here and in
        // onListItemInserted and onListItemChanged. They only show up after a later full refresh.
        if (callState.isAutoAnswer()) {
            Logger.w("notifyDataSetChanged isNumberBoardClick");
            return;
        }
        postOnMain(this::notifyListChanged);
    }

    @Override
    public void onListItemInserted(int pos) {
        if (callState.isAutoAnswer()) {
            Logger.w("isNumberBoardClick");
            return;
        }
        postOnMain(() -> notifyListItemInserted(pos));
    }

    private void scrollToLastItem() {
        // An empty queue gives position -1.
        scrollToPositionDelayed(AiCallStateHolder.INSTANCE.getListDataQueue().size() - 1);
    }

    @Override
    public void showLongToast() {
        // Hides any earlier toast first, so the field holds only the newest one; showAtTop is
        // given the duration argument 10000.
        cancelToast();
        String tips = context.getString(ResourceIds.longToastTip);
        toast = SuperToast.showAtTop(context.getApplicationContext(), tips, 10000);
    }

    @Override
    protected void onModeClick(View view) {
        super.onModeClick(view);
        // ClickThrottle drops rapid repeat taps. A tap toggles the mode: auto answer goes to
        // manual, and any other mode goes to auto answer. The manual path is posted twice, once
        // here and once inside scheduleManualMode.
        if (ClickThrottle.isFastClick()) {
            Logger.d("is fast click");
            return;
        }
        if (CallScreenModeManager.INSTANCE.isAutoAnswerMode()) {
            postOnMain(this::scheduleManualMode);
        } else {
            postOnMain(this::switchToAutoAnswer);
        }
    }

    private void switchToAutoAnswer() {
        switchMode("auto_answer_mode");
    }

    @Override
    public void onTimerUpdate(long millisTime, String duration) {
        postOnMain(() -> updateTimer(millisTime, duration));
    }

    @Override
    public boolean isCallActive() {
        // Looks only at the conversation list: returns true while it has a nonzero scroll state or
        // is being touched, and false otherwise.
        int scrollState = conversationView.getScrollState();
        if (scrollState != 0) {
            Logger.w("conversationListScrollTo() scrollState:" + scrollState);
            return true;
        }
        if (conversationView.isTouching()) {
            Logger.w("conversationListScrollTo() is list on touching");
            return true;
        }
        return false;
    }

    private void switchToManualMode() {
        switchMode("manual_mode");
    }

    private void switchToManualModeOnAnswer() {
        switchMode("manual_mode");
    }

    @Override
    public void postResetInputHint(boolean delay) {
        super.postResetInputHint(delay);
    }

    private void switchToManualModeDelayed() {
        // Posts a switch to subtitle mode.
        postOnMain(this::switchToSubtitleMode);
    }

    private void onTextSent(String text) {
        sendText2(text, true);
    }

    @Override
    public void onProgressUpdate(float boundRate, String progressInfo) {
        postOnMain(() -> updateProgress(boundRate, progressInfo));
    }

    private void switchToSubtitleModeIfIdle() {
        CallScreenModeManager modeManager = CallScreenModeManager.INSTANCE;
        // Does nothing when already in subtitle mode. Otherwise it switches, clears the
        // presenter's view and refreshes the mode UI; switchMode then sets the pending mode and
        // reports the change.
        if (modeManager.isSubtitlesMode()) {
            Logger.w("Duplicated set!");
            return;
        }
        modeManager.switchMode("MODE_SUBTITLES");
        pausePresenter();
        updateCallModeUi();
    }

    @Override
    public void onListItemChanged(int pos) {
        if (callState.isAutoAnswer()) {
            Logger.w("isNumberBoardClick");
            return;
        }
        postOnMain(() -> notifyListItemChanged(pos));
    }

    private void pausePresenter() {
        if (presenter != null) {
            presenter.clearView();
        }
    }

    @Override
    public void onCallStateChanged() {
        updateCallModeUi();
    }

    private void switchMode(String mode) {
        // Without a presenter, nothing changes, including the pending mode. The current mode name
        // is read before switching, so the report carries both the old and the new mode, for
        // example the previous name and MODE_AUTO_ANSWER. Auto answer and manual switch and clear
        // the presenter's view directly. Subtitle delegates, so a repeated switch is skipped, but
        // the pending mode, report and UI refresh still run.
        if (presenter == null) {
            Logger.w("addTab mPresenter is null");
            return;
        }
        String nextModeValue;
        CallScreenModeManager modeManager = CallScreenModeManager.INSTANCE;
        String curMode = modeManager.getCurrentModeName();
        // unknown tab keys leave the pending mode cleared
        if (mode.equals("auto_answer_mode")) {
            Logger.d("FilterSortView : 自动应答模式");
            nextModeValue = "MODE_AUTO_ANSWER";
            modeManager.switchMode(nextModeValue);
            pausePresenter();
        } else if (mode.equals("manual_mode")) {
            nextModeValue = "MODE_MANUAL";
            modeManager.switchMode(nextModeValue);
            pausePresenter();
        } else if (mode.equals("subtitle_mode")) {
            switchToSubtitleModeIfIdle();
            nextModeValue = "MODE_SUBTITLES";
        } else {
            nextModeValue = null;
        }
        modeManager.setPendingMode(nextModeValue);
        StatsReporterHolder.getInstance().reportModeChange(curMode, nextModeValue);
        updateCallModeUi();
    }

    @Override
    public void onCallActive() {
        // Initialises only while recording is false and voice control is inactive. Hang-up sets
        // recording and onCallModeChanged sets voice control, so either one blocks a late
        // initialisation.
        boolean idleCallState = !callState.isRecording();
        boolean waitReturnCall = !callState.isVoiceCtrlActive();
        if (idleCallState && waitReturnCall) {
            initPresenter();
        } else {
            Logger.w("onAiDialCallActive(), already hangup or returnCall by Us, will return");
        }
    }

    @Override
    public void onStatusChanged(String status) {
        postOnMain(() -> updateStatus(status));
    }

    private void updateProgress(float boundRate, String progressInfo) {
        if (adapter != null) {
            adapter.updateTtsProgress(boundRate, progressInfo);
        }
    }

    private void updateStatus(String text) {
        if (adapter != null) {
            // The status text ends the TTS playback display for the current row.
            adapter.onTtsPlayStop(text);
        }
    }
}
