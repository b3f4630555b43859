/*
 * Robolectric tests for the old main list and the older settings screens it or the Lab opens.
 * Several tests post a notification and open a page with a given action or extra, then check that
 * the page cancelled that notification and set a flag in the "setting" shared preferences. Other
 * tests drive spinners, rows and preferences and read the stored values back from SettingsSp,
 * CallSettingsHelper or TTSVendorSettings. PersonalizationActivity is opened with and without the
 * "secondaryCard" extra to check that the stored second-SIM type follows the latest intent. Each
 * test starts from restarted static state with privacy agreed.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ViewIds;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.CallSettingsHelper;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.IdRes;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.fragments.AdvancedSettingsFragment;
import com.xiaomi.aiasst.service.aicall.fragments.SettingInCallFragment;
import com.xiaomi.aiasst.service.aicall.settings.widget.SettingItemSlidingLayout;
import com.xiaomi.aiasst.service.aicall.settings.about.AboutFragment;
import com.xiaomi.aiasst.service.aicall.utils.TTSVendorSettings;
import com.xiaomi.aiasst.service.aicall.view.SettingHelloLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

/** The old main list and the older screens that only it or the Lab opens. */
@RunWith(RobolectricTestRunner.class)
public class OlderUnreachedScreensTest {

    @Before
    public void agreePrivacy() {
        // Privacy is stored as agreed after the restart so that screens open straight to their
        // content.
        StaticState.restart(RuntimeEnvironment.getApplication());
        SettingsSp.ins().putPrivacy(true);
    }

    /**
     * Creates a low-importance channel "p10" and posts a notification with a small icon under the
     * given id, then returns the manager so the test can look the id up through its shadow.
     */
    private static NotificationManager postNotification(int id) {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel("p10", "p10", NotificationManager.IMPORTANCE_LOW));
        nm.notify(id, new Notification.Builder(app, "p10").setSmallIcon(android.R.drawable.sym_def_app_icon).build());
        return nm;
    }

    @Test
    public void autoPickNotificationIsClearedWhenItsPageOpens() {
        // The page is expected to cancel a notification with this fixed id when opened with
        // OPEN_AUTOPICK.
        NotificationManager nm = postNotification(1608628314);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoPickUpSettingActivity.class).setAction("OPEN_AUTOPICK");
        Robolectric.buildActivity(AutoPickUpSettingActivity.class, intent).setup();
        assertNull(shadowOf(nm).getNotification(1608628314));
    }

    @Test
    public void answeringMachineClearsItsNotificationAndMarksItShown() {
        NotificationManager nm = postNotification(7);
        // The "AnsweringMachine" extra carries the same id as the posted notification, and opening
        // the page clears it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnsweringMachineActivity.class).putExtra("AnsweringMachine", 7);
        Robolectric.buildActivity(AnsweringMachineActivity.class, intent).setup();
        assertNull(shadowOf(nm).getNotification(7));
        // Opening the page also stores answering_machine_already_showed as true in the "setting"
        // preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).getBoolean("answering_machine_already_showed", false));
    }

    /**
     * Depth-first search that checks the view itself first and returns the first view of the type
     * in child order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void autoPickDelayAndAnsweringMachineLimitDropDownsStoreTheChoice() {
        // Stored before the page is built so the delay row is set up with this value present.
        SettingsSp.ins().putRingWithoutHook(true, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoPickUpSettingActivity.class).setAction("OPEN_AUTOPICK");
        // visible() attaches the activity's views to a window, so the spinner found below is laid
        // out and handles selection.
        AutoPickUpSettingActivity autoPick = Robolectric.buildActivity(AutoPickUpSettingActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        find(autoPick.findViewById(IdRes.call_in_time), Spinner.class).setSelection(3);
        // Selecting index 3 of the delay spinner is expected to store 10000.
        assertEquals(10000L, SettingsSp.ins().getSettingCallIngTime(false));
        ShadowLooper.idleMainLooper();
        // The summary TextView sits in the spinner's parent and, once the main looper runs, shows
        // the array entry at the index chosen.
        TextView shown = ((View) find(autoPick.findViewById(IdRes.call_in_time), Spinner.class).getParent()).findViewById(android.R.id.summary);
        assertEquals(autoPick.getResources().getStringArray(R.array.setting_callIng_time)[3], shown.getText().toString());

        AnsweringMachineActivity machine = Robolectric.buildActivity(AnsweringMachineActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // The answering-machine page's first spinner is at index 2, which is expected to store
        // 600000.
        find(machine.findViewById(android.R.id.content), Spinner.class).setSelection(2);
        assertEquals(600000L, SettingsSp.ins().getRecordMessageTime(false));
    }

    @Test
    @Config(qualifiers = "h580dp") // the greeting row just below the screen's edge, where the other rows' reloads bind it
    public void personalizationStoresWhichSimItIsForShowsTheCustomNameSettlesAfterANameTapAndCanBeLeft() {
        Context app = RuntimeEnvironment.getApplication();
        // Opening with "secondaryCard" 3 stores 3 as the second-card type.
        Robolectric.buildActivity(PersonalizationActivity.class, new Intent(app, PersonalizationActivity.class).putExtra("secondaryCard", 3)).setup();
        assertEquals(3, SettingsSp.ins().getSecondCardType());
        SettingsSp.ins().putPersonalizationCustomMyName("阿明", false);
        ActivityController<PersonalizationActivity> page = Robolectric.buildActivity(PersonalizationActivity.class).setup();
        // A second launch without the extra must not keep the earlier type 3.
        assertNotEquals(3, SettingsSp.ins().getSecondCardType());
        ViewGroup myNames = find(page.get().findViewById(IdRes.container), SettingHelloLayout.class);
        // The custom name saved just before is shown as the fourth child of the greeting layout.
        assertEquals("阿明", ((TextView) myNames.getChildAt(3)).getText().toString());

        myNames.getChildAt(1).performClick();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time, at most 500, so a tap that kept reposting work
        // would leave the looper busy and fail the next assertion.
        for (int i = 0; i < 500 && !main.isIdle(); i++) main.runOneTask();
        assertTrue(main.isIdle());
        // Tapping the second child stores the boss-style name as the personalization name.
        assertEquals(app.getString(R.string.mystyle_setting_boss), SettingsSp.ins().getPersonalizationMyName(false));

        page.get().onBackPressed();
        // The back press must finish the page before it is torn down.
        page.pause().stop().destroy();
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void personalizationRestartedWithANewIntentDropsTheOldIntentsSecondSim() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<PersonalizationActivity> page = Robolectric.buildActivity(PersonalizationActivity.class,
                new Intent(app, PersonalizationActivity.class).putExtra("secondaryCard", 3)).setup();
        assertEquals(3, SettingsSp.ins().getSecondCardType());
        page.pause().stop();
        // The new intent has "OpenAction" but no "secondaryCard", so after restart and resume the
        // stored type must no longer be 3.
        page.newIntent(new Intent(app, PersonalizationActivity.class).putExtra("OpenAction", ""));
        page.restart().start().resume();
        assertNotEquals(3, SettingsSp.ins().getSecondCardType());
    }

    @Test
    public void sharedToneNotificationIsClearedAndNotShownAgain() {
        NotificationManager nm = postNotification(1639032983);
        // Opening with OPEN_SHARED_TONE is expected to clear this fixed notification id and store
        // shared_tone_guide_not_need.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTSVendorSettingActivity.class).setAction("OPEN_SHARED_TONE");
        Robolectric.buildActivity(TTSVendorSettingActivity.class, intent).setup();
        assertNull(shadowOf(nm).getNotification(1639032983));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0)
                .getBoolean("shared_tone_guide_not_need", false));
    }

    @Test
    public void secondSimHubOpensPersonalizationForSim2() {
        SecondaryCardSettingActivity activity = Robolectric.buildActivity(SecondaryCardSettingActivity.class).setup().get();
        activity.findViewById(IdRes.personalization_container).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalizationActivity.class.getName(), next.getComponent().getClassName());
        // The personalization row hands over "secondaryCard" 3, the same value the personalization
        // tests use for the second SIM.
        assertEquals(3, next.getIntExtra("secondaryCard", 0));
    }

    @Test
    public void fontLevelIsStoredAndFollowSystemSwitchFlips() {
        FontSizeActivity activity = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        activity.onFontSizeChanged(3);
        // The default of -1 makes sure the 3 read back was actually written.
        assertEquals(3, SettingsSp.ins().getFontCurrentLevel(-1));
        boolean before = SettingsSp.ins().isFontChange();
        activity.findViewById(IdRes.font_setting_container).performClick();
        // Each tap of the container flips the follow-system flag, whatever its value was before.
        assertEquals(!before, SettingsSp.ins().isFontChange());
    }

    @Test
    public void translationRowTogglesTheStoredSwitch() {
        AiCallTranslationActivity activity = Robolectric.buildActivity(AiCallTranslationActivity.class).setup().get();
        activity.findViewById(IdRes.aicall_translation_rl).performClick();
        // Tapping the row is expected to switch the translation flag on.
        assertTrue(SettingsSp.ins().isAlTranslationCtrl(false));
    }

    @Test
    public void oldAboutHostsTheAboutPage() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AboutActivity.launch(caller);
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        // Builds the page from the intent the launch helper started, then checks that its
        // container holds an AboutFragment.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertTrue(about.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container) instanceof AboutFragment);
    }

    @Test
    public void oldAdvancedListOpensCommonWordsAndSecondSimPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdvancedSettingsFragment fragment = new AdvancedSettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // "common_words" starts CommonWordsActivity when clicked, while "sim_2_settings" only
        // carries an intent for the second-SIM page, which is read without starting it.
        fragment.findPreference("common_words").performClick();
        assertEquals(CommonWordsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SecondaryCardSettingActivity.class.getName(),
                fragment.findPreference("sim_2_settings").getIntent().getComponent().getClassName());
    }

    @Test
    public void legacyVoiceListChecksTheChosenVendor() {
        // Every media source gets default info so the voice sample the click plays can be
        // prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer[] sample = {null};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sample[0] = shadow);
        TTSVendorSettingsActivity activity = Robolectric.buildActivity(TTSVendorSettingsActivity.class).setup().get();
        PreferenceScreen screen = activity.getPreferenceScreen();
        // The screen holds one preference for each entry in the vendor set.
        assertEquals(TTSVendorSettings.getVendorKeyValueSet().size(), screen.getPreferenceCount());
        Preference last = screen.getPreference(screen.getPreferenceCount() - 1);
        // Clicking the last vendor checks it, stores its key as the current vendor and starts its
        // sample player.
        activity.onPreferenceClick(last);
        ShadowLooper.idleMainLooper();
        assertTrue(((android.preference.CheckBoxPreference) last).isChecked());
        assertEquals(last.getKey(), TTSVendorSettings.getTtsVendorSettings());
        assertEquals(ShadowMediaPlayer.State.STARTED, sample[0].getState());
    }

    @Test
    public void oldMainListOpensFontSize() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingInCallFragment fragment = new SettingInCallFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getView().findViewById(IdRes.font_size_container).performClick();
        assertEquals(FontSizeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldAdvancedScreenOpensCommonWords() {
        AdvancedSettingsActivity activity = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        // The row is passed straight to the screen's click handler, which is expected to start
        // CommonWordsActivity.
        activity.onSettingItemsClick(activity.findViewById(R.id.common_words_item));
        assertEquals(CommonWordsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldAdvancedDisplaySwitchStoresTheWindowTypeOnlyWithOverlayPermission() {
        AdvancedSettingsActivity activity = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        SettingItemSlidingLayout display = activity.findViewById(R.id.display_switch);
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission, turning the switch on must not store the call-screen window
        // type.
        display.setSlidingBtnState(true);
        assertFalse(CallSettingsHelper.isCallScreenWindowType());
        ShadowSettings.setCanDrawOverlays(true);
        display.setSlidingBtnState(true);
        // The same switch action stores it once overlay permission is granted.
        assertTrue(CallSettingsHelper.isCallScreenWindowType());
    }
}
