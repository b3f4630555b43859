/*
 * Builds the advanced settings screen from a preference resource and wires up three entries. The
 * secondary-card entry opens its settings activity through an attached intent, while the
 * common-words and custom-reply entries start their activities from click listeners. The
 * secondary-card entry is greyed out when dual SIM is off. Creation can only disable it, whereas
 * each resume re-reads the dual-SIM state and either disables or re-enables it.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import app.cta.ScreenUtil;
import com.xiaomi.aiasst.service.aicall.PreferenceResIds;
import com.xiaomi.aiasst.service.aicall.activities.AllCustomMadeReplyActivity;
import com.xiaomi.aiasst.service.aicall.activities.CommonWordsActivity;
import com.xiaomi.aiasst.service.aicall.activities.SecondaryCardSettingActivity;
import com.xiaomi.aiasst.service.aicall.utils.SimUtils;
import com.xiaomi.aiasst.service.stats.StatsTracker;

import miuix.preference.PreferenceFragment;

public class AdvancedSettingsFragment extends PreferenceFragment {
    private Preference sim2SettingsPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(PreferenceResIds.fragment_advanced_settings, rootKey);

        final Preference commonWordsPref = findPreference("common_words");
        sim2SettingsPreference = findPreference("sim_2_settings");

        Intent sim2SettingsIntent = new Intent(getContext(), SecondaryCardSettingActivity.class);
        // Flags from the hosting activity are copied onto the intent before it is attached, so the
        // settings screen is launched with them.
        ScreenUtil.copyActivityFlags(getActivity(), sim2SettingsIntent);
        sim2SettingsPreference.setIntent(sim2SettingsIntent);

        commonWordsPref.setOnPreferenceClickListener(preference -> {
            CommonWordsActivity.start(getActivity());
            // Returning false leaves the click unhandled, so the preference's default click
            // handling still runs after the activity is started.
            return false;
        });
        final Preference customMadePref = findPreference("custom_reply");
        customMadePref.setOnPreferenceClickListener(preference -> {
            AllCustomMadeReplyActivity.start(getActivity());
            return false;
        });

        if (!SimUtils.isDualSimEnabled()) {
            sim2SettingsPreference.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onCreatePreferences, this also re-enables the entry, so its state follows dual
        // SIM on every resume; the field is null-checked because only onCreatePreferences assigns
        // it.
        if (!SimUtils.isDualSimEnabled() && sim2SettingsPreference != null) {
            sim2SettingsPreference.setEnabled(false);
        } else if (SimUtils.isDualSimEnabled() && sim2SettingsPreference != null) {
            sim2SettingsPreference.setEnabled(true);
        }
        StatsTracker.getInstance().reportResume();
    }
}
