/*
 * A ScrollView that, once scrolled to the bottom, lets a further upward drag pull the whole view
 * up at one third of the finger distance, then springs it back to translation 0 when the finger
 * lifts or the gesture is cancelled. The drag origin is taken at the first move event at the
 * bottom and cleared on up or cancel.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import androidx.dynamicanimation.animation.SpringAnimation;

public class SpringScrollView extends ScrollView {
    /**
     * 0 means no overscroll drag has started; otherwise it holds the raw Y of the first move event
     * at the bottom.
     */
    private float mDragY;
    private static final float STIFFNESS_VALUE = 800.0F;
    private static final float DAMP_RATIO_VALUE = 0.8F;
    /**
     * The view moves one third of the finger distance: a 90 px upward drag gives a translation of
     * -30.
     */
    private static final int DRAG_DAMP_FACTOR = 3;
    private SpringAnimation mSpringAnim;

    public SpringScrollView(Context context) {
        this(context, null);
    }

    public SpringScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       // The spring always settles at translation 0.
       mSpringAnim = new SpringAnimation(this, SpringAnimation.TRANSLATION_Y, 0);
        // set stiffness and dampingRatio
        mSpringAnim.getSpring().setStiffness(STIFFNESS_VALUE);
        mSpringAnim.getSpring().setDampingRatio(DAMP_RATIO_VALUE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Bottom check: scroll offset plus visible height reaches the child's measured
                    // height. With no child, getChildAt(0) is null and the catch below returns
                    // false.
                    if (getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight()) {
                        if (mDragY == 0) {
                            mDragY = ev.getRawY();
                        }
                        // 滚动至底部后继续上拉时，按阻尼系数平移视图
                        if (ev.getRawY() - mDragY < 0) {
                            setTranslationY((ev.getRawY() - mDragY) / DRAG_DAMP_FACTOR);
                            // Consumes the event, so the ScrollView does not also scroll while the
                            // view is translated.
                            return true;
                        } else {
                            // 拖拽回到起点后取消回弹动画
                            mSpringAnim.cancel();
                            setTranslationY(0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The spring starts only if the view is displaced; the origin is cleared
                    // either way for the next gesture.
                    if (getTranslationY() != 0) {
                        mSpringAnim.start();
                    }
                    mDragY = 0;
                    break;
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
}
