/*
 * Base for the app's screens. It runs the privacy-consent flow, policy-update prompts,
 * overlay-permission prompts and a delayed progress dialog. onCreate registers a network receiver,
 * a policy receiver (except on CallScreenActivity) and a foreground-package listener, and
 * onDestroy removes them and dismisses any open dialog. Consent is asked for through
 * requestCtaDialog2, either on a system page answered in onActivityResult with request code 200 or
 * in an in-app dialog; the outcome runs onCtaAllowed or broadcastPolicyRejected. Those send
 * POLICY_UPDATE_ALLOWED or POLICY_UPDATE_REJECTED, which the policy receivers of open screens turn
 * into dismissing their update dialog or finishing. Subclasses plug in through the empty hooks.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.AppBootstrap;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;

import aicall.state.StatsReporterHolder;

import app.tts2.PreBuildTtsUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.bean.PolicyUpdateInfo;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.aicall.audition.TtsAudition;
import com.xiaomi.aiasst.service.aicall.fragments.ProgressDialogFragment;
import app.prologue.PrologueRepository;
import com.xiaomi.aiasst.service.aicall.settings.main.CallLogAndSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;
import com.xiaomi.aiasst.service.aicall.utils.ActivityUtil;
import com.xiaomi.aiasst.service.aicall.utils.DeviceIdUtils;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.AppCompatActivity;
import miuix.appcompat.app.LayoutUiModeHelper;
import app.cta.CallerTagHelper;
import app.cta.ClickThrottle;
import app.cta.CtaHelper;
import app.cta.MainHandler;
import app.cta.MiuiVersion;
import app.cta.NetworkUtil;
import app.cta.ReceiverRegistrar;
import miuix.core.util.MiuixUIUtils;

public class BaseActivity extends AppCompatActivity implements SmartPPkgStatusManager.ForegroundPackageChangeListener {

    /**
     * Set while the system consent page started with request code 200 is expected to be up.
     * finishWhenCtaBroken acts only while it is true, and onActivityResult clears it.
     */
    protected boolean sysCtaDialogShowing;
    /**
     * Remembered so a -3 result can reopen the consent page with the same lock-screen flag.
     */
    protected boolean showOnLockScreen;
    /**
     * The Bundle given to onCreate, stored before super.onCreate runs.
     */
    protected Bundle savedBundle;

    /**
     * Created once and reused so that removeCallbacks can cancel a pending delayed show.
     */
    private Runnable progressDialogRunnable;
    private NetworkChangeReceiver networkReceiver;
    private AlertDialog ctaDialog;
    private AlertDialog policyUpdateDialog;
    private AlertDialog overlayPermissionDialog;
    private BroadcastReceiver policyUpdateReceiver;

    private boolean isCallScreen() {
        return this instanceof CallScreenActivity;
    }

    private static void onOverlayPermissionDeclined(DialogInterface dialogInterface, int i) {
    }

    /**
     * Sets the content view's bottom padding to the combined bottom inset of the system bars and
     * display cutout, keeping the other paddings. For example, a 48px navigation bar gives 48px of
     * bottom padding. It returns the insets unchanged, and leaves the padding alone when no root
     * insets exist.
     */
    private static WindowInsets applyWindowInsetsPadding(ViewGroup viewGroup, View view, WindowInsets windowInsets) {
        WindowInsetsCompat compatInsets = ViewCompat.getRootWindowInsets(view);
        if (compatInsets == null) {
            return windowInsets;
        }
        Insets barInsets = compatInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        viewGroup.setPadding(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getPaddingRight(), barInsets.bottom);
        return windowInsets;
    }

    /**
     * Stores consent in both CtaHelper and the settings store before onCtaAllowed does the
     * post-consent work.
     */
    private void onCtaAgreed(DialogInterface dialogInterface, int i) {
        CtaHelper.setUserCtaAllowed(true);
        SettingsSp.ins().putPrivacy(true);
        onCtaAllowed();
    }

    /**
     * Stores the refusal, closes the dialog and this screen, then broadcasts the rejection so
     * other screens finish too.
     */
    private void onCtaDeclined(DialogInterface dialogInterface, int i) {
        SettingsSp.ins().putPrivacy(false);
        dialogInterface.dismiss();
        finish();
        broadcastPolicyRejected();
    }

    /**
     * Opens the system overlay-permission page for this package. Its result reaches
     * onActivityResult as code 201, which only logs whether overlays are now allowed.
     */
    private void requestOverlayPermission(DialogInterface dialogInterface, int i) {
        Uri fromParts = Uri.fromParts("package", getPackageName(), null);
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", fromParts);
        startActivityForResult(intent, 201);
    }

    /**
     * Returns false and shows nothing when overlays are already allowed. Otherwise it replaces any
     * earlier permission dialog with one showing message resource i and returns true. Declining
     * only closes the dialog.
     */
    private boolean showOverlayPermissionDialog(int i) {
        if (CallerTagHelper.canDrawOverlays(this)) {
            return false;
        }
        if (this.overlayPermissionDialog != null) {
            this.overlayPermissionDialog.dismiss();
            this.overlayPermissionDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResourceIds.overlayPermissionTitle).setMessage(i).setPositiveButton(ResourceIds.overlayPermissionConfirm, (dialogInterface, i2) -> requestOverlayPermission(dialogInterface, i2)).setNegativeButton(ResourceIds.overlayPermissionCancel, (dialogInterface, i2) -> onOverlayPermissionDeclined(dialogInterface, i2));
        this.overlayPermissionDialog = builder.create();
        this.overlayPermissionDialog.show();
        return true;
    }

    /**
     * Same as first consent, but it also reports acceptance with second argument 1, where the
     * system-page path in onActivityResult reports 0.
     */
    private void onPolicyUpdateAgreed(DialogInterface dialogInterface, int i) {
        CtaHelper.setUserCtaAllowed(true);
        SettingsSp.ins().putPrivacy(true);
        onCtaAllowed();
        StatsReporterHolder.getInstance().reportCtaStatus(true, 1, "");
    }

    /**
     * Unlike onCtaDeclined, this leaves the stored privacy flag unchanged.
     */
    private void onPolicyUpdateDeclined(DialogInterface dialogInterface, int i) {
        finish();
        broadcastPolicyRejected();
        StatsReporterHolder.getInstance().reportCtaStatus(false, 1, "");
    }

    private void showProgressDialog() {
        ProgressDialogFragment.showProgress(getSupportFragmentManager());
    }

    /**
     * Any earlier receiver is unregistered first, so a screen holds at most one. It listens for
     * Wi-Fi state, Wi-Fi network state, scan results and connectivity changes.
     */
    private void registerNetworkReceiver() {
        Logger.i("registerNetReceiver()");
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }
        this.networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.SCAN_RESULTS");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        ReceiverRegistrar.register(this, this.networkReceiver, intentFilter);
    }

    private void registerPolicyReceiver() {
        // CallScreenActivity gets no policy receiver, so it neither shows update dialogs from
        // broadcasts nor finishes on a rejection broadcast. Other screens register at most once.
        if (isCallScreen()) {
        } else if (this.policyUpdateReceiver == null) {
            this.policyUpdateReceiver = createPolicyUpdateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("POLICY_UPDATE");
            intentFilter.addAction("POLICY_UPDATE_ALLOWED");
            intentFilter.addAction("POLICY_UPDATE_REJECTED");
            ReceiverRegistrar.register(this, this.policyUpdateReceiver, intentFilter);
        }
    }

    private void setupWindowInsetsListener() {
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        // With translucent navigation, content can draw under the navigation bar, and the insets
        // listener pads the content bottom by the bar's inset.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        if (viewGroup != null) {
            viewGroup.setOnApplyWindowInsetsListener((view, windowInsets) -> applyWindowInsetsPadding(viewGroup, view, windowInsets));
        }
    }

    /**
     * The message resource is filled with the agreement and privacy URLs and rendered as HTML with
     * clickable links. The dialog cannot be cancelled, so only agree or disagree closes it. Always
     * returns true.
     */
    private boolean showCtaDialog2() {
        Logger.i("showCtaDialog()");
        View buildDialogView = LayoutInflater.from(this).inflate(LayoutRes.policyDialogLayout, null);
        TextView tvContent = buildDialogView.findViewById(LayoutResourceIds.policyTextViewId);
        tvContent.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        tvContent.setText(Html.fromHtml(getString(ResourceIds.ctaMessage, CtaHelper.getUserAgreementUrl(), CtaHelper.getPrivacyPolicyUrl()), 0));
        tvContent.setTextSize(16.0f);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        if (this.ctaDialog != null && this.ctaDialog.isShowing()) {
            this.ctaDialog.dismiss();
            this.ctaDialog = null;
        }
        this.ctaDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(ResourceIds.ctaTitle)).setView(buildDialogView).setCancelable(false).setPositiveButton(ResourceIds.agree, (dialogInterface, i) -> this.onCtaAgreed(dialogInterface, i)).setNegativeButton(ResourceIds.disagree, (dialogInterface, i) -> this.onCtaDeclined(dialogInterface, i)).create();
        this.ctaDialog.show();
        return true;
    }

    private void unregisterPolicyReceiver() {
        if (this.policyUpdateReceiver != null) {
            // Unregister failures are swallowed, and the field is cleared either way so a later
            // registration creates a new receiver.
            try {
                unregisterReceiver(this.policyUpdateReceiver);
            } catch (Exception ignored) {
            }
            this.policyUpdateReceiver = null;
        }
    }

    public void applyLayoutUiMode() {
        if (!isAutoUiModeEnabled()) {
            return;
        }
        LayoutUiModeHelper.autoSetLayoutUiMode(this);
    }

    protected boolean checkPolicyUpdate() {
        Logger.i("checkAndShowPolicyUpdateDialog()");
        PolicyUpdateInfo policyUpdateInfo = CtaHelper.getPolicyUpdateInfo();
        // True only when pending update info exists and showPolicyUpdateDialog actually showed it.
        return policyUpdateInfo != null ? showPolicyUpdateDialog(policyUpdateInfo) : false;
    }

    protected void requestPolicyUpdateForSettings() {
        // Only these settings and detail screens ask CtaHelper for a policy update; onCreate calls
        // this before super.onCreate.
        if (this instanceof CallLogAndSettingsActivity || this instanceof PhoneDetailActivity || this instanceof CallLogDetailActivity || this instanceof PickUpSettingsActivity || this instanceof InCallCtrlSettingActivity) {
            CtaHelper.requestPolicyUpdate();
        }
    }

    protected void finishDelayed() {
        // Finishes 150 ms later through the decor view's message queue.
        getWindow().getDecorView().postDelayed((Runnable) this::finish, 150L);
    }

    /**
     * Cancels a pending delayed show first, so dismissing within 500 ms of scheduleProgressDialog
     * keeps the dialog from ever appearing.
     */
    public void dismissProgressDialog() {
        if (this.progressDialogRunnable != null) {
            MainHandler.get().removeCallbacks(this.progressDialogRunnable);
        }
        ProgressDialogFragment.dismissProgress(getSupportFragmentManager());
    }

    /**
     * Receives each new foreground package. While the system consent page is up, any package other
     * than this app, the security center package or the settings package closes that page (request
     * 200) and this screen. For example, switching to another app ends the consent attempt.
     */
    public void finishWhenCtaBroken(String str) {
        Logger.w("finishWhenCtaBeBreak isSysCtaDialogShowing :" + this.sysCtaDialogShowing);
        if (!this.sysCtaDialogShowing) {
            return;
        }
        if (TextUtils.equals(getApplication().getPackageName(), str)) {
            return;
        }
        if (TextUtils.equals("com.miui.securitycenter", str)) {
            return;
        }
        if (TextUtils.equals("com.android.settings", str)) {
            return;
        }
        finishActivity(200);
        finish();
        Logger.w("finish self, When Cta Be Break");
    }

    /**
     * Subclasses return false to keep applyLayoutUiMode from setting the layout mode.
     */
    protected boolean isAutoUiModeEnabled() {
        return true;
    }

    /**
     * Post-consent work in a fixed order: telephony listeners, clearing the logout flag, reporting
     * consent with both device ids, deleting the stored policy-update file, broadcasting
     * POLICY_UPDATE_ALLOWED, notifying listeners, and scheduling the prologue request. It then
     * calls the hooks checkStartupGuard, onEnterPage and refreshFragment.
     */
    protected void onCtaAllowed() {
        Logger.i("baseActivity onCtaAllow()");
        TelephonyUtil.registerCallStateListener(getApplicationContext());
        TelephonyUtil.SimStateReceiver.registerReceiver(getApplicationContext());
        TelephonyUtil.PreciseStateProxy.INS.listen();
        SettingsSp.ins().putLogoutService(false);
        Context appContext = AppBootstrap.getAppContext();
        CtaHelper.sendCtaStatusAsync(true, DeviceIdUtils.getSystemDeviceId(appContext), DeviceIdUtils.getDeviceId(appContext));
        CtaHelper.deletePolicyUpdateFile();
        Intent intent = new Intent("POLICY_UPDATE_ALLOWED");
        getBaseContext().sendBroadcast(intent);
        CtaHelper.notifyListener(true);
        PrologueRepository.scheduleRequest();
        checkStartupGuard();
        onEnterPage();
        refreshFragment();
    }

    /**
     * Hooks of the older screens, run once consent is given: device checks, page entry work, and a
     * reload of content that needs consent or a network.
     */
    protected void checkStartupGuard() {
    }

    protected void onEnterPage() {
    }

    /** Runs when consent is refused on any screen. */
    protected void onLeavePage() {
    }

    protected void refreshFragment() {
    }

    /**
     * Whether a screen of the given class is open in this process. Older screens opened from a
     * notification return to their parent screen when it is not.
     */
    protected static boolean isActivityAlive(Class<? extends Activity> type) {
        for (Activity activity : ActivityUtil.getActivityList()) {
            // isInstance also matches subclasses of the given type.
            if (type.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for the overlay permission that the full-screen call window needs. Returns false and
     * shows nothing when overlays are already allowed.
     */
    public boolean showDrawOverlaysDialog() {
        return showOverlayPermissionDialog(ResourceIds.overlayPermissionMessage);
    }

    /**
     * Tells other screens and listeners about the refusal, then runs onLeavePage. Callers finish
     * the screen themselves.
     */
    protected void broadcastPolicyRejected() {
        Intent intent = new Intent("POLICY_UPDATE_REJECTED");
        getBaseContext().sendBroadcast(intent);
        CtaHelper.notifyListener(false);
        onLeavePage();
    }

    /**
     * Returns false and shows nothing once consent is stored. Otherwise it uses the system consent
     * page when one is available, returning whether it started; if not, it falls back to the
     * in-app dialog, which always returns true.
     */
    protected boolean requestCtaDialog2(boolean z) {
        this.showOnLockScreen = z;
        Logger.i("base settings requestCtaDialog() isShowOnLockScreen:" + z);
        if (!SettingsSp.ins().getPrivacy(false)) {
            if (CtaHelper.isCtaPermissionPageAvailable()) {
                // the system CTA page reports back through onActivityResult with request code 200
                this.sysCtaDialogShowing = CtaHelper.requestCtaDialog(this, 200, z);
                return this.sysCtaDialogShowing;
            }
            return showCtaDialog2();
        }
        Logger.i("user allowed privacy.");
        return false;
    }

    /**
     * Subclasses return false to skip the bottom-inset padding that onCreate sets up.
     */
    protected boolean shouldSetupWindowInsets() {
        return true;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Logger.i("onActivityResult() requestCode:%d resultCode:%d", i, i2);
        // For request 200, -3 reopens the page with the same lock-screen flag and 0 leaves the
        // screen as it is. 1 stores consent and runs onCtaAllowed, and 666 stores refusal,
        // broadcasts it and finishes; both report the consent source saved in settings and then
        // clear it. Any other code just finishes.
        if (i == 200) {
            this.sysCtaDialogShowing = false;
            switch (i2) {
                case -3:
                    Logger.i("cta dialog language change");
                    requestCtaDialog2(this.showOnLockScreen);
                    return;
                case 0:
                    return;
                case 1:
                    Logger.i("cta allowed!!");
                    CtaHelper.setUserCtaAllowed(true);
                    SettingsSp.ins().putPrivacy(true);
                    onCtaAllowed();
                    StatsReporterHolder.getInstance().reportCtaStatus(true, 0, SettingsSp.ins().getCtaDialogSource());
                    SettingsSp.ins().putCtaDialogSource("");
                    return;
                case 666:
                    Logger.i("cta reject!!");
                    SettingsSp.ins().putPrivacy(false);
                    broadcastPolicyRejected();
                    finish();
                    StatsReporterHolder.getInstance().reportCtaStatus(false, 0, SettingsSp.ins().getCtaDialogSource());
                    SettingsSp.ins().putCtaDialogSource("");
                    return;
                default:
                    finish();
                    return;
            }
        } else if (i == 201) {
            Logger.i("onActivityResult canDrawOverlays:" + CallerTagHelper.canDrawOverlays(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestPolicyUpdateForSettings();
        savedBundle = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Inset padding is applied only when the device is not in full-screen gesture mode.
        if (shouldSetupWindowInsets() && !MiuixUIUtils.isFullScreenGestureMode(this)) {
            setupWindowInsetsListener();
        }
        registerNetworkReceiver();
        registerPolicyReceiver();
        SmartPPkgStatusManager.getInstance().addForegroundPackageChangeListener(this);
        String simpleName = getClass().getSimpleName();
        StatsReporterHolder.getInstance().reportActivity(simpleName);
        applyLayoutUiMode();
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registrations and dismisses every open dialog so none outlives the
        // screen, and resets ClickThrottle.
        SmartPPkgStatusManager.getInstance().removeForegroundPackageChangeListener(this);
        unregisterPolicyReceiver();
        if (this.ctaDialog != null && this.ctaDialog.isShowing()) {
            this.ctaDialog.dismiss();
        }
        this.ctaDialog = null;
        if (this.policyUpdateDialog != null && this.policyUpdateDialog.isShowing()) {
            this.policyUpdateDialog.dismiss();
        }
        this.policyUpdateDialog = null;
        if (this.overlayPermissionDialog != null && this.overlayPermissionDialog.isShowing()) {
            this.overlayPermissionDialog.dismiss();
        }
        this.overlayPermissionDialog = null;
        ClickThrottle.reset();
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onForegroundPackageChange(String str) {
        finishWhenCtaBroken(str);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tears down any TTS audition whenever the screen is paused.
        TtsAudition.destroy();
    }

    /**
     * Chooses the message from the isMiuiV11 flag and the stored in-call control setting. With the
     * flag set, it shows the general message when the setting is off and the in-call message when
     * it is on. Without the flag, it shows nothing when the setting is off and the call-control
     * hint when it is on. Returns whether a dialog was shown.
     */
    public boolean showInCallCtrlDialog() {
        boolean inCallCtrlButton = SettingsSp.ins().getInCallCtrlButton(false);
        if (MiuiVersion.isMiuiV11) {
            if (!inCallCtrlButton) {
                return showOverlayPermissionDialog(ResourceIds.overlayPermissionMessage);
            }
            return showOverlayPermissionDialog(ResourceIds.inCallCtrlOverlayMessage);
        } else if (!inCallCtrlButton) {
            return false;
        } else {
            return showOverlayPermissionDialog(ResourceIds.callCtrlHintMessage);
        }
    }

    public boolean showCallCtrlHint() {
        return showOverlayPermissionDialog(ResourceIds.callCtrlHintMessage);
    }

    public boolean showCallCtrlWarning() {
        return showOverlayPermissionDialog(ResourceIds.callCtrlWarningMessage);
    }

    protected boolean showPolicyUpdateDialog(PolicyUpdateInfo policyUpdateInfo) {
        // A showing update dialog is closed first, even if the new info then turns out null or
        // empty.
        if (this.policyUpdateDialog != null && this.policyUpdateDialog.isShowing()) {
            this.policyUpdateDialog.dismiss();
        }
        if (policyUpdateInfo == null) {
            return false;
        }
        Logger.i_secret("policyUpdateInfo:" + policyUpdateInfo);
        Context appContext = AppBootstrap.getAppContext();
        String infoText = policyUpdateInfo.getUpdateInfoText(appContext);
        if (TextUtils.isEmpty(infoText)) {
            Logger.w("showPolicyUpdateDialog, updateInfoText is null");
            return false;
        }
        Logger.i_secret("showPolicyUpdateDialog info:" + infoText);
        View buildDialogView = LayoutInflater.from(this).inflate(LayoutRes.policyDialogLayout, null);
        TextView tvContent = buildDialogView.findViewById(LayoutResourceIds.policyTextViewId);
        tvContent.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        // Newlines become <br/> so line breaks survive HTML rendering.
        tvContent.setText(Html.fromHtml(getString(ResourceIds.policyUpdateMessage, infoText.replace("\n", "<br/>"), CtaHelper.getPrivacyPolicyUrl()), 0));
        tvContent.setTextSize(16.0f);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        this.policyUpdateDialog = new AlertDialog.Builder(this).setTitle(ResourceIds.policyUpdateTitle).setView(buildDialogView).setCancelable(false).setPositiveButton(ResourceIds.agree, (dialogInterface, i) -> this.onPolicyUpdateAgreed(dialogInterface, i)).setNegativeButton(ResourceIds.disagree, (dialogInterface, i) -> this.onPolicyUpdateDeclined(dialogInterface, i)).create();
        this.policyUpdateDialog.show();
        return true;
    }

    /**
     * Shows the progress dialog only if 500 ms pass without dismissProgressDialog, and each call
     * restarts the delay. For example, calls at 0 and 300 ms show it at 800 ms.
     */
    public void scheduleProgressDialog() {
        if (this.progressDialogRunnable == null) {
            this.progressDialogRunnable = () -> this.showProgressDialog();
        }
        MainHandler.get().removeCallbacks(this.progressDialogRunnable);
        MainHandler.get().postDelayed(this.progressDialogRunnable, 500L);
    }

    /**
     * Sets up the market update agent for the production server, with checks on Wi-Fi only, then
     * starts a check tied to this screen.
     */
    protected void checkMarketUpdate() {
        Logger.d("call_log_showUpdate");
        XiaomiUpdateAgent.setContext(getApplicationContext());
        XiaomiUpdateAgent.setCheckUpdateOnlyWifi(true);
        XiaomiUpdateAgent.setServer(XiaomiUpdateAgent.Server.PRODUCT);
        XiaomiUpdateAgent.update(this, false);
    }

    private BroadcastReceiver createPolicyUpdateReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // POLICY_UPDATE fetches update info unless an update dialog is already showing.
                // ALLOWED dismisses this screen's update dialog, and REJECTED finishes this
                // screen.
                if ("POLICY_UPDATE".equals(intent.getAction())) {
                    Logger.i("policyUpdateReceiver: has update");
                    if (policyUpdateDialog == null || !policyUpdateDialog.isShowing()) {
                        CtaHelper.requestPolicyUpdateInfo(info -> handlePolicyUpdate(info));
                    }
                } else if ("POLICY_UPDATE_ALLOWED".equals(intent.getAction())) {
                    Logger.i("policyUpdateReceiver: has allowed");
                    if (policyUpdateDialog != null) {
                        policyUpdateDialog.dismiss();
                    }
                } else if ("POLICY_UPDATE_REJECTED".equals(intent.getAction())) {
                    Logger.i("policyUpdateReceiver: has rejected");
                    BaseActivity.this.finish();
                }
            }

            private void handlePolicyUpdate(PolicyUpdateInfo info) {
                // Null info from the request is ignored.
                if (info != null) {
                    showPolicyUpdateDialog(info);
                }
            }
        };
    }

    /**
     * On any registered network broadcast while a network is available, it schedules the TTS
     * prebuild and reruns refreshFragment; it does nothing while offline.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                return;
            }
            PreBuildTtsUtil.schedulePrebuild();
            refreshFragment();
        }
    }
}
