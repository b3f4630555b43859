/*
 * Shows a full-width overlay above the in-call screen offering call screening: a slide-down panel
 * while ringing, a button while off-hook, or a collapsed notice while ringing when screening is
 * unusable. listenInCallActivity starts phone-state monitoring, and phone-state, foreground-app
 * and configuration changes all go through scheduleUiUpdate. That method debounces on a
 * main-looper Handler into refreshVisibility and doUpdateUi, which adds the window once and shows
 * the panel for the current phoneState. Network changes rerun resetView directly. A drop-down or a
 * usable button tap hides the panels, calls the DismissListener and destroys the view, after which
 * no further updates run.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.AppBootstrap;
import app.DimenResourceIds;
import app.ImageResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;

import call.CallUtil;
import callrecord.CallRecordHelper;

import app.cta.AppTaskUtil;
import app.cta.MiuiVersion;
import app.cta.NetworkUtil;
import app.cta.PhoneStateMonitor;
import app.cta.ToastUtil;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.utils.NetBroadCastReceiver;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class AiCallFloatView2 extends FrameLayout {
    /**
     * Chooses the dark resource set in resetView and showInCallLayout; the light set is used only
     * when this is false and AppBootstrap.isResourceEnabled() is also false.
     */
    private final boolean nightMode;
    private Context context;
    private ParallaxScrollView slideView;
    private LinearLayout parentLayout;
    private View callScreenBtn;
    private View contentView;
    private LinearLayout collapsedLayout;

    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView middleIcon;
    private TextView dropDownText;
    private TextView titleText;
    private ImageView actionIcon;

    /**
     * Set to true only by a successful onCallScreenBtnClick; here it is only read in a log line.
     */
    private Boolean checked = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Longer side of the real display in pixels, computed in initLayoutParams and used by
     * showCallScreenBtn to place the button.
     */
    private int screenSize;
    private PhoneStateMonitor phoneReceiver;
    /**
     * A TelephonyManager CALL_STATE value, given by the constructor and replaced by
     * onPhoneStateChanged; RINGING selects the slide or collapsed panel and OFFHOOK the button.
     */
    private int phoneState;
    private NetBroadCastReceiver netReceiver;
    private DismissListener listener;
    /**
     * Created in createView and holding the last shown toast so showToast can cancel it; destroy
     * clears it and sets it to null.
     */
    private ArrayList toastList;
    /**
     * Set only after the view has been added to the WindowManager and cleared by removeFloatView;
     * it guards every updateViewLayout call and stops addFloatView from adding twice.
     */
    private boolean windowAdded;
    private Handler uiHandler;
    /**
     * One lazily created Runnable, so removeCallbacks can drop the pending refresh before a new
     * one is posted.
     */
    private Runnable updateRunnable;
    /**
     * Once set by destroy it is never cleared, so doUpdateUi and onConfigurationChanged stop
     * working and the instance cannot be reused.
     */
    private boolean destroyed = false;
    /**
     * Registered in the constructor and removed, then nulled, in removeFloatView.
     */
    SmartPPkgStatusManager.ForegroundPackageChangeListener foregroundListener = pkg -> onForegroundChanged(pkg);
    /**
     * Only registers the foreground listener and fetches the WindowManager; nothing is inflated or
     * added to a window until a UI update runs. Force dark is turned off on API 29 and above so
     * the system does not recolor the overlay, which picks its own light or dark images.
     */
    public AiCallFloatView2(Context context, int phoneState) {
        super(context);

        Logger.i("AiReaderFloatView() created");

        Logger.printCaller("^_^");

        if (android.os.Build.VERSION.SDK_INT >= 29) {
            this.setForceDarkAllowed(false);
        }

        uiHandler = new Handler(Looper.getMainLooper());

        nightMode = MiuiVersion.isMiuiV11;

        this.context = context;
        this.phoneState = phoneState;

        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        SmartPPkgStatusManager.getInstance().addForegroundPackageChangeListener(foregroundListener);
    }

    /**
     * Body of the debounced update. A three-party call or a foreground app other than the in-call
     * UI hides the panels; when CallStateTracker reports a float window already showing, nothing
     * changes; otherwise doUpdateUi adds and fills the window.
     */
    private void refreshVisibility() {
        if (CallUtil.isThreePartyCall()) {
            Logger.i("uiShouldChange |three party! do not show float view");
            hideViews();
            return;
        }

        if (!isInCallPackage()) {
            Logger.d("is not in InCallActivity");
            hideViews();
            return;
        } else {
            Logger.d("is in InCallActivity");
        }

        if (CallStateTracker.INSTANCE.isShowFloatWindow()) {
            Logger.d("isWindowShowing");
            return;
        }

        doUpdateUi();
    }

    /**
     * Does nothing when a monitor already exists, so repeated listenInCallActivity calls do not
     * double-register; each state change is forwarded to onPhoneStateChanged.
     */
    private void registerPhoneReceiver() {
        if (phoneReceiver != null) {
            Logger.w("phoneReceiver is already init");
            return;
        }

        phoneReceiver = new PhoneStateMonitor();
        phoneReceiver.startListening(context);

        phoneReceiver.setCallback((state, phoneNumber) -> onPhoneStateChanged(state, phoneNumber));
    }

    /**
     * removeViewImmediate takes the window down synchronously. If it throws, the error is logged
     * and windowAdded keeps its value, but the finally block still drops the dismiss listener, the
     * foreground listener and the click and drop-down handlers, so the view stops reacting either
     * way.
     */
    private void removeFloatView() {
        Logger.i("removeFloatView()");

        try {
            if (windowManager != null) {
                windowManager.removeViewImmediate(this);
            } else {
                Logger.w("windowManager is null");
            }
            windowAdded = false;
        } catch (Exception e) {
            Logger.w("remove view Fail:" + e.getMessage());
        } finally {
            listener = null;

            SmartPPkgStatusManager.getInstance().removeForegroundPackageChangeListener(foregroundListener);
            foregroundListener = null;

            if (contentView != null) {
                contentView.setOnTouchListener(null);
                contentView.setOnClickListener(null);
            }

            if (slideView != null) {
                slideView.setOnDropDownListener(null);
            }
            if (callScreenBtn != null) {
                callScreenBtn.setOnClickListener(null);
            }
        }
    }

    /**
     * Called from createView and again by every showCallScreenBtn; it looks up the child views,
     * lets resetView set visibility and theme, and registers the network receiver only while none
     * is held.
     */
    private void initViews() {
        hideHeader();

        dropDownText = contentView.findViewById(LayoutResourceIds.slide_text);
        leftIcon = contentView.findViewById(LayoutResourceIds.left_icon);
        rightIcon = contentView.findViewById(LayoutResourceIds.right_icon);
        middleIcon = contentView.findViewById(LayoutResourceIds.middle_icon);
        callScreenBtn = contentView.findViewById(LayoutResourceIds.call_screen_btn);
        titleText = contentView.findViewById(LayoutResourceIds.aireader_text);
        actionIcon = contentView.findViewById(LayoutResourceIds.aireader_icon);

        resetView();

        if (netReceiver == null) {
            netReceiver = NetBroadCastReceiver.register(getContext());
            if (netReceiver != null) {
                netReceiver.addListener(netChangeListener);
            } else {
                Logger.w("netBroadCastReceiver is null");
            }
        }
    }

    /**
     * Off-hook layout. It checks the same three conditions as showSlideView, reruns initViews (and
     * so resetView), then forces the button visible and rebinds its click to onCallScreenBtnClick,
     * replacing onBtnClick set in createView.
     */
    private void showCallScreenBtn() {
        Logger.i("showCallScreenBtn()");

        if (CallUtil.isThreePartyCall()) {
            Logger.i("showCallScreenBtn |three party! do not show float view");
            hideViews();
            return;
        }

        if (!isInCallPackage()) {
            Logger.w("not isInCallPackage");
            hideViews();
            return;
        }

        if (slideView == null || parentLayout == null || callScreenBtn == null) {
            Logger.i("lockedSlideView == null || parentLayout == null || callScreenBtn == null");
            hideViews();
            return;
        }

        initViews();

        // Division runs first in integers: a 2400 px screen gives 2400 / 10 * 2 = 480 px from the
        // top.
        layoutParams.y = screenSize / 10 * 2;

        setParentLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        slideView.setVisibility(View.GONE);
        collapsedLayout.setVisibility(View.GONE);
        callScreenBtn.setVisibility(View.VISIBLE);
        callScreenBtn.setOnClickListener(v -> onCallScreenBtnClick(v));

        // The window is only updated once it exists, because updateViewLayout fails for a view
        // that was never added.
        if (windowAdded) {
            windowManager.updateViewLayout(AiCallFloatView2.this, layoutParams);
        }
    }

    /**
     * Ringing layout. hideViews first clears all panels and posts a wrap-content height, then the
     * parent is sized to the slide view's maximum slide distance and the panel is picked from
     * network state.
     */
    private void showSlideView() {
        Logger.i("showSlideView()");
        if (CallUtil.isThreePartyCall()) {
            Logger.i("showSlideView |three party! do not show float view");
            hideViews();
            return;
        }

        if (!isInCallPackage()) {
            Logger.w("not inCallPackage");
            hideViews();
            return;
        }

        if (slideView == null || parentLayout == null || callScreenBtn == null) {
            Logger.i("lockedSlideView == null || parentLayout == null || callScreenBtn == null");
            hideViews();
            return;
        }

        hideViews();

        layoutParams.y = 0;
        ViewGroup.LayoutParams parentLayoutParams = parentLayout.getLayoutParams();
        if (parentLayoutParams != null) {
            parentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Set directly, so the height applies in the same layout pass, and posted again so it
            // runs after the wrap-content height posted by hideViews().
            parentLayoutParams.height = (int) slideView.getMaxSlidePx();
            Logger.d("maxSlidePx : " + parentLayoutParams.height);
            parentLayout.setLayoutParams(parentLayoutParams);
            setParentLayoutParams(parentLayoutParams.height);
        }
        callScreenBtn.setVisibility(View.GONE);

        // By operator precedence this reads (network available and online supported) or (offline
        // supported and ringing). If it fails while ringing the collapsed notice shows; if it
        // fails in any other state all panels stay hidden.
        if (NetworkUtil.isNetworkAvailable(AppBootstrap.getAppContext())
                && NetworkUtil.isOnlineSupported() || (NetworkUtil.isOfflineSupported(AppBootstrap.getAppContext()) && (phoneState == TelephonyManager.CALL_STATE_RINGING))) {
            slideView.setVisibility(View.VISIBLE);
            collapsedLayout.setVisibility(View.GONE);
        } else if (phoneState == TelephonyManager.CALL_STATE_RINGING) {
            slideView.setVisibility(View.GONE);
            collapsedLayout.setVisibility(View.VISIBLE);
        }


        if (windowAdded) {
            windowManager.updateViewLayout(AiCallFloatView2.this, layoutParams);
        }
    }

    /**
     * Cancels and removes every earlier toast before showing a new one, so repeated taps replace
     * the message instead of queuing toasts. The toast is created with null text and given its
     * string afterwards.
     */
    private void showToast() {
        if (context != null) {
            for (Iterator iterator = toastList.iterator(); iterator.hasNext(); ) {
                Toast toast = (Toast) iterator.next();
                if (toast != null) {
                    toast.cancel();
                }
                iterator.remove();
            }
            Toast toast = Toast.makeText(AppBootstrap.getAppContext(), null, Toast.LENGTH_SHORT);
            ToastUtil.allowOnLockScreen(toast);

            toast.setText(AppBootstrap.getAppContext().getString(ResourceIds.call_screen_unavailable_toast));
            toast.show();

            toastList.add(toast);

        }
    }

    /**
     * MIUI V11 uses its own background at 0.96 alpha; otherwise AppBootstrap.isResourceEnabled()
     * picks the dark background at 0.96 alpha or the light one fully opaque.
     */
    private void updateBackground() {
        if (MiuiVersion.isMiuiV11) {
            collapsedLayout.setBackgroundResource(ImageResourceIds.collapsed_bg_v11);
            collapsedLayout.setAlpha(0.96f);
        } else {
            if (AppBootstrap.isResourceEnabled()) {
                collapsedLayout.setBackgroundResource(ImageResourceIds.collapsed_bg_dark);
                collapsedLayout.setAlpha(0.96f);
            } else {
                collapsedLayout.setBackgroundResource(ImageResourceIds.collapsed_bg_light);
                collapsedLayout.setAlpha(1f);
            }
        }
    }

    /**
     * Returns early when the screening setting is off (CallRecordHelper.isEnabled() is passed to
     * the setting lookup) or when destroy has already nulled the handler.
     */
    private void scheduleUiUpdate() {
        Logger.i("uiShouldChange");

        if (!SettingsSp.ins().getAIcallScreenInteriorStatus(CallRecordHelper.isEnabled())) {
            Logger.d("开关关闭");
            return;
        }

        if (uiHandler == null) {
            Logger.w("uiHandler is null");
            return;
        }

        if (updateRunnable == null) {
            updateRunnable = () -> refreshVisibility();
        }

        // Wait a little when the InCallActivity is already in front
        int delayed = 0;
        // With InCallActivity already on top the refresh waits 200 ms; otherwise it is posted with
        // no delay.
        if (isInCallActivity()) {
            delayed = 200;
        }

        // Dropping the pending runnable first means a burst of events within the delay produces a
        // single refresh.
        uiHandler.removeCallbacks(updateRunnable);
        uiHandler.postDelayed(updateRunnable, delayed);
    }

    /**
     * Stops listening and clears the callback before dropping the monitor, so
     * registerPhoneReceiver can create a new one later.
     */
    private void unregisterPhoneReceiver() {
        Logger.d("unRegisterPhoneReceiver");
        if (phoneReceiver != null) {
            phoneReceiver.stopListening(context);
            phoneReceiver.setCallback(null);
            phoneReceiver = null;
        } else {
            Logger.w("phoneReceiver is null");
        }
    }

    /**
     * Recomputes the panels from network support and phoneState. When screening is usable it hands
     * off to showInCallLayout and returns, skipping the background and colors set below; otherwise
     * it shows the collapsed notice while ringing or the inactive button while off-hook, and then
     * applies the light or dark theme.
     */
    private void resetView() {

        hideViews();

        if (!isInCallPackage()) {
            Logger.d("is not in InCallPackage");
            return;
        }

        if ((NetworkUtil.isNetworkAvailable(AppBootstrap.getAppContext())
                && NetworkUtil.isOnlineSupported())
                || NetworkUtil.isOfflineSupported(AppBootstrap.getAppContext())) {

            Logger.i("resetView(), can use call screen");

            showInCallLayout();
            return;
        }

        Logger.i("resetView(), can not use call screen");
        Logger.i("phoneState : " + phoneState);

        if (phoneState == TelephonyManager.CALL_STATE_RINGING) {

            collapsedLayout.setVisibility(View.VISIBLE);
            // Uses double the collapsed layout's last laid-out height, e.g. 60 px gives 120 px;
            // before its first layout getHeight() returns 0.
            setParentLayoutParams(collapsedLayout.getHeight() * 2);
            slideView.setVisibility(View.GONE);
            callScreenBtn.setVisibility(View.GONE);
        } else if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {

            slideView.setVisibility(View.GONE);
            collapsedLayout.setVisibility(View.GONE);
            callScreenBtn.setVisibility(View.VISIBLE);
        }

        updateBackground();
        // Light resources only when neither nightMode nor AppBootstrap.isResourceEnabled() holds;
        // every other combination gets the dark set.
        if (!nightMode && !AppBootstrap.isResourceEnabled()) {
            actionIcon.setImageResource(ImageResourceIds.ic_indicator_black);

            titleText.setTextColor(Color.parseColor("#000000"));
            titleText.setAlpha(0.4f);

            callScreenBtn.setBackground(null);
            ((ImageView) callScreenBtn).setImageResource(ImageResourceIds.call_screen_btn_light);
        } else {
            titleText.setTextColor(Color.parseColor("#66FFFFFF"));
            titleText.setAlpha(1f);

            actionIcon.setImageResource(ImageResourceIds.ic_indicator_white);
            actionIcon.setAlpha(0.4f);

            callScreenBtn.setBackground(null);
            ((ImageView) callScreenBtn).setImageResource(ImageResourceIds.call_screen_btn_dark);
        }
    }

    /**
     * Ringing shows the slide panel with the parent sized to the maximum slide distance, off-hook
     * shows the active button, and any other state leaves the visibility set by hideViews; the
     * icons and text colors then follow the same light or dark rule as resetView.
     */
    private void showInCallLayout() {
        if (phoneState == TelephonyManager.CALL_STATE_RINGING) {
            setParentLayoutParams((int) slideView.getMaxSlidePx());
            slideView.setVisibility(View.VISIBLE);
            callScreenBtn.setVisibility(View.GONE);
            collapsedLayout.setVisibility(View.GONE);
        } else if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
            slideView.setVisibility(View.GONE);
            collapsedLayout.setVisibility(View.GONE);
            callScreenBtn.setVisibility(View.VISIBLE);
        }

        if (!nightMode && !AppBootstrap.isResourceEnabled()) {
            leftIcon.setImageResource(ImageResourceIds.left_icon_light);
            rightIcon.setVisibility(View.GONE);

            middleIcon.setImageResource(ImageResourceIds.middle_icon_light);
            dropDownText.setTextColor(Color.parseColor("#66000000"));

            callScreenBtn.setBackground(null);
            ((ImageView) callScreenBtn).setImageResource(ImageResourceIds.call_screen_btn_active_light);

        } else {
            leftIcon.setImageResource(ImageResourceIds.ic_indicator_white);
            leftIcon.setAlpha(1f);

            // In the dark set the right icon takes up layout space but is drawn fully transparent.
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(ImageResourceIds.ic_indicator_black);
            rightIcon.setAlpha(0f);

            middleIcon.setImageResource(ImageResourceIds.middle_icon_dark);
            dropDownText.setTextColor(Color.parseColor("#66FFFFFF"));

            callScreenBtn.setBackground(null);
            ((ImageView) callScreenBtn).setImageResource(ImageResourceIds.call_screen_btn_active_dark);
        }
    }

    /**
     * Inflates the layout with no root, so the views exist before initViews, whose resetView
     * touches slideView, collapsedLayout and callScreenBtn. It then wires the drop-down and button
     * callbacks, and measures with unspecified specs so sizes are known before the view is added
     * to the window.
     */
    private View createView(Context context) {
        Logger.d("createView");

        // Must exist before any button tap, because showToast iterates over it.
        toastList = new ArrayList();

        contentView = LayoutInflater.from(context).inflate(LayoutRes.ai_call_float_view, null);

        // contentView is already set here, so the call_screen_btn view is hidden until a state
        // shows it.
        hideHeader();

        callScreenBtn = contentView.findViewById(LayoutResourceIds.call_screen_btn);

        slideView = (ParallaxScrollView) contentView.findViewById(LayoutResourceIds.slide_view);
        parentLayout = contentView.findViewById(LayoutResourceIds.parent_layout);
        collapsedLayout = contentView.findViewById(LayoutResourceIds.collapsed_layout);

        slideView.setVisibility(View.GONE);
        collapsedLayout.setVisibility(View.GONE);

        initViews();

        slideView.setOnDropDownListener(() -> lockFloatView());
        callScreenBtn.setOnClickListener(v -> onBtnClick(v));

        contentView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));

        return contentView;
    }

    /**
     * Rebuilds layoutParams on every call but adds the window only once. Only OFFHOOK and RINGING
     * pick a layout; any other state keeps whatever addFloatView and resetView produced.
     */
    private void doUpdateUi() {
        Logger.d("doUpdateUi");

        if (destroyed) {
            Logger.w("be destroyed");
            return;
        }

        initLayoutParams();
        addFloatView();

        if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
            collapsedLayout.setVisibility(View.GONE);
            slideView.setVisibility(View.GONE);
            showCallScreenBtn();
        } else if (phoneState == TelephonyManager.CALL_STATE_RINGING) {
            callScreenBtn.setVisibility(View.GONE);
            showSlideView();
        }
    }

    /**
     * Returns the dimension already converted to pixels for the current display.
     */
    private float getDimen(int resId) {
        return context.getResources().getDimension(resId);
    }

    /**
     * Does nothing before createView has inflated contentView; a failed lookup is caught and
     * logged instead of being thrown.
     */
    private void hideHeader() {

        try {
            if (contentView == null) {
                return;
            }
            View topView = contentView.findViewById(LayoutResourceIds.call_screen_btn);
            topView.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Each view is null-checked, so this can run before createView. The wrap-content height is
     * posted, not applied at once, and the new layout is pushed to the window only when it is
     * attached.
     */
    private void hideViews() {
        Logger.i("hideSlideViewAndCallScreenBtn()");

        if (parentLayout != null) {
            setParentLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (slideView != null) {
            slideView.setVisibility(View.GONE);
        }
        if (callScreenBtn != null) {
            callScreenBtn.setVisibility(View.GONE);
        }
        if (collapsedLayout != null) {
            collapsedLayout.setVisibility(View.GONE);
        }

        hideHeader();

        if (windowAdded) {
            windowManager.updateViewLayout(AiCallFloatView2.this, layoutParams);
        }
    }

    /**
     * Takes the real size of the display this view is attached to; if getDisplay() returns null,
     * point stays (0, 0), screenSize becomes 0 and the button later sits at y = 0.
     */
    private void initLayoutParams() {
        Logger.d("AiCallFloatView init");

        Point point = new Point();
        Display display = this.getDisplay();
        if (display != null) {
            display.getRealSize(point);
        }

        layoutParams = new WindowManager.LayoutParams();
        // From Android O on, apps must use TYPE_APPLICATION_OVERLAY for overlay windows;
        // TYPE_PHONE is kept for older releases.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;

        layoutParams.flags = 6815880;
        // START | TOP gravity makes x and y offsets from the top-left corner, which
        // showCallScreenBtn relies on when it sets y.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        screenSize = Math.max(point.x, point.y);
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
    }

    /**
     * Posts the height change to this view's message queue, so several calls apply in posting
     * order and the last posted height wins. If the view is not attached, View.post keeps the
     * runnable until it is.
     */
    private void setParentLayoutParams(int height) {
        AiCallFloatView2.this.post(() -> setSlideHeight(height));
    }

    /**
     * Keeps the parent full width and applies the height directly; callers reach it through
     * setParentLayoutParams.
     */
    private void setSlideHeight(int slideHeight) {
        ViewGroup.LayoutParams parentLayoutParams = parentLayout.getLayoutParams();
        if (parentLayoutParams != null) {
            parentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            parentLayoutParams.height = slideHeight;
            parentLayout.setLayoutParams(parentLayoutParams);
        }
        Logger.i("lockedSlideView Height : " + slideHeight);
    }

    /**
     * Drop-down callback from the slide view. The listener is called before destroy because
     * removeFloatView sets listener to null.
     */
    private void lockFloatView() {
        Logger.i("aiCallFloatView hash:" + AiCallFloatView2.this.hashCode());
        Logger.d("lock");

        hideViews();

        if (listener != null) {
            listener.onDismiss();
        }

        destroy();
    }

    /**
     * Button handler set in createView. When online or offline screening is usable it hides the
     * panels, notifies the listener and destroys the view; otherwise it only shows the unavailable
     * toast.
     */
    private void onBtnClick(View v) {
        if (NetworkUtil.isNetworkAvailable(AppBootstrap.getAppContext())
                && NetworkUtil.isOnlineSupported() || NetworkUtil.isOfflineSupported(AppBootstrap.getAppContext())) {
            hideViews();

            if (listener != null) {
                listener.onDismiss();
            }

            destroy();
        } else {
            showToast();
        }
    }

    /**
     * Handler set by showCallScreenBtn; it works like onBtnClick but also sets checked before
     * notifying the listener.
     */
    private void onCallScreenBtnClick(View v) {
        Logger.d("callScreenBtn now checked plus" + checked);
        if (NetworkUtil.isNetworkAvailable(AppBootstrap.getAppContext())
                && NetworkUtil.isOnlineSupported() || NetworkUtil.isOfflineSupported(AppBootstrap.getAppContext())) {
            hideViews();

            checked = true;
            if (listener != null) {
                listener.onDismiss();
                Logger.d("callScreenBtndianji : 成功");
            }

            destroy();
        } else {
            showToast();
        }
    }

    /**
     * The package name is ignored; any foreground change just schedules a refresh.
     */
    private void onForegroundChanged(String packageName) {
        scheduleUiUpdate();
    }

    /**
     * Reruns resetView at once rather than through the debounced update.
     */
    private void onNetChanged() {
        Logger.i("OnNetChangeListener()");
        resetView();
    }

    /**
     * Whenever TelephonyUtil.isOffHook reports true the reported state becomes OFFHOOK, so a
     * RINGING callback during an active call gets the button layout instead of the slide panel.
     */
    private void onPhoneStateChanged(int state, String phoneNumber) {
        if (TelephonyUtil.isOffHook(AppBootstrap.getAppContext())) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        }

        Logger.d("phoneReceiver.PhoneState = : " + state);
        this.phoneState = state;

        scheduleUiUpdate();
    }

    /**
     * Public entry point; registering twice is skipped by registerPhoneReceiver, and the update
     * still runs only if the screening setting is on.
     */
    public void listenInCallActivity() {
        Logger.i("listenInCallActivity()");

        registerPhoneReceiver();
        scheduleUiUpdate();
    }

    /**
     * Applies the same resource dimension to both text views. COMPLEX_UNIT_PX is used because
     * getDimen already returns pixels, so the size is not scaled a second time.
     */
    public void updateTextSize() {
        if (dropDownText == null) {
            Logger.w("dropDownTv is null");
            return;
        }

        float textSize = this.dropDownText.getTextSize();
        float allTextSize = getDimen(DimenResourceIds.aogh_ai_call_text_size_level);

        Logger.d("textSize :" + textSize);

        Logger.d("allTextSize : " + allTextSize);

        if (this.dropDownText != null) {
            this.dropDownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(DimenResourceIds.aogh_ai_call_text_size_level));
        }

        if (this.titleText != null) {
            this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(DimenResourceIds.aogh_ai_call_text_size_level));
        }

    }

    /**
     * True only when the foreground package is the in-call UI and its top activity, looked up
     * through AppTaskUtil, is InCallActivity.
     */
    public boolean isInCallActivity() {
        String packageName = SmartPPkgStatusManager.getInstance().getForegroundPackageName();
        String ForegroundActivityName = AppTaskUtil.getTopActivityClass(context, packageName);
        return ("com.android.incallui".equals(packageName) &&
                (("com.android.incallui.InCallActivity").equals(ForegroundActivityName))
        );
    }

    /**
     * Returns true only for the in-call UI package. When the launcher or system UI is in front and
     * the views exist, it also hides all three panels, without posting a height or updating the
     * window layout.
     */
    public boolean isInCallPackage() {
        String packageName = SmartPPkgStatusManager.getInstance().getForegroundPackageName();
        Logger.i_secret("foregroundPackageName : " + packageName);

        if ("com.android.incallui".equals(packageName)) {
            Logger.i("is in incallui");
            return true;
        }

        if (parentLayout != null) {
            if ("com.miui.home".equals(packageName)) {
                Logger.i("is in miui home");
                collapsedLayout.setVisibility(View.GONE);
                slideView.setVisibility(View.GONE);
                callScreenBtn.setVisibility(View.GONE);
            }
            if ("com.android.systemui".equals(packageName)) {
                Logger.i("is in systemui");
                collapsedLayout.setVisibility(View.GONE);
                slideView.setVisibility(View.GONE);
                callScreenBtn.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * The content is inflated and attached as a child before the window is added; windowAdded is
     * set only after both succeed, so after a failure it stays false and the exception is logged.
     */
    public void addFloatView() {
        Logger.i("addFloatView() : " + windowAdded);
        try {
            if (!windowAdded) {
                addView(createView(context));
                windowManager.addView(AiCallFloatView2.this, layoutParams);
                windowAdded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printException(e);
        }
    }

    /**
     * Sets destroyed first, so anything still running stops at its destroyed check. It then drops
     * queued callbacks and the handler (which also disables scheduleUiUpdate), toasts, the network
     * receiver, the window and finally the phone monitor.
     */
    public void destroy() {
        destroyed = true;

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        Logger.i("destroy()");

        if (toastList != null) {
            toastList.clear();
            toastList = null;
        }

        if (netReceiver != null) {
            netReceiver.removeListener(netChangeListener);
            NetBroadCastReceiver.unregister(getContext(), netReceiver);
            netReceiver = null;
        }
        removeFloatView();
        unregisterPhoneReceiver();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.i("onAttachedToWindow()");
    }

    /**
     * After destroy this does nothing. Turning to portrait with content present rebuilds the
     * layout params and re-inflates the content, so portrait resources apply, then schedules a
     * refresh.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (destroyed) {
            Logger.w("be destroyed");
            return;
        }
        Logger.w("onConfigurationChanged : " + newConfig.orientation);
        if (getChildCount() > 0 && Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            removeAllViews();
            initLayoutParams();
            addView(createView(context));
        }

        scheduleUiUpdate();
    }

    /**
     * Assumes createView has run, which addFloatView does before the window is added; the dismiss
     * listener and view callbacks are dropped on detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        Logger.i("onDetachedFromWindow()");

        listener = null;
        contentView.setOnTouchListener(null);
        contentView.setOnClickListener(null);
        slideView.setOnDropDownListener(null);

        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Logger.i("onFocusChanged() gainFocus:%s direction:%s previouslyFocusedRect:%s", gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Created once per instance so removeListener in destroy gets the same object that addListener
     * got in initViews.
     */
    private final NetBroadCastReceiver.ReceiverCallback netChangeListener = this::onNetChanged;

    /**
     * Despite its name this takes a DismissListener; the listener is called after a drop-down or a
     * usable button tap and is cleared by removeFloatView and onDetachedFromWindow.
     */
    public void setOnClickListener(DismissListener listener) {
        this.listener = listener;
    }

    public static interface DismissListener {
        void onDismiss();
    }


}
