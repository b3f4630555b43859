/*
 * Activity that opens AutoPickUpSettingFragment for card 2. It returns the fragment and a Bundle
 * with "card2" set to true through the FragmentSettingsActivity hooks, so the fragment reads and
 * writes card 2's settings. createIntent only builds an explicit intent with no flags.
 */
package com.xiaomi.aiasst.service.aicall.settings.pickup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xiaomi.aiasst.service.aicall.activities.FragmentSettingsActivity;

public class Card2PickUpSettingsActivity extends FragmentSettingsActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, Card2PickUpSettingsActivity.class);
    }

    @Override
    public Fragment createFragment() {
        return new AutoPickUpSettingFragment();
    }

    @Override
    public Bundle createFragmentArguments() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("card2", true);
        return bundle;
    }
}
