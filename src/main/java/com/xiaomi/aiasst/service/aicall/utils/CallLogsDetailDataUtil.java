/*
 * Holds string constants used as keys for call log detail entries, covering slot ids, a second
 * action's description, icon and intent, and chat capability. The class has no methods or state.
 */
package com.xiaomi.aiasst.service.aicall.utils;

public class CallLogsDetailDataUtil {
    public static final String CALLLog_META_DATA = "callLogMetaData";
    public static final String SECOND_ACTION_DESCRIPTION = "secondActionDescription";
    public static final String SECOND_ACTION_ICON = "secondActionIcon";
    public static final String SECOND_ACTION_INTENT = "secondActionIntent";
    public static final String CHAT_CAPABILITY = "chatCapability";
    public static final String SLOT_ID = "slotId";
    public static final String TYPE = "type";
    public static final String BIND_SLOT_ID = "bindSlotId";
    public static final String BIND_SIM_CARD = "bindSimCard";
    /**
     * Unlike the other keys, this value is upper case, so any lookup must use that exact case.
     */
    public static final String POSITION = "POSITION";
}
