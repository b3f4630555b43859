/*
 * Shows the settings layout in a dark or light theme. When privacy consent is stored, it checks
 * for a policy update and marks consent allowed; otherwise it requests the consent dialog on a
 * fresh start only.
 */
package com.xiaomi.aiasst.service.aicall.settings.main;

import app.LayoutRes;
import app.ResStyles;
import app.cta.CtaHelper;
import app.cta.ThemeUtils;

import android.os.Bundle;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.BaseSettingsActivity;

public class MiAiSettingsActivity extends BaseSettingsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so it still applies to
        // the inflated layout.
        if (ThemeUtils.isDarkTheme()) {
            setTheme(ResStyles.darkTheme);
        } else {
            setTheme(ResStyles.lightTheme);
        }
        setContentView(LayoutRes.miAiSettings);

        if (SettingsSp.ins().getPrivacy(false)) {
            checkPolicyUpdate();
            CtaHelper.setUserCtaAllowed(true);
        } else {
            if (savedInstanceState == null) {
                requestCtaDialog2(false);
            }
        }
    }


}
