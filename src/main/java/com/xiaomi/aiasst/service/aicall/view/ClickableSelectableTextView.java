/*
 * A TextView with selectable text that reports single taps to a stored click listener. Each touch
 * event first clears any selection on press. It then goes to a gesture detector whose double-tap
 * listener calls the click listener once a single tap is confirmed. Finally TextView's own
 * handling runs, which keeps text selection working.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

/**
 * 可点击且可选择文本的TextView
 * <p>
 * 该组件同时支持文本内容的选择和点击交互功能，允许用户在文本上进行选择操作的同时，
 * 也能执行点击动作。这是通过组合GestureDetector和TextView的文本选择功能实现的。
 * </p>
 */
public abstract class ClickableSelectableTextView extends TextView {

    private View.OnClickListener clickListener;
    /**
     * Its base listener ignores all gestures; only the double-tap listener set afterwards acts on
     * events.
     */
    private final GestureDetectorCompat gestureDetector;

    /**
     * 简单构造函数
     *
     * @param context 上下文对象
     */
    public ClickableSelectableTextView(Context context) {
        this(context, null);
    }

    /**
     * 属性构造函数
     *
     * @param context 上下文对象
     * @param attrs   属性集合
     */
    public ClickableSelectableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 样式构造函数
     *
     * @param context       上下文对象
     * @param attrs         属性集合
     * @param defStyleAttr  默认样式属性
     */
    public ClickableSelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 启用文本选择功能
        setTextIsSelectable(true);
        
        // 初始化手势检测器
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener());
        
        // 设置双击监听器
        setupDoubleTapListener();
    }

    /**
     * 设置双击事件监听器用于处理点击事件
     */
    private void setupDoubleTapListener() {
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            // The detector confirms a single tap only after the double-tap timeout passes with no
            // second tap, so the click listener fires after that delay and never on a double tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 单击确认事件，触发点击监听器
                if (clickListener != null) {
                    clickListener.onClick(ClickableSelectableTextView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 双击不会触发点击，始终返回false
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时清除现有的文本选择
            CharSequence text = getText();
            if (text instanceof Spannable) {
                // Collapsing the selection to a caret at offset 0 on each press drops any earlier
                // selection before the new gesture is handled.
                Selection.setSelection((Spannable) text, 0, 0);
            }
        }

        // 让手势检测器先处理事件
        gestureDetector.onTouchEvent(event);

        // 然后交给父类处理
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (!isClickable()) {
            setClickable(true);
        }
        // The listener is kept only in this field and not passed to TextView, so it is called
        // solely from onSingleTapConfirmed; passing null stops click reports.
        clickListener = listener;
    }
}
