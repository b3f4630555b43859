/*
 * Root layout of the float window that reacts to each ACTION_DOWN before normal dispatch. It hides
 * the history popup when the touch lands outside it, and drops focus from the input field and
 * hides the soft keyboard when the touch is outside the field. It also asks the attached
 * AiCallFloatWindow to show its mode controls. The popup and input views are looked up in
 * onLayout, and setFloatWindow must be called for the mode-controls step to run.
 */
package com.xiaomi.aiasst.service.aicall.view.floatmode;

import app.LayoutResourceIds;

import aicall.floatwindow.AiCallFloatWindow;
import aicall.floatwindow.ConfigChangedListener;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.aiasst.service.aicall.utils.InputMethodUtils;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;

public class AiCallFlowWindowView extends RelativeLayout {

    private View popupView;

    private EditText inputField;

    private AiCallFloatWindow floatWindow;

    public AiCallFlowWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AiCallFlowWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Bounds are strict, so a touch exactly on an edge counts as outside: with the field at left
     * 40, top 100, 200 wide and 50 high, right is 240 and bottom 150, and a touch at x 240 clears
     * focus.
     */
    private void clearFocusOutside(MotionEvent event) {
        if (inputField != null) {
            int[] location = new int[2];
            inputField.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + inputField.getHeight();
            int right = left + inputField.getWidth();
            float x = event.getX(); //获取touch点相对于当前View的坐标，左上角为原点
            float y = event.getY();
            if (x > left && x < right && y > top && y < bottom) {
                //在输入框里面
            } else { //在输入框外面
                inputField.clearFocus();
                InputMethodUtils.hideSoftInput(inputField, true);
            }
        }
    }

    public void hidePopupIfOutside(MotionEvent event) {
        // Only a popup that is currently shown is checked; a touch outside sets it GONE, and the
        // event still goes on to the children.
        if (popupView != null && popupView.isShown()) {
            int[] location = new int[2];
            popupView.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + popupView.getHeight();
            int right = left + popupView.getWidth();
            float x = event.getX(); //获取touch点相对于当前View的坐标，左上角为原点
            float y = event.getY();
            if (x > left && x < right && y > top && y < bottom) {
                //在弹出View里面
            } else { //在弹出View外面
                popupView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hidePopupIfOutside(ev);
            clearFocusOutside(ev);
            if (floatWindow != null) {
                floatWindow.showModeControls();
            }
        }
        // The event is passed on in every case, so these steps never consume a touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ImageView btnHangup = findViewById(LayoutResourceIds.btn_hangup);
        if (btnHangup != null) {
            // Mirrors the hang-up icon horizontally in right-to-left layouts and restores it
            // otherwise, rechecked on each configuration change.
            if (LayoutDirectionUtil.isRtlLayout()) {
                btnHangup.setScaleX(-1);
            } else {
                btnHangup.setScaleX(1f);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The lookups wait for the first layout, when the child views exist; if history_popup_view
        // is not in the tree, popupView stays null and both lookups repeat on every layout.
        if (popupView == null) {
            popupView = findViewById(LayoutResourceIds.history_popup_view);
            inputField = findViewById(LayoutResourceIds.input_field);
        }
    }

    public void setOnConfigChangedListener(ConfigChangedListener listener) {

    }

    public void setFloatWindow(AiCallFloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }
}
