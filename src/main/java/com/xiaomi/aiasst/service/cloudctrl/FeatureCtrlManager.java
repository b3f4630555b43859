/*
 * Decides whether named features are on, from cloud config stored as JSON in the private
 * SharedPreferences file "feature_ctrl", and keeps the last update time and last recorded app
 * version code there too. CloudCtrlPolicy.isRulesCutoffReached() picks the config shape for every
 * call: before the cutoff a flat bean with per-feature enable flags, after it a rules bean whose
 * rule lists are matched against device model, product, incremental build, build time and app
 * version. Both paths check an account whitelist first, and both fall back to getDefaultValue when
 * no bean parses or a lookup throws. Saving a non-null bean writes its JSON, then calls every
 * registered ChangeListener on the saving thread. One shared instance is created lazily through
 * the holder class.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.cloudctrl.bean.FeatureCtrlBean;
import com.xiaomi.aiasst.service.cloudctrl.bean.RulesFeatureCtrlBean;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cta.DeviceInfo;
import app.cta.CollectionUtils;
import app.cta.JsonParser;
import app.cta.MiuiVersion;
import app.cta.PackageUtil;

/**
 * 功能控制（功能开关、版本控制、功能展示问题）
 */
public class FeatureCtrlManager {

    /**
     * Build.DEVICE names that get "ai_call_callscreen" on by default before the rules cutoff; read
     * only by getDefaultValue.
     */
    private static final String[] defaultDeviceList = new String[]{"chiron", "dipper",
            "equuleus", "grus", "pyxis", "davinci", "raphael", "cepheus", "perseus", "nitrogen",
            "vela", "crux", "sagit", "ursa", "sirius", "olive", "olivelite", "ginkgo",
            "picasso", "lavender"};

    /**
     * Used inverted after the rules cutoff: a device named here defaults "ai_call_callscreen" to
     * off, and any other device to on.
     */
    private static final String[] deviceWhiteList = new String[]{"santoni", "scorpio", "capricorn",
            "lithium", "natrium", "song", "riva", "tiare", "olivewood", "cattail", "angelican",
            "willow", "mido", "cappu", "rosy", "daisy", "tiffany", "tissot", "jasmine", "oxygen",
            "ugglite", "ugg", "clover", "comet", "andromeda", "vince", "tulip", "toco", "lotus",
            "draco"};

    /**
     * Holds the keys feature_ctrl, rules_feature_ctrl, last_update_time and last_app_version_code.
     */
    private final SharedPreferences prefs;

    /**
     * A copy-on-write list lets addListener run while notifyListeners iterates; a loop in progress
     * works on the list as it was when the loop began.
     */
    private final List<ChangeListener> listeners;

    private abstract static class SingletonHolder {
        /**
         * Built the first time getInstance runs, and class initialisation makes that happen once.
         * CloudCtrlApp.getAppContext() must already return a context by then, because the
         * constructor opens the prefs file with it.
         */
        private static FeatureCtrlManager instance = new FeatureCtrlManager();
    }

    public static FeatureCtrlManager getInstance() {
        return SingletonHolder.instance;
    }

    private FeatureCtrlManager() {
        prefs = CloudCtrlApp.getAppContext().getSharedPreferences("feature_ctrl", Context.MODE_PRIVATE);
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * 版本是否发生变化
     */
    public static boolean isVersionChanged(Context context) {
        // Until updateLastVersion has run, the stored code is 0, so this returns true for any
        // nonzero installed version code.
        return FeatureCtrlManager.getInstance().getLastAppVersionCode()
                != PackageUtil.getVersionCode(context, context.getPackageName());
    }

    private void notifyListeners() {
        if (CollectionUtils.isEmpty(listeners)) return;

        for (ChangeListener listener : listeners) {
            // Each listener gets its own try, so one that throws is logged and the rest are still
            // called.
            try {
                listener.onChange();
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    public void addListener(ChangeListener listener) {
        // There is no duplicate check: the same listener added twice is called twice per save.
        listeners.add(listener);
    }

    /**
     * 功能开关
     */
    public boolean isFeatureEnabled(String item) {
        boolean enabled;
        // The cutoff check picks which cached bean is read and which matching logic runs.
        if (CloudCtrlPolicy.isRulesCutoffReached()) {
            RulesFeatureCtrlBean rulesFeatureCtrlBean = loadRulesFeatureCtrlBean();
            // A null bean falls back to the per-item defaults, not to false.
            if (rulesFeatureCtrlBean == null) {
                Logger.w("rulesFeatureCtrlBean is null");
                return getDefaultValue(item);
            }
            enabled = isRuleFeatureEnabled(rulesFeatureCtrlBean, item);
        } else {
            FeatureCtrlBean featureCtrlBean = loadFeatureCtrlBean();
            if (featureCtrlBean == null) {
                Logger.w("featureCtrlBean is null");
                return getDefaultValue(item);
            }
            enabled = isFeatureEnabledInBean(featureCtrlBean, item);
        }
        return enabled;
    }

    /**
     * Whitelisted accounts get true before any flag is read. An item missing from the switch stays
     * false. A null sub-bean throws inside the try and yields getDefaultValue instead. For
     * example, "ai_news" with getAiNews() null gives false, while "callscreen_lab" with its
     * sub-bean null gives true.
     */
    private boolean isFeatureEnabledInBean(FeatureCtrlBean featureCtrlBean, String item) {
        if (isFeatureInWhiteList(featureCtrlBean, item)) {
            return true;
        }

        Logger.i("_getFeatureEnable() not in white list:" + item);
        boolean configEnable = false;
        try {
            switch (item) {
                case "ai_reader":
                    configEnable = featureCtrlBean.getAiReader().isEnable();
                    break;
                case "ai_news":
                    configEnable = featureCtrlBean.getAiNews().isEnable();
                    break;
                case "foot_print":
                    configEnable = featureCtrlBean.getFootPrint().isEnable();
                    break;
                case "ai_call":
                    configEnable = featureCtrlBean.getAiCall().isEnable();
                    break;
                case "shopping_asst":
                    configEnable = featureCtrlBean.getShoppingAsst().isEnable();
                    break;
                case "tik_tok_screening":
                    configEnable = featureCtrlBean.getTikTokScreening().isEnable();
                    break;
                case "ai_call_auto":
                    configEnable = featureCtrlBean.getAiCallAutoAnswer().isEnable();
                    break;
                case "ai_call_callscreen":
                    configEnable = featureCtrlBean.getAiCallCallscreen().isEnable();
                    break;
                case "callscreen_lab":
                    configEnable = featureCtrlBean.getCallScreenLab().isEnable();
                    break;
                case "ai_call_callscreen_entrance":
                    configEnable = featureCtrlBean.getAiCallCallscreenEntrance().isEnable();
                    break;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            configEnable = getDefaultValue(item);
        }
        return configEnable;
    }

    /**
     * Only the three call-screen items have rules; any other item returns false unless
     * whitelisted. The device facts are gathered before the switch and passed to matchRules for
     * the chosen item.
     */
    private boolean isRuleFeatureEnabled(RulesFeatureCtrlBean new_featureCtrlBean, String item) {
        if (isRuleInWhiteList(new_featureCtrlBean, item)) return true;

        String bm = DeviceInfo.getDeviceModel();
        String bd = Build.PRODUCT;
        String bv = DeviceInfo.getIncrementalVersion();
        // Build.TIME is the build time in milliseconds; matchRule compares it with the rule's
        // bdMin/bdMax.
        long bdt = Build.TIME;

        Context context = CloudCtrlApp.getAppContext();
        int av = PackageUtil.getVersionCode(context, context.getPackageName());

        boolean configEnable = false;
        try {
            List<RulesFeatureCtrlBean.RuleBean> rules = new_featureCtrlBean.getRules();
            // A null ctrl, sub-bean, rule list or rules list throws here or inside matchRules and
            // is caught below, giving the item's default.
            switch (item) {
                case "ai_call_callscreen":
                    configEnable = matchRules(bm, bd, bv, bdt, av, rules, new_featureCtrlBean.getCtrl().getCallScreen().getRule());
                    break;
                case "callscreen_lab":
                    configEnable = matchRules(bm, bd, bv, bdt, av, rules, new_featureCtrlBean.getCtrl().getCallScreenLab().getRule());
                    break;
                case "ai_call_callscreen_entrance":
                    configEnable = matchRules(bm, bd, bv, bdt, av, rules, new_featureCtrlBean.getCtrl().getForceShow().getRule());
                    break;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            configEnable = getDefaultValue(item);
        }
        return configEnable;
    }

    // The first referenced rule that matches the device decides the result
    private boolean matchRules(String bm, String bn, String bv, long bdt, int av, List<RulesFeatureCtrlBean.RuleBean> rules, List<String> rule) {
        // Order follows the item's id list, not the rules list. With ids ["b","a"] and both rules
        // matching, b's result wins. A referenced rule that does not match moves the search on,
        // and no match at all gives false, not the default value.
        for (String s : rule) {
            for (RulesFeatureCtrlBean.RuleBean ruleBean : rules) {
                // Every rule entry with this id is tried, so duplicate ids are checked in
                // rules-list order.
                if (TextUtils.equals(s, ruleBean.getId())) {
                    if (matchRule(bm, bn, bv, bdt, av, ruleBean)) {
                        return ruleBean.getResult();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Every constraint must hold: a null string field matches anything and -1 means an unbounded
     * numeric limit. Minimums are inclusive and maximums exclusive. With avMin 100 and avMax 200,
     * version 100 matches and version 200 does not; a rule with every field unset matches any
     * device.
     */
    private boolean matchRule(String bm, String bn, String bv, long bdt, int av, RulesFeatureCtrlBean.RuleBean ruleBean) {
        boolean success = true;
        String bmRule = ruleBean.getBm();
        if (bmRule != null) {
            // Plain assignment is enough here because this is the first check and success is still
            // true.
            success = bmRule.equals(bm);
        }

        String bnRule = ruleBean.getBn();
        if (bnRule != null && !bnRule.equals(bn)) {
            success = false;
        }

        String bvRule = ruleBean.getBv();
        if (bvRule != null && !bvRule.equals(bv)) {
            success = false;
        }

        long bdtMin = ruleBean.getBdMin();
        if (bdtMin != -1 && bdtMin > bdt) {
            success = false;
        }

        long bdtMax = ruleBean.getBdMax();
        if (bdtMax != -1 && bdtMax <= bdt) {
            success = false;
        }

        long avMin = ruleBean.getAvMin();
        if (avMin != -1 && avMin > av) {
            success = false;
        }

        long avMax = ruleBean.getAvMax();
        if (avMax != -1 && avMax <= av) {
            success = false;
        }
        return success;
    }

    /**
     * Exact, case-sensitive match of a device name against deviceWhiteList; an empty or null name
     * counts as not listed.
     */
    private boolean isDeviceInList(String tdv) {
        if (TextUtils.isEmpty(tdv)) {
            Logger.w("device name is null");
            return false;
        }
        for (String deviceName : deviceWhiteList) {
            if (tdv.equals(deviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only two items have non-false defaults: "callscreen_lab" is always true, and
     * "ai_call_callscreen" depends on device and region. All other items default to false.
     */
    private boolean getDefaultValue(String item) {
        boolean defaultEnable = false;
        if ("ai_call_callscreen".equals(item)) {
            String deviceName = Build.DEVICE;
            boolean tdv = false;
            if (!TextUtils.isEmpty(deviceName)) {
                for (String tmp : defaultDeviceList) {
                    if (deviceName.equals(tmp)) {
                        tdv = true;
                        break;
                    }
                }
            }

            // After the cutoff, the defaultDeviceList result is replaced. "draco" (listed) gives
            // false and "chiron" (not in deviceWhiteList) gives true. An empty device name also
            // gives true here.
            if (CloudCtrlPolicy.isRulesCutoffReached()) {
                tdv = !isDeviceInList(deviceName);
            }
            // A global build (hasGlobalTag) forces the call-screen default off whatever the device
            // lists say.
            defaultEnable = !MiuiVersion.hasGlobalTag && tdv;
        }

        if ("callscreen_lab".equals(item)) {
            defaultEnable = true;
        }

        Logger.i("getDefaultConfig() item:%s, return:%b", item, defaultEnable);
        return defaultEnable;
    }

    private FeatureCtrlBean loadFeatureCtrlBean() {
        // A missing key hands "" to the parser; isFeatureEnabled and hasCachedConfig treat a null
        // result as having no config.
        String featureCtrlJson = prefs.getString("feature_ctrl", "");
        return JsonParser.fromJson(featureCtrlJson, FeatureCtrlBean.class);
    }

    private RulesFeatureCtrlBean loadRulesFeatureCtrlBean() {
        String rulesFeatureCtrlJson = prefs.getString("rules_feature_ctrl", "");
        return JsonParser.fromJson(rulesFeatureCtrlJson, RulesFeatureCtrlBean.class);
    }

    /**
     * @return long: 上次功能配置更新时间
     */
    long getLastUpdateTime() {
        // -1 means no update time has been saved yet.
        return prefs.getLong("last_update_time", -1);
    }

    /**
     * @return 上一次记录的APP版本号
     */
    int getLastAppVersionCode() {
        return prefs.getInt("last_app_version_code", 0);
    }

    /**
     * 本地是否缓存了配置文件
     */
    public boolean hasCachedConfig() {
        // Only the bean for the current mode counts, so a cached bean of the other shape still
        // reports false.
        if (CloudCtrlPolicy.isRulesCutoffReached()) {
            return loadRulesFeatureCtrlBean() != null;
        } else {
            return loadFeatureCtrlBean() != null;
        }
    }

    // Modify values
    void saveLastUpdateTime(long lastUpdateTime) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        prefs.edit().putLong("last_update_time", lastUpdateTime).apply();
    }

    void saveFeatureCtrl(FeatureCtrlBean featureCtrlBean) {
        // A null bean is ignored, and listeners are not notified.
        if (featureCtrlBean == null) return;

        prefs.edit().putString("feature_ctrl", JsonParser.toJson(featureCtrlBean)).apply();
        // Listeners run after apply(), so reads through prefs in onChange already see the new
        // JSON.
        notifyListeners();
    }

    void saveRulesFeatureCtrl(RulesFeatureCtrlBean rulesFeatureCtrlBean) {
        if (rulesFeatureCtrlBean == null) return;

        prefs.edit().putString("rules_feature_ctrl", JsonParser.toJson(rulesFeatureCtrlBean)).apply();
        notifyListeners();
    }

    void updateLastVersion() {
        Context context = CloudCtrlApp.getAppContext();
        // Records the installed version so isVersionChanged returns false until the installed code
        // differs again.
        int newVersion = PackageUtil.getVersionCode(context, context.getPackageName());
        Logger.i("updateLastVersion to:" + newVersion);
        prefs.edit().putInt("last_app_version_code", newVersion).apply();
    }

    /**
     * Only the whitelist entry keyed by the current account is checked. Its value is a
     * comma-separated id list, so "3,7" matches featureId 7. A null account name matches no key. A
     * non-numeric entry is skipped.
     */
    private static boolean isInWhiteList(String item, int featureId, Map<String, String> whitelistMap, String currentAccountName, Set<String> accountWhiteList) {
        // Candidates are the map's own keys, so this finds the entry whose key equals the account;
        // null keys are skipped.
        for (String accountName : accountWhiteList) {
            if (accountName == null || !accountName.equals(currentAccountName)) {
                continue;
            }
            String idString = whitelistMap.get(accountName);
            if (TextUtils.isEmpty(idString)) continue;

            // Each id is trimmed before parsing, so "3, 7" still matches 7.
            for (String id : idString.split(",")) {
                int parsedId;
                try {
                    parsedId = Integer.parseInt(id.trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                if (featureId == parsedId) {
                    Logger.i(item + " in white list");
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFeatureInWhiteList(FeatureCtrlBean featureCtrlBean, String item) {
        if (featureCtrlBean == null) return false;

        // Stays -1 when the id lookup throws, as with a null sub-bean; the whitelist is still
        // consulted with that id.
        int itemId = -1;
        try {
            itemId = getFeatureId(featureCtrlBean, item);
        } catch (Exception ignored) {
        }

        Map<String, String> whitelistMap = featureCtrlBean.getWhitelist();
        // A config with no whitelist map grants no one the whitelist shortcut.
        if (whitelistMap == null) return false;

        return isInWhiteList(item, itemId, whitelistMap, DeviceInfo.getAccountName(CloudCtrlApp.getAppContext()), whitelistMap.keySet());
    }


    private boolean isRuleInWhiteList(RulesFeatureCtrlBean new_featureCtrlBean, String item) {
        if (new_featureCtrlBean == null) return false;

        int itemId = -1;
        try {
            itemId = getRuleFeatureId(new_featureCtrlBean, item);
        } catch (Exception ignored) {
        }

        Map<String, String> whitelistMap = new_featureCtrlBean.getWhitelist();
        if (whitelistMap == null) return false;

        return isInWhiteList(item, itemId, whitelistMap, DeviceInfo.getAccountName(CloudCtrlApp.getAppContext()), whitelistMap.keySet());
    }

    /**
     * Throws if the sub-bean for a known item is null; both callers catch that. Unknown or empty
     * items give -1.
     */
    private int getFeatureId(FeatureCtrlBean featureCtrlBean, String item) {
        if (featureCtrlBean == null || TextUtils.isEmpty(item)) return -1;

        int result;
        switch (item) {

            case "ai_reader":
                result = featureCtrlBean.getAiReader().getId();
                break;
            case "ai_news":
                result = featureCtrlBean.getAiNews().getId();
                break;
            case "foot_print":
                result = featureCtrlBean.getFootPrint().getId();
                break;
            case "ai_call":
                result = featureCtrlBean.getAiCall().getId();
                break;
            case "shopping_asst":
                result = featureCtrlBean.getShoppingAsst().getId();
                break;
            case "tik_tok_screening":
                result = featureCtrlBean.getTikTokScreening().getId();
                break;
            case "ai_call_auto":
                result = featureCtrlBean.getAiCallAutoAnswer().getId();
                break;
            case "ai_call_callscreen":
                result = featureCtrlBean.getAiCallCallscreen().getId();
                break;
            case "callscreen_lab":
                result = featureCtrlBean.getCallScreenLab().getId();
                break;
            case "ai_call_callscreen_entrance":
                result = featureCtrlBean.getAiCallCallscreenEntrance().getId();
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Only the three call-screen items map to rule ids; a null ctrl or sub-bean throws to the
     * catching caller.
     */
    private int getRuleFeatureId(RulesFeatureCtrlBean new_featureCtrlBean, String item) {
        if (new_featureCtrlBean == null || TextUtils.isEmpty(item)) return -1;

        int result;
        switch (item) {
            case "ai_call_callscreen":
                result = new_featureCtrlBean.getCtrl().getCallScreen().getId();
                break;
            case "callscreen_lab":
                result = new_featureCtrlBean.getCtrl().getCallScreenLab().getId();
                break;
            case "ai_call_callscreen_entrance":
                result = new_featureCtrlBean.getCtrl().getForceShow().getId();
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    public interface ChangeListener {
        /**
         * Called after each successful save of either bean, on the thread that saved it.
         */
        void onChange();
    }
}
