package com.xiaomi.aiasst.service.aicall.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ViewIds;
import com.xiaomi.aiasst.service.aicall.LayoutIds;
import com.xiaomi.aiasst.service.aicall.settings.about.AboutFragment;
import com.xiaomi.aiasst.service.aicall.StringIds;

import app.cta.ScreenUtil;

public class AboutActivity extends BaseSettingsActivity {

    /**
     * Builds an explicit intent for this screen, copies the caller's flags onto it, and
     * starts it from the given activity.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        ScreenUtil.copyActivityFlags(activity, intent);
        activity.startActivity(intent);
    }

    /** The name the older settings list calls. */
    public static void start(Activity activity) {
        launch(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_about);
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragment_container, new AboutFragment())
                .commit();
        // The action bar may be absent, so the title is set only when it exists.
        if (getAppCompatActionBar() != null) {
            getAppCompatActionBar().setTitle(getResources().getString(StringIds.about_title));
        }
    }

}
