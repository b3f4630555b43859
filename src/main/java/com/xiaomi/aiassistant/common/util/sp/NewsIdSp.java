/*
 * Keeps, for each news app, the last audio ID and the last advertisement ID as strings, and for
 * some apps a set of popup IDs, all in one private preferences file. Each public method maps to
 * one fixed key and delegates to four private helpers. String reads default to an empty string and
 * set reads default to a new empty set. One instance is created lazily from whatever context the
 * first caller passes.
 */
package com.xiaomi.aiassistant.common.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 资讯类audioId、adId、已读标签数据保存
 */
public class NewsIdSp {

    /**
     * Changing any of these key strings leaves values already saved under the old key out of
     * reach.
     */
    private static final String TOUTIAO_AUDIO_ID = "toutiao_audio_id";
    private static final String TOUTIAO_ADVERTISEMENT_ID = "toutiao_advertisement_id";
    private static final String JIFEN_POPUP_ID = "jifen_popup_id";
    private static final String JIFEN_AUDIO_ID = "jifen_audio_id";
    private static final String JIFEN_ADVERTISEMENT_ID = "jifen_advertisement_id";
    private static final String YIDIAN_AUDIO_ID = "yidian_audio_id";
    private static final String YIDIANXM_AUDIO_ID = "yidianxm_audio_id";
    private static final String YIDIAN_ADVERTISEMENT_ID = "yidian_advertisement_id";
    private static final String YIDIANXM_ADVERTISEMENT_ID = "yidianxm_advertisement_id";
    private static final String YIDIAN_POPUP_ID = "yidian_popup_id";
    private static final String YIDIANXM_POPUP_ID = "yidianxm_popup_id";
    private static final String TOUTIAO_LITE_AUDIO_ID = "toutiao_lite_audio_id";
    private static final String TOUTIAO_LITE_ADVERTISEMENT_ID = "toutiao_lite_advertisement_id";
    private static final String TOUTIAO_LITE_POPUP_ID = "toutiao_lite_popup_id";
    private SharedPreferences sp;

    private static NewsIdSp ins;

    /**
     * Only the first call's context opens the file; contexts passed after ins exists are ignored.
     */
    public static NewsIdSp ins(Context context) {
        if (ins == null) {
            synchronized (NewsIdSp.class) {
                if (ins == null) {
                    ins = new NewsIdSp(context);
                }
            }
        }
        return ins;
    }

    /**
     * 私有构造器，表示单例模式
     */
    private NewsIdSp(Context context) {
        // The file name is setting, so any other code that opens a file with that name shares
        // these keys.
        sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * Overwrites the previous ID; only the latest ID per app is kept.
     */
    public void putTouTiaoAudioid(String touTiaoAudioId) {
        put(TOUTIAO_AUDIO_ID, touTiaoAudioId);
    }

    public void putTouTiaoAdvertisementid(String touTiaoAdvertisementId) {
        put(TOUTIAO_ADVERTISEMENT_ID, touTiaoAdvertisementId);
    }

    public String getTouTiaoAudioid() {
        return get(TOUTIAO_AUDIO_ID);
    }

    public String getTouTiaoAdvertisementid() {
        return get(TOUTIAO_ADVERTISEMENT_ID);
    }

    public void putJifenAudioid(String jifenAudioid) {
        put(JIFEN_AUDIO_ID, jifenAudioid);
    }

    public void putJifenAdvertisementid(String jifenAdvertisementid) {
        put(JIFEN_ADVERTISEMENT_ID, jifenAdvertisementid);
    }

    /**
     * Replaces the whole stored set. To add one ID, read the set, copy it, add the ID to the copy
     * and pass the copy here.
     */
    public void putJifenPopupIds(HashSet jifenPopupIds) {
        putSet(JIFEN_POPUP_ID, jifenPopupIds);
    }

    public String getJifenAudioid() {
        return get(JIFEN_AUDIO_ID);
    }

    public String getJifenAdvertisementid() {
        return get(JIFEN_ADVERTISEMENT_ID);
    }

    public Set<String> getJifenPopupIds() {
        return getSet(JIFEN_POPUP_ID);
    }

    public void putYiDianAudioid(String yiDianAudioid) {
        put(YIDIAN_AUDIO_ID, yiDianAudioid);
    }

    public void putYiDianXmAudioid(String yiDianAudioid) {
        put(YIDIANXM_AUDIO_ID, yiDianAudioid);
    }

    public void putYiDianAdvertisementid(String yiDianAdvertisementid) {
        put(YIDIAN_ADVERTISEMENT_ID, yiDianAdvertisementid);
    }

    public void putYiDianXmAdvertisementid(String yiDianXmAdvertisementid) {
        put(YIDIANXM_ADVERTISEMENT_ID, yiDianXmAdvertisementid);
    }

    public void putYiDianPopupIds(HashSet yiDianAdvertisementid) {
        putSet(YIDIAN_POPUP_ID, yiDianAdvertisementid);
    }

    public String getYiDianAudioid() {
        return get(YIDIAN_AUDIO_ID);
    }

    public String getYiDianXmAudioid() {
        return get(YIDIANXM_AUDIO_ID);
    }

    public String getYiDianAdvertisementid() {
        return get(YIDIAN_ADVERTISEMENT_ID);
    }

    public String getYiDianXmAdvertisementid() {
        return get(YIDIANXM_ADVERTISEMENT_ID);
    }

    public Set<String> getYiDianPopupIds() {
        return getSet(YIDIAN_POPUP_ID);
    }

    public Set<String> getYiDianXmPopupIds() {
        return getSet(YIDIANXM_POPUP_ID);
    }

    public void putTouTiaoLiteAudioid(String touTiaoLiteAudioId) {
        put(TOUTIAO_LITE_AUDIO_ID, touTiaoLiteAudioId);
    }

    public void putTouTiaoLiteAdvertisementid(String touTiaoLiteAdvertisementId) {
        put(TOUTIAO_LITE_ADVERTISEMENT_ID, touTiaoLiteAdvertisementId);
    }

    public void putTouTiaoLitePopupIds(HashSet jifenPopupIds) {
        putSet(TOUTIAO_LITE_POPUP_ID, jifenPopupIds);
    }

    public String getTouTiaoLiteAudioid() {
        return get(TOUTIAO_LITE_AUDIO_ID);
    }

    public String getTouTiaoLiteAdvertisementid() {
        return get(TOUTIAO_LITE_ADVERTISEMENT_ID);
    }

    public Set<String> getTouTiaoLitePopupIds() {
        return getSet(TOUTIAO_LITE_POPUP_ID);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a get that follows
     * sees the new value.
     */
    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * Stores the given set under the key and replaces any earlier set for that key.
     */
    private void putSet(String key, HashSet set) {
        sp.edit().putStringSet(key, set).apply();
    }

    /**
     * The default is a new empty HashSet on every call, so callers get a non-null set even for
     * keys never written. Treat a set read from the file as read-only: copy it before changing it
     * and write the copy back through a put method, because changes made directly to the returned
     * set are not reliably saved.
     */
    private Set<String> getSet(String key) {
        return sp.getStringSet(key, new HashSet<String>());
    }

    /**
     * Keys that were never written read as an empty string, never null.
     */
    private String get(String key) {
        return sp.getString(key, "");
    }

}
