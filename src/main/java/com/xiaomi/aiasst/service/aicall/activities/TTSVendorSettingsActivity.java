/*
 * Lists one radio button for each TTS vendor that TTSVendorSettings provides, lets the user pick
 * one, and plays that vendor's sample clip. onCreate loads the preference XML and builds the
 * buttons into mDialectListPrefs in map iteration order, then replaces the screen's contents with
 * them. onStart re-syncs the checked state from the stored vendor key. A click clears every
 * button, plays a sample through one reused MediaPlayer, checks the clicked button and saves both
 * its key and its title. The player is released in onDestroy.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.app.ActionBar;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.ScreenUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.utils.TTSVendorSettings;

import java.io.IOException;
import java.util.Map;

import miui.preference.PreferenceActivity;
import miui.preference.RadioButtonPreference;

public class TTSVendorSettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    /**
     * Filled in the iteration order of getVendorKeyValueSet; it stays null until initUi runs,
     * which is why updateDialectCheckState checks for null.
     */
    private RadioButtonPreference[] mDialectListPrefs;

    /**
     * Created on the first sample request and reused for every later one.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttsvendor_settings);
        ScreenUtil.setEdgeSuppression(this);
        addPreferencesFromResource(R.xml.tts_settings);
        initUi();
    }


    private void playDataSource(int mp3Res) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            // reset returns the player to its idle state, so a new data source can be set even
            // while an earlier sample is still playing.
            mMediaPlayer.reset();
            mMediaPlayer.setVolume(1, 1);
            // A raw resource sits inside the package file, so the descriptor's start offset and
            // length must be passed along. The descriptor is closed once setDataSource has taken
            // it.
            AssetFileDescriptor assetFileDescriptor = getResources().openRawResourceFd(mp3Res);
            mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation runs asynchronously and playback starts in onPrepared; failures from
            // setDataSource or I/O are only logged, and the click still goes through.
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs each time the screen becomes visible, so the checks follow the stored vendor
        // even if it changed while the screen was away.
        updateDialectCheckState();
    }

    private void initUi() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.aicall_vendor);
        }

        // The array is sized to the vendor map, so initPreferences fills every slot and the loops
        // never meet a null entry.
        mDialectListPrefs = new RadioButtonPreference[TTSVendorSettings.getVendorKeyValueSet().size()];
        initPreferences();

        inflatePreferenceScreen();
    }

    private RadioButtonPreference createRadioButton(String key, int titleRes) {
        RadioButtonPreference radioButtonPreference = new RadioButtonPreference(this);
        radioButtonPreference.setKey(key);
        radioButtonPreference.setTitle(getString(titleRes));
        radioButtonPreference.setOnPreferenceClickListener(this);
        return radioButtonPreference;
    }

    private void inflatePreferenceScreen() {
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        // Clears whatever tts_settings added, so the screen shows only the generated vendor
        // buttons.
        preferenceScreen.removeAll();
        for (RadioButtonPreference listPreference : mDialectListPrefs) {
            getPreferenceScreen().addPreference(listPreference);
        }
    }

    private void initPreferences() {
        int index = 0;
        // Each entry maps a vendor key to the string resource id used as the button title.
        for (Map.Entry<String, Integer> entry : TTSVendorSettings.getVendorKeyValueSet().entrySet()) {
            mDialectListPrefs[index++] = createRadioButton(entry.getKey(), entry.getValue());
        }
    }

    private void updateDialectCheckState() {
        if (mDialectListPrefs == null) {
            return;
        }
        // If the stored key matches no button, every button ends up unchecked and the timbre
        // status is left as it was.
        String currentTtsVendorSettings = TTSVendorSettings.getTtsVendorSettings();
        for (RadioButtonPreference preference : mDialectListPrefs) {
            if (TextUtils.equals(currentTtsVendorSettings, preference.getKey())) {
                preference.setChecked(true);
                // The title as shown to the user is stored as the call timbre status.
                SettingsSp.ins().putCallStaticTimbreStatus(preference.getTitle().toString());
            } else {
                preference.setChecked(false);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The buttons are not in a shared group, so single selection comes from clearing all of
        // them here and then checking the clicked one.
        for (RadioButtonPreference other : mDialectListPrefs) {
            other.setChecked(false);
        }
        RadioButtonPreference awesureRadio = (RadioButtonPreference) preference;
        if (!awesureRadio.isChecked()) {
            // The sample map uses the same vendor keys and gives the raw resource id of that
            // vendor's clip.
            int mp3Res = TTSVendorSettings.getSampleKeyValueSet().get(preference.getKey());
            playDataSource(mp3Res);
        }
        awesureRadio.setChecked(true);
        SettingsSp.ins().putCallStaticTimbreStatus(awesureRadio.getTitle().toString());
        TTSVendorSettings.setTtsVendorSettings(preference.getKey());
        // Returning false leaves the click unconsumed, so default preference handling still runs.
        return false;
    }
}
