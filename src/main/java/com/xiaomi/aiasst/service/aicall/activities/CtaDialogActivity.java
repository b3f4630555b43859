/*
 * Hosts the CTA privacy dialog in a separate activity. Static start stores the caller's callback
 * and launches the activity, tagging it with the policy_update action for a policy change.
 * onCreate shows either the policy-update dialog or the first-time dialog and closes itself if
 * nothing is shown. The allowed and rejected hooks pass the outcome to the stored callback. A soft
 * reference to the live instance lets static finishCta close it.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.utils.CtaDialogLauncher;

import java.lang.ref.SoftReference;

import app.cta.CtaHelper;

/**
 * CTA隐私弹窗
 */
public class CtaDialogActivity extends BaseActivity {

    /**
     * Shared by every instance; each start replaces it, and nothing here clears it.
     */
    private static CtaDialogLauncher.CtaDialogCallback policyCallback;
    /**
     * Soft reference so the static field does not hold the activity strongly.
     */
    private static SoftReference<CtaDialogActivity> currentInstanceRef;

    public static void finishCta() {
        Activity activity = getInstance();
        if (activity != null) {
            // Removes the task as well, which matters when start opened it with
            // FLAG_ACTIVITY_NEW_TASK.
            activity.finishAndRemoveTask();
        }
    }

    private static CtaDialogActivity getInstance() {
        return currentInstanceRef == null
                ? null
                : currentInstanceRef.get();
    }


    /**
     * 展示CTA弹窗(显示 或更新)
     *
     * @param context        展示CTA的context
     * @param cb             回调
     * @param isPolicyUpdate 是否更新政策
     */
    public static void start(Context context, CtaDialogLauncher.CtaDialogCallback cb, boolean isPolicyUpdate) {
        Logger.printCaller("^_^");
        Logger.i("CtaDialogActivity startMe, isPolicyUpdate:" + isPolicyUpdate);
        policyCallback = cb;
        Intent intent = new Intent(context, CtaDialogActivity.class);
        //非Activity, 则需要添加任务栈 用来再次弹出
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (isPolicyUpdate) {
            intent.setAction("policy_update");
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCtaAllowed() {
        super.onCtaAllowed();
        // The callback fires right away, while the activity itself closes with a delay.
        finishDelayed();
        if (policyCallback != null) {
            policyCallback.onAccept();
        }
    }

    @Override
    protected void broadcastPolicyRejected() {
        super.broadcastPolicyRejected();
        if (policyCallback != null) {
            policyCallback.onReject();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //window添加Flag让拉起的activity在手机锁屏上方显示
        if (CtaHelper.isCtaPermissionPageAvailable()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        super.onCreate(savedInstanceState);

        //若有action属性, 则自行判断弹窗 使用动作
        if ("policy_update".equals(getIntent().getAction())) {
            if (!checkPolicyUpdate()) {
                Logger.w("checkAndShowPolicyUpdateDialog is no showSuccess!!");
                finishDelayed();
            }
        } else if (savedInstanceState == null) { //默认展示第一次隐私弹窗
            //已经展示过cta弹窗, 或者展示cta异常 都关闭自己
            if (!requestCtaDialog2(true)) {
                Logger.w("requestCtaDialog is no showSuccess!!");
                this.finish();
            }
        }

        // Set even when finish was just called; onDestroy clears it again.
        currentInstanceRef = new SoftReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentInstanceRef != null) {
            currentInstanceRef.clear();
            currentInstanceRef = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent always re-requests the first-time dialog; its action is not checked.
        if (!requestCtaDialog2(true)) {
            Logger.w("requestCtaDialog is no showSuccess!!");
            this.finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.i("CtaDialogActivity onTouchEvent() event:" + event);
        // A touch that reaches the activity means no dialog consumed it, so any non-null event
        // closes the screen.
        if (event != null) {
            Logger.w("CtaDialogActivity, the cta dialog not showing, finish self");
            finish();
        }

        return super.onTouchEvent(event);
    }

}
