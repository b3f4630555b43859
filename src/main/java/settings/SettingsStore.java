/*
 * Stores the chosen TTS voice as three SettingsSp strings and derives from them the vendor and
 * tone a call speaks with. Most setters and getters are aliases that end in the same three keys,
 * so a write through any of them is seen through all. The singleton holds one listener, which only
 * updateSpeaker with notify and clearPrivacyCache call.
 */
package settings;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import java.util.Arrays;
import java.util.List;

/**
 * The selected TTS voice (timbre): vendor, speaker id and display name, kept in SettingsSp. A
 * preset voice is identified by its vendor; a custom or shared voice by vendor and speaker. A
 * reset to the default voice (clearPrivacyCache) is reported to the one listener.
 */
public final class SettingsStore {
    public static final SettingsStore INSTANCE = new SettingsStore();
    /**
     * A second name for the same single instance.
     */
    public static final SettingsStore instance = INSTANCE;

    private static final String VENDOR = "timbre_vendor";
    private static final String SPEAKER = "timbre_speaker";
    private static final String NAME = "timbre_name";
    private static final String DEFAULT_VENDOR = "XiaoMi_M88";
    /**
     * A vendor in this list counts as a preset; any other vendor is an account voice that
     * clearPrivacyCache may remove.
     */
    private static final List<String> PRESET_VENDORS = Arrays.asList("XiaoMi_male", "XiaoMi_female",
            DEFAULT_VENDOR, "AiNiRobot", "XiaoMi", "XiaoMi&ttsOutput.speaker:xinran");

    public interface Listener {
        void onTimbreChanged();
    }

    /**
     * Only one listener is kept: a later setListener replaces the earlier one, and passing null
     * turns notification off.
     */
    private Listener listener;

    private SettingsStore() {
    }

    /**
     * Makes sure a voice is stored, so every reader sees the same default.
     */
    public void load() {
        // Only the vendor key is tested; if a vendor is stored but no speaker, getSpeaker still
        // falls back to the default string.
        if (SettingsSp.ins().getString(VENDOR, null) == null) {
            // The default voice uses the same string for both vendor and speaker.
            setVendor(DEFAULT_VENDOR);
            setSpeaker(DEFAULT_VENDOR);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getVendor() {
        return SettingsSp.ins().getString(VENDOR, DEFAULT_VENDOR);
    }

    public void setVendor(String vendor) {
        SettingsSp.ins().putString(VENDOR, vendor);
    }

    public String getSpeaker() {
        return SettingsSp.ins().getString(SPEAKER, DEFAULT_VENDOR);
    }

    public void setSpeaker(String speaker) {
        SettingsSp.ins().putString(SPEAKER, speaker);
    }

    public String getSelectedSpeaker() {
        return getSpeaker();
    }

    public String getDefaultSpeakerId() {
        return getSpeaker();
    }

    public void setSpeakerId(String speaker) {
        setSpeaker(speaker);
    }

    public String getSpeakerVendor() {
        return getVendor();
    }

    public void setSpeakerVendor(String vendor) {
        setVendor(vendor);
    }

    /**
     * The vendor half of the voice the call speaks with (TtsManager passes it as the vendor).
     */
    public String getDefaultSpeakerName() {
        return getVendor();
    }

    public void setSpeakerName(String name) {
        SettingsSp.ins().putString(NAME, name);
    }

    public void setTimbreName(String name) {
        setSpeakerName(name);
    }

    public void setSpeakerLabel(String name) {
        setTimbreName(name);
    }

    public void setSpeakerDisplayName(String name) {
        setSpeakerName(name);
    }

    public void saveSpeaker(String speaker) {
        setSpeakerId(speaker);
    }

    /**
     * Stores the speaker; with notify the listener hears of the change.
     */
    public void updateSpeaker(String speaker, boolean notify) {
        setSpeakerId(speaker);
        if (notify && listener != null) {
            listener.onTimbreChanged();
        }
    }

    /**
     * The tone half: a preset voice is named by its display name, any other by its speaker id.
     */
    public String getDefaultSpeakerTag() {
        String name = SettingsSp.ins().getString(NAME, "");
        // Example: vendor XiaoMi_female with a stored name gives that name, while the same vendor
        // with an empty name, or a vendor outside the list, gives the speaker id.
        return PRESET_VENDORS.contains(getVendor()) && !name.isEmpty() ? name : getSpeaker();
    }

    /**
     * Account voices may be read only while authorized (the LordaDex authorization).
     */
    public boolean isEnabled() {
        return SettingsSp.ins().getBoolean(SettingsSp.HAVE_AUTHORIZATION, false);
    }

    public boolean isLoggedOut(boolean defValue) {
        return SettingsSp.ins().getBoolean(SettingsSp.LOGOUT_SERVICE, defValue);
    }

    /**
     * After the service was logged out (consent withdrawn) an account voice may no longer be used:
     * the default voice is restored and the listener told.
     */
    public void clearPrivacyCache(String reason) {
        // Nothing changes, and the listener hears nothing, unless the logout flag is set and the
        // vendor is outside the preset list.
        if (!isLoggedOut(false) || PRESET_VENDORS.contains(getVendor())) {
            return;
        }
        setVendor(DEFAULT_VENDOR);
        setSpeaker(DEFAULT_VENDOR);
        // With the name cleared, getDefaultSpeakerTag falls back to the speaker id, which is now
        // the default.
        setSpeakerName("");
        if (listener != null) {
            listener.onTimbreChanged();
        }
    }
}
