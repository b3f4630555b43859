/*
 * Shows a toast-styled message by adding a Toast's view straight to the WindowManager, so it stays
 * for a caller-chosen time instead of the system toast durations. The constructor borrows the view
 * and window parameters from a Toast made with makeText and switches the window to a system alert
 * type that takes neither focus nor touches. _show adds the view and schedules hide on the main
 * thread after timeout milliseconds.
 */
package com.xiaomi.aiassistant.common.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.xiaomi.aiassistant.common.R;

public class SuperToast {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final View view;
    private final int timeout;
    private final Context context;
    private final Handler handler;
    private final String msg;
    private final Toast defaultToast;

    public static void show(Context context,String msg,int timeout) {
        SuperToast st = new SuperToast(context, msg, timeout);
        st._show();
        Logger.i("show super toast:"+msg);
    }

    public static SuperToast showThreePartyTip(Context context, String msg, int timeout) {
        SuperToast st = new SuperToast(context, msg, timeout);
        // Position is changed after construction but before _show, so it takes effect when the
        // view is added.
        st.params.gravity = Gravity.TOP;
        st.params.y = context.getResources().getDimensionPixelSize(R.dimen.px_200);
        st._show();
        Logger.i("show super toast:"+msg);
        // Returned so the caller can hide the tip before the timeout.
        return st;
    }

    private SuperToast(Context context, String msg, int timeout) {
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.msg = msg;
        this.timeout = timeout;
        this.context = context;
        handler = new Handler(Looper.getMainLooper());

        defaultToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

        view = defaultToast.getView();

        WindowManager.LayoutParams windowParams = defaultToast.getWindowParams();
        this.params = windowParams == null ? new WindowManager.LayoutParams() : windowParams;
        // TYPE_SYSTEM_ALERT windows need the overlay permission; without it addView throws.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = defaultToast.getGravity();
        params.y = defaultToast.getYOffset();
    }

    private void _show() {
        windowManager.addView(view,params);
        // The handler is bound to the main looper, so hide runs on the main thread whichever
        // thread called show.
        handler.postDelayed(()->{
            hide();
        }, timeout);
    }

    public void hide() {
        try {
            // Failures, such as removing a view that is already gone, are ignored, so hide may be
            // called more than once.
            windowManager.removeView(view);
        }catch (Exception e){
        }
    }
}
