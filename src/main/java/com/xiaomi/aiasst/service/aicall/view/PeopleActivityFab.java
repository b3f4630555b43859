/*
 * Container around a floating action button that shows or hides both the button and itself.
 * changeVisibility routes to showWithAnimation or hideWithAnimation. Each of these first cancels
 * running animators and resets translation, then returns if already in the target state, then
 * picks an animation by animationType; other types, or a set skipAnimation, switch state at once.
 * Hiding also runs an alpha fade when touch animation is enabled. isFabShown requires both this
 * view and the button to be VISIBLE.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.ImageResourceIds;
import app.LayoutResourceIds;

import com.xiaomi.aiasst.service.aicall.animation.AnimUtils;
import com.xiaomi.aiasst.service.aicall.utils.TouchAnimationBinder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.aiassistant.common.util.Logger;

import listener.FabHideListener;
import app.animation.ShowAnimatorListener;

import miuix.miuixbasewidget.widget.FloatingActionButton;

public class PeopleActivityFab extends FrameLayout {


    /**
     * Set to null when it is a ColorDrawable of colour 0.
     */
    private Drawable fabDrawable;
    /**
     * True for any background other than a colour-0 ColorDrawable; when true, every show and hide
     * happens without animation.
     */
    private boolean skipAnimation;
    private FloatingActionButton fab;
    private AnimatorSet currentAnimator;
    /**
     * Kept so cancelAnimations can drop its listener before cancelling; otherwise the cancel would
     * fire onAnimationEnd and hide both views after a show.
     */
    private ValueAnimator fadeAnimator;
    private boolean visible = true;

    public PeopleActivityFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIcon();
    }



    private void fadeOutFab() {
        // After an immediate hide the button is already INVISIBLE, so this fade runs only
        // alongside an animated hide.
        if (fab.getVisibility() != View.INVISIBLE) {
            ValueAnimator animator = ValueAnimator.ofFloat(fab.getAlpha(), 0f);
            fadeAnimator = animator;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    fab.setAlpha(value);
                }
            });
            animator.setDuration(250);
            animator.start();

            // Added after start() but still receives the end callback. It resets scale and image
            // alpha so the next show starts from full size.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    fab.setVisibility(View.INVISIBLE);

                    PeopleActivityFab.this.setVisibility(View.INVISIBLE);
                    fab.setScaleX(1f);
                    fab.setScaleY(1f);
                    fab.setImageAlpha(255);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private void cancelAnimations() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
            currentAnimator = null;
        }
        if (fadeAnimator != null) {
            // Listeners are removed first because cancel() also calls onAnimationEnd.
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        // Stops any ViewPropertyAnimator running on the button.
        fab.animate().cancel();

        setTranslationY(0);
    }


    private void fadeIn(Animator.AnimatorListener listener) {
        AnimUtils.AnimatorBuilder builder = new AnimUtils.AnimatorBuilder(fab);
        builder.setAlpha(0.5F, 1.0F);
        builder.setDuration(200);
        builder.setInterpolator(AnimUtils.easeInOutInterpolator);
        builder.setListener(listener);
        builder.start(150);
    }


    private void hideWithAnimation(int animationType) {
        cancelAnimations();

        // Checked after cancelling, so an already hidden button stays as it is.
        if (!isFabShown()) {
            return;
        }

        if (!skipAnimation && animationType >= 0) {
            FabHideListener listener = new FabHideListener(fab) {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    PeopleActivityFab.this.setVisibility(View.INVISIBLE);

                    PeopleActivityFab.this.setTranslationY(0);
                }
            };
            // Only types 0 and 1 animate a hide; type 2 and all other values fall through to the
            // immediate hide.
            if (animationType == 0) {
                AnimUtils.animateOut(fab, 1.0F, 0f, 100, 150, AnimUtils.easeOutInterpolator, listener);
                return;
            }
            if (animationType == 1) {
                AnimUtils.animateOut(fab, 1.0F, -90f, 250, 0, AnimUtils.easeInOutInterpolator, listener);
                return;
            }
        }
        // no animation for this type: hide immediately
        fab.setClickable(false);
        fab.setVisibility(View.INVISIBLE);
        PeopleActivityFab.this.setVisibility(View.INVISIBLE);
    }


    private void initIcon() {
        if (fabDrawable == null) {
            fabDrawable = getResources().getDrawable(ImageResourceIds.fabBackground);
        }
        if (fabDrawable instanceof ColorDrawable && ((ColorDrawable) fabDrawable).getColor() == 0) {
            fabDrawable = null;
        } else {
            skipAnimation = true;
        }

        getFabDrawableIcon();
        getFabDrawableIcon();
    }



    private Drawable getFabDrawableIcon() {
        return getResources().getDrawable(ImageResourceIds.fabIcon);
    }

    private void showWithAnimation(int animationType) {
        Logger.d("show");
        cancelAnimations();
        if (isFabShown()) {
            return;
        }

        if (!skipAnimation && animationType >= 0) {
            // On start the container is made visible and untranslated so the animated button can
            // be seen.
            ShowAnimatorListener listener = new ShowAnimatorListener(fab) {
                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    PeopleActivityFab.this.setTranslationY(0);
                    PeopleActivityFab.this.setVisibility(View.VISIBLE);
                }
            };
            Logger.d("animationType : " + animationType);
            if (animationType == 0) {
                AnimUtils.animateIn(fab, 1.0F, 0f, 100, 150, AnimUtils.easeOutInterpolator, listener);
                return;
            }
            if (animationType == 1) {
                AnimUtils.animateIn(fab, 1.0F, -90f, 250, 0, AnimUtils.easeInOutInterpolator, listener);
                return;
            }
            if (animationType == 2) {
                fadeIn(listener);
                return;
            }
        }
        // no animation for this type: show immediately
        setTranslationY(0);
        fab.setAlpha(1f);
        fab.setClickable(true);
        fab.setVisibility(View.VISIBLE);
        PeopleActivityFab.this.setVisibility(View.VISIBLE);
    }

    public boolean isFabShown() {
        return getVisibility() == View.VISIBLE && fab.getVisibility() == View.VISIBLE;
    }

    public View getFabIcon() {
        return fab;
    }


    public void changeVisibility(boolean show, int animationType) {
        if (show) {
            showWithAnimation(animationType);
        } else {
            hideWithAnimation(animationType);
            // The fade applies only to hiding.
            if (TouchAnimationBinder.isAnimationEnabled()) {
                fadeOutFab();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every show, hide and isFabShown call uses fab, so they must run after inflation
        // finishes.
        fab = findViewById(LayoutResourceIds.fabButton);
    }

    public void setVisible(boolean visible) {
         // After setVisibleAfterAnim(false), a call with true only restores the flag and shows
         // nothing. Every other call sets the flag to true and shows or hides at once through type
         // -1.
         if (!this.visible && visible) {
            this.visible = true;
            return;
        }
        this.visible = true;
        changeVisibility(visible, -1);
    }

    public void setVisibleAfterAnim(boolean visible) {
        this.visible = visible;
    }
}
