/*
 * This service follows the phone's call state through a PhoneReceiver and, while a call rings or
 * is off-hook, shows a floating AiCallFloatView that lets the user hand the call to
 * CallScreenActivity. Per-call state lives in instance flags (comephone, aicalling, floatJudge,
 * callScreenIn, callState) and in static fields (the two state lists, calling and the two feature
 * switches). The listener built in registerPhoneReceiver updates that state for each event, and
 * IDLE resets it and stops the service. A float-view click either answers the ringing call through
 * IncallThread or opens the screening activity through IntentThread, first showing the consent
 * dialog from aiCallStateChanged when no consent is stored. The static callScreenCloudCtrl,
 * callScreenDefaultEntrance and registDataChangeListener methods recompute the two switches from
 * feature control and settings, and start or stop the service when they change.
 */
package com.xiaomi.aiasst.service.aicall;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.MiuiLabManager;
import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiasst.service.eagleeye.receiver.PhoneReceiver;
import com.xiaomi.aiassistant.common.util.ScreenUtil;
import com.xiaomi.aiassistant.common.util.ServiceUtil;
import com.xiaomi.aiassistant.common.util.Utils;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.CallScreenActivity;
import com.xiaomi.aiasst.service.aicall.utils.CustomClickUrlSpan;
import com.xiaomi.aiasst.service.aicall.utils.EngineTrackUtils;
import com.xiaomi.aiasst.service.aicall.utils.HeadSetReceiver;
import com.xiaomi.aiasst.service.aicall.utils.NetBroadCastReceiver;
import com.xiaomi.aiasst.service.aicall.view.AiCallFloatView;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlHolder;
import com.xiaomi.aiasst.service.stats.AiCallProcessStatsHelper;
import com.xiaomi.aiasst.service.stats.StatsManager;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.app.AlertDialog;
import miui.yellowpage.YellowPagePhone;
import miui.yellowpage.YellowPageUtils;

public class AICallService extends Service {

    /**
     * Both action strings are matched in onStartCommand; any other non-empty action is only
     * logged.
     */
    public static final String ACTION_AICALL_SHOW_FLOAT_VIEW = "ACTION_AICALL_SHOW_FLOAT_VIEW";
    public static final String ACTION_AICALL_DISMISS_FLOAT_VIEW = "ACTION_AICALL_DISMISS_FLOAT_VIEW";
    private static final String ZH_TW = "zh_TW";

    /**
     * Picks the callType extra ("autoAnswer" or "handAnswer") that IntentThread sends; this class
     * only ever clears it, at IDLE and in onDestroy.
     */
    public static boolean isAutoAnswer = false;
    /**
     * Set to true at the end of every RINGING event, so OFFHOOK can tell an answered incoming call
     * (true) from an outgoing one (false), and only builds its float view in the first case.
     */
    private boolean comephone = false;
    /**
     * Set by IncallThread once it has answered the call; while true, RINGING and OFFHOOK create no
     * new float view.
     */
    private boolean aicalling = false;
    /**
     * Becomes true once the user chooses screening (a float-view click with consent, or the
     * dialog's positive button); IncallThread and IntentThread do nothing while it is false.
     */
    private Boolean floatJudge = false;
    /**
     * Marks a tap made while ringing, so the following OFFHOOK event launches the screening
     * activity and then clears the mark.
     */
    private boolean callScreenIn = false;
    private PhoneReceiver phoneReceiver;
    AiCallFloatView aiCallFloatView;
    /**
     * A Service is constructed on the main thread, so this Handler runs the posted IncallThread
     * and IntentThread there.
     */
    private Handler mMainHandler = new Handler();
    /**
     * The -100 start value matches none of the TelephonyManager states, so the show action does
     * nothing before the first call-state event arrives.
     */
    private int callState = -100;
    private String phoneNumber;
    /**
     * Set on every OFFHOOK event and never cleared; onDestroy uses it to decide whether to count
     * an exit from the screening page.
     */
    private Boolean reciver_phone = false;
    private HeadSetReceiver mHeadSetReceiver;
    private BroadcastReceiver netBroadCastReceiver;
    private TelecomManager mTelecomManager;
    /**
     * These lists record the state sequence of the current call session and are emptied at IDLE.
     * RINGING is added to both lists and OFFHOOK only to callOutScreenState. A size above 1 here
     * means a second ringing in the same session, and a first entry of CALL_STATE_OFFHOOK in
     * callOutScreenState means the session began off-hook. For example, an outgoing call gives
     * ["CALL_STATE_OFFHOOK"], so a waiting call that rings later is treated as the abnormal case.
     */
    public static ArrayList<String> callScreenState;
    public static ArrayList<String> callOutScreenState;
    /**
     * True from the first OFFHOOK until IDLE, and read through isCalling.
     */
    private static boolean calling = false;
    /**
     * Written at OFFHOOK and IDLE but read only in log lines.
     */
    private boolean callend;
    /**
     * The two static switches are refreshed by callScreenCloudCtrl(), callScreenDefaultEntrance()
     * and the data-change listener. A float view during ringing needs both to be true.
     */
    private static boolean callScreenCloudCtrl = false;
    private static boolean callScreenDefaultEntrance = false;
    /**
     * Static, so registDataChangeListener adds at most one listener per process.
     */
    private static FeatureCtrlHolder.DataChangeListener dataChangeListener;

    public AICallService() {
        super();
    }

    /**
     * Sends the show action only when CallScreenActivity's keep-on flag is false. Exceptions from
     * startService are logged, not rethrown.
     */
    public static void showFloatView(Context context) {
        Logger.d("showFloatView");
        try {
            boolean callScreenActivityKeepOn = CallScreenActivity.CALLSCREENACTIVITY_KEEPON;
            if (!callScreenActivityKeepOn) {
                Intent _Intent = new Intent(context, AICallService.class);
                _Intent.setAction(ACTION_AICALL_SHOW_FLOAT_VIEW);
                context.startService(_Intent);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Sends the dismiss action without checking any state; if the service is not yet running, this
     * start creates it.
     */
    public static void dismissFloatView(Context context) {
        try {
            Intent _Intent = new Intent(context, AICallService.class);
            _Intent.setAction(ACTION_AICALL_DISMISS_FLOAT_VIEW);
            context.startService(_Intent);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * A start with no action only registers the phone receiver and may fetch the TelecomManager in
     * onStartCommand.
     */
    public static void startMe(Context activity) {
        try {
            activity.startService(new Intent(activity, AICallService.class));
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Looks the service up by its class name through ServiceUtil.
     */
    public static boolean isRunning(Context activity) {
        String serviceName = AICallService.class.getName();
        Logger.i("AICallService:isRunning");
        return ServiceUtil.isServiceRunning(activity, serviceName);
    }

    public static void stopMe(Context activity) {
        Logger.i("AICallService:stopMe");
        activity.stopService(new Intent(activity, AICallService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("AICallService:onCreate");
        callScreenState = new ArrayList<>();
        callOutScreenState = new ArrayList<>();
        registerPhoneReceiver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("AICallService:onStartCommand");
        registerPhoneReceiver(this);
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            Logger.i("action:" + action);
            switch (action) {
                case ACTION_AICALL_SHOW_FLOAT_VIEW:
                    // On a locked device no float view is shown for this request.
                    if (Utils.isDeviceLocked(AiCallApp.getApplication())) {
                        Logger.w("device is locked, return");
                        break;
                    }

                    Logger.d("(!floatJudge && callState == TelephonyManager.CALL_STATE_RINGING)" + callState);
                    Logger.d("(!floatJudge && callState == TelephonyManager.CALL_STATE_RINGING)" + floatJudge);
                    // The view is shown in two cases: screening not yet chosen and the call
                    // ringing or off-hook, or screening chosen, the call off-hook and the session
                    // not begun off-hook. For example, floatJudge false with callState RINGING
                    // shows it, while floatJudge true with callState RINGING does not.
                    if ((floatJudge == true && callOutScreenState.get(0).contains("CALL_STATE_OFFHOOK") != true && callState == TelephonyManager.CALL_STATE_OFFHOOK)
                            || floatJudge == false && (callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_OFFHOOK)) {
                        Logger.d("ACTION_AICALL_SHOW_FLOAT_VIEW");
                        // Any older view is destroyed first, so at most one float view is held.
                        if (aiCallFloatView != null) {
                            aiCallFloatView.destroy();
                            aiCallFloatView = null;
                        }
                        boolean callScreenActivityKeepOn = CallScreenActivity.CALLSCREENACTIVITY_KEEPON;
                        Logger.d("floacviewgone : " + callScreenActivityKeepOn);
                        // The keep-on flag is checked again here because showFloatView checked it
                        // only when the intent was sent.
                        if (!callScreenActivityKeepOn && aiCallFloatView == null) {
                            aiCallFloatView = new AiCallFloatView(this, 2);
                            Logger.d("callScreenState : " + callScreenState.size() + "callOutScreenState : " + callOutScreenState.size());
                            aiCallFloatView.listenInCallActivity2();
                            Logger.d("aiCallFloatView.listenInCallActivity()");
                            // If the call is still ringing, the tap answers it through
                            // IncallThread after 5 ms. Otherwise the call is already off-hook and
                            // IntentThread opens the screening activity right away with the stored
                            // number.
                            aiCallFloatView.setOnClickListener(v -> {
                                Logger.i_secret("resumedActivity" + aiCallFloatView);
                                EngineTrackUtils.InitProcess.getIns().setTipCallFloatClick();
                                floatJudge = true;
                                if (callState == TelephonyManager.CALL_STATE_RINGING) {
                                    callScreenIn = true;
                                    IncallThread thread = new IncallThread();
                                    mMainHandler.postDelayed(thread, 5);
                                } else {
                                    IntentThread thread = new IntentThread();
                                    thread.setNumber(phoneNumber);
                                    mMainHandler.post(thread);
                                }

                                // Once the choice has been handed to a runnable, the visible view
                                // is removed.
                                if (aiCallFloatView != null && aiCallFloatView.isShown()) {
                                    aiCallFloatView.destroy();
                                }
                            });
                        }
                    }
                    break;
                case ACTION_AICALL_DISMISS_FLOAT_VIEW:
                    if (aiCallFloatView != null) {
                        aiCallFloatView.destroy();
                        aiCallFloatView = null;
                    }
                    break;
                default:
                    Logger.w("action not found");
                    break;
            }
        }

        // Fetches the TelecomManager early when the AI-call status is on; IncallThread fetches it
        // lazily if it is still null.
        if (SettingsSp.ins().getAIcallStatus(callScreenCloudCtrl)) {
            mTelecomManager = (TelecomManager) this.getSystemService(this.TELECOM_SERVICE);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Creates and registers the receiver only once per service instance. Its listener holds the
     * whole per-call state machine, keyed on the TelephonyManager state.
     */
    private void registerPhoneReceiver(Context context) {
        Logger.i("registerPhoneReceiver()");
        if (phoneReceiver == null) {
            phoneReceiver = new PhoneReceiver();
            phoneReceiver.registerReceiver(context);
            phoneReceiver.setOnPhoneStateListener((state, phoneNumber) -> {
                switch (state) {

                    // Ringing
                    case TelephonyManager.CALL_STATE_RINGING:
                        callScreenState.add("CALL_STATE_RINGING");
                        callOutScreenState.add("CALL_STATE_RINGING");
                        Logger.i("callScreenCloudCtrl:" + callScreenCloudCtrl + " callScreenDefaultEntrance ：" + callScreenDefaultEntrance);
                        Logger.i("callScreenActivity : CALL_STATE_RINGING");
                        callState = TelephonyManager.CALL_STATE_RINGING;
                        // The network receiver is registered once per call session and
                        // unregistered at IDLE.
                        if (netBroadCastReceiver == null){
                            netBroadCastReceiver = new NetBroadCastReceiver();
                            IntentFilter filter = new IntentFilter();
                            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                            registerReceiver(netBroadCastReceiver, filter);
                        }
                        // Keeps the incoming number so the show action's click handler can pass it
                        // to IntentThread.
                        this.phoneNumber = phoneNumber;
                        // Marks the ringing for tracking only when this is the first ringing of a
                        // session that did not begin off-hook.
                        if ((callScreenState.size() > 1 || callOutScreenState.get(0).contains("CALL_STATE_OFFHOOK"))) {

                        } else {
                            EngineTrackUtils.InitProcess.getIns().setPhoneRinging();
                        }

                        Logger.i("registerPhoneReceiver()CALL_STATE_RINGING  !aicalling " + !aicalling + "  comephone = " + comephone + "  callend = true; " + callend +
                                "  !TextUtils.isEmpty(incomingNumber))  " + !TextUtils.isEmpty(phoneNumber)  + "   FeatureCtrlHolder.ins().getFeatureEnable(FeatureCtrlHolder.feature_ai_call_callscreen) " +
                                FeatureCtrlHolder.ins().getFeatureEnable("ai_call_callscreen") + "  floatJudge " + floatJudge);

                        // For a second ringing, or a ringing during an off-hook session, the
                        // current float view is removed and no new one is created.
                        if (callScreenState.size() > 1 || callOutScreenState.get(0).contains("CALL_STATE_OFFHOOK")) {
                            Logger.w("callScreenState or callOutScreenState error");
                            if (aiCallFloatView != null) {
                                aiCallFloatView.destroy();
                                aiCallFloatView = null;
                            }
                        } else {
                            Logger.i("callScreenState and callOutScreenState normal");
                            if (!aicalling && !comephone) {
                                Logger.i("aicalling and comephone normal");
                                // Both switches come from the last refresh of the static fields,
                                // not from a fresh feature-control query.
                                boolean canUseCallScreen = callScreenCloudCtrl && callScreenDefaultEntrance;
                                Logger.i("can Use CallScreen:" + canUseCallScreen);
                                if (Utils.isDeviceLocked(AiCallApp.getApplication())) {
                                    Logger.w("device is locked, return");
                                    // Returning here skips setting comephone, so the later OFFHOOK
                                    // of this call builds no float view.
                                    return;
                                }
                                if (canUseCallScreen) {
                                    Logger.i("registerPhoneReceiver() comephone " + comephone + " calling " + calling);
                                    if (aiCallFloatView != null) {
                                        aiCallFloatView.destroy();
                                        aiCallFloatView = null;
                                    }
                                    aiCallFloatView = new AiCallFloatView(context, 1);
                                    aiCallFloatView.listenInCallActivity2();
                                    EngineTrackUtils.InitProcess.getIns().setTipCallFloatShow();
                                    Logger.i("aiCallFloatView listenInCallActivity");
                                    // With consent stored, the tap answers at once through
                                    // IncallThread. Without it, aiCallStateChanged shows the
                                    // consent dialog, whose positive button then answers the call.
                                    aiCallFloatView.setOnClickListener(v -> {
                                        callScreenIn = true;
                                        Logger.d("aiCallFloatView setOnClickListener");
                                        EngineTrackUtils.InitProcess.getIns().setTipCallFloatClick();
                                        if (SettingsSp.ins().getPrivacy(false)) {
                                            floatJudge = true;
                                            IncallThread thread = new IncallThread();
                                            mMainHandler.post(thread);
                                        } else {
                                            aiCallStateChanged(phoneNumber);
                                        }
                                    });
                                }
                            } else {
                                Logger.w("in calling or comephone");
                            }
                        }
                        // Set even when no float view was shown, which marks the session as
                        // incoming for OFFHOOK.
                        comephone = true;
                        break;

                    // Off hook
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Logger.d("kkk开始接通");
                        reciver_phone = true;
                        callOutScreenState.add("CALL_STATE_OFFHOOK");
                        Logger.i("callScreenActivity : CALL_STATE_OFFHOOK");
                        callState = TelephonyManager.CALL_STATE_OFFHOOK;
                        // Counts a call that was answered while the float view was showing but had
                        // not been tapped.
                        if (aiCallFloatView != null && !aiCallFloatView.isClicked) {
                            long StartTime = System.currentTimeMillis();
                            Logger.d("StartTime" + StartTime);
                            StatsManager.getStat().setStartTime(StartTime + "");
                            StatsManager.getStat().callComeInCount();
                        }
                        calling = true;
                        callend = false;
                        Logger.i("registerPhoneReceiver()CALL_STATE_OFFHOOK  !aicalling " + !aicalling + "  comephone = " + comephone + "  callend = true; " + callend + "  floatJudge " + floatJudge);
                        // 此处电话注册的广播只能控制先打进的还是后打进的谁相应不同的处理了
                        if ((callScreenState.size() > 1 || callOutScreenState.get(0).contains("CALL_STATE_OFFHOOK"))) {
                            break;
                        } else {
                            if (Utils.isDeviceLocked(AiCallApp.getApplication())) {
                                Logger.w("device is locked, return");
                                break;
                            }
                            // The user tapped while the call was ringing, and IncallThread
                            // answered it. IntentThread runs after 30 ms and the float view is
                            // destroyed after 600 ms, so the view still exists when IntentThread
                            // reads its isClicked field.
                            if (callScreenIn) {
                                callScreenIn = false;
                                IntentThread thread = new IntentThread();
                                thread.setNumber(phoneNumber);
                                mMainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (aiCallFloatView != null) {
                                            aiCallFloatView.destroy();
                                            aiCallFloatView = null;
                                            Logger.d("aiCallFloatView.destroy");
                                        } else {
                                            Logger.d("aiCallFloatView.destroy");
                                        }
                                    }
                                }, 600);
                                mMainHandler.postDelayed(thread, 30);
                            }
                            // aicalling means the call was already answered for screening; a false
                            // comephone means an outgoing call. In both cases the off-hook float
                            // view is skipped.
                            if (aicalling || !comephone) {
                                break;
                            }
                            // The off-hook float view needs both switches and stored consent;
                            // getPrivacy gets true as its default here, while the click handlers
                            // pass false.
                            if (callScreenDefaultEntrance && SettingsSp.ins().getPrivacy(true) && callScreenCloudCtrl) {
                                if (aiCallFloatView != null) {
                                    aiCallFloatView.destroy();
                                    aiCallFloatView = null;
                                }
                                aiCallFloatView = new AiCallFloatView(this, 2);
                                Logger.i("aiCallFloatView listenInCallActivity" + aiCallFloatView.toString());
                                Logger.d("callScreenState : " + callScreenState.size() + "callOutScreenState : " + callOutScreenState.size());
                                Logger.i("aiCallFloatView listenInCallActivity");
                                aiCallFloatView.listenInCallActivity2();
                                // With consent stored, the tap launches the screening activity for
                                // the answered call. Without it, the consent dialog is shown
                                // first.
                                aiCallFloatView.setOnClickListener(v -> {
                                    Logger.d("aiCallFloatView setOnClickListener");
                                    EngineTrackUtils.InitProcess.getIns().setTipCallFloatClick();
                                    if (SettingsSp.ins().getPrivacy(false)) {
                                        floatJudge = true;
                                        IntentThread thread = new IntentThread();
                                        thread.setNumber(phoneNumber);
                                        mMainHandler.post(thread);
                                    } else {
                                        aiCallStateChanged(phoneNumber);
                                    }
                                });
                            }
                        }
                        break;

                    // Idle
                    case TelephonyManager.CALL_STATE_IDLE:
                        Logger.d("callScreenState.size() : " + callScreenState.size() + "callOutScreenState.size() : " + callOutScreenState.size());
                        Logger.d("aiCallFloatView_Destroy : " + (floatJudge != null));
                        Logger.i("callScreenActivity : CALL_STATE_IDLE");
                        // IDLE ends the session: it unregisters the per-call receivers, empties
                        // the state lists, destroys the float view, resets every flag and stops
                        // the service. onDestroy then unregisters the phone receiver, so a later
                        // start builds a new one.
                        callState = TelephonyManager.CALL_STATE_IDLE;
                        if (mHeadSetReceiver != null) {
                            unregisterReceiver(mHeadSetReceiver);
                            mHeadSetReceiver = null;
                        }
                        if (netBroadCastReceiver != null) {
                            unregisterReceiver(netBroadCastReceiver);
                            netBroadCastReceiver = null;
                        }
                        if (callScreenState != null) {
                            callScreenState.clear();
                        }
                        if (callOutScreenState != null) {
                            callOutScreenState.clear();
                        }
                        if (aiCallFloatView != null) {
                            Logger.d("aiCallFolatView is not null");
                            aiCallFloatView.destroy();
                            aiCallFloatView = null;
                        } else {
                            Logger.w("aiCallFolatView is null");
                        }
                        calling = false;
                        comephone = false;
                        callend = true;
                        aicalling = false;
                        floatJudge = false;
                        callScreenIn = false;
                        isAutoAnswer = false;
                        Logger.i("registerPhoneReceiver()CALL_STATE_IDLE  !aicalling " + !aicalling + "  comephone = " + comephone + "  callend = true; " + callend + "  floatJudge " + floatJudge);
                        stopSelf();
                        break;
                    default:
                        break;
                }
            });
        }
    }

    /**
     * The phoneReceiver field keeps its value, which does not matter once this instance is being
     * destroyed.
     */
    private void unregisterPhoneReceiver() {
        if (phoneReceiver != null) {
            phoneReceiver.unRegisterReceiver(this);
            phoneReceiver.setOnPhoneStateListener(null);
        }
    }

    /**
     * Builds the consent text with two links, replaces each URLSpan with a CustomClickUrlSpan that
     * opens the link in a new task, and shows it in a system-alert dialog. The positive button
     * stores consent and continues the screening flow for the given number.
     */
    private void aiCallStateChanged(String number) {
        setTheme(miui.R.style.Theme_DayNight_Dialog);
        TextView textView = new TextView(AICallService.this);
        // A locale string equal to "zh_TW" picks the traditional-script link labels; every other
        // locale gets the simplified ones.
        String currentLanguage = AICallService.this.getResources().getConfiguration().locale.toString();
        switch (currentLanguage) {
            case ZH_TW:
                textView.setText(Html.fromHtml(getResources().getString(R.string.aicall_PrivacyDialog) +
                        "<a href='https://api.vendor.example/gangplank/url/tipscall-agreement'>《用戶協議》</a>\n" +
                        "和<a href='https://api.vendor.example/gangplank/url/tipscall-privacy'>《隱私政策》</a>" + getResources().getString(R.string.aicall_PrivacyDialog_tips)));
                break;
            default:
                textView.setText(Html.fromHtml(getResources().getString(R.string.aicall_PrivacyDialog) +
                        "<a href='https://api.vendor.example/gangplank/url/tipscall-agreement'>《用户协议》</a>\n" +
                        "和<a href='https://api.vendor.example/gangplank/url/tipscall-privacy'>《隐私政策》</a>" + getResources().getString(R.string.aicall_PrivacyDialog_tips)));
        }
        textView.setTextSize(16.7f);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Html.fromHtml normally returns a Spanned; the check guards the cast before the spans are
        // rewritten.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Clearing every span on the copy drops the original URLSpans, so only the
            // CustomClickUrlSpans added below stay clickable.
            style.clearSpans();
            for (URLSpan url : urls) {
                // Replace the span
                CustomClickUrlSpan myURLSpan = new CustomClickUrlSpan(url.getURL(), new CustomClickUrlSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(View textView) {
                        Uri uri = Uri.parse(url.getURL());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK is needed because the activity is started from a Service
                        // context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Offsets are read from the original spannable, whose text is the same as the
                // copy, so each new span covers exactly the old link.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }

        // The dialog theme follows the app's night-mode setting.
        int style;
        if (AiCallApp.getNightMode()) {
            style = miui.R.style.Theme_DayNight_Dialog;
        } else {
            style = miui.R.style.Theme_Light_Dialog;
        }

        AlertDialog dialog = new AlertDialog.Builder(AICallService.this, style)
                .setTitle(getResources().getString(R.string.title_pop))
                .setView(textView)
                .setOnCancelListener(dialogInterface -> {
                })
                .setPositiveButton(getResources().getString(R.string.go_on), (dialog1, which) -> {
                    // Records the accept, then answers a ringing call or launches the screen for
                    // an off-hook one. It stores consent and the interior status, recomputes the
                    // static switches and turns the lab toggle on.
                    StatsManager.getStat().AiCallClickCallInterfacePrivacyPopupOptions(true);
                    floatJudge = true;
                    if (callState == TelephonyManager.CALL_STATE_RINGING) {
                        IncallThread thread = new IncallThread();
                        mMainHandler.postDelayed(thread, 5);
                    } else {
                        IntentThread thread = new IntentThread();
                        thread.setNumber(number);
                        mMainHandler.post(thread);
                    }
                    SettingsSp.ins().putPrivacy(true);
                    SettingsSp.ins().putAIcallScreenInteriorStatus(true);
                    callScreenCloudCtrl();
                    MiuiLabManager.setMiuiLabItemToggle(AICallService.this, true);
                })
                .setNegativeButton(getResources().getString(R.string.in_now_disagree), (dialog2, which) -> {
                    // Records the refusal and stores the missing consent, so the next tap shows
                    // this dialog again.
                    StatsManager.getStat().AiCallClickCallInterfacePrivacyPopupOptions(false);
                    SettingsSp.ins().putPrivacy(false);
                })
                .create();
        // The window is given a system-alert type because a Service has no activity window to
        // attach the dialog to, and it is allowed to show over the lock screen.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        ScreenUtil.setEdgeSuppression(dialog);
        dialog.show();
    }

    /**
     * This is a Runnable posted to the main handler, not a thread. It answers the ringing call
     * only when screening was chosen, and it sets aicalling first so later state events do not
     * show the float view again.
     */
    public class IncallThread implements Runnable {
        @Override
        public void run() {
            if (floatJudge) {
                aicalling = true;
                Logger.i("registerPhoneReceiver()CALL_STATE_ comephone " + comephone + " calling " + calling + "aicalling" + aicalling);
                if (mTelecomManager == null) {
                    mTelecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
                }
                mTelecomManager.acceptRingingCall();
                // The microphone change runs only when CallScreenAudioManager.IS_MTK is set.
                if (CallScreenAudioManager.IS_MTK) {
                    CallScreenAudioManager.getIns().setMTKBGSMic();
                }
            }
        }
    }

    /**
     * Does a linear search over the normalized contact numbers, matching when a stored number
     * contains the given one. For example, "12345" matches a stored "4412345".
     */
    private boolean getPhoneBook(String number) {
        long start = System.currentTimeMillis();
        List<String> phoneContacts = getPhoneContacts();
        Logger.d("Practice" + start + "/" + System.currentTimeMillis());
        for (int i = 0; i < phoneContacts.size(); i++) {
            if (phoneContacts.get(i).contains(number)) {
                Logger.d("Practice" + (System.currentTimeMillis() - start));
                return true;
            }
        }
        return false;
    }

    /**
     * Reads every phone-number row, strips spaces, dashes and plus signs from each number, and
     * returns the numbers in cursor order. For example, "+1 555-0100" becomes "15550100". If the
     * query returns a null cursor, the list is empty.
     */
    public List<String> getPhoneContacts() {
        List<String> contacts = new ArrayList<>();
        String number0 = "";
        //Get a contact resolver
        ContentResolver resolver = getContentResolver();
        //Acquired address book data table
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int contact_id = cursor.getInt(0);
                String name = cursor.getString(2);
                number0 = cursor.getString(1);
                number0 = number0.replace(" ", "");
                number0 = number0.replace("-", "");
                number0 = number0.replace("+", "");
                contacts.add(number0);
            }

            cursor.close();
        }
        return contacts;
    }

    /**
     * This is also a Runnable run on the main handler. setNumber must be called before it is
     * posted, because run sends Number as the "comenumber" extra.
     */
    public class IntentThread implements Runnable {
        private String Number;

        public IntentThread() {
            Logger.printCaller("^_^");
        }

        public String getNumber() {
            return Number;
        }

        public void setNumber(String number) {
            Number = number;
        }

        @Override
        public void run() {
            EngineTrackUtils.InitProcess.getIns().setYellowPageBegin();
            EngineTrackUtils.InitProcess.getIns().setYellowPageFinal();
            Logger.d("floatJudge" + String.valueOf(floatJudge));
            // Does nothing unless screening was chosen, so a post from a path without consent
            // starts no activity.
            if (floatJudge) {
                // Mutes the microphone only if this app has not already muted it.
                if (CallScreenAudioManager.IS_MTK && !CallScreenAudioManager.getIns().isMuteMicByUs()) {
                    CallScreenAudioManager.getIns().setMTKBGSMic();
                }
                AiCallProcessStatsHelper.start();
                // The yellow-page lookup runs on a separate thread and only sets the process-stats
                // tag. A number type of 2 or 3 uses the lookup's tag, and a null result uses the
                // aicall_other string.
                new Thread(() -> {
                    YellowPagePhone phoneInfo = YellowPageUtils.getPhoneInfo(getApplicationContext(), Number, true);
                    if (phoneInfo != null) {
                        if ((phoneInfo.getNumberType() == 2) || (phoneInfo.getNumberType() == 3)) {
                            String phoneTag = phoneInfo.getTag();
                            AiCallProcessStatsHelper.setIncallflag(phoneTag);
                            Logger.d("phoneTag : " + phoneTag + " , phoneType : " + phoneInfo.getNumberType());
                        }
                    }
                    if (phoneInfo == null) {
                        Logger.i("当前用户没有黄页信息,或者当前用户在电话本里");
                        AiCallProcessStatsHelper.setIncallflag(getString(R.string.aicall_other));
                    }
                }).start();
                Logger.i("start CallScreenActivity");
                Logger.d(" start CallScreenActivity intent set Values");

                Intent _intent = new Intent(AICallService.this, CallScreenActivity.class);
                _intent.setAction("callscreen");
                // Tells the activity whether the float view was tapped; this read is why the view
                // must still exist when this runs.
                _intent.putExtra("isCheckIn", aiCallFloatView.isClicked);
                _intent.putExtra("AutoActivity_outCall", false);
                _intent.putExtra("comenumber", Number);
                _intent.putExtra("numbertype", "");
                _intent.addCategory(Intent.CATEGORY_HOME);
                // The call type comes from the static isAutoAnswer flag at the moment of launch.
                if (isAutoAnswer) {
                    _intent.putExtra("callType", "autoAnswer");
                } else {
                    _intent.putExtra("callType", "handAnswer");
                }
                _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(_intent);
            }
        }

    }

    /**
     * Returns true on Wi-Fi, or when a connection exists and IMS is registered. For example,
     * mobile data without IMS registration gives false.
     */
    public static boolean isNetWorkAvailable(Context context) {
        boolean isWifi = NetUtil.isWifiConnected(context);
        boolean isVoLTE = NetUtil.isImsRegistered();
        boolean isNetConnected = NetUtil.isConnected(context);
        Logger.i("isNetConnected:" + isNetConnected);
        Logger.i("isWifi:" + isWifi);
        Logger.i("isVoLTE:" + isVoLTE);
        return isWifi || (isNetConnected && isVoLTE);
    }

    @Override
    public void onDestroy() {
        Logger.d("wawawawawathis Activity is finish");
        super.onDestroy();
        isAutoAnswer = false;
        unregisterPhoneReceiver();
        if (reciver_phone) {
            Logger.d("Used our feature");
            StatsManager.getStat().callExitAiScreenPageCount();

        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Logger.i("AICallService:onDestroy");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Takes the "ai_call_callscreen" feature flag, passes it as the argument to
     * SettingsSp.getAIcallStatus, keeps that result as the switch, and also refreshes the entrance
     * switch.
     */
    public static boolean callScreenCloudCtrl() {
        callScreenCloudCtrl = FeatureCtrlHolder.ins().getFeatureEnable("ai_call_callscreen");
        callScreenCloudCtrl = SettingsSp.ins().getAIcallStatus(callScreenCloudCtrl);
        callScreenDefaultEntrance();
        Logger.i("callScreenCloudCtrl:" + callScreenCloudCtrl);
        return callScreenCloudCtrl;
    }

    /**
     * Registers the shared listener only once. On each feature-data change it recomputes the
     * call-screen switch, sets the lab item's visibility, starts or stops the service to match the
     * switch, and updates the lab toggle from a recomputed entrance switch. The given context is
     * captured by the static listener for all later changes.
     */
    public static void registDataChangeListener(Context context) {
        if (dataChangeListener == null) {
            dataChangeListener = new FeatureCtrlHolder.DataChangeListener() {
                @Override
                public void onChange() {
                    callScreenCloudCtrl = FeatureCtrlHolder.ins().getFeatureEnable("ai_call_callscreen");
                    callScreenCloudCtrl = SettingsSp.ins().getAIcallStatus(callScreenCloudCtrl);
                    Logger.i("callScreenCloudCtrl:" + callScreenCloudCtrl);

                    boolean labsState = FeatureCtrlHolder.ins().getFeatureEnable("callscreen_lab");
                    MiuiLabManager.setMiuiLabItemVisible(context, labsState);
                    if (callScreenCloudCtrl) {
                        AICallService.startMe(context);
                    } else {
                        AICallService.stopMe(context);
                    }
                    callScreenDefaultEntrance = FeatureCtrlHolder.ins().getFeatureEnable("ai_call_callscreen_entrance");
                    callScreenDefaultEntrance = SettingsSp.ins().getAIcallScreenInteriorStatus(callScreenDefaultEntrance);
                    Logger.i("callScreenDefaultEntrance:" + callScreenDefaultEntrance);
                    MiuiLabManager.setMiuiLabItemToggle(AiCallApp.getApplication(),callScreenDefaultEntrance());
                }
            };
            FeatureCtrlHolder.ins().addDataChangeListener(dataChangeListener);
            Logger.i("callScreenCloudCtrl:" + callScreenCloudCtrl + ", callScreenDefaultEntrance:" + callScreenDefaultEntrance);
        }
        Logger.i("callScreenCloudCtrl:" + callScreenCloudCtrl);
    }

    /**
     * Takes the "ai_call_callscreen_entrance" flag, passes it as the argument to
     * SettingsSp.getAIcallScreenInteriorStatus, and stores and returns the result.
     */
    public static boolean callScreenDefaultEntrance() {
        callScreenDefaultEntrance = FeatureCtrlHolder.ins().getFeatureEnable("ai_call_callscreen_entrance");
        callScreenDefaultEntrance = SettingsSp.ins().getAIcallScreenInteriorStatus(callScreenDefaultEntrance);
        Logger.i("callScreenDefaultEntrance:" + callScreenDefaultEntrance);
        return callScreenDefaultEntrance;
    }

    /**
     * Reports the static flag set at OFFHOOK and cleared at IDLE.
     */
    public static boolean isCalling()
    {
        Logger.i("AICallService calling:" + calling );
        return calling;
    }
}
