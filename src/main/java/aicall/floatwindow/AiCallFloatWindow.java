/*
 * Runs an overlay call window in two forms: a draggable, resizable floating panel with the
 * conversation list and an input bar, and a compact top bar showing the latest message. The
 * constructor inflates both views, sizes the panel from a saved or default rectangle, wires
 * listeners in initViews and installs gestures on the top bar. Dragging the panel into the top
 * zone shows a guide, and releasing there animates it into the top bar through
 * animateFloatToTopMode. A tap or fling on the top bar animates back through
 * animateTopModeToFloat. The shared layoutParams object is changed by drag, resize, focus and
 * layout paths, and updateViewLayout is only called while the panel is attached. Subclasses supply
 * isCallActive and the mode, hangup and show hooks.
 */
package aicall.floatwindow;

import app.DimenResourceIds;
import app.DrawableResourceIds;
import app.LayoutResourceIds;
import app.ResStyles;
import app.ResourceIds;
import app.ViewResourceIds;

import aicall.control.CandidatePresenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.aicall.activities.DialogActivity;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiCallService;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.utils.CallScreenStarter;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtils;
import com.xiaomi.aiasst.service.aicall.utils.InputMethodUtils;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;
import com.xiaomi.aiasst.service.aicall.view.ConversationRecyclerView;
import com.xiaomi.aiasst.service.aicall.view.SafeLinearLayoutManager;
import com.xiaomi.aiasst.service.aicall.view.adapter.FloatWindowModeAdapter;
import com.xiaomi.aiasst.service.aicall.view.floatmode.AiCallFlowWindowView;
import com.xiaomi.aiasst.service.aicall.view.floatmode.resize.ResizeOverlayView;

import aicall.state.CallSessionState;
import aicall.state.StatsReporterHolder;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.appcompat.app.AlertDialog;
import miuix.internal.util.ReflectUtil;

import app.cta.ClickThrottle;
import app.cta.CollectionUtils;
import app.cta.ReceiverRegistrar;
import app.cta.ScreenUtil;
import app.cta.TouchFeedback;
import app.cta.WorkHandler;

/**
 * Built once per window object; release() later removes every window this class added, the
 * receiver registration, pending main-thread posts and the dialog.
 */
public abstract class AiCallFloatWindow {
    protected final Context context;
    /**
     * Bound to the main looper, so postOnMain and postDelayedOnMain run on the UI thread whichever
     * thread calls them.
     */
    private final Handler mainHandler;

    private final WindowManager windowManager;
    /**
     * The single parameter object for the floating panel. Drag, resize, focus and show paths all
     * write x, y, width, height and flags into it, and getCurrentRect reads it back.
     */
    private final WindowManager.LayoutParams layoutParams;
    private final AiCallFlowWindowView floatView;
    private final View topModeView;
    private ImageView dragHandle;

    private SafeLinearLayoutManager layoutManager;
    private View hintView, topModeGuideView;
    private EditText inputEditText;
    private ImageView sendButton;
    private ImageView modeButton;
    private FrameLayout contentFrame;
    private LinearLayout inputBar;
    /**
     * Kept so refreshScrollListener can remove the earlier listener before adding a new one,
     * leaving at most one registered at a time.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private View toggleView;
    /**
     * Created once and reused, so that removeCallbacks in scheduleAutoHide matches the instance
     * that was posted earlier.
     */
    private Runnable hideRunnable;
    private ViewGroup modeContainer;
    private ViewGroup modeBar;
    private ViewGroup callModeContainer;

    /**
     * Non-null while a resize overlay is attached. onDragHandleTouch forwards touches to it, and
     * CoverWindowDismissListener sets it back to null.
     */
    private ResizeOverlayView coverWindow;
    /**
     * Held so a new transition can cancel one that is still running before starting its own.
     */
    private AnimatorSet gotoTopModeAnimator, topMode2FloatAnimator;
    protected Bitmap avatarBitmap;
    protected final TextView topTextView;
    private final ImageView topImageView;
    protected FloatWindowModeAdapter adapter;
    protected List messageList;
    private AlertDialog confirmDialog;
    protected ConversationRecyclerView conversationView;
    /**
     * Registered in showFloatWindow. On a configuration change it re-reads the saved or default
     * rectangle for the new orientation and applies it. If the top bar is attached, it also resets
     * the line limit and re-applies freshly built top-bar params.
     */
    private final BroadcastReceiver configChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("onReceive() ACTION_CONFIGURATION_CHANGED");
            Rect rect = getSavedOrDefaultLocationOf(AiCallFloatWindow.this, isLandscape());
            updateLocation(rect);
            // A non-null window token means the top bar is currently attached to the window
            // manager.
            if (getTopModeView(AiCallFloatWindow.this).getWindowToken() != null) {
                TextView textView = (TextView) getTopModeView(AiCallFloatWindow.this).findViewById(ViewResourceIds.ai_call_top_text);
                // The top text allows two lines in portrait and one in landscape, the same rule
                // gotoTopMode2 applies.
                int i = 2;
                if (isLandscape()) {
                    i = 1;
                }
                textView.setMaxLines(i);
                WindowManager.LayoutParams layoutParams = createTopModeParamsFor(AiCallFloatWindow.this);
                getWindowManager(AiCallFloatWindow.this).updateViewLayout(getTopModeView(AiCallFloatWindow.this), layoutParams);
            }
        }
    };

    /**
     * The handler is created first because later steps may post to it. Views are inflated without
     * a parent because they are added straight to the window manager. initViews needs floatView to
     * exist, and setupGestures needs topModeView.
     */
    public AiCallFloatWindow(Context application) {
        this.context = application;
        mainHandler = new Handler(Looper.getMainLooper());
        initPlaceholder();
        LayoutInflater from = LayoutInflater.from(application);

        floatView = (AiCallFlowWindowView) from.inflate(LayoutResourceIds.ai_call_editor_area_float_mode, null);
        topModeView = from.inflate(LayoutResourceIds.ai_call_editor_area_top_mode, null);
        topTextView = topModeView.findViewById(ViewResourceIds.ai_call_top_text);
        topImageView = topModeView.findViewById(ViewResourceIds.ai_call_top_image);


        floatView.setFloatWindow(this);
        // The listener only watches for outside touches. Returning false lets the view go on with
        // its normal handling.
        floatView.setOnTouchListener((v, event) -> {
            onEditAreaTouch(v, event);

            return false;
        });

        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = 8388659;
        // Starts with the flag set used for an unfocused edit field; onEditFocusChanged swaps the
        // flags whenever the field's focus changes.
        setWindowFocusable(false);
        // Only the size is taken here. x and y stay 0 until showFloatWindow or
        // animateTopModeToFloat calls updateWindowLayout.
        Rect bounds = getSavedOrDefaultLocation(isLandscape());
        int mWidth = bounds.width();
        int mHeight = bounds.height();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        layoutParams.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS;
        initViews();
        setupGestures();
    }


    /**
     * Builds the landscape default from dimension resources. left and top are fixed margins, and
     * right is set to the minimum-width dimension used as a coordinate. bottom is the short screen
     * side minus top, reduced by the navigation bar height and padding when that bar is forced.
     * The height is then pulled into the min..max range by moving bottom only.
     */
    private Rect getDefaultLocationLandscape() {
        int lineWidth;
        DisplayMetrics metric = ScreenUtil.getDisplayMetrics2(context);
        Resources resources = context.getResources();
        int left = resources.getDimensionPixelSize(DimenResourceIds.call_assistant_float_window_default_lift);
        int top = resources.getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp48);
        int mRight = resources.getDimensionPixelSize(DimenResourceIds.float_window_min_width);
        // In landscape the screen's height is its shorter side, so the short side gives the usable
        // vertical extent.
        lineWidth = Math.min(metric.widthPixels, metric.heightPixels);
        if (isLandscape() && ScreenUtil.isForceFsgNavBar()) {
            int pxNavigationBarHeight = ScreenUtil.getNavigationBarHeight(context);
            int bottomPadding = resources.getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp34);
            lineWidth = lineWidth - pxNavigationBarHeight - bottomPadding;
        }

        // Example: short side 1080 and top 144 give bottom 936, a height of 792. With a max height
        // of 600, bottom becomes 144 + 600 = 744.
        int mBottom = lineWidth - top;
        Rect mRect = new Rect(left, top, mRight, mBottom);
        if (mRect.height() > getMaxWindowHeight()) {
            mBottom = top + getMaxWindowHeight();
        } else if (mRect.height() < getMinWindowHeight()) {
            mBottom = top + getMinWindowHeight();
        }
        mRect.bottom = mBottom;
        Logger.i("getDefaultLocationLandscape %s ", (mRect.toString()) + " " + mRect.width() + "*" + mRect.height());
        return mRect;
    }

    /**
     * Animation update callback. It writes the animated height into the given params, usually the
     * copy made by animateFloatToTopMode. The copy is only pushed while the panel is attached,
     * because updating a detached view through the window manager fails.
     */
    private void applyAnimatedHeight(WindowManager.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        layoutParams.height = animatedValue;
        if (isFloatWindowShowing()) {
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }


    /**
     * The argument selects the orientation whose saved rectangle is read. Saved values come from
     * drag release and from updateLocation. A null result falls back to the computed default for
     * that orientation.
     */
    private Rect getSavedOrDefaultLocation(boolean z) {
        SettingsSp settingsSp = SettingsSp.ins();

        Rect mSavedLocation = settingsSp.getFloatWindowLocation(z);
        if (mSavedLocation != null) {
            return mSavedLocation;
        } else {
            return z ? getDefaultLocationLandscape() : getDefaultLocation();
        }
    }

    /**
     * Same pattern as applyAnimatedHeight, but for the horizontal position.
     */
    private void applyAnimatedX(WindowManager.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        layoutParams.x = animatedValue;
        if (isFloatWindowShowing()) {
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    /**
     * In landscape the limit is the short screen side minus two fixed dimension margins. In
     * portrait it is a single dimension resource. Used by clampWindowHeight and as the resize
     * overlay's maximum.
     */
    private int getMaxWindowHeight() {
        Resources resources = context.getResources();
        if (isLandscape()) {
            DisplayMetrics metrics = ScreenUtil.getDisplayMetrics2(context);
            int maxWindowHeight = Math.min(metrics.widthPixels, metrics.heightPixels) - resources.getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp48)
                    - resources.getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp190);
            Logger.d("getMaxWindowHeight isOrientationLandscape : " + maxWindowHeight);
            return maxWindowHeight;
        } else {
            return context.getResources().getDimensionPixelSize(DimenResourceIds.float_window_max_height);
        }
    }

    /**
     * Same pattern as applyAnimatedHeight, for the vertical position. animateTopModeToFloat also
     * uses it with its own params copy.
     */
    private void applyAnimatedY(WindowManager.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();

        layoutParams.y = animatedValue;
        if (isFloatWindowShowing()) {
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    /**
     * In portrait the width limit is the short screen side minus twice the margin dimension.
     * Example: 1080 - 2 × 60 = 960. In landscape it is a fixed dimension.
     */
    private int getMaxWindowWidth() {
        Resources resources = context.getResources();
        if (isLandscape()) {
            return resources.getDimensionPixelSize(DimenResourceIds.float_window_max_width_landscape);
        } else {
            DisplayMetrics metrics = ScreenUtil.getDisplayMetrics2(context);

            int min = Math.min(metrics.widthPixels, metrics.heightPixels);
            int windowMaxWidth = min - resources.getDimensionPixelSize(DimenResourceIds.float_window_max_width) * 2;
            return windowMaxWidth;
        }
    }

    private int getMinWindowHeight() {
        return context.getResources().getDimensionPixelSize(DimenResourceIds.float_window_min_height);
    }

    private int getMinWindowWidth() {
        return context.getResources().getDimensionPixelSize(DimenResourceIds.float_window_min_width);
    }

    /**
     * Builds a fresh params object on each call, placed at the top and centred horizontally. In
     * portrait the width is capped at the screen width minus 72 px. Example: screen 1080 and
     * resource 1100 give 1008. Landscape then replaces width and height with its own dimensions,
     * so the cap does not apply there, and moves the bar down by a fixed dimension.
     */
    private WindowManager.LayoutParams createTopModeParams() {
        WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams2.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams2.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams2.format = PixelFormat.RGBA_8888;
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams2.flags = 524424;
        layoutParams2.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS;
        Resources resources = context.getResources();
        int mWidth = resources.getDimensionPixelSize(DimenResourceIds.ai_call_top_window_width);
        int mHeight = resources.getDimensionPixelSize(DimenResourceIds.ai_call_top_window_height);

        DisplayMetrics display = ScreenUtil.getDisplayMetrics2(context);
        int maxWidth = display.widthPixels - 72;
        if (mWidth > maxWidth) {
            mWidth = maxWidth;
        }
        if (isLandscape()) {
            mWidth = resources.getDimensionPixelSize(DimenResourceIds.float_window_max_width_landscape);
            mHeight = resources.getDimensionPixelSize(DimenResourceIds.top_window_height_landscape);
        }

        if (isLandscape()) {
            layoutParams2.y = resources.getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp48);
        } else {
            layoutParams2.y = 0;
        }
        layoutParams2.x = 0;
        layoutParams2.width = mWidth;
        layoutParams2.height = mHeight;
        return layoutParams2;
    }

    private void initPlaceholder() {

    }

    /**
     * Marks the call as ended, removes the windows through dismissFloatWindow2 and release, then
     * launches the call screen from this window's context.
     */
    private void endCallAndCleanUp() {
        AiCallState.INSTANCE.setCallEnded(true);
        dismissFloatWindow2();
        release();
        CallScreenStarter.startFromWindow(context);
    }

    /**
     * Removes the guide and any attached top bar first, so that animateFloatToTopMode can add the
     * top bar again without it already being attached.
     */
    private void gotoTopMode2() {
        Logger.i("gotoTopMode()");
        removeTopModeGuideView();
        dismissTopModeView2();
        ((TextView) topModeView.findViewById(ViewResourceIds.ai_call_top_text)).setMaxLines(isLandscape() ? 1 : 2);
        animateFloatToTopMode();
    }

    /**
     * Called on every drag move inside the top zone. The null check, under synchronization, means
     * only the first call adds the guide and reports it, until removeTopModeGuideView clears the
     * field. It reuses the top-bar geometry but replaces the flags.
     */
    private synchronized void guideTopMode2() {
        if (topModeGuideView != null) {
            Logger.i("guideTopMode, topModeGuideView is added to window");
            return;
        }
        Logger.i("guideTopMode()");
        topModeGuideView = LayoutInflater.from(context).inflate(LayoutResourceIds.ai_call_top_mode_guide_layout, null);
        WindowManager.LayoutParams createTopModeParams = createTopModeParams();
        createTopModeParams.flags = 786592;
        windowManager.addView(topModeGuideView, createTopModeParams);
        Logger.i("AiCallFloatWindow[FloatWindowLifecycle]:addView topModeGuideView");
        StatsReporterHolder.getInstance().onGuideShown();
    }


    /**
     * Sizes are set in pixels so the system font scale is not applied a second time on top of the
     * resource value. Above a font scale of 1.15 a fixed 48 px is used instead of the resource.
     */
    private void applyTextSize() {
        Resources resources = context.getResources();
        float fontScale = resources.getConfiguration().fontScale;
        float dimension = context.getResources().getDimensionPixelSize(DimenResourceIds.default_edit_text);

        if (fontScale > 1.15f) {
            dimension = 48;
        }
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
    }

    /**
     * Posted by scheduleAutoHide after 3 seconds. Manual and AM modes keep their controls, so
     * nothing is hidden there. When the controls are visible, both containers fade out and the
     * list gets equal larger margins. It then scrolls to the newest message because the visible
     * list area has grown.
     */
    private void hideInputArea() {
        if (CallScreenModeManager.INSTANCE.isManualMode() || CallScreenModeManager.INSTANCE.isAmMode()) {
            return;
        }

        if (isVisibleToUser(callModeContainer)) {
            AnimConfig config = new AnimConfig();
            Folme.useAt(callModeContainer).visible()
                    .hide(config);

            Folme.useAt(modeContainer).visible()
                    .hide(config);

            ViewGroup.LayoutParams rlp = conversationView.getLayoutParams();
            int verticalMarin = context.getResources().getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp18);

            if (rlp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) rlp).setMargins(0, verticalMarin, 0, verticalMarin);
            }
            scrollToLatestMessage();
        }
    }

    /**
     * Only the panel's direct children are changed. The panel's own alpha is animated separately,
     * so the content can fade while the window changes size.
     */
    private void setAllChildrenAlpha(float f) {
        int childCount = floatView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            floatView.getChildAt(i).setAlpha(f);
        }
    }

    /**
     * Re-reads dimension resources and builds new layout params for the list margins, mode and
     * send buttons, input bar and drag handle. It then reapplies the font-scale rule and the edit
     * field's padding. rebindAdapter calls it before rebinding the list.
     */
    private void applyLayoutSizes() {
        int horizontalPadding = context.getResources().getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp16);
        int margin8dp = context.getResources().getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp18);
        int len40dp = context.getResources().getDimensionPixelSize(DimenResourceIds.dp_40);

        int len16dp = context.getResources().getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp34);

        int len56dp = context.getResources().getDimensionPixelSize(DimenResourceIds.dp_56);
        int verticalPadding = context.getResources().getDimensionPixelSize(DimenResourceIds.dp_12);
        int verticalMarin = context.getResources().getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp6);
        int verticalMarin2 = context.getResources().getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp4);

        ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) conversationView.getLayoutParams();
        rlp.setMargins(0, verticalMarin, 0, verticalMarin2);
        conversationView.setLayoutParams(rlp);
        conversationView.setPadding(0, horizontalPadding, 0, margin8dp);


        ViewGroup.MarginLayoutParams lp2 = new LinearLayout.LayoutParams(len40dp, len40dp);
        lp2.setMarginStart(horizontalPadding);
        modeButton.setLayoutParams(lp2);

        ViewGroup.MarginLayoutParams lp3 = new LinearLayout.LayoutParams(len40dp, len40dp);
        lp3.setMarginEnd(horizontalPadding);
        lp3.setMarginStart(margin8dp);
        sendButton.setLayoutParams(lp3);

        inputBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, len56dp));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(len56dp, len56dp);
        dragHandle.setPadding(len16dp, len16dp, len16dp, len16dp);
        dragHandle.setLayoutParams(lp);

        applyTextSize();

        inputEditText.setPaddingRelative(context.getResources().getDimensionPixelSize(DimenResourceIds.dp_20), verticalPadding, len56dp, verticalPadding);
        inputEditText.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Stacks from the end only when the list has more items than fit. Example: first fully visible
     * 2 and last 6 means 5 shown; with 8 items this is true, with 5 items false. Either position
     * being -1 means nothing is fully laid out, and the setting is left as it was.
     */
    private void updateStackFromEnd() {
        SafeLinearLayoutManager linearLayoutManager = layoutManager;
        if (linearLayoutManager == null || adapter == null) {
            Logger.d("linearLayoutManager adapter is null");
            return;
        }
        int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition == -1 || lastCompletelyVisibleItemPosition == -1) {
            return;
        }
        layoutManager.setStackFromEnd(((lastCompletelyVisibleItemPosition - firstCompletelyVisibleItemPosition) + 1) < adapter.getItemCount());
    }

    /**
     * These static accessors give the anonymous receiver, the listeners and
     * CoverWindowDismissListener access to private fields and methods.
     */
    static EditText getInputEditText(AiCallFloatWindow window) {
        return window.inputEditText;
    }

    static ImageView getSendButton(AiCallFloatWindow window) {
        return window.sendButton;
    }

    static View getTopModeView(AiCallFloatWindow window) {
        return window.topModeView;
    }

    static WindowManager getWindowManager(AiCallFloatWindow window) {
        return window.windowManager;
    }

    static ResizeOverlayView getCoverWindow(AiCallFloatWindow window) {
        return window.coverWindow;
    }

    static void setCoverWindow(AiCallFloatWindow window, ResizeOverlayView coverWindow) {
        window.coverWindow = coverWindow;
    }

    static void removeGuideView(AiCallFloatWindow window) {
        window.removeTopModeGuideView();
    }

    static void dismissTopModeViewFor(AiCallFloatWindow window) {
        window.dismissTopModeView2();
    }

    static Rect getSavedOrDefaultLocationOf(AiCallFloatWindow window, boolean landscape) {
        return window.getSavedOrDefaultLocation(landscape);
    }

    static WindowManager.LayoutParams createTopModeParamsFor(AiCallFloatWindow window) {
        return window.createTopModeParams();
    }

    static void gotoTopModeFor(AiCallFloatWindow window) {
        window.gotoTopMode2();
    }

    static void guideTopModeFor(AiCallFloatWindow window) {
        window.guideTopMode2();
    }

    static void setAllChildrenAlphaOf(AiCallFloatWindow window, float alpha) {
        window.setAllChildrenAlpha(alpha);
    }

    /**
     * Moves the panel by the raw finger delta between events and clamps it so the measured view
     * stays on screen. Landscape uses the long side as width and the short side as height, with
     * extra fixed margins. Entering the top zone shows the guide, and releasing there switches to
     * the top bar.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private int lastRawX;
        private int lastRawY;
        /**
         * Refreshed on each ACTION_DOWN, so a rotation between drags is picked up before the next
         * move is clamped.
         */
        private DisplayMetrics displayMetrics = ScreenUtil.getDisplayMetrics2(context);
        private final Resources resources = context.getResources();
        int sizeHorizontal = resources.getDimensionPixelSize(DimenResourceIds.float_window_default_horizental);

        int sizeVertical = resources.getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp48);
        /**
         * Makes the drag-start report fire at most once. It is never reset, and initViews creates
         * one listener per window.
         */
        boolean hasCallDragStart = false;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Any press on the drag area marks the call as answered.
                    AiCallStateHolder.instance.setCallAnswered(true);

                    displayMetrics = ScreenUtil.getDisplayMetrics2(context);
                    lastRawX = (int) motionEvent.getRawX();
                    lastRawY = (int) motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) motionEvent.getRawX();
                    // Deltas are taken from the previous event, not from the down point. So when
                    // clamping stops the window at an edge, reversing the finger moves it back at
                    // once.
                    int dx = rawX - lastRawX;
                    lastRawX = rawX;
                    int rawY = (int) motionEvent.getRawY();

                    int dy = rawY - lastRawY;
                    lastRawY = rawY;
                    int newX = layoutParams.x + dx;
                    int newY = layoutParams.y + dy;
                    int maxWidth = displayMetrics.widthPixels;
                    if (isLandscape()) {
                        maxWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    }

                    int maxHeight = displayMetrics.heightPixels;
                    if (isLandscape()) {
                        maxHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    }
                    // Uses the view's measured size so the whole panel stays inside the screen.
                    // Example: width 1080 and panel 960 give maxX 120, so a newX of 150 is cut to
                    // 120.
                    int maxX = maxWidth - floatView.getMeasuredWidth();
                    int maxY = maxHeight - floatView.getMeasuredHeight();
                    // In portrait the panel may rise 20 px above the top. In landscape the minimum
                    // y is sizeVertical, and the same amount is also taken off the maximum.
                    int maxYLimit = -20;
                    if (isLandscape()) {
                        maxX = maxX - sizeHorizontal;
                        maxYLimit = sizeVertical;
                        maxY = maxY - maxYLimit;
                    }
                    if (newX > maxX) {
                        newX = maxX;
                    } else if (newX < 0) {
                        newX = 0;
                    }
                    if (newY > maxY) {
                        newY = maxY;
                    } else if (newY < maxYLimit) {
                        newY = maxYLimit;
                    }
                    layoutParams.x = newX;
                    layoutParams.y = newY;
                    layoutParams.gravity = 8388659;
                    windowManager.updateViewLayout(floatView, layoutParams);
                    // The top zone is y ≤ 0 in portrait, which with the -20 floor means -20..0,
                    // and y ≤ sizeVertical in landscape.
                    boolean notTopSpace = newY > 0;
                    if (isLandscape()) {
                        notTopSpace = newY > sizeVertical;
                    }

                    if (!notTopSpace) {
                        guideTopModeFor(AiCallFloatWindow.this);
                    } else {
                        removeGuideView(AiCallFloatWindow.this);
                        if (!hasCallDragStart) {
                            StatsReporterHolder.getInstance().onDragStarted();
                            hasCallDragStart = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release uses the same top-zone test on the final position. Away from the
                    // top, the current rectangle is saved for this orientation; inside it, the
                    // panel turns into the top bar.
                    boolean notTopSpace2 = layoutParams.y > 0;
                    if (isLandscape()) {
                        notTopSpace2 = layoutParams.y > sizeVertical;
                    }
                    if (notTopSpace2) {
                        removeGuideView(AiCallFloatWindow.this);
                        Rect rect = getCurrentRect();
                        SettingsSp.ins().setFloatWindowLocation(rect, isLandscape());
                    } else {
                        gotoTopModeFor(AiCallFloatWindow.this);
                    }
                default:
                    break;
            }
            // Returning false does not consume the event, so other touch handling still runs.
            return false;
        }
    }

    /**
     * As the animator runs 0 to 1, the children fade from fully visible to transparent.
     */
    private void applyInverseAlpha(ValueAnimator valueAnimator) {
        setAllChildrenAlpha(1.0f - ((Float) valueAnimator.getAnimatedValue()));
    }

    /**
     * Does nothing while the dialog is already showing. The dialog cannot be cancelled, so only
     * the confirm button closes it. Confirming stores the reminded flag and switches to subtitles
     * mode. It uses an overlay window type and shows over the lock screen because it is opened
     * from an overlay window's context.
     */
    private void showSubtitleModeDialog(Context context) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResStyles.dialog_theme);
        builder.setTitle(ResourceIds.subtitle_mode_dialog_title)
                .setMessage(ResourceIds.subtitle_mode_dialog_message)
                .setCancelable(false)
                .setPositiveButton(ResourceIds.subtitle_mode_dialog_confirm, (dialog, id) -> {
                    SettingsSp.ins().putRemindedSubtitleMode(true);
                    CallScreenModeManager.INSTANCE.switchMode("MODE_SUBTITLES");
                });
        confirmDialog = builder.create();
        Window window = confirmDialog.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        confirmDialog.show();
    }

    /**
     * Same pattern as applyAnimatedHeight, for the width.
     */
    private void applyAnimatedWidth(WindowManager.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        layoutParams.width = animatedValue;
        if (isFloatWindowShowing()) {
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    /**
     * Runs the reverse of animateFloatToTopMode. updateWindowLayout first loads the saved
     * rectangle into layoutParams as the target. A copy of it is then set to the top bar's
     * geometry as the starting point. Width, height, x and y animate from the top bar to the
     * target over 160 ms, written into the copy.
     */
    private void animateTopModeToFloat() {
        Logger.i("topMode2FloatWindowAnim()");

        Rect savedLocation = getSavedOrDefaultLocation(isLandscape());
        updateWindowLayout(savedLocation);
        int[] heights = new int[2];
        int[] bounds = new int[2];
        WindowManager.LayoutParams topLayoutParams = new WindowManager.LayoutParams();
        DisplayMetrics displayMetrics = ScreenUtil.getDisplayMetrics2(context);
        topLayoutParams.copyFrom(layoutParams);
        WindowManager.LayoutParams createTopModeParams = createTopModeParams();
        ValueAnimator alphaTopAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaTopAnim.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator topAlphaAnim = ObjectAnimator.ofFloat(AiCallFloatWindow.this.floatView, "alpha", new float[]{0.5f, 1.0f});
        bounds[0] = createTopModeParams.width;
        bounds[1] = topLayoutParams.width;
        ValueAnimator topWidthAnim = ValueAnimator.ofInt(bounds);
        heights[0] = createTopModeParams.height;
        heights[1] = topLayoutParams.height;
        ValueAnimator topHeightAnim = ValueAnimator.ofInt(heights);
        int screenWidth = displayMetrics.widthPixels;
        if (isLandscape()) {
            screenWidth = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
        }
        int[] centerXBounds = new int[2];
        // The top bar is centred by gravity, but the panel uses an absolute x, so the start x is
        // computed. Example: screen 1080 and bar width 1008 give (1080 - 1008) / 2 = 36.
        centerXBounds[0] = (screenWidth - createTopModeParams.width) / 2;
        int startY = createTopModeParams.y;
        centerXBounds[1] = topLayoutParams.x;
        ValueAnimator topPosXAnim = ValueAnimator.ofInt(centerXBounds);
        ValueAnimator topPosYAnim = ValueAnimator.ofInt(startY, topLayoutParams.y);
        topLayoutParams.width = createTopModeParams.width;
        topLayoutParams.height = createTopModeParams.height;
        topLayoutParams.x = centerXBounds[0];
        topLayoutParams.y = startY;
        // A transition still running would keep writing its own params, so it is cancelled before
        // the new set replaces it.
        AiCallFloatWindow.this.cancelTopMode2FloatAnimator2();

        topMode2FloatAnimator = new AnimatorSet();
        topMode2FloatAnimator.play(alphaTopAnim).with(topAlphaAnim).with(topWidthAnim).with(topHeightAnim).with(topPosXAnim).with(topPosYAnim);
        topMode2FloatAnimator.setDuration(160L);
        topMode2FloatAnimator.start();
        // The top bar is hidden and removed as soon as the panel animation starts, so both are not
        // shown together.
        topModeView.setAlpha(0);
        AiCallFloatWindow.this.dismissTopModeView2();
        alphaTopAnim.addUpdateListener(animation -> AiCallFloatWindow.this.applyAnimatedAlpha(animation));
        topWidthAnim.addUpdateListener(animation -> AiCallFloatWindow.this.applyAnimatedWidthBack(topLayoutParams, animation));
        topHeightAnim.addUpdateListener(animation -> AiCallFloatWindow.this.applyAnimatedHeightBack(topLayoutParams, animation));
        topPosXAnim.addUpdateListener(animation -> AiCallFloatWindow.this.applyAnimatedXBack(topLayoutParams, animation));
        topPosYAnim.addUpdateListener(animation -> AiCallFloatWindow.this.applyAnimatedY(topLayoutParams, animation));

        // When the panel is not attached, it is added with the starting top-bar geometry and
        // transparent children. alphaTopAnim then fades the children in.
        if (!AiCallFloatWindow.this.isFloatWindowShowing()) {
            Logger.i("onAnimationStart() addView");
            setAllChildrenAlpha(0.0f);
            windowManager.addView(AiCallFloatWindow.this.floatView, topLayoutParams);
            Logger.i("AiCallFloatWindow[FloatWindowLifecycle]:addView floatView");
        }

        topMode2FloatAnimator.addListener(new AnimatorListenerAdapter() {
            // AnimatorSet calls onAnimationEnd after onAnimationCancel. This flag makes the end
            // callback skip its work after a cancel, then resets so the listener can be reused.
            boolean isCancel = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancel = true;
                Logger.i("onAnimationCancel()");
                super.onAnimationCancel(animation);
                AiCallFloatWindow.this.removeTopModeGuideView();
                dismissTopModeViewFor(AiCallFloatWindow.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.i("onAnimationEnd()");
                super.onAnimationEnd(animation);
                if (isCancel) {
                    Logger.i("Animation Cancel, return");
                    isCancel = false;
                    return;
                }
                AiCallFloatWindow.this.removeTopModeGuideView();
                if(AiCallFloatWindow.this.conversationView != null)
                {
                    // After a 50 ms delay the list stops stacking from the end and scrolls to the
                    // newest message, once the new size has settled.
                    AiCallFloatWindow.this.conversationView.postDelayed(this::onAnimationSettled, 50);
                }
            }

            private void onAnimationSettled() {
                if (layoutManager != null) {
                    Logger.d("setStackFromEnd");
                    layoutManager.setStackFromEnd(false);
                    scrollToLatestMessage();
                }
            }
        });
    }

    /**
     * Used by animateTopModeToFloat; otherwise it matches applyAnimatedHeight.
     */
    private void applyAnimatedHeightBack(WindowManager.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();

        layoutParams.height = animatedValue;
        if (isFloatWindowShowing()) {
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    /**
     * Chooses the mode button icon, the send button icon and clickability, and the hint for the
     * current mode. An unknown mode only logs and leaves the icons as they are. AM mode also hides
     * the mode bar. The auto-hide timer restarts, and once messages are bound the layout listener
     * is re-registered and a scroll is posted.
     */
    protected void updateCallModeUi() {
        Logger.i("updateCallModeUI() current mode:" + CallScreenModeManager.INSTANCE.getCurrentModeName());

        if (CallScreenModeManager.INSTANCE.isAutoAnswerMode()) {
            modeButton.setImageResource(DrawableResourceIds.ic_auto_answer_mode);
            sendButton.setImageResource(DrawableResourceIds.microphone);
            sendButton.setClickable(false);
            clearInputFocus();
            hideHintView();
        } else if (CallScreenModeManager.INSTANCE.isManualMode()) {
            showHintView();

            modeButton.setImageResource(DrawableResourceIds.ic_mode_switch);

            sendButton.setImageResource(DrawableResourceIds.keyboard);
            sendButton.setClickable(true);

        } else if (CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
            clearInputFocus();
            hideHintView();
            modeButton.setImageResource(DrawableResourceIds.ic_mode_switch);
            // The subtitles dialog shows only until the user confirms it once, because the confirm
            // button stores the reminded flag.
            if (!SettingsSp.ins().isRemindedSubtitleMode()) {
                showSubtitleModeDialog(context);
            }

            sendButton.setImageResource(DrawableResourceIds.microphone);
            sendButton.setClickable(false);
        } else if (CallScreenModeManager.INSTANCE.isAmMode()) {
            modeButton.setImageResource(DrawableResourceIds.ic_auto_answer_mode);
            clearInputFocus();
            hideHintView();
        } else {
            Logger.e("mode error!!!!!");
        }

        if (CallScreenModeManager.INSTANCE.isAmMode()) {
            modeBar.setVisibility(View.GONE);
        } else {
            modeBar.setVisibility(View.VISIBLE);
        }
        scheduleAutoHide();
        if (messageList != null) {
            refreshScrollListener();
            conversationView.post(AiCallFloatWindow.this::scrollToLatestMessage);
        }
    }

    /**
     * Used by animateTopModeToFloat; otherwise it matches applyAnimatedX.
     */
    private void applyAnimatedXBack(WindowManager.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();

        layoutParams.x = animatedValue;
        if (isFloatWindowShowing()) {
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    /**
     * Runs on the work handler through postLoadAvatar. The result may be null, and updateTopImage
     * falls back to an icon in that case.
     */
    private void loadAvatar() {
        avatarBitmap = ContactUtils.getContactPhotoByPhone(AiCallState.INSTANCE.getPhoneNumber());
    }

    /**
     * Callback for the adapter's size listener. A zero second argument marks an item's first
     * layout, which is skipped. Otherwise the list scrolls by the first argument, except while
     * isCallActive is true.
     */
    private void onItemLayoutChanged(int dy, int oldHeight) {
        if (conversationView == null) {
            return;
        }
        Logger.d("item view layout change.");
        if (oldHeight == 0) {
            Logger.w("item first create, do not scroll");
            return;
        }
        if (isCallActive()) {
            return;
        }
        conversationView.smoothScrollBy((int) conversationView.getX(), dy);
    }

    /**
     * Runs 50 ms after the drag handle is released, so the stacking choice and the scroll use the
     * resized list.
     */
    private void refreshAfterScroll() {

        updateStackFromEnd();

        scrollToLatestMessage();
    }

    /**
     * The first touch creates the resize overlay from the panel's on-screen bounds and min/max
     * limits, adds it, and forwards the same event. Later touches only forward while coverWindow
     * exists. CoverWindowDismissListener applies the final bounds and clears the field, so the
     * next touch creates a new overlay.
     */
    private boolean onDragHandleTouch(View view, MotionEvent motionEvent) {
        Logger.d("event.getAction : " + motionEvent.getAction());
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            AiCallStateHolder.instance.setCallAnswered(true);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            dragHandle.postDelayed(() -> refreshAfterScroll(), 50L);
        }
        if (coverWindow != null) {
            coverWindow.forwardTouch(motionEvent);
            return false;
        }
        Rect rect = getGlobalVisibleRectOnScreen();
        coverWindow = new ResizeOverlayView(context, this, rect, motionEvent);
        coverWindow.setBorderMinSize(getMinWindowHeight(), getMinWindowWidth());
        coverWindow.setBorderMaxSize(getMaxWindowHeight(), getMaxWindowWidth());
        coverWindow.setCoverWindowListener(new CoverWindowDismissListener(this, this));
        windowManager.addView(coverWindow, coverWindow.getWinLayoutParams());
        Logger.i("AiCallFloatWindow[FloatWindowLifecycle]:addView resizeCoverWindow");
        coverWindow.forwardTouch(motionEvent);
        return false;
    }

    /**
     * A negative position, such as -1 from an empty list, is ignored. The scroll is posted so it
     * runs on the main thread.
     */
    protected void scrollToPositionDelayed(int position) {
        if (position < 0) {
            return;
        }
        postOnMain(() -> scrollToPositionSafely(position));
    }

    /**
     * No automatic scrolling happens while isCallActive returns true.
     */
    private void scrollToPositionSafely(int position) {
        if (isCallActive()) {
            return;
        }
        conversationView.smoothScrollToPosition(position);
    }


    /**
     * Replacing rather than adding keeps exactly one global-layout listener. It re-checks
     * stack-from-end after every layout pass.
     */
    private void refreshScrollListener() {
        // Remove old listener
        if (globalLayoutListener != null) {
            conversationView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }

        // Set up new listener
        globalLayoutListener = () -> {
            updateStackFromEnd();
        };

        conversationView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * The detector runs on the top bar only. An upward fling (negative vertical velocity) returns
     * to the panel when the in-call UI is in the foreground. Otherwise it removes the panel, guide
     * and top bar and records the background state. A downward fling or a single tap returns to
     * the panel.
     */
    private void setupGestures() {
        GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
                if (f2 < 0.0f) {
                    String packageName = SmartPPkgStatusManager.getInstance().getForegroundPackageName();
                    if ("com.android.incallui".equals(packageName)) {
                        switchToFloatWindow();
                    } else {

                        AiCallFloatWindow.this.dismissFloatWindow2();
                        removeGuideView(AiCallFloatWindow.this);
                        dismissTopModeViewFor(AiCallFloatWindow.this);
                        CallStateTracker.instance.recordState("background_float_window");
                    }
                } else if (f2 > 0.0f) {
                    switchToFloatWindow();
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                Logger.i("onSingleTapUp()");
                AiCallFloatWindow.this.switchToFloatWindow();
                return false;
            }
        });
        topModeView.setOnTouchListener((view, motionEvent) -> {
            gestureDetector.onTouchEvent(motionEvent);
            return false;
        });
    }

    /**
     * Posted so the image change runs on the view's UI thread.
     */
    private void postTopImageResource() {
        if (AiCallFloatWindow.this.topImageView != null) {
            AiCallFloatWindow.this.topImageView.post(() -> AiCallFloatWindow.this.setTopImageDefault());
        }
    }

    /**
     * The maximum is applied before the minimum, so if min exceeds max the minimum wins. Example:
     * max 1200 and min 400 turn 1500 into 1200 and 300 into 400.
     */
    private int clampWindowHeight(int height) {
        int maxHeight = getMaxWindowHeight();
        if (height > maxHeight) {
            height = maxHeight;
        }
        int minHeight = getMinWindowHeight();
        return height < minHeight ? minHeight : height;
    }

    /**
     * Returns early when the speaker is on, an AI call was already requested, or a recent call is
     * detected. Otherwise it loads the temporary words and flags the activity change. It then
     * tears down through endCallAndCleanUp and records the start time offset afterwards.
     */
    private void onGotoFullClick(View view) {
        Logger.i("onClick() ivGotoFull");
        AiCallStateHolder.instance.setCallAnswered(true);
        if (AiCallState.INSTANCE.isSpeakerOn()) {
            Logger.d("isHangupByTtsFinish");
            return;
        }
        if (AiCallStateHolder.instance.getAiCallRequested()) {
            return;
        }

        if (InCallAiCallService.checkRecentCall(context)) {
            Logger.d("fast start");
            return;
        }
        CandidatePresenter.getInstance().loadTempWords();
        AiCallState.INSTANCE.setActivityChanged(true);
        endCallAndCleanUp();
        AiCallState.INSTANCE.setStartTimeOffset(System.currentTimeMillis());

    }

    /**
     * Same order as clampWindowHeight: the max is applied first, then the min, so the minimum wins
     * if the two overlap.
     */
    private int clampWindowWidth(int width) {
        int maxWidth = getMaxWindowWidth();
        if (width > maxWidth) {
            width = maxWidth;
        }
        int minWidth = getMinWindowWidth();
        return width < minWidth ? minWidth : width;
    }

    /**
     * The toggle is hidden before the subclass hook runs.
     */
    private void onReturnCallClick(View view) {
        Logger.i("initFloatViews() return call");
        hideToggleView();
        onCallModeChanged(true);
    }

    private void onHangupClick(View view) {
        Logger.i("initFloatViews() hangup call");
        hideToggleView();
        onHangupPanel();
    }

    /**
     * Cancelling triggers that set's cancel listener, which removes the top bar and restores
     * alphas.
     */
    private void cancelGotoTopModeAnimator2() {
        boolean running = gotoTopModeAnimator != null && gotoTopModeAnimator.isRunning();
        if (running) {
            Logger.i("cancelGotoTopModeAnimator()");
            gotoTopModeAnimator.cancel();
        }
    }

    /**
     * The first argument is the return-call button and the second the clicked toggle. Both the
     * toggle target and the return button get a focus accessibility event after the visibility
     * flips.
     */
    private void toggleSubtitleVisibility(View view, View view2) {
        AiCallStateHolder.instance.setCallAnswered(true);
        boolean isVisible = toggleView.getVisibility() != View.VISIBLE;
        toggleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        toggleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Cancelling triggers that set's cancel listener, which removes the guide and the top bar.
     */
    private void cancelTopMode2FloatAnimator2() {
        boolean running = topMode2FloatAnimator != null && topMode2FloatAnimator.isRunning();
        if (running) {
            Logger.i("cancelTopMode2FloatAnimator()");
            topMode2FloatAnimator.cancel();
        }
    }

    private void onHintClick(View view) {
        resetInputFocus();
    }

    /**
     * Sends on ACTION_DOWN with trimmed text, and returns false so the touch is not consumed.
     * Empty text is dropped in sendText2.
     */
    private boolean onSendTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            String trim = inputEditText.getText().toString().trim();
            sendText2(trim, false);
        }
        return false;
    }

    /**
     * Handles only the send editor action or the Enter key; anything else returns false for default
     * handling. For the key, only the up event sends, so one press sends once while the down is
     * still consumed. ClickThrottle drops rapid repeats.
     */
    private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        Logger.d("setOnEditorActionListener actionId :" + i);
        if (i != EditorInfo.IME_ACTION_SEND && (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP || i == EditorInfo.IME_ACTION_SEND) {
            if (!ClickThrottle.tryClick()) {
                Logger.d("Click so fast");
                return false;
            }
            sendText2(inputEditText.getText().toString().trim(), false);
        }
        return true;
    }

    /**
     * Opens the keyboard on press without consuming the touch, so the field still gets focus and
     * cursor handling.
     */
    private static boolean showKeyboardOnTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodUtils.showKeyboard(view);
        }
        return false;
    }

    private void hideToggleView() {
        toggleView.setVisibility(View.GONE);
    }


    /**
     * For ACTION_OUTSIDE the toggle, focus and keyboard are all dropped. onEditFocusChanged is
     * called directly so the window becomes non-focusable even if the field had no focus to lose.
     */
    private boolean onEditAreaTouch(View view, MotionEvent motionEvent) {
        if (motionEvent == null) {
            return false;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            hideToggleView();
            inputEditText.clearFocus();
            onEditFocusChanged(inputEditText, false);
            InputMethodUtils.hideKeyboard(inputEditText, true);
        }
        return false;
    }

    /**
     * Clearing the field after removal makes repeated calls do nothing.
     */
    private void removeTopModeGuideView() {
        if (topModeGuideView != null) {
            windowManager.removeView(topModeGuideView);
            Logger.i("AiCallFloatWindow[FloatWindowLifecycle]:removeView topModeGuideView");
            topModeGuideView = null;
        }
    }

    private void showInputMethodIfFocused() {
        if (inputEditText.hasFocus()) {
            Logger.i("show imm");
            InputMethodUtils.showKeyboard(inputEditText);
        }
    }

    /**
     * Removes the top bar only when it is attached. The view object is kept so it can be added
     * again.
     */
    private void dismissTopModeView2() {
        if (topModeView.getWindowToken() != null) {
            Logger.i("dismissTopModeView()");
            windowManager.removeView(topModeView);
            Logger.i("AiCallFloatWindow[FloatWindowLifecycle]:removeView topModeView");

        }
    }

    /**
     * Posted from postTopImageResource when the latest message's flag is 1 or 6.
     */
    private void setTopImageDefault() {
        topImageView.setImageResource(DrawableResourceIds.ai_call_default_avatar);
    }

    private void setTopImageBitmap() {
        topImageView.setImageBitmap(avatarBitmap);
    }

    private void applyAnimatedAlpha(ValueAnimator valueAnimator) {
        setAllChildrenAlpha(((Float) valueAnimator.getAnimatedValue()));
    }

    /**
     * Portrait default: the panel spans the short screen side minus the margin on both sides, and
     * its top and height come from dimensions. Example: short side 1080 and margin 60 give left
     * 60, right 1020, width 960. A negative bottom is raised to 0.
     */
    private Rect getDefaultLocation() {
        DisplayMetrics displayMetrics = ScreenUtil.getDisplayMetrics2(context);
        Resources resources = context.getResources();
        int dp20 = resources.getDimensionPixelSize(DimenResourceIds.float_window_max_width);

        int left = dp20;
        int right = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - dp20;
        int top = resources.getDimensionPixelSize(DimenResourceIds.ai_call_float_window_default_top);
        int bottom = top + resources.getDimensionPixelSize(DimenResourceIds.ai_call_float_window_default_height);
        if (bottom < 0) {
            bottom = 0;
        }
        Rect rect = new Rect(left, top, right, bottom);
        Logger.i("getDefaultLocation %s ", (rect.toString()) + " " + rect.width() + "*" + rect.height());

        return rect;
    }

    /**
     * Used by animateTopModeToFloat; otherwise it matches applyAnimatedWidth.
     */
    private void applyAnimatedWidthBack(WindowManager.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();

        layoutParams.width = animatedValue;
        if (isFloatWindowShowing()) {
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }


    /**
     * Re-applies sizes, then detaches and re-attaches the adapter with a new layout manager so
     * item views are created again at the new sizes. Item animations are turned off, the layout
     * listener is renewed, a scroll to the latest message is posted, and the data is refreshed.
     */
    public void rebindAdapter() {
        Logger.i("notificationAdapter()");
        applyLayoutSizes();
        if (conversationView != null && adapter != null) {
            conversationView.setAdapter(null);
            conversationView.setLayoutManager(null);

            SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(context);
            conversationView.setAdapter(adapter);
            conversationView.setLayoutManager(layoutManager);

            RecyclerView.ItemAnimator itemAnimator = conversationView.getItemAnimator();
            if (itemAnimator != null) {
                itemAnimator.setChangeDuration(0L);
                itemAnimator.setAddDuration(0L);
                itemAnimator.setMoveDuration(0L);
                itemAnimator.setRemoveDuration(0L);
            }
            conversationView.setItemAnimator(null);
            refreshScrollListener();
            conversationView.post(AiCallFloatWindow.this::scrollToLatestMessage);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Unregistering throws when the receiver was never registered, for example if showFloatWindow
     * never ran, so the exception is ignored. Pending main-thread posts are dropped before the
     * windows and dialog are removed.
     */
    public void release() {
        try {
            context.unregisterReceiver(configChangeReceiver);
        } catch (Exception ignored) {
        }
        mainHandler.removeCallbacksAndMessages(null);

        dismissFloatWindow2();
        removeTopModeGuideView();
        dismissTopModeView2();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        DialogActivity.finishExisting();
    }


    /**
     * The window's flag set follows the field's focus and is pushed only while attached. Gaining
     * focus marks the call answered and opens the keyboard after 50 ms, but only if the field
     * still has focus by then.
     */
    protected void onEditFocusChanged(View view, boolean z) {
        Logger.i("onEditFocusChange() hasFocus:" + z);
        setWindowFocusable(z);
        if (isFloatWindowShowing()) {
            windowManager.updateViewLayout(floatView, layoutParams);
        } else {
            Logger.w("isFloatWindowShowing is false");
        }
        if (z) {
            AiCallStateHolder.instance.setCallAnswered(true);
            inputEditText.postDelayed(() -> showInputMethodIfFocused(), 50);
        }
    }

    /**
     * Loading the contact photo runs on the work handler, not on the calling thread.
     */
    protected void postLoadAvatar() {
        WorkHandler.getWorkHandler().post(AiCallFloatWindow.this::loadAvatar);
    }

    protected void onFloatShown() {
        // subclass override
    }

    /**
     * Gives the resize overlay its starting bounds.
     */
    public Rect getGlobalVisibleRectOnScreen() {
        if (floatView != null) {
            Rect rect = new Rect();
            floatView.getGlobalVisibleRect(rect);
            int[] iArr = new int[2];
            floatView.getLocationOnScreen(iArr);
            rect.offset(iArr[0], iArr[1]);
            return rect;
        }
        return null;
    }

    /**
     * Every call restarts the 3-second countdown, so user activity keeps pushing back
     * hideInputArea.
     */
    protected void scheduleAutoHide() {
        if (hideRunnable == null) {
            hideRunnable = () -> hideInputArea();
        }
        floatView.removeCallbacks(hideRunnable);
        floatView.postDelayed(hideRunnable, 3000);
    }

    /**
     * Empty rectangles are ignored. If the rectangle's top differs from the current y, it is
     * shifted to keep the current y, and in landscape bottom also drops by the original top.
     * Example: top 100, bottom 700, y 50 becomes 50..650, then 50..550 in landscape. The location
     * is saved only while the panel is attached.
     */
    public void updateLocation(Rect rect) {
        int top = rect.top;

        if (rect.width() > 0 && rect.height() > 0) {
            if (rect.top != layoutParams.y) {
                rect.offset(0, layoutParams.y - rect.top);
                if (isLandscape()) {
                    rect.bottom -= top;
                }
            }
            updateWindowLayout(rect);
            if (isFloatWindowShowing()) {
                windowManager.updateViewLayout(floatView, layoutParams);
                SettingsSp.ins().setFloatWindowLocation(rect, isLandscape());
            }
            StatsReporterHolder.getInstance().onLocationUpdated();
        }
    }

    /**
     * When the panel is attached and not faded out, any goto-top animation is cancelled and the
     * panel is shown in place. Otherwise it animates back from the top bar. onResumeFloat runs in
     * both cases.
     */
    public void switchToFloatWindow() {
        removeTopModeGuideView();
        if (isFloatWindowShowing() && floatView.getAlpha() > 0) {
            cancelGotoTopModeAnimator2();
            dismissTopModeView2();
            showFloatWindow();
        } else {
            removeTopModeGuideView();
            dismissTopModeView2();
            animateTopModeToFloat();
        }
        onResumeFloat();
    }

    /**
     * Runs each time the window comes back from the top bar.
     */
    protected void onResumeFloat() {
    }

    protected void onCallModeChanged(boolean z) {
        // subclass override
    }

    protected void postOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    protected void postDelayedOnMain(Runnable runnable, long j) {
        mainHandler.postDelayed(runnable, j);
    }

    protected void onHangupPanel() {
        // subclass override
    }

    /**
     * Empty or null text is ignored. The base version only hides the keyboard.
     */
    protected void sendText2(String str, boolean z) {
        if (TextUtils.isEmpty(str)) {
            Logger.i("sendText() editText is null");
            return;
        }
        InputMethodUtils.hideKeyboard(inputEditText, true);
    }

    protected void clearInputFocus() {
        if (inputEditText != null) {
            InputMethodUtils.hideKeyboard(this.inputEditText, true);
        }
    }

    /**
     * The hint shows only while the field is empty.
     */
    protected void updateHint() {
        if (inputEditText.getText() != null) {
            if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                inputEditText.setHint(context.getString(ResourceIds.edit_hint));
            } else {
                inputEditText.setHint("");
            }
        }
    }

    protected void hideHintView() {
        hintView.setVisibility(View.GONE);
    }

    protected void showHintView() {
        hintView.setVisibility(View.VISIBLE);
    }


    protected void resetInputFocus() {
        clearInputFocus();
    }

    /**
     * Binds the shared message queue. On a later call, such as from each showFloatWindow, only
     * messageList and the stacking choice are refreshed, and no second adapter is created. The
     * listener must exist before the layout manager is attached so the first layout is checked.
     */
    public void initMessageAdapter() {
        Vector vector = AiCallStateHolder.instance.getListDataQueue();
        messageList = vector;
        if (adapter != null) {
            Logger.w("duplicated set!!!");
            updateStackFromEnd();
            return;
        }

        adapter = new FloatWindowModeAdapter(context, vector);
        adapter.setSizeListener((position, height) -> onItemLayoutChanged(position, height));
        layoutManager = new SafeLinearLayoutManager(context);
        refreshScrollListener();

        conversationView.setAdapter(adapter);
        conversationView.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator itemAnimator = conversationView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
            itemAnimator.setAddDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
        }

        conversationView.setItemAnimator(null);
        scrollToLatestMessage();
    }

    /**
     * Chooses between two fixed flag sets. The caller must still push layoutParams through
     * updateViewLayout for an attached window to change.
     */
    public void setWindowFocusable(boolean isFocusable) {
        if (isFocusable) {
            layoutParams.flags = 786592;
        } else {
            layoutParams.flags = 786600;
        }
    }

    /**
     * Clamps the size into the min..max range, copies it onto the view's own layout params, and
     * takes the position from the rectangle's top-left corner. Nothing is pushed to the window
     * manager here, so callers add or update the window themselves.
     */
    public void updateWindowLayout(Rect rect) {

        int widthClamp = clampWindowWidth(rect.width());

        int heightClamp = clampWindowHeight(rect.height());

        ViewGroup.LayoutParams layoutParams2 = floatView.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.width = widthClamp;
            layoutParams2.height = heightClamp;
            floatView.setLayoutParams(layoutParams2);
        }
        layoutParams.width = widthClamp;
        layoutParams.height = heightClamp;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = rect.left;
        layoutParams.y = rect.top;
    }

    /**
     * The handle is mirrored horizontally in right-to-left layouts. A missing handle leaves
     * resizing unwired.
     */
    public void initDragHandle() {
        dragHandle = floatView.findViewById(ViewResourceIds.drag_message_view);
        if (dragHandle == null) {
            return;
        }
        if (LayoutDirectionUtil.isRtlLayout()) {
            dragHandle.setScaleX(-1);
        } else {
            dragHandle.setScaleX(1);
        }
        dragHandle.setOnTouchListener((v, event) -> {
            onDragHandleTouch(v, event);
            return false;
        });
    }

    /**
     * Looks up the views and attaches the listeners. updateCallModeUi needs the buttons and hint
     * found above. initMessageAdapter needs conversationView. updateTopText reads the messageList
     * that initMessageAdapter sets.
     */
    public void initViews() {
        initDragHandle();
        callModeContainer = floatView.findViewById(ViewResourceIds.call_mode_container);
        modeBar = floatView.findViewById(ViewResourceIds.mode_bar);
        View dragMoveArea = floatView.findViewById(ViewResourceIds.background_float_window_drag);
        inputEditText = floatView.findViewById(ViewResourceIds.edit_text);
        sendButton = floatView.findViewById(ViewResourceIds.manual_mode_up);
        modeButton = floatView.findViewById(ViewResourceIds.mode_switch);
        hintView = floatView.findViewById(ViewResourceIds.ai_call_mode_hint);
        contentFrame = floatView.findViewById(ViewResourceIds.content_frame);
        inputBar = floatView.findViewById(ViewResourceIds.bottom_input_bar);
        applyTextSize();
        dragMoveArea.setOnTouchListener(new DragTouchListener());
        ((ImageView) floatView.findViewById(ViewResourceIds.go_full_image)).setOnClickListener(v -> onGotoFullClick(v));

        toggleView = floatView.findViewById(ViewResourceIds.return_hand_up);
        View hangupView = floatView.findViewById(ViewResourceIds.hang_up_call_btn);
        View returnCall = floatView.findViewById(ViewResourceIds.return_call_btn);
        TouchFeedback.applyTouchFeedback(new View[]{hangupView, returnCall});
        returnCall.setOnClickListener(v -> onReturnCallClick(v));
        hangupView.setOnClickListener(v -> onHangupClick(v));
        modeContainer = floatView.findViewById(ViewResourceIds.mode_container);
        View toggleBtn = modeContainer.findViewById(ViewResourceIds.toggle_btn);

        toggleBtn.setOnClickListener(v -> toggleSubtitleVisibility(returnCall, v));

        conversationView = floatView.findViewById(ViewResourceIds.conversation_rv);
        modeButton.setOnClickListener(v -> AiCallFloatWindow.this.onModeClick(v));
        inputEditText.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(v, hasFocus));
        hintView.setOnClickListener(v -> onHintClick(v));
        conversationView.setVisibility(View.VISIBLE);

        updateTextGravity();
        sendButton.setOnTouchListener((v, event) -> onSendTouch(v, event));
        inputEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        inputEditText.setOnTouchListener((v, event) -> {
            showKeyboardOnTouch(v, event);
            return false;
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.d("start : " + start);
                Logger.d("before : " + before);
                Logger.d("count : " + start);
                Logger.d("s : " + s);

                // Reads the field's full text, not the changed range. Empty text turns the send
                // button into a non-clickable microphone and restores the hint; any text makes it
                // a clickable keyboard. The hint is cleared once the field shows a single line.
                CharSequence charSequence = getInputEditText(AiCallFloatWindow.this).getText();
                if (TextUtils.isEmpty(charSequence)) {
                    getSendButton(AiCallFloatWindow.this).setImageResource(DrawableResourceIds.microphone);
                    getSendButton(AiCallFloatWindow.this).setClickable(false);
                    AiCallStateHolder.instance.setDialWaiting(false);

                    getInputEditText(AiCallFloatWindow.this).setHint(context.getString(ResourceIds.edit_hint));
                } else {
                    int length = getInputEditText(AiCallFloatWindow.this).getText().toString().length();
                    Logger.d("onTextChanged length : " + length);

                    if (length > 0) {
                        getSendButton(AiCallFloatWindow.this).setImageResource(DrawableResourceIds.keyboard);
                        getSendButton(AiCallFloatWindow.this).setClickable(true);
                    } else {
                        getSendButton(AiCallFloatWindow.this).setImageResource(DrawableResourceIds.microphone);
                        getSendButton(AiCallFloatWindow.this).setClickable(false);
                    }

                    if (start == 0 && charSequence.length() == 0) {
                        getInputEditText(AiCallFloatWindow.this).setHint(context.getString(ResourceIds.edit_hint));
                    }
                    if (getInputEditText(AiCallFloatWindow.this).getLineCount() == 1) {
                        getInputEditText(AiCallFloatWindow.this).setHint("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        updateCallModeUi();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateTextGravity();

        if (inputEditText.getText() != null) {
            if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                inputEditText.setHint(context.getString(ResourceIds.edit_hint));
            } else {
                inputEditText.setHint("");
            }
        }

        initMessageAdapter();

        updateTopText();
    }

    /**
     * The bitmap comes from loadAvatar on the work handler. Without one, the toolbar icon is shown
     * directly.
     */
    protected void updateTopImage() {
        if (topImageView != null) {
            if (avatarBitmap != null) {
                topImageView.post(AiCallFloatWindow.this::setTopImageBitmap);
            } else {
                topImageView.setImageResource(DrawableResourceIds.ic_ai_call_toolbar);
            }
        }
    }

    public boolean isFloatWindowShowing() {
        return floatView.getWindowToken() != null;
    }

    /**
     * Looks only at the last message. Flag 2 shows the avatar, flags 1 and 6 show the default
     * avatar, and flag 3 leaves the text unchanged. Any failure, such as messageList still being
     * null, is logged and not thrown.
     */
    protected void updateTopText() {
        try {
            int size = messageList.size();
            if (size > 0) {
                String content = ((ListData) messageList.get(size - 1)).getContent();
                int flag = ((ListData) messageList.get(size - 1)).getFlag();
                Logger.d("setTopView flag : " + flag);
                if (flag == 2) {
                    updateTopImage();
                } else if ((flag == 1) || (flag == 6)) {
                    postTopImageResource();
                } else {
                    if (flag == 3) {
                        return;
                    }
                }
                topTextView.setText(content);
            }
        } catch (Exception e) {
            Logger.printCaller(e.getMessage());
        }
    }

    public boolean isLandscape() {
        return ScreenUtil.isLandscape(context);
    }

    public abstract boolean isCallActive();

    /**
     * A showing top bar and its guide are removed before the panel is shown, so both are never on
     * screen together.
     */
    public void show2() {
        Logger.i("AiCallFloatWindow:show, isFloatWindowShowing:%s isTopWindowShowing:%s", new Object[]{Boolean.valueOf(isFloatWindowShowing()), Boolean.valueOf(isTopModeShowing())});
        if (isTopModeShowing()) {
            dismissTopModeView2();
            removeTopModeGuideView();
        }
        showFloatWindow();
    }

    public boolean isTopModeShowing() {
        return topModeView.getWindowToken() != null;
    }

    /**
     * Returns without showing when the call is finished or the state tracker reports a return
     * after calling. Otherwise it registers the configuration receiver and positions the panel
     * from the saved or default rectangle. It resets alphas and focus flags, adds or updates the
     * window (logging any failure), then restarts auto-hide, runs the hook, binds messages and
     * starts the session.
     */
    public void showFloatWindow() {
        if (AiCallState.INSTANCE.isFinished()) {
            Logger.w("activity is starting , can't show float window");
            return;
        }

        CallStateTracker stateTracker = CallStateTracker.instance;
        if (stateTracker.isReturnedAfterCalling()) {
            Logger.w("activity is starting , can't show float window");
            return;
        }

        Logger.i("show float windows," + "showing: " + isFloatWindowShowing());
        stateTracker.recordState("show_float_window");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        ReceiverRegistrar.register(context, configChangeReceiver, intentFilter);

        Rect rect = getSavedOrDefaultLocation(isLandscape());
        updateWindowLayout(rect);
        floatView.setAlpha(1.0f);
        setAllChildrenAlpha(1.0f);
        setWindowFocusable(false);
        try {
            if (!isFloatWindowShowing()) {
                windowManager.addView(floatView, layoutParams);
                Logger.i("AiCallFloatWindow[FloatWindowLifecycle]:addView floatView");
            } else {
                windowManager.updateViewLayout(floatView, layoutParams);
            }
        } catch (Exception e) {
            Logger.w("showFloatWindow error");
            Logger.printException(e);
        }
        scheduleAutoHide();
        onFloatShown();
        initMessageAdapter();
        CallSessionState.startSession(AiCallState.INSTANCE.isAiMode(), true);
        Logger.d("showFloatWindow time:" + System.currentTimeMillis());
    }

    /**
     * If the controls are already visible, only the hide timer restarts. Otherwise both containers
     * fade in, the list margins go back to the smaller values, and a scroll to the newest message
     * runs 500 ms later, after the layout change.
     */
    public void showModeControls() {
        if (isVisibleToUser(callModeContainer)) {
            scheduleAutoHide();
        } else {
            Folme.useAt(callModeContainer).visible()
                    .show(new AnimConfig[0]);
            Folme.useAt(modeContainer).visible()
                    .show(new AnimConfig[0]);

            ViewGroup.LayoutParams rlp = conversationView.getLayoutParams();
            if (rlp instanceof ViewGroup.MarginLayoutParams) {
                int top = context.getResources().getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp6);
                int bottom = context.getResources().getDimensionPixelSize(DimenResourceIds.com_miui_aicall_common_ui_dp4);
                ((ViewGroup.MarginLayoutParams) rlp).setMargins(0, top, 0, bottom);
            }
            scheduleAutoHide();
            modeContainer.postDelayed(()-> AiCallFloatWindow.this.scrollToLatestMessage(), 500);
        }
    }

    /**
     * The method is looked up by reflection. Any failure counts as not visible, so hideInputArea
     * does nothing and showModeControls shows the controls.
     */
    private boolean isVisibleToUser(ViewGroup callModeContainer) {
        try {
            Method isVisibleToUserMethod = View.class.getMethod("isVisibleToUser");
            return (boolean) isVisibleToUserMethod.invoke(callModeContainer);
        } catch (Exception e) {
            return false;
        }
    }

    protected void onModeClick(View view) {
        AiCallStateHolder.instance.setCallAnswered(true);
    }

    /**
     * Reads the shared queue directly, not messageList, so it works before initMessageAdapter has
     * run.
     */
    protected void scrollToLatestMessage() {
        Logger.printCaller("^_^");
        List list = AiCallStateHolder.instance.getListDataQueue();
        if (!CollectionUtils.isEmpty(list)) {
            scrollToPositionDelayed(list.size() - 1);
        }
    }

    /**
     * Posted to the main thread. With false nothing changes; with true the field is emptied, the
     * hint restored and a scroll runs 150 ms later.
     */
    public void postResetInputHint(boolean z) {
        postOnMain(() -> clearInput(z));
    }

    private void clearInput(boolean z) {
        if (z) {
            inputEditText.setText("");
            inputEditText.setHint(context.getString(ResourceIds.edit_hint));
            inputEditText.postDelayed(this::scrollToLatestMessage, 150L);
        }
    }

    /**
     * Uses isShown rather than the window token, so a view that is attached but not shown is not
     * removed here.
     */
    public void dismissFloatWindow2() {
        Logger.i("dismissFloatWindow()");
        if (floatView.isShown()) {
            windowManager.removeView(floatView);
            Logger.i("AiCallFloatWindow[FloatWindowLifecycle]:removeView floatView");
        }
    }

    /**
     * Places the input text on the right in right-to-left layouts and on the left otherwise.
     */
    protected void updateTextGravity() {
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (inputEditText != null) {
                inputEditText.setGravity(Gravity.RIGHT);
            }
        } else {
            inputEditText.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Adds the top bar transparent if it is not attached. Over 160 ms the panel's width, height
     * and x move to the centred top-bar geometry, while the panel and its children fade out and
     * the top bar fades in. y is not animated. When the animation ends the panel is removed; a
     * cancel instead removes the top bar and restores every alpha.
     */
    public void animateFloatToTopMode() {
        Rect bounds = new Rect();
        ReflectUtil.callObjectMethod(floatView, "getBoundsOnScreen", new Class[]{Rect.class}, new Object[]{bounds});
        WindowManager.LayoutParams topLayoutParams = new WindowManager.LayoutParams();
        DisplayMetrics displayMetrics = ScreenUtil.getDisplayMetrics2(context);
        topLayoutParams.copyFrom(layoutParams);
        WindowManager.LayoutParams createTopModeParams = createTopModeParams();

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaAnim.setInterpolator(new AccelerateInterpolator());
        topModeView.setAlpha(0.0f);
        ObjectAnimator floatAlphaAnim = ObjectAnimator.ofFloat(floatView, "alpha", new float[]{1.0f, 0.0f});
        ObjectAnimator topAlphaAnim = ObjectAnimator.ofFloat(topModeView, "alpha", new float[]{0.0f, 1.0f});
        if (topModeView.getWindowToken() == null) {
            try {
                windowManager.addView(topModeView, createTopModeParams);
                Logger.i("AiCallFloatWindow[FloatWindowLifecycle]:addView topModeView");
            } catch (IllegalStateException e) {
                Logger.e("add view error!!!");
                Logger.printException(e);
            }
        }

        ValueAnimator widthAnim = ValueAnimator.ofInt(new int[]{topLayoutParams.width, createTopModeParams.width});
        ValueAnimator heightAnim = ValueAnimator.ofInt(new int[]{topLayoutParams.height, createTopModeParams.height});
        int screenWidth = displayMetrics.widthPixels;
        if (isLandscape()) {
            screenWidth = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
        }
        int offsetX = topLayoutParams.x;
        ValueAnimator posXAnim = ValueAnimator.ofInt(new int[]{offsetX, (screenWidth - createTopModeParams.width) / 2});
        cancelGotoTopModeAnimator2();

        gotoTopModeAnimator = new AnimatorSet();
        gotoTopModeAnimator.play(alphaAnim).with(floatAlphaAnim).with(topAlphaAnim).with(widthAnim).with(heightAnim).with(posXAnim);
        gotoTopModeAnimator.setDuration(160L);
        gotoTopModeAnimator.start();
        alphaAnim.addUpdateListener(animation -> applyInverseAlpha(animation));
        widthAnim.addUpdateListener(animation -> applyAnimatedWidth(topLayoutParams, animation));
        heightAnim.addUpdateListener(animation -> applyAnimatedHeight(topLayoutParams, animation));
        posXAnim.addUpdateListener(animation -> applyAnimatedX(topLayoutParams, animation));
        gotoTopModeAnimator.addListener(new AnimatorListenerAdapter() {
            boolean isCancel = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancel = true;
                Logger.i("onAnimationCancel()");
                super.onAnimationCancel(animation);
                AiCallFloatWindow.this.removeTopModeGuideView();
                dismissTopModeViewFor(AiCallFloatWindow.this);
                setAllChildrenAlphaOf(AiCallFloatWindow.this, 1.0f);
                topModeView.setAlpha(1.0f);
                floatView.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.i("onAnimationEnd()");
                super.onAnimationEnd(animation);
                if (isCancel) {
                    Logger.i("Animation Cancel, return");
                    isCancel = false;
                    return;
                }
                removeTopModeGuideView();
                dismissFloatWindow2();
            }
        });
        // Fills the top bar with the latest message while the animation runs.
        updateTopText();
    }

    /**
     * Built from the view's measured size, not the params' size, so it matches what is drawn after
     * clamping.
     */
    public Rect getCurrentRect() {
        return new Rect(layoutParams.x, layoutParams.y, layoutParams.x + floatView.getMeasuredWidth(), layoutParams.y + floatView.getMeasuredHeight());
    }
}
