/*
 * Inflates the About preference list from XML and gives most items a launch intent: agreement and
 * privacy URLs, the permission editor, a phone dialer and a survey web page. The host fragment
 * uses the public setters to inject the presenter's switch listener and a click listener for the
 * cancel and withdraw items, and to set visibility and the checked state. Each setter does nothing
 * while the preference it touches is still null. The switch listener is bound both when it is
 * injected and in onViewCreated, so it gets attached whichever of the two happens last.
 */
package com.xiaomi.aiasst.service.aicall.settings.about;

import app.ResourceIds;
import app.XmlRes;

import app.aicall.feature.AiVoiceFeature;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.preference.Preference;

import com.xiaomi.aiassistant.common.util.Logger;

import miuix.preference.CheckBoxPreference;
import miuix.preference.PreferenceFragment;
import miuix.preference.TextPreference;

import app.cta.CtaHelper;

/**
 *  @解决什么问题： 「关于」设置页面中的PreferenceFragment
 */
public class AboutPreferenceFragment extends PreferenceFragment {
    /**
     * Kept so that bindChangeListener can attach the listener again once the switch exists.
     */
    private AiVoiceFeature changeListener;
    private TextPreference cancelServicePref;
    private TextPreference withdrawPref;
    private CheckBoxPreference aiVoiceSwitch;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(XmlRes.aboutPreferences, rootKey);

        // These lookups expect each key to exist in the XML as a TextPreference, because their
        // intents are set right away without null checks.
        TextPreference userAgreement = (TextPreference) findPreference("userAgreement");
        TextPreference pression = (TextPreference) findPreference("pression");
        TextPreference permissionInstruction = (TextPreference) findPreference("permissionInstruction");
        TextPreference customService = (TextPreference) findPreference("customService");
        TextPreference satisfactionSurvey = (TextPreference) findPreference("satisfactionSurvey");
        aiVoiceSwitch = (CheckBoxPreference) findPreference("ai_voice_slide_switch");
        // Each item receives an intent, so tapping it launches that intent through the
        // preference's default click handling.
        Uri uri = Uri.parse(CtaHelper.getUserAgreementUrl());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        userAgreement.setIntent(it);
        uri = Uri.parse(CtaHelper.getPrivacyPolicyUrl());
        it = new Intent(Intent.ACTION_VIEW, uri);
        pression.setIntent(it);

        permissionInstruction.setIntent(CtaHelper.buildAppPermEditorIntent(getActivity()));
        // Visibility is decided once, when the preferences are created, and is not checked again
        // later.
        boolean supportPermissionInstruction = CtaHelper.isSupportPermissionInstruction(getContext());
        Logger.i("supportPermissionInstruction:" + supportPermissionInstruction);
        permissionInstruction.setVisible(supportPermissionInstruction);

        customService.setIntent(buildDialIntent());
        // The survey summary is parsed from the string resource as HTML, so markup in the text is
        // rendered.
        satisfactionSurvey.setSummary(Html.fromHtml(getString(ResourceIds.about_app_satisfaction_survey_text)));
        satisfactionSurvey.setIntent(buildWebIntent());

        // References are kept for the host's setters; they are assigned only after the XML has
        // been inflated.
        cancelServicePref = (TextPreference) findPreference("cancelService");
        withdrawPref = (TextPreference) findPreference("withDrawConsent");

    }

    public void setCancelServiceVisible(boolean change) {
        if (cancelServicePref == null) return;
        cancelServicePref.setVisible(change);
    }

    public void setChangeListenerSource(AiVoiceFeature changeListener) {
        this.changeListener = changeListener;
        bindChangeListener();
    }

    private void bindChangeListener() {
        // Binds only when both the switch and the listener are present, which is why it is called
        // from two places.
        if (aiVoiceSwitch != null && changeListener != null) {
            aiVoiceSwitch.setOnPreferenceChangeListener(changeListener.getSwitchChangeListener(getActivity()));
        }
    }

    /**
     * Both items get the same listener, so the receiver has to tell them apart by preference key.
     */
    public void setClickListener(Preference.OnPreferenceClickListener listener) {
        if (cancelServicePref != null) {
            cancelServicePref.setOnPreferenceClickListener(listener);
        }
        if (withdrawPref != null) {
            withdrawPref.setOnPreferenceClickListener(listener);
        }
    }

    public void setAiVoiceChecked(boolean check) {
        if (aiVoiceSwitch == null) return;
        aiVoiceSwitch.setChecked(check);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener so the switch no longer refers to the presenter's listener after
        // this fragment is destroyed.
        if (aiVoiceSwitch != null) {
            aiVoiceSwitch.setOnPreferenceChangeListener(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindChangeListener();
    }

    private Intent buildDialIntent() {
        Uri uri;
        // The ACTION_DIAL intent opens the dialer with the service number filled in but does not
        // place the call.
        uri = Uri.parse("tel:" + getString(ResourceIds.custom_service_phone_number));
        return new Intent(Intent.ACTION_DIAL, uri);
    }

    private Intent buildWebIntent() {
        Uri uri;
        uri = Uri.parse(getString(ResourceIds.about_app_satisfaction_survey_jump_link));
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
