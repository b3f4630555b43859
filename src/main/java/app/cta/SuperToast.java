/*
 * Shows a toast's text as an overlay window added straight through WindowManager, so it can appear
 * over the lock screen and stay for a caller-given number of milliseconds. The constructor builds
 * a normal Toast only to borrow its view, gravity, offset and window params. show adds the view
 * and posts hide on the main looper. When the toast has no view, the plain Toast is shown and the
 * duration is not used.
 */
package app.cta;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.xiaomi.aiassistant.common.util.Logger;

import app.res.R;

public class SuperToast {

    private final View view;
    private final Toast toast;
    private final int duration;
    private final Handler handler;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;

    private SuperToast(Context context, String text, int duration) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.duration = duration;
        this.handler = new Handler(Looper.getMainLooper());
        this.toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        this.view = toast.getView();

        // The fallback covers a null return; a reflection failure inside getWindowParams throws
        // instead.
        WindowManager.LayoutParams layoutParams = ToastUtil.getWindowParams(toast);
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }
        this.params = layoutParams;
        // From API 26 the overlay uses TYPE_APPLICATION_OVERLAY, and older releases use
        // TYPE_SYSTEM_ALERT; both window types need the overlay permission.
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The window shows over the keyguard and keeps the screen on while visible. It never takes
        // focus or touches, so input goes to the windows beneath.
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = toast.getGravity();
        // Copies the toast's own position so showToast places the overlay where a normal toast
        // would appear.
        params.y = toast.getYOffset();
    }

    private void show() {
        if (this.view == null) {
            Logger.i("_show() view is null, use default toast");
            this.toast.show();
            return;
        }

        this.windowManager.addView(this.view, this.params);

        // hide runs on the main looper after duration ms, whichever thread called show.
        this.handler.postDelayed(this::hide, this.duration);
    }

    public static void showToast(Context context, String text, int duration) {
        SuperToast superToast = new SuperToast(context, text, duration);
        superToast.show();
        Logger.i("show super toast:" + text);
    }

    /**
     * gravity and y are set before show because the params are read when the view is added. The
     * returned instance lets the caller hide it early.
     */
    public static SuperToast showAtTop(Context context, String text, int duration) {
        SuperToast superToast = new SuperToast(context, text, duration);
        superToast.params.gravity = Gravity.TOP;
        superToast.params.y = context.getResources().getDimensionPixelSize(R.dimen.dialog_magic_voice_text_status_tip_offset);
        superToast.show();
        Logger.i("show super toast:" + text);
        return superToast;
    }

    /**
     * removeView throws when the view is not attached, for example when an early hide is followed
     * by the posted one. The catch turns that into a warning.
     */
    public void hide() {
        try {
            this.windowManager.removeView(this.view);
        } catch (Exception e) {
            Logger.w("superToast hide err:" + e.getMessage());
        }
    }

}
