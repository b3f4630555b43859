/*
 * Settings screen with a single switch for call translation, stored in SettingsSp. The switch
 * starts from the stored value, and each toggle saves the new state and reports it to
 * StatsTracker. The whole row forwards taps to the switch, and opening the page is tracked as
 * well.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.stats.StatsTracker;

import miuix.slidingwidget.widget.SlidingButton;

public class AiCallTranslationActivity extends BaseSettingsActivity {

    SlidingButton translationSwitch;
    private RelativeLayout translationRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_ai_call_translation);
        setTitle(StringRes.aicall_translation);
        translationSwitch = findViewById(IdRes.aicall_translation_switch);
        translationRow = findViewById(IdRes.aicall_translation_rl);

        translationRow.setOnClickListener(new TranslationClickListener(this));

        // The stored value is applied before the listener is attached, so loading it neither saves
        // nor tracks anything.
        translationSwitch.setChecked(SettingsSp.ins().isAlTranslationCtrl(false));
        translationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingsSp.ins().putAlTranslationCtrl(translationSwitch.isChecked());
            StatsTracker.getInstance().trackTranslationSwitch(translationSwitch.isChecked());
        });
        StatsTracker.getInstance().trackTranslationPageShow();
    }

    /**
     * Launches the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AiCallTranslationActivity.class);
        context.startActivity(intent);
    }

    /**
     * A tap on the row toggles the switch, which then saves and tracks the change.
     */
    private static class TranslationClickListener implements View.OnClickListener {
        private final AiCallTranslationActivity activity;

        TranslationClickListener(AiCallTranslationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.translationSwitch.performClick();
        }
    }
}
