/*
 * Lets the user pick a text size level on a slider, or turn on a switch that dims and locks the
 * slider, and applies the choice to the app only when the page stops. On each resume, initViews
 * loads the stored level into the slider and the demo rows, initSwitch wires the switch and
 * restores its saved look, and the view tree and demo text are resized for that level. Slider
 * moves arrive in onFontSizeChanged, which stores the new level at once and resizes the demo text
 * through scaledPx. onStop compares the level and switch state with those seen on entry, and saves
 * or applies the font scale only if either changed.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallDimens;
import com.xiaomi.aiasst.service.aicall.ArrayRes;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import app.cta.ScreenUtil;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.utils.FontScaleUtil;
import com.xiaomi.aiasst.service.aicall.view.FontSizeAdjustView;
import com.xiaomi.aiasst.service.aicall.view.InterceptTouchLinearLayout;
import com.xiaomi.aiasst.service.aicall.view.VoiceSlideButton;
import com.xiaomi.aiasst.service.stats.StatsTracker;

public class FontSizeActivity extends BaseSettingsActivity implements FontSizeAdjustView.FontSizeChangeListener {

    /**
     * Paired by index with demoTextIds: the demo row at index i shows the string at the same
     * index, so both arrays must stay the same length.
     */
    protected static final int[] pageItemIds = {IdRes.item_page_2_1, IdRes.item_page_2_2};
    protected static final int[] demoTextIds = {StringRes.start_audio_text, StringRes.font_demo_left};
    /**
     * Display names of the levels, indexed by level; loaded in onCreate, so it is ready before
     * initViews reads it.
     */
    private String[] fontTypeNames;
    // 当前页面字体缩放大小设置
    private int initialLevel;
    /**
     * Stays -1 until initViews runs; onStop uses that to skip applying anything.
     */
    private int currentLevel = -1;
    /**
     * Level the views were last scaled for; scaleViews divides by its factor to undo it before
     * applying the new one.
     */
    private int previousLevel;
    private VoiceSlideButton fontSwitch;
    /**
     * Switch state as last toggled; onStop compares it with initialFontChanged to see whether the
     * switch changed on this visit.
     */
    private boolean fontSwitchOn;
    private TextView fontTypeView;
    private boolean initialFontChanged;
    /**
     * True until the first initViews call, so initialLevel holds the level seen on entry and is
     * not overwritten by later resumes.
     */
    private boolean firstResume;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FontSizeActivity.class);
        ScreenUtil.copyActivityFlags(activity, intent);
        activity.startActivity(intent);
    }

    // 按新旧字号比例缩放整个视图树中的文字
    private void scaleViews(View view) {
        // Text is resized relative to its current size: with factors of 1.0 for previousLevel and
        // 1.15 for currentLevel, 40px becomes 40 / 1.0 * 1.15 = 46px. View groups are walked
        // recursively; other views are left as is. In onResume, initViews has just made both
        // levels equal, so the ratio there is 1.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            float textSize = textView.getTextSize();
            float[] fontLevel = FontScaleUtil.fontLevel;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    textSize / fontLevel[previousLevel] * fontLevel[currentLevel]);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                scaleViews(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Converts a dimension to pixels with the system font scale cancelled and the page level
     * applied. For example, 48px with density 3, scaledDensity 3.3 and factor 1.0 gives 48 / 3.3 *
     * 3 * 1.0 ≈ 43.6px. Needs currentLevel to be a valid index, so it must run after initViews.
     */
    private float scaledPx(int resId) {
        float textSize = getResources().getDimension(resId);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return textSize / metrics.scaledDensity * metrics.density * FontScaleUtil.fontLevel[currentLevel];
    }

    /**
     * Needs setContentView to have run, since all four views are looked up by id and used without
     * null checks.
     */
    private void initSwitch() {
        View container = findViewById(IdRes.font_setting_container);
        fontSwitch = (VoiceSlideButton) findViewById(IdRes.font_switch);
        View egContainer = findViewById(IdRes.eg_container);
        InterceptTouchLinearLayout adjustContainer = (InterceptTouchLinearLayout) findViewById(IdRes.font_adjust_container);
        // A click anywhere on the row toggles the switch, so the change goes through the listener
        // below.
        container.setOnClickListener(v -> fontSwitch.performClick());
        // init switch button
        fontSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked: hide the examples, dim the slider and make its container intercept touches
            // so it cannot be moved. Unchecked: restore them and re-apply the current level's
            // sizes.
            if (isChecked) {
                egContainer.setVisibility(View.GONE);
                adjustContainer.setAlpha(.3f);
                adjustContainer.setIntercept(true);
            } else {
                egContainer.setVisibility(View.VISIBLE);
                adjustContainer.setAlpha(1.0f);
                adjustContainer.setIntercept(false);
                updateTextSizes();
                onAdjustFinished();
            }
            fontSwitchOn = isChecked;
            // Tracked before the new value is stored, so the event gets both the new state and the
            // previously stored one.
            StatsTracker.getInstance().trackFontSwitch(isChecked, SettingsSp.ins().isFontChange());
            SettingsSp.ins().putFontChange(isChecked);
        });
        // layout set checked status (持久化状态设置)
        egContainer.post(() -> {
            if (SettingsSp.ins().isFontChange()) {
                fontSwitch.setChecked(true);
                egContainer.setVisibility(View.INVISIBLE);
                adjustContainer.setAlpha(0.3f);
                adjustContainer.setIntercept(true);
            } else {
                fontSwitch.setChecked(false);
                egContainer.setVisibility(View.VISIBLE);
                adjustContainer.setAlpha(1.0f);
                adjustContainer.setIntercept(false);
            }
        });
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    private void initViews() {

        // Fills each demo row's text with its paired string from demoTextIds.
        int i = 0;
        while (i < pageItemIds.length) {
            View itemPage2 = findViewById(pageItemIds[i]);
            View tv = itemPage2.findViewById(IdRes.tv);
            if (tv instanceof TextView) {
                ((TextView) tv).setText(String.format(getResources().getString(demoTextIds[i])));
            }
            i++;
        }

        FontSizeAdjustView adjustView = (FontSizeAdjustView) findViewById(IdRes.font_view);
        fontTypeView = (TextView) findViewById(IdRes.font_type);

        int level = SettingsSp.ins().getFontCurrentLevel(getDefaultFontLevel());
        adjustView.setCurrentPointIndex(level);
        // Only the first call after onCreate records the entry level that onStop compares against.
        if (firstResume) {
            firstResume = false;
            initialLevel = level;
        }
        currentLevel = level;
        // Equal levels mean no relative rescale is pending for scaleViews.
        previousLevel = currentLevel;
        // The stored level must be within fontTypeNames, or this lookup throws.
        fontTypeView.setText(fontTypeNames[currentLevel]);
        adjustView.setFontSizeChangeListener(this);
    }

    /**
     * Sets absolute sizes from dimension resources through scaledPx, so repeated calls do not
     * compound the way scaleViews would: the title uses font_px_48 and each demo row font_px_44.
     */
    private void updateTextSizes() {
        fontTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledPx(AiCallDimens.font_px_48));
        for (int index : pageItemIds) {
            View childView = findViewById(index);
            TextView textView = (TextView) childView.findViewById(IdRes.tv);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledPx(AiCallDimens.font_px_44));
        }

    }

    /** The level of the system font setting, used until the page stores one. */
    private int getDefaultFontLevel() {
        return FontScaleUtil.getCurrentLevelIfFontChange();
    }

    /**
     * Left empty; the level is already stored on each change in onFontSizeChanged.
     */
    @Override
    public void onAdjustFinished() {
    }

    @Override
    public void onFontSizeChanged(int level) {
        Logger.d("level : " + level);
        // Repeated callbacks for the same level are ignored, so stats and storage change only on a
        // real move.
        if (currentLevel == level) {
            return;
        }
        StatsTracker.getInstance().trackFontSizeChanged("settings");

        previousLevel = currentLevel;
        currentLevel = level;
        // Stored at once, so the next resume restores this level even though the app font is
        // applied only in onStop.
        SettingsSp.ins().putFontCurrentLevel(currentLevel);

        updateTextSizes();
        fontTypeView.setText(fontTypeNames[currentLevel]);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("onConfigurationChanged" + newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_font_size);

        // Both start from the same stored flag, so they differ in onStop only if the switch was
        // toggled on this visit.
        initialFontChanged = SettingsSp.ins().isFontChange();
        fontSwitchOn = SettingsSp.ins().isFontChange();
        fontTypeNames = getResources().getStringArray(ArrayRes.font_type);
        firstResume = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("onResume");
        // initViews must come first: scaleViews and updateTextSizes index fontLevel with
        // currentLevel, which is -1 before it runs.
        initViews();
        initSwitch();
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            scaleViews(decorView);
        }
        updateTextSizes();
        StatsTracker.getInstance().trackFontSizePage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("recreate by onStop");
        // currentLevel is still -1 only if onResume never ran, so there is nothing to apply.
        if (currentLevel < 0) {
            return;
        }
        Logger.d("isFontChanged : " + initialFontChanged);
        Logger.d("isFontSwitchChanged : " + fontSwitchOn);

        Logger.d("currentLevel : " + initialLevel);
        Logger.d("mCurrentLevel : " + currentLevel);

        // Nothing is applied unless the level or the switch changed on this visit. With the switch
        // checked, the level's factor is saved and the app size reset; otherwise the factor is set
        // as the app font size.
        if (initialLevel != currentLevel || initialFontChanged != fontSwitchOn) {
            if (fontSwitch.isChecked()) {
                FontScaleUtil.saveFontScale(FontScaleUtil.fontLevel[currentLevel]);
                FontScaleUtil.resetAppFontSize();
            } else {
                // 这里控制是否改变 app 字号
                FontScaleUtil.setAppFontSizeByFontSizeActivity(FontScaleUtil.fontLevel[currentLevel]);
                FontScaleUtil.recreateFloatViewIsMiui11();
            }
        }
    }
}
