/*
 * Opens the advanced settings screen. newIntent records an "advanced" settings click and builds an
 * explicit intent that copies flags from the calling activity, and onCreate sets the advanced
 * settings layout through data binding.
 */
package com.xiaomi.aiasst.service.aicall.settings.advanced;

import app.LayoutRes;

import aicall.state.StatsReporterHolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.xiaomi.aiasst.service.aicall.activities.BaseSettingsActivity;

import app.cta.ScreenUtil;

/**
 * 高级设置
 */
public class AdvancedSettingsActivity extends BaseSettingsActivity {

    public static Intent newIntent(Activity activity) {
        // The click is counted whenever an intent is built, even if the caller never starts it.
        StatsReporterHolder.getInstance().trackSettingsClick("advanced");
        Intent intent = new Intent(activity, AdvancedSettingsActivity.class);
        ScreenUtil.copyActivityFlags(activity, intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, LayoutRes.activity_advanced_settings);
    }
}
