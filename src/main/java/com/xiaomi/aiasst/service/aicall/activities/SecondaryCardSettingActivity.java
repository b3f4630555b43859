/*
 * Shows the secondary card settings layout on top of the shared settings base activity and adds no
 * behavior of its own.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.os.Bundle;

import app.LayoutRes;

public class SecondaryCardSettingActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_secondary_card_setting);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
