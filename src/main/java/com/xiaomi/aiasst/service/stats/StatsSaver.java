/*
 * Stores two counters, unread and auto-picked, in the private aiasst_stats preferences file
 * through one lazily created instance. The holder class builds that instance on the first ins()
 * call and opens the preferences at that point, so StatsApp must already have an application.
 * saveUnreadInfo writes both values in one asynchronous apply, and the getters return 0 until a
 * value has been saved.
 */
package com.xiaomi.aiasst.service.stats;

import android.content.Context;
import android.content.SharedPreferences;

public class StatsSaver {
    private SharedPreferences sp = StatsApp.getApp().getSharedPreferences("aiasst_stats", Context.MODE_PRIVATE);
    private static final String KEY_UNREAD_COUNT = "UNREAD_COUNT";
    private static final String KEY_AUTO_PICK_COUNT = "AUTO_PICK_COUNT";

    private static class SingleTonHolder{
        static StatsSaver INSTANCE = new StatsSaver();
    }

    private StatsSaver() {
    }

    public static StatsSaver ins(){
        return SingleTonHolder.INSTANCE;
    }

    public void saveUnreadInfo(int unreadCount, int autoPickCount){
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_UNREAD_COUNT, unreadCount);
        editor.putInt(KEY_AUTO_PICK_COUNT, autoPickCount);
        editor.apply();
    }

    public int getUnreadCount(){
        return sp.getInt(KEY_UNREAD_COUNT, 0);
    }

    public int getAutoPickCount(){
        return sp.getInt(KEY_AUTO_PICK_COUNT, 0);
    }
}
