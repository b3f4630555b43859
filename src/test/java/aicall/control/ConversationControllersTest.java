/*
 * Checks two controllers on their own. TtsListPresenter must add a new transcript row to the
 * shared queue and then tell the view to insert and scroll to it. NumberTipController must turn
 * the DTMF keys # and * into their tone codes.
 */
package aicall.control;

import static org.junit.Assert.assertEquals;

import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.ListData;

import contract.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transcript rows reach the call-screen view through the ListView contract. */
@RunWith(RobolectricTestRunner.class)
public class ConversationControllersTest {

    /** Records the view calls the controllers make. */
    static class RecordingView implements ListView {
        /**
         * Only the list callbacks record an entry, so the assertions see exactly the order of the
         * insert, scroll, change, refresh and list calls.
         */
        final List<String> calls = new ArrayList<>();
        public void setSpeakerphoneOnStatus(boolean on) { }
        public void release() { }
        public void finish() { }
        public void scrollToLastItemDelayed() { }
        public void restartActivityBottomList(List d, boolean f, int t, boolean s) { calls.add("list"); }
        public void cancelToast() { }
        public void scrollToPositionDelayed(int p) { calls.add("scroll " + p); }
        public void refreshList() { calls.add("refresh"); }
        public void onListItemInserted(int p) { calls.add("inserted " + p); }
        public void showLongToast() { }
        public void onTimerUpdate(long m, String d) { }
        public boolean isCallActive() { return false; }
        public void postResetInputHint(boolean d) { }
        public void onProgressUpdate(float b, String p) { }
        public void onListItemChanged(int p) { calls.add("changed " + p); }
        public void onCallStateChanged() { }
        public void onCallActive() { }
        public void onStatusChanged(String s) { }
    }

    @Test
    public void upsertingARowInsertsItAndScrollsToIt() {
        // The queue lives in a singleton, so it is emptied first; rows left behind by another test
        // would otherwise shift the expected position 0.
        AiCallStateHolder.INSTANCE.clearListDataQueue();
        RecordingView view = new RecordingView();
        TtsListPresenter.getInstance().setListener(view);
        ListData row = new ListData("hi", 1, "0");
        // No row with this id is in the queue yet, so the upsert must insert the row rather than
        // change an existing one.
        row.setId("e1");
        TtsListPresenter.getInstance().upsertListItem(row);
        assertEquals(1, AiCallStateHolder.INSTANCE.getListDataQueue().size());
        // Order matters here: the view must be told the item exists before it is asked to scroll
        // to that position.
        assertEquals("inserted 0", view.calls.get(0));
        assertEquals("scroll 0", view.calls.get(1));
    }

    @Test
    public void dtmfKeysMapToToneCodes() {
        assertEquals(11, NumberTipController.getInstance().appendDigit("#"));
        assertEquals(10, NumberTipController.getInstance().appendDigit("*"));
    }
}
