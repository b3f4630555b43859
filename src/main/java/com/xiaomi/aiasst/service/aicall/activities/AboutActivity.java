package com.xiaomi.aiasst.service.aicall.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.aiasst.service.aicall.ViewIds;
import com.xiaomi.aiasst.service.aicall.LayoutIds;
import com.xiaomi.aiasst.service.aicall.fragments.AboutFragment;
import com.xiaomi.aiasst.service.aicall.StringIds;

import helper.UiUtil;

public class AboutActivity extends BaseSettingsActivity {

    /**
     * Builds an explicit intent for this screen, passes it through UiUtil.prepareIntent, and
     * starts it from the given activity.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        UiUtil.prepareIntent(activity, intent);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_about);
        getSupportFragmentManager().m()
                .q(ViewIds.fragment_container, new AboutFragment())
                .h();
        // The action bar may be absent, so the title is set only when it exists.
        if (getAppCompatActionBar() != null) {
            getAppCompatActionBar().setTitle(getResources().getString(StringIds.about_title));
        }
    }

}
