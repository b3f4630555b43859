/*
 * Builds the personalization settings screen for one SIM card and keeps each preference in step
 * with the values stored in SettingsSp. The "secondaryCard" argument selects the card, and every
 * per-card read or write passes the resulting isSecondCard flag. onCreatePreferences looks up
 * every preference first. It then copies the primary card's data once when opened for the
 * secondary card, sets the initial checked and visible states, and attaches listeners that write
 * to SettingsSp and refresh the dependent preferences. The static scrollPending flag and the
 * static edit-complete listener link this fragment to PersonalizationTopRadioPreference: onResume
 * may open the text editor automatically, and onEditComplete or onDestroy clears the flag.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiasst.service.aicall.utils.DeviceTypeUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.BoolRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.PreferenceResIds;
import com.xiaomi.aiasst.service.aicall.prefence.PersonalizationBottomRadioPreference;
import com.xiaomi.aiasst.service.aicall.prefence.PersonalizationBottomReplyPreference;
import com.xiaomi.aiasst.service.aicall.prefence.PersonalizationNamePreference;
import com.xiaomi.aiasst.service.aicall.prefence.PersonalizationRecordPreference;
import com.xiaomi.aiasst.service.aicall.prefence.PersonalizationTopRadioPreference;
import com.xiaomi.aiasst.service.aicall.prefence.PersonalizationTopReplyPreference;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;
import com.xiaomi.aiasst.service.aicall.utils.CardTypeUtils;
import com.xiaomi.aiasst.service.stats.StatsTracker;

import java.io.File;
import java.util.ArrayList;

import miuix.appcompat.app.AlertDialog;
import miuix.core.util.FileUtils;
import miuix.preference.PreferenceFragment;

public class PersonalizationFragment extends PreferenceFragment implements PersonalizationTopRadioPreference.EditCompleteListener {

    private PersonalizationNamePreference myNamePreference;
    private PersonalizationNamePreference aiNamePreference;
    private CheckBoxPreference statusPreference;
    private PersonalizationTopReplyPreference topReplyPreference;
    private PersonalizationBottomReplyPreference bottomReplyPreference;
    private PersonalizationTopRadioPreference inputTextPreference;
    private PersonalizationBottomRadioPreference inputAudioPreference;
    private PersonalizationRecordPreference recorderPreference;
    private PreferenceCategory nameTitleCategory, aiNameCategory;
    private CheckBoxPreference secondaryCardCheckBox;
    private PreferenceCategory concealableCategory;
    /**
     * True only when the "secondaryCard" argument equals 3. Every per-card SettingsSp call in this
     * fragment passes it, so the screen edits exactly one card's values.
     */
    private boolean isSecondCard;
    /**
     * Created when the fragment is constructed and used only to post the delayed edit click from
     * onResume. onDestroy removes that callback.
     */
    private Handler mHandler = new Handler();
    private Runnable scrollRunnable;
    private SettingsSp settingsSp;

    /**
     * Static, so it is shared across instances and outlives any single fragment. This class only
     * reads it in onResume and resets it in onEditComplete and onDestroy.
     */
    public static boolean scrollPending = false;

    /**
     * Must run after onCreatePreferences has looked up the preferences, because the lambda
     * dereferences them without null checks. It is called as the last step of that method.
     */
    private void setupStatusListener() {
        statusPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean isChecked = (boolean) newValue;
            settingsSp.putPersonalization(isChecked, isSecondCard);
            StatsTracker.getInstance().trackPersonalizationEnabled(isChecked);
            // The two name categories are shown only while the switch is off, matching the initial
            // state set in onCreatePreferences.
            nameTitleCategory.setVisible(!isChecked);
            aiNameCategory.setVisible(!isChecked);
            // These refreshes come after the store write, so the preferences read the new switch
            // value for this card.
            topReplyPreference.refreshNames();
            bottomReplyPreference.refreshNames();
            inputTextPreference.refresh();
            inputAudioPreference.refresh();

            Logger.d("!settingsSp.getUserAicallTone():" + !settingsSp.getUserAicallTone(isSecondCard));
            // Only when the switch is being turned on and the card's user tone flag is false. The
            // positive button jumps straight into editing the text opening, and cancel leaves the
            // switch on.
            if (isChecked && !settingsSp.getUserAicallTone(isSecondCard)) {
                new AlertDialog.Builder(getContext())
                        .setTitle(StringRes.mystyle_setting_role_answer)
                        .setMessage(StringRes.mystyle_setting_role_answer_tips_dia)
                        .setNegativeButton(StringRes.cancel, null)
                        .setPositiveButton(StringRes.determine,
                                (dia, sub) -> inputTextPreference.triggerEditClick())
                        .create()
                        .show();
            }

            // Written without the card flag, so this edited marker is shared by both cards.
            SettingsSp.ins().putPersonalizationEdited(true);

            // Returning true lets the checkbox keep the new state.
            return true;
        });
    }

    /**
     * Each list has four entries, and the last entry of each is the same custom-name string. Both
     * preferences must already be looked up.
     */
    private void initNameOptions() {
        ArrayList<String> myNameList = new ArrayList<>();
        myNameList.add(getString(StringRes.mystyle_setting_owner));
        myNameList.add(getString(StringRes.mystyle_setting_boss));
        myNameList.add(getString(StringRes.mystyle_setting_owner_king));
        myNameList.add(getString(StringRes.call_setting_role_name_custome_name));
        myNamePreference.setNameList(myNameList);

        ArrayList<String> aiNameList = new ArrayList<>();
        aiNameList.add(getString(StringRes.call_setting_role_name_ai_name));
        aiNameList.add(getString(StringRes.call_setting_role_name_assistant_name));
        aiNameList.add(getString(StringRes.call_setting_role_name_assistants_name));
        aiNameList.add(getString(StringRes.call_setting_role_name_custome_name));
        aiNamePreference.setNameList(aiNameList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is static. This instance receives onEditComplete until it is
        // replaced.
        PersonalizationTopRadioPreference.setEditCompleteListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (topReplyPreference != null) {
            topReplyPreference.notifyRefresh();
        }
        if (bottomReplyPreference != null)
            bottomReplyPreference.refresh();
        if (inputTextPreference != null)
            inputTextPreference.refresh();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        setPreferencesFromResource(PreferenceResIds.fragment_personalization, s);
        ((PreferenceScreen) findPreference("parent")).setOrderingAsAdded(false);
        settingsSp = SettingsSp.ins();
        // getArguments() must not be null here. A missing key gives 0, so any value other than 3,
        // including the default, selects the primary card.
        int type = getArguments().getInt("secondaryCard", 0);
        isSecondCard = type == 3;
        settingsSp.putSecondCardType(type);
        File f2 = new File(AppContextProvider.getContext().getFilesDir() + "/Prologue/prologue2.pcm");
        // Checked before the copy block, so it reflects whether the secondary card's prologue file
        // existed when the screen opened.
        boolean is2 = f2.exists();
        // One-time copy of the primary card's personalization data to the secondary card
        if (isSecondCard && (settingsSp.getSecondCardPersnalizationCopeDataVersion() < 1)) {
            // Each value is read with false (the primary card) and written with isSecondCard,
            // which is true inside this branch.
            settingsSp.putPersonalization(settingsSp.getPersonalization(false), isSecondCard);
            settingsSp.putIsText(settingsSp.isText(false), isSecondCard);
            settingsSp.putPersonalizationName(settingsSp.getPersonalizationMyName(false), isSecondCard);
            settingsSp.putPersonalizationAiName(settingsSp.getPersonalizationAiName(false), isSecondCard);
            settingsSp.putPersonalizationCustomMyName(settingsSp.getPersonalizationCustomMyName(false), isSecondCard);
            settingsSp.putPersonalizationCustomAiName(settingsSp.getPersonalizationCustomAiName(false), isSecondCard);
            // The primary card's prologue audio is copied only when the secondary file is absent
            // and the primary file exists. An existing secondary file is never overwritten.
            if (!is2) {
                File f1 = new File(AppContextProvider.getContext().getFilesDir() + "/Prologue/prologue.pcm");
                if (f1.exists()) {
                    FileUtils.copyFile(f1, f2);
                } else {
                    Logger.d("dev : file exists");
                }
            } else {
                Logger.d("dev : file exists");
            }
            // Setting the version to 1 stops the copy from running on later openings. If an
            // earlier step throws, the marker is not written and the copy repeats next time.
            settingsSp.putSecondCardPersnalizationCopeDataVersion(1);
        }
        SettingsSp.ins().putPersonalizationClicked(true, isSecondCard);
        myNamePreference = (PersonalizationNamePreference) findPreference("my_name_preference");
        aiNamePreference = (PersonalizationNamePreference) findPreference("ai_name_preference");
        statusPreference = (CheckBoxPreference) findPreference("status");
        topReplyPreference = (PersonalizationTopReplyPreference) findPreference("reply_preference_0");
        bottomReplyPreference = (PersonalizationBottomReplyPreference) findPreference("reply_preference_1");
        inputTextPreference = (PersonalizationTopRadioPreference) findPreference("input_text");
        inputAudioPreference = (PersonalizationBottomRadioPreference) findPreference("input_audio");
        recorderPreference = (PersonalizationRecordPreference) findPreference("recorder");
        nameTitleCategory = (PreferenceCategory) findPreference("name_title_container");
        aiNameCategory = (PreferenceCategory) findPreference("ai_name_container");
        secondaryCardCheckBox = (CheckBoxPreference) findPreference("secondarycard_callout_cp");
        concealableCategory = (PreferenceCategory) findPreference("concealable_pc");

        // The layout is chosen here, before the first bind. Cetus devices that are not the
        // small-screen variant get the j18 layout.
        boolean isj18SmallScreen = getActivity().getResources().getBoolean(BoolRes.j18_small_screen);
        Logger.d("isj18SmallScreen" + isj18SmallScreen);
        if (inputTextPreference != null) {
            if (DeviceTypeUtil.isCetus() && !isj18SmallScreen) {
                inputTextPreference.setLayoutResource(LayoutRes.item_personalization_j18);
            } else {
                inputTextPreference.setLayoutResource(LayoutRes.item_personalization_top);
            }
        }
        // Each bind listener clears itself after applying margins once, so later rebinds do not
        // apply the margins again.
        inputTextPreference.setBindCompleteListener(() -> {
            inputTextPreference.applyLayoutMargins();
            inputTextPreference.setBindCompleteListener(null);
        });

        inputAudioPreference.setBindCompleteListener(() -> {
            inputAudioPreference.applyLayoutMargins();
            inputAudioPreference.setBindCompleteListener(null);
        });

        recorderPreference.setBindListener((PersonalizationRecordPreference.RecordBindListener) () -> {
            recorderPreference.applyButtonMargins();
            recorderPreference.setBindListener(null);
        });

        // For the secondary card, the concealable category follows the stored switch. For the
        // primary card, the category is always shown and the switch checkbox is hidden.
        boolean isVisible = SettingsSp.ins().getSecondaryCardSwitchPersonalization();
        if (isSecondCard && isVisible) {
            concealableCategory.setVisible(true);
        } else if (isSecondCard && !isVisible) {
            concealableCategory.setVisible(false);
        } else if (!isSecondCard) {
            concealableCategory.setVisible(true);
            secondaryCardCheckBox.setVisible(false);
        }

        // Inside this listener, isChecked() still holds the old state, so the value stored is the
        // new one. For example, unchecking a checked box stores false and hides the category,
        // which matches the secondary-card visibility logic above.
        secondaryCardCheckBox.setOnPreferenceChangeListener((preference, newValue) -> {
            SettingsSp.ins().putSecondaryCardSwitchPersonalization(!secondaryCardCheckBox.isChecked());
            if (secondaryCardCheckBox.isChecked()) {
                concealableCategory.setVisible(false);
            } else {
                concealableCategory.setVisible(true);
            }
            // Toggling also marks the one-time copy as done, so the copy will not run later over
            // values edited here.
            if (settingsSp.getSecondCardPersnalizationCopeDataVersion() < 1) {
                settingsSp.putSecondCardPersnalizationCopeDataVersion(1);
            }
            return true;
        });
        myNamePreference.setNameType(1);
        aiNamePreference.setNameType(2);
        topReplyPreference.refreshNames();
        bottomReplyPreference.refreshNames();
        inputTextPreference.refresh();
        inputAudioPreference.refresh();

        // Sets the initial state the same way the status listener does, so the name categories are
        // hidden while personalization is on.
        boolean isChecked = settingsSp.getPersonalization(isSecondCard);
        statusPreference.setChecked(isChecked);
        nameTitleCategory.setVisible(!isChecked);
        aiNameCategory.setVisible(!isChecked);

        // Text mode is forced, and stored, when text is already the saved mode or the card's voice
        // file does not exist. The audio option is checked only when audio was saved and its file
        // exists.
        if (settingsSp.isText(isSecondCard) || !CardTypeUtils.exists(CardTypeUtils.getVoiceFilePath(isSecondCard))) {
            inputTextPreference.setChecked(true);
            settingsSp.putIsText(true, isSecondCard);
        } else {
            inputAudioPreference.setChecked(true);
        }

        if (recorderPreference != null) {
            recorderPreference.setStateListener(() ->
                    inputTextPreference.setChecked(true)
            );
        }

        // Each radio option stores its own mode for this card and returns true so the check change
        // is applied.
        inputTextPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            settingsSp.putIsText(true, isSecondCard);
            return true;
        });
        inputAudioPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            settingsSp.putIsText(false, isSecondCard);
            return true;
        });

        myNamePreference.setNameSelectListener((text) -> {
            // The old name is read before the write so that inputTextPreference can replace it in
            // the text. If syncPersonalizationState(false) returns false, the card's opening
            // message is rebuilt from the template. For example, a my-name X and an AI name Y give
            // "你好，我是X的Y，通话可能被录音，请说".
            final String oldMyName = settingsSp.getPersonalizationMyName(isSecondCard);
            settingsSp.putPersonalizationName(text, isSecondCard);
            topReplyPreference.refreshNames();
            bottomReplyPreference.refreshNames();
            inputTextPreference.updateMyName(oldMyName);
            myNamePreference.refresh();
            if (!PersonalizationTopRadioPreference.syncPersonalizationState(false)) {
                SettingsSp.ins().putCallFirstDoMsg(String.format("你好，我是%s的%s，通话可能被录音，请说", text, settingsSp.getPersonalizationAiName(isSecondCard)), isSecondCard);
                inputTextPreference.refresh();
            }
            StatsTracker.getInstance().trackMyName(text);
        });
        aiNamePreference.setNameSelectListener((text) -> {
            // Mirrors the my-name listener, but here the selected text fills the template's second
            // slot and the stored my-name fills the first.
            final String oldAiName = settingsSp.getPersonalizationAiName(isSecondCard);
            settingsSp.putPersonalizationAiName(text, isSecondCard);
            topReplyPreference.refreshNames();
            bottomReplyPreference.refreshNames();
            inputTextPreference.updateAiName(oldAiName);
            aiNamePreference.refresh();
            if (!PersonalizationTopRadioPreference.syncPersonalizationState(false)) {
                SettingsSp.ins().putCallFirstDoMsg(String.format("你好，我是%s的%s，通话可能被录音，请说", settingsSp.getPersonalizationMyName(isSecondCard), text), isSecondCard);
                inputTextPreference.refresh();
            }
            StatsTracker.getInstance().trackAiName(text);
        });

        // When text editing ends (enabled is false), the name pickers and reply previews are
        // refreshed to show what was stored while editing.
        inputTextPreference.setEditStateListener((enabled) -> {
            if (!enabled) {
                myNamePreference.refresh();
                aiNamePreference.refresh();
                topReplyPreference.refreshNames();
                bottomReplyPreference.refreshNames();
            }
        });

        // These run last because they need every looked-up preference.
        initNameOptions();
        setupStatusListener();
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return super.onCreateRecyclerView(inflater, parent, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (myNamePreference != null) {
            myNamePreference.dismissDialogs();
        }
        if (aiNamePreference != null) {
            aiNamePreference.dismissDialogs();
        }
        if (recorderPreference != null) {
            recorderPreference.release();
        }
        if (inputTextPreference != null) {
            inputTextPreference.setEditStateListener(null);
        }

        scrollPending = false;
        PersonalizationTopRadioPreference.clearDismissListener();

        if (scrollRunnable != null)
            mHandler.removeCallbacks(scrollRunnable);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        if (preference instanceof PersonalizationTopRadioPreference) {
            if (inputTextPreference != null) {
                inputTextPreference.refresh();
            }
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            String openActionExtra = getArguments().getString("OpenAction");
            if (TextUtils.equals(openActionExtra, "openAction") && scrollPending) {
                if (inputTextPreference != null)
                    scrollToPreference(inputTextPreference);
                scrollRunnable = () -> inputTextPreference.performEditClick();
                mHandler.postDelayed(scrollRunnable, 500L);
            }
        }
    }

    @Override
    public void onEditComplete() {
        scrollPending = false;
    }
}
