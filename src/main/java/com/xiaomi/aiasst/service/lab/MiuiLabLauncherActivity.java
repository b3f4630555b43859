/*
 * Settings screen for an AI call-screening feature, with two sliding switches (call screening and
 * speech-recognition optimization) and entries to call logs, the dialer, a tutorial, the privacy
 * page and text-to-speech vendor settings. Switch and consent state is persisted through
 * SettingsSp, and cloud feature flags from FeatureCtrlHolder can veto or restore the
 * call-screening switch. Until the privacy dialog is accepted, the switches are disabled and every
 * click is ignored. Turning speech optimization on or off posts the choice to a server. A network
 * receiver starts the cloud-control sync once connectivity appears, if no sync has happened yet.
 */
package com.xiaomi.aiasst.service.lab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xiaomi.aiassistant.common.util.CtaHelper;
import com.xiaomi.aiassistant.common.util.DeviceUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.MiuiLabManager;
import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiassistant.common.util.ScreenUtil;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.sp.LocalUtils;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.R;
import com.xiaomi.aiasst.service.aicall.AICallService;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.CallLogsActivity;
import com.xiaomi.aiasst.service.aicall.activities.TTSVendorSettingsActivity;
import com.xiaomi.aiasst.service.aicall.process.AiEngineWrapper;
import com.xiaomi.aiasst.service.aicall.utils.TTSVendorSettings;
import com.xiaomi.aiasst.service.aicall.utils.ViewChangeUtils;
import com.xiaomi.aiasst.service.aicall.view.DialActivity;
import com.xiaomi.aiasst.service.aicall.view.GuildTitsActivity;
import com.xiaomi.aiasst.service.cloudctrl.CloudCtrlSyncIntentService;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlHolder;
import com.xiaomi.aiasst.service.stats.StatsManager;

import java.io.IOException;

import miui.app.Activity;
import miuix.appcompat.app.AlertDialog;
import miuix.slidingwidget.widget.SlidingButton;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MiuiLabLauncherActivity extends Activity {
    /**
     * Bound by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    @BindView(R.id.ai_call_slide_switch)
    SlidingButton aiCallSlideSwitch;
    @BindView(R.id.call_voice_container)
    LinearLayout callVoice;
    @BindView(R.id.ai_voice_slide_switch)
    SlidingButton aiVoiceSlideSwitch;
    @BindView(R.id.call_voice_top_tv)
    TextView callVoiceTopTv;
    @BindView(R.id.call_voice_bottom_tv)
    TextView callVoiceBottomTv;
    private AlertDialog ctaDialog;
    private AlertDialog voiceOptDialog;

    /**
     * Looked up with findViewById rather than ButterKnife, and refreshed in both initView and
     * onResume.
     */
    private TextView aicall_vendor_type;

    private Unbinder bind;
    private NetBroadcastReceiver netBroadCastReciver;
    private View notificationCircleView;
    /**
     * Created once and kept so that onDestroy can unregister the same instance from
     * FeatureCtrlHolder.
     */
    private FeatureCtrlHolder.DataChangeListener dataChangeListenerWithOnCreate;
    /**
     * Public base addresses; httpClient builds its URL from SettingInCallModel.PRODUCTION rather
     * than from these.
     */
    public static final String PRODUCTION = "https://nlp.assistant.example";
    public static final String PREVIEW = "https://nlp-preview.assistant.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 按屏幕宽度重新计算density，保持字体缩放比例
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        float nonLinearFontScale = displayMetrics.scaledDensity / displayMetrics.density;
        // Makes the screen width equal 392.7 dp: on a 1080 px wide screen the density becomes 1080
        // / 392.7 ≈ 2.750.
        float newDensity = width / 392.7f;
        displayMetrics.density = newDensity;
        // Keeps the user's font scale. With scaledDensity 3.3 and density 3.0, the ratio 1.1 gives
        // a new scaledDensity of 1.1 × 2.750 ≈ 3.025. This must run before setContentView so that
        // inflation uses the new metrics.
        displayMetrics.scaledDensity = nonLinearFontScale * newDensity;
        setContentView(R.layout.activity_miui_lab_launcher);

        ScreenUtil.setEdgeSuppression(this);

        //适配RTL
        if (ViewChangeUtils.isRtl()) {
            ImageView callHistoryIcon = findViewById(R.id.call_history_in);
            ImageView callPhoneIcon = findViewById(R.id.call_in_phone);
            ImageView tutorialIcon = findViewById(R.id.tutorial_in);
            ImageView privacyIcon = findViewById(R.id.privacy_in);
            ImageView timbreIcon = findViewById(R.id.timbre_in);
            callHistoryIcon.setRotation(180f);
            callPhoneIcon.setRotation(180f);
            tutorialIcon.setRotation(180f);
            privacyIcon.setRotation(180f);
            timbreIcon.setRotation(180f);
        }

        // Reads the stored status with default false for statistics only; the value that drives
        // the UI is read again below with the cloud default.
        boolean isOpen = SettingsSp.ins().getAIcallScreenInteriorStatus(false);
        Logger.d("Switch status" + isOpen);
        StatsManager.getStat().callLandPageCount(isOpen);

        notificationCircleView = this.findViewById(R.id.notification_circle_view);
        aicall_vendor_type = this.findViewById(R.id.aicall_vendor_type);
        bind = ButterKnife.bind(this);

        // Without privacy consent both switches are disabled; the agree button in showCtaDialog
        // enables them again.
        if (!SettingsSp.ins().getPrivacy(false)) {
            Logger.d("privacy is false");
            aiCallSlideSwitch.setClickable(false);
            aiVoiceSlideSwitch.setClickable(false);
            aiCallSlideSwitch.setEnabled(false);
            aiVoiceSlideSwitch.setEnabled(false);
        }

        // When nothing is stored yet, the default comes from
        // AICallService.callScreenDefaultEntrance().
        boolean switchStatus = SettingsSp.ins().getAIcallScreenInteriorStatus(AICallService.callScreenDefaultEntrance());
        MiuiLabManager.setMiuiLabItemToggle(this, switchStatus);
        boolean isNotificationCircle = SettingsSp.ins().IsNotificationCircle(true);
        notificationCircleView.setVisibility(isNotificationCircle ? View.VISIBLE : View.INVISIBLE);
        Logger.d(getClass().getName() + " : " + switchStatus);
        // Called before initView installs the listeners, so this setChecked triggers no dialog or
        // network request.
        setAiVoiceSlideSwitch(SettingsSp.ins().getAiVoice(true));
        if (switchStatus) {
            AICallService.startMe(this);
        }

        initView(switchStatus);
        addCloudCtrlListenerWithOnCreate();

        // Consent already given: mark CTA as allowed and sync cloud control right away. Otherwise
        // the consent dialog must be answered first.
        if (SettingsSp.ins().getPrivacy(false)) {
            CtaHelper.setUserCtaAllowedAsync(true);
            CloudCtrlSyncIntentService.start(this);
        } else {
            showCtaDialog();
        }

        // A receiver is registered only when offline and never synced, so that the sync can start
        // once the network comes back.
        if (!NetUtil.isConnected(getApplicationContext()) && !FeatureCtrlHolder.ins().hasSyncHistory()) {
            registerNetReceiver();
        }
    }

    /**
     * Sets the call switch and text colours, then installs both switch listeners. It runs again
     * from the cloud-control listener, and at that point the previous listener is still attached,
     * so setChecked(false) here also runs the old listener's off branch.
     */
    private void initView(boolean isOpen) {
        aiCallSlideSwitch.setChecked(isOpen);
        if (!isOpen) {
            callVoiceTopTv.setTextColor(getColor(R.color.miui_lab_voice_top_tv_color));
            callVoiceBottomTv.setTextColor(getColor(R.color.miui_lab_voice_bottom_tv_color));
        } else {
            callVoiceTopTv.setTextColor(getColor(R.color.miui_lab_text_color));
            callVoiceBottomTv.setTextColor(getColor(R.color.grey_color));
        }

        // The voice switch is usable only while call screening is on.
        setAiVoiceSlideSwitchClickable(isOpen);
        aiVoiceSlideSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StatsManager.getStat().AiCallClickSpeechRecognitionOptimization(isChecked);
                // Turning on needs no confirmation: the flag is stored and sent immediately.
                if (isChecked) {
                    Logger.d("aiVoiceSlideSwitch is opened");
                    SettingsSp.ins().putAiVoice(true);
                    httpClient(true);
                } else {
                    Logger.d("aiVoiceSlideSwitch is closed");
                    // A dialog still on screen is dismissed before a new one replaces the
                    // reference.
                    if (voiceOptDialog != null) {
                        if (voiceOptDialog.isShowing()) {
                            voiceOptDialog.dismiss();
                            voiceOptDialog = null;
                        }
                    }
                    voiceOptDialog = new AlertDialog.Builder(MiuiLabLauncherActivity.this)
                            .setTitle(R.string.aicall_ai_voice_dialog_title)
                            .setMessage(R.string.aicall_ai_voice_dialog_message)
                            .setOnCancelListener(dialog -> {
                                SettingsSp.ins().putAiVoice(SettingsSp.ins().getAiVoice(false));
                                aiVoiceSlideSwitch.setChecked(SettingsSp.ins().getAiVoice(false));
                                httpClient(SettingsSp.ins().getAiVoice(false));
                            })
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        SettingsSp.ins().putAiVoice(true);
                                        aiVoiceSlideSwitch.setChecked(true);
                                        httpClient(true);
                                    }
                            )
                            .setPositiveButton(R.string.determine, (dialog, which) -> {
                                SettingsSp.ins().putAiVoice(false);
                                httpClient(false);
                            })
                            .create();
                    ScreenUtil.setEdgeSuppression(voiceOptDialog);
                    voiceOptDialog.show();
                    // Padding is removed and the window is widened to the full screen width after
                    // show(), once the window exists.
                    voiceOptDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    DisplayMetrics dm = voiceOptDialog.getWindow().getContext().getResources().getDisplayMetrics();
                    int widthPixels = dm.widthPixels;
                    // 将宽度设置为屏幕宽度
                    voiceOptDialog.getWindow().setLayout(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });

        // Maps the stored vendor key to its display label through the vendor key/value set.
        aicall_vendor_type.setText(TTSVendorSettings.getVendorKeyValueSet().get(TTSVendorSettings.getTtsVendorSettings()));
        callVoice.setClickable(aiCallSlideSwitch.isChecked());
        aiCallSlideSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.i("onCheckedChanged()");
                //判断开关状态
                setAiVoiceSlideSwitchClickable(isChecked);
                callVoice.setClickable(isChecked);
                if (isChecked) {
                    Logger.d("aiCallSlideSwitch is opened");
                    AICallService.showFloatView(MiuiLabLauncherActivity.this);
                    StatsManager.getStat().aiCallScreenSwitch(true);
                    callVoiceTopTv.setTextColor(getColor(R.color.miui_lab_text_color));
                    callVoiceBottomTv.setTextColor(getColor(R.color.grey_color));

                    // Asks cloud control whether call screening is allowed; the rest of this
                    // branch depends on the answer.
                    boolean callScreenStatus = AICallService.callScreenCloudCtrl();
                    Logger.d("callScreenCloudCtrl:" + callScreenStatus);
                    // Not allowed: the toast explains why. Offline and never synced gives the
                    // no-network message; online but never synced gives the no-cloud-control
                    // message; synced but still disallowed says the device is unsupported.
                    if (!callScreenStatus) {
                        if (!NetUtil.isConnected(getApplicationContext()) && !FeatureCtrlHolder.ins().hasSyncHistory()) {
                            ToastUtil.showLongToast(getApplicationContext(), getString(R.string.no_network_no_cloud_ctrl));
                        } else if (!FeatureCtrlHolder.ins().hasSyncHistory()){
                            ToastUtil.showLongToast(getApplicationContext(), getString(R.string.no_no_cloud_ctrl));
                        } else {
                            ToastUtil.showLongToast(getApplicationContext(), getString(R.string.call_screen_not_support_in_this_devices));
                        }
                        // The switch is turned back off after 100 ms rather than inside this
                        // callback. That runs this listener's off branch, which stores false.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                aiCallSlideSwitch.setChecked(false);
                            }
                        }, 100);
                    } else {
                        // Allowed: store the status, mirror it into the lab item toggle and start
                        // the service unless a call is in progress. callScreenCloudCtrl is called
                        // again after the store, and its result is not used.
                        SettingsSp.ins().putAIcallScreenInteriorStatus(true);
                        AICallService.callScreenCloudCtrl();
                        MiuiLabManager.setMiuiLabItemToggle(MiuiLabLauncherActivity.this, true);
                        if (!AICallService.isCalling()) {
                            AICallService.startMe(getApplicationContext());
                        }
                    }
                } else {
                    Logger.d("aiCallSlideSwitch is closed");
                    StatsManager.getStat().aiCallScreenSwitch(false);
                    callVoiceTopTv.setTextColor(getColor(R.color.miui_lab_voice_top_tv_color));
                    callVoiceBottomTv.setTextColor(getColor(R.color.miui_lab_voice_bottom_tv_color));
                    // Turning off stores false and clears the lab item toggle; the service is not
                    // stopped here.
                    SettingsSp.ins().putAIcallScreenInteriorStatus(false);
                    AICallService.callScreenCloudCtrl();
                    MiuiLabManager.setMiuiLabItemToggle(MiuiLabLauncherActivity.this, false);
                }
            }
        });

    }

    /**
     * Creates the cloud-control listener only once, but registers it on every call;
     * removeCloudCtrlListenerWithOnCreate undoes the registration.
     */
    private void addCloudCtrlListenerWithOnCreate() {
        if (dataChangeListenerWithOnCreate == null) {
            dataChangeListenerWithOnCreate = () -> {
                // Data-change callbacks may arrive off the main thread, so switch and view updates
                // are posted to the UI thread.
                runOnUiThread(() -> {
                    boolean aiCall = FeatureCtrlHolder.ins().getFeatureEnable("ai_call_callscreen");
                    boolean isOpenAiCall = SettingsSp.ins().getAIcallStatus(aiCall);
                    // AI call is off (stored value, or the ai_call_callscreen flag as default)
                    // while the switch shows on: initView(false) turns the switch and the voice
                    // controls off.
                    if (!isOpenAiCall) {
                        if (aiCallSlideSwitch != null && aiCallSlideSwitch.isChecked()) {
                            runOnUiThread(() -> {
                                initView(isOpenAiCall);
                            });
                        }
                    } else {
                        boolean callScreenEntrance = FeatureCtrlHolder.ins().getFeatureEnable("ai_call_callscreen_entrance");
                        boolean switchStatus = SettingsSp.ins().getAIcallScreenInteriorStatus(callScreenEntrance);
                        // Re-enables only when the switch is off, the cloud flag allows it and the
                        // stored screen status (defaulting to the entrance flag) is true.
                        // setChecked(true) then runs the switch listener's on branch.
                        if (aiCallSlideSwitch != null && !aiCallSlideSwitch.isChecked()
                                && aiCall && switchStatus) {
                            Logger.i("registerDataChangeListener:" + aiCallSlideSwitch.isChecked());
                            SettingsSp.ins().putAIcallScreenInteriorStatus(true);
                            MiuiLabManager.setMiuiLabItemToggle(getApplicationContext(),true);
                            AICallService.callScreenCloudCtrl();
                            aiCallSlideSwitch.setChecked(true);
                        }
                    }
                });
            };
            // Runs only when the listener is first created. It overwrites the lab toggle that
            // onCreate just wrote from the stored status with the default-entrance value.
            boolean callScreenEntrance = AICallService.callScreenDefaultEntrance();
            MiuiLabManager.setMiuiLabItemToggle(AiCallApp.getApplication(), callScreenEntrance);
        }
        FeatureCtrlHolder.ins().addDataChangeListener(dataChangeListenerWithOnCreate);
    }

    /**
     * Nulling the field lets a later addCloudCtrlListenerWithOnCreate build a fresh listener.
     */
    private void removeCloudCtrlListenerWithOnCreate() {
        if (dataChangeListenerWithOnCreate != null) {
            FeatureCtrlHolder.ins().removeDataChangeListener(dataChangeListenerWithOnCreate);
            dataChangeListenerWithOnCreate = null;
        }
    }

    /**
     * Posts the speech-recognition choice as JSON: device_id, privacy_set.speech_recognition, and
     * the current time in milliseconds as watermark. A JSONException is only printed, and whatever
     * fields were already put are still sent.
     */
    private void httpClient(boolean isChecked) {
        Logger.d("isChecked : " + isChecked);
        JSONObject jsonObject = new JSONObject();
        JSONObject privacy_set = new JSONObject();
        long watermark = System.currentTimeMillis();
        try {
            privacy_set.put("speech_recognition", isChecked);
            jsonObject.put("device_id", DeviceUtil.getDeviceId(MiuiLabLauncherActivity.this));
            jsonObject.put("privacy_set", privacy_set);
            jsonObject.put("watermark", watermark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // A new client is built on each call so that HeadersInterceptor adds the Authorization
        // header to this request.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeadersInterceptor())
                .build();
        Request request = new Request.Builder()
                .post(body)
                .url(com.xiaomi.aiasst.service.aicall.impl.model.SettingInCallModel.PRODUCTION + "/voiceassistant/privacy/v2")  // 请求的url
                .build();
        Call call = okHttpClient.newCall(request);
        // The call is asynchronous, and both callbacks ignore the outcome, so neither the UI nor
        // the stored flag depends on the server reply.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            }
        });
    }

    private void registerNetReceiver() {
        // 注册网络变化广播
        Logger.i("registerNetReceiver()");
        // Any earlier receiver is unregistered first, so at most one instance stays registered.
        if (netBroadCastReciver != null) {
            unregisterReceiver(netBroadCastReciver);
            netBroadCastReciver = null;
        }
        netBroadCastReciver = new NetBroadcastReceiver();
        IntentFilter intentFileter = new IntentFilter();
        intentFileter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi开关状态
        intentFileter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//wifi连接状态
        intentFileter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);//获得扫描结果
        intentFileter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  //网络连接状态变化
        registerReceiver(netBroadCastReciver, intentFileter);
    }

    /**
     * Fires on Wi-Fi state, Wi-Fi network, scan result and connectivity broadcasts. It starts the
     * sync only when connected and never synced, and it stays registered until onDestroy.
     */
    class NetBroadcastReceiver extends BroadcastReceiver {
        //网络连接变化时触发
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("onReceive():" + intent);
            boolean isNetConnect = NetUtil.isConnected(getApplicationContext());
            boolean isNoSync = !FeatureCtrlHolder.ins().hasSyncHistory();
            if (isNetConnect && isNoSync) {
                Logger.i("CloudCtrlSyncIntentService.start");
                CloudCtrlSyncIntentService.start(getApplicationContext());
            }
        }
    }

    private void setAiVoiceSlideSwitch(boolean isOpen) {
        aiVoiceSlideSwitch.setChecked(isOpen);
    }

    /**
     * Value holder for the speech-recognition flag with a readable toString.
     */
    class PrivacySet {
        Boolean speechRecognition;

        public PrivacySet(Boolean speechRecognition) {
            this.speechRecognition = speechRecognition;
        }

        public Boolean getSpeechRecognition() {
            return speechRecognition;
        }

        @Override
        public String toString() {
            return "PrivacySet{" +
                    "speechRecognition=" + speechRecognition +
                    '}';
        }
    }

    /**
     * Runs on the OkHttp worker thread for each request. It initialises a new AiEngineWrapper to
     * fetch the authorization, and sends an empty Authorization header when that value is null.
     */
    class HeadersInterceptor implements Interceptor {
        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            AiEngineWrapper aiEngineWrapper = new AiEngineWrapper();
            aiEngineWrapper.initEngine();
            String authorization = aiEngineWrapper.getAuthorization();
            Request request = chain.request().newBuilder()
                    .addHeader("Authorization", authorization == null ? "" : authorization)
                    .addHeader("Content-Type", "application/json")
                    .build();
            return chain.proceed(request);
        }
    }

    @OnClick({R.id.call_history, R.id.call_phone, R.id.teach, R.id.pression, R.id.call_voice_container, R.id.ai_call_layout, R.id.aicall_vendor})
    public void onViewClicked(View view) {
        Logger.d("onViewClicked");
        // Every click is ignored until privacy consent is stored.
        boolean protocolStatus = SettingsSp.ins().getPrivacy(false);
        if (!protocolStatus) {
            Logger.d("privacy is false");
            return;
        }
        switch (view.getId()) {
            case R.id.call_history:
                Intent i = new Intent(this, CallLogsActivity.class);
                startActivity(i);
                break;
            case R.id.pression:
                Uri uri = Uri.parse("https://api.assistant.example/gangplank/url/tipscall-privacy");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.call_phone:
                // The dialer needs call screening on. The guide activity opens until the guide
                // checkbox status is stored; after that the dialer opens directly.
                boolean isOpenAicall = SettingsSp.ins().getAIcallScreenInteriorStatus(false);
                if (isOpenAicall) {
                    boolean hasShowGuideTips = SettingsSp.ins().getGuildCheckboxStatus();
                    //没有显示过展示指南
                    if (!hasShowGuideTips) {
                        startActivity(new Intent(this, GuildTitsActivity.class));
                    } else {//已经显示过展示指南，直接进入拨号
                        startActivity(new Intent(this, DialActivity.class));
                    }
                } else {
                    ToastUtil.showLongToast(this, "请先开启AI电话助理功能");
                }
                break;
            case R.id.teach:
                Uri instruction = Uri.parse("https://api.assistant.example/gangplank/url/tipscall-guide");
                Intent intentInstruction = new Intent(Intent.ACTION_VIEW, instruction);
                startActivity(intentInstruction);
                break;
            case R.id.call_voice_container:
                Logger.d("callVoiceContainer is clicked");
                // Clicking a container forwards the click to its switch, which toggles it and runs
                // the switch listener. While the switch is disabled, the click has no effect.
                aiVoiceSlideSwitch.performClick();
                break;
            case R.id.ai_call_layout:
                Logger.d("aiCallLayoutContainer is clicked");
                aiCallSlideSwitch.performClick();
                break;
            case R.id.aicall_vendor:
                // Falls through into default, which only breaks.
                Intent intent1 = new Intent(this, TTSVendorSettingsActivity.class);
                startActivity(intent1);
            default:
                break;
        }
    }

    /**
     * Builds the consent dialog whose text links the user agreement and privacy policy.
     * Traditional Chinese link labels are used for the zh_TW locale, simplified Chinese otherwise,
     * and LinkMovementMethod makes the links tappable. The dialog cannot be cancelled, so one of
     * the two buttons must be pressed.
     */
    private void showCtaDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dialog, null);
        TextView tv = (TextView) dialogView.findViewById(R.id.tv);
        switch (LocalUtils.getLocal(this).toString()) {
            case ZH_TW:
                tv.setText(
                        Html.fromHtml(getResources().getString(R.string.aicall_PrivacyDialog) +
                                "<a href='https://api.assistant.example/gangplank/url/tipscall-agreement'>《用戶協議》</a>\n" +
                                "和<a href='https://api.assistant.example/gangplank/url/tipscall-privacy'>《隱私政策》</a>" +
                                getResources().getString(R.string.aicall_PrivacyDialog_tips)
                        )
                );
                break;
            default:
                tv.setText(
                        Html.fromHtml(getResources().getString(R.string.aicall_PrivacyDialog) +
                                "<a href='https://api.assistant.example/gangplank/url/tipscall-agreement'>《用户协议》</a>\n" +
                                "和<a href='https://api.assistant.example/gangplank/url/tipscall-privacy'>《隐私政策》</a>" +
                                getResources().getString(R.string.aicall_PrivacyDialog_tips)
                        )
                );
        }
        tv.setTextSize(16);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        if (ctaDialog != null) {
            if (ctaDialog.isShowing()) {
                ctaDialog.dismiss();
                ctaDialog = null;
            }
        }
        ctaDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.title_pop))
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.agree_btn, (dialog, which) -> {
                    CtaHelper.setUserCtaAllowedAsync(true);
                    SettingsSp.ins().putPrivacy(true);
                    CloudCtrlSyncIntentService.start(MiuiLabLauncherActivity.this);
                    aiCallSlideSwitch.setClickable(true);
                    aiVoiceSlideSwitch.setClickable(true);
                    aiCallSlideSwitch.setEnabled(true);
                    aiVoiceSlideSwitch.setEnabled(true);
                    if (aiCallSlideSwitch.isChecked()) {
                        SettingsSp.ins().putAIcallScreenInteriorStatus(true);
                        MiuiLabManager.setMiuiLabItemToggle(getApplicationContext(), true);
                        AICallService.callScreenCloudCtrl();
                    }
                })
                .setNegativeButton(R.string.impunity_declaration_negative_text, (dialog, which) -> {
                    SettingsSp.ins().putPrivacy(false);
                    dialog.dismiss();
                    finish();
                }).create();

        ScreenUtil.setEdgeSuppression(ctaDialog);
        ctaDialog.show();
        ctaDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics dm = ctaDialog.getWindow().getContext().getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        // 将宽度设置为屏幕宽度
        ctaDialog.getWindow().setLayout(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Compared with Locale.toString(), which yields a language_COUNTRY form such as zh_TW.
     */
    private static final String ZH_TW = "zh_TW";

    //华语 繁体是zh_TW

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: cloud listener, ButterKnife binding, both dialogs and the
        // network receiver. Dialogs are dismissed only if still showing.
        removeCloudCtrlListenerWithOnCreate();
        if (bind != null) {
            bind.unbind();
        }
        //销毁弹窗
        if (ctaDialog != null) {
            if (ctaDialog.isShowing()) {
                ctaDialog.dismiss();
                ctaDialog = null;
            }
        }
        if (voiceOptDialog != null) {
            if (voiceOptDialog.isShowing()) {
                voiceOptDialog.dismiss();
                voiceOptDialog = null;
            }
        }
        if (netBroadCastReciver != null) {
            unregisterReceiver(netBroadCastReciver);
            netBroadCastReciver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the notification dot, here with default false, and the vendor label, which may
        // have changed in TTSVendorSettingsActivity.
        boolean isNotificationCicle = SettingsSp.ins().IsNotificationCircle(false);
        notificationCircleView.setVisibility(isNotificationCicle ? View.VISIBLE : View.INVISIBLE);

        aicall_vendor_type.setText(TTSVendorSettings.getVendorKeyValueSet().get(TTSVendorSettings.getTtsVendorSettings()));
    }

    /**
     * Clickable and enabled are set together, so a disabled switch also ignores the forwarded
     * performClick.
     */
    private void setAiVoiceSlideSwitchClickable(boolean clickable) {
        aiVoiceSlideSwitch.setClickable(clickable);
        aiVoiceSlideSwitch.setEnabled(clickable);
    }
}
