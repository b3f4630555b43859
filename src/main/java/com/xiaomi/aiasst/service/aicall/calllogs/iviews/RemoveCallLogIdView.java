/*
 * Single-method callback that receives a replacement list of call-log entries.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.iviews;

import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;

import java.util.ArrayList;

public interface RemoveCallLogIdView {
    void onCallLogsChange(ArrayList<CallLogMetaData> metaData);
}
