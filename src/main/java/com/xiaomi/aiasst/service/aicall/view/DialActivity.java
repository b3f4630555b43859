/*
 * Runs a dial-pad screen that builds a phone number in a field with the system keyboard
 * suppressed, and that stores a free-text message from a second field in SettingsSp. On window
 * focus it offers a tappable hint for a phone-like number found on the clipboard. Pressing call
 * first checks connectivity. With an empty message it places an ACTION_CALL at once; otherwise it
 * starts the engine via AivsEngineManager and hands the text to ProcessManage.doNlp, whose
 * listener result, routed through AutoPresenter.cleanInputData, either places the call or clears
 * the message. The engine flags are shared between the UI thread and the engine callback, and
 * closeEngine resets them on restart and destroy.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiassistant.common.util.PhoneNumberUtil;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.DialerCopyHintView;
import com.xiaomi.aiasst.service.aicall.OutCallLoggerBroadcastReceiver;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;
import com.xiaomi.aiasst.service.aicall.impl.CallScreenView;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.stats.StatsManager;

import java.lang.reflect.Method;
import java.util.List;

import miui.app.Activity;

public class DialActivity extends Activity implements View.OnClickListener {
    /**
     * Number taken from the dial field when a call is placed; it is also passed to the call-state
     * receiver.
     */
    private String phoneNumber;
    /**
     * Last measured length of the message field, written by the TextWatcher and read later inside
     * posted runnables.
     */
    private int mTextLengt;
    private TextView text_length, text_limt;
    private ImageView text_delete_img;
    private boolean windowShown = false;
    private ImageView menuIcon, dial_call;
    private TextView dialNum1, dialNum2, dialNum3,
            dialNum4, dialNum5, dialNum6,
            dialNum7, dialNum8, dialNum9,
            dialNumStar, dialNum0, dialNumPound;
    private EditText call_play_phone_dia, call_play_phone;
    private LinearLayout ll_edt, ll_phone_num;
    private String speaking_language;
    /**
     * Highest message length for which the counter is updated; any longer length shows a toast on
     * every change instead.
     */
    public static final int LENGTH_TEXT = 29;
    private Button bt_call_phone;
    private int smartcall_guid_tip;
    private EditText edit_weight;
    private RelativeLayout ll;
    private boolean isNightMode;
    /**
     * True while startEngine's request is pending, so repeated call presses do not issue a second
     * start; cleared by the callback and by closeEngine.
     */
    private boolean engineStarting;
    /**
     * Set once the engine reports success; later call presses then go straight to doNlp without
     * starting the engine again.
     */
    private boolean engineStart;
    private AutoPresenter presenter;
    /**
     * Number last pasted through the clipboard hint, so the same clipboard content does not bring
     * the hint back; it is reset in onDestroy.
     */
    private String badPhoneNumber;
    /**
     * Currently inflated clipboard hint layout, kept in a field so the click listener can hide and
     * remove it.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setMenuIcon and initView because both choose drawables and colours from this
        // flag.
        isNightMode = getResources().getBoolean(R.bool.is_night_mode);
        // Runs before setContentView, so the setonClick call inside it returns early because ll is
        // still null; the second call at the end of initView does the wiring.
        setMenuIcon();
        setContentView(R.layout.ai_aicall_call_phone);
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            Logger.w("!hasFocus");
            return;
        }
        // Called on the UI thread, so runOnUiThread inside getPasteString runs its task at once
        // and the value is filled before it returns.
        String phoneNumber = getPasteString();
        if (PhoneNumberUtil.mayValidPhoneNumber(phoneNumber)) {
            // Skips the hint when the clipboard still holds the number the user already pasted
            // through it.
            if (phoneNumber.equals(badPhoneNumber)) {
                Logger.w("badPhoneNumber");
                return;
            }
            try {
                // Any earlier hint is dropped first; since hints are always added at index 0,
                // removeViewAt(0) removes that one.
                View view = ll_phone_num.findViewById(R.id.dialer_copy_hint);
                if (view != null) {
                    ll_phone_num.removeViewAt(0);
                }
            } catch (Exception e) {
                Logger.printException(e);
            }

            view = LayoutInflater.from(this).inflate(R.layout.dialer_copy_hint, null);
            ll_phone_num.addView(view, 0);
            view.setVisibility(View.VISIBLE);
            final DialerCopyHintView dialerCopyHintView = view.findViewById(R.id.dialer_copy_hint);
            dialerCopyHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // input inserts the whole number at the current selection, but addText only
                    // advances the cursor by one, so the next line sets the cursor to the number's
                    // length.
                    String number = dialerCopyHintView.getCopyNumber().toString();
                    input(number);
                    call_play_phone_dia.setSelection(number.length());
                    view.setVisibility(View.GONE);
                    try {
                        ll_phone_num.removeView(view);
                    } catch (Exception e) {
                        Logger.printException(e);
                    }
                    // Remembering the pasted number stops the next focus gain from showing the
                    // same hint again.
                    badPhoneNumber = number;
                }
            });
            dialerCopyHintView.showCopyNumber(phoneNumber);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Removes the hint when the screen pauses; the next focus gain reads the clipboard
            // again and rebuilds it.
            View view = ll_phone_num.findViewById(R.id.dialer_copy_hint);
            if (view != null) {
                ll_phone_num.removeViewAt(0);
            }
        } catch (Exception e) {
            try {
                Logger.printException(e);
            } catch (Exception ex) {
                Logger.printException(ex);
            }
        }
    }

    // Reads the first clipboard item as text, or returns "" if there is none.
    private String getPasteString() {
        // A one-element array lets the Runnable write a result that this method can return.
        final String[] pasteString = {""};
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData primaryClip = cbm.getPrimaryClip();
                    if (primaryClip != null && primaryClip.getItemCount() > 0) {
                        CharSequence text = primaryClip.getItemAt(0).getText();
                        pasteString[0] = text.toString();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pasteString[0];
    }

    private void setMenuIcon() {
        // Without an action bar no menu icon is created, and the keyboard listener and click
        // wiring below are skipped too.
        if (getActionBar() == null) return;

        menuIcon = new ImageView(this);
        // getResource also stores the chosen drawable id in smartcall_guid_tip.
        menuIcon.setImageResource(getResource());
        getActionBar().setCustomView(menuIcon);
        getActionBar().setDisplayOptions(12 | 16);
        initListener();
        setonClick();
    }

    /**
     * Picks the guide-tip icon for the current night-mode setting, caches it in the field and
     * returns it.
     */
    private int getResource() {
        if (isNightMode) {
            smartcall_guid_tip = R.drawable.smartcall_guid_tip;
        } else {
            smartcall_guid_tip = R.drawable.smartcall_guid_tips;
        }
        return smartcall_guid_tip;
    }

    /**
     * When the soft keyboard appears the dial field slides away; when it hides, the number row
     * slides back in.
     */
    private void initListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                endAnimal();
            }

            @Override
            public void keyBoardHide(int height) {
                showKeyBordAnimal();
            }
        });
    }

    private OutCallLoggerBroadcastReceiver outCallLoggerBroadCastReceiver;

    /**
     * Replaces any earlier receiver so only one is registered at a time, each tied to the number
     * being dialled.
     */
    private void registerBroadCastReceiver(String phoneNumber) {
        if (null != outCallLoggerBroadCastReceiver) {
            safeUnregisterReceiver(outCallLoggerBroadCastReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PRECISE_CALL_STATE");

        // Registered before the call starts so precise call-state broadcasts for this number can
        // reach it.
        outCallLoggerBroadCastReceiver = new OutCallLoggerBroadcastReceiver(phoneNumber);
        registerReceiver(outCallLoggerBroadCastReceiver, intentFilter);
    }

    @SuppressLint({"WrongViewCast", "ResourceType"})
    private void initView() {
        ll = findViewById(R.id.ll);
        edit_weight = findViewById(R.id.edit_weight);
        text_length = findViewById(R.id.text_length);
        text_limt = findViewById(R.id.limt);

        // Night mode gives the message field and its two counters a different background, colour
        // and 0.8 alpha.
        if (isNightMode) {
            edit_weight.setBackground(getResources().getDrawable(R.drawable.edg_bg_1));
            edit_weight.setTextColor(getResources().getColor(R.color.background_color_1));
            edit_weight.setAlpha(0.8f);
            text_length.setTextColor(getResources().getColor(R.color.background_color_1));
            text_length.setAlpha(0.8f);
            text_limt.setTextColor(getResources().getColor(R.color.background_color_1));
            text_limt.setAlpha(0.8f);
        }
        call_play_phone = findViewById(R.id.call_play_phone);
        bt_call_phone = findViewById(R.id.bt_call_phone);
        ll_phone_num = findViewById(R.id.ll_phone_num);
        ll_edt = findViewById(R.id.ll_edt);
        call_play_phone_dia = findViewById(R.id.call_play_phone_dia);
        // The dial field is filled only from the on-screen pad, so focusing it must not open the
        // keyboard.
        disableShowSoftInput(call_play_phone_dia);
        text_delete_img = findViewById(R.id.text_delete_img);
        text_delete_img.setOnClickListener(this);
        dial_call = findViewById(R.id.dial_call);
        dial_call.setOnClickListener(this);
        // Every pad key shares this activity as its listener; onClick tells them apart by id and
        // inserts the view's tag text.
        dialNum1 = findViewById(R.id.dial_num_1);
        dialNum1.setOnClickListener(this);
        dialNum2 = findViewById(R.id.dial_num_2);
        dialNum2.setOnClickListener(this);
        dialNum3 = findViewById(R.id.dial_num_3);
        dialNum3.setOnClickListener(this);
        dialNum4 = findViewById(R.id.dial_num_4);
        dialNum4.setOnClickListener(this);
        dialNum5 = findViewById(R.id.dial_num_5);
        dialNum5.setOnClickListener(this);
        dialNum6 = findViewById(R.id.dial_num_6);
        dialNum6.setOnClickListener(this);
        dialNum7 = findViewById(R.id.dial_num_7);
        dialNum7.setOnClickListener(this);
        dialNum8 = findViewById(R.id.dial_num_8);
        dialNum8.setOnClickListener(this);
        dialNum9 = findViewById(R.id.dial_num_9);
        dialNum9.setOnClickListener(this);
        dialNumStar = findViewById(R.id.dial_num_star);
        dialNumStar.setOnClickListener(this);
        dialNum0 = findViewById(R.id.dial_num_0);
        dialNum0.setOnClickListener(this);
        dialNumPound = findViewById(R.id.dial_num_pound);
        dialNumPound.setOnClickListener(this);
        // Restores the saved message and shows its length in the counter.
        edit_weight.setText(SettingsSp.ins().getSpeakingLanguage());
        text_length.setText("" + edit_weight.getText().length());
        // By this point ll and bt_call_phone exist, so the null guard passes, provided setMenuIcon
        // created menuIcon.
        setonClick();

    }

    @SuppressLint({"MissingPermission", "ClickableViewAccessibility"})
    private void setonClick() {
        // Returns without wiring anything unless all three views exist, which holds only after
        // initView and only if an action bar was present.
        if (null == menuIcon || null == ll || null == bt_call_phone) return;
        menuIcon.setOnClickListener(v -> startActivity(new Intent(this, GuildTitsActivity.class)));
        // Tapping the background saves the message to SettingsSp, clears focus from both fields
        // and hides the keyboard.
        ll.setOnClickListener(v -> {
            call_play_phone.clearFocus();
            edit_weight.clearFocus();
            speaking_language = edit_weight.getText().toString();
            SettingsSp.ins().putSpeakingLanguage(speaking_language);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        });
        edit_weight.setOnClickListener(v -> {
            endAnimal_keyBord();
        });

        // Gaining focus hides the number row to make room for typing. Losing focus records a stat,
        // hides the keyboard and slides the row back.
        edit_weight.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                endAnimal_keyBord();
            } else {
                StatsManager.getStat().AiCallPhoneWordEditFrequency();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                showKeyBordAnimal();
            }
        });

        edit_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Length before the edit, shown right away so the counter keeps up while text is
                // deleted.
                mTextLengt = edit_weight.getText().length();
                if (mTextLengt <= LENGTH_TEXT) {
                    text_length.post(() -> text_length.setText("" + mTextLengt));
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // After the edit, lengths up to 29 update the counter; at 30 or more the counter
                // keeps its last value and a toast repeats on each change.
                mTextLengt = edit_weight.getText().length();
                if (mTextLengt <= LENGTH_TEXT) {
                    // Posted so the counter is set after the current text-change dispatch; the
                    // runnable reads the field at run time, not a captured copy.
                    text_length.post(() -> text_length.setText("" + mTextLengt));
                } else {
                    ToastUtil.showLongToast(getApplicationContext(), "您输入已超过最大限制字数");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Runs ProcessManage.destroy on a new thread so the UI does not wait, and clears both engine
     * flags, allowing a later call press to start the engine again.
     */
    private void closeEngine() {
        new Thread(() -> {
            Logger.d("destroyProcessManage");
            engineStarting = false;
            Logger.TimeCut timeCut = new Logger.TimeCut();
            ProcessManage.ins().destroy();
            engineStart = false;
            Logger.i("destroyProcessManage use time:" + timeCut.end());
        }).start();
    }

    /**
     * Presenter used by this screen only to receive the anti-trash result; of its methods, only
     * showTip and cleanInputData do anything, and the rest are empty or return false, 0 or null.
     */
    public class AutoPresenter implements DialScreenPresenter {

        @Override
        public void setView(CallScreenView mView) {

        }

        @Override
        public void removeSmartPackageListener() {

        }

        @Override
        public void conversationListScrollToBottom() {

        }

        @Override
        public void startCallRecorder(String audioSource, String format) {

        }

        @Override
        public void pauseCallRecord() {

        }

        @Override
        public void setMicrophoneMute(boolean microphoneMute) {

        }

        @Override
        public boolean isAutoAnswer() {
            return false;
        }

        @Override
        public void start_autoAnswer() {

        }

        @Override
        public void end_autoAnswer() {

        }

        @Override
        public long getStartTime() {
            return 0;
        }

        @Override
        public void setFirstInCall(boolean isFirstInCall) {

        }

        @Override
        public void requestAudioFocus() {

        }

        @Override
        public void abandonAudioFocus() {

        }

        @Override
        public void ttsFinish(String text) {

        }

        @Override
        public void listenTtsPlayProcess() {

        }

        @Override
        public void setWaitTtsLooping(boolean waitTtsLooping) {

        }

        @Override
        public void phoneEndCall() {

        }

        @Override
        public String ttsText(String topic, boolean isNeedAudioFocus) {
            return null;
        }

        @Override
        public boolean isViewShown() {
            return false;
        }

        @Override
        public void initData() {

        }

        @Override
        public String testTts(String topic, boolean isNeedAudioFocus, boolean defaultData) {
            return null;
        }

        @Override
        public void startEngine() {

        }

        @Override
        public void testNlpAtFirst(String phone) {

        }

        @Override
        public void destroyProcessManage() {

        }

        @Override
        public void testNlp(String text) {

        }

        @Override
        public void testEditTTs() {

        }

        @Override
        public void hangupDelayed(String tts) {

        }

        @Override
        public void setReplyText(List<String> candidates) {

        }

        @Override
        public void setOutCallTag(boolean isOutCall) {

        }

        @Override
        public void candidate(List<String> candidates) {

        }

        @Override
        public void userChoice(String candidate) {

        }

        @Override
        public void fixedText(List<String> apologyText) {

        }

        @Override
        public void endAsrResult(String taskId, String asrResult) {

        }

        @Override
        public void upDateAsrResult(String taskId, String asrResult) {

        }

        @Override
        public void setStopAsrTimer(long stopAsrTimer) {

        }

        @Override
        public void showFixed() {

        }

        @Override
        public void antiTrashService(String phone) {

        }

        @Override
        public void showAiCallFloatView() {

        }

        @Override
        public void removeView() {

        }

        @Override
        public void engineNetError(int code) {

        }

        @Override
        public void destroyFloatView() {

        }

        @Override
        public void exitCallScreenActivity() {

        }

        @Override
        public void showTip(String text) {
            ToastUtil.showLongToast(getApplicationContext(), text);
        }

        @Override
        public void startCallTimer() {

        }

        @Override
        public void setClickCallSize(String text) {

        }

        @Override
        public void setHangByUser() {

        }

        @Override
        public void setDelayedTime(long delayedTime) {

        }

        @Override
        public void setHangupDelayedTime(long time) {

        }

        @Override
        public void sendWaitMsgDelayed() {

        }

        @Override
        public void unsubscribeWaitMsg() {

        }

        @Override
        public void endCall() {

        }

        @Override
        public void outInputMode() {

        }

        @Override
        public void inInputMode() {

        }

        @Override
        public void trackClickEdit() {

        }

        @Override
        public void trackClickSend() {

        }

        @Override
        public void requestPermissions() {

        }

        @Override
        public boolean removeListData(List<ListData> listData, ListData delayData) {
            return false;
        }

        @Override
        public List<ListData> getListData() {
            return null;
        }

        @Override
        public void sendHangupNlp() {

        }

        @Override
        public void parseText(ListData wait) {

        }

        @Override
        public void finishIfCallEnd() {

        }

        @Override
        public long getTime() {
            return 0;
        }

        @Override
        public void setCallEnd(boolean callEnd) {

        }

        @Override
        public void destroy() {

        }

        @Override
        public void setCallHolding(String phoneNumber) {

        }

        @Override
        public void goonAnswer(boolean isAnswer) {

        }

        /**
         * A false result places the call with the dialled number; a true result clears the message
         * field and its saved value, so the next call press with the now-empty message calls
         * directly.
         */
        @Override
        public void cleanInputData(boolean result) {
            Logger.d("result is" + result);
            if (!result) {
                callPhone();
            } else {
                edit_weight.setText("");
                SettingsSp.ins().putSpeakingLanguage("");
            }
        }
    }

    /**
     * Synchronized, and engineStarting turns away a second request while one is still pending.
     */
    public synchronized void startEngine() {
        Logger.d("startEngine()");
        if (engineStarting) {
            Logger.w("engine is starting");
            return;
        }
        engineStarting = true;
        // The callback clears engineStarting in both cases; on success it sends the current
        // message to doNlp, whose result comes back through the listener set in onClick.
        AivsEngineManager.getInstance().startEngine4(success -> {
            engineStarting = false;
            if (success) {
                engineStart = true;
                if (!TextUtils.isEmpty(edit_weight.getText().toString())) {
                    ProcessManage.ins().doNlp(edit_weight.getText().toString(), "isAntiTrashService");
                }
            } else {
                ToastUtil.showLongToast(getApplicationContext(), "引擎暂时未启动");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver left from the last call, if any, and shuts the engine down off
        // the UI thread.
        if (null != outCallLoggerBroadCastReceiver) {
            safeUnregisterReceiver(outCallLoggerBroadCastReceiver);
        }
        closeEngine();
        badPhoneNumber = "";
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Keys 0 to 9, star and pound all insert their view tag, so the tag text is what reaches
        // the dial field.
        if (viewId == R.id.dial_num_1) {
            input(v.getTag().toString());
            return;
        }
        if (viewId == R.id.dial_num_2) {
            input(v.getTag().toString());
            return;
        }
        if (viewId == R.id.dial_num_3) {
            input(v.getTag().toString());
            return;
        }
        if (viewId == R.id.dial_num_4) {
            input(v.getTag().toString());
            return;
        }

        if (viewId == R.id.dial_num_5) {
            input(v.getTag().toString());
            return;
        }

        if (viewId == R.id.dial_num_6) {
            input(v.getTag().toString());
            return;
        }

        if (viewId == R.id.dial_num_7) {
            input(v.getTag().toString());
            return;
        }

        if (viewId == R.id.dial_num_8) {
            input(v.getTag().toString());
            return;
        }

        if (viewId == R.id.dial_num_9) {
            input(v.getTag().toString());
            return;
        }

        if (viewId == R.id.dial_num_star) {
            input(v.getTag().toString());
            return;
        }

        if (viewId == R.id.dial_num_0) {
            input(v.getTag().toString());
            return;
        }

        if (viewId == R.id.dial_num_pound) {
            input(v.getTag().toString());
            return;
        }

        if (viewId == R.id.text_delete_img) {
            delete();
            return;
        }

        if (viewId == R.id.dial_call) {
            // The call goes on if the network is connected and IMS is registered, or else if Wi-Fi
            // is connected; in any other case only the toast is shown.
            if (!NetUtil.isConnected(AiCallApp.getApplication()) || !NetUtil.isImsRegistered()) {
                if (!NetUtil.isWifiConnected(AiCallApp.getApplication())) {
                    showToast();
                    return;
                }
            }
            // The message is saved before branching so every path keeps the latest text.
            SettingsSp.ins().putSpeakingLanguage(edit_weight.getText().toString());
            if (TextUtils.isEmpty(edit_weight.getText().toString())) {
                callPhone();
                return;
            } else {
                // With the engine already up, the message goes straight to doNlp, and the listener
                // set on an earlier press delivers the result.
                if (engineStart) {
                    ProcessManage.ins().doNlp(edit_weight.getText().toString(), "isAntiTrashService");
                    return;
                }
                presenter = new AutoPresenter();
                // The listener result is moved to the UI thread before cleanInputData, because
                // that method touches views and starts activities.
                ProcessManage.ins().setHelloSettingAntiTrashServiceListener(result -> runOnUiThread(() -> presenter.cleanInputData(result)));
                startEngine();
                return;
            }
        }
    }

    private void showToast() {
        Toast mToast;
        // Built with null text, then passed to ToastUtil.makeToastShowInLock before its text is
        // set and it is shown.
        mToast = Toast.makeText(AiCallApp.getApplication(), null, Toast.LENGTH_SHORT);
        ToastUtil.makeToastShowInLock(mToast);
        mToast.setText(AiCallApp.getApplication().getString(R.string.aicall_NetConnnected_Toast));
        mToast.show();
    }

    @SuppressLint("MissingPermission")
    private void callPhone() {
        // The number is read from the dial field as typed and wrapped into a tel: URI with
        // Uri.fromParts.
        phoneNumber = call_play_phone_dia.getText().toString();
        StatsManager.getStat().AiSmartCallPhoneClickEvent();
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null));
        registerBroadCastReceiver(phoneNumber);
        startActivity(intent);
    }

    /**
     * Deletes the character before the cursor, or the whole selection if there is one. Example:
     * "123" with the cursor at 3 becomes "12" with the cursor at 2; "123" with 1..3 selected
     * becomes "1" with the cursor at 1. Nothing is removed when the selection end is 0.
     */
    private void delete() {
        String text = call_play_phone_dia.getText().toString();
        int selectionStart = call_play_phone_dia.getSelectionStart();
        int selectionEnd = call_play_phone_dia.getSelectionEnd();
        if (selectionEnd > 0) {
            StringBuffer append = new StringBuffer(text);
            if (selectionStart == selectionEnd) {
                call_play_phone_dia.setText(append.replace(selectionStart - 1, selectionEnd, ""));
                call_play_phone_dia.setSelection(selectionStart - 1);
            } else {
                call_play_phone_dia.setText(append.replace(selectionStart, selectionEnd, ""));
                call_play_phone_dia.setSelection(selectionStart);
            }
        }
        // Once the field is empty the cursor is hidden and the dial field slides away, the same
        // state as before the first key press.
        if (!(call_play_phone_dia.getText().toString().length() > 0)) {
            call_play_phone_dia.setCursorVisible(false);
            endAnimal();
        }
    }

    /**
     * While the dial field is hidden, the first key shows it with an animation; the digit is still
     * inserted right away by startAnimal.
     */
    private void input(String string) {
        if (ll_edt.isShown()) {
            addText(string);
        } else {
            startAnimal(string);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen clears the dialled number, drops the call receiver and closes
        // the engine, so the next call press starts over.
        call_play_phone_dia.setText("");
        endAnimal();
        if (null != outCallLoggerBroadCastReceiver) {
            safeUnregisterReceiver(outCallLoggerBroadCastReceiver);
            outCallLoggerBroadCastReceiver = null;
        }
        closeEngine();
    }

    private void startAnimal(String string) {
        // Slides the field up from one own height below its place into place over 300 ms, starting
        // 200 ms after the key press.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);
        ll_edt.postDelayed(() -> {
            ll_edt.setVisibility(View.VISIBLE);
            ll_edt.startAnimation(translateAnimation);
        }, 200);
        addText(string);
    }

    private void showKeyBordAnimal() {
        // Same slide-up as startAnimal, applied to the number row and with no delay.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation1.setDuration(300);
        ll_phone_num.setVisibility(View.VISIBLE);
        ll_phone_num.startAnimation(translateAnimation1);

    }

    /**
     * Replaces the current selection with the given text, then puts the cursor one past the
     * selection start; for a single pad key that is just after the new character.
     */
    private void addText(String string) {
        String text = call_play_phone_dia.getText().toString();
        int selectionStart = call_play_phone_dia.getSelectionStart();
        int selectionEnd = call_play_phone_dia.getSelectionEnd();
        StringBuffer append = new StringBuffer(text);
        call_play_phone_dia.setText(append.replace(selectionStart, selectionEnd, string));
        call_play_phone_dia.setSelection(selectionStart + 1);
    }

    private void endAnimal() {
        // Slides the field down by one own height over 300 ms; the field is set GONE in the same
        // delayed step, 300 ms after the call.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        translateAnimation.setDuration(300);
        ll_edt.postDelayed(() -> {
            ll_edt.setVisibility(View.GONE);
            ll_edt.startAnimation(translateAnimation);
        }, 300);
    }

    private void endAnimal_keyBord() {
        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        translateAnimation1.setDuration(300);
        // The number row is hidden at once and animated downward, making room while the message
        // field is being edited.
        ll_phone_num.setVisibility(View.GONE);
        ll_phone_num.startAnimation(translateAnimation1);

    }

    // Keeps the soft keyboard from opening on focus; the dial pad is used for input instead.
    public void disableShowSoftInput(EditText editText) {
        // At API level 10 or below the input type is set to TYPE_NULL. Above that, the two setter
        // names are tried in turn by reflection, and a failure of either is ignored.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Method method = null;
            try {
                method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }
            try {
                method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wraps unregisterReceiver so an exception thrown there, such as for a receiver that is not
     * registered, is logged instead of stopping the lifecycle callback.
     */
    private void safeUnregisterReceiver(BroadcastReceiver broadCastReceiver) {
        try {
            unregisterReceiver(broadCastReceiver);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
}
