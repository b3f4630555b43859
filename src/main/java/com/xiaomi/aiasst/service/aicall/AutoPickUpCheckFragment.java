/*
 * Shows the preference screen built from the auto_pick_up_check resource and keeps its "tv" entry
 * visible only while MiuiSettingsUitls reports super save mode as on.
 */
package com.xiaomi.aiasst.service.aicall;

import android.os.Bundle;

import androidx.preference.Preference;

import com.xiaomi.aiassistant.common.util.MiuiSettingsUitls;

import miuix.preference.PreferenceFragment;
import miuix.preference.TextPreference;

public class AutoPickUpCheckFragment extends PreferenceFragment {

    private void refreshTvVisibility() {
        Preference tv = (TextPreference) findPreference("tv");
        if (tv != null) {
            if (MiuiSettingsUitls.isSuperSaveModeOpen(getActivity())) {
                tv.setVisible(true);
            } else {
                tv.setVisible(false);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(PreferenceResIds.auto_pick_up_check, rootKey);
        refreshTvVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs again on every resume, so the entry follows the mode's current state when
        // the user comes back to the screen.
        refreshTvVisibility();
    }
}
