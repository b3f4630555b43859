/*
 * Saves a single audio ID string in its own private preferences file behind a lazily created
 * singleton. The public put and get methods also accept any other key in that same file.
 */
package com.xiaomi.aiassistant.common.util.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存toutiaoID
 */
@SuppressLint("CommitPrefEdits")
public class TouTiaoIdSp {
    private static final String AUDIO_ID = "audio_id";


    private SharedPreferences sp;

    private static TouTiaoIdSp ins;

    /**
     * Only the first caller's context opens the file; contexts passed later are ignored.
     */
    public static TouTiaoIdSp ins(Context context) {
        if (ins == null) {
            synchronized (SettingsSp.class) {
                if (ins == null) {
                    ins = new TouTiaoIdSp(context);
                }
            }
        }
        return ins;
    }

    /**
     * 私有构造器，表示单例模式
     */
    private TouTiaoIdSp(Context context) {
        sp = context.getSharedPreferences("toutiao", Context.MODE_PRIVATE);
    }

    public  String getAudioId(){
        return get(AUDIO_ID);
    }

    public void putAudioId(String audioId){
        put(AUDIO_ID, audioId);
    }

    public void put(String key,String val){
        sp.edit().putString(key,val).apply();
    }

    /**
     * Returns an empty string for keys that were never written.
     */
    public  String get(String key){
        return sp.getString(key,"");
    }
}
