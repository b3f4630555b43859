/*
 * Shows a floating overlay window only while the com.android.incallui package is in the
 * foreground, and removes it otherwise. Foreground-package changes, phone-state callbacks,
 * call-removed callbacks and configuration changes all go through postUiUpdate. postUiUpdate
 * merges them into one main-thread run of updateUiForCallState, which either rebuilds the window
 * params and adds the view, or hides and removes it. isViewAdded keeps the view from being added
 * twice. Callers construct the view and then call listenInCallActivity2 to register the phone and
 * call listeners; destroy unregisters everything, drops the handler and sets destroyed so later
 * updates return early.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.AppBootstrap;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.cta.CollectionUtils;
import app.cta.PhoneStateMonitor;
import app.cta.ScreenUtil;

import aicall.state.StatsReporterHolder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.utils.ScreenUtils;

import device.AiCallException;

import java.util.ArrayList;

/**
 * 通话监听悬浮窗
 */

public class AiCallFloatView extends FrameLayout {
    /**
     * Set once in the constructor and used for every add, update and removal of this view as an
     * overlay window.
     */
    private WindowManager windowManager;
    private final Context context;
    private View contentView;
    private Handler uiHandler;
    private PhoneStateMonitor phoneReceiver;
    private InCallAiServiceImpl.CallListener callListener;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Replaced by each phone-state callback: 0 triggers destroy in onPhoneStateChanged, while 1 or
     * 2 make netLayout visible in resetView2.
     */
    private int phoneState;

    /**
     * True only between a successful windowManager.addView in addFloatView2 and the next removal;
     * addFloatView2 adds nothing while it is true.
     */
    private boolean isViewAdded;
    public boolean isClicked;

    private ArrayList items;
    private LinearLayout slideLayout;
    private TextView titleText;
    private ImageView iconView;
    private LinearLayout netLayout;
    /**
     * Set by destroy and never cleared; doUpdateUi and onConfigurationChanged return early once it
     * is true.
     */
    private boolean destroyed = false;
    /**
     * One instance is created lazily and reused, so that removeCallbacks in postUiUpdate can
     * cancel an update that is still pending.
     */
    private Runnable updateRunnable;

    public AiCallFloatView(Context context, int phoneState) {
        super(context);
        Logger.i("AiReaderFloatView() created");
        Logger.printCaller("^_^");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }

        uiHandler = new Handler(Looper.getMainLooper());

        this.context = context;
        this.phoneState = phoneState;

        if (null == windowManager) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        // This listener stays registered until removeFloatView2, which only destroy calls.
        SmartPPkgStatusManager.getInstance().addForegroundPackageChangeListener(foregroundListener);
    }

    /**
     * A field initializer runs before the constructor body, so this is already non-null when the
     * constructor registers it.
     */
    SmartPPkgStatusManager.ForegroundPackageChangeListener foregroundListener = (packageName) -> onForegroundPackageChanged(packageName);

    /**
     * Each call inflates a fresh layout and rebinds the view fields. initViews runs resetView2,
     * which hides slideLayout and removes the window, so slideLayout is made visible again
     * afterwards. Measuring with UNSPECIFIED specs gives the content its natural size before it is
     * added.
     */
    private View createView(Context context) {
        Logger.d("createView");
        items = new ArrayList();
        contentView = LayoutInflater.from(context).inflate(LayoutRes.aiCallFloatLayout, null);

        slideLayout = contentView.findViewById(LayoutResourceIds.slideLayout);
        netLayout = contentView.findViewById(LayoutResourceIds.netLayout);

        initViews();
        slideLayout.setVisibility(View.VISIBLE);
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return contentView;
    }

    /**
     * Window y offset: 110dp converted to pixels on a flip device's small screen, otherwise 0.
     */
    private int getModelSpecificOffset() {
        if (ScreenUtils.isFlipTinyScreen(AppBootstrap.getAppContext())) {
            return ScreenUtil.dpToPx(AppBootstrap.getAppContext(), 110.0f);
        }
        return 0;
    }

    /**
     * New params are built on every run, but addFloatView2 does nothing while the view is already
     * added, so they only take effect on the next add.
     */
    private void doUpdateUi() {
        Logger.d("doUpdateUi");
        if (destroyed) {
            Logger.w("be destroyed");
            return;
        }
        initLayoutParams();
        addFloatView2();
    }

    /**
     * Restores slideLayout's size, hides it, pushes the change if the window is attached, then
     * removes the window.
     */
    private void hideFloatView() {
        Logger.i("hideSlideViewAndCallScreenBtn()");
        if (null != slideLayout) {
            ViewGroup.LayoutParams params = slideLayout.getLayoutParams();
            if (null != params) {
                // This undoes the doubled height set by adjustNetLayoutHeight.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                slideLayout.setLayoutParams(params);
            }
            slideLayout.setVisibility(View.GONE);
        }
        if (this.isViewAdded) {
            this.windowManager.updateViewLayout(this, this.layoutParams);
        }
        this.isViewAdded = false;
        // removeViewImmediate throws if the view is not attached to the window manager; that
        // exception is logged and swallowed here.
        try {
            if (null != windowManager) {
                this.windowManager.removeViewImmediate(this);
            } else {
                Logger.w("windowManager is null");
            }
            this.isViewAdded = false;
        } catch (Exception e) {
            Logger.w("remove view Fail:" + e.getMessage());
        }
    }

    /**
     * Builds a full-width, content-height window placed at x 0 and the model-specific y offset.
     */
    private void initLayoutParams() {
        Logger.d("AiCallFloatView init");
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        this.layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 26) {
            // TYPE_APPLICATION_OVERLAY is required from API 26. Older releases use
            // TYPE_SYSTEM_ALERT.
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.flags = 4718776;
        this.layoutParams.gravity = 51;
        this.layoutParams.x = 0;
        this.layoutParams.y = getModelSpecificOffset();
        this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void onForegroundPackageChanged(String packageName) {
        postUiUpdate();
    }

    private void onPhoneStateChanged(int newPhoneState, String phoneNumber) {
        Logger.d("phoneReceiver.PhoneState = : " + newPhoneState);
        this.phoneState = newPhoneState;
        // destroy nulls uiHandler, so the postUiUpdate that follows does nothing for state 0.
        if (newPhoneState == 0) {
            destroy();
        }
        postUiUpdate();
    }

    /**
     * Runs on the main thread through postUiUpdate; whether the in-call package is in the
     * foreground picks between removing and showing.
     */
    private void updateUiForCallState() {
        if (!isInCallActivity()) {
            Logger.d("is not in InCallActivity");
            hideFloatView();
        } else {
            Logger.d("in Incall doUpdateUi");
            doUpdateUi();
        }
    }

    /**
     * Gives slideLayout twice netLayout's measured height; for example, a netLayout 60px tall
     * makes slideLayout 120px. It is posted from resetView2 so netLayout has been laid out and
     * getHeight is not 0.
     */
    private void adjustNetLayoutHeight() {
        ViewGroup.LayoutParams params = slideLayout.getLayoutParams();
        if (null != params) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = netLayout.getHeight() * 2;
            slideLayout.setLayoutParams(params);
        } else {
            Logger.w("params is null");
        }
        Logger.i("netUnConnectedLayout Height : " + netLayout.getHeight());
    }

    /**
     * Repeat calls log and return while phoneReceiver is set; the call listener is also created
     * and registered at most once until unRegisterPhoneReceiver clears it.
     */
    private void registerPhoneReceiver() {
        if (null != phoneReceiver) {
            Logger.w("phoneReceiver is already init");
            return;
        }
        phoneReceiver = new PhoneStateMonitor();
        phoneReceiver.startListening(context);
        phoneReceiver.setCallback((newPhoneState, phoneNumber) -> onPhoneStateChanged(newPhoneState, phoneNumber));

        if (null == callListener) {
            callListener = new InCallAiServiceImpl.CallListener() {
                @Override
                public void onCallAdded2(InCallAiServiceImpl service, Call call, ArrayList allCalls, ArrayList newCalls) {

                }

                @Override
                public void onCallRemoved2(InCallAiServiceImpl service, Call call, ArrayList allCalls, ArrayList newCalls) {
                    // 列表为空时销毁悬浮窗
                    if (CollectionUtils.isEmpty(newCalls)) {
                        destroy();
                    }
                    postUiUpdate();
                }
            };
            try {
                // If getInstance throws AiCallException, the exception is logged and callListener
                // stays assigned without being registered.
                InCallAiServiceImpl.getInstance().addListener(callListener);
            } catch (AiCallException e) {
                Logger.printException(e);
            }
        }
    }

    /**
     * 悬浮窗窗口 添加
     */
    public void addFloatView2() {
        Logger.i("addFloatView() : " + this.isViewAdded);
        try {
            if (!this.isViewAdded) {
                removeAllViews();
                addView(createView(this.context));
                this.windowManager.addView(this, this.layoutParams);
                this.isViewAdded = true;
                StatsReporterHolder.getInstance().onFloatViewAdded();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printException(e);
        }
    }

    /**
     * 悬浮窗窗口 移除
     */
    private void removeFloatView2() {
        Logger.i("removeFloatView()");
        try {
            if (null != windowManager) {
                this.windowManager.removeViewImmediate(this);
            } else {
                Logger.w("windowManager is null");
            }
            this.isViewAdded = false;
        } catch (Exception e) {
            Logger.w("remove view Fail:" + e.getMessage());
        } finally {
            SmartPPkgStatusManager.getInstance().removeForegroundPackageChangeListener(foregroundListener);
            foregroundListener = null;
        }
    }

    /**
     * 不拦截也不消费触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    private void initViews() {
        titleText = contentView.findViewById(LayoutResourceIds.titleText);
        iconView = contentView.findViewById(LayoutResourceIds.iconView);
        resetView2();
    }

    private void updateBackgroundAlpha() {
        if (AppBootstrap.isResourceEnabled()) {
            netLayout.setAlpha(0.96f);
        } else {
            netLayout.setAlpha(1.0f);
        }
    }

    /**
     * Removing before posting merges bursts: three callbacks arriving before the main thread runs
     * lead to only one updateUiForCallState. Once destroy has nulled uiHandler, this only logs.
     */
    private void postUiUpdate() {
        if (uiHandler == null) {
            Logger.w("uiHandler is null");
            return;
        }
        if (updateRunnable == null) {
            updateRunnable = () -> updateUiForCallState();
        }
        uiHandler.removeCallbacks(updateRunnable);
        uiHandler.post(updateRunnable);
    }

    /**
     * Stops and detaches the phone monitor, and removes the call listener from the in-call
     * service; a missing listener is skipped.
     */
    private void unRegisterPhoneReceiver() {
        Logger.d("unRegisterPhoneReceiver");
        if (null != phoneReceiver) {
            phoneReceiver.stopListening(context);
            phoneReceiver.setCallback(null);
            phoneReceiver = null;
        } else {
            Logger.w("phoneReceiver is null");
        }
        if (null != callListener) {
            try {
                InCallAiServiceImpl.getInstance().removeListener(callListener);
            } catch (AiCallException e) {
                Logger.printException(e);
            }
            callListener = null;
        }
    }

    /**
     * 重置悬浮窗的 UI
     */
    private void resetView2() {
        hideFloatView();
        if (!isInCallActivity()) {
            Logger.d("is not in InCallPackage");        // 是否在Incall包名下
            return;
        }

        Logger.i("resetView(), can not use call screen");
        Logger.i("phoneState : " + this.phoneState);
        if (this.phoneState == 1 || this.phoneState == 2) {
            netLayout.setVisibility(View.VISIBLE);
            // Deferred with post so adjustNetLayoutHeight reads netLayout's height after layout.
            post(() -> adjustNetLayoutHeight());
        }
        updateBackgroundAlpha();
        if (AppBootstrap.isResourceEnabled()) {
            titleText.setAlpha(1.0f);
            iconView.setAlpha(0.4f);
        } else {
            titleText.setAlpha(0.7f);
            iconView.setAlpha(0.5f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.i("onAttachedToWindow()");
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.i("onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Logger.i("onFocusChanged() gainFocus:%s direction:%s previouslyFocusedRect:%s", Boolean.valueOf(gainFocus), Integer.valueOf(direction), previouslyFocusedRect);
    }

    /**
     * 销毁悬浮窗
     */
    public void destroy() {
        this.destroyed = true;
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        Logger.i("destroy()");
        if (null != this.items) {
            this.items.clear();
            this.items = null;
        }
        removeFloatView2();
        unRegisterPhoneReceiver();
    }

    /**
     * Returns true only for com.android.incallui. As a side effect, it hides netLayout for two
     * other foreground packages once the views exist.
     */
    public boolean isInCallActivity() {
        String foregroundPackageName = SmartPPkgStatusManager.getInstance().getForegroundPackageName();
        Logger.i_secret("foregroundPackageName : " + foregroundPackageName);
        if ("com.android.incallui".equals(foregroundPackageName)) {
            Logger.i("is in incallui");
            return true;
        }
        if (null != slideLayout) {
            if ("com.miui.home".equals(foregroundPackageName)) {
                Logger.i("is in miui home");
                netLayout.setVisibility(View.GONE);
            }
            if ("com.android.systemui".equals(foregroundPackageName)) {
                Logger.i("is in systemui");
                netLayout.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.destroyed) {
            Logger.w("be destroyed");
            return;
        }
        Logger.w("onConfigurationChanged : " + newConfig.orientation);
        // Only in portrait and only when content exists, this rebuilds the params and the content;
        // the posted update then checks the foreground package again.
        if (getChildCount() > 0 && Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            removeAllViews();
            initLayoutParams();
            addView(createView(this.context));
        }
        postUiUpdate();
    }

    /**
     * Entry point after construction: registers the listeners, then posts an update so the current
     * foreground package is checked right away.
     */
    public void listenInCallActivity2() {
        Logger.i("listenInCallActivity()");
        registerPhoneReceiver();
        postUiUpdate();
    }
}
