/*
 * Hosts the personalization fragment for one SIM card, building a new one each time the page
 * starts and removing it on stop. The launch intent carries an OpenAction string and a
 * secondaryCard number; addFragment2 copies both into the fragment's arguments and stores a card
 * type. Back presses are checked against stored text flags and voice files, and when neither
 * allows leaving, a dialog offers to store the text flag for the card and then go back.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import app.cta.ScreenUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.fragments.PersonalizationFragment;
import com.xiaomi.aiasst.service.aicall.utils.CardTypeUtils;
import com.xiaomi.aiasst.service.stats.StatsTracker;

import java.io.File;

import miuix.appcompat.app.AlertDialog;

public class PersonalizationActivity extends BaseSettingsActivity {
    private PersonalizationFragment personalizationFragment;
    /**
     * Card number read from the launch intent, default 0; the value 3 selects the second card's
     * title, stored type and back checks.
     */
    private int secondaryCard;

    /**
     * Passes an empty action, which the fragment receives unchanged in its arguments.
     */
    public static void startWithoutAction(Activity activity) {
        Intent intent = new Intent(activity, PersonalizationActivity.class);
        ScreenUtil.copyActivityFlags(activity, intent);
        intent.putExtra("OpenAction", "");
        activity.startActivity(intent);
    }

    public static void startWithAction(Activity activity) {
        Intent intent = new Intent(activity, PersonalizationActivity.class);
        ScreenUtil.copyActivityFlags(activity, intent);
        intent.putExtra("OpenAction", "openAction");
        activity.startActivity(intent);
    }

    private void addFragment2() {
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        String action = getIntent().getStringExtra("OpenAction");
        secondaryCard = getIntent().getIntExtra("secondaryCard", 0);
        // A value of 3 is stored as the second card type and retitles the action bar; any other
        // value stores 6.
        if (secondaryCard == 3) {
            if (getAppCompatActionBar() != null) {
                getAppCompatActionBar().setTitle(getResources().getString(StringRes.number_board_menu_personalization_setting_sim2));
            }
            SettingsSp.ins().putSecondCardType(secondaryCard);
        } else {
            SettingsSp.ins().putSecondCardType(6);
        }
        bundle.putString("OpenAction", action);
        bundle.putInt("secondaryCard", secondaryCard);
        // Removes any fragment still held before adding a new one, so only one instance sits in
        // the container.
        if (personalizationFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(personalizationFragment);
            transaction.commit();
            personalizationFragment = null;
        }
        // Built fresh on each start so its arguments match the current intent's extras.
        personalizationFragment = new PersonalizationFragment();
        personalizationFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(IdRes.container, personalizationFragment);
        transaction.commit();
        Logger.i("addFragment() replace personalizationFragment");
    }

    private void showExitDialog() {
        // Confirming stores the text flag for the card in use and leaves through the base back
        // handling; cancelling only closes the dialog.
        Dialog conversionDialog = (new AlertDialog.Builder(this)).setTitle(this.getResources().getString(StringRes.dialog_prologue_setting_title)).setMessage(this.getString(StringRes.aicall_ai_record_voice)).setPositiveButton(StringRes.determine, (dialog, which) -> {
            boolean isSecondCard = secondaryCard == 3;
            SettingsSp.ins().putIsText(true, isSecondCard);
            // Calls the base handler directly, so the checks in this class's onBackPressed are not
            // run again.
            super.onBackPressed();
        }).setNegativeButton(StringRes.cancel, (dialog, which) -> {
        }).create();
        conversionDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Both voice file paths are checked up front; each branch uses only one result.
        File fileMain = new File(CardTypeUtils.getVoiceFilePath(true));
        boolean fileMainExists = fileMain.exists();
        File fileSecond = new File(CardTypeUtils.getVoiceFilePath(false));
        boolean fileSecondExists = fileSecond.exists();
        // Card 3 leaves at once if the text flag or voice file read with true is present, or if
        // the second card personalization switch is off; otherwise the dialog is shown.
        if (secondaryCard == 3) {
            boolean isMainCardText = SettingsSp.ins().isText(true);
            if (isMainCardText || fileMainExists || !SettingsSp.ins().getSecondaryCardSwitchPersonalization()) {
                super.onBackPressed();
            } else {
                showExitDialog();
            }
        } else {
            // Other cards use the flag and file read with false, with no switch check.
            boolean isMainCardText = SettingsSp.ins().isText(false);
            if (isMainCardText || fileSecondExists) {
                super.onBackPressed();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_personalization);
        StatsTracker.getInstance().trackPersonalizationPage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Fills arguments only when the current fragment has none; a missing intent or empty
        // action becomes the empty string.
        if (personalizationFragment != null && personalizationFragment.getArguments() == null) {
            Bundle bundle = new Bundle();
            if (intent == null || TextUtils.isEmpty(intent.getStringExtra("OpenAction"))) {
                bundle.putString("OpenAction", "");
            } else {
                bundle.putString("OpenAction", intent.getStringExtra("OpenAction"));
            }
            personalizationFragment.setArguments(bundle);
        }
        super.onNewIntent(intent);
        // Later reads of getIntent, such as in addFragment2, see the new extras.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, which removes the fragment, so each start shows a new one built from
        // the current intent.
        addFragment2();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (personalizationFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(personalizationFragment);
            // State may already be saved once the activity is stopped, and a plain commit would
            // then throw.
            transaction.commitAllowingStateLoss();
            personalizationFragment = null;
            Logger.i("onPause() remove personalizationFragment");
        }
    }
}
