/*
 * Lets the user choose whether automatic answering applies to strangers or to tagged numbers, as
 * two radio options kept mutually exclusive, each with a drop-down of answer delays.
 * onCreatePreferences reads the current card from SettingsSp, restores the selection through
 * checkAutoPickStatus, and wires the listeners. Choosing an option reports the type to the host
 * activity, which must implement ButtonTypeListener, and to an optional per-option listener.
 * Changing a drop-down writes the delay in milliseconds back to SettingsSp for that card.
 * selectStranger and selectPhoneTag let callers switch the option from outside.
 */
package com.xiaomi.aiasst.service.aicall;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.fragments.DropDownPreferenceAdapter;

import miuix.preference.DropDownPreference;
import miuix.preference.PreferenceFragment;
import miuix.preference.RadioButtonPreference;
import miuix.springback.view.SpringBackLayout;

public class AutoPickUpSettingButtonFragment extends PreferenceFragment {
    public interface StrangerCheckedListener {
        void onStrangerChanged(boolean checked);
    }

    public interface PhoneTagCheckedListener {
        void onPhoneTagChanged(boolean checked);
    }

    public interface ButtonTypeListener {
        void onTypeSelected(int type);
    }

    /**
     * Set once in onCreatePreferences; every SettingsSp read and write in this class passes it to
     * choose the card the settings belong to.
     */
    boolean secondCardMode;
    /**
     * Text that delayMillis swaps for defaultCode, turning a seconds label into milliseconds.
     */
    public String prefixKey = "s";
    public String defaultCode = "000";

    public static int TYPE_STRANGER = 1;
    public static int TYPE_PHONE_TAG = 2;
    /**
     * Delays offered by the drop-downs, in seconds, where index i is drop-down entry i; SettingsSp
     * holds the chosen delay in milliseconds.
     */
    private static final int[] CALL_TIME_OPTIONS = {0, 3, 5, 10, 20, 30, 45};

    RadioButtonPreference strangerPreference;
    RadioButtonPreference phoneTagPreference;
    private DropDownPreference strangerDropDown;
    private DropDownPreference phoneTagDropDown;

    /**
     * Set in onAttach from the host activity and called without null checks by both radio change
     * listeners.
     */
    private ButtonTypeListener typeListener;
    /**
     * Optional callbacks that callers set through the setters; onDestroy drops them.
     */
    private StrangerCheckedListener strangerListener;
    private PhoneTagCheckedListener phoneTagListener;
    public final long startTime = 0;

    public AutoPickUpSettingButtonFragment() {
    }

    public static AutoPickUpSettingButtonFragment newInstance() {
        return new AutoPickUpSettingButtonFragment();
    }

    /**
     * Selects strangers from code and notifies only strangerListener; unlike a user change, it
     * neither calls typeListener nor resyncs the drop-down.
     */
    public void selectStranger() {
        if (strangerPreference != null) {
            strangerPreference.setChecked(true);
            if (strangerListener != null) {
                strangerListener.onStrangerChanged(strangerPreference.isChecked());
            }
        }
        if (phoneTagPreference != null) {
            phoneTagPreference.setChecked(false);
        }
    }

    /**
     * Same as selectStranger for the tagged-number option, notifying only phoneTagListener.
     */
    public void selectPhoneTag() {
        if (strangerPreference != null) {
            strangerPreference.setChecked(false);
        }
        if (phoneTagPreference != null) {
            phoneTagPreference.setChecked(true);
            if (phoneTagListener != null) {
                phoneTagListener.onPhoneTagChanged(phoneTagPreference.isChecked());
            }
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Attaching fails with IllegalArgumentException unless the host implements
        // ButtonTypeListener, so typeListener is set by the time preferences are created.
        if (!(context instanceof ButtonTypeListener)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        typeListener = (ButtonTypeListener) context;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(PreferenceResIds.auto_pick_setting_button, rootKey);
        // Records auto pick version 1 every time the screen is built.
        SettingsSp.ins().putAutoPickVersion(1);
        // Both radio options are dereferenced below, so the resource must define the "stranger"
        // and "phoneTag" keys.
        strangerPreference = (RadioButtonPreference)findPreference("stranger");
        phoneTagPreference = (RadioButtonPreference)findPreference("phoneTag");

        strangerDropDown = (DropDownPreference)findPreference("StrangerDropDownPreference");
        phoneTagDropDown = (DropDownPreference)findPreference("PhoneTagDropDownPreference");

        // card type 2 means the second SIM card
        secondCardMode = SettingsSp.ins().getSecondCardType() == 2;

        // Runs after secondCardMode is set, so the restored selection comes from the right card;
        // passing false leaves the options as loaded when anti-harassment is off.
        checkAutoPickStatus(false);

        // The click listeners only keep a tapped option checked; the change listeners below do the
        // switching and reporting.
        strangerPreference.setOnPreferenceClickListener(new StrangerClickListener(this));

        // Picking strangers checks it, unchecks tagged numbers, reports TYPE_STRANGER to the host,
        // notifies strangerListener, then points the stranger drop-down at the stored delay.
        strangerPreference.setOnPreferenceChangeListener((k, v) -> {
            strangerPreference.setChecked(true);
            phoneTagPreference.setChecked(false);
            typeListener.onTypeSelected(TYPE_STRANGER);
            if (strangerListener != null) {
                strangerListener.onStrangerChanged(strangerPreference.isChecked());
            }
            long sStranger = SettingsSp.ins().getSettingStrangeCallTime(secondCardMode);
            // Compares the stored milliseconds with each option; for example 10000 equals 10 *
            // 1000 at index 3. With no match, the drop-down keeps its current entry.
            for (int i = 0; i < CALL_TIME_OPTIONS.length; i++) {
                if (CALL_TIME_OPTIONS[i] * 1000 == sStranger) {
                    if (strangerDropDown != null) {
                        strangerDropDown.setValueIndex(i);
                    }
                }
            }

            // Returning true lets the preference accept the new state.
            return true;
        });

        phoneTagPreference.setOnPreferenceClickListener(new PhoneTagClickListener(this));

        // Mirror of the stranger handler for tagged numbers, reporting TYPE_PHONE_TAG and using
        // the tagged-number delay.
        phoneTagPreference.setOnPreferenceChangeListener((k, v) -> {
            phoneTagPreference.setChecked(true);
            strangerPreference.setChecked(false);
            typeListener.onTypeSelected(TYPE_PHONE_TAG);
            if (phoneTagListener != null) {
                phoneTagListener.onPhoneTagChanged(phoneTagPreference.isChecked());
            }
            long sPhoneIsTagged = SettingsSp.ins().getSettingPhoneIsTaggedTime(secondCardMode);
            for (int i = 0; i < CALL_TIME_OPTIONS.length; i++) {
                if (CALL_TIME_OPTIONS[i] * 1000 == sPhoneIsTagged) {
                    if (phoneTagDropDown != null) {
                        phoneTagDropDown.setValueIndex(i);
                    }
                }
            }

            return true;
        });


        // Each drop-down first shows the stored delay, then gets the listener that saves new
        // choices; the tagged-number drop-down is set up inside this block, so only when the
        // stranger drop-down exists.
        if (strangerDropDown != null) {
            strangerDropDown.setAdapter(new DropDownPreferenceAdapter(getContext(),null));
            long sStranger = SettingsSp.ins().getSettingStrangeCallTime(secondCardMode);
            for(int i = 0; i < CALL_TIME_OPTIONS.length; i++) {
                if (CALL_TIME_OPTIONS[i] * 1000 == sStranger) {
                    strangerDropDown.setValueIndex(i);
                }
            }
            strangerDropDown.setOnPreferenceChangeListener(new StrangerChangeListener(this));
            if (phoneTagDropDown != null) {
                phoneTagDropDown.setAdapter(new DropDownPreferenceAdapter(getContext(),null));
                long sPhoneIsTagged = SettingsSp.ins().getSettingPhoneIsTaggedTime(secondCardMode);
                for(int i = 0; i < CALL_TIME_OPTIONS.length; i++) {
                    if(CALL_TIME_OPTIONS[i] * 1000 == sPhoneIsTagged) {
                        phoneTagDropDown.setValueIndex(i);
                    }
                }
                phoneTagDropDown.setOnPreferenceChangeListener(new PhoneTagChangeListener(this));
            }
        }
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent,
                                             Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        // Turns off the surrounding spring-back container when the list sits in one.
        if(parent instanceof  SpringBackLayout){
            ((SpringBackLayout) parent).setEnabled(false);
        }
        // With no item animator, rows rebind without change animations when their checked state
        // flips.
        recyclerView.setItemAnimator(null);

        return recyclerView;
    }

    @Override
    public void onDestroy() {
        Logger.i("onDestroy()");
       super.onDestroy();
       // Drops the callers' listeners so the destroyed fragment no longer refers to them.
       if (strangerListener != null) {
           strangerListener = null;
       }

       if (phoneTagListener != null) {
           phoneTagListener = null;
       }
    }


    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Restores the checked option from SettingsSp for the current card. With anti-harassment on, a
     * set tagged flag selects tagged numbers; failing that, a set stranger flag selects strangers;
     * with neither flag set, tagged numbers become the default and phoneTagListener is told. With
     * anti-harassment off, fromNull true also defaults to tagged numbers, while false changes
     * nothing.
     */
    public void checkAutoPickStatus(boolean fromNull) {
        Logger.printCaller("checkAutopickstatus");
        SettingsSp settingsSp = SettingsSp.ins();
        if(settingsSp.getAntiHarassment(secondCardMode)) {
            if(settingsSp.getPhoneIsTagged(secondCardMode)){
                if (phoneTagPreference != null) {
                    phoneTagPreference.setChecked(true);
                }
                if (strangerPreference != null) {
                    strangerPreference.setChecked(false);
                }
            } else if (settingsSp.getStrangeCall(secondCardMode)) {
                if (phoneTagPreference != null) {
                    phoneTagPreference.setChecked(false);
                }
                if (strangerPreference != null) {
                    strangerPreference.setChecked(true);
                }

                settingsSp.putPhoneIsTagged(false, secondCardMode);
            } else {
                if (phoneTagPreference != null) {
                    phoneTagPreference.setChecked(true);
                    if (strangerPreference != null) {
                        strangerPreference.setChecked(false);
                    }

                    if (phoneTagListener != null) {
                        phoneTagListener.onPhoneTagChanged(phoneTagPreference.isChecked());
                    }
                }
            }
        } else {
            if(!fromNull) {
                return;
            }

            if (phoneTagPreference != null) {
                phoneTagPreference.setChecked(true);
                if (strangerPreference != null) {
                    strangerPreference.setChecked(false);
                }
            }
        }
    }

    public void setStrangerListener(StrangerCheckedListener listener) {
        strangerListener = listener;
    }

    public void setPhoneTagListener(PhoneTagCheckedListener listener) {
        phoneTagListener = listener;
    }

    /**
     * A tap on an option that is already chosen keeps it chosen: one of the two stays selected.
     */
    static class StrangerClickListener implements Preference.OnPreferenceClickListener {
        private final AutoPickUpSettingButtonFragment fragment;

        StrangerClickListener(AutoPickUpSettingButtonFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            fragment.strangerPreference.setChecked(true);
            // Returning true marks the click as handled.
            return true;
        }
    }

    /**
     * Keeps the tagged-number option checked when tapped, as StrangerClickListener does for
     * strangers.
     */
    static class PhoneTagClickListener implements Preference.OnPreferenceClickListener {
        private final AutoPickUpSettingButtonFragment fragment;

        PhoneTagClickListener(AutoPickUpSettingButtonFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            fragment.phoneTagPreference.setChecked(true);
            return true;
        }
    }

    /** The chosen delay ("5s") in milliseconds (5000). */
    long delayMillis(Object value) {
        // For example "10s" becomes "10000", and "0s" becomes "0000", which parses to 0.
        return Long.parseLong(String.valueOf(value).replace(prefixKey, defaultCode));
    }

    /**
     * Stores the answer delay chosen for strangers, for the current card.
     */
    static class StrangerChangeListener implements Preference.OnPreferenceChangeListener {
        private final AutoPickUpSettingButtonFragment fragment;

        StrangerChangeListener(AutoPickUpSettingButtonFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Saves for the card in secondCardMode; returning true lets the drop-down show the new
            // entry.
            SettingsSp.ins().putSettingStrangeCallTime(fragment.delayMillis(newValue), fragment.secondCardMode);
            return true;
        }
    }

    /**
     * Stores the answer delay chosen for tagged numbers, for the current card.
     */
    static class PhoneTagChangeListener implements Preference.OnPreferenceChangeListener {
        private final AutoPickUpSettingButtonFragment fragment;

        PhoneTagChangeListener(AutoPickUpSettingButtonFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Saves for the card in secondCardMode; returning true lets the drop-down show the new
            // entry.
            SettingsSp.ins().putSettingPhoneIsTaggedTime(fragment.delayMillis(newValue), fragment.secondCardMode);
            return true;
        }
    }



}
