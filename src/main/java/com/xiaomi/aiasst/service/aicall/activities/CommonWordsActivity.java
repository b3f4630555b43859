/*
 * Shows the common-words layout. createIntent and start build the same intent and copy the
 * caller's activity flags onto it with ScreenUtil.copyActivityFlags.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.LayoutRes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.cta.ScreenUtil;

/**
 * 常用语
 */
public class CommonWordsActivity extends BaseSettingsActivity {

    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, CommonWordsActivity.class);
        // The copied flags come from the calling activity, so the result depends on who opens the
        // screen.
        ScreenUtil.copyActivityFlags(activity, intent);
        return intent;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CommonWordsActivity.class);
        ScreenUtil.copyActivityFlags(activity, intent);
        activity.startActivity(intent);
    }

    /** The name the old advanced settings screen calls. */
    public static void launch(Activity activity) {
        start(activity);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityCommonWords);
    }
}
