/*
 * Declares the call-screen view's own operations plus default aliases that route the names the
 * presenter and controllers use onto them. Several aliases share one target. notifyDataChanged and
 * notifyDataSetChanged both refresh the whole list. scrollConversation and scrollToPosition both
 * use the delayed scroll. onQueryListUpdated and showCandidateList both rebuild the bottom list
 * with the same four arguments.
 */
package contract;

import java.util.List;

/**
 * The call-screen view that CallScreenService.CallScreenPresenterImp and the aicall.control
 * controllers drive (implemented by aicall.floatwindow.CallScreenFloatWindow). The default methods
 * are the names the presenter and the controllers call, each handed to the view's own method.
 */
public interface ListView {
    void setSpeakerphoneOnStatus(boolean on);

    void release();

    void finish();

    void scrollToLastItemDelayed();

    void restartActivityBottomList(List dataList, boolean isFirstRound, int target, boolean needSyncList);

    void cancelToast();

    void scrollToPositionDelayed(int lastPosition);

    void refreshList();

    void onListItemInserted(int pos);

    void showLongToast();

    void onTimerUpdate(long millisTime, String duration);

    boolean isCallActive();

    void postResetInputHint(boolean delay);

    void onProgressUpdate(float boundRate, String progressInfo);

    void onListItemChanged(int pos);

    void onCallStateChanged();

    void onCallActive();

    void onStatusChanged(String status);

    default void changeSpeakerphoneStatus(boolean on) {
        setSpeakerphoneOnStatus(on);
    }

    default void dismissTip() {
        cancelToast();
    }

    default void showToast() {
        showLongToast();
    }

    default void notifyDataChanged() {
        refreshList();
    }

    default void notifyDataSetChanged() {
        refreshList();
    }

    default void notifyItemChanged(int position) {
        onListItemChanged(position);
    }

    default void notifyItemInserted(int position) {
        onListItemInserted(position);
    }

    default void scrollConversation(int position) {
        scrollToPositionDelayed(position);
    }

    default void scrollToPosition(int position) {
        scrollToPositionDelayed(position);
    }

    default void scrollToLastDelayed() {
        scrollToLastItemDelayed();
    }

    default void onAiDialCallActive2() {
        onCallActive();
    }

    default void onCallCleanup() {
        onCallStateChanged();
    }

    default void onQueryListUpdated(List list, boolean isFirstRound, int target, boolean needSyncList) {
        restartActivityBottomList(list, isFirstRound, target, needSyncList);
    }

    default void showCandidateList(List list, boolean isFirstRound, int target, boolean needSyncList) {
        restartActivityBottomList(list, isFirstRound, target, needSyncList);
    }

    default void onTtsEditResult(boolean success) {
        // success is passed as the delay flag of postResetInputHint.
        postResetInputHint(success);
    }

    default void startTtsPlayback(long duration, String id) {
        // The duration goes in as millisTime, and the TTS id travels in the duration-text slot of
        // onTimerUpdate.
        onTimerUpdate(duration, id);
    }

    default void updateTtsProgress(float progress, String id) {
        // The progress goes in as boundRate and the TTS id as progressInfo.
        onProgressUpdate(progress, id);
    }

    default void stopTtsPlayback(String id) {
        // The TTS id is passed as the status string.
        onStatusChanged(id);
    }
}
