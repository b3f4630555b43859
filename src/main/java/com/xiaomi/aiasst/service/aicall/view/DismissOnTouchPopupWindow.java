package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import miuix.popupwidget.widget.GuidePopupWindow;

/**
 * 可以自动响应触摸事件关闭的弹出窗口扩展类
 * <p>
 * 该类扩展了GuidePopupWindow，增加了触摸自动关闭功能。
 * 当用户触摸弹出窗口时会自动关闭窗口。
 * </p>
 */
public class DismissOnTouchPopupWindow extends GuidePopupWindow {
    /**
     * 简单构造函数
     *
     * @param context 上下文对象
     */
    public DismissOnTouchPopupWindow(Context context) {
        this(context, null);
    }

    /**
     * 属性构造函数
     *
     * @param context 上下文对象
     * @param attrs   属性集合
     */
    public DismissOnTouchPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 样式构造函数
     *
     * @param context       上下文对象
     * @param attrs         属性集合
     * @param defStyleAttr  默认样式属性
     */
    public DismissOnTouchPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * 完整构造函数，初始化弹出窗口的所有属性
     *
     * @param context       上下文对象
     * @param attrs         属性集合
     * @param defStyleAttr  默认样式属性
     * @param defStyleRes   默认样式资源
     */
    public DismissOnTouchPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Runs after super so that mArrowPopupView exists if the superclass created it.
        setupTouchInterceptor();
    }

    /**
     * 设置触摸拦截器，用于在触摸事件发生时关闭弹出窗口
     */
    private void setupTouchInterceptor() {
        // 确保arrowPopupView可用后再设置触摸拦截器
        if (mArrowPopupView == null) {
            // Nothing retries later; without the view the window simply lacks touch-to-dismiss.
            return;
        }

        // 为触摸拦截器创建一个lambda表达式
        mArrowPopupView.setTouchInterceptor((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Any press, inside or outside the content, dismisses and consumes the down event;
                // later events of the gesture return false.
                dismiss(true);
                return true;
            }
            return false;
        });
    }
}
