/*
 * Callback for call-log list updates, with separate methods for a full list refresh and for search
 * results.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.iviews;

import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;

import java.util.ArrayList;

public interface AiCallLogsView {
    void onCallLogsChange(ArrayList<CallLogMetaData> metaData);
    void refreshSearchCallLog(ArrayList<CallLogMetaData> metaData);

}
