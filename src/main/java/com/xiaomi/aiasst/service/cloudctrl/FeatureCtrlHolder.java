/*
 * Decides whether each assistant feature is on for this device, from cloud-sent config beans that
 * are cached in memory and persisted as JSON in SharedPreferences. The package-private
 * updateConfig overloads store a new bean and notify registered listeners, while getFeatureEnable
 * lazily reloads missing beans from storage and picks the plain or rules-based path on each call.
 * Both paths first check a per-device whitelist; the rules path then matches device attributes
 * against cloud rules. When a bean is absent or a lookup throws, hard-coded per-device defaults
 * decide. The same preferences file also keeps the last sync time and last app version code.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.CloudCtrlDevice;
import com.xiaomi.aiassistant.common.util.CollectionUtil;
import com.xiaomi.aiassistant.common.util.DeviceUtil;
import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.cloudctrl.bean.FeatureCtrlBean;
import com.xiaomi.aiasst.service.cloudctrl.bean.RulesFeatureCtrlBean;

import app.cta.PackageUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeatureCtrlHolder {
    private static final String SP_NAME = "feature_ctrl";
    private static final String KEY_FEATURE_CTRL = "feature_ctrl";
    private static final String KEY_RULES_FEATURE_CTRL = "rules_feature_ctrl";
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    private static final String KEY_LAST_VERSION_CODE = "last_app_version_code";

    /**
     * Feature keys are compile-time constants because the switch statements below use them as case
     * labels; a new feature needs a case in each relevant switch.
     */
    public static final String feature_ai_reader = "ai_reader";
    public static final String feature_ai_news = "ai_news";
    public static final String feature_foot_print = "foot_print";
    public static final String feature_ai_call = "ai_call";
    public static final String feature_shopping_asst = "shopping_asst";
    public static final String feature_ai_call_callscreen = "ai_call_callscreen";
    public static final String feature_tik_tok_screening = "tik_tok_screening";
    public static final String feature_ai_call_auto = "ai_call_auto";
    public static final String feature_callscreen_lab = "callscreen_lab";
    public static final String feature_ai_call_callscreen_entrance = "ai_call_callscreen_entrance";

    // devices on which call screening is enabled by default
    private static final String[] call_screen_can_used = new String[] {
            "chiron",
            "dipper",
            "equuleus",
            "grus",
            "pyxis",
            "davinci",
            "raphael",
            "cepheus",
            "perseus",
            "nitrogen",
            "vela",
            "crux",
            "sagit",
            "ursa",
            "sirius",
            "olive",
            "olivelite",
            "ginkgo",
    };
    // devices on which call screening stays disabled by default under rules-based control
    private static final String[] call_screen_can_not_used = new String[] {
            "santoni",
            "scorpio",
            "capricorn",
            "lithium",
            "natrium",
            "song",
            "riva",
            "tiare",
            "olivewood",
            "cattail",
            "angelican",
            "willow",
            "mido",
            "cappu",
            "rosy",
            "daisy",
            "tiffany",
            "tissot",
            "jasmine",
            "oxygen",
            "ugglite",
            "ugg",
            "clover",
            "comet",
            "andromeda",
            "vince",
            "tulip",
            "toco",
            "lotus",
            "draco",
    };
    /**
     * Source retention and no members make this a marker on String parameters only; nothing at
     * runtime checks that callers pass one of the feature constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FeatureItems {
    }
    /**
     * Called after either config bean is replaced, on the thread that called updateConfig.
     */
    public interface DataChangeListener {
        void onChange();
    }
    /**
     * Volatile so the double-checked locking in ins() never hands out a reference to a
     * half-constructed instance.
     */
    private static volatile FeatureCtrlHolder ins;
    private FeatureCtrlBean featureCtrlBean;
    private RulesFeatureCtrlBean rulesFeatureCtrlBean;
    /**
     * Resolved when the singleton is built, so CloudCtrlApp must have its context set before the
     * first ins() call.
     */
    private SharedPreferences sharedPreferences = CloudCtrlApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    /**
     * A copy-on-write list lets notifyDataChange iterate over a snapshot, so listeners may add or
     * remove themselves inside onChange without a ConcurrentModificationException.
     */
    private final List<DataChangeListener> dataChangeListeners = new CopyOnWriteArrayList<>();

    private FeatureCtrlHolder() {
    }

    public static FeatureCtrlHolder ins() {
        if (ins == null) {
            synchronized (FeatureCtrlHolder.class) {
                if (ins == null) {
                    ins = new FeatureCtrlHolder();
                }
            }
        }
        return ins;
    }

    /**
     * A null bean is ignored, so stored config and listeners are untouched.
     */
    void updateConfig(FeatureCtrlBean bean) {
        if (bean == null) {
            return;
        }
        // The field is set before the asynchronous apply() and before notifying, so a listener
        // that calls getFeatureEnable already sees the new bean even if the disk write has not
        // finished.
        this.featureCtrlBean = bean;
        sharedPreferences.edit()
                .putString(KEY_FEATURE_CTRL, JsonUtil.toJSONString(bean))
                .apply();
        notifyDataChange();
    }

    void updateConfig(RulesFeatureCtrlBean bean) {
        if (bean == null) {
            return;
        }
        this.rulesFeatureCtrlBean = bean;
        sharedPreferences.edit()
                .putString(KEY_RULES_FEATURE_CTRL, JsonUtil.toJSONString(bean))
                .apply();
        notifyDataChange();
    }

    /**
     * Each listener runs inside its own try block, so one that throws is logged and the rest are
     * still notified.
     */
    private void notifyDataChange() {
        if (CollectionUtil.isEmpty(dataChangeListeners)) {
            return;
        }
        for (DataChangeListener dataChangeListener : dataChangeListeners) {
            try {
                dataChangeListener.onChange();
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    @Nullable
    private FeatureCtrlBean getConfig() {
        // Reads storage directly rather than the cached field; the parse may yield null when
        // nothing usable is stored.
        String json = sharedPreferences.getString(KEY_FEATURE_CTRL, "");
        return JsonUtil.parseObject(json, FeatureCtrlBean.class);
    }

    @Nullable
    private RulesFeatureCtrlBean getRulesConfig() {
        String json = sharedPreferences.getString(KEY_RULES_FEATURE_CTRL, "");
        return JsonUtil.parseObject(json, RulesFeatureCtrlBean.class);
    }

    /**
     * Checks persisted config for whichever mode is currently active, so switching modes can
     * report no history even when the other bean was saved.
     */
    public boolean hasSyncHistory() {
        if (CloudCtrlUtil.useRulesFeatureCtrl()) {
            return getRulesConfig() != null;
        } else {
            return getConfig() != null;
        }
    }

    /**
     * Both beans are loaded from storage only while their fields are null; once set, they change
     * only through updateConfig.
     */
    public boolean getFeatureEnable(@FeatureItems String item) {
        if (featureCtrlBean == null) {
            featureCtrlBean = getConfig();
        }
        if (rulesFeatureCtrlBean == null) {
            rulesFeatureCtrlBean = getRulesConfig();
        }
        boolean result;
        // The mode is re-evaluated on every call, so the answer can switch between the plain and
        // rules-based beans without any new config arriving.
        if (CloudCtrlUtil.useRulesFeatureCtrl()) {
            if (rulesFeatureCtrlBean == null) {
                Logger.w("rulesFeatureCtrlBean is null");
                return getDefaultConfig(item);
            }
            result = _getFeatureEnableWithRules(rulesFeatureCtrlBean, item);
        } else {
            if (featureCtrlBean == null) {
                Logger.w("featureCtrlBean is null");
                return getDefaultConfig(item);
            }
            result = _getFeatureEnable(featureCtrlBean, item);
        }
        return result;
    }

    /**
     * Whitelisted devices get true right away; otherwise the feature's own enable flag decides. An
     * item with no case leaves result false, and a missing sub-bean throws into the catch, which
     * falls back to getDefaultConfig.
     */
    private boolean _getFeatureEnable(FeatureCtrlBean featureCtrlBean, @FeatureItems String item) {
        boolean result = false;
        if (inWhitelist(featureCtrlBean, item)) {
            return true;
        }
        Logger.i("_getFeatureEnable() not in white list:" + item);
        try {
            switch (item) {
                case feature_ai_reader:
                    result = featureCtrlBean.getAiReader().isEnable();
                    break;
                case feature_ai_news:
                    result = featureCtrlBean.getAiNews().isEnable();
                    break;
                case feature_foot_print:
                    result = featureCtrlBean.getFootPrint().isEnable();
                    break;
                case feature_ai_call:
                    result = featureCtrlBean.getAiCall().isEnable();
                    break;
                case feature_ai_call_callscreen:
                    result = featureCtrlBean.getAiCallCallscreen().isEnable();
                    break;
                case feature_shopping_asst:
                    result = featureCtrlBean.getShoppingAsst().isEnable();
                    break;
                case feature_tik_tok_screening:
                    result = featureCtrlBean.getTikTokScreening().isEnable();
                    break;
                case feature_ai_call_auto:
                    result = featureCtrlBean.getAiCallAutoAnswer().isEnable();
                    break;
                case feature_callscreen_lab:
                    result = featureCtrlBean.getCallScreenLab().isEnable();
                    break;
                case feature_ai_call_callscreen_entrance:
                    result = featureCtrlBean.getAiCallCallscreenEntrance().isEnable();
                    break;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            result = getDefaultConfig(item);
        }
        return result;
    }

    /**
     * Only the call-screen entrance, call screen and call-screen lab items have rule lists; any
     * other non-whitelisted item yields false.
     */
    private boolean _getFeatureEnableWithRules(RulesFeatureCtrlBean featureCtrlBean, @FeatureItems String item) {
        if (inWhitelist(featureCtrlBean, item)) {
            return true;
        }
        boolean result = false;
        // Model, product name, system version, build timestamp and this app's version code are the
        // attributes each rule can test.
        String buildModel = CloudCtrlDevice.getBuildModel();
        String bn = Build.PRODUCT;
        String bv = CloudCtrlDevice.getVersion();
        long bd = Build.TIME;
        int cv = PackageUtil.getVersionCode(CloudCtrlApp.getContext(), CloudCtrlApp.getContext().getPackageName());

        try {
            // A null rule list or ctrl section throws inside the try and so ends in
            // getDefaultConfig rather than false.
            List<RulesFeatureCtrlBean.RuleBean> rules = featureCtrlBean.getRules();
            switch (item) {
                case feature_ai_call_callscreen_entrance:
                    result = getRuleResult(buildModel, bn, bv, bd, cv, rules,
                            featureCtrlBean.getCtrl().getForceShow().getRule());
                    break;
                case feature_ai_call_callscreen:
                    result = getRuleResult(buildModel, bn, bv, bd, cv, rules,
                            featureCtrlBean.getCtrl().getCallScreen().getRule());
                    break;
                case feature_callscreen_lab:
                    result = getRuleResult(buildModel, bn, bv, bd, cv, rules,
                            featureCtrlBean.getCtrl().getCallScreenLab().getRule());
                    break;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            result = getDefaultConfig(item);
        }
        return result;
    }

    /**
     * The order of hitRules sets priority: the first listed id whose rule matches the device
     * returns that rule's result, which may itself be false. For example hitRules ["a","b"], where
     * rule a's bm differs from the model and rule b matches with result true, gives true; if no
     * rule matches, false.
     */
    private boolean getRuleResult(String buildModel, String bn, String bv, long bd,
                                  int cv, List<RulesFeatureCtrlBean.RuleBean> rules, List<String> hitRules) {

        for (String id : hitRules) {
            for (RulesFeatureCtrlBean.RuleBean rule : rules) {
                // Several rules may share an id; each is tried in list order until one both has
                // the id and matches.
                if (TextUtils.equals(id, rule.getId()) && hitRule(buildModel,bn, bv, bd, cv, rule)) {
                    return rule.getResult();
                }
            }
        }
        return false;
    }

    /**
     * Every condition is an AND: any single mismatch clears hit, and a rule whose fields are all
     * null or -1 matches every device.
     */
    private boolean hitRule(String buildModel, String bn, String bv, long bd, int cv, RulesFeatureCtrlBean.RuleBean rule) {
        //所有为null或者-1的都表示不管
        boolean hit = true;
        //bm是字符串，相等则命中,不相等则不命中
        String bmRule = rule.getBm();
        // String fields must match exactly and case-sensitively.
        if (bmRule != null && !bmRule.equals(buildModel)) {
            hit = false;
        }
        //bn是字符串，相等则命中,不相等则不命中
        String bnRule = rule.getBn();
        if (bnRule != null && !bnRule.equals(bn)) {
            hit = false;
        }
        //bv是字符串，相等则命中,不相等则不命中
        String bvRule = rule.getBv();
        if (bvRule != null && !bvRule.equals(bv)) {
            hit = false;
        }
        //bd是数字，落在区间[bdMin,bdMax)内则命中,不在区间内则不命中，左边和右边如果为-1则这个条件不管
        long bdMin = rule.getBdMin();
        // The build-time range is half-open: with bdMin 100 and bdMax 200, a build time of 100
        // hits, but 200 does not.
        if (bdMin != -1 && bdMin > bd) {
            hit = false;
        }
        long bdMax = rule.getBdMax();
        if (bdMax != -1 && bdMax <= bd) {
            hit = false;
        }

        //cv是数字，落在区间[cvMin,cvMax)内则命中,不在区间内则不命中，左边和右边如果为-1则这个条件不管
        long cvMin = rule.getAvMin();
        if (cvMin != -1 && cvMin > cv) {
            hit = false;
        }
        long cvMax = rule.getAvMax();
        if (cvMax != -1 && cvMax <= cv) {
            hit = false;
        }
        return hit;
    }

    /**
     * Listeners are held strongly until removed; adding the same listener twice makes it get
     * notified twice.
     */
    public void addDataChangeListener(DataChangeListener listener) {
        dataChangeListeners.add(listener);
    }

    public void removeDataChangeListener(DataChangeListener listener) {
        dataChangeListeners.remove(listener);
    }

    /**
     * The whitelist maps device ids to comma-separated feature ids; with an entry "3,7" for this
     * device and the item's id 7, the result is true. If the id lookup throws, index stays -1.
     */
    private boolean inWhitelist(FeatureCtrlBean featureCtrlBean, @FeatureItems String item) {
        int index = -1;
        try {
            index = getFeatureIdByName(featureCtrlBean, item);
        } catch (Exception e) {

        }
        Map<String, String> list = featureCtrlBean.getWhitelist();
        if (list != null) {
            String deviceId = DeviceUtil.getDeviceId4CloudCtrl(CloudCtrlApp.getContext());
            for (String key : list.keySet()) {
                if (key != null && key.equals(deviceId)) {
                    String values = list.get(key);
                    // An empty value for this device grants nothing and the scan moves on.
                    if (TextUtils.isEmpty(values)) {
                        continue;
                    }
                    String[] arr = values.split(",");
                    for (String s : arr) {
                        // Each piece is parsed without trimming, so a value such as "3, 7" gives a
                        // piece " 7" that Integer.parseInt rejects with an exception.
                        if (index == Integer.parseInt(s)) {
                            Logger.i(item + " in white list");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as the plain overload, but the feature id comes from the rules bean's ctrl
     * section.
     */
    private boolean inWhitelist(RulesFeatureCtrlBean featureCtrlBean, @FeatureItems String item) {
        int id = -1;
        try {
            id = getFeatureIdByName(featureCtrlBean, item);
        } catch (Exception e) {

        }
        Map<String, String> whitelist = featureCtrlBean.getWhitelist();
        if (whitelist != null) {
            String deviceId = DeviceUtil.getDeviceId4CloudCtrl(CloudCtrlApp.getContext());
            for (String key : whitelist.keySet()) {
                if (key != null && key.equals(deviceId)) {
                    String values = whitelist.get(key);
                    if (TextUtils.isEmpty(values)) {
                        continue;
                    }
                    String[] arr = values.split(",");
                    for (String s : arr) {
                        if (id == Integer.parseInt(s)) {
                            Logger.i(item + " in white list");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only call screen and call-screen lab have defaults; every other item defaults to false.
     */
    private boolean getDefaultConfig(@FeatureItems String item) {
        boolean result = false;
        // Call screen starts from the allow list; in rules mode that is replaced by "not on the
        // block list", and an international build forces false last. For example, "chiron" outside
        // rules mode gives true, an unlisted device in rules mode gives true, and "santoni" in
        // rules mode gives false.
        if (feature_ai_call_callscreen.equals(item)) {
            String device = Build.DEVICE;
            if (!TextUtils.isEmpty(device)) {
                for (String s : call_screen_can_used) {
                    if (device.equals(s)) {
                        result = true;
                        break;
                    }
                }
            }

            if (CloudCtrlUtil.useRulesFeatureCtrl()) {
                // under rules-based control every device not blacklisted is enabled
                if (deviceInBlackList(device)) {
                    result = false;
                } else {
                    result = true;
                }
            }
            if (com.xiaomi.aiassistant.common.util.Build.IS_INTERNATIONAL_BUILD) {
                result = false;
            }
        }

        // Call-screen lab defaults to true on every device and build.
        if (feature_callscreen_lab.equals(item)) {
            result = true;
        }

        Logger.i("getDefaultConfig() item:%s, return:%b", item, result);
        return result;
    }

    /**
     * An empty device name counts as not blocked, which in rules mode makes call screen default to
     * true.
     */
    private boolean deviceInBlackList(String device) {
        if (TextUtils.isEmpty(device)) {
            Logger.w("device name is null");
            return false;
        }
        for (String s : call_screen_can_not_used) {
            if (device.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 for a null bean, an empty item or an unknown item; a null sub-bean throws
     * instead, and both inWhitelist callers swallow that.
     */
    private int getFeatureIdByName(FeatureCtrlBean featureCtrlBean, @FeatureItems String item) throws Exception {
        if (featureCtrlBean == null) {
            return -1;
        }
        if (TextUtils.isEmpty(item)) {
            return -1;
        }
        switch (item) {
            case feature_ai_reader:
                return featureCtrlBean.getAiReader().getId();
            case feature_ai_news:
                return featureCtrlBean.getAiNews().getId();
            case feature_foot_print:
                return featureCtrlBean.getFootPrint().getId();
            case feature_ai_call:
                return featureCtrlBean.getAiCall().getId();
            case feature_ai_call_callscreen:
                return featureCtrlBean.getAiCallCallscreen().getId();
            case feature_callscreen_lab:
                return featureCtrlBean.getCallScreenLab().getId();
            case feature_shopping_asst:
                return featureCtrlBean.getShoppingAsst().getId();
            case feature_tik_tok_screening:
                return featureCtrlBean.getTikTokScreening().getId();
            case feature_ai_call_auto:
                return featureCtrlBean.getAiCallAutoAnswer().getId();
            case feature_ai_call_callscreen_entrance:
                return featureCtrlBean.getAiCallCallscreenEntrance().getId();
            default:
                return -1;
        }

    }


    /**
     * Maps only the three rules-controlled features; the entrance item is looked up under the
     * force-show entry.
     */
    private int getFeatureIdByName(RulesFeatureCtrlBean featureCtrlBean, @FeatureItems String item) throws Exception {
        if (featureCtrlBean == null) {
            return -1;
        }
        if (TextUtils.isEmpty(item)) {
            return -1;
        }
        switch (item) {
            case feature_ai_call_callscreen_entrance:
                return featureCtrlBean.getCtrl().getForceShow().getId();
            case feature_ai_call_callscreen:
                return featureCtrlBean.getCtrl().getCallScreen().getId();
            case feature_callscreen_lab:
                return featureCtrlBean.getCtrl().getCallScreenLab().getId();
            default:
                return -1;
        }

    }

    /**
     * Stored asynchronously with apply(), so an immediate read in another process may still see
     * the old value.
     */
    void updateCloudSyncTime(long time) {
        sharedPreferences.edit()
                .putLong(KEY_LAST_UPDATE_TIME, time)
                .apply();
    }

    /**
     * Returns -1 when no sync time has ever been stored.
     */
    long getLastSyncTime() {
        return sharedPreferences.getLong(KEY_LAST_UPDATE_TIME, -1L);
    }

    /**
     * Returns 0 when no version has been recorded yet.
     */
    int getLastVersion() {
        return sharedPreferences.getInt(KEY_LAST_VERSION_CODE, 0);
    }

    /**
     * Records the running app's version code, after which isFirstInstall returns false until the
     * version changes.
     */
    void updateLastVersion() {
        int versionCode = PackageUtil.getVersionCode(CloudCtrlApp.getContext(),
                CloudCtrlApp.getContext().getPackageName());
        Logger.i("updateLastVersion to:" + versionCode);
        sharedPreferences.edit()
                .putInt(KEY_LAST_VERSION_CODE, versionCode)
                .apply();
    }

    /**
     * True whenever the stored version differs from the installed one, which covers a fresh
     * install with nothing stored and also any upgrade or downgrade before updateLastVersion runs.
     */
    public static boolean isFirstInstall(Context context) {
        int lastVersion = FeatureCtrlHolder.ins().getLastVersion();
        int versionCodeWithInt = PackageUtil.getVersionCode(context, context.getPackageName());
        return lastVersion != versionCodeWithInt;
    }
}
