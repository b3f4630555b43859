/*
 * Hosts the answering machine settings for the first or second SIM card inside
 * AnsweringMachineFragment; the "secondaryCard" extra picks the card. Launches go through start,
 * which drops repeats that come within one second. On create it clears the notification that
 * opened it, then checks for a policy update when privacy has been accepted, or else asks for the
 * CTA dialog. Leaving is guarded: going back with text-or-audio type 1 and no recording prompts
 * the user, and finishing an "AnsweringMachine" launch can open AutoPickUpSettingActivity.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import app.cta.ScreenUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.DeviceUtils;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.fragments.AnsweringMachineFragment;
import com.xiaomi.aiasst.service.aicall.utils.AiCallRegistry;
import com.xiaomi.aiasst.service.aicall.utils.AiCallUtils;
import com.xiaomi.aiasst.service.aicall.utils.CardTypeUtils;
import com.xiaomi.aiasst.service.stats.StatsTracker;

import miuix.appcompat.app.AlertDialog;

public class AnsweringMachineActivity extends BaseSettingsActivity {

    private AnsweringMachineFragment answeringMachineFragment;
    private boolean secondaryCard;
    private String action;
    /**
     * Shared by every launch in the process; holds the elapsedRealtime of the last accepted start.
     */
    private static long lastClickTime = 0L;

    public static void start(Activity context, boolean secondaryCard){
        if (canStartNow()) {
            Intent intent = new Intent(context, AnsweringMachineActivity.class);
            ScreenUtil.copyActivityFlags(context, intent);
            intent.putExtra("secondaryCard", secondaryCard);
            context.startActivity(intent);
        } else {
            Logger.d("AnsweringMachineActivity startMe click so fast \uFF01\uFF01\uFF01");
        }
    }

    /**
     * Debounces with elapsedRealtime, which ignores wall-clock changes. After a start accepted at
     * 5000 ms, a call at 5600 is rejected and leaves the stamp at 5000; a call at 6100 passes and
     * becomes the new stamp.
     */
    public static boolean canStartNow() {
        long timeMillis = SystemClock.elapsedRealtime();
        if (timeMillis - lastClickTime > 1000) {
            lastClickTime = timeMillis;
            return true;
        }
        return false;
    }

    private void showRecordDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(StringRes.dialog_prologue_setting_title))
                .setMessage(getString(StringRes.aicall_ai_record_voice))
                .setPositiveButton(StringRes.determine, (dialogInterface, i) -> {
                    // Stores type 0 for this card, then leaves through the base back handling, so
                    // the check in onBackPressed does not run again.
                    SettingsSp.ins().putTextOrAudioType(secondaryCard, 0);
                    super.onBackPressed();
                })
                .setNegativeButton(StringRes.cancel, (dialogInterface, i) -> {
                }).create();

        alertDialog.show();
    }

    @Override
    public void finish() {
        // Only for launches with the "AnsweringMachine" action: when getPrivacy(true) holds and no
        // AutoPickUpSettingActivity is alive, that screen opens before this one closes; every path
        // ends in super.finish.
        if (TextUtils.equals(action, "AnsweringMachine")) {
            if (SettingsSp.ins().getPrivacy(true) && !isActivityAlive(AutoPickUpSettingActivity.class)) {
                AutoPickUpSettingActivity.openForAnsweringMachine(this);
                super.finish();
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    @Override
    protected void checkStartupGuard() {
        super.checkStartupGuard();
        boolean isMiui = AiCallUtils.isMiui(AppContextProvider.getContext());
        // Registration happens only when CHECK_ENABLED is set and the device is not MIUI; onCreate
        // does the same once privacy is accepted.
        if (DeviceUtils.CHECK_ENABLED && !isMiui) {
            AiCallRegistry.register(this, "AnsweringMachineActivity");
        }
    }

    @Override
    public void onBackPressed() {
        int typeState = SettingsSp.ins().getTextOrAudioType(secondaryCard);
        boolean hasRecord = CardTypeUtils.hasRecord(CardTypeUtils.getRecordFile(secondaryCard));
        Logger.d("onBackPressed()  !hasRecord:" + !hasRecord + ",textOrAudioType:" + typeState);
        // Prompts only when this card has no recording while type 1 is stored. A second card whose
        // first card has a recording may leave without the prompt when the stored first-enter
        // value equals the marker string.
        if (!hasRecord && typeState == 1) {
            if (secondaryCard && CardTypeUtils.hasRecord(CardTypeUtils.getRecordFile(false))) {
                String value = SettingsSp.ins().getFirstEnterIsSecondAnsweringMachine();
                if (value.equals("first_enter_isSecond_answeringMachine")) {
                    super.onBackPressed();
                    return;
                }
            }

            showRecordDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_message_record);
        SettingsSp.ins().putAlReadyShowed(true);
        // -1 means the launch brought no notification id to clear.
        int notifyId = getIntent().getIntExtra("AnsweringMachine", -1);
        if (notifyId != -1) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(notifyId);
        }
        Intent intent = getIntent();
        if (intent != null) {
            action = getIntent().getAction();
            secondaryCard = intent.getBooleanExtra("secondaryCard", false);
            String notification = intent.getStringExtra("SOURCE_NOTIFICATION");
            // A non-empty source is saved for the CTA dialog; a missing or empty one keeps the
            // stored value.
            if (notification != null && notification.length() > 0) {
                SettingsSp.ins().putCtaDialogSource(notification);
            }
        }
        if (secondaryCard) {
            setTitle(StringRes.message_record_second_card);
        }
        // After recreation the fragment manager may already hold the fragment in the container,
        // and reusing it avoids adding a second copy.
        if (answeringMachineFragment == null && getSupportFragmentManager().findFragmentById(IdRes.message_records) instanceof AnsweringMachineFragment) {
            answeringMachineFragment = (AnsweringMachineFragment) getSupportFragmentManager().findFragmentById(IdRes.message_records);
        }
        if (answeringMachineFragment == null) {
            answeringMachineFragment = new AnsweringMachineFragment();
            // The fragment reads its card from these arguments.
            Bundle bundle = new Bundle();
            bundle.putBoolean("secondaryCard", secondaryCard);
            answeringMachineFragment.setArguments(bundle);
        }
        if (!answeringMachineFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(IdRes.message_records, answeringMachineFragment);
            transaction.commit();
        }
        if (SettingsSp.ins().getPrivacy(false)) {
            checkPolicyUpdate();
            boolean isMiui = AiCallUtils.isMiui(AppContextProvider.getContext());
            if (DeviceUtils.CHECK_ENABLED && !isMiui){
                AiCallRegistry.register(this, "AnsweringMachineActivity");
            }
        } else {
            // Asks for the CTA dialog only on a fresh start, not when the activity is recreated
            // from saved state.
            if (savedInstanceState == null) {
                requestCtaDialog2(false);
            }
        }

        StatsTracker.getInstance().trackAnsweringMachinePageShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent asks for the CTA dialog again, without the savedInstanceState check
        // that onCreate makes.
        requestCtaDialog2(false);
    }
}
