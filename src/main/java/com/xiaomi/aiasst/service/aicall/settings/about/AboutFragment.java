/*
 * Drives the About page: it shows the app version and a link view, hosts an
 * AboutPreferenceFragment child and connects it to an AiVoiceController presenter. The presenter
 * is created in onAttach, before onCreateView and onViewCreated use it, and is released in
 * onDestroy. Clicks on the child's cancel-service and withdraw-consent items come back here and
 * open a confirmation dialog. Confirming checks the network, shows a progress dialog the user
 * cannot cancel and runs LogoutRunnable on a background executor. The runnable then posts back to
 * the UI thread to close the progress dialog and either log out or show a failure toast. The
 * presenter reports the voice state through setVoiceEnabled, which updates the child's switch on
 * the UI thread.
 */
package com.xiaomi.aiasst.service.aicall.settings.about;

import executor.BackgroundExecutor;

import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;
import app.ResStyles;
import app.AppBootstrap;

import aicall.state.StatsReporterHolder;

import app.aicall.feature.AiVoiceFeature;
import app.aicall.feature.AuthCallback;

import app.aicall.prologue.AiVoiceController;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.utils.CallDataCleaner;

import java.lang.ref.WeakReference;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.ProgressDialog;
import miuix.preference.PreferenceFragment;

import app.cta.NetworkUtil;
import app.cta.ToastUtil;
import app.cta.SystemState;

/**
 * @解决什么问题： 「关于」设置页面
 */
public class AboutFragment extends PreferenceFragment implements AuthCallback, Preference.OnPreferenceClickListener {
    /**
     * Lives from onAttach to onDestroy and is set to null on release, so code that runs late has
     * to check it for null.
     */
    private AiVoiceFeature presenter;
    /**
     * Holds at most one progress dialog, because showProgressDialog closes the previous one before
     * it replaces this reference.
     */
    private ProgressDialog progressDialog;
    /**
     * Shared by both confirmation dialogs: opening either one cancels the one currently held, and
     * onDestroy dismisses it.
     */
    private AlertDialog alertDialog;
    /**
     * Looked up in onViewCreated; it stays null if the layout container holds no
     * AboutPreferenceFragment.
     */
    private AboutPreferenceFragment prefFragment;

    /**
     * Left empty because the preference list is inflated by the child AboutPreferenceFragment that
     * the layout embeds.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = new AiVoiceController(this);
        presenter.start();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(LayoutRes.about_fragment_layout, container, false);
        setupViews(rootView);
        // The voice state is synced only after the stored privacy flag is true; the read defaults
        // to false, so it is skipped when nothing has been stored.
        if (SettingsSp.ins().getPrivacy(false)) {
            startAiVoice();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefFragment = (AboutPreferenceFragment) getChildFragmentManager().findFragmentById(LayoutResourceIds.pref_fragment_container);
        // When the child is missing, no listener, visibility or presenter link is set, so the
        // cancel and withdraw items never call back here.
        if (prefFragment == null) return;
        prefFragment.setChangeListenerSource(presenter);
        // The cancel-service item is shown only when an authorization is stored.
        prefFragment.setCancelServiceVisible(SettingsSp.ins().getHaveAuthorization());
        prefFragment.setClickListener(this);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        // Dismissal sits in a try block so that an exception is only logged and super.onDestroy
        // still runs.
        try {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored switch value, default true, is read again on every resume, so changes made
        // while the page was in the background show up.
        prefFragment.setAiVoiceChecked( SettingsSp.ins().getAiVoice(true));
        StatsReporterHolder.getInstance().reportResume();
    }

    /**
     * 退出登录清空数据
     */
    private static class LogoutRunnable implements Runnable {
        /**
         * A weak reference keeps the background task from holding a destroyed fragment in memory
         * while cleanup runs.
         */
        private final WeakReference fragmentRef;

        public LogoutRunnable(AboutFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            AboutFragment fragment = ((AboutFragment) fragmentRef.get());
            if (fragment == null || fragment.getActivity() == null) {
                Logger.w("aboutFragment doLogout: Fragment or Activity is null");
                return;
            }
            // Runs on the background thread. deleteCommonScenes runs only when the call
            // permissions are present, so missing permissions also count as a failure.
            boolean success = CallDataCleaner.hasCallPermissions() && CallDataCleaner.deleteCommonScenes();
            Activity activity = fragment.getActivity();
            // The activity is read again after the cleanup work, because the fragment may have
            // detached while that work ran.
            if (activity == null) {
                Logger.w("aboutFragment doLogout, activity is null");
                return;
            }
            activity.runOnUiThread(() -> finishLogout(success));
        }

        private void finishLogout(boolean success) {
            // The fragment may be gone by now. The progress dialog is closed only if the fragment
            // can still be reached, but the success or failure branch runs either way.
            AboutFragment fragment = ((AboutFragment) fragmentRef.get());
            if (fragment != null) {
                fragment.dismissProgress();
            }
            if (success) {
                CallDataCleaner.logoutAndExit();
            } else {
                // Uses the application context, because the fragment and its activity may no
                // longer exist.
                ToastUtil.showLong(AppBootstrap.getAppContext(), AppBootstrap.getAppContext().getString(ResourceIds.sync_commom_scenes_operate_failed));
            }
        }
    }

    @Override
    public void setVoiceEnabled(boolean authorize) {
        // The update is posted to the UI thread, so the presenter may call this from any thread.
        // It is dropped when the fragment has no activity.
        Activity launchActivity = this.getActivity();
        if (launchActivity != null) {
            launchActivity.runOnUiThread(() -> updateAiVoiceSwitch(authorize));
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (key.equals("cancelService")) {
            showCancelServiceDialog();
        } else if (key.equals("withDrawConsent")) {
            showWithdrawConsentDialog();
        }
        // Returning false means the click is not marked as handled, so the preference keeps its
        // default click behavior.
        return false;
    }

    private void setupViews(View rootView) {
        TextView versionText = rootView.findViewById(LayoutResourceIds.versionText);
        // The version name is inserted into the about_app_version format string.
        versionText.setText(String.format(getResources().getString(ResourceIds.about_app_version),
                SystemState.getAppVersionName(AppBootstrap.getAppContext())));
        View beianView = rootView.findViewById(LayoutResourceIds.beianView);
        beianView.setOnClickListener(this::openBeian);
    }

    private void updateAiVoiceSwitch(boolean authorization) {
        prefFragment.setAiVoiceChecked(authorization);
    }

    private void openBeian(View v) {
        Logger.d("enter beiAn");
        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://beian.miit.gov.cn")));
    }

    /**
     * The negative buttons do nothing beyond the dialog's own dismissal.
     */
    private static void onNegativeCancel(DialogInterface dialog, int which) {
    }

    private void onConfirmCancel(DialogInterface dialog, int which) {
        doLogout(getString(ResourceIds.settings_cancel_service_message));
    }

    private static void onNegativeWithdraw(DialogInterface dialog, int which) {
    }

    private void onConfirmWithdraw(DialogInterface dialog, int which) {
        doLogout(getString(ResourceIds.common_phrase_withdrawing));
    }

    private void doLogout(String message) {
        // When the network is down, only a toast is shown: no progress dialog appears and no
        // background task starts.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showLong(getContext(), getString(ResourceIds.sync_commom_scenes_fail_text));
            return;
        }
        // 显示转圈动画
        showProgressDialog(message);
        // 退出登录在子线程执行
        BackgroundExecutor.execute(new LogoutRunnable(this));
    }


    private void dismissProgress() {
        // Cancels only a dialog that is still showing. The reference is kept and is overwritten by
        // the next showProgressDialog call.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    private void showProgressDialog(String message) {
        dismissProgress();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(0);
        // Not cancelable, so the dialog stays up while logout runs and only dismissProgress closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void startAiVoice() {
        if (presenter != null) {
            presenter.syncVoiceState(this.getActivity());
        }
    }

    private void showCancelServiceDialog() {
        // Cancels any earlier confirmation dialog before the shared field is replaced, so only one
        // stays open.
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        // setCancelable(false) means only the two buttons can close the dialog; the positive
        // button starts the cancel-service logout.
        alertDialog = new AlertDialog.Builder(getActivity(), ResStyles.alertDialogTheme)
                .setTitle(ResourceIds.about_ai_cancel_dlg_title)
                .setMessage(ResourceIds.about_ai_cancel_dlg_msg)
                .setCancelable(false)
                .setNegativeButton(ResourceIds.about_ai_cancel_dlg_btn_cancel, (dialog, which) -> onNegativeCancel(dialog, which))
                .setPositiveButton(ResourceIds.about_ai_cancel_dlg_btn_ok, (dialog, which) -> onConfirmCancel(dialog, which))
                .create();
        alertDialog.show();
    }

    private void showWithdrawConsentDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        // Same pattern as the cancel-service dialog, but the positive button starts the
        // withdraw-consent logout, which shows its own progress message.
        alertDialog = new AlertDialog.Builder(getActivity(), ResStyles.alertDialogTheme)
                .setTitle(ResourceIds.settings_ai_withdraw_dlg_title)
                .setMessage(ResourceIds.settings_ai_withdraw_dlg_msg)
                .setCancelable(false)
                .setNegativeButton(ResourceIds.common_action_cancel, (dialog, which) -> onNegativeWithdraw(dialog, which))
                .setPositiveButton(ResourceIds.about_withdraw_ok, (dialog, which) -> onConfirmWithdraw(dialog, which))
                .create();
        alertDialog.show();
    }
}
