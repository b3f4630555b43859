/*
 * Saves the text spoken first on calls after a content check, and reports the outcome to a
 * PersonalizationTopRadioView. Non-empty text goes to AntiTrashServiceUtils with this presenter as
 * the callback, and helloString holds it until onSuccess decides. If msg has status false, the
 * text is stored in SettingsSp; otherwise a hint or error is toasted and the stored text is
 * reloaded into the view. Empty text skips the check and is stored at once. The SettingsSp key
 * used depends on whether getSecondCardType() equals 3.
 */
package com.xiaomi.aiasst.service.aicall.impl.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.net.HttpUtils;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.impl.PersonalizationTopRadioPresenterImpl;
import com.xiaomi.aiasst.service.aicall.impl.PersonalizationTopRadioView;
import com.xiaomi.aiasst.service.aicall.impl.model.SettingInCallModel;
import com.xiaomi.aiasst.service.aicall.model.CheckAntiTrashBean;
import com.xiaomi.aiasst.service.aicall.utils.AntiTrashServiceUtils;
import com.xiaomi.aiasst.service.aicall.utils.AudioFocusUtil;
import com.xiaomi.aiasst.service.aicall.view.AudioRecordGroup;

import java.util.Timer;

import miuix.appcompat.app.AlertDialog;

public class PersonalizationTopRadioPresenter implements PersonalizationTopRadioPresenterImpl, HttpUtils.CallBack {
    private PersonalizationTopRadioView mView;
    /**
     * Text waiting for the check result; onSuccess stores this value.
     */
    private String helloString;
    /**
     * Created on the first online save and reused for later ones.
     */
    private AntiTrashServiceUtils antiTrashServiceUtils;
    private AudioRecordGroup mAudioRecordGroup;
    private AlertDialog voiceOptDialog;
    private AudioFocusUtil audioFocusUtil;
    private AlertDialog ad;
    private SettingInCallModel mModel;

    private Timer mOffTime;

    private Handler mOffHandler;

    public PersonalizationTopRadioPresenter(PersonalizationTopRadioView view) {
        this.mView = view;
        this.mModel = new SettingInCallModel();
    }

    /**
     * 检查view
     */
    private boolean checkView() {
        if (mView != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void saveHelloText(Context context, boolean isSecondCard, String msg) {
        if (TextUtils.isEmpty(msg)) {
            textIsEmpty(context,isSecondCard, msg);
        } else {
            // The device counts as online if either check passes; offline, only the view's toast
            // is shown and nothing is stored.
            if (NetUtil.isConnected(AiCallApp.getApplication()) || NetUtil.isWifiConnected(AiCallApp.getApplication())) {
                if (antiTrashServiceUtils == null) {
                    antiTrashServiceUtils = new AntiTrashServiceUtils();
                }
                // The callback is set again on each save before the request, so responses go to
                // onSuccess or onFail here.
                antiTrashServiceUtils.setOnAntiTrashCallback(this);
                antiTrashServiceUtils.getAntiTrashStatus(msg);
                helloString = msg;
            } else {
                if (checkView()) {
                    mView.showToast();
                }
            }
        }
    }

    /**
     * Stores the empty text without a network check, and the view's saveSuccess gets an empty
     * string.
     */
    private void textIsEmpty(Context context,boolean isSecondCard, String msg) {
        Logger.w("is not Result");
        // A second card type of 3 picks the second-card key, just as in onSuccess.
        if (SettingsSp.ins().getSecondCardType() == 3){
            SettingsSp.ins().putSecondCardCallFirstDoMsg(msg);
        }else {
            SettingsSp.ins().putCallFirstDoMsg(msg);
        }
        ToastUtil.showShortToast(context.getApplicationContext(),
                context.getString(R.string.aicall_ai_save_text_success));
        helloString = msg;
        mView.saveSuccess("");
    }

    @Override
    public TextWatcher getTextChangedListener() {
        return new TextWatcher() {
            private String edit;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Takes a snapshot of the text before each edit so afterTextChanged can compare
                // against it.
                edit = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (checkView()) {
                    mView.onEditTextChanged(s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the latest edit counts: selecting "a" and typing "a" leaves the string
                // equal, so hasChange becomes false even if earlier edits changed the text.
                if (edit.equals(s.toString())) {
                    SettingsSp.ins().putHasChange(false);
                } else {
                    SettingsSp.ins().putHasChange(true);
                }
            }
        };
    }

    @Override
    public void onSuccess(String response) {
        boolean isSecondCard = SettingsSp.ins().getSecondCardType() == 3;
        CheckAntiTrashBean result = JsonUtil.parseObject(response, CheckAntiTrashBean.class);
        // Only an explicit status false accepts the text; a null result or msg, or status true,
        // falls to the rejection branch.
        if (result != null && result.getMsg() != null && !result.getMsg().isStatus()) {
            Logger.w("isResult");
            if (isSecondCard){
                SettingsSp.ins().putSecondCardCallFirstDoMsg(helloString);
            }else {
                SettingsSp.ins().putCallFirstDoMsg(helloString);
            }
            ToastUtil.showShortToast(AiCallApp.getApplication().getApplicationContext(),
                    AiCallApp.getApplication().getString(R.string.aicall_ai_save_text_success));
            if (checkView()) {
                mView.saveSuccess(helloString);
            }
        } else {
            if (result != null && result.getMsg() != null) {
                ToastUtil.showShortToast(AiCallApp.getApplication(), result.getMsg().getHint());
            } else {
                ToastUtil.showShortToast(AiCallApp.getApplication(), AiCallApp.getApplication().getString(R.string.anti_trash_api_error));
            }
            // A rejected save puts the last stored text for the same card back into the editor.
            if (checkView()) {
                if (isSecondCard){
                    mView.refreshEditText(SettingsSp.ins().getSecondCardCallFirstDoMsg(""));
                }else {
                    mView.refreshEditText(SettingsSp.ins().getCallFirstDoMsg(""));
                }
            }
        }
    }

    @Override
    public void onFail(String error) {
        if (checkView()) {
            mView.showToast();
        }
    }
}
