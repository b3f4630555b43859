/*
 * Shows the voice vendor settings fragment for one card, after handling privacy consent and the
 * notification that may have opened it. onCreate reads the card index and notification source from
 * the intent, stores the vendor settings version, and either checks for a policy update or asks
 * for consent. An OPEN_SHARED_TONE action cancels its notification and turns off further guide
 * reminders. Any non-empty action also makes finish open the call log and settings screen when
 * consent is given and that screen is not already running.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.settings.main.CallLogAndSettingsActivity;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.stats.StatsTracker;

public class TTSVendorSettingActivity extends BaseSettingsActivity {

    /**
     * Stored in settings on each create and also compared with the card index to pick the second
     * card title.
     */
    public static int vendorVersion = 1;
    public static int vendorSettingState;
    TTSVendorSettingFragment vendorFragment;
    private int cardIndex;
    /**
     * Set from the intent action in onCreate; getAction may return null, which TextUtils.isEmpty
     * in finish treats as empty.
     */
    private String action = "";

    /**
     * Copies every extra of the caller's intent, so the card index and notification source reach
     * onCreate.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TTSVendorSettingActivity.class);
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
    }

    private void addVendorFragment() {
        // Arguments are set only when the fragment is first created; an existing instance is
        // reused as is.
        if (vendorFragment == null) {
            vendorFragment = new TTSVendorSettingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("secondaryCard", cardIndex);
            vendorFragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(IdRes.container, vendorFragment);
        transaction.commit();
    }

    @Override
    public void finish() {
        if (!TextUtils.isEmpty(action)) {
            // Only with the privacy flag read with true and no live call log screen is that screen
            // started before this one closes.
            if (SettingsSp.ins().getPrivacy(true) && !isActivityAlive(CallLogAndSettingsActivity.class)) {
                Intent intent = new Intent(this, CallLogAndSettingsActivity.class);
                startActivity(intent);
                super.finish();
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    @Override
    protected void refreshFragment() {
        super.refreshFragment();
        if (vendorFragment != null) {
            vendorFragment.showShareSoundsLayout(this);
            vendorFragment.initShareSounds();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            cardIndex = intent.getIntExtra("secondaryCard", 0);

            // A non-empty notification source is stored for the consent dialog to use.
            String cta_source = intent.getStringExtra("SOURCE_NOTIFICATION");
            if (cta_source != null && cta_source.length() > 0) {
                SettingsSp.ins().putCtaDialogSource(cta_source);
            }
        }
        setContentView(LayoutRes.activity_personalization);
        setTitle(StringRes.aicall_vendor);
        SettingsSp.ins().putTtsVendorSettingVersion(vendorVersion);

        // While vendorVersion holds 1, card index 1 gets the second card title.
        if (cardIndex == vendorVersion && getAppCompatActionBar() != null) {
            getAppCompatActionBar().setTitle(getResources().getString(StringRes.tone_setting_sim2));
        }

        boolean privacy_xiaoai = SettingsSp.ins().getPrivacy(false);
        if (privacy_xiaoai) {
            Logger.d("tts agree privacy");
            checkPolicyUpdate();
        } else {
            Logger.d(" disagree privacy");
            // Consent is requested only on a fresh create, not when the activity is rebuilt from
            // saved state.
            if (savedInstanceState == null) {
                requestCtaDialog2(false);
            }
        }

        SettingsSp.ins().putSharedToneClicked("enter_shared_tone");
        if (getIntent() != null) {
            action = intent.getAction();
            Logger.d("tts " + "no show sharedToneGuide" + action);
            if (TextUtils.equals(action, "OPEN_SHARED_TONE")) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels the notification with this id and stores that the shared tone guide
                // reminder should not be shown again.
                notificationManager.cancel(1639032983);
                boolean privacy = SettingsSp.ins().getPrivacy(false);
                SettingsSp.ins().putDonShowSharedToneGuideNotify(true);
            }
        }
        addVendorFragment();
        StatsTracker.getInstance().trackTtsVendorPage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

}
