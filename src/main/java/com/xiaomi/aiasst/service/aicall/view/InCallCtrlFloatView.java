/*
 * Shows a full-width overlay window through WindowManager, with a container that is visible only
 * while the in-call UI package is in the foreground and the call is ringing or off-hook.
 * Foreground-package changes and phone-state broadcasts both lead to uiShouldChange, which posts
 * one reusable runnable on a main-looper handler. That runnable either hides the layout or
 * rebuilds the window params through init and then adds or refreshes the window through
 * addFloatView. listenInCallActivity starts the phone receiver. destroy sets a flag that blocks
 * further updates, drops pending handler work, removes the window and the foreground listener, and
 * unregisters the receiver.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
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

import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.eagleeye.receiver.PhoneReceiver;
import com.xiaomi.aiassistant.common.util.ScreenUtil;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.utils.NetBroadCastReceiver;

import java.util.ArrayList;

/**
 * The view becomes its own overlay window: createView inflates the content as a child of this
 * FrameLayout, and this FrameLayout is what gets added to WindowManager.
 */
@SuppressLint("ViewConstructor")
public class InCallCtrlFloatView extends FrameLayout {
    /**
     * Stays null until init runs, so init must precede addFloatView; hideSlideViewAndCallScreenBtn
     * also passes it to updateViewLayout.
     */
    private WindowManager.LayoutParams mWmParams;
    private View rootFloatView;
    private WindowManager mWindowManager;

    private Handler uiHandler;
    private ArrayList<Toast> toasts;
    private LinearLayout parentLayout;
    private Context context;
    private NetBroadCastReceiver netBroadCastReceiver;
    private PhoneReceiver phoneReceiver;
    /**
     * TelephonyManager call state, first from the constructor and then from each receiver
     * callback; updateUiStyle shows the container only for RINGING or OFFHOOK.
     */
    private int phoneState;
    /**
     * Set only after WindowManager.addView succeeds; it chooses between adding and updating the
     * window and gates updateViewLayout when hiding.
     */
    private boolean isAdded;
    /**
     * Once destroy sets this, doUpdateUi and onConfigurationChanged return early, so the window is
     * not added again.
     */
    private boolean beDestroyed = false;
    private TextView in_call_ctrl_tv;
    private LinearLayout in_call_container;
    private ImageView in_call_ctrl_iv;

    /**
     * Built on the first uiShouldChange call and then reused, so removeCallbacks can find and
     * cancel a copy that is still pending.
     */
    private Runnable foregroundPkgChangedRunnable;
    /**
     * Called on every foreground package change. removeFloatView unregisters it and nulls the
     * field.
     */
    SmartPPkgStatusManager.ForegroundPackageChangeListener foregroundPackageChangeListener = apkName -> {
        uiShouldChange();
    };

    /**
     * Registers the foreground listener immediately, but no window is added until a posted update
     * finds the in-call UI in front and runs doUpdateUi.
     */
    public InCallCtrlFloatView(Context context, int phoneState) {
        super(context);

        Logger.i("AiReaderFloatView() created");
        Logger.printCaller("^_^");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            /**不适配夜间模式**/
            this.setForceDarkAllowed(false);
        }
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.phoneState = phoneState;
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        /**
         *  监听前台应用变化
         * **/
        SmartPPkgStatusManager.getInstance().addForegroundPackageChangeListener(foregroundPackageChangeListener);
    }


    /**
     * Builds fresh params for an overlay anchored top-left, full width and content height,
     * non-focusable so key input goes to windows behind it, and shown over the lock screen with
     * the screen kept on.
     */
    private void init() {
        Logger.d("AiCallFloatView init");
        Point point = new Point();
        mWindowManager.getDefaultDisplay().getRealSize(point);

        mWmParams = new WindowManager.LayoutParams();
        mWmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mWmParams.format = PixelFormat.RGBA_8888;
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Only logged: for a 1080x2400 display this is 2400, while x and y stay at 0.
        int resourceId = Math.max(point.x, point.y);
        mWmParams.x = 0;
        mWmParams.y = 0;
        Logger.d("resourceId : " + resourceId);
        Logger.d("resourceId : " + getResources().getDisplayMetrics().heightPixels);
        Logger.d("resourceId : " + getResources().getConfiguration().fontScale);
        mWmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A second call only logs and returns, so listenInCallActivity can run again without
     * registering twice.
     */
    private void registerPhoneReceiver() {
        if (phoneReceiver != null) {
            Logger.w("phoneReceiver is already init");
            return;
        }
        phoneReceiver = new PhoneReceiver();
        phoneReceiver.registerReceiver(context);
        phoneReceiver.setOnPhoneStateListener((phoneState, incomingNumber) -> {
            Logger.d("phoneReceiver.PhoneState = : " + phoneState);
            this.phoneState = phoneState;
            // IDLE or OFFHOOK tears the whole view down. destroy nulls uiHandler, so the
            // uiShouldChange call that follows logs and returns; a RINGING update is the only case
            // that goes on to refresh the UI.
            if (this.phoneState == TelephonyManager.CALL_STATE_IDLE
                    || this.phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                destroy();
            }
            uiShouldChange();
        });
    }

    /**
     * Clears the callback and the field, so a later registerPhoneReceiver can register again.
     */
    private void unRegisterPhoneReceiver() {
        Logger.d("unRegisterPhoneReceiver");
        if (phoneReceiver != null) {
            phoneReceiver.unRegisterReceiver(context);
            phoneReceiver.setOnPhoneStateListener(null);
            phoneReceiver = null;
        } else {
            Logger.w("phoneReceiver is null");
        }
    }

    /**
     * Inflates a new layout on every call and replaces the stored view references and the toasts
     * list, so earlier references point to views that have been dropped.
     */
    private View createView(Context context) {
        Logger.d("createView");
        toasts = new ArrayList<>();
        rootFloatView = LayoutInflater.from(context).inflate(R.layout.in_call_ctrl_layout, null);

        parentLayout = rootFloatView.findViewById(R.id.parentLayout);
        in_call_container = rootFloatView.findViewById(R.id.in_call_container);

        resetView();

        // resetView hid parentLayout through hideSlideViewAndCallScreenBtn; this line makes it
        // visible again, while the inner container keeps whatever visibility updateUiStyle gave
        // it.
        parentLayout.setVisibility(View.VISIBLE);

        // Measures with UNSPECIFIED specs so the detached view has measured sizes before it is
        // attached.
        rootFloatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ScreenUtil.setEdgeSuppression(rootFloatView);
        return rootFloatView;

    }


    /**
     * The finally block unregisters the foreground listener even if removal throws; isAdded is
     * reset only when removal does not throw.
     */
    private void removeFloatView() {
        Logger.i("removeFloatView()");

        try {
            if (mWindowManager != null) {
                mWindowManager.removeViewImmediate(this);
            } else {
                Logger.w("windowManager is null");
            }
            isAdded = false;
        } catch (Exception e) {
            Logger.w("remove view Fail:" + e.getMessage());
        } finally {
            SmartPPkgStatusManager.getInstance().removeForegroundPackageChangeListener(foregroundPackageChangeListener);
            foregroundPackageChangeListener = null;
        }
    }

    /**
     * The first call attaches a new child and adds the window. Later calls swap in a newly
     * inflated child and update the layout with the current params. Exceptions are only logged,
     * and isAdded stays false if the add fails.
     */
    public void addFloatView() {
        Logger.i("addFloatView() : " + isAdded);
        try {
            if (!isAdded) {
                addView(createView(context));
                mWindowManager.addView(this, mWmParams);
                isAdded = true;
            } else {
                removeAllViews();
                addView(createView(context));
                mWindowManager.updateViewLayout(this, mWmParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printException(e);
        }
    }


    /**
     * Entry point after construction: it starts phone-state tracking and evaluates the foreground
     * once right away.
     */
    public void listenInCallActivity() {
        Logger.i("listenInCallActivity()");
        registerPhoneReceiver();
        uiShouldChange();
    }


    /**
     * Removing the runnable before posting it leaves at most one pending run, so a burst of events
     * leads to a single UI pass on the main thread.
     */
    private void uiShouldChange() {
        if (uiHandler == null) {
            Logger.w("uiHandler is null");
            return;
        }
        if (foregroundPkgChangedRunnable == null) {
            foregroundPkgChangedRunnable = () -> {
                // Off the in-call UI, the layout is only hidden; the window stays attached.
                if (!isInCallPackage()) {
                    Logger.d("is not in InCallActivity");

                    hideSlideViewAndCallScreenBtn();
                } else {
                    Logger.d("zhy doUpdateUi");
                    doUpdateUi();
                }
            };
        }

        uiHandler.removeCallbacks(foregroundPkgChangedRunnable);
        uiHandler.post(foregroundPkgChangedRunnable);
    }


    /**
     * Rebuilds the params every time, so addFloatView's add or update always uses the current
     * display state.
     */
    private void doUpdateUi() {
        Logger.d("doUpdateUi");
        if (beDestroyed) {
            Logger.w("be destroyed");
            return;
        }
        init();
        addFloatView();
    }


    /**
     * The order matters: the flag is set first, pending handler work is cleared so no queued
     * runnable adds the window back, and then the window and receivers are released. With
     * uiHandler null, any later uiShouldChange does nothing.
     */
    public void destroy() {
        beDestroyed = true;

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        Logger.i("destroy()");

        if (toasts != null) {
            toasts.clear();
            toasts = null;
        }

        removeFloatView();

        unRegisterPhoneReceiver();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        Logger.i("onFocusChanged() gainFocus:%s direction:%s previouslyFocusedRect:%s", gainFocus, direction,
                previouslyFocusedRect);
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

    /**
     * Returns true only for the exact in-call UI package. For the home screen or system UI it also
     * hides the container as a side effect, but only after createView has run (parentLayout
     * non-null). Any other package returns false without changing visibility.
     */
    public boolean isInCallPackage() {
        String foregroundPkgName = SmartPPkgStatusManager.getInstance().getForegroundPackageName();
        Logger.i_secret("foregroundPackageName : " + foregroundPkgName);
        if ("com.android.incallui".equals(foregroundPkgName)) {
            Logger.i("is in incallui");
            return true;
        }

        if (parentLayout != null) {
            if ("com.miui.home".equals(foregroundPkgName)) {
                Logger.i("is in miui home");
                in_call_container.setVisibility(GONE);
            }
            if ("com.android.systemui".equals(foregroundPkgName)) {
                Logger.i("is in systemui");
                in_call_container.setVisibility(GONE);
            }
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After destroy, a configuration change must not inflate or post anything.
        if (beDestroyed) {
            Logger.w("be destroyed");
            return;
        }
        Logger.w("onConfigurationChanged : " + newConfig.orientation);
        if (getChildCount() > 0) {
            // Only portrait rebuilds the content and params, and this branch does not touch
            // WindowManager; the uiShouldChange below posts the pass that hides or updates the
            // window.
            if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
                removeAllViews();
                init();
                addView(createView(context));
            }
        }
        uiShouldChange();
    }

    @SuppressLint("ResourceAsColor")
    private void resetView() {
        in_call_ctrl_tv = rootFloatView.findViewById(R.id.in_call_ctrl_tv);
        in_call_ctrl_iv = rootFloatView.findViewById(R.id.in_call_ctrl_iv);

        updateUiStyle();
    }

    /**
     * Always starts from the hidden state (WRAP_CONTENT, GONE) and continues only if the in-call
     * UI is in front. The visibility change depends on the call state, but the alpha styling is
     * applied for any state once the in-call UI is in front.
     */
    private void updateUiStyle() {

        hideSlideViewAndCallScreenBtn();

        if (!isInCallPackage()) {
            Logger.d("is not in InCallPackage");
            return;
        }
        Logger.i("resetView(), can not use call screen");
        Logger.i("phoneState : " + phoneState);
        if (phoneState == TelephonyManager.CALL_STATE_RINGING || phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
            in_call_container.setVisibility(VISIBLE);
            // Posted so it runs after layout has given in_call_container a height; parentLayout
            // then takes twice that height, for example 240 px for a 120 px container.
            post(new Runnable() {
                @Override
                public void run() {
                    // 需要刷新布局才能设置个nn高度
                    ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
                    if (params != null) {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = in_call_container.getHeight() * 2;
                        parentLayout.setLayoutParams(params);
                    } else {
                        Logger.w("params is null");
                    }
                    Logger.i("netUnConnectedLayout Height : " + in_call_container.getHeight());
                }
            });
        }
        typeJudgment();

        // Night mode: text fully opaque, icon at 0.4. Otherwise: text 0.7, icon 0.5.
        if (AiCallApp.getNightMode()) {
            in_call_ctrl_tv.setAlpha(1F);
            in_call_ctrl_iv.setAlpha(0.4F);
        } else {
            in_call_ctrl_tv.setAlpha(0.7F);
            in_call_ctrl_iv.setAlpha(0.5F);
        }

    }

    private void typeJudgment() {
        if (AiCallApp.getNightMode()) {
            // The container is slightly translucent in night mode and fully opaque otherwise.
            in_call_container.setAlpha(0.96F);
        } else {
            in_call_container.setAlpha(1);
        }
    }

    /**
     * Undoes the doubled height by restoring WRAP_CONTENT. isAdded is kept, since the window
     * stays attached.
     */
    private void hideSlideViewAndCallScreenBtn() {
        Logger.i("hideSlideViewAndCallScreenBtn()");

        if (parentLayout != null) {
            ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                parentLayout.setLayoutParams(params);
            }
            parentLayout.setVisibility(GONE);
        }

        // During the first createView the window is not yet added, so isAdded is false and this
        // update is skipped; calling updateViewLayout on a view that is not attached throws.
        if (isAdded) {
            mWindowManager.updateViewLayout(this, mWmParams);
        }
    }

}
