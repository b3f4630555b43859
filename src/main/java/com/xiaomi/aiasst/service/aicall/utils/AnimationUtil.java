/*
 * Wires Folme touch, visibility and state animations onto Android views. The touch helpers build a
 * Folme touch style for a view, then install an OnTouchListener that feeds each MotionEvent into
 * that style and returns false, so the view's normal touch and click handling still runs.
 * Installing this listener replaces any listener the view already had. The visibility and state
 * helpers first clean the view's running Folme animations, then start a show, hide or state
 * transition, wrapping an optional TransitionListener in an AnimConfig. The remaining methods
 * answer capability questions from the platform helper and the device name.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.aiasst.service.aicall.dialpad.DialerItemView;

import miui.app.ActivityOptionsHelper;
import miui.os.Build;

import miuix.animation.Folme;
import miuix.animation.IFolme;
import miuix.animation.ITouchStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.listener.TransitionListener;

public class AnimationUtil {

    /**
     * Always true, so every block guarded by it runs; isMIUI12Anim likewise answers true without
     * reading it.
     */
    private static final boolean IS_MIUI12_ANIM = true;

    /**
     * Scale factors for the touch style: 1.0 keeps the view at full size, and 0.8 shrinks it to 80
     * percent.
     */
    public static final float TOUCH_DOWN_KEEP = 1.0f;
    public static final float TOUCH_DOWN_SMALL = 0.8f;


    /**
     * Alpha targets shared by the dialer touch styles: fully opaque, 60 percent, and fully
     * transparent.
     */
    public static final float ALPHA_SHOW = 1.0f;
    public static final float ALPHA_HALF = 0.6f;
    public static final float ALPHA_HIDE = 0.0f;
    /**
     * Device names that withoutFolmeAnim compares against Build.DEVICE, ignoring case.
     */
    private static String[] sDevices = new String[]{"lotus"};

    /**
     * Delegates to the platform helper for whether a scale-up activity transition can start from a
     * rounded view.
     */
    public static boolean isMiuiSdkSupportScaleUpAnim() {
        return ActivityOptionsHelper.isSupportScaleUpAnimationFromRoundedView();
    }

    public static boolean isMIUI12Anim() {
        return true;
    }

    /**
     * Shrinks the view to the given scale while pressed, with the tint cleared and no alpha
     * change.
     */
    public static void touchDown(View view, float small) {
        touchDown(view, small, false);
    }

    public static void touchDown(View view, float small, boolean isAnimAlpha) {
        touchDown(view, small, isAnimAlpha, false);

    }

    /**
     * Sets the pressed scale, then the pressed alpha of 0.6 if isAnimAlpha is true, then a zero
     * tint unless isRemoveTint is true, and finally routes the view's touch events into this
     * style. For example, small 0.8 with isAnimAlpha true makes a pressed view 80 percent size at
     * 60 percent opacity.
     */
    public static void touchDown(View view, float small, boolean isRemoveTint, boolean isAnimAlpha) {
        if (IS_MIUI12_ANIM) {
            IFolme folme = Folme.useAt(view);
            folme.touch().setScale(small, ITouchStyle.TouchType.DOWN);
            if (isAnimAlpha) {
                folme.touch().setAlpha(0.6f, ITouchStyle.TouchType.DOWN);
            }
            if (!isRemoveTint) {
                folme.touch().setTint(0f, 0, 0, 0);
            }
            // Returning false leaves the event unconsumed, so clicks and long presses on the view
            // still fire.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    folme.touch().onMotionEvent(event);
                    return false;
                }
            });
        }
    }

    /**
     * Applies a zero tint and leaves the pressed scale unset, because needKeepScale is passed as
     * true.
     */
    public static void touchDownDefault(View view) {
        touchDownDefault(view, 0F, 0F, 0F, 0F, true);
    }

    /**
     * The four floats go straight to setTint in order. When needKeepScale is false, the pressed
     * scale is pinned at 1.0 so the view does not shrink.
     */
    public static void touchDownDefault(View view, float alpha, float scale, float red, float green, boolean needKeepScale) {
        if (IS_MIUI12_ANIM) {
            IFolme folme = Folme.useAt(view);
            folme.touch().setTint(alpha, scale, red, green);
            if (!needKeepScale) {
                folme.touch().setScale(TOUCH_DOWN_KEEP, ITouchStyle.TouchType.DOWN);
            }
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    folme.touch().onMotionEvent(event);
                    return false;
                }
            });
        }
    }


    /**
     * A null text view is ignored. The variable-font press effect is added only where SystemCompat
     * reports support, but the touch listener is installed either way.
     */
    public static void touchDownDefaultForText(TextView textView) {
        if (textView == null) {
            return;
        }
        if (IS_MIUI12_ANIM) {
            IFolme folme = Folme.useAt(textView);
            if (SystemCompat.isSupportFolmeFontAnim()) {
                folme.touch().useVarFont(textView, 0, 4, 8);
            }
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    folme.touch().onMotionEvent(event);
                    return false;
                }
            });
        }
    }


    /**
     * Drives three Folme targets from one key: the number text, the letter part (image or text, as
     * the item reports), and the background. Digit keys and other keys get different variable-font
     * arguments.
     */
    public static void dialerTouch(DialerItemView view) {
        if (IS_MIUI12_ANIM) {
            IFolme folme_number = Folme.useAt(view.getNumberTxv());
            IFolme folme_background = Folme.useAt(view.getBackgroundView());
            if (SystemCompat.isSupportFolmeFontAnim()) {
                if (view.isNumber()) {
                    folme_number.touch().useVarFont(view.getNumberTxv(), 0, 4, 6);
                } else {
                    folme_number.touch().useVarFont(view.getNumberTxv(), 0, 5, 6);
                }
            }
            // The number keeps full size and no tint when pressed.
            folme_number.touch().setTint(0, 0, 0, 0)
                    .setScale(TOUCH_DOWN_KEEP, ITouchStyle.TouchType.DOWN);
            IFolme folme_letter;
            if (view.isLetterImg()) {
                folme_letter = Folme.useAt(view.getLetterImg());
            } else {
                folme_letter = Folme.useAt(view.getLetterTxv());
            }
            // The letter stays full size, goes fully opaque on press, and returns to 0.6 on
            // release.
            folme_letter.touch().setTint(0, 0, 0, 0)
                    .setScale(TOUCH_DOWN_KEEP, ITouchStyle.TouchType.DOWN)
                    .setAlpha(ALPHA_SHOW, ITouchStyle.TouchType.DOWN)
                    .setAlpha(ALPHA_HALF, ITouchStyle.TouchType.UP);

            // The background fades in to full opacity on press, then fades out while shrinking to
            // 0.8 on release, so it shows only under a pressed key.
            folme_background.touch().setTint(0, 0, 0, 0)
                    .setScale(TOUCH_DOWN_SMALL, ITouchStyle.TouchType.UP)
                    .setAlpha(ALPHA_SHOW, ITouchStyle.TouchType.DOWN)
                    .setAlpha(ALPHA_HIDE, ITouchStyle.TouchType.UP);

            // One listener on the whole item forwards each event to all three styles, so they
            // press and release together even though the touch lands on the parent view.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    folme_letter.touch().onMotionEvent(event);
                    folme_number.touch().onMotionEvent(event);
                    folme_background.touch().onMotionEvent(event);
                    return false;
                }
            });
        }
    }



    /**
     * Clears running Folme animations on the view first, so the show does not compete with an
     * earlier one. delayShow is handed to setShowDelay before the show starts.
     */
    public static void visibleShow(View v, long delayShow, TransitionListener listener) {
        Folme.clean(v);
        IFolme folme = Folme.useAt(v);
        folme.visible().setShowDelay(delayShow);
        if (listener != null) {
            AnimConfig animConfig = new AnimConfig();
            animConfig.addListeners(listener);
            folme.visible().show(animConfig);
        } else {
            folme.visible().show();
        }
    }

    /**
     * Does the same cleanup as visibleShow, then hides with no delay. A null listener just means
     * no transition callbacks.
     */
    public static void visibleHide(View v, TransitionListener listener) {
        Folme.clean(v);
        IFolme folme = Folme.useAt(v);
        if (listener != null) {
            AnimConfig animConfig = new AnimConfig();
            animConfig.addListeners(listener);
            folme.visible().hide(animConfig);
        } else {
            folme.visible().hide();
        }
    }

    /**
     * Animates from the view's current values to state after cleaning earlier animations.
     */
    public static void toState(View v, AnimState state, TransitionListener listener) {
        Folme.clean(v);
        IFolme folme = Folme.useAt(v);
        if (listener != null) {
            AnimConfig animConfig = new AnimConfig();
            animConfig.addListeners(listener);
            folme.state().to(state, animConfig);
        } else {
            folme.state().to(state);
        }
    }

    /**
     * Runs a transition from fromState to toState, with the same cleanup and listener handling as
     * toState.
     */
    public static void fromToState(View v, AnimState fromState, AnimState toState, TransitionListener listener) {
        Folme.clean(v);
        IFolme folme = Folme.useAt(v);
        if (listener != null) {
            AnimConfig animConfig = new AnimConfig();
            animConfig.addListeners(listener);
            folme.state().fromTo(fromState, toState, animConfig);
        } else {
            folme.state().fromTo(fromState, toState);
        }
    }

    /**
     * Stops only the state animation and skips the Folme.clean the other helpers perform, so touch
     * and visibility styles stay in place.
     */
    public static void cancelStateAnim(View v) {
        Folme.useAt(v).state().cancel();
    }

    /**
     * Answers true when the current device name appears in sDevices; a device reported in upper
     * case still matches a lower-case entry.
     */
    public static boolean withoutFolmeAnim() {
        // 在某些设备上关闭Folme动画
        String device = Build.DEVICE;
        for (int i = 0; i < sDevices.length; i++) {
            if (sDevices[i].equalsIgnoreCase(device)) {
                return true;
            }
        }
        return false;
    }

}
