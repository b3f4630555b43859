/*
 * Configures the answering-machine settings for either the primary or the secondary card, chosen
 * by the "secondaryCard" argument, and every SettingsSp read and write passes that flag.
 * onCreatePreferences binds the preferences and attaches listeners that persist the master switch,
 * the text-or-audio choice, the recording time and two limit options. It then restores the switch
 * and the input choice from storage. updateOtherLayout ties the dependent options to the switch. A
 * posted task seeds the secondary card's recording from the primary card once, onResume reloads
 * the limit checkboxes, and onDestroy releases the recorder.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceScreen;

import com.xiaomi.aiassistant.common.util.file.FileUtils;
import app.cta.MainHandler;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.PreferenceResIds;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.prefence.MessageRecordRecordPreference;
import com.xiaomi.aiasst.service.aicall.prefence.PersonalizationBottomRadioPreference;
import com.xiaomi.aiasst.service.aicall.prefence.PersonalizationTopRecordPreference;
import com.xiaomi.aiasst.service.aicall.utils.CardTypeUtils;
import com.xiaomi.aiasst.service.stats.StatsTracker;

import miuix.appcompat.app.AlertDialog;
import miuix.preference.DropDownPreference;
import miuix.preference.PreferenceFragment;

public class AnsweringMachineFragment extends PreferenceFragment implements PersonalizationTopRecordPreference.RecordListener {

    private CheckBoxPreference statusPreference;
    private PersonalizationBottomRadioPreference audioInputPreference;
    private PersonalizationTopRecordPreference textInputPreference;
    private MessageRecordRecordPreference recorderPreference;
    private DropDownPreference phoneTagDropDown;
    private CheckBoxPreference strongLimitPreference, connectLimitPreference;
    /**
     * Recording-time choices in milliseconds (1, 5, 10 and 30 minutes, then -1), kept in the same
     * order as the drop-down entries; saveRecordTime writes these same values.
     */
    private static final long recordTimeOptions[] = new long[]{60 * 1000, 300 * 1000, 600 * 1000, 30 * 60 * 1000, -1};
    private boolean secondaryCard;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Arguments must be set on the fragment; a missing flag falls back to the primary card.
        secondaryCard = getArguments().getBoolean("secondaryCard", false);
        // Posted rather than called inline, so the prologue copy runs when the handler processes
        // it instead of during this setup.
        MainHandler.get().post(()->prepareAnswerMachinePrologue(secondaryCard));

        setPreferencesFromResource(PreferenceResIds.fragment_messagerecorderfragment, rootKey);
        PreferenceScreen recorderPS = (PreferenceScreen) findPreference("parent");
        // With ordering-as-added turned off, children are sorted by their declared order values
        // rather than by insertion order.
        recorderPS.setOrderingAsAdded(false);

        phoneTagDropDown = (DropDownPreference) findPreference("PhoneTagDropDownPreference");
        statusPreference = (CheckBoxPreference) findPreference("status");
        audioInputPreference = (PersonalizationBottomRadioPreference) findPreference("input_audio");
        recorderPreference = (MessageRecordRecordPreference) findPreference("recorder");
        recorderPreference.setSecondAnswering(secondaryCard);
        textInputPreference = (PersonalizationTopRecordPreference) findPreference("input_text");
        textInputPreference.setCallEnabled(secondaryCard);
        strongLimitPreference = (CheckBoxPreference) findPreference("message_record_model_time_limt_strong");
        connectLimitPreference = (CheckBoxPreference) findPreference("message_record_model_time_limt_connect");
        textInputPreference.setListener(this);

        // The callback clears itself after the first bind, so the layout adjustment runs once and
        // not on every rebind.
        recorderPreference.setBindCallback(() -> {
            recorderPreference.adjustLayoutForScreen();
            recorderPreference.setBindCallback(null);
        });

        recorderPreference.setRecordActionCallback(() -> textInputPreference.setChecked(true));
        // Same one-shot pattern: margins are applied on the first completed bind, and then the
        // listener is removed.
        audioInputPreference.setBindCompleteListener(() -> {
            Logger.d("bottomRadioPreference");
            audioInputPreference.applyLayoutMargins();
            audioInputPreference.setBindCompleteListener(null);
        });

        audioInputPreference.setOnPreferenceClickListener(preference -> {
            // Type 1 is stored for audio and 0 for text (see the text listener); the restore block
            // at the end of this method reads these values back.
            SettingsSp.ins().putTextOrAudioType(secondaryCard, 1);
            return true;
        });


        statusPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // A change listener runs before the checkbox flips, so this is the old state: true
            // means recording is being turned off, false means it is being turned on.
            boolean checked = statusPreference.isChecked();
            Logger.d("status checked " + checked);
            if (checked) {
                // Turning off asks for confirmation. Cancel or back keep recording on and store
                // true, while confirm turns it off, stores false, disables the dependent options
                // and reports the change.
                final AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle(StringRes.message_record)
                        .setMessage(StringRes.message_record_opening_setting_dialog)
                        .setNegativeButton(StringRes.cancel,
                                (dialog1, which) -> {
                                    statusPreference.setChecked(true);
                                    updateOtherLayout(true);
                                    SettingsSp.ins().putRecordMessageMoel(secondaryCard, true);
                                })
                        .setOnCancelListener(dialog1 -> {
                            statusPreference.setChecked(true);
                            updateOtherLayout(true);
                            SettingsSp.ins().putRecordMessageMoel(secondaryCard, true);
                        })
                        .setPositiveButton(StringRes.determine,
                                (dialog1, which) -> {
                                    statusPreference.setChecked(false);
                                    updateOtherLayout(false);
                                    SettingsSp.ins().putRecordMessageMoel(secondaryCard, false);
                                    StatsTracker.getInstance()
                                            .reportRecordChange(false);
                                })
                        .create();
                dialog.show();

            } else {
                // Turning on while ring-without-hook is off asks first. Cancel or back store false
                // and disable the options, while confirm enables ring-without-hook as well as
                // recording. When ring-without-hook is already on, no dialog appears.
                if (!SettingsSp.ins().getRingWithoutHook(secondaryCard)) {
                    final AlertDialog dialog = new AlertDialog.Builder(this.getContext())
                            .setTitle(StringRes.message_record)
                            .setMessage(StringRes.message_record_close_setting_dialog)
                            .setNegativeButton(StringRes.cancel,
                                    (dialog12, which) -> {
                                        statusPreference.setChecked(false);
                                        updateOtherLayout(false);
                                        SettingsSp.ins().putRecordMessageMoel(secondaryCard, false);
                                    })
                            .setOnCancelListener(dialog12 -> {
                                statusPreference.setChecked(false);
                                updateOtherLayout(false);
                                SettingsSp.ins().putRecordMessageMoel(secondaryCard, false);
                            })
                            .setPositiveButton(StringRes.determine,
                                    (dialog12, which) -> {
                                        statusPreference.setChecked(true);
                                        SettingsSp.ins().putRingWithoutHook(true, secondaryCard);
                                        SettingsSp.ins().putRecordMessageMoel(secondaryCard, true);
                                        updateOtherLayout(true);
                                    })
                            .create();
                    dialog.show();
                }
            }
            Logger.d("zhangsan^_^ " + checked);
            // This runs at once on every turn-on, before any dialog answer: it stores true and
            // enables the options, so a later cancel in the dialog is what writes false back.
            if (!checked) {
                SettingsSp.ins().putRecordMessageMoel(secondaryCard, true);
                updateOtherLayout(true);
                StatsTracker.getInstance().reportRecordChange(true);
            }
            return true;
        });
        textInputPreference.setOnPreferenceClickListener(preference -> {
            Logger.d("input_text OnPreferenceClick");
            SettingsSp.ins().putTextOrAudioType(secondaryCard, 0);
            return true;
        });

        if (phoneTagDropDown != null) {
            // A null AttributeSet makes the adapter fall back to its built-in time entries.
            phoneTagDropDown.setAdapter(new MessageDownPreferenceAdapter(getContext(), null));
            long recordMessageTime = SettingsSp.ins().getRecordMessageTime(secondaryCard);
            // Selects the index whose option equals the stored time; if nothing matches, no index
            // is set. For example, a stored 600000 ms selects index 2.
            for (int i = 0; i < recordTimeOptions.length; i++) {
                if (recordTimeOptions[i] == recordMessageTime) {
                    phoneTagDropDown.setValueIndex(i);
                }
            }
            phoneTagDropDown.setOnPreferenceChangeListener((preference, newValue) -> {
                // newValue is taken to be the displayed label string; saveRecordTime maps it back
                // to milliseconds.
                String callIngTime = (String) newValue;
                Logger.d("phoneTagDropDownPreference Change callIngTime:" + callIngTime);
                saveRecordTime(callIngTime);
                return true;
            });
        }
        if (strongLimitPreference != null) {
            strongLimitPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                // Change listeners fire before the checkbox toggles, so the negated current state
                // is the new value, and that is what gets stored.
                SettingsSp.ins().putMessage_record_model_time_limt_strong(secondaryCard, !strongLimitPreference.isChecked());
                return true;
            });
        }
        if (connectLimitPreference != null) {
            connectLimitPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                SettingsSp.ins().putMessage_record_model_time_limt_connect(secondaryCard, !connectLimitPreference.isChecked());
                return true;
            });
        }
        if (statusPreference != null) {
            // Recording is shown as off whenever ring-without-hook is off, even if the stored mode
            // is on; the stored mode itself is not changed here.
            boolean flag = SettingsSp.ins().getRecordMessageMoel(secondaryCard);
            Logger.d("onResume getRecordMessageMoel: " + SettingsSp.ins().getRecordMessageMoel(secondaryCard));
            if (!SettingsSp.ins().getRingWithoutHook(secondaryCard)) {
                Logger.d("onResume close AM, because getRingWithoutHook is false");
                flag = false;
            }
            statusPreference.setChecked(flag);
            updateOtherLayout(flag);
        }
        if (textInputPreference != null && audioInputPreference != null) {
            int textType = SettingsSp.ins().getTextOrAudioType(secondaryCard);
            Logger.d("textOrAudioType " + textType + "--" + CardTypeUtils.fileExists(CardTypeUtils.getRecordPath(secondaryCard)));
            // Text (0) is chosen outright. Audio (1) is shown only when this card's recording file
            // exists, or, for the secondary card, when the primary card's file exists and the
            // first-entry marker equals the checked string, a case that the posted prologue copy
            // covers once it runs. Anything else falls back to text.
            if (textType == 0) {
                textInputPreference.setChecked(true);
            } else if (CardTypeUtils.fileExists(CardTypeUtils.getRecordPath(secondaryCard)) && textType == 1) {
                audioInputPreference.setChecked(true);
            } else if (textType == 1 && secondaryCard && CardTypeUtils.fileExists(CardTypeUtils.getRecordPath(false)) &&
                    SettingsSp.ins().getFirstEnterIsSecondAnsweringMachine().equals("first_enter_isSecond_answeringMachine")) {
                audioInputPreference.setChecked(true);
            } else {
                textInputPreference.setChecked(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is only assigned in onCreatePreferences, hence the null check before the
        // recorder is released.
        if (recorderPreference != null) {
            recorderPreference.releaseRecorder();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both limit checkboxes are reloaded from storage on every resume, not only at creation.
        boolean moel_stonge = SettingsSp.ins().getMessage_record_model_time_limt_stronge(secondaryCard);
        boolean moel_connect = SettingsSp.ins().getMessage_record_model_time_limt_connect(secondaryCard);
        if (strongLimitPreference != null && connectLimitPreference != null) {
            strongLimitPreference.setChecked(moel_stonge);
            connectLimitPreference.setChecked(moel_connect);
        }
    }

    /**
     * Seeds the secondary card's prologue recording from the primary card's, at most once. It
     * returns early for the primary card, when the secondary recording already exists, or when the
     * marker is already "noFirst".
     */
    private void prepareAnswerMachinePrologue(boolean secondaryCard) {
        if (!secondaryCard) {
            Logger.d("setAnswerMachineProloguePath : isSecondCard = false");
            return;
        }
        if (CardTypeUtils.fileExists(CardTypeUtils.getRecordPath(secondaryCard))) {
            Logger.d("setAnswerMachineProloguePath : RecordUtil.fileIsExists = true");
            return;
        }
        if (TextUtils.equals("noFirst", SettingsSp.ins().getFirstEnterIsSecondAnsweringMachine())) {
            Logger.d("setAnswerMachineProloguePath : multiple entry");
            return;
        }
        // Only the secondary-card case reaches this point, so getRecordPath(!secondaryCard) is the
        // primary card's path.
        FileUtils.copyFile(
                CardTypeUtils.getRecordPath(!secondaryCard),
                CardTypeUtils.getRecordPath(secondaryCard)
        );
        // Setting the marker to "noFirst" makes later calls return at the marker check, so the
        // copy is not repeated.
        if (!TextUtils.equals("noFirst", SettingsSp.ins().getFirstEnterIsSecondAnsweringMachine())) {
            SettingsSp.ins().putFirstEnterIsSecondAnsweringMachine("noFirst");
        }
    }

    /**
     * Enables or disables every option that depends on the master switch; all six preferences must
     * have been found, since none is null-checked here.
     */
    private void updateOtherLayout(boolean enable) {
        Logger.d("proccessOtherLayout:" + enable);
        connectLimitPreference.setEnabled(enable);
        strongLimitPreference.setEnabled(enable);
        phoneTagDropDown.setEnabled(enable);
        audioInputPreference.setEnabled(enable);
        textInputPreference.setEnabled(enable);
        textInputPreference.setEditable(enable);
    }

    private void saveRecordTime(String callingTime) {
        String time1 = getResources().getString(StringRes.message_record_model_one_time);
        String time2 = getResources().getString(StringRes.message_record_model_five_time);
        String time3 = getResources().getString(StringRes.message_record_model_ten_time);
        String time4 = getResources().getString(StringRes.message_record_model_thirty_time);
        String time5 = getResources().getString(StringRes.message_record_model_time_limt);
        // Defaults to 5 minutes when the label matches none of the five strings. For example, the
        // ten-minute label gives 10 * 60 * 1000 = 600000 ms, and the limit label gives -1,
        // matching the last recordTimeOptions entry.
        long recordMessageTime = 5 * 60 * 1000;
        if (TextUtils.equals(time1, callingTime)) {
            recordMessageTime = 60 * 1000;
        } else if (TextUtils.equals(time2, callingTime)) {
            recordMessageTime = 5 * 60 * 1000;
        } else if (TextUtils.equals(time3, callingTime)) {
            recordMessageTime = 10 * 60 * 1000;
        } else if (TextUtils.equals(time4, callingTime)) {
            recordMessageTime = 30 * 60 * 1000;
        } else if (TextUtils.equals(time5, callingTime)) {
            recordMessageTime = -1;
        }
        SettingsSp.ins().putRecordMessageTime(secondaryCard, recordMessageTime);
    }
}
