package com.xiaomi.aiasst.service.data.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.xiaomi.aiasst.service.Config;

public class ConfigBean {
    private boolean appPredictEnable;
    private boolean appPredictByArtificialEnable;
    private AppPredictConfig appPredictConfig;

    public boolean isAppPredictEnable() {
        return appPredictEnable;
    }

    public void setAppPredictEnable(boolean appPredictEnable) {
        this.appPredictEnable = appPredictEnable;
    }

    public boolean isAppPredictByArtificialEnable() {
        return appPredictByArtificialEnable;
    }

    public void setAppPredictByArtificialEnable(boolean appPredictByArtificialEnable) {
        this.appPredictByArtificialEnable = appPredictByArtificialEnable;
    }

    public AppPredictConfig getAppPredictConfig() {
        return appPredictConfig;
    }

    /**
     * Fills appPredictConfig with the default on first use, so this never returns null, unlike
     * getAppPredictConfig. Excluded from JSON so serializing does not emit a second copy of the
     * config.
     */
    @JSONField(serialize = false)
    public AppPredictConfig getSafeAppPredictConfig() {
        if (appPredictConfig == null) {
            appPredictConfig = Config.getDefaultAppPredictConfig();
        }
        return appPredictConfig;
    }

    public void setAppPredictConfig(AppPredictConfig appPredictConfig) {
        this.appPredictConfig = appPredictConfig;
    }

    /**
     * Settings for app prediction; appCount is 0 unless set.
     */
    public static class AppPredictConfig {
        private int appCount;

        public int getAppCount() {
            return appCount;
        }

        public void setAppCount(int appCount) {
            this.appCount = appCount;
        }
    }
}
