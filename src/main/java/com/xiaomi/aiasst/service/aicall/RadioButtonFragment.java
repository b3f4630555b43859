/*
 * Shows two radio preferences, text input and audio input, inflated from a preference XML, with
 * the starting choice taken from SettingsSp.isText(). A click sets the tapped preference checked,
 * and its change listener then passes that preference's checked state to an optional callback and
 * unchecks the other one, keeping the two exclusive. When the list is created, a SpringBackLayout
 * parent is disabled.
 */
package com.xiaomi.aiasst.service.aicall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import miuix.preference.PreferenceFragment;
import miuix.preference.RadioButtonPreference;
import miuix.springback.view.SpringBackLayout;

public class RadioButtonFragment extends PreferenceFragment {

    public static String TAG = RadioButtonFragment.class.getSimpleName();

    private RadioButtonPreference textPreference;
    private RadioButtonPreference audioPreference;

    /**
     * Optional listeners; each is checked for null before it is called.
     */
    private OnTextCheckedListener textCallback;
    private OnAudioCheckedListener audioCallback;

    public interface OnTextCheckedListener {
        void onCheckedChanged(boolean isChecked);
    }

    public interface OnAudioCheckedListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * Reads the state from textPreference.isChecked() rather than newValue, always clears the
     * audio choice, and returns true so the change is accepted.
     */
    private boolean onTextPreferenceChange(Preference preference, Object newValue) {
        if (textCallback != null) {
            textCallback.onCheckedChanged(textPreference.isChecked());
        }
        audioPreference.setChecked(false);
        return true;
    }

    private boolean onAudioPreferenceChange(Preference preference, Object newValue) {
        if (audioCallback != null) {
            audioCallback.onCheckedChanged(audioPreference.isChecked());
        }
        textPreference.setChecked(false);
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must define keys input_text and input_audio as RadioButtonPreference; otherwise
        // the casts or the setChecked calls below throw.
        setPreferencesFromResource(XmlIds.preferences_radio_button, rootKey);
        textPreference = (RadioButtonPreference) findPreference("input_text");
        audioPreference = (RadioButtonPreference) findPreference("input_audio");

        // Exactly one option starts checked: isText() true selects text, false selects audio.
        if (SettingsSp.ins().isText()) {
            textPreference.setChecked(true);
            audioPreference.setChecked(false);
        } else {
            textPreference.setChecked(false);
            audioPreference.setChecked(true);
        }

        // Returning true marks the click as handled after the tapped option is set checked.
        textPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                textPreference.setChecked(true);
                return true;
            }
        });

        audioPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                audioPreference.setChecked(true);
                return true;
            }
        });

        // These listeners apply the exclusivity rule above; both always return true, so every
        // change stands.
        textPreference.setOnPreferenceChangeListener((preference, newValue) -> onTextPreferenceChange(preference, newValue));
        audioPreference.setOnPreferenceChangeListener((preference, newValue) -> onAudioPreferenceChange(preference, newValue));
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        // Only a SpringBackLayout parent is disabled; any other parent is left as is.
        if (parent instanceof SpringBackLayout) {
            ((SpringBackLayout) parent).setEnabled(false);
        }
        return recyclerView;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        return super.onPreferenceTreeClick(preference);
    }
}
