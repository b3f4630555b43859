/*
 * Collects one record each time the AI call entrance is shown. show() starts a fresh record with
 * zero drags and not entered, dragDown() and enterSuccess() update it, and commit() serialises it
 * to JSON and reports it through StatsManager. All state lives in one static field, so calls
 * before the first show() only log a warning. commit() does not clear the record, so a second
 * commit reports it again, and later drags keep adding to it until the next show().
 */
package com.xiaomi.aiasst.service.stats;

import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;

public class AiCallEntranceStatsHelper {

    private static AiCallEntrance aiCallEntrance;


    private static class AiCallEntrance {
        private int     entrance_drag_times;
        private boolean is_enter;

        public int getEntrance_drag_times() {
            return entrance_drag_times;
        }

        public boolean isIs_enter() {
            return is_enter;
        }
    }

    public static void show() {
        aiCallEntrance = new AiCallEntrance();
    }

    //记录滑动次数
    public static void dragDown() {
        if (aiCallEntrance != null) {
            aiCallEntrance.entrance_drag_times++;
        } else {
            Logger.w("aiCallEntrance is null");
        }
    }


    //成功进入了语音电话
    public static void enterSuccess() {
        if (aiCallEntrance != null) {
            aiCallEntrance.is_enter = true;
        } else {
            Logger.w("aiCallEntrance is null");
        }

    }

    public static void commit() {
        if (aiCallEntrance != null) {
            String aiCallJsonString = JsonUtil.toJSONString(aiCallEntrance);
            Logger.d("aiCallEntrance JsonString : " + aiCallJsonString);
            StatsManager.getStat().callScreenEntranceDrag(aiCallJsonString);
        } else {
            Logger.w("aiCallEntrance is null");
        }

    }
}
