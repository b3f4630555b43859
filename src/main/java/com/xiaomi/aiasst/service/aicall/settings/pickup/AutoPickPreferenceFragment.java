/*
 * Preference screen with an auto-answer checkbox and two dropdowns, "missCall" and "antiSpam". The
 * preferences are looked up in onCreatePreferences, and a host fragment then calls bind with the
 * view model and the card flag. bind fills both dropdowns from the view model's execution times,
 * selects the stored values and attaches listeners that write changes back to AutoPickupSettings.
 * Every helper returns early while a dropdown is null, so calls made before the preferences exist
 * do nothing.
 */
package com.xiaomi.aiasst.service.aicall.settings.pickup;

import app.XmlRes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiasst.service.aicall.pickup.PickUpExecutionTime;

import java.util.List;

import miuix.preference.DropDownPreference;
import miuix.preference.PreferenceFragment;
import miuix.springback.view.SpringBackLayout;

import pickupmodel.AutoPickViewModel;

public class AutoPickPreferenceFragment extends PreferenceFragment {
    private CheckBoxPreference autoAnswerPref;
    private DropDownPreference missCallPref;
    private DropDownPreference antiSpamPref;
    /**
     * Remembered so that bind applies the latest enabled state even when setAutoPickEnabled ran
     * first. It starts as false.
     */
    private boolean autoPickEnabled;

    /**
     * Chooses which card's stored times are read and written; it is set only by bind.
     */
    private boolean card2Mode;

    private void setPrefsEnabled(boolean enabled) {
        if (missCallPref == null) {
            return;
        }
        if (antiSpamPref == null) {
            return;
        }
        missCallPref.setEnabled(enabled);
        antiSpamPref.setEnabled(enabled);
    }

    /**
     * Both dropdowns get the same titles and the same values, the time in milliseconds as a
     * decimal string (3000 becomes "3000"). Only the summaries differ: getSubTitle for missed
     * calls and getSubTitleAnti for spam. An empty list gives empty arrays.
     */
    private void populateOptions(AutoPickViewModel model) {
        if (missCallPref == null) {
            return;
        }
        if (antiSpamPref == null) {
            return;
        }
        List<PickUpExecutionTime> executionTimeList = model.executionTimes;
        int size = executionTimeList.size();
        CharSequence[] missCallEntries = new CharSequence[size];
        CharSequence[] missCallSummaries = new CharSequence[size];
        CharSequence[] missCallValues = new CharSequence[size];
        for (int i = 0; i < size; i++) {
            PickUpExecutionTime pickUpExecutionTime = executionTimeList.get(i);
            missCallEntries[i] = pickUpExecutionTime.getTitle();
            missCallSummaries[i] = pickUpExecutionTime.getSubTitle();
            missCallValues[i] = pickUpExecutionTime.getExecutionInMillisecond() + "";
        }
        missCallPref.setEntries(missCallEntries);
        missCallPref.setSummaries(missCallSummaries);
        missCallPref.setEntryValues(missCallValues);
        CharSequence[] spamEntries = new CharSequence[size];
        CharSequence[] spamSummaries = new CharSequence[size];
        CharSequence[] spamValues = new CharSequence[size];
        for (int i = 0; i < size; i++) {
            PickUpExecutionTime pickUpExecutionTime = executionTimeList.get(i);
            spamEntries[i] = pickUpExecutionTime.getTitle();
            spamSummaries[i] = pickUpExecutionTime.getSubTitleAnti();
            spamValues[i] = pickUpExecutionTime.getExecutionInMillisecond() + "";
        }
        antiSpamPref.setEntries(spamEntries);
        antiSpamPref.setSummaries(spamSummaries);
        antiSpamPref.setEntryValues(spamValues);
    }

    private void bindChangeListeners() {
        if (missCallPref == null) {
            return;
        }
        if (antiSpamPref == null) {
            return;
        }
        antiSpamPref.setOnPreferenceChangeListener(this::onAntiSpamChanged);
        missCallPref.setOnPreferenceChangeListener(this::onMissCallChanged);
    }

    private void restoreSelections() {
        if (missCallPref == null) {
            return;
        }
        if (antiSpamPref == null) {
            return;
        }

        // Stored times are turned into the same decimal strings as the entry values, so setValue
        // can match an entry.
        long millisecond = AutoPickupSettings.getPhoneIsTaggedTime(card2Mode);
        String phoneTaggedMs = millisecond + "";
        antiSpamPref.setValue(phoneTaggedMs);
        long time = AutoPickupSettings.getCallingTime(card2Mode);
        String callingTimeMs = time + "";
        missCallPref.setValue(callingTimeMs);
    }

    /**
     * Turns the selected string back into milliseconds and saves it for the current card.
     * Returning true lets the dropdown keep the new value.
     */
    private boolean onAntiSpamChanged(Preference pref, Object newValue) {
        int millisecond = Integer.parseInt((String) newValue);
        Logger.i("initViewEvents()millisecond:" + millisecond);
        AutoPickupSettings.setPhoneIsTaggedTime(millisecond, card2Mode);
        return true;
    }

    /**
     * Does the same as onAntiSpamChanged, but for the missed-call time.
     */
    private boolean onMissCallChanged(Preference pref, Object newValue) {
        int millisecond = Integer.parseInt((String) newValue);
        Logger.i("initViewEvents()millisecond:" + millisecond);
        AutoPickupSettings.setCallingTime(millisecond, card2Mode);
        return true;
    }

    /**
     * Entries must exist before restoreSelections calls setValue. The last step re-applies the
     * remembered enabled state to the dropdowns.
     */
    public void bind(
            AutoPickViewModel viewModel,
            boolean onlyCard2
    ) {
        card2Mode = onlyCard2;
        populateOptions(viewModel);
        restoreSelections();
        bindChangeListeners();
        setPrefsEnabled(autoPickEnabled);
    }

    public void setAutoAnswerChecked(boolean checked) {
        if (autoAnswerPref == null) {
            return;
        }
        autoAnswerPref.setChecked(checked);
    }

    /**
     * Updates the dropdowns now if they exist and stores the value for a later bind.
     */
    public void setAutoPickEnabled(boolean enabled) {
        autoPickEnabled = enabled;
        setPrefsEnabled(enabled);
    }


    public void setAutoAnswerListener(Preference.OnPreferenceChangeListener listener) {
        if (autoAnswerPref == null) {
            return;
        }
        autoAnswerPref.setOnPreferenceChangeListener(listener);
    }

    @Override
    public void onCreatePreferences(
            Bundle savedInstanceState,
            String rootKey
    ) {
        setPreferencesFromResource(XmlRes.autoPickPreferences, rootKey);
        // Switches off this fragment's own window-inset handling.
        handleWindowInsetsEnabled(false);
        // These keys must match the XML. A missing key leaves its field null, and the public
        // setters then do nothing.
        autoAnswerPref = (CheckBoxPreference) findPreference("autoAnswerToggle");
        missCallPref = (DropDownPreference) findPreference("missCall");
        antiSpamPref = (DropDownPreference) findPreference("antiSpam");
    }

    @Override
    public RecyclerView onCreateRecyclerView(
            LayoutInflater inflater,
            ViewGroup parent,
            Bundle savedInstanceState
    ) {
        // If the list's parent is a SpringBackLayout, that layout is disabled; any other parent is
        // left as it is.
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        if (parent instanceof SpringBackLayout) {
            ((SpringBackLayout) parent).setEnabled(false);
        }
        return recyclerView;
    }
}
