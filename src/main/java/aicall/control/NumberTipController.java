/*
 * Collects dialed digits into a single number item with id "0" in the shared conversation queue
 * and commits it once input pauses. showNumberTip plays the tone, creates or updates that item,
 * and restarts a two-second timer on a main-looper handler. When the timer fires, commitNumberTip
 * hands the digits to the CallView listener, stamps the timing, and resets the buffer and mute
 * state. needToRemove blocks the commit until a digit has been shown and again after each commit.
 * setListener must be called for a commit to happen, and setScreen for the UI refresh.
 */
package aicall.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.CallScreenActivity;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.view.ConversationRecyclerView;
import com.xiaomi.aiasst.service.aicall.view.adapter.CallScreenAdapter;

import contract.CallView;

/**
 * Keeps track of number input tip
 */
public class NumberTipController {

    /**
     * True while a digit burst is open; only the first digit of a burst records the start time.
     */
    private boolean numberShown = false;
    /**
     * While true, commitNumberTip returns at once; showNumberTip clears it, and a commit or
     * destroy sets it again.
     */
    private boolean needToRemove = true;
    /**
     * Runs on the main thread, because the handler is bound to the main looper.
     */
    Runnable removeRunnable = () -> {
        commitNumberTip();
    };

    private Handler handler;
    private StringBuilder numberBuilder;
    private ListData currentData;

    private CallScreenActivity screen;
    private CallView listener;

    public static NumberTipController getInstance() {
        return InstanceHolder.getInstance();
    }

    private NumberTipController() {
        this.handler = new Handler(Looper.getMainLooper());
        this.numberBuilder = new StringBuilder();
    }

    /**
     * Finishes number tips
     */
    private void commitNumberTip() {
        Logger.d("postNumberTipRunnable needToRemove " + needToRemove);
        if (needToRemove) {
            return;
        }
        if (numberBuilder != null) {
            Logger.d("postNumberTipRunnable needToRemove length:" + (numberBuilder.length() != 0));
        }
        // Nothing is committed without an item, a listener and at least one buffered digit, and
        // needToRemove stays false in that case.
        if (currentData == null || listener == null || numberBuilder == null || numberBuilder.length() == 0) {
            return;
        }
        AiCallState context = AiCallState.INSTANCE;
        context.setAutoAnswer(false);
        AiCallStateHolder callModel = AiCallStateHolder.instance;
        // Ends the burst, so the next digit records a fresh start time.
        numberShown = false;

        listener.addItem(numberBuilder.toString(), currentData);
        currentData.setFlag(6);
        // The buffer is cleared only after addItem has read its contents, so the next burst starts
        // empty.
        numberBuilder.delete(0, numberBuilder.length());
        listener.onItemUpdated(currentData);
        Logger.d("postNumberTipRunnable:" + currentData.getId());
        currentData.setTime("" + context.getCallStartTime());
        // End time is measured in milliseconds since connect. With connect at 10000 ms and commit
        // at 16000 ms it is 6000, while a first digit at 13000 ms gave a start time of 3000.
        currentData.setEndTime((int) (System.currentTimeMillis() - context.getConnectTime()));

        context.setCallStartTime(0);

        if (screen != null) {
            // Scrolls to and announces the last position in the queue.
            screen.scrollConversation(callModel.getListDataQueue().size() - 1);
            screen.notifyItemInserted(callModel.getListDataQueue().size() - 1);
        }

        // Unmutes the mic and clears the service-connected flag on the shared models as part of
        // finishing the tip.
        context.setMicMuted(false);
        callModel.setServiceConnected(false);
        needToRemove = true;
    }

    private void refreshItem(CallScreenAdapter adapter, int i) {
        screen.updateConversationData();
        adapter.notifyItemChanged(i);
    }

    private void scrollToItem(ConversationRecyclerView rvConversation, int i) {
        // Skips the jump while the conversation is already scrolling.
        if (screen.isConversationScrolling()) {
            return;
        }
        rvConversation.scrollToPosition(i);
    }

    public void clearBuffer() {
        if (numberBuilder != null) {
            numberBuilder.delete(0, numberBuilder.length());
        }
    }

    public void destroy() {
        // Unlike detachScreen, this also drops the listener and blocks commits again.
        endNumberTip();
        cancelAllTips();
        screen = null;
        listener = null;
        needToRemove = true;
    }

    public void endNumberTip() {
        if (handler != null) {
            Logger.d("endNumberTipRunnable");
            // Removes only the pending commit; cancelAllTips clears every callback on this
            // handler.
            handler.removeCallbacks(removeRunnable);
        }
    }

    public boolean isNeedToRemove() {
        return needToRemove;
    }

    /**
     * Appends first, then maps the key to a tone index: "*" gives 10, "#" gives 11 and a digit
     * gives its value, so "7" gives 7. Any other string makes Integer.parseInt throw
     * NumberFormatException, after the string has already been appended.
     */
    public int appendDigit(String digit) {
        numberBuilder.append(digit);
        AiCallStateHolder.instance.setAiResponseText(numberBuilder.toString());
        int resultDigit = 0;
        if ("*".equals(digit)) {
            resultDigit = 10;
        } else if ("#".equals(digit)) {
            resultDigit = 11;
        } else {
            resultDigit = Integer.parseInt(digit);
        }
        return resultDigit;
    }

    public void detachScreen() {
        endNumberTip();
        cancelAllTips();
        screen = null;
    }

    /**
     * Posts the commit to run at once on the main looper instead of waiting two seconds;
     * needToRemove still gates it.
     */
    public void postNumberTip() {
        if (handler != null) {
            Logger.d("postNumberTipRunnable");
            handler.post(removeRunnable);
        }
    }

    public void cancelAllTips() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows a tip about a number input
     */
    public void showNumberTip(int data, CallScreenAdapter adapter, ConversationRecyclerView rvConversation) {
        boolean isMatchItem = false;

        // Opens the commit gate, which stays open until commitNumberTip finishes or destroy runs.
        needToRemove = false;
        TtsManager.ins().setEventId("0");
        TtsManager.ins().playTone(data);
        // Only the first digit of a burst sets the start time, measured from the connect time.
        if (!numberShown) {
            AiCallState context = AiCallState.INSTANCE;
            context.setCallStartTime(System.currentTimeMillis() - context.getConnectTime());
        }
        currentData = null;

        AiCallState context = AiCallState.INSTANCE;
        // Type 6 with id "0" is the number item, and its content is the whole buffer, not only
        // this digit.
        currentData = new ListData(numberBuilder.toString(), 6, "" + context.getCallStartTime());
        currentData.setId("0");
        currentData.setNumberShow(context.isMicMuted());
        numberShown = true;

        AiCallStateHolder callModel = AiCallStateHolder.instance;
        // At most one existing id "0" item is updated with the new buffer text, because the loop
        // stops at the first match.
        for (int i = 0; i < callModel.getListDataQueue().size(); i++) {
            ListData currentItem = callModel.getListDataQueue().get(i);
            if (currentItem != null && !TextUtils.isEmpty(currentItem.getId())) {
                if (currentItem.getId().equals(currentData.getId())) {
                    isMatchItem = true;

                    String oldContent = currentItem.getContent();
                    String newContent = currentData.getContent();
                    currentItem.setContent(newContent);
                    // An empty previous content or unchanged text needs no redraw.
                    if (TextUtils.isEmpty(oldContent) || oldContent.equals(newContent)) {
                        break;
                    }

                    Activity currentScreen = screen;
                    if (currentScreen == null) {
                        // Without a screen this returns before the commit is rescheduled, so any
                        // earlier timer stays as it was.
                        return;
                    }

                    final int position = i;
                    currentScreen.runOnUiThread(() -> refreshItem(adapter, position));
                    screen.runOnUiThread(() -> scrollToItem(rvConversation, position));
                    break;
                }
            }
        }

        if (!isMatchItem && !TextUtils.isEmpty(numberBuilder.toString())) {
            // When getAiCallRequested is true, the item is not added and the commit timer is not
            // restarted.
            if (callModel.getAiCallRequested()) {
                Logger.w("isAlreadyEndCall");
                return;
            }

            callModel.getListDataQueue().add(currentData);
            adapter.setItems(callModel.getListDataQueue());
            adapter.notifyDataSetChanged();
            rvConversation.scrollToPosition(callModel.getListDataQueue().size() - 1);
        }

        handler.removeCallbacks(removeRunnable);
        // Each digit restarts the two-second window, so the number is committed two seconds after
        // the last key.
        handler.postDelayed(removeRunnable, 2000);
    }

    public void setListener(CallView listener) {
        this.listener = listener;
    }

    public void setScreen(CallScreenActivity screen) {
        this.screen = screen;
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static abstract class InstanceHolder {
        private static final NumberTipController instance = new NumberTipController();

        static NumberTipController getInstance() {
            return instance;
        }
    }
}
