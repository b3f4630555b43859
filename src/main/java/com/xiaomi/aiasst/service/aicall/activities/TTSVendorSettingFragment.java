/*
 * Lets the user pick the voice that AI calls use on one SIM card, the first or the second, as
 * chosen by the "secondaryCard" argument. The voices come from three sources. A fixed grid of four
 * built-in voices (voiceAdapter). The account's custom models, which TtsVendorPresenter fetches
 * from the server and ModelListAdapter shows. Shared voices, which ToneLoader loads and
 * ShareSoundsAdapter shows. Each choice is written to SettingsSp under this SIM's flag and sets
 * the static TTSVendorSettingActivity.vendorSettingState to 1, 2 or 3 for built-in, shared or
 * custom; every list's listener then redraws the other lists so they drop their selection.
 * onAttach must run before onCreateView, because initView2 uses the presenter that onAttach
 * creates. A sample chosen during a call is held back by pendingProcess until
 * VoicePhoneStateListener sees the call end.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.accounts.Account;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cta.ScreenUtil;
import com.xiaomi.aiassistant.common.util.DeviceUtils;
import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import app.cta.MainHandler;
import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.bean.UseAIVoiceBean;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallDimens;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;
import com.xiaomi.aiasst.service.aicall.DrawableResIds;
import com.xiaomi.aiasst.service.aicall.IdRes;
import com.xiaomi.aiasst.service.aicall.R;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.process.tts.PreViewTtsManager;
import com.xiaomi.aiasst.service.aicall.task.BackgroundTaskRunner;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.process.watcher.SpeechEngine;
import com.xiaomi.aiasst.service.aicall.utils.ToneLoader;
import com.xiaomi.aiasst.service.aicall.audition.TtsAudition;
import com.xiaomi.aiasst.service.aicall.utils.ToneUtils;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlManager;
import com.xiaomi.aiasst.service.aicall.api.bean.ShareSoundsBean;
import com.xiaomi.aiasst.service.aicall.api.bean.TTSVendorBean;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ColorRes;
import app.cta.WorkHandler;

import com.xiaomi.aiasst.service.aicall.api.HttpConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

import java.util.ArrayList;
import java.util.List;

import miui.accounts.ExtraAccountManager;

import miuix.animation.Folme;
import miuix.appcompat.app.AlertDialog;
import miuix.preference.PreferenceFragment;
import miuix.slidingwidget.widget.SlidingButton;

public class TTSVendorSettingFragment extends PreferenceFragment implements View.OnClickListener{

    private LinearLayout voiceLayout;
    private View dividingLine;
    /**
     * Read in initView2 from stored settings; while it is false the second-card switch is forced
     * off and the voice section is hidden.
     */
    private  boolean aiCallEnabled;
    /**
     * Snapshot of the stored second-card switch taken in initView2; it decides which rows are
     * shown when the view is built.
     */
    private boolean secondaryCardSwitchOn;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    /**
     * Set when a built-in voice is picked during a call; VoicePhoneStateListener clears it and
     * runs processEngine once the phone is idle.
     */
    boolean pendingProcess;
    /**
     * Shared voice groups, filled by ShareSoundsLoadListener when online or rebuilt from the one
     * cached tone when offline; it stays null until either happens.
     */
    List<ShareSoundsBean.ContextDTO> shareSoundsList;
    View shareSoundsVisibleView, shareSoundsGoneView;
    private LinearLayout shareSoundsContainer;

    private ToneLoader toneLoader;
    /**
     * refreshFragment removes this runnable from the main handler and clears it.
     */
    public Runnable pendingRunnable;
    /**
     * True from the moment ProcessEngineTask starts an engine until that engine's start listener
     * reports back, whether or not the start succeeded.
     */
    boolean engineProcessing;
    TtsVendorListAdapter voiceAdapter;


    /**
     * Created in onAttach and disposed and cleared in onDestroy, so every use below checks it for
     * null.
     */
    TtsVendorPresenter presenter;

    private RecyclerView containerRecycler;

    RecyclerView sharedSoundsRecycler;
    SlidingButton shareSoundsSwitch;

    private RecyclerView voiceRecycler;

    private GridLayoutManager voiceGridLayoutManager, shareGridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    public ModelListAdapter modelListAdapter;

    ShareSoundsAdapter shareSoundsAdapter;

    private LinearLayout netErrorLayout , authErrorLayout, shareSoundsLayout;


    private Button authorButton;
    private LinearLayout outTimeLayout;
    /**
     * Engine of the latest sample, taken from ProcessEngineTask or from a shared or custom voice
     * selection; releaseSpeechEngine and refreshFragment release it.
     */
    SpeechEngine speechEngine;

    /**
     * refreshFragment releases this adapter's engine when the adapter and its engine are both set.
     */
    public ModelListAdapter customVoiceAdapter;

    private  LinearLayout differentiateCardsLayout, secondaryCardSettingsLayout;
    private SlidingButton differentiateCardsSwitch;
    /**
     * True when the fragment arguments carry secondaryCard equal to 1; every SettingsSp call that
     * takes this flag then reads or writes the second SIM's copy.
     */
    boolean secondaryCard;


    /**
     * The four built-in voices in grid order; index 0 to 3 matches the positions the click
     * listener in initView2 maps to mitang, moli, paofu and qingcong.
     */
    private final int[] largeImageIds = new int[]{
            DrawableResIds.mitang_large,
            DrawableResIds.moli_large,
            DrawableResIds.paofu_large,
            DrawableResIds.qingcong_large
    };


    /**
     * Same four images as largeImageIds, passed to the adapter as a separate array.
     */
    private final int[] largeImageIdsCopy = new int[]{
            DrawableResIds.mitang_large,
            DrawableResIds.moli_large,
            DrawableResIds.paofu_large,
            DrawableResIds.qingcong_large
    };

    /**
     * Display names of the built-in voices, parallel to largeImageIds by index.
     */
    private final int[] voiceNameIds = new int[]{
            StringRes.mitang,
            StringRes.moli,
            StringRes.paofu,
            StringRes.qingcong
    };

    /**
     * Names stored as speaker and name when a built-in voice is picked, in the same order as
     * voiceNameIds.
     */
    private final int[] defaultVoiceNameIds = new int[]{
            StringRes.default_mitang,
            StringRes.default_moli,
            StringRes.default_paofu,
            StringRes.default_qingcong
    };



    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
    }

    /**
     * Stops whatever sample is pending or playing: it drops the pending runnable, then releases
     * the fragment's engine, both adapters' engines and the preview audio track. onDestroy calls
     * it after the presenter is gone.
     */
    final void refreshFragment(){
        if (pendingRunnable != null) {
            MainHandler.getHandler().removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        if (speechEngine != null) {
            speechEngine.releaseEngines();
        }

        if (customVoiceAdapter != null && customVoiceAdapter.getSpeechEngine() != null) {
            customVoiceAdapter.getSpeechEngine().releaseEngines();
        }

        if (modelListAdapter != null && modelListAdapter.getSpeechEngine() != null) {
            modelListAdapter.getSpeechEngine().releaseEngines();
        }
        PreViewTtsManager.ins().destroyAudioTrack();
    }

    /**
     * Pop-up and split windows use a narrower item padding; onResume calls this last, so the three
     * lists follow the current window mode each time the screen returns.
     */
    private void applyItemPadding() {
        int paddingStart, paddingEnd;
        if (isPopMode()) {
            paddingStart = getResources().getDimensionPixelSize(AiCallDimens.tts_vendor_item_padding_pop);
            paddingEnd = getResources().getDimensionPixelSize(AiCallDimens.tts_vendor_item_padding_pop);
        }else {
            paddingStart = getResources().getDimensionPixelSize(AiCallDimens.tts_vendor_item_padding);
            paddingEnd = getResources().getDimensionPixelSize(AiCallDimens.tts_vendor_item_padding);
        }
        voiceRecycler.setPadding(paddingStart, 0 , paddingEnd, 0);
        containerRecycler.setPadding(paddingStart, 0 , paddingEnd, 0);
        sharedSoundsRecycler.setPadding(paddingStart, 0 , paddingEnd, 0);
    }

    /**
     * Runs only when an account is signed in and its name differs from the stored one. It stores
     * the new name and clears the access token. It then resets this SIM to the built-in qingcong
     * voice: the voice bean named "AICALL_0", tone on, the default speaker and name, and vendor
     * "XiaoMi_M88". With no account signed in nothing is changed.
     */
    private void syncXiaomiAccount() {
        if (ExtraAccountManager.getXiaomiAccount(getContext()) != null
                && !TextUtils.equals(ExtraAccountManager.getXiaomiAccount(getContext()).name, SettingsSp.ins().getXiaoMIAccount())) {
            Logger.d("cleanCustomMadeVonder : setMICount");
            SettingsSp.ins().putXiaoMIAccount(ExtraAccountManager.getXiaomiAccount(getContext()).name);
            SettingsSp.ins().putAccessToken(null);
            UseAIVoiceBean useAIVoiceBean = new UseAIVoiceBean();
            useAIVoiceBean.setName("AICALL_0");
            SettingsSp.ins().putUserAICallVoice(useAIVoiceBean, secondaryCard);
            SettingsSp.ins().putUserAicallTone(true, secondaryCard);
            SettingsSp.ins().putTtsSpeaker(AppContextProvider.getContext().getString(StringRes.default_qingcong), secondaryCard);
            SettingsSp.ins().putTtsName(AppContextProvider.getContext().getString(StringRes.qingcong), secondaryCard);
            SettingsSp.ins().putTtsVonder("XiaoMi_M88", secondaryCard);
        }
    }

    /**
     * Returns true when authorization is already stored or there is no network; otherwise it shows
     * a dialog and returns false, so ShareSoundsCheckListener stores nothing yet. The dialog's
     * answer then decides the switch.
     */
    final boolean checkAuthorization() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        if (!SettingsSp.ins().getHaveAuthorization() && NetUtil.isConnected(AppContextProvider.getContext())) {
            new AlertDialog.Builder(context)
                    .setTitle(StringRes.shared_tone)
                    //提示内容
                    .setMessage(StringRes.share_sounds_dialog_content)
                    //点击弹窗外部不消失
                    .setCancelable(false)
                    .setNegativeButton(StringRes.cancel, (dialog, which) -> {
                        // Cancel stores the switch as off and unchecks it; the uncheck reaches
                        // ShareSoundsCheckListener with false, which hides the shared list.
                        SettingsSp.ins().putShareSoundsSb(false, secondaryCard);
                        shareSoundsSwitch.setChecked(false);
                    })
                    .setPositiveButton(StringRes.determine, (dialog, which) -> {
                        // Confirm stores the switch as on and asks the server again; a successful
                        // answer stores authorization and showTtsVendorList redraws the shared
                        // section.
                        SettingsSp.ins().putShareSoundsSb(true, secondaryCard);
                        if (presenter != null) {
                            presenter.requestVendorList(false);
                        }
                    }).create().show();
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        // The phone listener and the presenter are set up here because onCreateView, which runs
        // later, already calls the presenter from initView2.
        super.onAttach(context);
        //监听是否有来电
        registerPhoneListener(context);
        presenter = new TtsVendorPresenter(this, secondaryCard);

    }



    @Override
    public void onClick(View v) {
        // Tapping the second-card row stores the opposite of the switch's state, then redraws the
        // switch and the row from storage. While AI call is off the tap only hides the voice
        // section.
        int id = v.getId();
        if (id == IdRes.sencondary_card_settings){
            if (!aiCallEnabled){
                Logger.d("finalToggle is close");
                voiceLayout.setVisibility(View.GONE);
                return;
            }
            boolean switchTrue =!differentiateCardsSwitch.isChecked();
            SettingsSp.ins().putSecondaryCardSwitchWithoutHook(switchTrue);
            syncSecondaryCardState();
            if (SettingsSp.ins().getSecondaryCardSwitchWithoutHook()) {
                voiceLayout.setVisibility(View.VISIBLE);
            } else {
                voiceLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each list is redrawn so its items take up the resources of the new configuration, such
        // as text size in pop mode.
        if (null != voiceAdapter) {
            voiceAdapter.notifyDataSetChanged();
        }
        if (null != modelListAdapter){
            modelListAdapter.notifyDataSetChanged();
        }
        if (null != shareSoundsAdapter){
            shareSoundsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return super.onCreateRecyclerView(inflater, parent, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView2 must run first: it reads secondaryCard from the arguments, and the stored
        // flags below depend on that value.
        View rootView = inflater.inflate(LayoutRes.ttsvendor_setting_activity, container, false);
        initView2(rootView);
        hideCustomContainer(rootView);
        boolean alreadyChange = SettingsSp.ins().getAlReadyChang(secondaryCard);
        boolean isShare = SettingsSp.ins().getIsShareSounds(secondaryCard);
        // Maps the stored flags to the selected source. Not changed and not shared gives 1,
        // changed and not shared gives 3, and changed and shared gives 2. Not changed but shared
        // matches no case and leaves the state as it was.
        if (!alreadyChange && !isShare) {
            TTSVendorSettingActivity.vendorSettingState = 1;
        }
        if (alreadyChange && !isShare) {
            TTSVendorSettingActivity.vendorSettingState = 3;
        }
        if (alreadyChange && isShare) {
            TTSVendorSettingActivity.vendorSettingState = 2;
        }

        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The loader and audition are released before the presenter's request is disposed;
        // refreshFragment then releases the engines and the audio track.
        if (null != toneLoader){
            toneLoader.release();
            toneLoader = null;
        }
        TtsAudition.destroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        refreshFragment();
        if (null != telephonyManager) {
            // registerPhoneListener only listens when privacy is accepted, so the listener is
            // removed under the same condition.
            if (SettingsSp.ins().getPrivacy(false)) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = null;
            telephonyManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any playing sample.
        if (presenter != null) {
            presenter.stopPlaying();
        }
        PreViewTtsManager.ins().destroyAudioTrack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The account check runs before the request, so after a change of account the request is
        // sent with the cleared token.
        syncXiaomiAccount();
        if (presenter != null) {
            Logger.d("onResume--ttsVendorSettingFragmentPresenter-");
             // With no account signed in, the authorization error is shown only once privacy is
             // accepted.
             if (getXiaomiAccount() != null) {
                presenter.requestVendorList(true);
             } else {
                 if (SettingsSp.ins().getPrivacy(false))
                    showAuthError();
             }
        }

       // Online, the custom model list is shown and the network error hidden; the response of the
       // request above fills the list.
       if (NetUtil.isConnected(getActivity())){
           if (null != containerRecycler && null != netErrorLayout) {
               containerRecycler.setVisibility(View.VISIBLE);
               netErrorLayout.setVisibility(View.GONE);
           }
       }else {
           // Offline, the view depends on which source the stored voice came from.
           boolean alreadyChang = SettingsSp.ins().getAlReadyChang(secondaryCard);
           String customMadeVonder = SettingsSp.ins().getNoNetCustomMade(secondaryCard);
           boolean isShare = SettingsSp.ins().getIsShareSounds(secondaryCard);
           // No custom or shared voice was ever chosen: the custom list is replaced by the network
           // error, the tone flag is turned off and the shared switch is unchecked.
           if (!alreadyChang) {
               if (null != containerRecycler && null != netErrorLayout) {
                   if (null != authErrorLayout) {
                       authErrorLayout.setVisibility(View.GONE);
                   }
                   SettingsSp.ins().putUserAicallTone(false, secondaryCard);
                   containerRecycler.setVisibility(View.GONE);
                   outTimeLayout.setVisibility(View.GONE);
                   netErrorLayout.setVisibility(View.VISIBLE);
                   shareSoundsSwitch.setChecked(false);
               }
           } else {
               // A shared voice cannot be used offline either, so the same network error is shown,
               // but the shared switch is left as it is.
               if (alreadyChang && isShare) {
                   if (null != authErrorLayout) {
                       authErrorLayout.setVisibility(View.GONE);
                   }
                   SettingsSp.ins().putUserAicallTone(false, secondaryCard);
                   containerRecycler.setVisibility(View.GONE);
                   outTimeLayout.setVisibility(View.GONE);
                   netErrorLayout.setVisibility(View.VISIBLE);
               } else {
                   // A custom voice is in use: the model cached when it was chosen is shown as a
                   // one-item list. If the cache does not parse, the list is empty.
                   containerRecycler.setVisibility(View.VISIBLE);
                   netErrorLayout.setVisibility(View.GONE);
                   authErrorLayout.setVisibility(View.GONE);
                   outTimeLayout.setVisibility(View.GONE);
                   TTSVendorBean.ModelsDTO.OwnerDTO ownerDTO = JsonUtil.parseObject(
                           customMadeVonder, TTSVendorBean.ModelsDTO.OwnerDTO.class);
                   List<TTSVendorBean.ModelsDTO.OwnerDTO> list = new ArrayList<>();
                   if (null != ownerDTO) {
                       list.add(ownerDTO);
                   }
                   modelListAdapter = new ModelListAdapter(null, getActivity(), secondaryCard, list, this);
                   boolean isPopMu = isPopMode();
                   modelListAdapter.setPopMode(isPopMu);
                   modelListAdapter.setOnItemSelectedListener((position, modelsDTO, speechEngine1) -> {
                       if (null != shareSoundsAdapter) {
                           shareSoundsAdapter.notifyDataSetChanged();
                       }
                       voiceAdapter.notifyDataSetChanged();
                       modelListAdapter.notifyDataSetChanged();
                       // State becomes 3 unless the tap was on position 0 of a list with more than
                       // one item. Example: the single cached model sits at position 0 with an
                       // item count of 1, so a tap on it sets 3.
                       if (position != 0 || modelListAdapter.getItemCount() <= 1) {
                           TTSVendorSettingActivity.vendorSettingState = 3;
                       } else {
                           return;
                           }
                   });
                   containerRecycler.setAdapter(modelListAdapter);
               }
           }
        }
       applyItemPadding();
    }

    private void initView2(View rootView) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without arguments secondaryCard keeps its default value of false, so the screen
            // edits the first SIM.
            secondaryCard = bundle.getInt("secondaryCard", 0) == 1;
        }

        // On the first open of the second card, every first-card setting (false) is copied to the
        // second card (true). An empty timbre status on the second card marks the copy as not yet
        // done. If the first card's status is also empty, the copy runs again on the next open,
        // but only while no voice vendor is stored for the second card.
        if (secondaryCard && TextUtils.isEmpty(SettingsSp.ins().getCallStaticTimbreStatus(secondaryCard))
                && TextUtils.isEmpty(SettingsSp.ins().getTtsVonder("", secondaryCard))) {
            // The first card's vendor, with "XiaoMi_M88" as the fallback, is handed to
            // ToneUtils.checkVendor before the settings are copied.
            ToneUtils.checkVendor(SettingsSp.ins().getTtsVonder("XiaoMi_M88", false));
            String callStaticTimbreStatus = SettingsSp.ins().getCallStaticTimbreStatus(false);
            SettingsSp.ins().putCallStaticTimbreStatus(callStaticTimbreStatus, secondaryCard);
            boolean alReadyChang = SettingsSp.ins().getAlReadyChang(false);
            SettingsSp.ins().putAlReadyChang(alReadyChang, secondaryCard);
            UseAIVoiceBean UseAIVoiceBean = SettingsSp.ins().getUserAICallVoice(false);
            if (UseAIVoiceBean != null) {
                // Inside this branch secondaryCard is true, so the literal true here and below
                // selects the same second-card copy.
                SettingsSp.ins().putUserAICallVoice(UseAIVoiceBean, true);
            }
            SettingsSp.ins().putTtsName(SettingsSp.ins().getTtsName("", false), secondaryCard);
            SettingsSp.ins().putTtsSpeaker(SettingsSp.ins().getTtsSpeaker("", false), secondaryCard);
            boolean shareSoundsSb = SettingsSp.ins().getShareSoundsSb(false);
            SettingsSp.ins().putShareSoundsSb(shareSoundsSb, true);
            SettingsSp.ins().putTtsVonder(SettingsSp.ins().getTtsVonder("", false), secondaryCard);
            boolean isShareSounds = SettingsSp.ins().getIsShareSounds(false);
            SettingsSp.ins().putIsShareSounds(isShareSounds, true);
            SettingsSp.ins().putNoNetShareSoundsList( SettingsSp.ins().getNoNetShareSoundsList(false), secondaryCard);
            SettingsSp.ins().putNoNetCustomMade(SettingsSp.ins().getNoNetCustomMade(false), secondaryCard);
            SettingsSp.ins().putRecordMessageMoelFilePathForShareSounds(secondaryCard, SettingsSp.ins().getRecordMessageMoelFilePathForShareSounds(false));
            SettingsSp.ins().putRecordMessageMoelFilePathForCustomSound(secondaryCard, SettingsSp.ins().getRecordMessageMoelFilePathForCustomSound(false));
            SettingsSp.ins().putRecordMessageMoelFilePath(secondaryCard, SettingsSp.ins().getRecordMessageMoelFilePath(false));

        }
        // The cloud flag for "ai_call_callscreen" is passed to getAIcallStatus, and the result
        // decides whether the second-card switch may be turned on.
        boolean isAiCall = FeatureCtrlManager.getInstance().isFeatureEnabled("ai_call_callscreen");
        aiCallEnabled = SettingsSp.ins().getAIcallStatus(isAiCall);
        secondaryCardSwitchOn = SettingsSp.ins().getSecondaryCardSwitchWithoutHook();
        voiceRecycler = (RecyclerView) rootView.findViewById(IdRes.recycler_view);
        voiceRecycler.setNestedScrollingEnabled(false);
        differentiateCardsLayout = (LinearLayout) rootView.findViewById(IdRes.differentiate_cards);
        secondaryCardSettingsLayout = (LinearLayout) rootView.findViewById(IdRes.sencondary_card_settings);
        differentiateCardsSwitch = (SlidingButton) rootView.findViewById(IdRes.differentiate_cards_sb);
        voiceLayout = (LinearLayout) rootView.findViewById(IdRes.voice_ll);
        dividingLine = rootView.findViewById(IdRes.dividing_line);
        containerRecycler = (RecyclerView) rootView.findViewById(IdRes.ll_container);
        sharedSoundsRecycler = (RecyclerView) rootView.findViewById(IdRes.shared_sounds_recycler_view);
        shareSoundsSwitch = (SlidingButton) rootView.findViewById(IdRes.share_sounds_sb);
       shareSoundsLayout =  (LinearLayout) rootView.findViewById(IdRes.share_sounds_ll);
        shareSoundsVisibleView = rootView.findViewById(IdRes.share_sounds_visibility);
        shareSoundsGoneView = rootView.findViewById(IdRes.share_sounds_gone);
        shareSoundsContainer = (LinearLayout) rootView.findViewById(IdRes.share_sounds_rl);
        //触摸缩放特效
        Folme.useAt(shareSoundsContainer).touch().handleTouchOf(shareSoundsContainer);
        containerRecycler.setNestedScrollingEnabled(false);
        sharedSoundsRecycler.setNestedScrollingEnabled(false);
        netErrorLayout = (LinearLayout) rootView.findViewById(IdRes.net_erro);
        authErrorLayout = (LinearLayout) rootView.findViewById(IdRes.authorization_error);
        authorButton = (Button) rootView.findViewById(IdRes.bt_author);
        outTimeLayout = (LinearLayout) rootView.findViewById(IdRes.out_time);
        // Shared voices are set up only after privacy has been accepted; otherwise their switch
        // and row get no listeners.
        if (SettingsSp.ins().getPrivacy(false)) {
            /**
             * 初始化分享音色
             */
            initShareSounds();
        }
        // Second SIM with the switch on shows the switch row, the divider and the voices; with the
        // switch off it shows only the switch row. The first SIM never shows the switch row and
        // always shows its voices.
        if (secondaryCard && secondaryCardSwitchOn) {
            dividingLine.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.VISIBLE);
            differentiateCardsLayout.setVisibility(View.VISIBLE);
        } else if (secondaryCard && !secondaryCardSwitchOn) {
            dividingLine.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            differentiateCardsLayout.setVisibility(View.VISIBLE);
        } else if (!secondaryCard) {
            differentiateCardsLayout.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
        }
        differentiateCardsSwitch.setChecked(secondaryCardSwitchOn);
        // While AI call is off, any change is undone: the stored switch, the row and the switch
        // are forced off and the voices hidden. Otherwise the stored value follows the switch and
        // BackgroundTaskRunner is started.
        differentiateCardsSwitch.setOnCheckedChangeListener((v, sb) -> {
            if (!aiCallEnabled) {
                Logger.d("initView WithoutHook false");
                SettingsSp.ins().putSecondaryCardSwitchWithoutHook(false);
                secondaryCardSettingsLayout.setSelected(false);
                differentiateCardsSwitch.setChecked(false);
                voiceLayout.setVisibility(View.GONE);
                return;
            }
            SettingsSp.ins().putSecondaryCardSwitchWithoutHook(differentiateCardsSwitch.isChecked());
            secondaryCardSettingsLayout.setSelected(SettingsSp.ins().getSecondaryCardSwitchWithoutHook());
            if (SettingsSp.ins().getSecondaryCardSwitchWithoutHook()) {
                voiceLayout.setVisibility(View.VISIBLE);
            } else {
                voiceLayout.setVisibility(View.GONE);
            }
            BackgroundTaskRunner.start();
        });
        secondaryCardSettingsLayout.setOnClickListener(this);
        // The built-in grid and the custom model list are both two columns wide and do not scroll
        // themselves; the shared voices use a plain vertical list.
        voiceGridLayoutManager = new VoiceGridLayoutManager(this,
                getActivity().getApplicationContext(), 2);
        shareGridLayoutManager = new ShareGridLayoutManager(this, getActivity().getApplicationContext(), 2);
        linearLayoutManager= new LinearLayoutManager(getActivity());
        voiceRecycler.setLayoutManager(voiceGridLayoutManager);
        containerRecycler.setLayoutManager(shareGridLayoutManager);
        sharedSoundsRecycler.setLayoutManager(linearLayoutManager);
        // With an account, the model list is requested at once; without one, the tone flag is set
        // on and the authorization error is shown.
        if (presenter != null) {
            Logger.d("initView()--ttsVendorSettingFragmentPresenter-");
            if (getXiaomiAccount() != null) {
                presenter.requestVendorList(true);
             } else {
                SettingsSp.ins().putUserAicallTone(true, secondaryCard);
                showAuthError();
            }
        }
        // The window flags of the launching intent are passed to the grid adapter together with
        // the four parallel arrays.
        int screenMode = ScreenUtil.getMiuiFlags(getActivity().getIntent());
        voiceAdapter = new TtsVendorListAdapter(largeImageIds, largeImageIdsCopy, voiceNameIds, defaultVoiceNameIds, screenMode, secondaryCard);
        boolean isPopMu = isPopMode();
        voiceAdapter.setPopupMode(isPopMu);

        voiceAdapter.setOnItemClickListener((position, item) -> {
            // A running audition is stopped before the new built-in voice is stored.
            TtsAudition.destroy();
            // Positions follow largeImageIds: 0 mitang, 1 moli, 2 paofu, and any other position
            // qingcong. Each stores the default name as both speaker and name, plus a fixed vendor
            // string.
            if (position == 0){
                SettingsSp.ins().putTtsSpeaker(getString(StringRes.default_mitang), secondaryCard);
                SettingsSp.ins().putTtsName(getString(StringRes.default_mitang), secondaryCard);
                SettingsSp.ins().putTtsVonder("AiNiRobot", secondaryCard);
            }else if (position == 1){
                SettingsSp.ins().putTtsSpeaker(getString(StringRes.default_moli), secondaryCard);
                SettingsSp.ins().putTtsName(getString(StringRes.default_moli), secondaryCard);
                SettingsSp.ins().putTtsVonder("XiaoMi", secondaryCard);
            }else if (position == 2){
                SettingsSp.ins().putTtsSpeaker(getString(StringRes.default_paofu), secondaryCard);
                SettingsSp.ins().putTtsName(getString(StringRes.default_paofu), secondaryCard);
                SettingsSp.ins().putTtsVonder("XiaoMi&ttsOutput.speaker:xinran", secondaryCard);
            }else {
                SettingsSp.ins().putTtsSpeaker(getString(StringRes.default_qingcong), secondaryCard);
                SettingsSp.ins().putTtsName(getString(StringRes.default_qingcong), secondaryCard);
                SettingsSp.ins().putTtsVonder("XiaoMi_M88", secondaryCard);
            }
            voiceAdapter.notifyDataSetChanged();
            // Only the list that held the previous selection is redrawn, so it drops its
            // highlight: shared for state 2, custom for state 3.
            if (TTSVendorSettingActivity.vendorSettingState == 2) {
                if (null != shareSoundsAdapter) {
                    shareSoundsAdapter.notifyDataSetChanged();
                }
            }else if ((TTSVendorSettingActivity.vendorSettingState == 3)){
                if (null != modelListAdapter) modelListAdapter.notifyDataSetChanged();
            }
            TTSVendorSettingActivity.vendorSettingState = 1;
            if (null != presenter) {
                // updateTts clears the changed and shared flags for this SIM, so the custom and
                // shared lists stop drawing any item as selected.
                presenter.updateTts(position, secondaryCard, this);
                // 通话中只做标记,否则立即更新引擎
                if (!AiCallState.INSTANCE.isCalling()) {
                    processEngine();
                } else {
                    pendingProcess = true;
                }
            }
        });
        voiceRecycler.setAdapter(voiceAdapter);

        /**
         * 授权按钮点击事件监听
         */
        authorButton.setOnClickListener(v -> {
            // Retries the request when authorization is stored or the network is up; with neither,
            // only a toast is shown.
            if (SettingsSp.ins().getHaveAuthorization() || NetUtil.isConnected(AppContextProvider.getContext())) {
                if (presenter != null) {
                    Logger.d("bt_author click");
                    presenter.requestVendorList(false);
                }
            } else {
                ToastUtil.showShortToast(AppContextProvider.getContext(), AppContextProvider.getContext().getResources().getString(StringRes.error_no_network));
            }
        });

    }


    /**
     * The shared list is shown only when authorization is stored and this SIM's stored switch is
     * on; otherwise the list is hidden and the placeholder view shown. The switch is set to match
     * in both cases.
     */
    private void updateShareSoundsVisibility(boolean haveAuthorization) {
        boolean s = false;
        if (haveAuthorization && SettingsSp.ins().getShareSoundsSb(secondaryCard))
            s = true;
        if (s) {
            shareSoundsSwitch.setChecked(s);
            sharedSoundsRecycler.setVisibility(View.VISIBLE);
            shareSoundsVisibleView.setVisibility(View.VISIBLE);
            shareSoundsGoneView.setVisibility(View.GONE);
        } else {
            shareSoundsSwitch.setChecked(s);
            sharedSoundsRecycler.setVisibility(View.GONE);
            shareSoundsVisibleView.setVisibility(View.GONE);
            shareSoundsGoneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While AI call is off the row and switch are drawn off whatever is stored; otherwise both
     * follow the stored second-card switch.
     */
    private void syncSecondaryCardState() {
        if (!aiCallEnabled) {
            secondaryCardSettingsLayout.setSelected(false);
            differentiateCardsSwitch.setChecked(false);
        }else {
            secondaryCardSettingsLayout.setSelected(SettingsSp.ins().getSecondaryCardSwitchWithoutHook());
            differentiateCardsSwitch.setChecked(SettingsSp.ins().getSecondaryCardSwitchWithoutHook());
        }
    }

    /**
     * 在主线程处理引擎
     */
    final void processEngine() {
        // The sample is started from a posted task, so callers on any thread can use this; if a
        // call is going on the caller sets pendingProcess instead.
        Logger.d("TTSVendorSettingFragment processEngine");
        MainHandler.getHandler().post(new ProcessEngineTask(this));
    }

    /**
     * Releases the engines, then removes the engine; with no engine it only logs.
     */
    public void releaseSpeechEngine() {
        if (speechEngine == null){
            Logger.d("speechEngine = null");
            return;
        }
        speechEngine.releaseEngines();
        speechEngine.remove();
    }

    public void initShareSounds() {
        // Online, the switch and the list follow the stored values and the groups are loaded
        // again; ShareSoundsLoadListener builds the adapter when they arrive.
        if (NetUtil.isConnected(getActivity())){
            boolean sb = SettingsSp.ins().getShareSoundsSb(secondaryCard);
            shareSoundsSwitch.setChecked(sb);
            boolean haveAuthorization = SettingsSp.ins().getHaveAuthorization();
            // The placeholder is switched on only when the list is already visible from an earlier
            // pass.
            if (sharedSoundsRecycler.getVisibility() == View.VISIBLE) {
                shareSoundsVisibleView.setVisibility(View.VISIBLE);
            }

            if (!haveAuthorization) {
                sharedSoundsRecycler.setVisibility(View.GONE);
            } else if (SettingsSp.ins().getShareSoundsSb(secondaryCard)) {
                sharedSoundsRecycler.setVisibility(View.VISIBLE);
            } else {
                sharedSoundsRecycler.setVisibility(View.GONE);
            }
            // One loader is kept across calls and reset before each load; onDestroy releases it.
            if (null == toneLoader) {
                toneLoader = new ToneLoader();
            }
            toneLoader.reset();
            toneLoader.load(new ShareSoundsLoadListener(this));
        }else {
            // Offline, the section stays visible only when a shared voice is in use; the stored
            // switch and authorization then decide the list as in the online branch.
            if (!SettingsSp.ins().getIsShareSounds(secondaryCard)){
                shareSoundsLayout.setVisibility(View.GONE);
            }else {
                boolean sb = SettingsSp.ins().getShareSoundsSb(secondaryCard);
                shareSoundsSwitch.setChecked(sb);
                boolean haveAuthorization = SettingsSp.ins().getHaveAuthorization();
                if (sharedSoundsRecycler.getVisibility() == View.VISIBLE) {
                    shareSoundsVisibleView.setVisibility(View.VISIBLE);
                }
                if (!haveAuthorization) {
                    sharedSoundsRecycler.setVisibility(View.GONE);
                } else if (sb){
                    sharedSoundsRecycler.setVisibility(View.VISIBLE);
                } else {
                    sharedSoundsRecycler.setVisibility(View.GONE);
                }
            }

            boolean sb = SettingsSp.ins().getShareSoundsSb(secondaryCard);
            shareSoundsSwitch.setChecked(sb);
            String noNetShareSoundsList = SettingsSp.ins().getNoNetShareSoundsList(secondaryCard);
            // The one tone cached at selection time is wrapped into a single group of one tone.
            // With an empty cache shareSoundsList keeps its earlier value, which may be null, and
            // the adapter then shows no items.
            if (!TextUtils.isEmpty(noNetShareSoundsList)) {
                ShareSoundsBean.ContextDTO.ToneContentListDTO toneContentListDTO = JsonUtil.parseObject(noNetShareSoundsList, ShareSoundsBean.ContextDTO.ToneContentListDTO.class);
                ShareSoundsBean.ContextDTO contextDTO = new ShareSoundsBean.ContextDTO();
                List<ShareSoundsBean.ContextDTO.ToneContentListDTO> toneContentListDTOS = new ArrayList<>();
                toneContentListDTOS.add(toneContentListDTO);
                contextDTO.setGroupName(toneContentListDTO.getGroupName());
                contextDTO.setToneContentList(toneContentListDTOS);
                shareSoundsList = new ArrayList<>();
                shareSoundsList.add(contextDTO);
            }
             shareSoundsAdapter = new ShareSoundsAdapter(shareSoundsList, getContext(), secondaryCard, this);
                boolean isPopMu = isPopMode();
                shareSoundsAdapter.setPopMode(isPopMu);
                shareSoundsAdapter.setOnItemSelectedListener((position, checkBox, voiceItem) -> {
                    // The shared adapter's engine becomes the fragment's, so refreshFragment and
                    // releaseSpeechEngine can release it later.
                    speechEngine = voiceItem.getSpeechEngine();
                    if (null != presenter) presenter.stopPlaying();
                    // Redraws the list that held the previous selection, the built-in grid for
                    // state 1 or the custom list for state 3, before state becomes 2.
                    if (TTSVendorSettingActivity.vendorSettingState == 1) {
                        if (null != voiceAdapter) {
                            voiceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if ((TTSVendorSettingActivity.vendorSettingState == 3)) {
                            if (null != modelListAdapter) modelListAdapter.notifyDataSetChanged();
                        }
                    }
                    TTSVendorSettingActivity.vendorSettingState = 2;
                });
                sharedSoundsRecycler.setAdapter(shareSoundsAdapter);
            }
        // The row and switch listeners are attached on both the online and offline paths.
        shareSoundsContainer.setOnClickListener(new ShareSoundsClickListener(this));
        shareSoundsSwitch.setOnCheckedChangeListener(new ShareSoundsCheckListener(this));
    }



    public void showNetErrorView() {
        // Posted to the main looper because the presenter or other callers may run elsewhere. The
        // views are changed only when the list, the error view and the timeout view all exist; the
        // tone flag is turned off with them.
        new Handler(Looper.getMainLooper()).post(() -> {
            Logger.d("showNetErrorView");
            if (null == containerRecycler || null == netErrorLayout) return;
            if (null != outTimeLayout) {
                outTimeLayout.setVisibility(View.GONE);
            } else {
                return;
            }
            containerRecycler.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
            SettingsSp.ins().putUserAicallTone(false, secondaryCard);
        });
    }

    public void showAuthError() {
        if (authErrorLayout == null) return;
        // Offline the authorization error is not shown, so the network error drawn by onResume
        // stays in place.
        if (!NetUtil.isConnected(getContext())) return;
        Logger.d("list get fail please check network or Unauthorized");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (null != outTimeLayout) {
                outTimeLayout.setVisibility(View.GONE);
            }
            // The stored authorization and the shared switch are cleared along with the view, so
            // the next switch-on goes through the authorization dialog again.
            SettingsSp.ins().putUserAicallTone(false, secondaryCard);
            containerRecycler.setVisibility(View.GONE);
            authErrorLayout.setVisibility(View.VISIBLE);
            SettingsSp.ins().putHaveAuthorization(false);
            SettingsSp.ins().putShareSoundsSb(false, secondaryCard);
            shareSoundsSwitch.setChecked(false);
        });
    }

    private void registerPhoneListener(Context context) {
        // The listener is always created, but it only gets events once privacy has been accepted;
        // onDestroy removes it under the same check.
        phoneStateListener = new VoicePhoneStateListener(this);
        // 获取TelephonyManager
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (SettingsSp.ins().getPrivacy(false)) {
            // 监听来电
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void hideCustomContainer(View rootView) {
        LinearLayout customContainer = (LinearLayout) rootView.findViewById(IdRes.custom_container);
        // Devices flagged as not supporting custom voices never show the custom section.
        if (DeviceUtils.isCustomVoiceUnsupported) {
            customContainer.setVisibility(View.GONE);
        }
    }

    public void showTtsVendorList(TTSVendorBean ttsVendorBean) {
        // Two posts run on the UI thread: the first clears the error views and redraws the shared
        // section, the second builds a new custom model list from the response.
        if (authErrorLayout != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (null != outTimeLayout) {
                    outTimeLayout.setVisibility(View.GONE);
                }
                authErrorLayout.setVisibility(View.GONE);
                updateShareSoundsVisibility(SettingsSp.ins().getHaveAuthorization());
            });
        }
        getActivity().runOnUiThread(() -> {
            containerRecycler.setVisibility(View.VISIBLE);
            // A new adapter is built on each response, so each list starts with no engine of its
            // own.
            modelListAdapter = new ModelListAdapter(
                    ttsVendorBean, getActivity(), secondaryCard, null, TTSVendorSettingFragment.this);
            boolean isPopMu = isPopMode();
            modelListAdapter.setPopMode(isPopMu);

            modelListAdapter.setOnItemSelectedListener((position, modelsDTO, speechEngine1) -> {
                // The model adapter's new engine becomes the fragment's, so it is released with
                // the others later.
                this.speechEngine = speechEngine1;
                if (null != presenter) presenter.stopPlaying();
                modelListAdapter.notifyDataSetChanged();
                if (TTSVendorSettingActivity.vendorSettingState == 1) {
                    if (null != voiceAdapter) {
                        voiceAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (TTSVendorSettingActivity.vendorSettingState == 2) {
                        if (null != shareSoundsAdapter) {
                            shareSoundsAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Same rule as in the offline list: state 3, except for a tap on position 0 when
                // there is more than one model.
                if (position != 0 || modelListAdapter.getItemCount() <= 1) {
                    TTSVendorSettingActivity.vendorSettingState = 3;
                } else {
                    return;
                }
            });
            containerRecycler.setAdapter(modelListAdapter);

        });
    }



    public Account getXiaomiAccount(){
        // Returns null when no account is signed in; onResume and initView2 use that to choose
        // between the request and the authorization error.
        return ExtraAccountManager.getXiaomiAccount(getContext());
    }

    public void showShareSoundsLayout(Context context) {
        // Offline the call is ignored and the section keeps its visibility.
        if (NetUtil.isConnected(context)){
            shareSoundsLayout.setVisibility(View.VISIBLE);
        }
    }

    /** The screen shares the display with another app (a pop-up or split window). */
    private boolean isPopMode() {
        // False before the fragment is attached, since there is then no activity.
        return getActivity() != null && getActivity().isInMultiWindowMode();
    }

    /**
     * Stores the chosen voice for this screen's SIM, as the built-in voices do, and says that a
     * custom (changed) or shared voice is in use.
     */
    static void storeVoice(boolean secondaryCard, String name, String speaker, String vendor, boolean shared) {
        // The voice is written both as one bean and as separate speaker, name and vendor keys; the
        // adapters compare the stored speaker to decide which item is drawn selected.
        UseAIVoiceBean voice = new UseAIVoiceBean();
        voice.setName(name);
        voice.setSpeaker(speaker);
        voice.setVendor(vendor);
        SettingsSp.ins().putUserAICallVoice(voice, secondaryCard);
        SettingsSp.ins().putTtsSpeaker(speaker, secondaryCard);
        SettingsSp.ins().putTtsName(name, secondaryCard);
        SettingsSp.ins().putTtsVonder(vendor, secondaryCard);
        SettingsSp.ins().putAlReadyChang(true, secondaryCard);
        SettingsSp.ins().putIsShareSounds(shared, secondaryCard);
    }

    /** Speaks a sample in the voice just stored; the engine is handed back for release. */
    static SpeechEngine previewVoice(boolean secondaryCard, String text) {
        // The sample is spoken from the start listener only when the start succeeds; a failed
        // start speaks nothing but still returns the engine.
        SpeechEngine engine = new SpeechEngine(false);
        engine.setEngineStartListener(success -> {
            if (success) {
                engine.doTts(engine.getEngine(), secondaryCard, text, false);
            }
        });
        engine.startEngine(WorkHandler.getWorkHandler());
        return engine;
    }

    /**
     * Asks the server for the account's custom voice models and shows them, the authorization
     * error or the network error; stops voice samples.
     */
    static class TtsVendorPresenter {
        /**
         * The presenter holds the fragment for its whole life; onDestroy disposes the request so
         * no answer reaches a destroyed fragment.
         */
        private final TTSVendorSettingFragment fragment;
        private final boolean secondaryCard;
        private Disposable request;

        TtsVendorPresenter(TTSVendorSettingFragment fragment, boolean secondaryCard) {
            this.fragment = fragment;
            this.secondaryCard = secondaryCard;
        }

        /**
         * Any earlier request is disposed first, so only the latest answer reaches the fragment.
         * The work runs on the io scheduler and the result arrives on the main thread. Success
         * stores authorization and shows the models; an HTTP 401 shows the authorization error;
         * any other failure shows the network error. onOpen is only logged.
         */
        void requestVendorList(boolean onOpen) {
            Logger.d("requestVendorList onOpen:" + onOpen + " card2:" + secondaryCard);
            destroy();
            request = HttpConstant.getInstance().getTimbreList(SettingsSp.ins().getAccessToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        SettingsSp.ins().putHaveAuthorization(true);
                        fragment.showTtsVendorList(bean);
                    }, error -> {
                        if (error instanceof HttpException && ((HttpException) error).code() == 401) {
                            fragment.showAuthError();
                        } else {
                            fragment.showNetErrorView();
                        }
                    });
        }

        /**
         * Stops both the audition and the preview audio track; the speech engines are left to
         * refreshFragment.
         */
        void stopPlaying() {
            TtsAudition.destroy();
            PreViewTtsManager.ins().destroyAudioTrack();
        }

        /** A built-in voice (position in the voice grid) is now in use for the SIM. */
        void updateTts(int position, boolean secondaryCard, TTSVendorSettingFragment fragment) {
            Logger.d("updateTts position:" + position);
            SettingsSp.ins().putAlReadyChang(false, secondaryCard);
            SettingsSp.ins().putIsShareSounds(false, secondaryCard);
        }

        /**
         * Safe to call more than once; the second call finds no request.
         */
        void destroy() {
            if (request != null) {
                request.dispose();
                request = null;
            }
        }
    }

    /**
     * Reports the tapped model, its position and the engine that was started for its sample.
     */
    interface ModelSelectedListener {
        void onItemSelected(int position, TTSVendorBean.ModelsDTO.OwnerDTO model, SpeechEngine speechEngine);
    }

    /**
     * The account's custom voice models (from the server, or the one cached for offline use). A tap
     * makes the model this SIM's voice and speaks a sample.
     */
    static class ModelListAdapter extends RecyclerView.Adapter<VoiceHolder> {
        private final List<TTSVendorBean.ModelsDTO.OwnerDTO> models = new ArrayList<>();
        private final boolean secondaryCard;
        private SpeechEngine speechEngine;
        private boolean popMode;
        private ModelSelectedListener listener;

        /**
         * The server's owner list wins; the cached list is used only when the response or its
         * nested lists are null. With neither, the adapter is empty.
         */
        ModelListAdapter(TTSVendorBean bean, Activity activity, boolean secondaryCard,
                         List<TTSVendorBean.ModelsDTO.OwnerDTO> cached, TTSVendorSettingFragment fragment) {
            this.secondaryCard = secondaryCard;
            if (bean != null && bean.getModels() != null && bean.getModels().getOwner() != null) {
                models.addAll(bean.getModels().getOwner());
            } else if (cached != null) {
                models.addAll(cached);
            }
        }

        SpeechEngine getSpeechEngine() {
            return speechEngine;
        }

        void setPopMode(boolean popMode) {
            this.popMode = popMode;
        }

        void setOnItemSelectedListener(ModelSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public VoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_item, parent, false));
        }

        @Override
        public void onBindViewHolder(VoiceHolder holder, int position) {
            TTSVendorBean.ModelsDTO.OwnerDTO model = models.get(position);
            // A model is drawn selected only when a changed voice is stored, it is not a shared
            // one, and the model's speaker equals the stored speaker.
            holder.bind(model.getName(), popMode, SettingsSp.ins().getAlReadyChang(secondaryCard)
                    && !SettingsSp.ins().getIsShareSounds(secondaryCard)
                    && TextUtils.equals(model.getSpeaker(), SettingsSp.ins().getTtsSpeaker("", secondaryCard)));
            holder.itemView.setOnClickListener(v -> {
                // Stores the model as this SIM's voice, caches it as JSON for offline use,
                // releases the previous sample engine and starts a new one with no text before
                // telling the listener.
                storeVoice(secondaryCard, model.getName(), model.getSpeaker(), model.getVendor(), false);
                SettingsSp.ins().putNoNetCustomMade(JsonUtil.toJSONString(model), secondaryCard);
                if (speechEngine != null) {
                    speechEngine.releaseEngines();
                }
                speechEngine = previewVoice(secondaryCard, null);
                if (listener != null) {
                    listener.onItemSelected(position, model, speechEngine);
                }
            });
        }

        @Override
        public int getItemCount() {
            return models.size();
        }
    }

    interface ShareSelectedListener {
        void onItemSelected(int position, View checkBox, ShareSoundsAdapter voiceItem);
    }

    /**
     * The shared voices of all groups in one list. A tap makes the voice this SIM's voice, keeps
     * it for offline use and speaks its sample text.
     */
    static class ShareSoundsAdapter extends RecyclerView.Adapter<VoiceHolder> {
        /**
         * All groups are flattened into one list, so positions count across groups.
         */
        private final List<ShareSoundsBean.ContextDTO.ToneContentListDTO> tones = new ArrayList<>();
        private final boolean secondaryCard;
        private SpeechEngine speechEngine;
        private boolean popMode;
        private ShareSelectedListener listener;

        ShareSoundsAdapter(List<ShareSoundsBean.ContextDTO> groups, Context context, boolean secondaryCard,
                           TTSVendorSettingFragment fragment) {
            this.secondaryCard = secondaryCard;
            // A null group list, or a group with no tone list, adds nothing.
            if (groups != null) {
                for (ShareSoundsBean.ContextDTO group : groups) {
                    if (group.getToneContentList() != null) {
                        tones.addAll(group.getToneContentList());
                    }
                }
            }
        }

        SpeechEngine getSpeechEngine() {
            return speechEngine;
        }

        void setPopMode(boolean popMode) {
            this.popMode = popMode;
        }

        void setOnItemSelectedListener(ShareSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public VoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_item, parent, false));
        }

        @Override
        public void onBindViewHolder(VoiceHolder holder, int position) {
            ShareSoundsBean.ContextDTO.ToneContentListDTO tone = tones.get(position);
            // A tone is drawn selected only when a shared voice is in use and its speaker id
            // equals the stored speaker.
            holder.bind(tone.getToneName(), popMode, SettingsSp.ins().getIsShareSounds(secondaryCard)
                    && TextUtils.equals(tone.getSpeakerId(), SettingsSp.ins().getTtsSpeaker("", secondaryCard)));
            holder.itemView.setOnClickListener(v -> {
                // Stores the tone as a shared voice, caches it for offline use and speaks its
                // copywriting text as the sample.
                storeVoice(secondaryCard, tone.getToneName(), tone.getSpeakerId(), tone.getVendorId(), true);
                SettingsSp.ins().putNoNetShareSoundsList(JsonUtil.toJSONString(tone), secondaryCard);
                if (speechEngine != null) {
                    speechEngine.releaseEngines();
                }
                speechEngine = previewVoice(secondaryCard, tone.getCopywriting());
                if (listener != null) {
                    listener.onItemSelected(position, v, this);
                }
                // The adapter redraws itself last, so the newly stored speaker moves the highlight
                // inside this list.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return tones.size();
        }
    }

    /** One voice row: its name, drawn selected when it is the SIM's voice. */
    static class VoiceHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        VoiceHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(IdRes.tts_vendor_title);
        }

        void bind(String name, boolean popMode, boolean selected) {
            title.setText(name);
            // Text is 14 in pop mode and 16 otherwise; the color follows the selected state.
            title.setTextSize(popMode ? 14 : 16);
            itemView.setSelected(selected);
            title.setTextColor(itemView.getContext().getColor(selected
                    ? ColorRes.visual_check_textview_checked_text_color : ColorRes.visual_check_textview_unchecked_text_color));
        }
    }

    /** Grid of the voice lists; the page scrolls, not the grid. */
    static class VoiceGridLayoutManager extends GridLayoutManager {
        VoiceGridLayoutManager(TTSVendorSettingFragment fragment, Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    static class ShareGridLayoutManager extends VoiceGridLayoutManager {
        /**
         * Adds nothing to VoiceGridLayoutManager; the custom list gets the same two-column grid
         * that does not scroll.
         */
        ShareGridLayoutManager(TTSVendorSettingFragment fragment, Context context, int spanCount) {
            super(fragment, context, spanCount);
        }
    }

    /** Speaks a sample in the voice just chosen, on the main thread, once no call is going on. */
    static class ProcessEngineTask implements Runnable {
        private final TTSVendorSettingFragment fragment;

        ProcessEngineTask(TTSVendorSettingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The previous engine is released first, so only one sample engine is kept in
            // speechEngine.
            fragment.releaseSpeechEngine();
            fragment.engineProcessing = true;
            SpeechEngine engine = new SpeechEngine(false);
            // The flag is cleared whether the start succeeds or fails; only a successful start
            // speaks the sample, and with null text.
            engine.setEngineStartListener(success -> {
                fragment.engineProcessing = false;
                if (success) {
                    engine.doTts(engine.getEngine(), fragment.secondaryCard, null, false);
                }
            });
            engine.startEngine(WorkHandler.getWorkHandler());
            // Stored at once, before the start finishes, so a later release can reach an engine
            // that is still starting.
            fragment.speechEngine = engine;
        }
    }

    /** Shows the shared voices once they are loaded; with none, the section is hidden. */
    static class ShareSoundsLoadListener implements ToneLoader.Listener {
        private final TTSVendorSettingFragment fragment;

        ShareSoundsLoadListener(TTSVendorSettingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoaded(List<ShareSoundsBean.ContextDTO> groups) {
            // A load that finishes after the fragment is detached is dropped.
            if (fragment.getActivity() == null) {
                return;
            }
            fragment.shareSoundsList = groups;
            // An empty or null result hides the whole section; the list is still stored.
            if (groups == null || groups.isEmpty()) {
                fragment.shareSoundsLayout.setVisibility(View.GONE);
                return;
            }
            fragment.shareSoundsLayout.setVisibility(View.VISIBLE);
            fragment.shareSoundsAdapter = new ShareSoundsAdapter(groups, fragment.getContext(), fragment.secondaryCard, fragment);
            fragment.shareSoundsAdapter.setPopMode(fragment.isPopMode());
            // A selection here redraws both other lists, whatever the previous state, then sets
            // state 2.
            fragment.shareSoundsAdapter.setOnItemSelectedListener((position, checkBox, voiceItem) -> {
                fragment.speechEngine = voiceItem.getSpeechEngine();
                if (fragment.voiceAdapter != null) {
                    fragment.voiceAdapter.notifyDataSetChanged();
                }
                if (fragment.modelListAdapter != null) {
                    fragment.modelListAdapter.notifyDataSetChanged();
                }
                TTSVendorSettingActivity.vendorSettingState = 2;
            });
            fragment.sharedSoundsRecycler.setAdapter(fragment.shareSoundsAdapter);
        }

        @Override
        public void onFailed() {
            // On failure the section keeps its current views.
            Logger.w("share sounds not loaded");
        }
    }

    /** A tap on the shared-voices row flips its switch. */
    static class ShareSoundsClickListener implements View.OnClickListener {
        private final TTSVendorSettingFragment fragment;

        ShareSoundsClickListener(TTSVendorSettingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Flipping the switch fires ShareSoundsCheckListener, so a tap on the row goes through
            // the same authorization check.
            fragment.shareSoundsSwitch.setChecked(!fragment.shareSoundsSwitch.isChecked());
        }
    }

    /**
     * Turning shared voices on needs authorization (checkAuthorization asks for it); the stored
     * switch and the list follow.
     */
    static class ShareSoundsCheckListener implements CompoundButton.OnCheckedChangeListener {
        private final TTSVendorSettingFragment fragment;

        ShareSoundsCheckListener(TTSVendorSettingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When the dialog is shown the switch stays checked but nothing is stored yet; the
            // dialog's buttons store the result.
            if (isChecked && !fragment.checkAuthorization()) {
                return;
            }
            SettingsSp.ins().putShareSoundsSb(isChecked, fragment.secondaryCard);
            // The list follows the stored switch only together with the stored authorization.
            fragment.updateShareSoundsVisibility(SettingsSp.ins().getHaveAuthorization());
        }
    }

    /** A voice chosen during a call is sampled once the call has ended. */
    static class VoicePhoneStateListener extends PhoneStateListener {
        private final TTSVendorSettingFragment fragment;

        VoicePhoneStateListener(TTSVendorSettingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Only the change to idle acts, and only when a built-in voice was picked during the
            // call; the flag is cleared first, so each pending pick plays one sample.
            if (state == TelephonyManager.CALL_STATE_IDLE && fragment.pendingProcess) {
                fragment.pendingProcess = false;
                fragment.processEngine();
            }
        }
    }
}
