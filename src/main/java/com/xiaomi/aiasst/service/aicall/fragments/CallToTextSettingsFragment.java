/*
 * Loads the callToTextSettings preference screen and binds its "translate" checkbox to
 * CallSettingsHelper. The box starts from the stored value, and each change is written back.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import app.XmlRes;

import android.os.Bundle;

import androidx.preference.Preference;

import com.xiaomi.aiassistant.common.util.sp.CallSettingsHelper;

import miuix.preference.CheckBoxPreference;
import miuix.preference.PreferenceFragment;

public class CallToTextSettingsFragment extends PreferenceFragment {

    /**
     * The checkbox delivers a Boolean; returning true lets the preference keep the new state after
     * it has been stored.
     */
    private static boolean onTranslateChanged(Preference preference, Object value) {
        CallSettingsHelper.setCallToTextEnabled((Boolean) value);
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(XmlRes.callToTextSettings, rootKey);

        CheckBoxPreference nightModePref = (CheckBoxPreference) findPreference("translate");
        nightModePref.setOnPreferenceChangeListener((preference, value) -> onTranslateChanged(preference, value));
        nightModePref.setChecked(CallSettingsHelper.isCallToTextEnabled(false));
    }

}
