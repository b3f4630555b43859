/*
 * Settings screen that hosts LordaDexFragment inside FragmentSettingsActivity. It sets the action
 * bar title once the parent setup has run. A static launcher builds the intent and applies the
 * given MIUI flags to it before starting it.
 */
package com.xiaomi.aiasst.service.aicall.settings.sound.view;

import app.ResourceIds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xiaomi.aiasst.service.aicall.activities.FragmentSettingsActivity;

import androidx.appcompat.app.ActionBar;

import app.cta.ScreenUtil;

public class LordaDexActivity extends FragmentSettingsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar can be null, for example under a theme without one, so the title is set
        // only when it exists.
        ActionBar actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.setTitle(ResourceIds.lordaDexTitle);
        }
    }

    @Override
    public Fragment createFragment() {
        return new LordaDexFragment();
    }

    /**
     * The flags are applied to the intent before startActivity, so they take effect for this
     * launch.
     */
    public static void launch(Context context, int miuiFlags) {
        Intent intent = new Intent(context, LordaDexActivity.class);
        ScreenUtil.setMiuiFlags(miuiFlags, intent);
        context.startActivity(intent);
    }

}
