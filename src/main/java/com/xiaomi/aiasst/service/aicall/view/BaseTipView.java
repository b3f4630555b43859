/*
 * Inflates a shared row layout into this frame and fills it from values that a subclass returns.
 * The title and left icon are always set. The left caption, right icon and right number are shown
 * only when their getter returns something other than -1. All binding happens once, in the
 * constructor, so the getters are read a single time and later changes to what they return do not
 * appear.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.LayoutRes;

import aicall.ui.binding.ImageTextRowBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

/**
 * 提示信息View基类，用于统一提示信息的样式和布局
 * <p>
 * 该类封装了提示信息的左侧图标、标题，以及可选的右侧图标和信息的显示逻辑。
 * 子类需要实现抽象方法来提供具体的资源ID和文本信息。
 * </p>
 */
public abstract class BaseTipView extends FrameLayout {

    /**
     * 构造函数，使用默认样式初始化提示视图
     *
     * @param context 上下文对象
     * @param attrs   属性集合
     */
    public BaseTipView(Context context, AttributeSet attrs) {
        // Uses -1 for the default style attribute and, through the next constructor, for the
        // default style resource.
        this(context, attrs, -1);
    }

    /**
     * 构造函数，使用指定样式初始化提示视图
     *
     * @param context       上下文对象
     * @param attrs         属性集合
     * @param defStyleAttr  默认样式属性
     */
    public BaseTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * 完整构造函数，初始化提示视图的所有属性
     *
     * @param context       上下文对象
     * @param attrs         属性集合
     * @param defStyleAttr  默认样式属性
     * @param defStyleRes   默认样式资源
     */
    public BaseTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The abstract getters are called here, during the superclass constructor and before any
        // subclass field initializer has run, so implementations must not read subclass instance
        // fields.
        bindTipViews();
    }

    /**
     * 绑定提示视图的布局和数据
     *
     * <p>该方法负责创建布局视图、设置左侧和右侧内容，
     * 并根据内容是否存在来控制视图的可见性。</p>
     */
    private void bindTipViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Passing true attaches the inflated row directly as a child of this frame, so no addView
        // call follows.
        final ImageTextRowBinding tipLayout =
                DataBindingUtil.inflate(layoutInflater, LayoutRes.view_pick_up_top_tip, this, true);

        // 设置提示标题文本
        tipLayout.valueView.setText(getTipTitle());
        
        // 设置左侧图标
        int leftImage = getLeftImage();
        tipLayout.imageView.setImageResource(leftImage);
        
        // 设置左侧提示文本（如果存在）
        int leftTip = getLeftTip();
        // A value of -1 means no caption, and the caption view is removed from layout (GONE)
        // instead of showing empty text.
        tipLayout.titleView.setVisibility(leftTip != -1 ? View.VISIBLE : View.GONE);
        if (leftTip != -1) {
            tipLayout.titleView.setText(leftTip);
        }

        // 设置右侧内容
        int rightImage = getRightImage();
        int rightTip = getRightTip();

        // The right-hand container stays visible when either right item exists and is hidden only
        // when both getters return -1.
        boolean isRightContentExist = rightImage != -1;
        boolean isRightTipExist = rightTip != -1;
        
        // 控制布局容器可见性
        tipLayout.contentLayout.setVisibility((isRightContentExist || isRightTipExist) ? VISIBLE : GONE);
        
        // 根据右侧内容是否存在，设置对应视图的可见性
        tipLayout.iconView.setVisibility(isRightContentExist ? VISIBLE : View.GONE);
        tipLayout.subtitleView.setVisibility(isRightTipExist ? VISIBLE : View.GONE);
        
        // 设置右侧图标和文字内容
        if (isRightContentExist) {
            tipLayout.iconView.setImageResource(rightImage);
        }
        
        if (isRightTipExist) {
            // The right value is a number, not a string resource, so it is shown as its decimal
            // text; for example, 3 displays as "3".
            tipLayout.subtitleView.setText(String.valueOf(rightTip));
        }
    }

    /**
     * 获取右侧提示数值，以文本形式显示
     *
     * @return 提示数值，如果不存在则返回-1
     */
    protected abstract int getRightTip();

    /**
     * 获取右侧图标资源ID
     *
     * @return 图标资源ID，如果不存在则返回-1
     */
    protected abstract int getRightImage();

    /**
     * 获取左侧提示文本资源ID
     *
     * @return 文本资源ID，如果不存在则返回-1
     */
    protected abstract int getLeftTip();

    /**
     * 获取左侧图标资源ID
     *
     * @return 图标资源ID
     */
    protected abstract int getLeftImage();

    /**
     * 获取提示标题文本资源ID
     *
     * @return 标题文本资源ID
     */
    protected abstract int getTipTitle();
}
