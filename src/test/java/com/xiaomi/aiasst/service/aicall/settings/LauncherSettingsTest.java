/*
 * Launches the call log and settings activity with different intents and checks which action bar
 * tab is selected and whether the one-time auto-pick prompt appears. It also checks that the
 * beginner guide shows a page and that the settings layout's data binding wires its includes and
 * tiles. Every test restarts StaticState and stores privacy consent first, and consent is
 * withdrawn afterwards. The launch helper is the shared entry point: it runs the activity through
 * setup and then drains the main looper, so work the activity posted has run before any assertion.
 */
package com.xiaomi.aiasst.service.aicall.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import aicall.ui.binding.CallSettingsBindingImpl;
import aicall.ui.binding.CoreFunctionsBinding;

import app.LayoutRes;

import com.xiaomi.aiassistant.common.util.sp.GuideSettings;
import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.settings.main.BeginnerGuideActivity;
import com.xiaomi.aiasst.service.aicall.settings.main.CallLogAndSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.main.XiaoAiCallFragment;
import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.reply.scene.CommonSceneReplySettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.widget.CoreFunctionsViewGroup;

import miuix.appcompat.app.ActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Launcher tabs, the assistant tab's one-time auto-pick prompt, guide, data binding. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {

    @Before
    public void agreePrivacy() {
        StaticState.restart(ApplicationProvider.getApplicationContext());
        // Consent is stored before any activity is built, so each screen starts with consent
        // already given.
        SettingsSp.ins().putPrivacy(true);
    }

    @After
    public void withdrawConsent() {
        // Consent given here must not leak into the next test's App start (its work thread would request the openers).
        SettingsSp.ins().putPrivacy(false);
    }

    private CallLogAndSettingsActivity launch(Intent intent) {
        CallLogAndSettingsActivity activity = Robolectric.buildActivity(CallLogAndSettingsActivity.class, intent).setup().get();
        // Tab selection and the prompt dialog may be posted during setup, so the looper is drained
        // before returning.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void launcherShowsBothTabsOnTheAssistantTab() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CallLogAndSettingsActivity.class)
                .putExtra("SELECT_INDEX", 1);
        ActionBar actionBar = launch(intent).getAppCompatActionBar();
        assertEquals(2, actionBar.getFragmentTabCount());
        assertEquals(1, actionBar.getSelectedTab().getPosition());
        assertTrue(actionBar.getFragmentAt(1) instanceof XiaoAiCallFragment);
    }

    @Test
    public void callLogActionWithoutIndexSelectsTheDialer() {
        // The call log action without a SELECT_INDEX extra falls back to tab 0.
        Intent intent = new Intent("com.xiaomi.aiasst.service.aicalllogs")
                .setClass(ApplicationProvider.getApplicationContext(), CallLogAndSettingsActivity.class);
        assertEquals(0, launch(intent).getAppCompatActionBar().getSelectedTab().getPosition());
    }

    @Test
    public void autoPickPromptShowsOnceWhileNothingIsSet() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CallLogAndSettingsActivity.class)
                .putExtra("SELECT_INDEX", 1);
        launch(intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Showing the prompt also sets the stored shown flag.
        assertTrue(SettingsSp.ins().isAutoPickDialogShow());
    }

    @Test
    public void visitedAutoPickPageSuppressesThePrompt() {
        // Marking the auto-pick page as visited beforehand means no dialog is created at all, not
        // just hidden.
        GuideSettings.markAutoPickPageVisited();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CallLogAndSettingsActivity.class)
                .putExtra("SELECT_INDEX", 1);
        launch(intent);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void beginnerGuideShowsItsPage() {
        BeginnerGuideActivity activity = Robolectric.buildActivity(BeginnerGuideActivity.class).setup().get();
        // The guide must not finish itself on start, and it must attach exactly one page view to
        // its content frame.
        assertFalse(activity.isFinishing());
        FrameLayout content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void settingsLayoutBindsItsIncludesAndTilesOpenTheirScreens() {
        CallLogAndSettingsActivity activity = launch(new Intent(ApplicationProvider.getApplicationContext(), CallLogAndSettingsActivity.class));
        // The fragment layout is inflated on its own, outside the fragment, with the launched
        // activity used only as the inflater context.
        CallSettingsBindingImpl binding = DataBindingUtil.inflate(LayoutInflater.from(activity), LayoutRes.fragment_xiao_ai_call, null, false);
        assertNotNull(binding.includedTop.textView);
        assertNotNull(binding.includedBottom.textView);

        CoreFunctionsViewGroup group = binding.functionsGroup;
        CoreFunctionsBinding tiles = DataBindingUtil.inflate(LayoutInflater.from(activity), LayoutRes.layout_core_functions, null, false);
        // Setting the group and executing pending bindings applies the layout's binding
        // expressions now, so the tile click handlers are wired before the clicks.
        tiles.setGroup(group);
        tiles.executePendingBindings();
        tiles.firstFunction.performClick();
        // getNextStartedActivity takes the oldest started intent off the shadow's queue, so each
        // click is checked against its own intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonSceneReplySettingsActivity.class.getName(), next.getComponent().getClassName());
        tiles.secondFunction.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickUpSettingsActivity.class.getName(), next.getComponent().getClassName());
        // The second tile opens pick-up settings on tab 0, passed as select_index.
        assertEquals(0, next.getIntExtra("select_index", -1));
    }
}
