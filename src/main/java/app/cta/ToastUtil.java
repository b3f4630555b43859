/*
 * Every show path ends in showToastNow on the main thread. It cancels and drops the toasts kept in
 * the static list, then shows the new toast and records it. Calls from other threads are posted to
 * a main-looper handler. When the keyguard is locked, the toast gets FLAG_SHOW_WHEN_LOCKED through
 * Toast's hidden getWindowParams, and on releases after Q it also gets a view inflated from
 * common_toast. cancelAll empties the same list.
 */
package app.cta;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.aiassistant.common.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.res.R;

public abstract class ToastUtil {

    /**
     * Holds the toasts shown through this class. showToastNow empties it before adding, so it
     * holds one entry after each show.
     */
    private static final ArrayList toasts = new ArrayList();

    static void showToastDirect(Context context, String text, int duration, boolean center) {
        showToastNow(context, text, duration, center);
    }

    /**
     * Cancels and removes each recorded toast, so a toast still on screen is dismissed.
     */
    public static void cancelAll() {
        Logger.i("cleanToasts()");
        Iterator iterator = toasts.iterator();

        while (iterator.hasNext()) {
            Toast toast = (Toast) iterator.next();
            if (toast != null) {
                toast.cancel();
            }
            iterator.remove();
        }
    }

    /**
     * Inflates with no parent, so the layout's root layout_ attributes are not applied. The
     * message TextView then gets the text.
     */
    public static View createToastView(Context context, CharSequence text) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.common_toast, (ViewGroup)null);
        ((TextView) v.findViewById(R.id.message)).setText(text);
        return v;
    }

    /**
     * Reaches Toast's hidden getWindowParams by reflection. Any reflection failure becomes an
     * unchecked RuntimeException, which the SuperToast constructor does not catch.
     */
    public static WindowManager.LayoutParams getWindowParams(Toast toast) {
        Object object;
        try {
            Method method = Toast.class.getDeclaredMethod("getWindowParams");
            method.setAccessible(true);
            object = method.invoke(toast);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return (WindowManager.LayoutParams) object;
    }

    /**
     * A null toast is ignored. Sets FLAG_SHOW_WHEN_LOCKED on the params object the hidden method
     * returns, and only logs any exception.
     */
    public static void allowOnLockScreen(Toast toast) {
        if (toast == null) {
            return;
        }

        try {
            getWindowParams(toast);
            WindowManager.LayoutParams params =
                    (WindowManager.LayoutParams) Toast.class.getDeclaredMethod("getWindowParams").invoke(toast);
            params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Shows a toast at the default position through postShowToast, with no added wait.
     */
    private static void showToastDelayed(Context context, String text, int duration) {
        postShowToast(context, text, duration, false);
    }

    /**
     * Does nothing for a null context. On the main thread it shows at once; otherwise it posts
     * showToastDirect to the main looper, so toasts are always built and shown there.
     */
    private static void postShowToast(Context context, String text, int duration, boolean center) {
        if (context == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToastNow(context, text, duration, center);
        } else {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                public void run() {
                    ToastUtil.showToastDirect(context, text, duration, center);
                }
            });
        }
    }

    public static void showLong(Context context, String text) {
        showToastDelayed(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Long duration, centered with zero offsets.
     */
    public static void showCenter(Context context, String text) {
        postShowToast(context, text, Toast.LENGTH_LONG, true);
    }

    /**
     * Short duration at the default position.
     */
    public static void showShort(Context context, String text) {
        showToastDelayed(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Synchronized on ToastUtil.class, and null or empty text is ignored. Using the application
     * context keeps the toast from holding an activity.
     */
    private static synchronized void showToastNow(Context context, String text, int duration, boolean center) {
        if (context != null) {
            if (!TextUtils.isEmpty(text)) {
                Context applicationContext = context.getApplicationContext();
                Iterator iterator = toasts.iterator();

                while (iterator.hasNext()) {
                    Toast toast = (Toast) iterator.next();
                    if (toast != null) {
                        toast.cancel();
                    }
                    iterator.remove();
                }

                Toast toast = Toast.makeText(applicationContext, text, duration);
                KeyguardManager keyguardManager = (KeyguardManager) applicationContext.getSystemService(Context.KEYGUARD_SERVICE);
                // On a locked keyguard, releases after Q get the custom view before the
                // lock-screen flag is set. Both steps happen before show.
                if (keyguardManager.isKeyguardLocked()) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        toast.setView(createToastView(applicationContext, text));
                    }
                    allowOnLockScreen(toast);
                }

                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
                // Recorded after show so the next show or cancelAll can cancel it.
                toasts.add(toast);
                Logger.i("show toast:" + text);
            }
        }
    }

}
