/*
 * Shows the advanced call settings as a preference screen and keeps two checkboxes, full-screen
 * window type and desktop shortcut, in step with stored settings and the launcher.
 * onCreatePreferences inflates the preferences, attaches launch intents to four navigation
 * entries, reads the checkbox states and then registers change listeners. onResume refreshes the
 * second-SIM entry and the call-to-text summary each time the screen returns. Turning the shortcut
 * on adds a pinned shortcut unless PC mode or a restriction blocks it. Turning it off goes through
 * a confirmation dialog whose buttons reset the checkbox through setShortcutChecked.
 */
package com.xiaomi.aiasst.service.aicall.settings.advanced;

import app.ResourceIds;
import app.ResStyles;
import app.XmlRes;
import app.AppBootstrap;

import aicall.state.StatsReporterHolder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.CallSettingsHelper;
import com.xiaomi.aiasst.service.aicall.activities.BaseActivity;
import com.xiaomi.aiasst.service.aicall.activities.CallToTextSettingsActivity;
import com.xiaomi.aiasst.service.aicall.activities.CommonWordsActivity;
import com.xiaomi.aiasst.service.aicall.activities.DialSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.pickup.Card2PickUpSettingsActivity;
import com.xiaomi.aiasst.service.aicall.utils.ShortcutHelper;
import com.xiaomi.aiasst.service.aicall.utils.SimUtils;

import miuix.appcompat.app.AlertDialog;
import miuix.preference.CheckBoxPreference;
import miuix.preference.PreferenceFragment;
import miuix.preference.TextPreference;

import app.cta.CallerTagHelper;
import app.cta.ScreenUtil;
import app.cta.ToastUtil;

public class AdvancedSettingsFragment extends PreferenceFragment {

    private TextPreference callToTextPreference;
    private TextPreference commonPhrasesPreference;
    private TextPreference dialFirstGreetingPreference;
    private TextPreference sim2SettingsPreference;

    private CheckBoxPreference windowTypePreference;
    private CheckBoxPreference desktopShortcutsPreference;

    private AlertDialog shortcutDialog;

    /**
     * Disables the second-SIM entry on single-SIM devices. It runs on every resume, so the entry
     * follows the current SIM state.
     */
    private void refreshSim2Enabled() {
        boolean isDualSim = SimUtils.isDualSim();
        sim2SettingsPreference.setEnabled(isDualSim);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(XmlRes.advancedSettings, rootKey);

        // findPreference returns null for a key missing from the XML, so these keys must match the
        // resource or the setIntent calls below throw.
        callToTextPreference = findPreference("callToText");
        commonPhrasesPreference = findPreference("commonPhrases");
        dialFirstGreetingPreference = findPreference("dialFirstGreeting");
        sim2SettingsPreference = findPreference("sim2Settings");

        callToTextPreference.setIntent(CallToTextSettingsActivity.createIntent(getSafeContext()));
        commonPhrasesPreference.setIntent(CommonWordsActivity.createIntent(getActivity()));
        dialFirstGreetingPreference.setIntent(DialSettingsActivity.createIntent(getActivity()));
        sim2SettingsPreference.setIntent(Card2PickUpSettingsActivity.createIntent(getSafeContext()));

        windowTypePreference = findPreference("windowType");
        desktopShortcutsPreference = findPreference("desktopShortcuts");

        callToTextPreference.setTitle(getString(ResourceIds.callToTextTitle));

        // The preference fields above must be assigned first, because both calls dereference them.
        syncPreferenceStates();
        registerPreferenceListeners();
    }

    /**
     * Falls back to the application context when getContext() returns null, for example before
     * attachment or after detachment.
     */
    private Context getSafeContext() {
        Context context = this.getContext();
        if (context == null) {
            context = AppBootstrap.getAppContext();
        }

        return context;
    }

    /**
     * Also called from onResume and setShortcutChecked. Each call replaces the previous listener
     * rather than adding another.
     */
    private void registerPreferenceListeners() {
        windowTypePreference.setOnPreferenceChangeListener(this::onWindowTypeChanged);
        desktopShortcutsPreference.setOnPreferenceChangeListener(this::onDesktopShortcutChanged);
    }

    /**
     * Returning false keeps the old value. That happens only when full screen is requested, the
     * overlay permission is missing, the host is a BaseActivity and showDrawOverlaysDialog returns
     * true. In every other case, including turning full screen off, the new value is stored and
     * reported.
     */
    private boolean onWindowTypeChanged(Preference preference, Object newValue) {
        boolean enableFullscreen = (boolean) newValue;

        if (enableFullscreen) {
            boolean canDrawOverlays = CallerTagHelper.canDrawOverlays(getContext());
            // the overlay dialog is only requested when the permission is missing
            if (!canDrawOverlays && (getActivity() instanceof BaseActivity)
                    && ((BaseActivity) getActivity()).showDrawOverlaysDialog()) {
                Logger.w("ll_display_settings onItemSelected, showDrawOverlaysDialog");
                windowTypePreference.setChecked(false);
                return false;
            }
        }
        CallSettingsHelper.setCallScreenWindowType(enableFullscreen);
        StatsReporterHolder.getInstance().trackWindowType(enableFullscreen);
        return true;
    }

    /**
     * hasShortcut is read from the launcher, not from the stored flag, before branching. The
     * handlers below may set the checkbox themselves.
     */
    private boolean onDesktopShortcutChanged(Preference preference, Object newValue) {
        boolean hasShortcut = ShortcutHelper.hasShortcut(AppBootstrap.getAppContext());
        boolean isCheck = (Boolean) newValue;

        Logger.d("isCheck:" + isCheck + ",hasShortcut:" + hasShortcut);

        if (isCheck) {
            handleShortcutToggleOn(hasShortcut);
        } else {
            handleShortcutToggleOff(hasShortcut);
        }
        return true;
    }

    /**
     * Cancel keeps the shortcut. The checkbox, which became unchecked when the toggle was
     * accepted, is therefore set back to checked.
     */
    private void onShortcutDialogCancel(DialogInterface dialog, int which) {
        setShortcutChecked(true);
    }

    /**
     * Removes the launcher shortcut, clears the stored flag and reports the change. The box is
     * unchecked through setShortcutChecked so no change listener fires.
     */
    private void onShortcutDialogConfirm(DialogInterface dialog, int which) {
        ShortcutHelper.removeShortcut(AppBootstrap.getAppContext());
        setShortcutChecked(false);
        CallSettingsHelper.setCallLogShortcutOpen(false);
        StatsReporterHolder.getInstance().trackDesktopShortcut(false);
    }

    /**
     * PC mode is checked first and stops before any shortcut or flag change. If a shortcut already
     * exists, only the flag and report are updated. Otherwise a restricted state unchecks the box
     * and returns, and an allowed state requests a pinned shortcut and shows a toast.
     */
    private void handleShortcutToggleOn(boolean hasShortcut) {
        if (ScreenUtil.isPcMode(AppBootstrap.getAppContext().getResources())) {
            Logger.i_secret("pcMode does not supoort create icons");
            desktopShortcutsPreference.setChecked(false);
            ToastUtil.showShort(AppBootstrap.getAppContext(), getString(ResourceIds.pcModeShortcutUnsupported));
            return;
        }

        Context context = getSafeContext();

        if (!hasShortcut) {
            if (CallerTagHelper.isShortcutRestricted(context)) {
                desktopShortcutsPreference.setChecked(false);
                ToastUtil.showShort(context, getString(ResourceIds.shortcutAddRestricted));
                return;
            }
            ShortcutHelper.addPinShortcut(context);
            Toast.makeText(context, getString(ResourceIds.shortcutAdded), Toast.LENGTH_SHORT).show();
        }
        CallSettingsHelper.setCallLogShortcutOpen(true);
        StatsReporterHolder.getInstance().trackDesktopShortcut(true);
    }

    /**
     * With no shortcut there is nothing to remove, so the stored flag is left untouched. A
     * restricted state re-checks the box. Otherwise removal waits for the dialog.
     */
    private void handleShortcutToggleOff(boolean hasShortcut) {
        if (!hasShortcut) {
            Logger.d("not have shortcut");
            return;
        }

        Context context = getSafeContext();

        if (CallerTagHelper.isShortcutRestricted(context)) {
            desktopShortcutsPreference.setChecked(true);
            ToastUtil.showShort(context, getString(ResourceIds.shortcutRemoveRestricted));
            return;
        }
        showShortcutDialog();
    }

    /**
     * The listener is detached around setChecked so this programmatic change never reaches
     * onDesktopShortcutChanged, then reattached. When checked is true and the launcher has no
     * shortcut, one is requested, so Cancel also re-adds a missing shortcut.
     */
    private void setShortcutChecked(boolean checked) {
        desktopShortcutsPreference.setOnPreferenceChangeListener(null);
        desktopShortcutsPreference.setChecked(checked);
        registerPreferenceListeners();

        if (!ShortcutHelper.hasShortcut(getSafeContext()) && checked) {
            ShortcutHelper.addPinShortcut(AppBootstrap.getAppContext());
        }
    }

    /**
     * The shortcut box mirrors the launcher's actual shortcut, while the window-type box comes
     * from the stored setting.
     */
    private void syncPreferenceStates() {
        boolean hasShortcut = ShortcutHelper.hasShortcut(getContext());
        desktopShortcutsPreference.setChecked(hasShortcut);
        windowTypePreference.setChecked(CallSettingsHelper.isCallScreenWindowType());
    }

    /**
     * Any earlier dialog is cancelled first, so shortcutDialog holds at most one.
     * setCancelable(false) leaves only the two buttons to close it, and each sets the checkbox.
     */
    private void showShortcutDialog() {
        if (null != shortcutDialog) {
            shortcutDialog.cancel();
        }

        Context context = getSafeContext();

        shortcutDialog = new AlertDialog.Builder(context, ResStyles.dialogTheme)
                .setTitle(ResourceIds.removeShortcutTitle)
                .setMessage(ResourceIds.removeShortcutMessage)
                .setCancelable(false)
                .setNegativeButton(ResourceIds.cancel, this::onShortcutDialogCancel)
                .setPositiveButton(ResourceIds.confirm, this::onShortcutDialogConfirm)
                .create();
        shortcutDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field keeps showShortcutDialog from cancelling a dialog that belonged to
        // the destroyed view.
        if (null != shortcutDialog) {
            shortcutDialog.dismiss();
            shortcutDialog = null;
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Without an activity no click is tracked.
        if (getActivity() == null) {
            return super.onPreferenceTreeClick(preference);
        }

        // Only these three keys are reported. callToText and any other key pass through untracked.
        switch (preference.getKey()) {
            case "sim2Settings":
                StatsReporterHolder.getInstance().trackSettingsClick("second_card_settings");
                break;
            case "dialFirstGreeting":
                StatsReporterHolder.getInstance().trackSettingsClick("dial_first_greeting");
                break;
            case "commonPhrases":
                StatsReporterHolder.getInstance().trackSettingsClick("common_typed_reply");
                break;
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSim2Enabled();
        // Listeners are registered again on every resume, in addition to onCreatePreferences.
        registerPreferenceListeners();

        // Recomputed on every resume, so a change made in the call-to-text screen shows on return.
        boolean enabled = CallSettingsHelper.isCallToTextEnabled(false);
        if (enabled) {
            callToTextPreference.setText(getString(ResourceIds.stateOn));
        } else {
            callToTextPreference.setText(getString(ResourceIds.stateOff));
        }
    }
}
