/*
 * Gson target in three parts: the whitelist, a list of rules each with an id and a boolean result,
 * and ctrl, whose items refer to rules by id. The class holds parsed values only and evaluates
 * nothing; with no setters, the values are fixed once parsed.
 */
package com.xiaomi.aiasst.service.cloudctrl.bean;

import java.util.List;
import java.util.Map;

/**
 * Cloud control profile of the "rules_ctrl" bucket, parsed with Gson from the "call_screen" text:
 * {"whitelist":{...},"rules":[{"id":"r1","bm":"model","bdMin":0,"result":true}],
 * "ctrl":{"callScreen":{"id":1,"rule":["r1"]},"callScreenLab":{...},"forceShow":{...}}}.
 * A rule's string fields left out are null and its bounds -1: both mean no condition.
 */
public class RulesFeatureCtrlBean {
    private Map<String, String> whitelist;
    private List<RuleBean> rules;
    private Ctrl ctrl;

    public Map<String, String> getWhitelist() {
        return whitelist;
    }

    public List<RuleBean> getRules() {
        return rules;
    }

    public Ctrl getCtrl() {
        return ctrl;
    }

    public static class RuleBean {
        private String id;
        private String bm;
        private String bn;
        private String bv;
        /**
         * The -1 defaults come from field initializers, which Gson keeps when a key is absent
         * because the class has an implicit no-argument constructor. A profile that sends -1
         * explicitly therefore reads the same as one that leaves the key out.
         */
        private long bdMin = -1;
        private long bdMax = -1;
        private long avMin = -1;
        private long avMax = -1;
        /**
         * A missing key leaves this false.
         */
        private boolean result;

        public String getId() {
            return id;
        }

        public String getBm() {
            return bm;
        }

        public String getBn() {
            return bn;
        }

        public String getBv() {
            return bv;
        }

        public long getBdMin() {
            return bdMin;
        }

        public long getBdMax() {
            return bdMax;
        }

        public long getAvMin() {
            return avMin;
        }

        public long getAvMax() {
            return avMax;
        }

        public boolean getResult() {
            return result;
        }
    }

    public static class Ctrl {
        private CtrlItem callScreen;
        private CtrlItem callScreenLab;
        private CtrlItem forceShow;

        public CtrlItem getCallScreen() {
            return callScreen;
        }

        public CtrlItem getCallScreenLab() {
            return callScreenLab;
        }

        public CtrlItem getForceShow() {
            return forceShow;
        }
    }

    public static class CtrlItem {
        private int id;
        /**
         * Holds rule ids, not RuleBean objects, so each id must be looked up in the rules list. It
         * is null when the key is missing.
         */
        private List<String> rule;

        public int getId() {
            return id;
        }

        public List<String> getRule() {
            return rule;
        }
    }
}
