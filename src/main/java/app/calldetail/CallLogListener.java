/*
 * CallDetailPresenter reports through these: onStart, list data with its flag state, records
 * found, and states for missing recordings or items.
 */
package app.calldetail;

import java.util.ArrayList;
import java.util.List;

public interface CallLogListener {
    void onRecordsLoaded(List list);

    void onListLoaded(long itemId, ArrayList listData, boolean hasFlagged);

    void onNoRecords();

    void onLoadingDone();

    void onRecordingMissing();

    void setFlagged(boolean flagged);

    void onStart();
}
