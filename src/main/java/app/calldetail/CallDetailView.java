/*
 * Callbacks a call detail screen receives: loaded records and list data, states for no records or
 * a missing recording, call end, share results, the detail header, media view visibility and share
 * images.
 */
package app.calldetail;

import com.xiaomi.aiasst.service.aicall.activities.mvp.CallDetailBeans;

import java.util.ArrayList;
import java.util.List;

public interface CallDetailView {
    void onRecordsLoaded(List list);
    void onListLoaded(long itemId, ArrayList listData, boolean hasFlagged);
    void onNoRecords();
    void onLoadingDone();
    void onRecordingMissing();
    void onCallFinished();
    void onShareFailed();
    void onDetailLoaded(boolean isSample, int position, String source, CallDetailBeans beans);
    void onShowMediaViews(boolean isTranscriptionReady);
    void onShareImagesReady(String[] imagePaths);
}
