/*
 * A fixed sample call-log entry: the constructor fills the inherited number, date and duration,
 * marks the call incoming and AI-flagged, and the display name is a constant label.
 */
package com.xiaomi.aiasst.service.aicall.model.calllog.bean;

import android.content.Context;
import android.provider.CallLog.Calls;

public class AiCallLogSample extends CallLogMetaData {
    public AiCallLogSample(String number, long date, long duration) {
        this.number = number;
        this.date = date;
        this.duration = duration;
        this.type = Calls.INCOMING_TYPE;
        this.ai = CallLogMetaData.CALL_LOG_AI;
    }

    @Override
    public String getName2Show(Context context) {
        return "AI通话示例";
    }
}
