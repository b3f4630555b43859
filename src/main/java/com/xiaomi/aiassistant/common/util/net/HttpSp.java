/*
 * Records a name and a version for each of five news apps found installed on the device, in a
 * private preferences file, and lets one of them be chosen as the pair the HTTP layer reports.
 * putAppName and putAppVersion check installed packages through CheckAppUtil and AppVersionUtil
 * and write only for packages that are present. Each setX method copies one app's stored pair into
 * the shared http_app_name and http_app_version slots, which getHttpAppName and getHttpAppVersion
 * read. Call the two put methods before any setX, or the copied values are empty strings.
 */
package com.xiaomi.aiassistant.common.util.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.aiassistant.common.util.AppVersionUtil;
import com.xiaomi.aiassistant.common.util.CheckAppUtil;
import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.Logger;

/**
 * 本地保存app名称和版本号
 */
public class HttpSp {

    /**
     * Preference keys for per-app names; the string stored under a key is chosen in putAppName and
     * need not equal the key itself.
     */
    private static final String TOUTIAO = "toutiao";
    private static final String JIFEN = "jifen";
    private static final String YIDIAN = "yidian";
    private static final String YIDIANXM = "yidianxm";
    private static final String TOPBUZZLITE = "topbuzzLite";

    /**
     * Preference keys for per-app version codes, filled by putAppVersion.
     */
    private static final String TOUTIAO_VERSION = "toutiao_version";
    private static final String JIFEN_VERSION = "jifen_version";
    private static final String YIDIAN_VERSION = "yidian_version";
    private static final String YIDIANXM_VERSION = "yidianxm_version";
    private static final String TOPBUZZLITE_VERSION = "topbuzzLite_version";

    /**
     * Keys of the one name/version pair currently selected for HTTP use; the setX methods
     * overwrite both together.
     */
    private static final String HTTP_APP_NAME = "http_app_name";
    private static final String HTTP_APP_VERSION = "http_app_version";

    private SharedPreferences sp;

    private static HttpSp ins;
    private final Context context;

    /**
     * Double-checked lazy creation: the lock is taken only while ins is still null, so later calls
     * return the cached instance without synchronizing. CommonApp.getContext() must already be
     * usable on the first call.
     */
    public static HttpSp ins() {
        if (ins == null) {
            synchronized (HttpSp.class) {
                if (ins == null) {
                    ins = new HttpSp(CommonApp.getContext());
                }
            }
        }
        return ins;
    }

    /**
     * 私有构造器，表示单例模式
     */
    private HttpSp(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("httpSp", Context.MODE_PRIVATE);
    }

    /**
     * Writes a name only for packages that are installed and never removes one, so a name stored
     * earlier stays after its app is uninstalled, and an app never seen installed reads back as an
     * empty string.
     */
    public void putAppName() {
        if (CheckAppUtil.isAvilible(context, "com.ss.android.article.news")) {
            // The value saved under this key differs from the key name; getTouTiaoAppName returns
            // this value.
            put(TOUTIAO, "topbuzz");
        }
        if (CheckAppUtil.isAvilible(context, "com.jifen.qukan")) {
            put(JIFEN, "jifen");
        }
        if (CheckAppUtil.isAvilible(context, "com.hipu.yidian")) {
            put(YIDIAN, "yidian");
        }
        if (CheckAppUtil.isAvilible(context, "com.yidian.xiaomi")) {
            put(YIDIANXM, "yidianxm");
        }
        if (CheckAppUtil.isAvilible(context, "com.ss.android.article.lite")) {
            put(TOPBUZZLITE, "topbuzzLite");
        }
    }

    /**
     * Uses the same presence checks as putAppName but stores each installed app's version code as
     * text; getVersionCode runs twice per app, once for the log line and once for the stored
     * value.
     */
    public void putAppVersion() {
        if (CheckAppUtil.isAvilible(context, "com.ss.android.article.news")) {
            Logger.d("toutiao Version : " + AppVersionUtil.getVersionCode(context, "com.ss.android.article.news"));
            put(TOUTIAO_VERSION, AppVersionUtil.getVersionCode(context, "com.ss.android.article.news"));
        }
        if (CheckAppUtil.isAvilible(context, "com.jifen.qukan")) {
            Logger.d("jifen Version : " + AppVersionUtil.getVersionCode(context, "com.jifen.qukan"));
            put(JIFEN_VERSION, AppVersionUtil.getVersionCode(context, "com.jifen.qukan"));
        }
        if (CheckAppUtil.isAvilible(context, "com.hipu.yidian")) {
            Logger.d("yidain Version : " + AppVersionUtil.getVersionCode(context, "com.hipu.yidian"));
            put(YIDIAN_VERSION, AppVersionUtil.getVersionCode(context, "com.hipu.yidian"));
        }
        if (CheckAppUtil.isAvilible(context, "com.yidian.xiaomi")) {
            Logger.d("yidainxm Version : " + AppVersionUtil.getVersionCode(context, "com.yidian.xiaomi"));
            put(YIDIANXM_VERSION, AppVersionUtil.getVersionCode(context, "com.yidian.xiaomi"));
        }
        if (CheckAppUtil.isAvilible(context, "com.ss.android.article.lite")) {
            Logger.d("toutiaoLite Version : " + AppVersionUtil.getVersionCode(context, "com.ss.android.article.lite"));
            put(TOPBUZZLITE_VERSION, AppVersionUtil.getVersionCode(context, "com.ss.android.article.lite"));
        }
    }

    public String getTouTiaoAppName() {
        return get(TOUTIAO);
    }

    public String getJifenAppName() {
        return get(JIFEN);
    }

    public String getYiDianAppName() {
        return get(YIDIAN);
    }

    public String getYiDianXmAppName() {
        return get(YIDIANXM);
    }

    public String getTouTiaoLiteAppName() {
        return get(TOPBUZZLITE);
    }

    public String getHttpAppName() {
        return get(HTTP_APP_NAME);
    }

    public String getHttpAppVersion() {
        return get(HTTP_APP_VERSION);
    }

    public void setHttpAppName(String httpAppName) {
        put(HTTP_APP_NAME, httpAppName);
    }

    public void setHttpAppVersion(String httpAppVersion) {
        put(HTTP_APP_VERSION, httpAppVersion);
    }

    public String getToutiaoAppVersion() {
        return get(TOUTIAO_VERSION);
    }

    public String getJifenAppVersion() {
        return get(JIFEN_VERSION);
    }

    public String getYidianAppVersion() {
        return get(YIDIAN_VERSION);
    }

    public String getYidianXmAppVersion() {
        return get(YIDIANXM_VERSION);
    }

    public String getToutiaoLiteAppVersion() {
        return get(TOPBUZZLITE_VERSION);
    }

    /**
     * Selects one app for HTTP reporting by copying its stored name and version into the shared
     * slots; if that app was never stored, both slots become empty strings and replace any earlier
     * selection.
     */
    public void setTouTiao() {
        setHttpAppName(getTouTiaoAppName());
        setHttpAppVersion(getToutiaoAppVersion());
    }

    public void setJifen() {
        setHttpAppName(getJifenAppName());
        setHttpAppVersion(getJifenAppVersion());
    }

    public void setYidian() {
        setHttpAppName(getYiDianAppName());
        setHttpAppVersion(getYidianAppVersion());
    }

    public void setYidianxm() {
        setHttpAppName(getYiDianXmAppName());
        setHttpAppVersion(getYidianXmAppVersion());
    }

    public void setTopbuzzlite() {
        setHttpAppName(getTouTiaoLiteAppName());
        setHttpAppVersion(getToutiaoLiteAppVersion());
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a get
     * that follows sees the new value.
     */
    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * A key that is absent reads as an empty string, never null, so callers cannot tell a missing
     * value from an empty one.
     */
    private String get(String key) {
        return sp.getString(key, "");
    }

}
