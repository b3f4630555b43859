/*
 * Builds a preference screen whose four entries open the pick-up settings, the in-call control
 * settings or the tabbed settings activity. onCreatePreferences attaches an intent to each entry.
 * onPreferenceTreeClick reports a stats entrance for three of them before the default handling
 * launches that intent. onResume refreshes the on/off text of the auto pick-up and in-call control
 * entries from stored settings. The list has nested scrolling, over-scroll and focus-in-touch
 * turned off.
 */
package com.xiaomi.aiasst.service.aicall.settings.main;

import app.ResourceIds;
import app.XmlRes;

import aicall.state.StatsReporterHolder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.InCallCtrlSettingActivity;
import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;
import app.cta.MiuiVersion;

import java.util.Objects;

import miuix.preference.PreferenceFragment;
import miuix.preference.TextPreference;
import miuix.springback.view.SpringBackLayout;

public class MiAiSettingsChildFragment extends PreferenceFragment {

    /**
     * Kept as fields because onResume updates their text each time the page is shown again.
     */
    private TextPreference autoPickPref;
    private TextPreference pickControlPref;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(XmlRes.miAiSettings, rootKey);

        // findPreference results are used without null checks, so every key must exist in the XML
        // resource.
        TextPreference manualPickPref = (TextPreference) findPreference("manualPick");
        // Manual pick-up passes 1 and auto pick-up passes 0 to the same activity's intent factory.
        manualPickPref.setIntent(PickUpSettingsActivity.createIntent(getContext(), 1));
        TextPreference moreSettingsPref = (TextPreference) findPreference("moreSettings");
        // Opens the tabbed activity on the XiaoAi tab (index 1) with FINISH_SEARCH true and no
        // flags. The source is the host of the hosting activity's referrer, and requireNonNull
        // throws when there is no referrer.
        moreSettingsPref.setIntent(CallLogAndSettingsActivity.createIntent(getContext(), Objects.requireNonNull(requireActivity().getReferrer()).getHost(), 1, true, 0));
        autoPickPref = (TextPreference) findPreference("autoPick");
        autoPickPref.setIntent(PickUpSettingsActivity.createIntent(getContext(), 0));

        pickControlPref = (TextPreference) findPreference("pickControl");
        pickControlPref.setIntent(InCallCtrlSettingActivity.createIntent(getContext(), 0));
        // Visible only when MiuiVersion.isMiuiOs10Plus() is true; onResume still updates its text
        // either way.
        pickControlPref.setVisible(MiuiVersion.isMiuiOs10Plus());
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        // The parent is disabled only when it is a SpringBackLayout; any other parent is left
        // unchanged.
        if (parent instanceof SpringBackLayout) {
            ((SpringBackLayout) parent).setEnabled(false);
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {

        String key = preference.getKey();

        // Preferences without a key skip the stats report and go straight to the default handling.
        if (TextUtils.isEmpty(key)) {
            return super.onPreferenceTreeClick(preference);
        }
        // Stats are reported before super is called, and super's result is returned unchanged, so
        // reporting never changes whether the click is consumed. moreSettings and unknown keys
        // report nothing.
        switch (key) {
            case "manualPick":
                StatsReporterHolder.getInstance().reportEntrance("manualpickup");
                break;
            case "autoPick":
                StatsReporterHolder.getInstance().reportEntrance("autopickup");
                break;
            case "pickControl":
                StatsReporterHolder.getInstance().reportEntrance("voicecontrol");
                break;
            default:
                break;
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read from stored settings on every resume, so changes made in the opened pages show on
        // return; both read as off when nothing is stored.
        if (AutoPickupSettings.getAutoPickupEnabled(false)) {
            autoPickPref.setText(ResourceIds.stateOn);
        } else {
            autoPickPref.setText(ResourceIds.stateOff);
        }

        if (SettingsSp.ins().getInCallCtrlButton(false)) {
            pickControlPref.setText(ResourceIds.stateOn);
        } else {
            pickControlPref.setText(ResourceIds.stateOff);
        }
    }
}
