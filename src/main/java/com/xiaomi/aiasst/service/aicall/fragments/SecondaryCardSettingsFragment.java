/*
 * Shows the secondary card's settings hub as a custom layout instead of a preference list. Four
 * rows each launch a settings activity with a "secondaryCard" extra that tells it which section
 * was opened: 1 for voice, 2 for answering, 3 for personalization, 4 for AI dialing. Each launch
 * also copies the current activity's flags. onCreateView sets up the rows, and onResume refreshes
 * the three summary texts from the secondary card's stored settings each time the screen returns.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cta.ScreenUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.activities.AutoPickUpSettingActivity;
import com.xiaomi.aiasst.service.aicall.activities.DialSettingsActivity;
import com.xiaomi.aiasst.service.aicall.activities.PersonalizationActivity;
import com.xiaomi.aiasst.service.aicall.activities.TTSVendorSettingActivity;

import miuix.preference.PreferenceFragment;

public class SecondaryCardSettingsFragment extends PreferenceFragment implements View.OnClickListener {
    private LinearLayout ttsVendorContainer;
    private LinearLayout smartIncallContainer;
    private LinearLayout personalizationContainer;
    private LinearLayout aiDialSettingsContainer;

    private TextView smartTextView;
    private TextView personalizationTextView;
    private TextView ttsVendorTextView;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.smart_incall_container) {
            //接听设置
            Intent intent = new Intent(getActivity(), AutoPickUpSettingActivity.class);
            ScreenUtil.copyActivityFlags(getActivity(), intent);
            intent.putExtra("secondaryCard", 2);
            startActivity(intent);
        } else if (id == IdRes.personalization_container) {
            //个性化配置
            Intent intent = new Intent(getActivity(), PersonalizationActivity.class);
            ScreenUtil.copyActivityFlags(getActivity(), intent);
            intent.putExtra("secondaryCard", 3);
            startActivity(intent);
        } else if (id == IdRes.ai_dial_settings_container) {
            //AI拨号设置
            Intent intent = new Intent(getActivity(), DialSettingsActivity.class);
            ScreenUtil.copyActivityFlags(getActivity(), intent);
            intent.putExtra("secondaryCard", 4);
            startActivity(intent);
        } else if (id == IdRes.tts_vendor) {
            //人声
            Intent intent = new Intent(getActivity(), TTSVendorSettingActivity.class);
            ScreenUtil.copyActivityFlags(getActivity(), intent);
            intent.putExtra("secondaryCard", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_secondary_card_setting, container, false);

        ttsVendorContainer = view.findViewById(IdRes.tts_vendor);
        smartIncallContainer = view.findViewById(IdRes.smart_incall_container);
        personalizationContainer = view.findViewById(IdRes.personalization_container);
        aiDialSettingsContainer = view.findViewById(IdRes.ai_dial_settings_container);
        smartTextView = view.findViewById(IdRes.smart_tv);
        personalizationTextView = view.findViewById(IdRes.personalization_tv);
        ttsVendorTextView = view.findViewById(IdRes.tts_vendor_tv);

        // Reads the secondary card's voice name. The four default names are mapped to their
        // display strings, and any other stored name is shown unchanged. For example, a stored
        // value equal to default_mitang is shown as mitang.
        String ttsName = SettingsSp.ins().getTtsName("", true);
        if (TextUtils.equals(ttsName, getString(StringRes.default_mitang))) {
            ttsName = getString(StringRes.mitang);
        } else if (TextUtils.equals(ttsName, getString(StringRes.default_qingcong))) {
            ttsName = getString(StringRes.qingcong);
        } else if (TextUtils.equals(ttsName, getString(StringRes.default_moli))) {
            ttsName = getString(StringRes.moli);
        } else if (TextUtils.equals(ttsName, getString(StringRes.default_paofu))) {
            ttsName = getString(StringRes.paofu);
        }
        ttsVendorTextView.setText(ttsName);
        ttsVendorContainer.setOnClickListener(this);
        smartIncallContainer.setOnClickListener(this);
        personalizationContainer.setOnClickListener(this);
        aiDialSettingsContainer.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows select only when the secondary card's auto-pickup switch is on and at least one of
        // anti-harassment or ring-without-hook is on. For example, switch on, anti-harassment off
        // and ring-without-hook on gives select.
        if (SettingsSp.ins().getSecondaryCardSwitchAutopick() && (SettingsSp.ins().getAntiHarassment(true) || SettingsSp.ins().getRingWithoutHook(true))) {
            smartTextView.setText(StringRes.select);
        } else {
            smartTextView.setText(StringRes.un_select);
        }

        // Repeats the voice-name mapping from onCreateView so a new selection appears after
        // returning.
        String ttsName = SettingsSp.ins().getTtsName("", true);
        if (TextUtils.equals(ttsName, getString(StringRes.default_mitang))) {
            ttsName = getString(StringRes.mitang);
        } else if (TextUtils.equals(ttsName, getString(StringRes.default_qingcong))) {
            ttsName = getString(StringRes.qingcong);
        } else if (TextUtils.equals(ttsName, getString(StringRes.default_moli))) {
            ttsName = getString(StringRes.moli);
        } else if (TextUtils.equals(ttsName, getString(StringRes.default_paofu))) {
            ttsName = getString(StringRes.paofu);
        }
        ttsVendorTextView.setText(ttsName);
        // Shows mystyle_setting_role only when the secondary card's personalization switch is on
        // and personalization is enabled for that card. Every other case shows ai_character.
        if (SettingsSp.ins().getSecondaryCardSwitchPersonalization()) {
            if (!SettingsSp.ins().getPersonalization(true)) {
                personalizationTextView.setText(StringRes.ai_character);
            } else {
                personalizationTextView.setText(StringRes.mystyle_setting_role);
            }
        } else {
            personalizationTextView.setText(StringRes.ai_character);
        }
    }
}
