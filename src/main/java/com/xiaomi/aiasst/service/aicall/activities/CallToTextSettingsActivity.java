/*
 * Settings screen whose content comes from CallToTextSettingsFragment, which
 * FragmentSettingsActivity obtains through createFragment. onCreate sets the title after super has
 * set up the screen.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.ResourceIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xiaomi.aiasst.service.aicall.fragments.CallToTextSettingsFragment;

public class CallToTextSettingsActivity extends FragmentSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTitle();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CallToTextSettingsActivity.class);
    }

    private void setupTitle() {
        this.setTitle(this.getString(ResourceIds.callToTextSettingsTitle));
    }

    @Override
    public Fragment createFragment() {
        return new CallToTextSettingsFragment();
    }

    /**
     * Needs an Activity, so no NEW_TASK flag is added.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent( activity, CallToTextSettingsActivity.class));
    }
}
