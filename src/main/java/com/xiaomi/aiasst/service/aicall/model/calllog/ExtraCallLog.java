/*
 * Names the extra "ai" call-log column that marks AI call rows.
 */
package com.xiaomi.aiasst.service.aicall.model.calllog;

import android.provider.CallLog;

import annotation.KeepAnnotation;

@KeepAnnotation
public class ExtraCallLog extends CallLog.Calls {
    public static final String AI = "ai";
}
