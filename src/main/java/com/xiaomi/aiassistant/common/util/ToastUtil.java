/*
 * Shows at most one toast at a time, from any thread. The public show methods all go through
 * showCustomToast, which runs showToast directly on the main thread or posts it to the main looper
 * from other threads. showToast cancels and forgets every tracked toast, then builds, flags and
 * shows the new one and records it in the shared list. cleanToasts cancels the tracked toasts
 * without showing a new one. makeToastShowInLock uses reflection to let a toast appear over the
 * lock screen and only logs if that fails.
 */
package com.xiaomi.aiassistant.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class ToastUtil {
    /**
     * Tracks shown toasts so the next showToast or cleanToasts can cancel them; each showToast
     * leaves only the toast it just showed in here.
     */
    private static final ArrayList<Toast> toasts = new ArrayList<>();


    public static void showShortToast(final Context context, final String msg) {
        showCustomToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(final Context context, final String msg) {
        showCustomToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLongToastInCenter(final Context context, final String msg) {
        showCustomToast(context, msg, Toast.LENGTH_LONG, true);
    }

    private static void showCustomToast(final Context context, final String msg, final int duration){
        showCustomToast(context, msg, duration,  false);
    }

    /**
     * A null context drops the request silently. The message itself is checked later, in
     * showToast, after any hop to the main looper.
     */
    private static void showCustomToast(final Context context, final String msg, final int duration, final boolean isShowInCenter) {
        if (null == context) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(context, msg, duration, isShowInCenter);

        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg, duration, isShowInCenter);
                }
            });
        }
    }

    /**
     * A null or empty msg shows nothing and leaves earlier toasts up. The method is synchronized
     * on the class, so list edits from concurrent calls do not interleave.
     */
    private synchronized static void showToast(Context context, String msg, int duration, boolean isShowInCenter) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            context = context.getApplicationContext();
            // Earlier toasts are cancelled first, so a new message replaces the one on screen
            // instead of queuing behind it.
            for (Iterator<Toast> iterator = toasts.iterator(); iterator.hasNext(); ) {
                Toast toast = iterator.next();
                if (toast != null) {
                    toast.cancel();
                }
                iterator.remove();
            }
            Toast toast = Toast.makeText(context, msg, duration);

            // The flag is set before show() so the window params already carry it when the toast
            // is displayed.
            ToastUtil.makeToastShowInLock(toast);

            if (isShowInCenter) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }

            toast.show();
            toasts.add(toast);

            Logger.i("show toast:" + msg);
        }
    }

    public static void cleanToasts(){
        Logger.i("cleanToasts()");
        for (Iterator<Toast> iterator = toasts.iterator(); iterator.hasNext(); ) {
            Toast toast = iterator.next();
            if (toast != null) {
                toast.cancel();
            }
            iterator.remove();
        }
    }

    /**
     * getWindowParams is looked up by name through reflection; if it is absent or the call fails,
     * the exception is logged and the toast keeps its normal flags. A null toast is ignored.
     */
    public static void makeToastShowInLock(Toast toast) {
        if (null == toast) {
            return;
        }

        try {
            Method declaredMethod = Toast.class.getDeclaredMethod("getWindowParams");
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) declaredMethod.invoke(toast);
            // OR-ing keeps the existing window flags and only adds FLAG_SHOW_WHEN_LOCKED.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        } catch (Exception e) {
            Logger.printException(e);
        }
    }
}
