/*
 * Opens each settings screen under Robolectric and checks the views it shows and how it reacts to
 * its main control. This covers tabs and stored flags on the pick-up screens, the window type
 * checkbox, network messages when offline, lists filled from host data, and the dialogs and
 * navigation of the about and prompt screens. Each test restarts StaticState and stores privacy
 * consent first, and consent is withdrawn afterwards. Three helpers are shared: find locates a
 * fragment by type, findText and showsText search a view tree for an exact label, and goOffline
 * clears the active network. Tests that need server data swap the Rx io scheduler for the
 * trampoline and reset it in finally.
 */
package com.xiaomi.aiasst.service.aicall.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.LayoutResourceIds;
import app.ResourceIds;

import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiassistant.common.util.sp.CallSettingsHelper;
import com.xiaomi.aiassistant.common.util.sp.GuideSettings;
import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.CallToTextSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.about.AboutActivity;
import com.xiaomi.aiasst.service.aicall.settings.about.AboutPreferenceFragment;
import com.xiaomi.aiasst.service.aicall.settings.advanced.AdvancedSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.main.MiAiSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.main.MiAiSettingsChildFragment;
import com.xiaomi.aiasst.service.aicall.settings.pickup.AutoPickGuideDialogActivity;
import com.xiaomi.aiasst.service.aicall.settings.pickup.AutoPickUpSettingFragment;
import com.xiaomi.aiasst.service.aicall.settings.pickup.Card2PickUpSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.reply.scene.CommonSceneReplySettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.sound.view.LordaDexActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

import androidx.appcompat.app.AppCompatActivity;

/** The settings screens open with their views and react to their main control. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void agreePrivacy() {
        StaticState.restart(ApplicationProvider.getApplicationContext());
        SettingsSp.ins().putPrivacy(true);
    }

    @After
    public void withdrawConsent() {
        // Consent given here must not leak into the next test's App start (its work thread would request the openers).
        SettingsSp.ins().putPrivacy(false);
    }

    /**
     * Returns the first fragment of the type among the activity's fragments, checking each
     * top-level fragment before its direct children. Deeper nesting is not searched, and a miss
     * fails the test with the type's name.
     */
    private static <T extends Fragment> T find(AppCompatActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static boolean showsText(android.view.View view, String text) {
        return findText(view, text) != null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly.
     * contentEquals compares the characters of any CharSequence, so styled text matches too.
     * Returns null when no view in the tree matches.
     */
    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void goOffline() {
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        // Clearing the shadow's active network info makes the connectivity service report no
        // active network.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void standaloneSettingsShowAutoPickState() {
        // Auto pickup is switched on first, so the screen has an on state to show.
        AutoPickupSettings.setAutoPickupEnabled(true, false);
        // Opened from outside only: the system settings are the referrer its "more settings" link names.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MiAiSettingsActivity.class)
                .putExtra(Intent.EXTRA_REFERRER, android.net.Uri.parse("android-app://com.android.settings"));
        MiAiSettingsActivity activity = Robolectric.buildActivity(MiAiSettingsActivity.class, intent).setup().get();
        // Drains work the activity posted during setup before the row texts are read.
        ShadowLooper.idleMainLooper();
        // Only autoPick is on (pickControl is off by default), so its row is the one showing the on text.
        assertTrue(showsText(find(activity, MiAiSettingsChildFragment.class).getView(), activity.getString(ResourceIds.stateOn)));
    }

    @Test
    public void pickUpSettingsOpenOnTheAutoTabAndMarkItVisited() {
        Intent intent = PickUpSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 0);
        PickUpSettingsActivity activity = Robolectric.buildActivity(PickUpSettingsActivity.class, intent).setup().get();
        // createIntent with 0 opens on the first tab, and opening the screen is enough to mark the
        // auto-pick page visited.
        assertEquals(0, activity.getAppCompatActionBar().getSelectedTab().getPosition());
        assertTrue(GuideSettings.isAutoPickPageVisited());
    }

    @Test
    public void autoPickPageListsTheTagCategoriesOfTheYellowPage() throws InterruptedException {
        Intent intent = PickUpSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 0);
        // visible() attaches the window, so the list is laid out and its adapter is in place.
        PickUpSettingsActivity activity = Robolectric.buildActivity(PickUpSettingsActivity.class, intent).setup().visible().get();
        RecyclerView grid = find(activity, AutoPickUpSettingFragment.class).getView().findViewById(LayoutResourceIds.settingsList);
        for (int i = 0; i < 200 && grid.getAdapter().getItemCount() == 0; i++) { // loaded on a background thread
            // Each pass sleeps so the load can finish and idles the main looper so its result
            // reaches the adapter, for at most about two seconds.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // the host's six categories (stubs/host/data/yellowpage.json), the user's own among them, and the "other" row
        assertEquals(7, grid.getAdapter().getItemCount());
        // Both category names must appear as row texts, found by exact match.
        assertTrue(showsText(grid, "骚扰电话"));
        assertTrue(showsText(grid, "装修公司"));
    }

    @Test
    public void card2SettingsHostTheAutoPageForCard2() {
        Card2PickUpSettingsActivity activity = Robolectric.buildActivity(Card2PickUpSettingsActivity.class).setup().get();
        // The card 2 screen hosts the same fragment class, which is told apart by a card2 argument
        // set to true.
        assertTrue(find(activity, AutoPickUpSettingFragment.class).getArguments().getBoolean("card2"));
    }

    @Test
    public void windowTypeCheckboxSwitchesTheStoredType() {
        // True is stored first, so one click must flip it to false.
        CallSettingsHelper.setCallScreenWindowType(true);
        AdvancedSettingsActivity activity = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = find(activity, PreferenceFragmentCompat.class);
        CheckBoxPreference windowType = fragment.findPreference("windowType");
        windowType.performClick();
        assertFalse(CallSettingsHelper.isCallScreenWindowType());
        Preference callToText = fragment.findPreference("callToText");
        // The callToText row carries an intent for the call-to-text screen.
        assertEquals(CallToTextSettingsActivity.class.getName(), callToText.getIntent().getComponent().getClassName());
    }

    @Test
    public void sceneRepliesOfflineShowTheNetworkMessage() {
        // Going offline before the screen is built means its first load already sees no network.
        goOffline();
        CommonSceneReplySettingsActivity activity = Robolectric.buildActivity(CommonSceneReplySettingsActivity.class).setup().get();
        TextView message = activity.findViewById(LayoutResourceIds.messageTitle);
        // The message's parent container must be shown, not only the text view.
        assertTrue(((android.view.View) message.getParent()).isShown());
        assertEquals(activity.getString(ResourceIds.networkUnavailable), message.getText().toString());
    }

    @Test
    public void sceneRepliesListTheServedScenesAndReadATappedReplyBack() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline()); // the server answers at once
        try {
            CommonSceneReplySettingsActivity activity = Robolectric.buildActivity(CommonSceneReplySettingsActivity.class).setup().visible().get();
            ShadowLooper.idleMainLooper();
            RecyclerView list = activity.findViewById(LayoutResourceIds.messageList);
            assertEquals(4, list.getChildCount()); // a card for each of the host's three scenes (stubs/host/data), the footer
            // Rows are the parents of their text views, and clicking the unselected row picks that
            // reply.
            android.view.View row = (android.view.View) findText(list.getChildAt(0), "请放到快递柜").getParent();
            assertFalse(row.isSelected());
            row.performClick();

            // A fresh activity reads the choice back, so the selection must have been stored
            // rather than kept in the first screen's views.
            CommonSceneReplySettingsActivity reopened = Robolectric.buildActivity(CommonSceneReplySettingsActivity.class).setup().visible().get();
            ShadowLooper.idleMainLooper();
            android.view.View card = ((RecyclerView) reopened.findViewById(LayoutResourceIds.messageList)).getChildAt(0);
            assertTrue(((android.view.View) findText(card, "请放到快递柜").getParent()).isSelected());
            // The card's other reply stays unselected.
            assertFalse(((android.view.View) findText(card, "请放在门口，谢谢").getParent()).isSelected());
        } finally {
            // Reset runs even on failure, so the trampoline override never outlives this test.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void voiceStoreListsTheSharedVoices() {
        // The voices load through Rx io work, which the trampoline runs at once, so the tabs exist
        // after one idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            LordaDexActivity activity = Robolectric.buildActivity(LordaDexActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // the host's tone groups (stubs/host/data/tones.json) as tabs, the first group's two voices listed
            assertTrue(showsText(activity.getWindow().getDecorView(), "活泼"));
            RecyclerView voices = activity.findViewById(LayoutResourceIds.filterSortSecondaryRecyclerView);
            assertEquals(2, voices.getAdapter().getItemCount());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void voiceStoreOfflineShowsTheNetworkError() {
        goOffline();
        LordaDexActivity activity = Robolectric.buildActivity(LordaDexActivity.class).setup().get();
        // Offline, the footer count text carries the voice store's network error string instead of
        // a count.
        TextView footer = activity.findViewById(LayoutResourceIds.filterSortCountText);
        assertEquals(activity.getString(ResourceIds.lordaDexNetworkError), footer.getText().toString());
    }

    @Test
    public void cancelServiceAsksForConfirmation() {
        // Authorization is stored before the screen opens, so the cancel row is tried for an
        // authorized user.
        SettingsSp.ins().putHaveAuthorization(true);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Preference cancel = find(activity, AboutPreferenceFragment.class).findPreference("cancelService");
        cancel.performClick();
        // The click raises a dialog that is already showing: the confirmation step.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void autoPickPromptLeadsToPickUpSettings() {
        // The prompt activity shows its dialog during setup, without any looper idling.
        AutoPickGuideDialogActivity activity = Robolectric.buildActivity(AutoPickGuideDialogActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PickUpSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After starting pick-up settings, the prompt activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondaryScreensShowTheirFirstRowBelowTheBarWithABackArrow() {
        // Each secondary screen is checked in turn, and every assertion message names the screen,
        // so a failure shows which one broke.
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(AdvancedSettingsActivity.class, Card2PickUpSettingsActivity.class,
                LordaDexActivity.class, CommonSceneReplySettingsActivity.class, AboutActivity.class, CallToTextSettingsActivity.class)) {
            // visible() is needed so the views get laid out and have positions to compare.
            AppCompatActivity activity = Robolectric.buildActivity(screen).setup().visible().get();
            ShadowLooper.idleMainLooper();
            int[] firstRow = new int[2];
            ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getLocationInWindow(firstRow);
            // The content's first child must not start above the bottom edge of the action bar
            // container.
            assertTrue(screen.getSimpleName(), firstRow[1] >= activity.findViewById(androidx.appcompat.R.id.action_bar_container).getBottom());
            View back = activity.findViewById(com.xiaomi.aiasst.service.R.id.back_button);
            assertTrue(screen.getSimpleName(), back.isShown());
            // The back button must be shown, and clicking it must finish the screen.
            back.performClick();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void aboutShowsTheAppVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = activity.findViewById(LayoutResourceIds.versionText);
        // The version line is the about_app_version string formatted with 1.0.
        assertEquals(activity.getString(ResourceIds.about_app_version, "1.0"), version.getText().toString());
    }

    @Test
    public void refusedOverlayPermissionLeavesFullScreenWindowUnticked() {
        // The overlay permission is refused and the full-screen window type is stored as off.
        ShadowSettings.setCanDrawOverlays(false);
        CallSettingsHelper.setCallScreenWindowType(false);
        AdvancedSettingsActivity activity = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        CheckBoxPreference windowType = find(activity, PreferenceFragmentCompat.class).findPreference("windowType");
        windowType.performClick();
        // Ticking the box without the permission shows a dialog, and both the checkbox and the
        // stored type stay off.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(windowType.isChecked());
        assertFalse(CallSettingsHelper.isCallScreenWindowType());
    }
}
