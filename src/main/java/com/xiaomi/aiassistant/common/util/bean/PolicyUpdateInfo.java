/*
 * Holds a policy's name, version and a set of update texts, one per language, and picks the text
 * to show for the app's current language. getUpdateInfoText reads a language code from a string
 * resource and selects the matching Translation field. It falls back first to zh_CN and then to a
 * fixed placeholder string.
 */
package com.xiaomi.aiassistant.common.util.bean;

import android.content.Context;
import android.text.TextUtils;

import annotation.KeepAnnotation;

import com.xiaomi.aiassistant.common.util.Logger;

import app.res.R;

@KeepAnnotation
public class PolicyUpdateInfo {
    private String policyName;
    private String version;
    private Translation translation;

    public String getPolicyName() {
        return policyName;
    }
    public Translation getTranslation() {
        return translation;
    }

    /**
     * Returns null only when translation is null. A code of "fr_FR" matches no case and leaves "",
     * so zh_CN is used; "en_US" with an empty en_US also falls back to zh_CN; if zh_CN is empty
     * too, the placeholder is returned.
     */
    public String getUpdateInfoText(Context context) {
        if(this.translation == null){
            Logger.w("getUpdateInfoText() translation is null");
            return null;
        }
        // The resource resolves against the context's current configuration, so the result follows
        // the locale the app is shown in.
        String lang = context.getString(R.string.language_dialect);
        String updateInfo = "";
        switch (lang){
            case "en_US":
                updateInfo = this.translation.en_US;
                break;
            case "zh_CN":
                updateInfo = this.translation.zh_CN;
                break;
            case "zh_TW":
                updateInfo = this.translation.zh_TW;
                break;
            case "bo_CN":
                updateInfo = this.translation.bo_CN;
                break;
            case "ug_CN":
                updateInfo = this.translation.ug_CN;
                break;
        }
        if(TextUtils.isEmpty(updateInfo)){
            updateInfo = this.translation.zh_CN;
        }
        if(TextUtils.isEmpty(updateInfo)){
            updateInfo = "空";
        }
        return updateInfo;
    }

    public String getVersion() {
        return version;
    }


    public void setPolicyName(String name) {
        this.policyName = name;
    }

    public void setTranslation(Translation translation) {
        this.translation = translation;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "PolicyUpdateInfo{" +
                "policyName='" + policyName + '\'' +
                ", version='" + version + '\'' +
                ", translation=" + translation +
                '}';
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing PolicyUpdateInfo; its
     * public fields may be null.
     */
    @KeepAnnotation
    public class Translation {
        public String en_US;
        public String zh_CN;
        public String zh_TW;
        public String bo_CN;
        public String ug_CN;

        @Override
        public String toString() {
            return "Translation{" +
                    "en_US='" + en_US + '\'' +
                    ", zh_CN='" + zh_CN + '\'' +
                    ", zh_TW='" + zh_TW + '\'' +
                    ", bo_CN='" + bo_CN + '\'' +
                    ", ug_CN='" + ug_CN + '\'' +
                    '}';
        }
    }
}
