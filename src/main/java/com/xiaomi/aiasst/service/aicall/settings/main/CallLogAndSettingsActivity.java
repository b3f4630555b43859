/*
 * Hosts a two-tab pager, a dialer/call-log tab and a XiaoAi call tab, and gates its startup on the
 * stored privacy consent flag. onCreate picks a theme, restores dialer input from saved state and
 * parses the intent. It then either runs the post-consent startup at once (cloud sync, TTS
 * prebuild, initServices) or requests the consent dialog, and onCtaAllowed runs the same startup
 * later. initServices reports the entrance, builds the tabs once and selects one from selectIndex
 * or the intent action. onNewIntent reselects the tab, or finishes and restarts the activity to
 * leave search mode. Every cloud sync start is guarded by the cloudSynced flag, which the network
 * receiver shares.
 */
package com.xiaomi.aiasst.service.aicall.settings.main;

import app.ResourceIds;
import app.ResStyles;
import app.cta.CtaHelper;
import app.cta.NetworkUtil;
import app.cta.ReceiverRegistrar;
import app.cta.ScreenUtil;
import app.cta.ThemeUtils;
import app.cta.WorkHandler;
import app.tts2.PreBuildTtsUtil;
import aicall.state.StatsReporterHolder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.BaseSettingsActivity;
import com.xiaomi.aiasst.service.aicall.audition.TtsAudition;
import com.xiaomi.aiasst.service.aicall.calllogs.view.TwelveKeyDialerFragment;
import app.prologue.PrologueRepository;
import com.xiaomi.aiasst.service.aicall.utils.OauthHelper;
import calllog.search.CallLogAdapter;
import com.xiaomi.aiasst.service.cloudctrl.CloudCtrlSyncThread;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlManager;

import miuix.appcompat.app.ActionBar;

/**
 * 带tab栏的设置主界面
 */
public class CallLogAndSettingsActivity extends BaseSettingsActivity {
    /**
     * Fragment at pager index 0, cast to the dialer type. It is null until initTabs runs, so every
     * use checks for null first.
     */
    private TwelveKeyDialerFragment dialerFragment;
    /**
     * Kept so onNewIntent can reselect a tab without rebuilding; both are null until initTabs has
     * run.
     */
    private androidx.appcompat.app.ActionBar.Tab xiaoAiTab, dialerTab;
    /**
     * 0 selects the dialer tab. Any value other than 0 and -1 selects the XiaoAi tab. -1, the
     * default when the extra is missing, means the tab is chosen from the intent action.
     */
    private int selectIndex;
    private int miuiFlag;
    private String action;
    /**
     * Restored from saved state and passed in both tabs' arguments; onSaveInstanceState sets it
     * true whenever the dialer fragment exists.
     */
    private boolean resetActivity;
    private String source;
    /**
     * Dialer input restored from saved state and handed to the tabs as "input_string".
     */
    private String inputString;
    /**
     * Registered only when there is no network and no cached cloud config; onDestroy unregisters
     * it.
     */
    private NetworkReceiver netReceiver;
    /**
     * Guards every CloudCtrlSyncThread.startSync call in this class: in onCreate, onCtaAllowed and
     * the network receiver.
     */
    private boolean cloudSynced;
    /**
     * Makes addPageChangeListener do nothing after its first call, because onNewIntent calls it
     * again.
     */
    private boolean pageListenerAdded;

    @Override
    protected boolean shouldSetupWindowInsets() {
        return false;
    }


    /**
     * The dialer tab (selectIndex 0) or the call-log action counts as a shortcut source. Otherwise
     * the referrer reported is the given source, else the referrer's host, else an empty string.
     * Example: selectIndex 1 with a null source and no referrer reports an empty referrer.
     */
    private void reportEntrance(String source) {
        if (selectIndex == 0 || "com.xiaomi.aiasst.service.aicalllogs".equals(action)) {
            StatsReporterHolder.getInstance().reportSource("shortcut");
        } else {
            if (source != null && source.length() > 0) {
                StatsReporterHolder.getInstance().reportReferrer(source);
            } else {
                StatsReporterHolder.getInstance().reportReferrer(getReferrer() != null ? getReferrer().getHost() : "");
            }
        }
    }

    /**
     * Builds the same intent as startWithFlags without starting it; setFlags replaces any flags
     * rather than adding to them.
     */
    public static Intent createIntent(Context context, String source, int selectIndex, boolean stopSearch, int flags) {
        Intent intent = new Intent(context, CallLogAndSettingsActivity.class);
        intent.setFlags(flags);
        intent.putExtra("source", source);
        intent.putExtra("SELECT_INDEX", selectIndex);
        intent.putExtra("FINISH_SEARCH", stopSearch);
        return intent;
    }

    /**
     * A missing SELECT_INDEX yields -1, which selectTab treats as "choose by action"; with a null
     * intent, the fields keep their defaults.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            miuiFlag = ScreenUtil.getMiuiFlags(intent);
            source = intent.getStringExtra("source");
            action = intent.getAction();
            selectIndex = intent.getIntExtra("SELECT_INDEX", -1);
            Logger.d("intent.action : " + action);
        }
    }


    /**
     * Runs only once consent is given. The receiver is registered only when offline with no cached
     * config, so a later connectivity broadcast can still start the cloud sync.
     */
    private void initServices() {
        if (!NetworkUtil.isNetworkConnected(getApplicationContext())
                && !FeatureCtrlManager.getInstance().hasCachedConfig()) {
            registerNetworkReceiver();
        }
        reportEntrance(source);
        initTabs();
        PrologueRepository.scheduleRequest();
    }

    public void onPrivacyUpdated(boolean visible) {
    }

    /**
     * 初始化两个tab
     */
    private void initTabs() {
        Logger.i("initView()");

        ActionBar appCompatActionBar = getAppCompatActionBar();
		// Without an action bar there is nowhere to put tabs, so nothing is built and
		// dialerFragment stays null.
		if(appCompatActionBar == null) {
			Logger.w("appCompatActionBar is null");
			return;
		}

        final int fragmentTabCount = appCompatActionBar.getTabCount();
        // Tabs already exist, so a repeated call returns here instead of adding duplicates; the
        // entrance report in initServices has already run again by this point.
        if (fragmentTabCount > 0) {
            Logger.d("fragmentTabCount > 0");
            return;
        }

        appCompatActionBar.setFragmentViewPagerMode(this);


        // Both tabs receive this same bundle of restored input, flag and reset state.
        Bundle bundle = new Bundle();

        bundle.putString("input_string", inputString);
        bundle.putInt("miui_flag", miuiFlag);
        bundle.putBoolean("reset_activity", resetActivity);


        xiaoAiTab = appCompatActionBar.newTab().setText(getString(ResourceIds.xiaoAiCallTab));

        dialerTab = appCompatActionBar.newTab().setText(getString(ResourceIds.dialerTab));
        // The dialer is added first, so it sits at pager index 0 and the XiaoAi tab at index 1;
        // getFragmentAt(0) and the page listener rely on this order.
        appCompatActionBar.addFragmentTab("Tab0", dialerTab, TwelveKeyDialerFragment.class, bundle, false);

        appCompatActionBar.addFragmentTab("Tab1", xiaoAiTab, XiaoAiCallFragment.class, bundle, false);
        // The cast assumes that index 0 holds the dialer fragment added above.
        dialerFragment = (TwelveKeyDialerFragment) appCompatActionBar.getFragmentAt(0);

        selectTab(appCompatActionBar, xiaoAiTab, dialerTab);

        addPageChangeListener(appCompatActionBar);
    }

    /**
     * Example: selectIndex -1 with the call-log action selects the dialer, while selectIndex 5
     * selects the XiaoAi tab.
     */
    private void selectTab(ActionBar appCompatActionBar, androidx.appcompat.app.ActionBar.Tab xiaoAiTab, androidx.appcompat.app.ActionBar.Tab dialerTab) {
        if (selectIndex != -1) {
            if (selectIndex == 0) {
                appCompatActionBar.selectTab(dialerTab, false);
            } else {
                appCompatActionBar.selectTab(xiaoAiTab, false);
            }
        } else {
            if ("com.xiaomi.aiasst.service.aicalllogs".equals(action)) {
                appCompatActionBar.selectTab(dialerTab, false);
            } else {
                appCompatActionBar.selectTab(xiaoAiTab, false);
            }
        }
    }


    /**
     * 启动方法
     *
     * @param context     上下文，页面跳转的基本要素
     * @param source      代表从哪里进入的此页面，如果不关注可以不传
     * @param selectIndex 选中哪个tab, 0代表拨号tab， 1代表小爱通话tab
     * @param stopSearch  是否停止当前搜索框的搜索模式
     */
    public static void start(Context context, String source, int selectIndex, boolean stopSearch) {
        // Passes 0, so no intent flags are set.
        startWithFlags(context, source, selectIndex, stopSearch, 0);
    }

    /**
     * Starts from the given context directly; a non-activity context needs FLAG_ACTIVITY_NEW_TASK
     * in flags for startActivity to succeed.
     */
    public static void startWithFlags(Context context, String source, int selectIndex, boolean stopSearch, int flags) {
        Intent dialerIntent = new Intent(context, CallLogAndSettingsActivity.class);
        dialerIntent.setFlags(flags);
        dialerIntent.putExtra("source", source);
        dialerIntent.putExtra("SELECT_INDEX", selectIndex);
        dialerIntent.putExtra("FINISH_SEARCH", stopSearch);
        context.startActivity(dialerIntent);
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        if (dialerFragment != null) {
            CallLogAdapter adapter = dialerFragment.getCallLogAdapter();
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate, because the platform needs a theme set before
        // any view is inflated.
        if (ThemeUtils.isDarkTheme()) {
            setTheme(ResStyles.darkTheme);
        } else {
            setTheme(ResStyles.lightTheme);
        }

        OauthHelper.checkAccessToken2();

        // Saved values are read before the tabs are built, so initTabs can pass them into the tab
        // arguments.
        if (savedInstanceState != null) {
            inputString = savedInstanceState.getString("input_string");
            resetActivity = savedInstanceState.getBoolean("reset_activity");
        }
        Logger.d("CallScreenCallActivity onCreate");

        super.onCreate(savedInstanceState);

        parseIntent();

        // With consent already stored, startup runs now. Otherwise the consent dialog is requested
        // only on a fresh start, not on recreation, and onCtaAllowed does the startup later.
        if (SettingsSp.ins().getPrivacy(false)) {
            showInCallCtrlDialog();
            checkPolicyUpdate();
            checkMarketUpdate();
            CtaHelper.setUserCtaAllowed(true);
            if(!cloudSynced) {
                CloudCtrlSyncThread.startSync();
                cloudSynced = true;
            }
            PreBuildTtsUtil.schedulePrebuild();
            initServices();
        } else {
            if (savedInstanceState == null) {
                requestCtaDialog2(false);
            }
            // Records "settings" as the consent dialog source only when none is stored yet, so an
            // earlier source is kept.
            if (SettingsSp.ins().getCtaDialogSource().length() <= 0) {
                SettingsSp.ins().putCtaDialogSource("settings");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initServices so it does not outlive the activity.
        Logger.d("onDestroy");
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a non-empty dialer filter clears the filter and consumes the key instead of
        // leaving. A null or empty filter falls through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && dialerFragment != null) {
            String currentFilter = dialerFragment.getStrippedInput();
            if (currentFilter != null && !TextUtils.equals(currentFilter, "")) {
                dialerFragment.resetCallLogFilter();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent");
        // Requests the consent dialog again on every new intent, whatever its extras.
        requestCtaDialog2(false);
        if (intent != null) {
            // A missing SELECT_INDEX resets selectIndex to -1. selectTab then falls back to the
            // action field, which still holds the first intent's action because it is not updated
            // here.
            selectIndex = intent.getIntExtra("SELECT_INDEX", -1);
            String source = intent.getStringExtra("source");
            boolean finishSearch = intent.getBooleanExtra("FINISH_SEARCH", false);
            // FINISH_SEARCH leaves search mode by finishing and restarting with the same source
            // and tab. The restart passes stopSearch false, so it does not repeat this step.
            if (dialerFragment != null && finishSearch) {
                dialerFragment.stopSearchMode();
                finish();
                start(this, source, selectIndex, false);
                return;
            }
        }
        // Reselects only if the tabs were built; before consent they are null and nothing happens.
        ActionBar appCompatActionBar = getAppCompatActionBar();
        if (appCompatActionBar != null && (xiaoAiTab != null) && (dialerTab != null)) {
            selectTab(appCompatActionBar, xiaoAiTab, dialerTab);
            addPageChangeListener(appCompatActionBar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up navigation clears the dialer filter and closes the activity instead of going to a
        // parent screen.
        if (itemId == android.R.id.home) {
            if (dialerFragment != null) {
                dialerFragment.resetCallLogFilter();
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the dialer input and marks the next instance as a reset. If the dialer was never
        // built, nothing is saved, so the restored values stay null and false.
        if (dialerFragment != null) {
            outState.putString("input_string", dialerFragment.getInitialInput());
            outState.putBoolean("reset_activity", true);
        }
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.i("onTrimMemory() level:" + level);
        // At the lowest trim level, the whole task is finished and removed instead of being kept
        // in the background.
        if (level == Activity.TRIM_MEMORY_COMPLETE) {
            Logger.i("TRIM_MEMORY_COMPLETE, finishAndRemoveTask.");
            finishAndRemoveTask();
        }
    }

    /**
     * Inner class so it can use the activity's context and its cloudSynced flag.
     */
    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("onReceive():" + intent);
            // The sync check runs on the shared work handler, not inside onReceive.
            WorkHandler.getWorkHandler().post(() -> {
                syncCloudConfig();
            });
        }

        private void syncCloudConfig() {
            // Sync starts only once a network is connected and there is still no cached config;
            // broadcasts that arrive while offline do nothing.
            if (NetworkUtil.isNetworkConnected(getApplicationContext())
                    && !FeatureCtrlManager.getInstance().hasCachedConfig()) {
                Logger.i("CloudCtrlSyncIntentService.start");
                if( !cloudSynced) {
                    CloudCtrlSyncThread.startSync();
                    cloudSynced = true;
                }
            }
        }
    }

    private void registerNetworkReceiver() {

        Logger.i("registerNetReceiver()");
        // Any earlier receiver is unregistered first, so no more than one is registered at a time.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        netReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.SCAN_RESULTS");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        ReceiverRegistrar.register(this, netReceiver, intentFilter);
    }

    /**
     * Only the first call adds a listener, so later calls from onNewIntent do not stack listeners.
     */
    private void addPageChangeListener(ActionBar appCompatActionBar) {
        if (pageListenerAdded) {
            return;
        }
        pageListenerAdded = true;
        appCompatActionBar.addOnFragmentViewPagerChangeListener(
            new ActionBar.FragmentViewPagerChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, boolean positionOffsetPixels, boolean force) {

                }

                @Override
                public void onPageSelected(int position) {
                    Fragment fragment = appCompatActionBar.getFragmentAt(position);
                    // Index 0 is the dialer tab and 1 the XiaoAi tab, by the order in initTabs.
                    // The dialer reports a source, while the XiaoAi tab reports a referrer.
                    if (position == 0) {
                        StatsReporterHolder.getInstance().reportSource("interenal");
                    } else if (position == 1) {
                        StatsReporterHolder.getInstance().reportReferrer("interenal");
                    }
                    // TtsAudition is destroyed whenever the selected page is not the XiaoAi call
                    // fragment, including when getFragmentAt returns null.
                    if (!(fragment instanceof XiaoAiCallFragment)) {
                        TtsAudition.destroy();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
    }




    @Override
    protected void onCtaAllowed() {
        super.onCtaAllowed();
        if( !cloudSynced) {
            CloudCtrlSyncThread.startSync();
            cloudSynced = true;
        }
        showInCallCtrlDialog();
        checkMarketUpdate();
        PreBuildTtsUtil.schedulePrebuild();
        initServices();
    }

}
