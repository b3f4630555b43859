/*
 * Hosts a settings screen of three swipeable tabs, each showing a PrologueFragment, and is started
 * through the static launcher object. onCreate picks one of two themes, builds the tabs and
 * records in PrologueSettings that the screen was opened. onRestart runs the tab setup again, and
 * onTrimMemory at the complete level removes every tab, so a later restart finds zero tabs and
 * adds them afresh. Switching pages pauses audio in every PrologueFragment held by the action bar.
 */
package com.xiaomi.aiasst.service.aicall.settings.prologue.view;

import app.ResourceIds;
import app.ResStyles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.cta.ScreenUtil;
import app.cta.ThemeUtils;

import app.settings.PrologueSettings;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.BaseSettingsActivity;

import miuix.appcompat.app.ActionBar;

public final class PrologueActivity extends BaseSettingsActivity {
    /**
     * Single shared entry point; the Launcher constructor is private, so callers go through this
     * instance.
     */
    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Builds an explicit intent for this activity, lets ScreenUtil apply intentFlags to it,
         * then starts it from the given context.
         */
        public final void start(Context context, int intentFlags) {
            Intent intent = new Intent(context, PrologueActivity.class);
            ScreenUtil.setMiuiFlags(intentFlags, intent);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen after super.onCreate but before initTabs creates any tab content.
        if (ThemeUtils.useAlternateTheme()) {
            setTheme(ResStyles.prologueThemeAlternate);
        } else {
            setTheme(ResStyles.prologueTheme);
        }
        initTabs();
        // Runs on every creation, including recreation after a configuration change.
        PrologueSettings.setOpened(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Needed because onTrimMemory may have removed every tab while the activity was stopped.
        initTabs();
    }

    /**
     * Switches the action bar into fragment view pager mode, then adds the stranger, friend and
     * noNetwork tabs and the page listener only when no tabs exist yet. Without an action bar
     * nothing is added.
     */
    private void initTabs() {
        ActionBar actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.setFragmentViewPagerMode(this, false);
        }
        // Stops a second call from onRestart from adding duplicate tabs when the earlier ones
        // survived.
        if (getAppCompatActionBar() != null && getAppCompatActionBar().getFragmentTabCount() > 0) {
            Logger.d("already init tabs");
            return;
        }

        if (getAppCompatActionBar() != null) {
            androidx.appcompat.app.ActionBar.Tab strangerTab = getAppCompatActionBar().newTab();
            // All three tabs use PrologueFragment with null arguments; in this code they differ
            // only by tag and label text.
            getAppCompatActionBar().addFragmentTab("stranger",
                    strangerTab != null ? strangerTab.setText(getString(ResourceIds.prologueTabStranger)) : null, PrologueFragment.class, null, false);
        }
        if (getAppCompatActionBar() != null) {
            androidx.appcompat.app.ActionBar.Tab friendTab = getAppCompatActionBar().newTab();
            getAppCompatActionBar().addFragmentTab("friend",
                    friendTab != null ? friendTab.setText(getString(ResourceIds.prologueTabFriend)) : null, PrologueFragment.class, null, false);
        }
        if (getAppCompatActionBar() != null) {
            androidx.appcompat.app.ActionBar.Tab noNetworkTab = getAppCompatActionBar().newTab();
            getAppCompatActionBar().addFragmentTab("noNetwork",
                    noNetworkTab != null ? noNetworkTab.setText(getString(ResourceIds.prologueTabNoNetwork)) : null, PrologueFragment.class, null, false);
        }
        if (getAppCompatActionBar() != null) {
            // Added in the same pass as the tabs, so the guard above also keeps this listener from
            // being registered twice.
            getAppCompatActionBar().addOnFragmentViewPagerChangeListener(new ActionBar.FragmentViewPagerChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, boolean positionOffsetPixels, boolean isClickSwitch) {
                    // Do nothing.
                }

                @Override
                public void onPageSelected(int position) {
                    // Matches the three tabs added above; adding a tab means raising this count.
                    int pageCount = 3;
                    for (int i = 0; i < pageCount; i++) {
                        Fragment fragment = null;
                        if (getAppCompatActionBar() != null) {
                            fragment = getAppCompatActionBar().getFragmentAt(i);
                        }
                        // Every page is paused, including the newly selected one, so no audio
                        // keeps playing across a page change.
                        if (fragment instanceof PrologueFragment) {
                            ((PrologueFragment) fragment).pauseAudio();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Do nothing.
                }

            });
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the complete level removes the tab fragments; milder levels leave them in place.
        if (level == TRIM_MEMORY_COMPLETE) {
            Logger.i("TRIM_MEMORY_COMPLETE, removeAllFragmentTab.");
            ActionBar actionBar = getAppCompatActionBar();
            if (actionBar != null) {
                actionBar.removeAllFragmentTab();
            }
        }
    }
}
