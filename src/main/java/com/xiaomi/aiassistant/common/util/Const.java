/*
 * Collects shared constants: a broadcast action, package and activity names of other apps,
 * cloud-control endpoints and environment keys, web page links and time units. The one mutable
 * member, CLOUD_SERVER, is assigned once in the static block from Build.IS_INTERNATIONAL_BUILD.
 * Its value is therefore fixed by the build flavor when this class first loads.
 */
package com.xiaomi.aiassistant.common.util;

public class Const {
    /**
     * This is the same action string that CloseByAdbTool registers for, so a broadcast with this
     * action reaches its listener.
     */
    public static final String ACTION_CLOSE_AI_READER = "ACTION_CLOSE_AI_READER";
    public static final String AIASST_AGENT_APP_PACKAGE_NAME = "com.xiaomi.aiasst.agent";
    public static final String AINEWSSERVICE_CLASS_NAME = "com.xiaomi.aiasst.service.service.AiNewsService";
    public static final String CLOUD_CTRL_AI_ASST_SID = "<CLOUD_CTRL_SID>";
    public static final String CLOUD_CTRL_AI_ASST_SID_STAGING = "<CLOUD_CTRL_SID_STAGING>";
    public static final String CLOUD_ENVIRONMENT = "cloud_enviroment";
    public static final String CLOUD_ENVIRONMENT_CHINA = "china";
    public static final String CLOUD_ENVIRONMENT_INTERNATIONAL = "international";
    public static final String CLOUD_ENVIRONMENT_STAGING = "staging";
    public static final String CLOUD_SERVER_CHINA = "https://cloud.vendor.example/api/profile/getProfile.do";
    public static final String CLOUD_SERVER_INTERNATIONAL = "https://cloud.intl.vendor.example/api/profile/getProfile.do";
    public static final String CLOUD_SERVER_STAGING = "http://preview.cloud.vendor.example/api/profile/getProfile.do";
    /**
     * 24 × 60 × 60 × 1000 ms; the hour, minute and second values use the same millisecond scale.
     */
    public static final long DAY_IN_MILLIS = 86400000;
    /** Release builds talk to the production cloud-control server. */
    public static final boolean IS_CLOUD_STAGING = false;
    public static final String ENABLE_LOG_DEBUG = "aiassistant_log_debug";
    /**
     * Integer.MIN_VALUE sets only the top bit, 0x80000000, so it can be OR-ed into an int flag set
     * without touching the other bits.
     */
    public static final int FLAG_GRANT_SYSTEM_APP_URI_PERMISSION = Integer.MIN_VALUE;
    public static final long HOUR_IN_MILLIS = 3600000;
    /**
     * Holds the same package string as QUTOUTIAO_PACKAGE_NAME, so checks against either constant
     * match the same app.
     */
    public static final String JIFEN_QUKAN = "com.jifen.qukan";
    public static final String JINGDONG_PACKAGE_NAME = "com.jingdong.app.mall";
    public static final String JINGDONG_PRODUCEDETAIL = "com.jd.lib.productdetail.ProductDetailActivity";
    public static final long MINUTE_IN_MILLIS = 60000;
    public static final String MMS = "com.android.mms";
    public static final String PINDUODUO_PACKAGE_NAME = "com.xunmeng.pinduoduo";
    public static final String PINDUODUO_PRODUCEDETAIL = "com.xunmeng.pinduoduo.activity.NewPageActivity";
    public static final String PRIVACY_POLICY = "https://api.assistant.vendor.example/gangplank/url/tipscall-privacy";
    public static final String QUTOUTIAO_PACKAGE_NAME = "com.jifen.qukan";
    public static final long SECOND_IN_MILLIS = 1000;
    /**
     * Not final. The static block below sets it, choosing only between the China and international
     * endpoints.
     */
    public static String CLOUD_SERVER;
    public static final String TAOBAO_PACKAGE_NAME = "com.taobao.taobao";
    public static final String TENCENT_MOBILE_QQ = "com.tencent.mobileqq";
    public static final String TENCENT_PACKAGE_NAME = "com.tencent.news";
    public static final String TIANMAO_PACKAGE_NAME = "com.tmall.wireless";
    public static final String TIANMAO_PRODUCEDETAIL = "com.tmall.wireless.detail.ui.TMItemDetailsActivity";
    public static final String TOUTIAO_LITE = "com.ss.android.article.lite";
    public static final String TOUTIAO_PACKAGE_NAME = "com.ss.android.article.news";
    public static final String USE_TIP = "https://api.assistant.vendor.example/gangplank/url/instruction3.0";
    public static final String VIBRATO_PACKAGE_NAME = "com.ss.android.ugc.aweme";
    public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    public static final String YIDIANXM_PACKAGE_NAME = "com.yidian.xiaomi";
    public static final String YIDIAN_PACKAGE_NAME = "com.hipu.yidian";

    static {
        // IS_INTERNATIONAL_BUILD uses contains("_global"), so any mod_device value that carries
        // that marker gets the international endpoint.
        if (Build.IS_INTERNATIONAL_BUILD) {
            CLOUD_SERVER = CLOUD_SERVER_INTERNATIONAL;
        } else {
            CLOUD_SERVER = CLOUD_SERVER_CHINA;
        }
    }
}
