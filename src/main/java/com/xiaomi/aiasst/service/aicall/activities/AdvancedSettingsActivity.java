/*
 * Settings screen, built with data binding, holding display, pick-up and home-screen shortcut
 * switches plus a headset row that is enabled only while BluetoothUtil reports AirPods connected.
 * onCreate loads switch states from AdvancedSettingsSp and from whether the shortcut exists, and
 * only then attaches listeners, so loading saves nothing. Each handler stores the new value in
 * AdvancedSettingsSp and reports it to SettingsTracker. Turning the shortcut off opens a
 * confirmation dialog: confirm removes the shortcut and cancel turns the switch back on. Clicks on
 * setting rows are routed by their action code to other screens.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import binding.ActivityAdvancedSettingsBinding;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.AdvancedSettingsSp;
import com.xiaomi.aiasst.service.aicall.AppHolder;
import com.xiaomi.aiasst.service.aicall.LayoutIds;
import com.xiaomi.aiasst.service.aicall.StringIds;
import com.xiaomi.aiasst.service.aicall.settings.pickup.Card2PickUpSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.widget.SettingItemLayout;
import com.xiaomi.aiasst.service.aicall.utils.BluetoothUtil;
import com.xiaomi.aiasst.service.aicall.utils.ShortcutUtil;
import com.xiaomi.aiasst.service.aicall.utils.FeatureUtil;

import app.cta.ScreenUtil;
import app.cta.CallerTagHelper;

import app.cta.ToastUtil;

import stats.SettingsTracker;

import miuix.appcompat.app.AlertDialog;
import miuix.slidingwidget.widget.SlidingButton;

public class AdvancedSettingsActivity extends BaseSettingsActivity {
    /**
     * Assigned in onCreate; every other method dereferences it, so none may run before that.
     */
    private ActivityAdvancedSettingsBinding binding;
    /**
     * Most recent shortcut-removal dialog, kept so opening a new one cancels the old.
     */
    private AlertDialog alertDialog;

    /**
     * Connected means enabled at full opacity; otherwise disabled at half alpha. It runs on every
     * onResume, so the row catches up after the user returns from elsewhere.
     */
    private void updateItemEnabledState() {
        boolean isAirPodsConnect = BluetoothUtil.isAirPodsConnected();
        binding.headsetItem.setEnabled(isAirPodsConnect);
        binding.headsetItem.setAlpha(isAirPodsConnect ? 1.0f : 0.5f);
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AdvancedSettingsActivity.class);
        ScreenUtil.copyActivityFlags(activity, intent);
        activity.startActivity(intent);
    }

    /** The name the old settings list calls. */
    public static void start(Activity activity) {
        launch(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initSwitchStates and setupSwitchListeners, which both use
        // it.
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_advanced_settings);

        initSwitchStates();
        setupSwitchListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateItemEnabledState();
    }

    /**
     * Only SettingItemLayout views are handled; others are logged and ignored. Actions 5, 7 and 8
     * open a screen and track the item, and any other code does nothing.
     */
    public void onSettingItemsClick(View view) {
        if (!(view instanceof SettingItemLayout)) {
            Logger.w("click listener wrong!!!");
            return;
        }
        int action = ((SettingItemLayout) view).getIntentAction();
        switch (action) {
            case 5:
                CommonWordsActivity.launch(this);
                SettingsTracker.getInstance().trackItemClick("common_typed_reply");
                break;
            case 7:
                DialSettingsActivity.launch(this);
                SettingsTracker.getInstance().trackItemClick("dial_first_greeting");
                break;
            case 8:
                startActivity(Card2PickUpSettingsActivity.createIntent(this));
                SettingsTracker.getInstance().trackItemClick("second_card_settings");
                break;
        }
    }

    private void setupSwitchListeners() {
        binding.displaySwitch.setSlidingBtnChangeListener(this::onDisplaySwitchChanged);

        // Support is read once here and captured by the pick-up listener, so it is re-read only
        // when the listeners are set again.
        boolean c = FeatureUtil.isPickupFeatureSupported();
        if (c) {
            binding.pickupSwitch.setSubTitle(getString(com.xiaomi.aiasst.service.aicall.StringIds.pickup_summary_supported));
        } else {
            binding.pickupSwitch.setSubTitle(getString(com.xiaomi.aiasst.service.aicall.StringIds.pickup_summary_unsupported));
        }
        binding.pickupSwitch.setSlidingBtnChangeListener((button, isChecked) -> onPickupSwitchChanged(c, button, isChecked));

        bindShortcutListener();
    }

    /**
     * Turning the switch on without overlay permission stops only if the dialog is shown: the
     * switch is reset off and nothing is saved. If permission is missing but no dialog appears,
     * true is still saved; turning off always saves.
     */
    private void onDisplaySwitchChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            if (!CallerTagHelper.canDrawOverlays(this) && showDrawOverlaysDialog()) {
                Logger.w("ll_display_settings onItemSelected, showDrawOverlaysDialog");
                binding.displaySwitch.setSlidingBtnState(false);
                return;
            }
        }
        AdvancedSettingsSp.setDisplayEnabled(isChecked);
        SettingsTracker.getInstance().trackDisplaySwitch(isChecked);
    }

    /**
     * Without support, the feature flag is forced false while the pick-up flag still stores the
     * switch. Example: c false and isChecked true give feature false and enabled true.
     */
    private static void onPickupSwitchChanged(boolean c, CompoundButton button, boolean isChecked) {
        if (c) {
            AdvancedSettingsSp.setPickupFeatureEnabled(isChecked);
        } else {
            AdvancedSettingsSp.setPickupFeatureEnabled(false);
        }
        AdvancedSettingsSp.setPickupEnabled(isChecked);
        SettingsTracker.getInstance().trackPickupSwitch(isChecked);
    }

    /**
     * Whether the shortcut exists is read at toggle time; on goes to enableShortcut, off to
     * checkShortcutCreation.
     */
    private void onShortcutSwitchChanged(CompoundButton button, boolean isChecked) {
        boolean hasShortcut = ShortcutUtil.hasShortcut(AppHolder.getContext());
        Logger.d("isCheck:" + isChecked + ",hasShortcut:" + hasShortcut);
        if (isChecked) {
            enableShortcut(hasShortcut);
        } else {
            checkShortcutCreation((SlidingButton) button, hasShortcut);
        }
    }

    /**
     * resetShortcutSwitch sets the switch off with its listener detached, so the off handler does
     * not run again.
     */
    private void onShortcutDialogConfirm(SlidingButton button, DialogInterface dialog, int which) {
        ShortcutUtil.removeShortcut(AppHolder.getContext());
        resetShortcutSwitch(button, false);
        AdvancedSettingsSp.setShortcutEnabled(false);
        SettingsTracker.getInstance().trackShortcutSwitch(false);
    }

    /**
     * In PC mode, or when the shortcut is absent and creation is restricted, the switch is reset
     * off with a toast and nothing is saved. Otherwise the shortcut is created only if absent,
     * then true is saved and tracked.
     */
    private void enableShortcut(boolean hasShortcut) {
        if (ScreenUtil.isPcMode(AppHolder.getContext().getResources())) {
            Logger.i_secret("pcMode does not supoort create icons");
            binding.shortcutSwitch.setSlidingBtnState(false);
            ToastUtil.showShort(AppHolder.getContext(), getString(StringIds.pc_mode_shortcut_unsupported));
            return;
        }
        if (!hasShortcut) {
            if (CallerTagHelper.isShortcutRestricted(this)) {
                binding.shortcutSwitch.setSlidingBtnState(false);
                ToastUtil.showShort(this, getString(StringIds.shortcut_create_restricted));
                return;
            }
            ShortcutUtil.createShortcut(AppHolder.getContext());
            Toast.makeText(AppHolder.getContext(), getString(StringIds.shortcut_created), Toast.LENGTH_SHORT).show();
        }
        AdvancedSettingsSp.setShortcutEnabled(true);
        SettingsTracker.getInstance().trackShortcutSwitch(true);
    }

    private void bindShortcutListener() {
        binding.shortcutSwitch.setSlidingBtnChangeListener(this::onShortcutSwitchChanged);
    }

    /**
     * Off with no shortcut only logs: nothing is saved or tracked. A restriction puts the switch
     * back on with a toast; otherwise the user must confirm.
     */
    private void checkShortcutCreation(SlidingButton button, boolean hasShortcut) {
        if (!hasShortcut) {
            Logger.d("not have shortcut");
            return;
        }
        if (CallerTagHelper.isShortcutRestricted(this)) {
            binding.shortcutSwitch.setSlidingBtnState(true);
            ToastUtil.showShort(this, getString(StringIds.shortcut_remove_restricted));
            return;
        }

        showShortcutDialog(button);
    }

    /**
     * Detaching the shortcut listener keeps setChecked from re-entering onShortcutSwitchChanged.
     * setupSwitchListeners then reattaches all three switches and resets the pick-up subtitle.
     */
    private void resetShortcutSwitch(SlidingButton button, boolean isChecked) {
        binding.shortcutSwitch.setSlidingBtnChangeListener(null);
        button.setChecked(isChecked);
        setupSwitchListeners();

        // When restoring on, the shortcut is recreated only if it has gone missing meanwhile.
        if (!ShortcutUtil.hasShortcut(this) && isChecked) {
            ShortcutUtil.createShortcut(AppHolder.getContext());
        }
    }

    private void onShortcutDialogCancel(SlidingButton button, DialogInterface dialog, int which) {
        resetShortcutSwitch(button, true);
    }

    private void initSwitchStates() {
        binding.pickupSwitch.setSlidingBtnState(AdvancedSettingsSp.isPickupEnabled(false));
        // The shortcut switch mirrors whether the shortcut actually exists, not a stored flag.
        boolean hasShortcut = ShortcutUtil.hasShortcut(this);
        binding.shortcutSwitch.setSlidingBtnState(hasShortcut);
        binding.displaySwitch.setSlidingBtnState(AdvancedSettingsSp.isDisplayEnabled());
    }

    private void showShortcutDialog(SlidingButton button) {
        // Ensures at most one dialog tracked by this field is open.
        if (alertDialog != null) {
            alertDialog.cancel();
        }

        // Not cancelable, so the user must pick a button: either the switch is restored on or the
        // shortcut is removed.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(StringIds.remove_shortcut_title)
                .setMessage(StringIds.remove_shortcut_message)
                .setCancelable(false)
                .setNegativeButton(StringIds.cancel, (dialog, which) -> onShortcutDialogCancel(button, dialog, which))
                .setPositiveButton(StringIds.confirm, (dialog, which) -> onShortcutDialogConfirm(button, dialog, which))
                .create();
        alertDialog.show();
    }

}
