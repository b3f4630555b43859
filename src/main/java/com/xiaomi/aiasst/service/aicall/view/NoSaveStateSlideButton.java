/*
 * Sliding switch that keeps the checked state it had before state restoration. It reads isChecked,
 * lets the base class restore, then sets that earlier value back, discarding the restored one.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import miuix.slidingwidget.widget.SlidingButton;

/**
 * 状态恢复后保持恢复前的勾选状态，忽略 {@link SlidingButton} 还原出来的勾选状态。
 */
public class NoSaveStateSlideButton extends SlidingButton {

    public NoSaveStateSlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // 记录恢复前的初始勾选状态
        boolean currentChecked = isChecked();
        super.onRestoreInstanceState(state);
        // 将开关的勾选状态强制覆盖回恢复前的值
        setChecked(currentChecked);
    }
}
