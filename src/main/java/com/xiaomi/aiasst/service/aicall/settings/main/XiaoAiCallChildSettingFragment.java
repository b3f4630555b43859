/*
 * Builds a preference screen with four entries (advanced settings, beginner guide, feedback and
 * about) and attaches to each the intent of the activity it opens. Clicks are left to the default
 * preference handling.
 */
package com.xiaomi.aiasst.service.aicall.settings.main;

import app.XmlRes;

import android.os.Bundle;

import com.xiaomi.aiasst.service.aicall.activities.BugReportActivity;
import com.xiaomi.aiasst.service.aicall.settings.about.AboutActivity;
import com.xiaomi.aiasst.service.aicall.settings.advanced.AdvancedSettingsActivity;

import miuix.preference.PreferenceFragment;
import miuix.preference.TextPreference;

public class XiaoAiCallChildSettingFragment extends PreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(XmlRes.xiaoAiCallChildSetting, rootKey);

        // Used without null checks, so all four keys must exist in the XML resource.
        TextPreference advancedSettingsEntrance = (TextPreference) findPreference("advanced_settings");
        TextPreference beginnerLearnEntrance = (TextPreference) findPreference("beginner_guide");
        TextPreference questionFeedbackEntrance = (TextPreference) findPreference("feedback_questions");
        TextPreference about = (TextPreference) findPreference("about");

        advancedSettingsEntrance.setIntent(AdvancedSettingsActivity.newIntent(getActivity()));


        // Building this intent reports the newcomer entrance when the screen is created, not when
        // the entry is clicked.
        beginnerLearnEntrance.setIntent(BeginnerGuideActivity.launcher.createIntent(getContext()));

        questionFeedbackEntrance.setIntent(BugReportActivity.createIntent(getContext()));

        about.setIntent(AboutActivity.newIntent(getActivity()));
    }

}
