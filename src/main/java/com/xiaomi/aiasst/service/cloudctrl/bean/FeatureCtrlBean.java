/*
 * Plain Gson target. Fields match the JSON keys by name and are filled by reflection, so renaming
 * a field stops it being read. There are no setters, so values are fixed once parsed.
 */
package com.xiaomi.aiasst.service.cloudctrl.bean;

import java.util.Map;

/**
 * Cloud control profile of the "feature_ctrl" bucket, parsed with Gson from the "call_screen" text:
 * {"whitelist":{"account or device id":"1,2"},"aiCall":{"id":1,"enable":true},...}.
 * A feature left out of the profile is null.
 */
public class FeatureCtrlBean {
    /**
     * A missing whitelist block leaves this null, not an empty map.
     */
    private Map<String, String> whitelist;
    private FeatureItem aiReader;
    private FeatureItem aiNews;
    private FeatureItem footPrint;
    private FeatureItem aiCall;
    private FeatureItem shoppingAsst;
    private FeatureItem tikTokScreening;
    private FeatureItem aiCallAutoAnswer;
    private FeatureItem aiCallCallscreen;
    private FeatureItem callScreenLab;
    private FeatureItem aiCallCallscreenEntrance;

    public Map<String, String> getWhitelist() {
        return whitelist;
    }

    public FeatureItem getAiReader() {
        return aiReader;
    }

    public FeatureItem getAiNews() {
        return aiNews;
    }

    public FeatureItem getFootPrint() {
        return footPrint;
    }

    public FeatureItem getAiCall() {
        return aiCall;
    }

    public FeatureItem getShoppingAsst() {
        return shoppingAsst;
    }

    public FeatureItem getTikTokScreening() {
        return tikTokScreening;
    }

    public FeatureItem getAiCallAutoAnswer() {
        return aiCallAutoAnswer;
    }

    public FeatureItem getAiCallCallscreen() {
        return aiCallCallscreen;
    }

    public FeatureItem getCallScreenLab() {
        return callScreenLab;
    }

    public FeatureItem getAiCallCallscreenEntrance() {
        return aiCallCallscreenEntrance;
    }

    /**
     * A single feature entry. A missing "enable" key parses as false and a missing "id" as 0, the
     * Java field defaults.
     */
    public static class FeatureItem {
        private int id;
        private boolean enable;

        public int getId() {
            return id;
        }

        public boolean isEnable() {
            return enable;
        }
    }
}
