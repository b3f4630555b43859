/*
 * Hosts the auto and manual pick-up settings as two swipeable action-bar tabs and opens on the tab
 * chosen by the "select_index" extra. Tabs are built only once privacy consent exists: directly in
 * onCreate when consent is already stored, or in onCtaAllowed after the consent dialog succeeds.
 * Selecting the auto tab, at start or by swiping, marks that page as visited in GuideSettings.
 */
package com.xiaomi.aiasst.service.aicall.settings.pickup;

import app.ResStyles;
import app.ResourceIds;

import aicall.state.StatsReporterHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.GuideSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.BaseSettingsActivity;

import miuix.appcompat.app.ActionBar;

import app.cta.MiuiVersion;
import app.cta.CtaHelper;

public class PickUpSettingsActivity extends BaseSettingsActivity {
    /**
     * Index 0 opens the auto pick-up tab.
     */
    public static void startAutoPickUpSettings(FragmentActivity activity) {
        startSettings(activity, 0);
    }

    /**
     * Builds the same intent as startSettings without launching it, for callers that start it
     * themselves.
     */
    public static Intent createIntent(Context context, int selectIndex) {
        Intent intent = new Intent(context, PickUpSettingsActivity.class);
        intent.putExtra("select_index", selectIndex);
        return intent;
    }
    /**
     * The tab order fixes the page indices: position 0 is the auto fragment and position 1 the
     * manual one.
     */
    private void setupTabs() {
        var actionBar = getAppCompatActionBar();
        actionBar.setFragmentViewPagerMode(this);
        ActionBar.Tab pickUpTab = actionBar.newTab().setText(ResourceIds.auto_pick_up_setting);
        ActionBar.Tab manualPickUpTab = actionBar.newTab().setText(ResourceIds.manual_pick_up_setting);

        actionBar.addFragmentTab("Tab0", pickUpTab, AutoPickUpSettingFragment.class, null, false);
        actionBar.addFragmentTab("Tab1", manualPickUpTab, ManualPickUpSettingFragment.class, null, false);
        var intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 0; any value other than 0, such as 1 or 5, selects the
            // manual tab.
            int selectPage = intent.getIntExtra("select_index", 0);
            if (selectPage == 0) {
                actionBar.selectTab(pickUpTab);
                // A stats event is reported only for the tab chosen at start, not for later
                // swipes.
                StatsReporterHolder.getInstance().report("aotopickupsetting");
                Logger.d("AutoPickUpSettingFragment selected");
                GuideSettings.markAutoPickPageVisited();
            } else {
                actionBar.selectTab(manualPickUpTab);
                StatsReporterHolder.getInstance().report("manualpickupsetting");
            }
        }
        actionBar.addOnFragmentViewPagerChangeListener(new ActionBar.FragmentViewPagerChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, boolean hasOffset, boolean toHasOffset) {
                // no-op
            }

            @Override
            public void onPageSelected(int position) {
                // Checks the fragment type rather than the index, so the mark is set whenever the
                // auto fragment becomes the visible page.
                if (actionBar.getFragmentAt(position) instanceof AutoPickUpSettingFragment) {
                    Logger.d("AutoPickUpSettingFragment selected");
                    GuideSettings.markAutoPickPageVisited();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // no-op
            }
        });
    }
    public static void startSettings(Context context, int selectIndex) {
        Intent intent = new Intent(context, PickUpSettingsActivity.class);
        intent.putExtra("select_index", selectIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCtaAllowed() {
        super.onCtaAllowed();
        setupTabs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MiuiVersion.isMiuiOs10Plus()) {
            setTheme(ResStyles.settings_theme_new);
        } else {
            setTheme(ResStyles.settings_theme);
        }
        // Without stored privacy consent the tabs stay unbuilt and the consent dialog is
        // requested, but only on a fresh start, not when savedInstanceState is being restored.
        if (!SettingsSp.ins().getPrivacy(false)) {
            if (savedInstanceState == null) {
                requestCtaDialog2(false);
            }
        } else {
            setupTabs();
            checkPolicyUpdate();
            CtaHelper.setUserCtaAllowed(true);
        }
    }
}
