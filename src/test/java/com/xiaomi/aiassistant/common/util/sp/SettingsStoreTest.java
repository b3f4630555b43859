/*
 * Verifies that SettingsSp, CallSettingsHelper and AutoPickupSettings all persist into the shared
 * preferences file named "setting". Each test calls a helper and then reads the raw key back, so
 * key names and stored types are pinned down. The migration tests rebuild an old store by hand and
 * check that the old ring switch is rewritten into the auto-pickup keys. They also check that
 * data_transfer_version then blocks any second migration.
 */
package com.xiaomi.aiassistant.common.util.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.aiassistant.common.util.StaticState;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings store and auto-pickup rules: every screen reads and writes the same keys of "setting". */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        // The same file the helpers write to, read directly so assertions check the stored key and
        // not just the helper's own getter.
        prefs = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    @Test
    public void privacyIsStoredUnderItsKey() {
        SettingsSp.ins().putPrivacy(true);
        assertTrue(prefs.getBoolean("privacy", false));
    }

    @Test
    public void callToTextFollowsTheTranslationSwitchUntilSetItself() {
        prefs.edit().putBoolean("switch_aicall_translation", true).commit();
        // With no value of its own stored, the call-to-text switch follows the translation switch,
        // so it reads true although the default passed is false.
        assertTrue(CallSettingsHelper.isCallToTextEnabled(false));
        CallSettingsHelper.setCallToTextEnabled(false);
        // Once its own value is stored it wins over both the translation switch and the default
        // passed in.
        assertFalse(CallSettingsHelper.isCallToTextEnabled(true));
    }

    @Test
    public void tagIdsAreStoredPerCardAndAnEmptyListRemovesThem() {
        SettingsSp.ins().putPhoneTagIds(Arrays.asList(1, 2), false);
        // The boolean selects the card, and each card keeps its own list, so the two writes do not
        // overwrite each other.
        SettingsSp.ins().putPhoneTagIds(Arrays.asList(3), true);
        assertEquals(Arrays.asList(1, 2), SettingsSp.ins().getPhoneTagIds(false));
        assertEquals(Arrays.asList(3), SettingsSp.ins().getPhoneTagIds(true));
        SettingsSp.ins().putPhoneTagIds(Collections.emptyList(), false);
        // An empty list removes the key of card false instead of storing an empty value, and the
        // getter then returns an empty list rather than null.
        assertFalse(prefs.contains("phone_tag_ids"));
        assertTrue(SettingsSp.ins().getPhoneTagIds(false).isEmpty());
    }

    @Test
    public void migrationTurnsTheOldRingSwitchIntoTheNewRules() {
        // App's start has migrated the empty store already: begin again from an old one
        prefs.edit().putBoolean("ring_without_hook", true).remove("data_transfer_version").commit();
        // The old ring switch turns on auto-pickup, sets the tagged-time rule to Integer.MAX_VALUE
        // stored as a long, writes version 1, and removes the old keys.
        AutoPickupSettings.migrateTransferVersion();
        assertTrue(prefs.getBoolean("auto_pickup_toggle", false));
        assertEquals(Integer.MAX_VALUE, prefs.getLong("phone_is_tagged_time", 0));
        assertEquals(1, prefs.getInt("data_transfer_version", 0));
        assertFalse(prefs.contains("ring_without_hook"));
        assertFalse(prefs.contains("setting_calling_time"));
        // With setting_calling_time removed, card false reads a calling time of 20000.
        assertEquals(20000, AutoPickupSettings.getCallingTime(false));
        assertTrue(AutoPickupSettings.isAnyAutoPickEnabled());
    }

    @Test
    public void migrationRunsOnce() {
        AutoPickupSettings.migrateTransferVersion();
        prefs.edit().putBoolean("ring_without_hook", true).commit();
        // The first call already wrote data_transfer_version, so the second leaves the reinserted
        // old switch alone and auto-pickup stays off.
        AutoPickupSettings.migrateTransferVersion();
        assertTrue(prefs.getBoolean("ring_without_hook", false));
        assertFalse(prefs.getBoolean("auto_pickup_toggle", false));
    }
}
