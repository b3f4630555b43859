/*
 * Binds two checkboxes to stored settings: "in_call_ctrl" turns the in-call control button on or
 * off, and "voice_tip_container" holds the voice tip toggle. onResume reloads both from
 * SettingsSp, and the change listeners write user changes back and report them to
 * StatsReporterHolder. The voice tip box is enabled or disabled along with the control button.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.XmlRes;

import aicall.state.StatsReporterHolder;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import miuix.preference.CheckBoxPreference;
import miuix.preference.PreferenceFragment;

public class InCallCtrlSettingFragment extends PreferenceFragment {
    private CheckBoxPreference inCallCtrlPreference;
    private CheckBoxPreference voiceTipPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(XmlRes.in_call_ctrl_preferences, rootKey);
        // Both keys must exist in in_call_ctrl_preferences, because the listener setup below uses
        // the results directly.
        inCallCtrlPreference = (CheckBoxPreference) findPreference("in_call_ctrl");
        voiceTipPreference = (CheckBoxPreference) findPreference("voice_tip_container");
        inCallCtrlPreference.setOnPreferenceChangeListener(this::onInCallCtrlChanged);
        voiceTipPreference.setOnPreferenceChangeListener(InCallCtrlSettingFragment::onVoiceTipChanged);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The control checkbox's listener is removed around setChecked and then restored; the
        // voice tip box is enabled only when the stored button value is on.
        if (inCallCtrlPreference != null && voiceTipPreference != null) {
            boolean isButtonToggled = SettingsSp.ins().getInCallCtrlButton(false);
            boolean isTipToggled = SettingsSp.ins().getInCallCtrlVoiceTipToggle();
            Logger.d("onResume  in_call_ctrl_button status:" + isButtonToggled + ", tip:" + isTipToggled);
            Preference.OnPreferenceChangeListener listener = inCallCtrlPreference.getOnPreferenceChangeListener();
            inCallCtrlPreference.setOnPreferenceChangeListener(null);
            inCallCtrlPreference.setChecked(isButtonToggled);
            inCallCtrlPreference.setOnPreferenceChangeListener(listener);
            voiceTipPreference.setChecked(isTipToggled);
            voiceTipPreference.setEnabled(isButtonToggled);
        }

    }

    /**
     * Always returns true, so the checkbox takes the new value. When it is turned on under a
     * BaseActivity whose showCallCtrlHint() returns true, nothing is stored or reported and the
     * voice tip box is disabled. Otherwise the state is stored, reported as 1 or 0 with source
     * "settings", and mirrored in the voice tip box's enabled state.
     */
    private boolean onInCallCtrlChanged(Preference preference, Object newValue) {
        boolean newState = (Boolean) newValue;
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity && newState && ((BaseActivity) activity).showCallCtrlHint()) {
            voiceTipPreference.setEnabled(false);
            Logger.w("onCheckedChanged() can draw overlay");
            return true;
        } else {
            if (newState) {
                Logger.d("in_call_ctrl_button is opened");
                SettingsSp.ins().putInCallCtrlButton(true);
                StatsReporterHolder.getInstance().reportInCallCtrlSwitch(1, "settings");
            } else {
                Logger.d("in_call_ctrl_button is closed");
                SettingsSp.ins().putInCallCtrlButton(false);
                StatsReporterHolder.getInstance().reportInCallCtrlSwitch(0, "settings");
            }

            voiceTipPreference.setEnabled(newState);
            return true;
        }
    }

    /**
     * Stores and reports the new voice tip value, and always accepts it.
     */
    private static boolean onVoiceTipChanged(Preference preference, Object newValue) {
        SettingsSp.ins().putInCallCtrlVoiceTipToggle((Boolean) newValue);
        StatsReporterHolder.getInstance().reportVoiceTipSwitch((Boolean) newValue);
        return true;
    }
}
