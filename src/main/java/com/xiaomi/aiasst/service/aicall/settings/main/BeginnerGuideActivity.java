/*
 * Shows the beginner guide screen from a fixed layout. Offers a single shared launcher whose
 * intent factory also reports a "newcomer" entrance to the stats reporter each time it builds an
 * intent.
 */
package com.xiaomi.aiasst.service.aicall.settings.main;

import app.LayoutRes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.BaseSettingsActivity;

import aicall.state.StatsReporterHolder;

public final class BeginnerGuideActivity extends BaseSettingsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.beginnerGuide);
        // The whole launching intent is logged with its extras.
        Logger.i_secret("intent.toURI() : " + getIntent().toUri(Intent.URI_INTENT_SCHEME));
    }

    /**
     * The constructor is private, so this field holds the only launcher instance.
     */
    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * The entrance is reported when the intent is built, not when the activity starts, so an
         * intent that is built but never launched still counts.
         */
        public final Intent createIntent(Context context) {
            StatsReporterHolder.getInstance().reportEntrance("newcomer");
            return new Intent(context, BeginnerGuideActivity.class);
        }
    }
}
