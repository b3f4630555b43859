/*
 * AI dial settings screen that puts SettingCallOutListFragment into the fragment container, tagged
 * so it is added only once. The clicked flag and the opened statistic are recorded only when the
 * fragment is newly added. createIntent copies the caller's activity flags, and start and launch
 * go through it. Back finishes the screen directly.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.LayoutRes;
import app.LayoutResourceIds;

import aicall.state.StatsReporterHolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.fragments.SettingCallOutListFragment;

import app.cta.ScreenUtil;

/**
 * AI 拨号设置页
 * */
public class DialSettingsActivity extends BaseSettingsActivity {


    private void addCallOutFragment() {
        // Without an intent the container stays empty.
        if (getIntent() == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        SettingCallOutListFragment fragmentByTag = (SettingCallOutListFragment)
                fragmentManager.findFragmentByTag("SettingCallOutListFragment");
        Logger.d("fragmentByTag : " + fragmentByTag);
        // After recreation the FragmentManager restores the tagged fragment itself. Returning here
        // avoids a second replace and a second clicked flag and statistic.
        if (fragmentByTag != null) {
            return;
        }

        SettingCallOutListFragment fragment = new SettingCallOutListFragment();
        SettingsSp.ins().putAiDialSettingsClicked(1);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The same tag is used for lookup and insertion; changing one without the other breaks the
        // duplicate check.
        fragmentTransaction.replace(LayoutResourceIds.fragmentContainer, fragment, "SettingCallOutListFragment").commit();
        Logger.i("addFragment() replace SettingCallOutListFragment");
        StatsReporterHolder.getInstance().trackDialSettingsOpened();
    }


    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, DialSettingsActivity.class);
        ScreenUtil.copyActivityFlags(activity, intent);
        return intent;
    }

    /** Starts the screen with createIntent (the older settings screens call it start or launch). */
    public static void start(Activity activity) {
        activity.startActivity(createIntent(activity));
    }

    public static void launch(Activity activity) {
        start(activity);
    }

    @Override
    public void onBackPressed() {
        // Skips super, so back closes the screen instead of first popping any fragment back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityDialSettings);
        addCallOutFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
