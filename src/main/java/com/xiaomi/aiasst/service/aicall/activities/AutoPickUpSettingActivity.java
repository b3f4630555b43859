/*
 * Shows the auto-answer settings screen for one SIM card, either the first or the second, chosen
 * by the "secondaryCard" launch extra. It reads and writes every setting through SettingsSp,
 * passing isSecondCard so each card keeps its own values. On a second-card visit it first copies
 * the first card's values across, then builds the views and attaches the button and time
 * fragments. It then wires the ring and anti-harassment switches and loads the spam-tag
 * categories. If no categories are available, a one-second RxJava timer shows a loading frame and
 * switches to a failure frame after about a minute, and stopCountdown ends it.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.cta.ScreenUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import app.cta.SpamTags;
import com.xiaomi.aiassistant.common.util.DeviceUtils;
import app.cta.CollectionUtils;
import com.xiaomi.aiasst.service.aicall.settings.main.CallLogAndSettingsActivity;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AutoPickUpCheckFragment;
import com.xiaomi.aiasst.service.aicall.AutoPickUpSettingButtonFragment;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.MenuIds;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.fragments.SimplePreferenceFragment;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;
import com.xiaomi.aiasst.service.aicall.utils.AiCallRegistry;
import com.xiaomi.aiasst.service.aicall.utils.AiCallUtils;
import com.xiaomi.aiasst.service.aicall.view.adapter.SmartInCallPhoneTagAdapter;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlManager;
import com.xiaomi.aiasst.service.stats.StatsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import miui.yellowpage.AntispamCategory;

import miuix.animation.Folme;
import miuix.slidingwidget.widget.SlidingButton;

public class AutoPickUpSettingActivity extends BaseSettingsActivity implements View.OnClickListener, AutoPickUpSettingButtonFragment.PhoneTagCheckedListener, AutoPickUpSettingButtonFragment.StrangerCheckedListener, AutoPickUpSettingButtonFragment.ButtonTypeListener {
    /**
     * Created at construction and added to setting_container in initViews; it reports tag/stranger
     * choices back through the listener interfaces this activity implements.
     */
    private AutoPickUpSettingButtonFragment settingButtonFragment = AutoPickUpSettingButtonFragment.newInstance();
    private RelativeLayout ringContainer;
    private RelativeLayout ringContainerAntiHarassment;
    private FrameLayout settingContainer;
    LinearLayout bottomContainer;
    private SlidingButton ringSwitch;
    private SlidingButton antiHarassmentSwitch;
    private SlidingButton differentiateCardsSwitch;
    private RecyclerView recyclerView;
    private FrameLayout loadingFrame;
    private FrameLayout loadingFailureFrame;
    private LinearLayout callInTimeLayout;
    /**
     * Latest result of SpamTags.refreshCategories for the current card; may be empty, and
     * emptiness decides whether the loading timer starts.
     */
    List<AntispamCategory> categories;
    /**
     * Static and shared by all instances; onContextItemSelected only handles a menu pick when this
     * is 0, and nothing in this class assigns it.
     */
    public static int delayMode = -1;
    private SmartInCallPhoneTagAdapter categoryAdapter;
    /**
     * Derived in onCreate from the cloud feature flag and SettingsSp; while false, every switch
     * handler forces its setting off and shows a toast.
     */
    private boolean aiCallEnabled;
    private LinearLayout differentiateCards;
    private LinearLayout secondaryCardSettings;
    /**
     * Raw "secondaryCard" extra, 0 when absent; only the value 2 marks the second card.
     */
    private int secondCardType;
    private View dividingLine;
    LinearLayout voiceLayout;
    /**
     * Snapshot taken when initViews starts; later toggles update SettingsSp but not this field.
     */
    private boolean secondaryCardSwitchOn;
    boolean isSecondCard;

    /**
     * Mirrors the stored ring-without-hook value onto both the row and its switch; when the
     * feature is disabled both read as off whatever is stored.
     */
    private void refreshRingSwitch() {
        if (!aiCallEnabled) {
            ringContainer.setSelected(false);
            ringSwitch.setChecked(false);
        } else {
            ringContainer.setSelected(SettingsSp.ins().getRingWithoutHook(isSecondCard));
            ringSwitch.setChecked(SettingsSp.ins().getRingWithoutHook(isSecondCard));
        }
    }

    /**
     * Same pattern as refreshRingSwitch for the differentiate-cards setting, which is not per
     * card.
     */
    private void refreshSecondCardSwitch() {
        if (!aiCallEnabled) {
            secondaryCardSettings.setSelected(false);
            differentiateCardsSwitch.setChecked(false);
        } else {
            secondaryCardSettings.setSelected(SettingsSp.ins().getSecondaryCardSwitchAutopick());
            differentiateCardsSwitch.setChecked(SettingsSp.ins().getSecondaryCardSwitchAutopick());
        }
    }

    /**
     * Must run after setContentView and after isSecondCard is known, because every lookup and
     * visibility decision depends on both.
     */
    private void initViews() {
        secondaryCardSwitchOn = SettingsSp.ins().getSecondaryCardSwitchAutopick();
        differentiateCards = findViewById(IdRes.differentiate_cards);
        secondaryCardSettings = findViewById(IdRes.sencondary_card_settings);
        differentiateCardsSwitch = findViewById(IdRes.differentiate_cards_sb);
        voiceLayout = findViewById(IdRes.voice_ll);
        dividingLine = findViewById(IdRes.dividing_line);
        // Three cases: on card 2 with separate settings on, the divider, voice block and toggle
        // row are shown. On card 2 with it off, only the toggle row is shown and the other two
        // keep their layout defaults. On card 1, the toggle row and divider are hidden and the
        // voice block is shown.
        if (isSecondCard && secondaryCardSwitchOn) {
            dividingLine.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.VISIBLE);
            differentiateCards.setVisibility(View.VISIBLE);
        } else if (isSecondCard && !secondaryCardSwitchOn) {
            differentiateCards.setVisibility(View.VISIBLE);
        } else if (!isSecondCard) {//隐藏二卡相关
            differentiateCards.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
        }

        //AI通话音色选择区分卡1卡2
        //自动接听设置区分卡1卡2
        differentiateCardsSwitch.setChecked(secondaryCardSwitchOn);
        // Makes the voice block visible first so the show or hide animation has a view to run on,
        // and marks the copy version as 1 so onCreate stops re-copying card 1 data.
        differentiateCardsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            voiceLayout.setVisibility(View.VISIBLE);
            SettingsSp.ins().putSecondaryCardSwitchAutopick(differentiateCardsSwitch.isChecked());
            if (SettingsSp.ins().getSecondCardAutoPickCopeDataVersion() < 1) {
                SettingsSp.ins().putSecondCardAutoPickCopeDataVersion(1);
            }

            secondaryCardSettings.setSelected(SettingsSp.ins().getSecondaryCardSwitchAutopick());
            if (SettingsSp.ins().getSecondaryCardSwitchAutopick()) {
                Folme.useAt(voiceLayout).visible().show();
            } else {
                Folme.useAt(voiceLayout).visible().hide();
            }
        });
        // Posted so the selected state is applied after the row is laid out.
        secondaryCardSettings.post(new Runnable() {
            @Override
            public void run() {
                secondaryCardSettings.setSelected(SettingsSp.ins().getSecondaryCardSwitchAutopick());
            }
        });
        secondaryCardSettings.setOnClickListener(this);

        // Guard for a null fragment; the field is normally set at construction.
        if (settingButtonFragment == null) {
            settingButtonFragment = AutoPickUpSettingButtonFragment.newInstance();
        }
        // The commit is scheduled, so the listeners set just after it are in place before the
        // fragment can call back.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(IdRes.setting_container, settingButtonFragment);
        transaction.commit();
        settingButtonFragment.setPhoneTagListener(this);
        settingButtonFragment.setStrangerListener(this);
        ringContainer = findViewById(IdRes.ring_container);
        ringContainerAntiHarassment = findViewById(IdRes.ring_container_anti_harassment);
        settingContainer = findViewById(IdRes.setting_container);
        bottomContainer = findViewById(IdRes.bottom_container);
        ringSwitch = findViewById(IdRes.ring_slide_switch);
        antiHarassmentSwitch = findViewById(IdRes.anti_harassment_switch);
        recyclerView = findViewById(IdRes.recycler_view);
        loadingFrame = findViewById(IdRes.loading_framelayout);
        loadingFailureFrame = findViewById(IdRes.loading_failure);
        callInTimeLayout = findViewById(IdRes.call_in_time);
        callInTimeLayout.setVisibility(View.VISIBLE);
        // Adds the call-in time preference fragment, then hides its container unless
        // ring-without-hook is on for this card.
        FragmentTransaction transactionTime = getSupportFragmentManager().beginTransaction();
        SimplePreferenceFragment timePreferenceFragment = new SimplePreferenceFragment();
        transactionTime.add(IdRes.call_in_time, timePreferenceFragment);
        transactionTime.commit();
        if (!SettingsSp.ins().getRingWithoutHook(isSecondCard)) {
            callInTimeLayout.setVisibility(View.GONE);
        }
        voiceLayout.setAnimationCacheEnabled(true);

        // Posted for the same layout reason as the secondary-card row above.
        ringContainerAntiHarassment.post(new Runnable() {
            @Override
            public void run() {
                ringContainerAntiHarassment.setSelected(SettingsSp.ins().getAntiHarassment(isSecondCard));
            }
        });

        ringContainer.setOnClickListener(this);
        ringContainerAntiHarassment.setOnClickListener(this);
    }


    /**
     * Uses 4 columns on a large screen and 3 otherwise; it is re-run on configuration changes, and
     * the null check covers a call before the grid exists.
     */
    private void updateGridLayout() {
        int spanCount = ScreenUtil.isLargeScreen(getBaseContext()) ? 4 : 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }


    /**
     * With categories, fills the grid directly. With none, it only starts the loading path when
     * anti-harassment is on and stranger mode is off for this card. Otherwise it does nothing,
     * leaving the grid as it was.
     */
    private void loadCategories() {
        categories = SpamTags.refreshCategories(AppContextProvider.getContext(), isSecondCard);
        if (CollectionUtils.isEmpty(categories) && SettingsSp.ins().getAntiHarassment(isSecondCard) && !SettingsSp.ins().getStrangeCall(isSecondCard)) {
            Logger.d("categories is empty");
            refreshCategories(false);
        } else if (!CollectionUtils.isEmpty(categories)) {
            Logger.d("categories is not empty");
            setCategories(categories);
        }
    }

    /**
     * Re-reads the categories, then either shows a loading frame with a timeout or shows the grid.
     * canShowEmpty lets an empty result start loading even when stranger mode is on.
     */
    private void refreshCategories(boolean canShowEmpty) {
        categories = SpamTags.refreshCategories(AppContextProvider.getContext(), isSecondCard);
        // Checks the first card's flags. For example, with no categories, anti-harassment on and
        // stranger mode on for card 1, the result is true only if canShowEmpty is true.
        boolean defaultCardShown = CollectionUtils.isEmpty(categories)
                && SettingsSp.ins().getAntiHarassment(false)
                && (!SettingsSp.ins().getStrangeCall(false) || canShowEmpty);
        // Applies the same test to the second card's flags, and only on the second-card screen.
        boolean secondCardShown = isSecondCard && CollectionUtils.isEmpty(categories)
                && SettingsSp.ins().getAntiHarassment(true)
                && (!SettingsSp.ins().getStrangeCall(true) || canShowEmpty);
        if (defaultCardShown || secondCardShown) {
            recyclerView.setVisibility(View.GONE);
            loadingFrame.setVisibility(View.VISIBLE);
            // Drops any running timer so two intervals never drive the shared counter at once.
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            // The observer is built once and reused; each new subscription resets the counter
            // through onSubscribe.
            if (timerObserver == null) {
                timerObserver = new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                        countdownSeconds = 0;
                    }

                    @Override
                    public void onNext(Long o) {
                        Logger.d("counting " + countdownSeconds);
                        // Ticks arrive at 0 s, 1 s, 2 s and so on, raising the counter by one
                        // each. The tick at about 59 s finds the counter at 59, so the failure
                        // frame appears and the timer stops.
                        if (countdownSeconds == 59) {
                            showLoadFailure(true);
                            stopCountdown();
                            return;
                        }
                        countdownSeconds += 1;
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadFailure(true);
                        stopCountdown();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("onComplete");
                        showLoadFailure(true);
                        stopCountdown();
                    }
                };
            }
            // Observable.interval emits on RxJava's computation scheduler, so the observer's UI
            // work goes through showLoadFailure's main-thread post.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribe(timerObserver);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingFrame.setVisibility(View.GONE);
            setCategories(categories);
            stopCountdown();
        }
    }

    /**
     * Set in onSubscribe and cleared by stopCountdown; it is the only handle for stopping the
     * interval.
     */
    Disposable timerDisposable;

    int countdownSeconds = 0;

    private Observer<Long> timerObserver;

    /**
     * Posts to the main looper because the timer observer calls it from a background thread.
     * Passing false only hides the loading frame and leaves the failure frame as it is.
     */
    final void showLoadFailure(boolean show) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (show) {
                loadingFrame.setVisibility(View.GONE);
                loadingFailureFrame.setVisibility(View.VISIBLE);
            } else {
                loadingFrame.setVisibility(View.GONE);
            }
        });
    }

    private void hideAntiHarassmentContainer() {
        bottomContainer.setVisibility(View.GONE);
    }

    final void showAntiHarassmentContainer() {
        bottomContainer.setVisibility(View.VISIBLE);
    }

    private void hideCallInTime() {
        callInTimeLayout.setVisibility(View.GONE);
    }

    private void showCallInTime() {
        callInTimeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the launch intent's action; a non-empty value makes finish reopen the settings home.
     * onDestroy resets it.
     */
    private String openAction = "";

    /**
     * When opened by an action or for the answering machine, and privacy is accepted, it opens
     * CallLogAndSettingsActivity before closing unless that screen is already alive, so the user
     * returns to a parent screen.
     */
    @Override
    public void finish() {
        Logger.d("finish open_autoPick_action is empty:" + TextUtils.isEmpty(openAction));
        if (!TextUtils.isEmpty(openAction) || (getIntent() != null && "AnsweringMachine".equals(getIntent().getStringExtra("AnsweringMachine")))) {
            if (SettingsSp.ins().getPrivacy(true) && !isActivityAlive(CallLogAndSettingsActivity.class)) {
                startActivity(new Intent(this, CallLogAndSettingsActivity.class));
            }
        }
        super.finish();
    }

    /**
     * Stores 5 as the guide count on both entering and leaving, and re-registers with
     * AiCallRegistry on supported devices.
     */
    @Override
    protected void onEnterPage() {
        super.onEnterPage();
        SettingsSp.ins().setAutoPickGuideTimes(5);
        if (DeviceUtils.supported) {
            AiCallRegistry.register(this, "AutoPickUpSettingsActivity");
        }
    }

    @Override
    protected void onLeavePage() {
        super.onLeavePage();
        SettingsSp.ins().setAutoPickGuideTimes(5);
    }

    @Override
    public void onClick(View v) {
        // Tapping the row flips the stored value to the opposite of the switch's current state,
        // then refreshes the switch from storage. The call-in time block follows the stored
        // result.
        if (v.getId() == IdRes.ring_container) {
            //加开关失败的提示
            if (!aiCallEnabled) {
                Logger.d("finalToggle is close");
                hideCallInTime();
                ToastUtil.showShortToast(this, getString(StringRes.call_screen_not_support_in_this_devices));
                return;
            }
            SettingsSp.ins().putRingWithoutHook(!ringSwitch.isChecked(), isSecondCard);
            refreshRingSwitch();
            callInTimeLayout.setVisibility(View.VISIBLE);
            if (SettingsSp.ins().getRingWithoutHook(isSecondCard)) {
                showCallInTime();
            } else {
                hideCallInTime();
            }
        } else if (v.getId() == IdRes.ring_container_anti_harassment) {
            //加开关失败的提示
            if (!aiCallEnabled) {
                Logger.d("finalToggle is close");
                hideAntiHarassmentContainer();
                ToastUtil.showShortToast(this, getString(StringRes.call_screen_not_support_in_this_devices));
                return;
            }
            SettingsSp.ins().putAntiHarassment(!antiHarassmentSwitch.isChecked(), isSecondCard);
            refreshAntiHarassmentState(false);
            if (SettingsSp.ins().getAntiHarassment(isSecondCard)) {
                showAntiHarassmentContainer();
            } else {
                hideAntiHarassmentContainer();
            }
        } else if (v.getId() == IdRes.sencondary_card_settings) {
            // Restores the divider when both it and the voice block are hidden, which is the card
            // 1 layout.
            if (dividingLine.getVisibility() == View.GONE && voiceLayout.getVisibility() == View.GONE) {
                dividingLine.setVisibility(View.VISIBLE);
            }
            if (SettingsSp.ins().getSecondCardAutoPickCopeDataVersion() < 1) {
                SettingsSp.ins().putSecondCardAutoPickCopeDataVersion(1);
            }
            SettingsSp.ins().putSecondaryCardSwitchAutopick(!differentiateCardsSwitch.isChecked());
            refreshSecondCardSwitch();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateGridLayout();
    }

    /**
     * Converts a delay menu title into a stored number for this card. For example "15s" becomes
     * "15000" after the suffix replacement and parses to 15000. A title that does not parse leaves
     * delayTime at 0, and 0 is stored.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (delayMode != 0) {
            return super.onContextItemSelected(item);
        }
        String title = (String) item.getTitle();
        if (delayTimeText != null) {
            delayTimeText.setText(title);
        }
        //将给定的正则表达式的匹配项替换为给定的替换字符串。
        title = title.replaceAll(unitSuffix, zeroPadding);
        long delayTime = 0;
        try {
            delayTime = Long.parseLong(title);
        } catch (Exception e) {
            Logger.printException(e);
        }
        Logger.d("user_delayTime :" + delayTime);
        SettingsSp.ins().putSettingCallIngTime(delayTime, isSecondCard);
        return super.onContextItemSelected(item);
    }

    /**
     * Regex and replacement used by onContextItemSelected; unitSuffix is treated as a pattern by
     * replaceAll.
     */
    public String unitSuffix = "s";
    public String zeroPadding = "000";
    private TextView delayTimeText;

    /**
     * Order matters: the card is resolved from the intent, card 1 data is copied if needed, the
     * views are built, then the feature flag is read before the switch listeners and category
     * loading that depend on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_smart_in_call);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AutoPickUpCheckFragment autoPickUpCheckFragment = new AutoPickUpCheckFragment();
        transaction.add(IdRes.content_auto_pick_up, autoPickUpCheckFragment);
        transaction.commit();
        Intent intent = getIntent();
        if (intent != null) {
            // A non-empty SOURCE_NOTIFICATION extra is saved as the source for the CTA dialog.
            secondCardType = intent.getIntExtra("secondaryCard", 0);
            String sourceNotification = intent.getStringExtra("SOURCE_NOTIFICATION");
            if (sourceNotification != null && sourceNotification.length() > 0) {
                SettingsSp.ins().putCtaDialogSource(sourceNotification);
            }
        }
        SettingsSp.ins().putSecondCardType(secondCardType);
        isSecondCard = secondCardType == 2;//定义卡1卡2
        if (isSecondCard && getAppCompatActionBar() != null) {
            getAppCompatActionBar().setTitle(getResources().getString(StringRes.auto_answer_sim2));
        }
        // Copy the first card's settings to the second card
        if (isSecondCard && SettingsSp.ins().getSecondCardAutoPickCopeDataVersion() < 1) {
            SettingsSp.ins().putSettingCallIngTime(SettingsSp.ins().getSettingCallIngTime(false), isSecondCard);
            // The two call times are copied only as a pair, and only when both card 1 values are
            // positive.
            if (SettingsSp.ins().getSettingStrangeCallTime(false) > 0 && SettingsSp.ins().getSettingPhoneIsTaggedTime(false) > 0) {
                SettingsSp.ins().putSettingStrangeCallTime(SettingsSp.ins().getSettingStrangeCallTime(false), isSecondCard);
                SettingsSp.ins().putSettingPhoneIsTaggedTime(SettingsSp.ins().getSettingPhoneIsTaggedTime(false), isSecondCard);
            }
            SettingsSp.ins().putRingWithoutHook(SettingsSp.ins().getRingWithoutHook(false), isSecondCard);
            SettingsSp.ins().putAntiHarassment(SettingsSp.ins().getAntiHarassment(false), isSecondCard);
            SettingsSp.ins().putPhoneTagIds(SettingsSp.ins().getPhoneTagIds(false), isSecondCard);
            SettingsSp.ins().putPhoneIsTagged(SettingsSp.ins().getPhoneIsTagged(false), isSecondCard);
            SettingsSp.ins().putStrangeCall(SettingsSp.ins().getStrangeCall(false), isSecondCard);
            SettingsSp.ins().putCallFirstDoMsgForRecordMessage(true, SettingsSp.ins().getCallFirstDoMsgForRecordMessage(false));
            SettingsSp.ins().putMessage_record_model_time_limt_strong(true, SettingsSp.ins().getMessage_record_model_time_limt_stronge(false));
            SettingsSp.ins().putMessage_record_model_time_limt_connect(true, SettingsSp.ins().getMessage_record_model_time_limt_connect(false));
            SettingsSp.ins().putRecordMessageTime(true, SettingsSp.ins().getRecordMessageTime(false));
            SettingsSp.ins().putRecordMessageMoel(true, SettingsSp.ins().getRecordMessageMoel(false));
            SettingsSp.ins().putRecordMessageMoelFilePath(true, SettingsSp.ins().getRecordMessageMoelFilePath(false));
            SettingsSp.ins().putTextOrAudioType(true, SettingsSp.ins().getTextOrAudioType(false));
            SettingsSp.ins().putFiveSecondsPath(true, SettingsSp.ins().getFiveSecondsPath(false));
            AutoPickupSettings.copyCard1ToCard2Data();
        }
        initViews();
        // The cloud flag is passed into getAIcallStatus, which gives the final enabled state used
        // by all handlers.
        boolean aiCallEnabledCloud = FeatureCtrlManager.getInstance().isFeatureEnabled("ai_call_callscreen");
        aiCallEnabled = SettingsSp.ins().getAIcallStatus(aiCallEnabledCloud);
        // A user toggle while the feature is disabled is undone: storage, row and switch are
        // forced off, the time block is hidden and a toast is shown. Otherwise the old and new
        // values are tracked before the new state is saved.
        ringSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            //加开关失败的提示
            if (!aiCallEnabled) {
                Logger.d("ringSlidingButton WithoutHook false");
                SettingsSp.ins().putRingWithoutHook(false, isSecondCard);
                ringContainer.setSelected(false);
                ringSwitch.setChecked(false);
                hideCallInTime();
                ToastUtil.showShortToast(this, getString(StringRes.call_screen_not_support_in_this_devices));
                return;
            }
            StatsTracker.getInstance().trackRingSwitch(ringSwitch.isChecked(), SettingsSp.ins().getRingWithoutHook(isSecondCard));
            callInTimeLayout.setVisibility(View.VISIBLE);
            SettingsSp.ins().putRingWithoutHook(ringSwitch.isChecked(), isSecondCard);
            ringContainer.setSelected(SettingsSp.ins().getRingWithoutHook(isSecondCard));
            if (SettingsSp.ins().getRingWithoutHook(isSecondCard)) {
                showCallInTime();
            } else {
                hideCallInTime();
            }
        });

        // Turning anti-harassment on refreshes categories when none are loaded. Turning it off
        // hides the tag area and both frames and stops the timer. Both paths end with
        // loadCategories.
        antiHarassmentSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //加开关失败的提示
            if (!aiCallEnabled) {
                Logger.d("antiHarassmentSwitch ringContainerAntiHarassment false");
                SettingsSp.ins().putAntiHarassment(false, isSecondCard);
                ringContainerAntiHarassment.setSelected(false);
                antiHarassmentSwitch.setChecked(false);
                hideAntiHarassmentContainer();
                ToastUtil.showShortToast(this, getString(StringRes.call_screen_not_support_in_this_devices));
                return;
            }
            StatsTracker.getInstance().trackAntiHarassmentSwitch(antiHarassmentSwitch.isChecked(), SettingsSp.ins().getAntiHarassment(isSecondCard));
            bottomContainer.setVisibility(View.VISIBLE);
            SettingsSp.ins().putAntiHarassment(antiHarassmentSwitch.isChecked(), isSecondCard);
            ringContainerAntiHarassment.setSelected(SettingsSp.ins().getAntiHarassment(isSecondCard));
            refreshAntiHarassmentState(true);
            if (SettingsSp.ins().getAntiHarassment(isSecondCard)) {
                showAntiHarassmentContainer();
                if (CollectionUtils.isEmpty(categories)) {
                    refreshCategories(false);
                }
            } else {
                hideAntiHarassmentContainer();
                loadingFrame.setVisibility(View.GONE);
                loadingFailureFrame.setVisibility(View.GONE);
                stopCountdown();
            }
            loadCategories();
        });
        loadCategories();

        // For the OPEN_AUTOPICK action, it cancels the auto-answer reminder notification and, once
        // privacy is accepted, marks the guide notification as not to be shown again.
        if (intent != null) {
            boolean isOpenAutoPick = SettingsSp.ins().getPrivacy(false);
            openAction = intent.getAction();
            if (TextUtils.equals(openAction, "OPEN_AUTOPICK")) {
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nm.cancel(1608628314);//取消自动接听的提醒
                if (isOpenAutoPick) {
                    SettingsSp.ins().putDonShowAutoPickGuideNotify(true);
                }
            }
        }
        StatsTracker.getInstance().trackEnter(intent != null);


        // With privacy accepted, it checks for a policy update and registers with AiCallRegistry
        // if this supported device is not yet registered. Without it, the CTA dialog is requested
        // only on a fresh create, not on recreation.
        if (SettingsSp.ins().getPrivacy(false)) {
            checkPolicyUpdate();
            SettingsSp.ins().putDonShowAutoPickGuideNotify(true);
            boolean isAiCallRegistered = AiCallUtils.isRegistered(AppContextProvider.getContext());
            if (DeviceUtils.supported && !isAiCallRegistered) {
                AiCallRegistry.register(this, "AutoPickUpSettingsActivity");
            }
        } else if (savedInstanceState == null) {
            requestCtaDialog2(false);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(MenuIds.menu_auto_pick_spinner, menu);
    }


    /**
     * userOnClick is true when the switch itself was toggled, so its checked state is left alone
     * to avoid setting it from inside its own listener. The tag grid is visible only when
     * anti-harassment and phone-tag mode are both stored as on.
     */
    private void refreshAntiHarassmentState(boolean userOnClick) {
        if (!aiCallEnabled) {
            ringContainerAntiHarassment.setSelected(false);
            antiHarassmentSwitch.setChecked(false);
        } else {
            ringContainerAntiHarassment.setSelected(SettingsSp.ins().getAntiHarassment(isSecondCard));
            if (!userOnClick) {
                antiHarassmentSwitch.setChecked(SettingsSp.ins().getAntiHarassment(isSecondCard));
            }
            if (settingButtonFragment != null) {
                settingButtonFragment.checkAutoPickStatus(antiHarassmentSwitch.isChecked());
            }
            if (SettingsSp.ins().getAntiHarassment(isSecondCard) && SettingsSp.ins().getPhoneIsTagged(isSecondCard)) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The argument is ignored; any call stores stranger mode and clears phone-tag mode for this
     * card, then hides the tag grid.
     */
    @Override
    public void onStrangerChanged(boolean isStranger) {
        SettingsSp.ins().putStrangeCall(true, isSecondCard);
        SettingsSp.ins().putPhoneIsTagged(false, isSecondCard);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Copies the caller's extras, so values such as "secondaryCard" carry over to the new screen.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, AutoPickUpSettingActivity.class);
        intent.putExtras(context.getIntent());
        context.startActivity(intent);
    }


    /**
     * Type 2 reloads categories and may show an empty loading state. Any other type stops the
     * timer and hides both loading frames.
     */
    @Override
    public void onTypeSelected(int type) {
        Logger.d("getResult : " + type);
        if (type == 2) {
            refreshCategories(true);
        } else {
            stopCountdown();
            loadingFrame.setVisibility(View.GONE);
            loadingFailureFrame.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter receives a copy of the list, so later changes to the categories field do not
     * alter what is shown. The grid layout is set each time an adapter is installed.
     */
    public void setCategories(List<AntispamCategory> categories) {
        Logger.d("setRecyclerViewData" + CollectionUtils.isEmpty(this.categories));
        categoryAdapter = new SmartInCallPhoneTagAdapter(new ArrayList<>(categories), this, isSecondCard);
        recyclerView.setAdapter(categoryAdapter);
        updateGridLayout();
        categoryAdapter.setYellowPhoneTagChangeListener((category, selected, position) -> {
            // position is the number of tags still selected. With none left, the fragment and
            // storage switch to stranger mode and the grid is hidden. Otherwise the fragment only
            // selects phone-tag mode.
            if (position == 0) {
                if (settingButtonFragment != null) {
                    settingButtonFragment.selectStranger();
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
                SettingsSp.ins().putStrangeCall(true, isSecondCard);
                SettingsSp.ins().putPhoneIsTagged(false, isSecondCard);
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
            } else if (position >= 1) {
                if (settingButtonFragment != null) {
                    settingButtonFragment.selectPhoneTag();
                }
            }

        });
    }

    /**
     * Like onStrangerChanged, the argument is ignored; phone-tag mode is stored on, stranger mode
     * off, and the grid is shown on the UI thread.
     */
    @Override
    public void onPhoneTagChanged(boolean isTag) {
        SettingsSp.ins().putPhoneIsTagged(true, isSecondCard);
        SettingsSp.ins().putStrangeCall(false, isSecondCard);
        runOnUiThread(() -> {
            recyclerView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Stops the timer so it cannot post to this screen's views after destruction, and detaches the
     * listeners that point back at this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
        if (settingButtonFragment != null) {
            settingButtonFragment.setPhoneTagListener(null);
            settingButtonFragment.setStrangerListener(null);
        }
        if (categoryAdapter != null) {
            categoryAdapter.setYellowPhoneTagChangeListener(null);
        }
        openAction = "";
    }

    /**
     * A repeated launch into the existing instance asks for the CTA dialog again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestCtaDialog2(false);
    }

    /**
     * Re-syncs both switches with storage each time the screen returns, since values may have
     * changed elsewhere; the scroll reset is posted so it runs after layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshRingSwitch();
        refreshAntiHarassmentState(false);
        //scrollTo(0, 0)替换 将界面框回到 未滚动 状态
        NestedScrollView nsvContainer = findViewById(IdRes.nsv_container);
        nsvContainer.post(() -> nsvContainer.scrollTo(0, 0));
    }

    /**
     * Resets the counter and disposes the interval; it is safe to call repeatedly, because a
     * disposed or null handle is skipped.
     */
    public void stopCountdown() {
        countdownSeconds = 0;
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Returns the raw launch value, 0 when the extra was absent.
     */
    public int getSecondCardType2() {
        return secondCardType;
    }

    /**
     * Adds the "AnsweringMachine" marker that finish checks when deciding whether to reopen the
     * settings home.
     */
    public static void openForAnsweringMachine(Activity activity) {
        Intent intent2 = new Intent(activity, AutoPickUpSettingActivity.class);
        intent2.putExtras(activity.getIntent());
        intent2.putExtra("AnsweringMachine", "AnsweringMachine");
        activity.startActivity(intent2);
    }
}
