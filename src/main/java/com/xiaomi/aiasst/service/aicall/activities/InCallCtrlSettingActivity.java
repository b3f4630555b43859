/*
 * Shows the in-call control settings screen. onCreate loads the layout and title, places an
 * InCallCtrlSettingFragment in setting_container and reports the open event. If the stored privacy
 * flag is set it runs checkPolicyUpdate; otherwise it requests the consent dialog, but only on a
 * fresh start.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;

import aicall.state.StatsReporterHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import app.cta.ScreenUtil;

public class InCallCtrlSettingActivity extends BaseSettingsActivity {
    private InCallCtrlSettingFragment settingFragment;

    /**
     * Builds the same intent that launch starts, for callers that start it themselves or add
     * options first.
     */
    public static Intent createIntent(Context context, int flags) {
        Intent intent = new Intent(context, InCallCtrlSettingActivity.class);
        ScreenUtil.setMiuiFlags(flags, intent);
        return intent;
    }

    public static void launch(Context context, int flags) {
        Intent intent = new Intent(context, InCallCtrlSettingActivity.class);
        ScreenUtil.setMiuiFlags(flags, intent);
        context.startActivity(intent);
    }

    /** From another settings screen: carries that screen's MIUI flags. */
    public static void start(Activity activity) {
        launch(activity, ScreenUtil.getMiuiFlags(activity.getIntent()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_in_call_ctrl_setting);
        setTitle(ResourceIds.in_call_ctrl_title);
        showSettingFragment();
        StatsReporterHolder.getInstance().reportInCallCtrlSettingOpen();
        if (SettingsSp.ins().getPrivacy(false)) {
            Logger.d(" agree privacy");
            checkPolicyUpdate();
        } else {
            Logger.d(" disagree privacy");
            // A non-null state means the activity was recreated, so the dialog is not requested
            // again.
            if (savedInstanceState == null) {
                requestCtaDialog2(false);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestCtaDialog2(false);
    }

    private void showSettingFragment() {
        // The fragment is created once, and each call replaces it into the container.
        if (settingFragment == null) {
            settingFragment = new InCallCtrlSettingFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(LayoutResourceIds.setting_container, settingFragment).commit();
    }
}
