/*
 * Declares the calls an editing helper makes back to the text row; RecordEditHelper.saveText calls
 * saveRecord and then refreshView, in that order.
 */
package com.xiaomi.aiasst.service.aicall.callback;

/**
 * What the record-message text row hears from its editor helper (RecordEditHelper).
 */
public interface PersonalizationCallback {
    /** The edited text is now count characters long. */
    void updateCount(int count);

    /** The confirmed text, to store and show. */
    void saveRecord(String text);

    /** Replaces the text in the editor (used to cut it to the length limit). */
    void setEditText(String text);

    /**
     * Called by RecordEditHelper.saveText right after saveRecord, so the row redraws with the text
     * it just stored.
     */
    void refreshView();
}
