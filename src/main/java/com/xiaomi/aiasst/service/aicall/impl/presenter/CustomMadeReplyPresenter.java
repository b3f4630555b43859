/*
 * Keeps a list of user-defined question-and-answer replies in CustomMadeReplySp and runs a dialog
 * for editing reply text. The constructor loads the stored DataBean, and the add, edit and delete
 * methods each write the whole bean back, while syncCustomReply rereads storage. The edit dialog
 * sends the text to AntiTrashServiceUtils before giving it to the view. A 3-second timer shows a
 * timeout toast unless a response arrives first, and only a response whose msg has status false
 * reaches mView.onDialogPositive. The open dialog is held in alertDialog, so opening a new dialog,
 * the quit button, an offline check, an accepted check or cancelEditDialog can close it.
 */
package com.xiaomi.aiasst.service.aicall.impl.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.net.HttpUtils;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.impl.CustomMadeReplyPresenterImpl;
import com.xiaomi.aiasst.service.aicall.impl.model.DataBean;
import com.xiaomi.aiasst.service.aicall.model.CheckAntiTrashBean;
import com.xiaomi.aiasst.service.aicall.utils.AntiTrashServiceUtils;
import com.xiaomi.aiasst.service.aicall.utils.CustomMadeReplySp;
import com.xiaomi.aiasst.service.aicall.view.CustomMadeReplyView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import miuix.animation.Folme;
import miuix.appcompat.app.AlertDialog;

public class CustomMadeReplyPresenter implements CustomMadeReplyPresenterImpl {
    /**
     * Cached bean loaded from storage; it can be null, in which case the write methods create an
     * empty one before storing.
     */
    DataBean dataBean;
    /**
     * Working list that was last put into dataBean; deleteCustomReply replaces it with the
     * caller's list.
     */
    private List<DataBean.CustomReplyListBean> customReplyListBeans;
    /**
     * Dialog currently shown, or null; every close path also sets it to null, so a second close
     * does nothing.
     */
    AlertDialog alertDialog;
    CustomMadeReplyView mView;
    public CustomMadeReplyPresenter(CustomMadeReplyView moview){
        mView=moview;
        dataBean=(DataBean) CustomMadeReplySp.ins().getReplyBean();
    }
    @Override
    public void editAddCustomReply(DataBean.CustomReplyListBean replyBean) {
        if(dataBean==null){
            dataBean=new DataBean();
        }
        customReplyListBeans=dataBean.getCustomReplyList();
        long order;
        if (customReplyListBeans == null ){
            customReplyListBeans=new ArrayList<>();
        }
        // A new reply gets the current time, cast to int, as its order, and that order is what
        // later edits match on.
        order = System.currentTimeMillis();
        if(replyBean.getOrder()==0){
            replyBean.setOrder((int) order);
            customReplyListBeans.add(replyBean);
        }else {
            // Matching entries get the new question and answers copied in. If no entry matches,
            // the list stays as it was, but the bean is still written back.
            for (DataBean.CustomReplyListBean customreplys:customReplyListBeans) {
                if(customreplys.getOrder()==replyBean.getOrder()){
                    customreplys.setQuestion(replyBean.getQuestion());
                    customreplys.setAnswerList(replyBean.getAnswerList());
                }
            }
        }
        dataBean.setCustomReplyList(customReplyListBeans);
        CustomMadeReplySp.ins().putReplyBean(dataBean);
    }

    @Override
    public void deleteCustomReply(List<DataBean.CustomReplyListBean> customReplyListBeans) {
        this.customReplyListBeans=customReplyListBeans;
        long order;
        order = System.currentTimeMillis();
        if(dataBean==null){
            dataBean=new DataBean();
        }
        dataBean.setCustomReplyList(customReplyListBeans);
        CustomMadeReplySp.ins().putReplyBean(dataBean);
        Logger.i("dataBean"+JsonUtil.toJSONString(CustomMadeReplySp.ins().getReplyBean()));
    }

    @Override
    public DataBean syncCustomReply() {
        DataBean dataBean=(DataBean) CustomMadeReplySp.ins().getReplyBean();
        if(dataBean==null){
            dataBean=new DataBean();
        }
        Logger.i("dataBean"+JsonUtil.toJSONString(dataBean));
        return dataBean;
    }

    @Override
    public void showEditDialog(Context context, String quickReply, int length) {
        // Only one edit dialog is kept; an earlier one is cancelled before the new one is built.
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.custom_made_replys,null);
         EditText editText = view.findViewById(R.id.dialog_input_area);
         TextView quiteTv = view.findViewById(R.id.quite);
         Button ok = view.findViewById(R.id.ok);
        View editContainer = view.findViewById(R.id.edit_containers);
        TextView customMadeReplyLengthTv = view.findViewById(R.id.custom_made_reply_length);
        TextView customMadeReplyMaxLengthTv = view.findViewById(R.id.custom_made_reply_maxlength);
        customMadeReplyMaxLengthTv.setText("/"+length);
        View progressBar = view.findViewById(R.id.progress);
        editContainer.setBackgroundResource(R.drawable.call_screen_edit_selected_shape);
        try {
                InputFilter[] filters = {
                        new InputFilter.LengthFilter(length) {
                        }
                };
            editText.setFilters(filters);
        } catch (Exception e) {
            Logger.e("wordmaxlength", e);
        }

        editText.setText(quickReply);
        editText.setSelection(editText.getText().length());
        // The first count uses the trimmed text, so a prefill of "  hi " shows 2.
        customMadeReplyLengthTv.setText(editText.getText().toString().trim().length()+"");

        // 创建对话框以及显示
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(view)
                .setTitle(R.string.all_custom_reply_edit);
        // The keyboard is requested only once the dialog is showing, through showSoftInput.
        builder.setOnShowListener(dialog -> showSoftInput(editText));

        quiteTv.setOnClickListener(v -> {
            if (alertDialog == null) {
                return;
            }
            alertDialog.cancel();
            alertDialog = null;
        });
        ok.setOnClickListener(v -> {
            String message = editText.getText().toString();
            // Empty or whitespace-only text does nothing; the typed text is sent untrimmed.
            if (TextUtils.isEmpty(message.trim())) {
                return;
            }
            // The progress view replaces the button while the check is pending; the timeout and
            // the success path swap them back.
            progressBar.setVisibility(View.VISIBLE);
            ok.setVisibility(View.GONE);
            // The device counts as offline only when both checks fail. A toast prepared by
            // ToastUtil.makeToastShowInLock is shown, and the dialog closes without any request.
            if (!NetUtil.isConnected(AiCallApp.getApplication()) && !NetUtil.isWifiConnected(AiCallApp.getApplication())) {
                Toast networkToast = Toast.makeText(AiCallApp.getApplication(), null, Toast.LENGTH_SHORT);
                ToastUtil.makeToastShowInLock(networkToast);
                networkToast.setText(AiCallApp.getApplication().getString(R.string.aicall_NetConnnected_Toast));
                networkToast.show();
                if (alertDialog != null) {
                    alertDialog.cancel();
                    alertDialog = null;
                }
            }else {
                // Timeout: if it is not disposed within 3000 ms, it toasts on the main thread and
                // restores the button.
                Disposable disposable = Observable.just("")
                        .delay(3000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            ToastUtil.showShortToast(context, context.getString(R.string.aicall_ai_request_out_of_time));
                            ok.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        });
                AntiTrashServiceUtils antiTrashServiceUtils = new AntiTrashServiceUtils();
                antiTrashServiceUtils.getAntiTrashStatus(message);
                antiTrashServiceUtils.setOnAntiTrashCallback(new HttpUtils.CallBack() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(String Response) {
                        // A response arrived, so the pending timeout toast is cancelled.
                        disposable.dispose();
                        CheckAntiTrashBean result = JsonUtil.parseObject(Response, CheckAntiTrashBean.class);
                        // true means rejected. That is the case for a null result, a null msg or
                        // status true. For example, msg {status:false} gives false, which accepts
                        // the text.
                        Observable.just((result == null || result.getMsg() == null) || result.getMsg().isStatus())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(isResult -> {
                                    ok.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    // When rejected, the server's hint is shown if there is one,
                                    // and otherwise a generic error toast.
                                    if (isResult) {
                                        if (result != null && result.getMsg() != null) {
                                            ToastUtil.showShortToast(AiCallApp.getApplication(), result.getMsg().getHint());
                                        } else {
                                            ToastUtil.showShortToast(AiCallApp.getApplication(), context.getString(R.string.anti_trash_api_error));
                                        }
                                    } else {
                                        // When accepted, the view gets the text and the response
                                        // time. The time is also set on the cached bean, but only
                                        // in memory, since nothing here writes it to storage.
                                        if (mView != null && result != null) {
                                            mView.onDialogPositive(message,result.getTime());
                                            if (dataBean != null){
                                                Logger.d("result is"+result.toString());
                                                dataBean.setDbTimestamp(result.getTime()+"");
                                            }
                                            if (alertDialog != null) {
                                                alertDialog.cancel();
                                                alertDialog = null;
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
            }

        });
        // Sets the starting state of the button to match what the watcher does on each change:
        // enabled and green only for non-blank text.
        if (editText.getText().toString().trim().length() > 0){
            ok.setBackgroundResource(R.drawable.green_track);
            ok.setTextColor(Color.parseColor("#FFFFFF"));
            ok.setEnabled(true);
        }else {
            ok.setBackgroundResource(R.drawable.gray_track);
            ok.setTextColor(context.getColor(R.color.common_word_dialog_edit_empty_dialog_ok_color));
            ok.setEnabled(false);
        }
        Folme.useAt(quiteTv).touch().handleTouchOf(quiteTv);
        Folme.useAt(ok).touch().handleTouchOf(ok);

        editText.addTextChangedListener(new TextWatcher() {
            // Hides the method's length parameter and holds the current raw length of the text for
            // the counter.
            int length;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                length=editText.getText().length();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the first count, this one includes spaces, so "  hi " shows 5.
                length=editText.getText().toString().length();
                if (editText.getText().toString().trim().length() > 0){
                    ok.setBackgroundResource(R.drawable.green_track);
                    ok.setTextColor(Color.parseColor("#FFFFFF"));
                    ok.setEnabled(true);
                }else {
                    ok.setBackgroundResource(R.drawable.gray_track);
                    ok.setTextColor(context.getColor(R.color.common_word_dialog_edit_empty_dialog_ok_color));
                    ok.setEnabled(false);
                }
                customMadeReplyLengthTv.setText(""+length);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The dialog is created only after the view and all listeners are wired.
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void cancelEditDialog(Context context) {

        // Closes the dialog opened by showEditDialog, if one is open; the context is not used.
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    private void showSoftInput(View editText) {
        // Posts the request 100 ms later on the view's queue, so focus and the keyboard come after
        // the dialog has shown.
        editText.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) editText.getContext()
                    .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }, 100);
    }

}
