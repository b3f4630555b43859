/*
 * Singleton wrapper over a private preferences file that holds three boolean switches. Each switch
 * is read with a default the caller supplies, so an unset switch reports whatever the caller
 * passes.
 */
package com.xiaomi.aiassistant.common.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.aiassistant.common.util.CommonApp;

public class MiuiSp {

    public static final String CALLSCREEN = "callscreen";
    public static final String PRIVACY = "privacy";
    public static final String AI_VOICE = "ai_voice";

    private static MiuiSp ins;

    private SharedPreferences sp;

    /**
     * Created lazily, once, under a class lock, from the application context in CommonApp.
     */
    public static MiuiSp ins() {
        if (ins == null) {
            synchronized (MiuiSp.class) {
                if (ins == null) {
                    ins = new MiuiSp(CommonApp.getContext());
                }
            }
        }
        return ins;
    }

    /**
     * 私有构造器，表示单例模式
     */
    private MiuiSp(Context context) {
        sp = context.getSharedPreferences("miui_settings", Context.MODE_PRIVATE);
    }

    /**
     * Clears every key in this file; after that, each getter returns the default its caller
     * passes.
     */
    public void removeAll() {
        sp.edit().clear().apply();
    }

    /**
     * The boxed argument is unboxed when it is passed to putBoolean, so a null value throws
     * NullPointerException instead of clearing the key.
     */
    public void putCallScreen(Boolean value) {
        putBoolean(CALLSCREEN, value);
    }

    public boolean getCallScreen(boolean defaultValue) {
        return getBoolean(CALLSCREEN, defaultValue);
    }


    public void putPrivacy(Boolean value) {
        putBoolean(PRIVACY, value);
    }

    public boolean getPrivacy(boolean defaultValue) {
        return getBoolean(PRIVACY, defaultValue);
    }

    public void putAiVoice(Boolean value) {
        putBoolean(AI_VOICE, value);
    }

    public boolean getAiVoice(boolean defaultValue) {
        return getBoolean(AI_VOICE, defaultValue);
    }


    private void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }


    private boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
