/*
 * Declares the presenter's own operations and a layer of default methods that map each caller's
 * method names onto them. This lets one presenter serve the speech pipeline, the call window, the
 * timer handler and the number-tip controller. Several defaults lead to the same target:
 * exitCallScreenActivity, hangup, clearTtsPlayingState, muteMicByUi, removeSmartPackageListener,
 * phoneEndCall, endCall and destroyPresenter each have more than one alias. Overriding one alias
 * changes only that caller's path, not the other aliases that share its target.
 */
package contract;

import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.ListData;

import java.util.List;

/**
 * The call-screen presenter (CallScreenService.CallScreenPresenterImp, bound by the call-screen
 * window). The default methods are the names that the speech pipeline (ProcessManage), the window
 * and the controllers call, each handed to the presenter's own method.
 */
public interface CallView {
    void attachView(ListView view);

    void removeView();

    boolean isViewAttached();

    boolean isCallConnected();

    void showBottomListWhenDial(boolean startByResume);

    void updateDownLinkAsrResult(String text, String eventId);

    void endDownLinkAsrResult(String text, String eventId, boolean isPartialResult);

    void updateUpLinkAsrResult(String text, String eventId);

    void endUpLinkAsrResult(String text, String eventId, boolean isPartialResult);

    void showError(int stateType);

    void onAudioStateChanged(boolean speakerOn);

    void enableProximity();

    void disableProximity();

    void markFraud(String planType, String content);

    void removeListItemById(String id);

    void testEditTts();

    void scrollToLatestMessage();

    void refreshView();

    void removeSmartPackageListener();

    void playFiveSecondsMessage();

    void onCandidateUpdate(List candidate);

    void addFixedTextsFromList(List list);

    void updateFixedTexts(List fixedTexts, String callSource);

    String addListItem(String content, ListData listData);

    void removeListData(ListData listData);

    void destroyFloatView();

    void showAiCallFloatView();

    void destroyPresenter();

    void endCall();

    void onNlpBack();

    void exitCallScreenActivity();

    String stripLeadingChars(String content, List list);

    void onEngineStart(boolean engineStarted);

    void muteMicByUi(boolean mute);

    void showToastMessage(String message);

    void returnCall(boolean showFloatWindow);

    void addModeTipToList();

    void hangup();

    void phoneEndCall();

    void goonAnswer(boolean goonAnswer);

    void onDomainUpdate(String domain, String intent, String extra, String content);

    void setViewRecreated(boolean recreated);

    void clearTtsPlayingState();

    // ProcessManage
    default boolean isViewAlive() {
        // Alive means only that a view is attached; nothing else is checked.
        return isViewAttached();
    }

    default void onEngineStarted(boolean engineStarted) {
        onEngineStart(engineStarted);
    }

    default void onDownLinkRealTime(String text, String eventId) {
        updateDownLinkAsrResult(text, eventId);
    }

    /**
     * forceFinish is passed on in the isPartialResult slot; the name changes but it is the same
     * boolean.
     */
    default void onDownLinkResult(String text, String eventId, boolean forceFinish) {
        endDownLinkAsrResult(text, eventId, forceFinish);
    }

    default void onUpLinkRealTime(String text, String eventId) {
        updateUpLinkAsrResult(text, eventId);
    }

    default void onUpLinkResult(String text, String eventId, boolean forceFinish) {
        endUpLinkAsrResult(text, eventId, forceFinish);
    }

    /**
     * The network error code is passed to showError as its stateType.
     */
    default void onNetError(int errCode) {
        showError(errCode);
    }

    default void onGoOnAnswer(boolean goOnAnswer) {
        goonAnswer(goOnAnswer);
    }

    /**
     * The interrupted TTS item is found by its event id, which serves as the list item id.
     */
    default void removeInterruptTts(String eventId) {
        removeListItemById(eventId);
    }

    default void onReturnCallDelay(boolean showFloatWindow) {
        returnCall(showFloatWindow);
    }

    /**
     * The order of the arguments is kept: the calling domain goes in as domain, the called domain
     * as intent, the screen query as extra and the type as content.
     */
    default void showNlpResult(String domainCalling, String domainCalled, String screenQuery, String type) {
        onDomainUpdate(domainCalling, domainCalled, screenQuery, type);
    }

    default void showFixed(List fixed) {
        addFixedTextsFromList(fixed);
    }

    default void onCallPhoneFixed(List fixed, String callSource) {
        updateFixedTexts(fixed, callSource);
    }

    default void showCandidates(List candidate) {
        onCandidateUpdate(candidate);
    }

    default void setFraud(String planType, String content) {
        markFraud(planType, content);
    }

    /**
     * The tip text is shown as a toast message.
     */
    default void showAntiTrashTip(String tip) {
        showToastMessage(tip);
    }

    /** Nothing is shown when the anti-spam lookup has no result. */
    default void onAntiTrashNoResult() {
    }

    /** The anti-spam result is only shown through showAntiTrashTip. */
    default void setAntiTrashResult(boolean result) {
    }

    // the call-screen window
    default void onViewReady() {
        // Always passes false for startByResume.
        showBottomListWhenDial(false);
    }

    /**
     * Screen on turns proximity handling on and screen off turns it off, each a plain one-to-one
     * call.
     */
    default void onScreenOn() {
        enableProximity();
    }

    default void onScreenOff() {
        disableProximity();
    }

    default void onHangup() {
        hangup();
    }

    default void stopAll() {
        exitCallScreenActivity();
    }

    /** The window's hang-up panel resets the hang-up flag, so the saved call still gets its tag. */
    default void setHangupState(boolean hangupState) {
        // The only default that writes shared state instead of calling the presenter; the flag
        // goes to the AiCallStateHolder singleton.
        AiCallStateHolder.INSTANCE.setHangupPending(hangupState);
    }

    /**
     * clearState and clearView both only clear the TTS playing state.
     */
    default void clearState() {
        clearTtsPlayingState();
    }

    default void clearView() {
        clearTtsPlayingState();
    }

    default void finishCall() {
        // Runs phoneEndCall first and then endCall; clearCallInfo() and finish() each run only one
        // of the two.
        phoneEndCall();
        endCall();
    }

    default void destroy() {
        destroyPresenter();
    }

    default void detachView() {
        removeView();
    }

    // TtsListPresenter.endCallByServer2, in its call order
    default void resetCallView() {
        exitCallScreenActivity();
    }

    default void hideCallScreen() {
        removeSmartPackageListener();
    }

    default void stopTimer() {
        // Stopping the timer is carried out as a hang-up.
        hangup();
    }

    default void setEnded(boolean ended) {
        // ended is passed straight to muteMicByUi, so true mutes the microphone and false unmutes
        // it.
        muteMicByUi(ended);
    }

    default void clearCallInfo() {
        phoneEndCall();
    }

    default void finish() {
        endCall();
    }

    default void release() {
        destroyPresenter();
    }

    // NumberTipController
    default String addItem(String content, ListData listData) {
        return addListItem(content, listData);
    }

    default void onItemUpdated(ListData listData) {
        // An updated item is handed to removeListData and removed from the list, not redrawn in
        // place.
        removeListData(listData);
    }

    // AmTimerHandler
    default void notifyEndCallSoon() {
        // The warning that the call will end soon is played as the five-second message.
        playFiveSecondsMessage();
    }

    default void stopListening() {
        exitCallScreenActivity();
    }

    default void stopSpeaking() {
        clearTtsPlayingState();
    }

    default void setSessionActive(boolean active) {
        // active is passed straight to muteMicByUi, so an active session mutes the microphone,
        // just as setEnded(true) does.
        muteMicByUi(active);
    }

    default void releaseResources() {
        removeSmartPackageListener();
    }

    default void hangUp() {
        hangup();
    }
}
