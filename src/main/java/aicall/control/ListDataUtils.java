/*
 * Builds and maintains the tip and number items in the call conversation list. addListTip and
 * isTipOutdated pick localized tip text from the current screen mode and ringing state: one
 * appends a tip, the other checks whether a shown tip still matches. The removal helpers drop
 * items by id. removeListData2 works on a list it is given, while removeListDataOnce2 edits the
 * shared queue in AiCallStateHolder and then syncs the number-show flag on the current TTS event's
 * items.
 */
package aicall.control;

import app.AppBootstrap;
import app.ResourceIds;

import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;

import java.util.List;
import java.util.Vector;

public abstract class ListDataUtils {

    /**
     * add listTip to list
     */
    public static void addListTip(List<ListData> listData, long startTime) {
        if (CallScreenModeManager.INSTANCE.isAutoAnswerMode()) {
            // Type 3 marks a tip item, and its time string is the milliseconds elapsed since
            // startTime; a startTime 1500 ms ago gives "1500".
            listData.add(new ListData(getTipText(ResourceIds.tipAutoAnswer), 3, "" + (System.currentTimeMillis() - startTime)));
        } else if (CallScreenModeManager.INSTANCE.isManualMode()) {
            if (AiCallState.INSTANCE.isRingingOrAnswered()) {
                listData.add(new ListData(getTipText(ResourceIds.tipManualRingingOrAnswered), 3, "" + (System.currentTimeMillis() - startTime)));
            } else {
                listData.add(new ListData(getTipText(ResourceIds.tipManual), 3, "" + (System.currentTimeMillis() - startTime)));
            }
        } else if (CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
            String text;
            if (AiCallState.INSTANCE.isRingingOrAnswered()) {
                text = getTipText(ResourceIds.tipSubtitlesRingingOrAnswered);
            } else {
                text = getTipText(ResourceIds.tipSubtitles);
            }
            // MIUI 11 subtitle support replaces the ringing-based choice made just above.
            if (FullDuplexManage.isSupportMIUI11Subtitle()) {
                text = getTipText(ResourceIds.tipMiui11Subtitles);
            }
            listData.add(new ListData(text, 3, "" + (System.currentTimeMillis() - startTime)));
        } else {
            // No mode matched, so nothing is added to the list.
            Logger.e("mode error!!!!!");
        }
    }

    /**
     * Returns true for a null tip, for an unknown mode, or when the tip's text differs from the
     * expected text for the current mode.
     */
    public static boolean isTipOutdated(ListData currentTip) {
        // no tip, outdated
        if (currentTip == null) {
            return true;
        }

        String currentTipText = currentTip.getContent();
        boolean isTipObsolete;

        // check to see if current type is outdated
        if (CallScreenModeManager.INSTANCE.isAutoAnswerMode()) {
            isTipObsolete = !getTipText(ResourceIds.tipAutoAnswer).equals(currentTipText);
        } else if (CallScreenModeManager.INSTANCE.isManualMode()) {
            if (AiCallState.INSTANCE.isRingingOrAnswered()) {
                isTipObsolete = !getTipText(ResourceIds.tipManualRingingOrAnswered).equals(currentTipText);
            } else {
                isTipObsolete = !getTipText(ResourceIds.tipManual).equals(currentTipText);
            }
        } else if (CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
            // This branch compares against the plain subtitles tip, or its MIUI 11 variant when
            // that is supported; the ringing state is not consulted here.
            String text = getTipText(ResourceIds.tipSubtitles);
            if (FullDuplexManage.isSupportMIUI11Subtitle()) {
                text = getTipText(ResourceIds.tipMiui11Subtitles);
            }
            isTipObsolete = !text.equals(currentTipText);

        } else {
            Logger.e("mode error!!!!!");
            isTipObsolete = true;
        }
        return isTipObsolete;
    }

    /**
     * Resolves a string resource through the application context, so the text follows the device
     * locale.
     */
    private static String getTipText(int resourceId) {
        return AppBootstrap.getAppContext().getString(resourceId);
    }

    /**
     * Returns data2 only when both items are non-null and carry the same non-empty id; otherwise
     * it returns null, which callers read as no match.
     */
    private static ListData findMatching(ListData listData, ListData data2) {
        if (listData != null && data2 != null) {
            if (TextUtils.isEmpty(listData.getId())) {
                return null;
            }
            if (TextUtils.isEmpty(data2.getId())) {
                return null;
            }
            if (listData.getId().equals(data2.getId())) {
                return data2;
            }
        }
        return null;
    }

    /**
     * remove all items which are exactly the same id as the parameter listData
     */
    public static boolean removeListData2(List<ListData> items, ListData listData) {
        Logger.d("removeListData()");
        boolean updateTip = false;
        // A null list or a null item returns false and leaves the list untouched.
        if (items == null || listData == null) {
            return updateTip;
        }
        // 正向遍历无法安全移除, 需要逆向遍历
        for (int i = items.size() - 1; i >= 0; i--) {
            ListData ld = items.get(i);
            if (ld != null && !TextUtils.isEmpty(ld.getId())) {
                // An item with an empty id never matches, so an argument with an empty id removes
                // nothing.
                if (!TextUtils.isEmpty(listData.getId())) {
                    if (listData.getId().equals(ld.getId())) {
                        items.remove(ld);
                        updateTip = true;
                    }
                }
            }
        }
        // True when at least one item was removed.
        return updateTip;
    }

    /*
    Removes the first number tip item (id "0") and every item whose id repeats another item's id.
    */
    public static void removeListDataOnce2() {

        Logger.d("removeListDataOnce()");

        // The shared queue is edited in place, so every reader of AiCallStateHolder's queue sees
        // these removals.
        Vector items = AiCallStateHolder.instance.getListDataQueue();
        for (int i = 0, size = items.size(); i < size; i++) {
            ListData listData = (ListData) items.get(i);
            if (listData == null || TextUtils.isEmpty(listData.getId())) {
                continue;
            }

            // Id "0" marks the number-input item that NumberTipController creates. The loop breaks
            // right after the removal, so it never reads past the shrunken size it cached.
            if (listData.getId().equals("0")) {
                // 只消除一次
                items.remove(listData);
                break;
            }
        }

        // For each ordered pair of items with equal non-empty ids, the item at j is removed;
        // [A(x), B(x)] loses B at i=0, j=1 and keeps A. Indices are re-read after each removal, so
        // an item that slides down can be skipped in this pass.
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < items.size(); j++) {

                if (i == j) {
                    continue;
                }

                ListData first = (ListData) items.get(i);
                ListData second = (ListData) items.get(j);
                ListData match = findMatching(first, second);
                if (match != null) {
                    items.remove(match);
                }
            }
        }

        // sync the number-show flag of items belonging to the current TTS event
        if (!TextUtils.isEmpty(TtsManager.ins().getEventId())) {
            for (ListData trace : (Vector<ListData>) items) {
                if (TtsManager.ins().getEventId().equals(trace.getId())) {
                    trace.setNumberShow(AiCallState.INSTANCE.isMicMuted());
                }
            }
        }

    }
}
