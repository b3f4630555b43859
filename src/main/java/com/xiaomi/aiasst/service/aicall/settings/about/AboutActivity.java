/*
 * Builds the About settings screen: the static factory records an "about" stats event and builds
 * an intent whose flags are copied from the launching activity. When the activity is created, it
 * inflates a container layout, places a new AboutFragment in it and sets the action bar title.
 */
package com.xiaomi.aiasst.service.aicall.settings.about;

import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;

import aicall.state.StatsReporterHolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.aiasst.service.aicall.activities.BaseSettingsActivity;

import app.cta.ScreenUtil;

/**
 * @解决什么问题： 「关于」设置页面
 */
public class AboutActivity extends BaseSettingsActivity {
    /**
     * The stats event is recorded when the intent is built, not when the screen opens, so it
     * counts every call even if the intent is never started.
     */
    public static Intent newIntent(Activity launchActivity) {
        StatsReporterHolder.getInstance().recordEvent("about");
        Intent intent = new Intent(launchActivity, AboutActivity.class);
        ScreenUtil.copyActivityFlags(launchActivity, intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_layout);
        // replace() is called on every onCreate, including recreation, so the container always
        // ends up holding exactly one freshly created AboutFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(LayoutResourceIds.fragment_container, new AboutFragment()).commit();
        if (getAppCompatActionBar() != null) {
            getAppCompatActionBar().setTitle(getResources().getString(ResourceIds.about_title));
        }
    }
}
