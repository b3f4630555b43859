package com.xiaomi.aiasst.service.aicall.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.cta.CallerTagHelper;
import app.cta.ScreenUtil;
import com.xiaomi.aiassistant.common.util.MiuiLabManager;
import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.DeviceUtils;
import com.xiaomi.aiassistant.common.util.FontUtils;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.PowerSaveUtils;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiassistant.common.util.sp.CallSettingsHelper;
import com.xiaomi.aiasst.service.aicall.AICallService;
import com.xiaomi.aiasst.service.aicall.AiCallDimens;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.activities.AboutActivity;
import com.xiaomi.aiasst.service.aicall.activities.AdvancedSettingsActivity;
import com.xiaomi.aiasst.service.aicall.activities.AiCallTranslationActivity;
import com.xiaomi.aiasst.service.aicall.activities.AutoPickUpSettingActivity;
import com.xiaomi.aiasst.service.aicall.activities.BaseActivity;
import com.xiaomi.aiasst.service.aicall.activities.DialSettingsActivity;
import com.xiaomi.aiasst.service.aicall.activities.FontSizeActivity;
import com.xiaomi.aiasst.service.aicall.activities.InCallCtrlSettingActivity;
import com.xiaomi.aiasst.service.aicall.activities.PersonalizationActivity;
import com.xiaomi.aiasst.service.aicall.activities.TTSVendorSettingActivity;
import com.xiaomi.aiasst.service.aicall.settings.main.CallLogAndSettingsActivity;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.callscreen.CallScreenState;
import com.xiaomi.aiasst.service.aicall.task.BackgroundTaskRunner;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;
import com.xiaomi.aiasst.service.aicall.utils.FontScaleUtil;
import com.xiaomi.aiasst.service.aicall.utils.AiCallRegistry;
import com.xiaomi.aiasst.service.aicall.utils.AiCallUtils;
import com.xiaomi.aiasst.service.aicall.utils.AiCallFeatureUtils;
import com.xiaomi.aiasst.service.aicall.view.VoiceSlideButton;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlHolder;
import com.xiaomi.aiasst.service.stats.StatsTracker;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import miuix.appcompat.app.AlertDialog;
import miuix.popupwidget.widget.DropDownSingleChoiceMenu;
import miuix.preference.PreferenceFragment;

public class SettingInCallFragment extends PreferenceFragment implements View.OnClickListener {
    private LinearLayout smartIncallContainer, openSettingContainer, aiCallLayout;
    private LinearLayout callLogContainer, translationContainer, personalizationContainer, aiDialSettingsContainer;
    VoiceSlideButton aiCallSlideSwitch, createShortcutSwitch;
    private DropDownSingleChoiceMenu dropDownMenu;
    private LinearLayout displaySettingsContainer,advancedSettingsContainer,aboutLayout, inCallCtrlContainer, ttsVendorContainer;
    private View notificationCircleView, notificationCircleViewAutoPick, notificationCircleViewTtsVendor, aiDialSettingsCircleView;
    private AlertDialog deleteDialog;
    private FeatureCtrlHolder.DataChangeListener cloudConfigListener;
    private TextView smartTv, bannerTitle, bannerSubmit, personalizationTv, ttsVendorTv;
    TextView callScreenWindowTv;
    private int unreadCount;
    private TextView unreadBadge;
    private View fontSizeContainer;

    final ArrayList<String> windowModeItems = new ArrayList<>();

    private final DBAICallDao.DataChangeListener dataChangeListener = new CallLogDataChangeListener(this);

    private void registerCloudListener() {
        // Cloud-driven switch updates are tied to IS_MIUI_11, the same condition that shows
        // aiCallLayout in initViews.
        if (!com.xiaomi.aiassistant.common.util.Build.IS_MIUI_11) {
            Logger.d("this version  isn't  MIUI_11");
            return;
        }
        if (cloudConfigListener == null) {
            // The listener is built once and reused on later registrations. It updates the switch
            // via runOnUiThread and post, so those view changes land on the UI thread.
            cloudConfigListener = () -> {
                boolean isOpen = FeatureCtrlHolder.ins().getFeatureEnable("ai_call_callscreen");
                // The cloud flag is only the fallback passed to the stored status. When the stored
                // status is off, the switch is unchecked.
                if (!SettingsSp.ins().getAIcallStatus(isOpen)) {
                    if (aiCallSlideSwitch != null && aiCallSlideSwitch.isChecked()) {
                        getActivity().runOnUiThread(() ->aiCallSlideSwitch.setChecked(false));
                    }
                } else {
                    boolean isEntranceOpen = FeatureCtrlHolder.ins().getFeatureEnable("ai_call_callscreen_entrance");
                    boolean entranceOpen = SettingsSp.ins().getAIcallScreenInteriorStatus(isEntranceOpen);
                    // Re-enables call screening only when the switch is off and both the cloud
                    // flag and the stored entrance status are on.
                    if (aiCallSlideSwitch != null && !aiCallSlideSwitch.isChecked() && isOpen && entranceOpen) {
                        MiuiLabManager.setMiuiLabItemToggle(getContext(), true);
                        CallScreenState.enable();
                        Logger.i("registerDataChangeListener:" + aiCallSlideSwitch.isChecked());
                        aiCallSlideSwitch.post(new AiCallSwitchRefreshTask(this));
                    }
                }
                // Runs after either branch, so the synced state always follows CallScreenState as
                // it stands after the updates above.
                MiuiLabManager.setMiuiLabItemToggle(AppContextProvider.get(), CallScreenState.isEnabled());
            };
        }
        FeatureCtrlHolder.ins().addDataChangeListener(cloudConfigListener);
    }

    private boolean isTtsVendorSettingOutdated() {
        // True while the stored version is lower than TTSVendorSettingActivity.vendorVersion,
        // which keeps the vendor dot visible.
        if (SettingsSp.ins().getTtsVendorSettingVersion() < TTSVendorSettingActivity.vendorVersion) {
            return true;
        }
        return false;
    }

    private void setAiCallSwitchListener() {
        if (aiCallSlideSwitch != null) {
            aiCallSlideSwitch.setOnCheckedChangeListener(new AiCallSwitchChangeListener(this));
        }
    }

    private void unregisterCloudListener() {
        if (null != cloudConfigListener) {
            FeatureCtrlHolder.ins().removeDataChangeListener(cloudConfigListener);
            cloudConfigListener = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("onConfigurationChanged newConfig : " + newConfig.orientation);
        // Dismissed because the menu is anchored to callScreenWindowTv, whose position can change
        // under the new configuration.
        if (null != dropDownMenu) {
            dropDownMenu.dismiss();
        }
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("onCreateView");
        View view = inflater.inflate(LayoutRes.fragment_setting_in_call, container, false);
        SettingsSp.ins().putFirstMsgHasChanged(true);
        initViews(view);
        if (AiCallUtils.hasShortcut(getContext())) {
            AiCallUtils.refreshShortcut(getContext());
        }
        // Paired with removal in onDestroyView, so the listener only lives as long as the view.
        DBAICallDao.addDataChangeListener(dataChangeListener);
        registerCloudListener();
        // Cleared before filling so a recreated view still has exactly two items. Index 0 is full
        // screen and index 1 is float window. onResume and onClick map isCallScreenWindowType true
        // to index 1, so this order must not change.
        windowModeItems.clear();
        windowModeItems.add(getContext().getResources().getString(StringRes.full_screen_mode));
        windowModeItems.add(getContext().getResources().getString(StringRes.float_window_mode));
        return view;
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void initViews(View view) {
        aiCallSlideSwitch = view.findViewById(IdRes.ai_call_slide_switch);
        callScreenWindowTv = view.findViewById(IdRes.call_screen_window_tv);
        aiCallLayout = view.findViewById(IdRes.ai_call_layout);
        displaySettingsContainer = view.findViewById(IdRes.ll_display_settings);
        advancedSettingsContainer = view.findViewById(IdRes.advanced_settings);
        smartTv = view.findViewById(IdRes.smart_tv);
        ttsVendorTv = view.findViewById(IdRes.tts_vendor_tv);
        createShortcutSwitch = view.findViewById(IdRes.ai_create_shortcut_switch);
        inCallCtrlContainer = view.findViewById(IdRes.in_call_ctrl);
        inCallCtrlContainer.setOnClickListener(this);
        ttsVendorContainer = view.findViewById(IdRes.tts_vendor);
        aboutLayout = view.findViewById(IdRes.about_layout);
        callLogContainer = view.findViewById(IdRes.smart_incall_container_call_log);
        translationContainer = view.findViewById(IdRes.smart_incall_container_translation);
        unreadBadge = view.findViewById(IdRes.add_log_intent);
        openSettingContainer = view.findViewById(IdRes.smart_incall_container_open_setting);
        smartIncallContainer = view.findViewById(IdRes.smart_incall_container);
        notificationCircleViewTtsVendor = view.findViewById(IdRes.notification_circle_view_tts_vendor);

        fontSizeContainer = view.findViewById(IdRes.font_size_container);
        notificationCircleView = view.findViewById(IdRes.notification_circle_view);
        notificationCircleViewAutoPick = view.findViewById(IdRes.notification_circle_view_auto_pick);
        personalizationTv = view.findViewById(IdRes.personalization_tv);
        personalizationContainer = view.findViewById(IdRes.personalization_container);
        aiDialSettingsContainer = view.findViewById(IdRes.ai_dial_settings_container);
        aiDialSettingsCircleView = view.findViewById(IdRes.ai_dial_settings_circle_view);
        // bug report and join qq group entries
        View bugReportContainer = view.findViewById(IdRes.bug_report_container);
        View joinGroupContainer = view.findViewById(IdRes.join_qq_group_container);
        bugReportContainer.setOnClickListener(this);
        joinGroupContainer.setOnClickListener(this);
        FontUtils.applyFont(bugReportContainer);

        // Stored default voice names are replaced by their display strings. Any other stored name
        // is shown unchanged. An empty name leaves the layout's text in place.
        String ttsName = SettingsSp.ins().getTtsName("",false);
        if (TextUtils.equals(ttsName,getString(StringRes.default_mitang))) {
            ttsName = getString(StringRes.mitang);
        } else if (TextUtils.equals(ttsName,getString(StringRes.default_qingcong))) {
            ttsName = getString(StringRes.qingcong);
         } else if (TextUtils.equals(ttsName,getString(StringRes.default_moli))) {
            ttsName = getString(StringRes.moli);
        } else if (TextUtils.equals(ttsName,getString(StringRes.default_paofu))) {
            ttsName = getString(StringRes.paofu);
        }
        if (!TextUtils.isEmpty(ttsName)) {
            ttsVendorTv.setText(ttsName);
        }

        if (AiCallFeatureUtils.isTranslationSupported()) {
            translationContainer.setVisibility(View.VISIBLE);
        } else {
            translationContainer.setVisibility(View.GONE);
        }
        int clickCounts = SettingsSp.ins().getAiDialSettingsClicked();
        if (DeviceUtils.isInCallCtrlSupported()) {
            inCallCtrlContainer.setVisibility(View.VISIBLE);
        } else {
            inCallCtrlContainer.setVisibility(View.GONE);
        }

          // The row is hidden unless IS_MIUI_11.
          if( com.xiaomi.aiassistant.common.util.Build.IS_MIUI_11){
            aiCallLayout.setVisibility(View.VISIBLE);
          }else {
              aiCallLayout.setVisibility(View.GONE);
          }
        // The red dot stays until the stored click count reaches 1. onResume re-evaluates it the
        // same way.
        if (clickCounts < 1) {
            aiDialSettingsCircleView.setVisibility(View.VISIBLE);
        } else {
            aiDialSettingsCircleView.setVisibility(View.GONE);
        }

        setAiCallSwitchListener();
        createShortcutSwitch.setOnPerformCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean hasSwitch = AiCallUtils.hasShortcut(AppContextProvider.get());
                Logger.d("isCheck:" + isChecked + ",hasShortcut:" + hasSwitch);
                // Turning on is refused and the switch reverted in PC mode, and also in power save
                // mode when no shortcut exists yet. If a shortcut already exists, creation is
                // skipped but the setting and stats are still recorded.
                if (isChecked) {
                    if (ScreenUtil.isPcMode(AppContextProvider.get().getResources())) {
                        Logger.i_secret("pcMode does not supoort create icons");
                        createShortcutSwitch.setChecked(false);
                        ToastUtil.showShortToast(AppContextProvider.get(), getString(StringRes.not_support_create_shortcut_icons));
                        return;
                    } else {
                        if (hasSwitch) {
                        } else {
                            if (PowerSaveUtils.isPowerSaveMode(getActivity())) {
                                createShortcutSwitch.setChecked(false);
                                ToastUtil.showShortToast(getActivity(), getActivity().getString(StringRes.save_power_mode));
                                return;
                            } else {
                                AiCallUtils.createShortcut(AppContextProvider.get());
                                Toast.makeText(AppContextProvider.get(), getString(StringRes.aicall_create_success_tips), Toast.LENGTH_SHORT).show();
                            }
                        }
                        SettingsSp.ins().putCallLogShortCutInSettings(true);
                        StatsTracker.getInstance().trackShortcutSwitch(true);

                    }
                } else {
                    // Turning off acts only when a shortcut exists. In power save mode the switch
                    // goes back to checked. Otherwise the dialog decides the final state.
                    if (hasSwitch) {
                        if (PowerSaveUtils.isPowerSaveMode(getActivity())) {
                            createShortcutSwitch.setChecked(true);
                            ToastUtil.showShortToast(getActivity(), getActivity().getString(StringRes.close_save_power_mode));
                            return;
                        } else {
                            showDeleteShortcutDialog();
                        }
                    }
                }
            }
        });

        bannerTitle = view.findViewById(IdRes.banner_title);
        bannerSubmit = view.findViewById(IdRes.banner_submit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Typeface.create returns the default family when the named one is not present, so the
            // banner still renders.
            Typeface customFontMedium = Typeface.create("mipro-medium", Typeface.NORMAL);
            bannerTitle.setTypeface(customFontMedium);
            bannerSubmit.setTypeface(customFontMedium);
        }

        setClickListeners();
    }

    private void setClickListeners() {
        if (aiCallLayout != null) {
            // The whole row forwards to the switch, so tapping it behaves the same as tapping the
            // switch.
            aiCallLayout.setOnClickListener(v -> {
                if (aiCallSlideSwitch != null) {
                    aiCallSlideSwitch.performClick();
                }
            });
        }

        displaySettingsContainer.setOnClickListener(this);
        callLogContainer.setOnClickListener(this);
        openSettingContainer.setOnClickListener(this);
        smartIncallContainer.setOnClickListener(this);
        translationContainer.setOnClickListener(this);
        personalizationContainer.setOnClickListener(this);
        aiDialSettingsContainer.setOnClickListener(this);
        ttsVendorContainer.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        advancedSettingsContainer.setOnClickListener(this);
        fontSizeContainer.setOnClickListener(this);

    }

    private void showDeleteShortcutDialog() {
        // Any earlier dialog is cancelled first, so at most one delete dialog is open and
        // deleteDialog always refers to the visible one.
        Dialog dialog = deleteDialog;
        if (dialog != null) {
            dialog.cancel();
        }

        deleteDialog = new AlertDialog.Builder(getActivity())
                .setTitle(StringRes.aicall_delete_icone_tips)
                .setMessage(StringRes.aicall_delete_icone_content)
                .setCancelable(false)
                .setNegativeButton(StringRes.cancel, (dialog1, which1) -> {
                    setSwitchCheckedSilently(createShortcutSwitch, true);
                })
                .setPositiveButton(StringRes.determine, (dialog1, which1) -> {
                    AiCallUtils.removeShortcut(AppContextProvider.get());
                    setSwitchCheckedSilently(createShortcutSwitch, false);
                    SettingsSp.ins().putCallLogShortCutInSettings(false);
                    StatsTracker.getInstance().trackShortcutSwitch(false);
                })
                .create();
        deleteDialog.show();
    }

    public boolean isHarassmentProtectionOn(){
        SettingsSp sp = SettingsSp.ins();
        // Either setting counts as on. Both default to false when unset.
        boolean harassmentProtection = sp.getAntiHarassment(false) || sp.getRingWithoutHook(false);
        return harassmentProtection;
    }

    @Override
    public void onDestroy() {
        Logger.d("onDestroy");
        // Paired with registerCloudListener in onCreateView. The field is nulled so a later
        // registration builds a fresh listener.
        unregisterCloudListener();
        // Dismiss failures are logged rather than thrown so super.onDestroy still runs.
        try {
            if (deleteDialog != null) {
                deleteDialog.dismiss();
                deleteDialog = null;
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        // Clears what onResume registered through AiCallRegistry.register.
        AiCallRegistry.clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        DBAICallDao.removeDataChangeListener(dataChangeListener);
        super.onDestroyView();
        Logger.d("onDestroyView");
    }

    final void refreshUnreadCount() {
        // The unread count is read off the UI thread. The badge is updated only while an activity
        // is still attached.
        new Thread(() -> {
            unreadCount = AiCallLogManager.countUnRead(AiCallLogManager.getAllAiCallLogs());
            Activity activity = getActivity();
            if (activity != null) {
                // The count is read back inside the UI task, so it shows the value as of when the
                // task runs.
                activity.runOnUiThread(() -> {
                    if (unreadCount == 0) {
                        Logger.w("is now dont have unread message");
                        unreadBadge.setVisibility(View.GONE);
                    } else {
                        float fontSize = getScaledDimension(AiCallDimens.font_px_38);
                        unreadBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                        // The badge tops out at "99": 150 unread shows "99", and 99 unread also
                        // shows "99".
                        if (unreadCount >= 100) {
                            unreadBadge.setVisibility(View.VISIBLE);
                            unreadBadge.setText("99");
                        } else {
                            unreadBadge.setVisibility(View.VISIBLE);
                            unreadBadge.setText("" + unreadCount);
                        }
                    }
                });
            }
        }).start();
    }

    // Rescales the dimension to the app's own font level unless the user changed the font
    private float getScaledDimension(int id) {
        float originalSize = AppContextProvider.get().getResources().getDimension(id);
        if (SettingsSp.ins().isFontChange()) {
            return originalSize;
        }
        DisplayMetrics displayMetrics = AppContextProvider.get().getResources().getDisplayMetrics();
        float scaledDensity = displayMetrics.scaledDensity;
        float density = displayMetrics.density;
        float fontSizeLevel = FontScaleUtil.getFontScale();
        int index = 0;
        // If the current scale matches no entry in fontLevel, index stays 0 and the first level is
        // used. If several entries match, the last one wins.
        for (int i = 0; i < FontScaleUtil.fontLevel.length; i++) {
            if (FontScaleUtil.fontLevel[i] == fontSizeLevel) {
                index = i;
            }
        }
        // Strips the system font scale (scaledDensity / density) and applies the app's own level
        // instead. For example, 33 px with scaledDensity 3.3, density 3.0 and level 1.25 gives 33
        // / 3.3 * 3.0 * 1.25 = 37.5 px.
        return (originalSize / scaledDensity) * density * FontScaleUtil.fontLevel[index];
    }

    @Override
    public void onStart() {
        // Resyncs the shortcut switch with hasShortcut each time the fragment starts, without
        // firing its OnCheckedChangeListener.
        syncShortcutState();
        super.onStart();
    }

    private void openBugReport(){
        Intent intent = new Intent();
        intent.setAction("miui.intent.action.BUGREPORT");
        intent.putExtra("packageName",getContext().getPackageName());
        intent.putExtra("appTitle", getString(StringRes.setting_in_call_bug_report_title));
        intent.putExtra("extra_category", 1);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        AiCallRegistry.register(new SettingResumeCallback(this));

        boolean aiCallScreenOn = SettingsSp.ins().getAIcallScreenInteriorStatus(CallScreenState.isEnabled());
        // Unlike setSwitchCheckedSilently, this goes through the listener set in
        // setAiCallSwitchListener when the state changes.
        aiCallSlideSwitch.setChecked(aiCallScreenOn);

        Logger.i("onResume");

        // Same mapping as initViews, repeated on resume so a voice chosen in the vendor screen
        // shows up on return.
        String mTtsName = SettingsSp.ins().getTtsName("",false);
        if (!TextUtils.isEmpty(mTtsName)) {
            if (TextUtils.equals(mTtsName,getString(StringRes.default_mitang))) {
                mTtsName = getString(StringRes.mitang);
            } else if (TextUtils.equals(mTtsName,getString(StringRes.default_qingcong))) {
                mTtsName = getString(StringRes.qingcong);
             } else if (TextUtils.equals(mTtsName,getString(StringRes.default_moli))) {
                mTtsName = getString(StringRes.moli);
            } else if (TextUtils.equals(mTtsName,getString(StringRes.default_paofu))) {
                mTtsName = getString(StringRes.paofu);
            }
            ttsVendorTv.setText(mTtsName);
        }

        if (isHarassmentProtectionOn()) {
            smartTv.setText(StringRes.select);
        } else {
            smartTv.setText(StringRes.un_select);
        }

        if (SettingsSp.ins().getPersonalizationClicked(false)) {
            notificationCircleView.setVisibility(View.GONE);
        } else {
            notificationCircleView.setVisibility(View.VISIBLE);
        }

        // The auto pick-up dot shows only while the stored version is below 1.
        if (1 <= SettingsSp.ins().getAutoPickVersion()) {
            notificationCircleViewAutoPick.setVisibility(View.GONE);
        } else {
            notificationCircleViewAutoPick.setVisibility(View.VISIBLE);
        }
        if (SettingsSp.ins().getAiDialSettingsClicked() < 1) {
            aiDialSettingsCircleView.setVisibility(View.VISIBLE);
        } else {
            aiDialSettingsCircleView.setVisibility(View.GONE);
        }

        if (isTtsVendorSettingOutdated()){
            notificationCircleViewTtsVendor.setVisibility(View.VISIBLE);
        } else {
            notificationCircleViewTtsVendor.setVisibility(View.GONE);
        }

        boolean addColor = SettingsSp.ins().getPersonalization(false);
        if (!addColor) {
            personalizationTv.setText(StringRes.ai_character);
        } else {
            personalizationTv.setText(StringRes.mystyle_setting_role);
        }
        refreshUnreadCount();
        // A new thread runs BackgroundTaskRunner on every resume.
        new Thread(BackgroundTaskRunner::run).start();
        if(SettingsSp.ins().isCallScreenWindowType()){
            callScreenWindowTv.setText(windowModeItems.get(1));
        }else {
            callScreenWindowTv.setText(windowModeItems.get(0));
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d("onViewCreated");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            Logger.w("!hasFocus");
        }
    }

    public void syncShortcutState(){
        boolean isShortCutCreated = AiCallUtils.hasShortcut(getContext());
        Logger.d("onStart() hasShortcut:" + isShortCutCreated);
        if (isShortCutCreated) {
            setSwitchCheckedSilently(createShortcutSwitch, true);
        } else {
            setSwitchCheckedSilently(createShortcutSwitch, false);
        }
    }

    public void enableShortcutSwitch(){
        if(createShortcutSwitch == null){
            return;
        }
        createShortcutSwitch.setChecked(true);
    }

    /**
     * Only the OnCheckedChangeListener is detached around setChecked and restored afterwards. A
     * listener set through setOnPerformCheckedChangeListener is left in place.
     */
    private void setSwitchCheckedSilently(VoiceSlideButton button, boolean checked){
        CompoundButton.OnCheckedChangeListener listener = button.getOnCheckedChangeListener();
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
        // Checking the switch also creates the shortcut when none exists, so this is not purely a
        // view update. syncShortcutState passes true only when a shortcut already exists, so it
        // never creates one here.
        if (!AiCallUtils.hasShortcut(getContext()) && checked) {
            AiCallUtils.createShortcut(AppContextProvider.get());
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.smart_incall_container) {
            AutoPickUpSettingActivity.start(getActivity());
        }
        else if(id == IdRes.ll_display_settings){
            // A new menu is built on each click. It is kept in the field so onConfigurationChanged
            // can dismiss it.
            dropDownMenu = new DropDownSingleChoiceMenu(getActivity());
            dropDownMenu.setAnchorView(callScreenWindowTv);
            dropDownMenu.setItems(windowModeItems);
            // The selection and the label are both reset from the stored window type before the
            // menu shows.
            if (SettingsSp.ins().isCallScreenWindowType()) {
                dropDownMenu.setSelectedItem(1);
                callScreenWindowTv.setText(windowModeItems.get(1));
            } else {
                dropDownMenu.setSelectedItem(0);
                callScreenWindowTv.setText(windowModeItems.get(0));
            }
            dropDownMenu.setOnMenuListener(new WindowModeMenuListener(this));
            dropDownMenu.show();
        }
        else if(id == IdRes.smart_incall_container_translation) {
            AiCallTranslationActivity.start(getActivity());
        }
        else if(id == IdRes.personalization_container){
            PersonalizationActivity.startWithoutAction(getActivity());
        }
        else if(id == IdRes.ai_dial_settings_container){
            DialSettingsActivity.start(getActivity());
            // Hides the dot at once. onResume recomputes it from the stored click count.
            aiDialSettingsCircleView.setVisibility(View.GONE);
        }
        else if(id == IdRes.smart_incall_container_open_setting){
            // This row toggles the shortcut switch through performClick, so it goes through the
            // same checks as a direct tap.
            createShortcutSwitch.performClick();
        }
        else if(id == IdRes.smart_incall_container_call_log){
            // The list is copy-on-write, so the loop runs over a snapshot and never throws
            // ConcurrentModificationException while activities finish.
            CopyOnWriteArrayList<Activity> activityList = FontScaleUtil.activityList;
            if (activityList != null) {
                for (Activity activity : activityList) {
                    // Existing log screens are finished before the new one starts, except in
                    // multi-window mode.
                    if (activity instanceof CallLogAndSettingsActivity && !ScreenUtil.isInSplitMode(getActivity())) {
                        Logger.i("onClick() finish AiCallLogsActivity");
                        activity.finish();
                    }
                }
            }
            CallLogAndSettingsActivity.start(getContext(), "aicall_settings", 0, false);
        }
        else if (id == IdRes.tts_vendor) {
            if (isTtsVendorSettingOutdated()){
                // Hides the dot right away. onResume shows it again if the stored version is still
                // behind.
                notificationCircleViewTtsVendor.setVisibility(View.GONE);
            }
            TTSVendorSettingActivity.start(getActivity());
        }
        else if(id == IdRes.bug_report_container) {
            StatsTracker.getInstance().trackBugReport();
            Intent intent = new Intent("miui.intent.action.BUGREPORT");
            // Starting an intent no activity resolves would throw ActivityNotFoundException, so a
            // dialog is shown instead.
            boolean bugReportAppExist = CommonApp.getAppContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0;
            if (bugReportAppExist) {
                openBugReport();
            } else {
                // Builder needs a context, so nothing is shown once the fragment is detached.
                if (getContext() == null) {
                    return;
                }
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(StringRes.dialog_prologue_setting_title)
                        .setMessage(StringRes.setting_in_call_without_report_app_tip)
                        .setCancelable(false)
                        .setPositiveButton(StringRes.setting_in_call_without_report_app_dialog_button,
                                (dialog, which) -> {
                                })
                        .create();
                alertDialog.show();
            }
        }
        else if(id == IdRes.join_qq_group_container) {
            joinQqGroup("3RVXb8DTV0EIF6SOO7ADzFPNLQcP9JWo");
            StatsTracker.getInstance().trackJoinQqGroup();
        }
        else if (id == IdRes.about_layout){
            AboutActivity.start(getActivity());
        }
        else if (id == IdRes.in_call_ctrl){
            Logger.d("^_^ incall_ctrl_click");
            InCallCtrlSettingActivity.start(getActivity());
        }
        else if (id == IdRes.font_size_container){
           FontSizeActivity.start(getActivity());
        }
        else if (id == IdRes.advanced_settings) {
            AdvancedSettingsActivity.start(getActivity());
        }
    }

    public boolean joinQqGroup(String key) {
        Intent intent = new Intent();
        // The key is appended after an already URL-encoded query, so it must itself be URL-safe.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.showShortToast(getContext(), getString(StringRes.setting_in_call_join_qq_group_error));
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /** Refreshes the unread badge when the AI call records change. */
    private static class CallLogDataChangeListener implements DBAICallDao.DataChangeListener {
        private final SettingInCallFragment fragment;

        CallLogDataChangeListener(SettingInCallFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDataChanged() {
            fragment.refreshUnreadCount();
        }
    }

    /** Shows the call-screen state on the switch after the cloud config turned it on. */
    private static class AiCallSwitchRefreshTask implements Runnable {
        private final SettingInCallFragment fragment;

        AiCallSwitchRefreshTask(SettingInCallFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.aiCallSlideSwitch.setChecked(CallScreenState.isEnabled());
        }
    }

    /**
     * The AI call switch: stores the call-screen entrance status, lets the service re-read the
     * cloud control, and keeps the lab item in step.
     */
    private static class AiCallSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final SettingInCallFragment fragment;

        AiCallSwitchChangeListener(SettingInCallFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Logger.d("aiCallSlideSwitch checked:" + isChecked);
            if (isChecked) {
                CallScreenState.enable();
            } else {
                SettingsSp.ins().putAIcallScreenInteriorStatus(false);
                AICallService.callScreenCloudCtrl();
            }
            MiuiLabManager.setMiuiLabItemToggle(AppContextProvider.get(), isChecked);
        }
    }

    /** Run when the AI call gets registered while the list shows: the switch follows the stored status. */
    private static class SettingResumeCallback implements Runnable {
        private final SettingInCallFragment fragment;

        SettingResumeCallback(SettingInCallFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> fragment.aiCallSlideSwitch.setChecked(
                        SettingsSp.ins().getAIcallScreenInteriorStatus(CallScreenState.isEnabled())));
            }
        }
    }

    /** Window mode menu: index 0 full screen, index 1 float window (isCallScreenWindowType). */
    private static class WindowModeMenuListener implements DropDownSingleChoiceMenu.OnMenuListener {
        private final SettingInCallFragment fragment;

        WindowModeMenuListener(SettingInCallFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(DropDownSingleChoiceMenu menu, int position) {
            menu.dismiss();
            // The float window draws over other apps: without that permission the dialog asking
            // for it shows instead, and the stored type stays.
            Activity activity = fragment.getActivity();
            if (position == 1 && !CallerTagHelper.canDrawOverlays(AppContextProvider.get())
                    && activity instanceof BaseActivity && ((BaseActivity) activity).showDrawOverlaysDialog()) {
                Logger.w("ll_display_settings onItemSelected, showDrawOverlaysDialog");
                return;
            }
            CallSettingsHelper.setCallScreenWindowType(position == 1);
            fragment.callScreenWindowTv.setText(fragment.windowModeItems.get(position));
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onDismiss() {
        }
    }
}
