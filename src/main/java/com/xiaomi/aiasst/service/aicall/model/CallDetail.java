/*
 * Holds one call's time, duration, number, number label, purpose, recording paths and conversation
 * entries; every field is private.
 */
package com.xiaomi.aiasst.service.aicall.model;

import java.util.List;

public class CallDetail {
    
    private String callTime;  // 通话时间
    private String callLong;  // 通话时长
    private String phoneNumber;  // 手机号
    private String phoneTag; // 号码标签
    private String tag;  // 通话目的
    private List<String> audioPath; // 通话录音
    private List<ListData> listDataList; // 通话内容
    
}
