/*
 * Empty activity that carries a dialog built by the caller. show4 finishes any live instance,
 * parks the callback in a static field, and starts the activity with a showWhenLocked extra.
 * onCreate reads the extra (default true), applies window flags before super, records a soft
 * reference to itself, and hands itself to the callback once. The callback can attach its dialog
 * through setDialog, and onDestroy cancels it.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.xiaomi.aiassistant.common.util.Logger;

import java.lang.ref.SoftReference;

/**
 * 用于承载弹窗的Activity
 */
public class DialogActivity extends BaseActivity {

    /**
     * Identifies the live instance; soft so the static field does not keep it alive.
     */
    private static SoftReference<DialogActivity> instanceRef;
    /**
     * Static, invoked and cleared in onCreate. Each show call replaces it.
     */
    private static ActivityReadyCallback pendingCallback;

    private boolean showWhenLocked;

    private Dialog dialog;

    public static void show4(Context context, boolean showWhenLocked, ActivityReadyCallback cb) {
        // The old instance is finished first. Its onDestroy only clears instanceRef when it still
        // points at itself, so the new instance's reference survives.
        finishExisting();

        pendingCallback = cb;

        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("showWhenLocked", showWhenLocked);
        //非Activity, 则需要添加任务栈 用来再次弹出
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void finishExisting() {
        Activity activity = getInstance();
        if (activity != null) {
            activity.finishAndRemoveTask();
        }
    }

    private static DialogActivity getInstance() {
        return instanceRef == null
                ? null
                : instanceRef.get();
    }

    public static void show3(Context context, ActivityReadyCallback cb) {
        // Defaults to showing over the lock screen.
        show4(context, true, cb);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i("DialogActivity onCreate():" + this.hashCode());
        //window添加Flag让拉起的activity在手机锁屏上方显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        Intent intent = getIntent();
        // A missing extra counts as true.
        showWhenLocked = intent.getBooleanExtra("showWhenLocked", true);
        if (showWhenLocked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        super.onCreate(savedInstanceState);

        instanceRef = new SoftReference<>(this);

        // Taken and cleared before use, so a recreated activity does not call the callback a
        // second time.
        ActivityReadyCallback cb = pendingCallback;
        pendingCallback = null;
        if (cb != null) {
            cb.onActivityReady(this);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.i("DialogActivity onDestroy():" + this.hashCode());
        super.onDestroy();
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }

        // The identity check keeps a late-destroyed older instance from clearing the newer one's
        // reference.
        if (instanceRef != null && instanceRef.get() == this) {
            instanceRef.clear();
            instanceRef = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A lock-screen dialog closes as soon as the activity leaves view.
        if (showWhenLocked) {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.i("DialogActivity onTouchEvent() event:" + event);
        // A touch that reaches the activity (not taken by a dialog) closes it.
        if (event != null) {
            Logger.w("DialogActivity, finish self");
            finish();
        }

        return super.onTouchEvent(event);
    }

    public interface ActivityReadyCallback {
        void onActivityReady(DialogActivity activity);
    }

    /**
     * Stores the dialog so onDestroy can cancel it.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

}
