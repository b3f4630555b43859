/*
 * Shows the call settings for one SIM: a drop-down of answer-delay choices and a row that opens
 * the answering-machine screen. A chosen delay, in milliseconds, is written to SettingsSp at once
 * when no call is in progress. During a call it is held in callIngTime, and the call-state
 * listener writes it when the line returns to idle after a call has been seen. The listener is
 * registered in onCreate and removed in onDestroy, each time only when the stored privacy flag is
 * set. onDestroy also resets the call flags. isSecondCard, set in onCreatePreferences, decides
 * which SIM's stored value is read and written.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.ArrayRes;
import com.xiaomi.aiasst.service.aicall.PreferenceResIds;
import com.xiaomi.aiasst.service.aicall.activities.AnsweringMachineActivity;
import com.xiaomi.aiasst.service.aicall.activities.AutoPickUpSettingActivity;

import miuix.preference.DropDownPreference;
import miuix.preference.PreferenceFragment;
import miuix.preference.TextPreference;
import miuix.springback.view.SpringBackLayout;

public class SimplePreferenceFragment extends PreferenceFragment {
    /**
     * Delay choices in seconds; drop-down index i is selected when this entry times 1000 equals
     * the stored milliseconds.
     */
    private static final int[] DELAY_OPTIONS_SECONDS = {0, 3, 5, 10, 20, 30, 45};
    private TelephonyManager telephonyManager;
    private PhoneCallStateListener phoneStateListener;
    private boolean isSecondCard;
    /**
     * False from the first non-idle call state until the next idle one; while false,
     * DelayChangeListener holds a new choice instead of saving it.
     */
    boolean callIdle = true;
    /**
     * Replacing secondSuffix with millisSuffix turns seconds into milliseconds by text alone, so
     * "45s" becomes "45000".
     */
    public String secondSuffix = "s";
    public String millisSuffix = "000";

    private void initPhoneListener() {
        telephonyManager = (TelephonyManager) getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneCallStateListener();
        // Registration depends on the stored privacy flag, read with a default of false. Without
        // it no call states arrive, callIdle stays true and every change is saved at once.
        if(SettingsSp.ins().getPrivacy(false)){
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPhoneListener();
    }

    public class PhoneCallStateListener extends PhoneStateListener {
        @Override public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // 通话结束
                    callIdle = true;
                    // Saves the pending delay only if a ringing, off-hook or other non-idle state
                    // was seen first, so an idle report with no call before it writes nothing.
                    if(hasCallStarted) {
                        saveDelayTime(callIngTime);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 摘机，通话中
                    callIdle = false;
                    hasCallStarted = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // 表示电话已经响铃或者等待中
                    callIdle = false;
                    hasCallStarted = true;
                    break;
                // An unknown state is handled like an active call.
                default:
                    callIdle = false;
                    hasCallStarted = true;
                    break;
            }
        }
    }

    @Override public void onCreatePreferences(Bundle p1, String p2) {
        setPreferencesFromResource(PreferenceResIds.preferences_miuix, p2);
        // The fragment must be hosted by an AutoPickUpSettingActivity. A card type of 2 there
        // selects the second SIM's stored values, here and in the answering-machine screen.
        isSecondCard =
                ((AutoPickUpSettingActivity) getActivity()).getSecondCardType2() == 2;
        DropDownPreference
                preference =
                (DropDownPreference) findPreference("DropDownPreference");
        Preference
                messageRecord =
                (TextPreference) findPreference("Message_record");
        if (preference != null) {
            DropDownPreferenceAdapter itemAdapter = new DropDownPreferenceAdapter(getContext(), null);
            preference.setAdapter(itemAdapter);
            preference.setEntries(getContext().getResources()
                    .getStringArray(ArrayRes.setting_callIng_time));
            long userCallIngTime = SettingsSp.ins().getSettingCallIngTime(isSecondCard);
            // Seeds the pending value with the stored one, so an idle report before any change
            // saves the same value again.
            callIngTime = userCallIngTime;
            // Entries are distinct, so at most one index matches: a stored 20000 ms selects index
            // 4 (20 s). A stored value not in the table leaves the selection as it was.
            for (int i = 0; i < DELAY_OPTIONS_SECONDS.length; i++) {
                if (DELAY_OPTIONS_SECONDS[i] * 1000 == userCallIngTime) {
                    preference.setValueIndex(i);
                }
            }
            Logger.d("user_callIngTime :" + userCallIngTime);
            preference.setOnPreferenceChangeListener(new DelayChangeListener(this));
        }
        Logger.d("(message_record != null): " + (messageRecord != null));
        if (messageRecord != null) {
            messageRecord.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override public boolean onPreferenceClick(Preference p1) {
                    // Opens the answering-machine screen for the same SIM this screen edits.
                    AnsweringMachineActivity.start(getActivity(), isSecondCard);
                    return true;
                }
            });
        }
    }

    long callIngTime;

    /**
     * 保存设置的等到时间
     * @param delayTime 需要保存的等待时间
     */
	final void saveDelayTime(long delayTime) {
        Logger.d("user_delayTime :" + delayTime);
        SettingsSp.ins().putSettingCallIngTime(delayTime, isSecondCard);
    }

    public final long maxDelayMillis = 10000;
    private boolean hasCallStarted = false;

    /**
     * Turns the chosen value ("5s") into milliseconds (5000). While a call is going on the choice
     * is kept and stored when the call ends; otherwise it is stored at once.
     */
    static class DelayChangeListener implements Preference.OnPreferenceChangeListener {
        private final SimplePreferenceFragment fragment;

        DelayChangeListener(SimplePreferenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Long.parseLong throws NumberFormatException if the value holds anything other than
            // digits once the suffix is replaced.
            fragment.callIngTime = Long.parseLong(String.valueOf(newValue).replace(fragment.secondSuffix, fragment.millisSuffix));
            if (fragment.callIdle) {
                fragment.saveDelayTime(fragment.callIngTime);
            }
            // Returning true lets the drop-down keep the new selection.
            return true;
        }
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        // Only a SpringBackLayout parent is disabled; any other parent is left as it is.
        if (parent instanceof SpringBackLayout) {
            SpringBackLayout springBackLayout = (SpringBackLayout) parent;
            springBackLayout.setEnabled(false);
        }
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters under the same privacy check used for registration, then drops both
        // references.
        if (phoneStateListener != null && telephonyManager != null) {
            if(SettingsSp.ins().getPrivacy(false)) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = null;
            telephonyManager = null;
        }
        // Returns the call flags to their starting values.
        callIdle = true;
        hasCallStarted = false;
    }
}
