/*
 * Extends the call record with two fields used only by the list. The copy constructor passes every
 * AICallInfo field to the parent constructor and seeds the recall number from comenumber.
 */
package com.xiaomi.aiasst.service.aicall.model;

/**
 * One row of the AI call-record list: the record, the number to call back (comenumber may hold the
 * contact's name instead) and whether the row is checked for deletion.
 */
public class CallLogItem extends AICallInfo {
    private String comenumberReCall;
    /**
     * False after either constructor; only setChecked changes it.
     */
    private boolean checked;

    public CallLogItem() {
    }

    public CallLogItem(AICallInfo info) {
        // The lists are passed by reference, so this item shares keywords and listData with the
        // source record.
        super(info.getId(), info.getComenumber(), info.getNumbertype(), info.getGender(), info.getDate(),
                info.getLengthtime(), info.getRecordingpath(), info.getChannelId(), info.getHaveReadOrUnRead(),
                info.getContactCallLogId(), info.getAiCallType(), info.getUnReadContentText(), info.getDomain(),
                info.getKeywords(), info.getListData());
        // Starts equal to comenumber, so replacing comenumber with a display name later still
        // leaves the dialable number here.
        this.comenumberReCall = info.getComenumber();
    }

    public String getComenumberReCall() {
        return comenumberReCall;
    }

    public void setComenumberReCall(String comenumberReCall) {
        this.comenumberReCall = comenumberReCall;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
