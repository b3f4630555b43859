/*
 * Drives the dialog for adding or editing one common word, and the saving of the whole word list.
 * showEditDialog builds the dialog and keeps the OK button enabled only while the trimmed text is
 * non-empty. On OK it checks the network, starts a 3-second timeout and sends the text to
 * AntiTrashServiceUtils. Only a check result of false hands the text and its time to the view's
 * onDialogPositive and closes the dialog. saveCommonWords turns a list into JSON on an io thread
 * and stores it under a key chosen by the second-card type. alertDialog holds the one open dialog
 * and is shared by the button handlers.
 */
package com.xiaomi.aiasst.service.aicall.impl.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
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
import com.xiaomi.aiassistant.common.util.bean.CommonListBean;
import com.xiaomi.aiassistant.common.util.net.HttpUtils;
import com.xiaomi.aiassistant.common.util.sp.CommonWordsSp;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.CommonWordsView;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.impl.CommonWordsPresenterImpl;
import com.xiaomi.aiasst.service.aicall.model.CheckAntiTrashBean;
import com.xiaomi.aiasst.service.aicall.utils.AntiTrashServiceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import miuix.animation.Folme;
import miuix.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWordsPresenter implements CommonWordsPresenterImpl {

    CommonWordsView mView;
    /**
     * The dialog currently shown, or null. Each close path cancels it and sets it to null, so
     * later handlers can tell that it is gone.
     */
    AlertDialog alertDialog;
    /**
     * Set to the length of the words passed to showEditDialog when they are non-empty. Otherwise
     * it keeps the value from an earlier call.
     */
    private int length = 0;

    public CommonWordsPresenter(CommonWordsView mView) {
        this.mView = mView;
    }

    @Override
    public void showEditDialog(Context context, String words) {
        // Only one dialog is open at a time: a dialog still open from an earlier call is cancelled
        // first.
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }

        View dialogView =
                LayoutInflater.from(context).inflate(R.layout.dialog_common_words, null);
        EditText dialogInputArea = dialogView.findViewById(R.id.dialog_input_area);
        Button dialogQuiteBtn = dialogView.findViewById(R.id.quite);
        Button dialogOkBtn = dialogView.findViewById(R.id.ok);
        View editContainer = dialogView.findViewById(R.id.edit_containers);
        TextView commonWordLength = dialogView.findViewById(R.id.common_word_length);
        View dialogProgress = dialogView.findViewById(R.id.progress);
        editContainer.setBackgroundResource(R.drawable.call_screen_edit_selected_shape);

        // A null words value leaves the field empty with the cursor at 0. Otherwise the cursor
        // goes to the end, so "hello" puts it at 5.
        dialogInputArea.setText(words);
        if (!TextUtils.isEmpty(words)) this.length = words.length();
        dialogInputArea.setSelection(words == null ? 0 : words.length());
        // The counter starts with the trimmed length, so " hi " shows 2.
        int trimmedLength = dialogInputArea.getText().toString().trim().length();
        commonWordLength.setText(String.valueOf(trimmedLength));
        commonWordLength.setText("" + trimmedLength);

        AlertDialog.Builder builder;
        // Second-card types 4 and above use a different dialog title
        if (SettingsSp.ins().getSecondCardType() >= 4) {
            builder = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setTitle(context.getString(R.string.call_outListFragment_welcome_tips));

        } else {
            builder = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setTitle(context.getString(R.string.insert_common_word));
        }

        // The keyboard is requested only once the dialog is on screen, and then only after
        // showSoftInput's 100 ms delay.
        builder.setOnShowListener(dialog -> showSoftInput(dialogInputArea));

        //取消按钮
        dialogQuiteBtn.setOnClickListener(v -> {
            if (alertDialog == null) return;
            alertDialog.cancel();
            alertDialog = null;
        });

        //确定按钮
        dialogOkBtn.setOnClickListener(v -> {
            String str = dialogInputArea.getText().toString();
            // Whitespace-only text leaves the dialog open and sends nothing. The watcher normally
            // keeps the button disabled in that case anyway.
            if (TextUtils.isEmpty(str.trim())) {
                //什么也不做吧
                return;
            }
            // The progress view replaces the OK button until a check result or the timeout brings
            // the button back, which blocks a second tap in the meantime.
            dialogProgress.setVisibility(View.VISIBLE);
            dialogOkBtn.setVisibility(View.GONE);

            // The request is skipped only when both checks report no connection. A toast that can
            // also show over the lock screen appears, and the dialog closes without saving.
            if (!NetUtil.isConnected(AiCallApp.getApplication())
                    && !NetUtil.isWifiConnected(AiCallApp.getApplication())) {
                Toast toast = Toast.makeText(AiCallApp.getApplication(), null, Toast.LENGTH_SHORT);
                ToastUtil.makeToastShowInLock(toast);
                toast.setText(AiCallApp.getApplication().getString(R.string.aicall_NetConnnected_Toast));
                toast.show();
                if (alertDialog != null) {
                    alertDialog.cancel();
                    alertDialog = null;
                }
                return;
            }
            // Timeout guard. Unless onSuccess disposes it within 3000 ms, it shows the timeout
            // toast on the main thread and restores the OK button so the user can retry.
            Disposable post3sDisposable =
                    Observable.just("")
                            .delay(3000, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(res -> {
                                ToastUtil.showShortToast(context, context.getString(R.string.aicall_ai_request_out_of_time));
                                dialogOkBtn.setVisibility(View.VISIBLE);
                                dialogProgress.setVisibility(View.GONE);
                            });
            AntiTrashServiceUtils utils = new AntiTrashServiceUtils();
            // This starts the check. Its result arrives through the callback set on the next line.
            utils.getAntiTrashStatus(str);
            utils.setOnAntiTrashCallback(new HttpUtils.CallBack() {
                @SuppressLint("CheckResult")
                @Override
                public void onSuccess(String response_string) {
                    // Cancels the timeout so that its toast cannot follow a real answer.
                    post3sDisposable.dispose();
                    CheckAntiTrashBean checkAntiTrashBean = JsonUtil.parseObject(response_string, CheckAntiTrashBean.class);
                    // result defaults to true. A response that fails to parse, or that has no msg,
                    // is therefore handled like flagged text: nothing is saved and the API error
                    // toast shows.
                    boolean result = true;
                    if (checkAntiTrashBean != null && checkAntiTrashBean.getMsg() != null) {
                        result = checkAntiTrashBean.getMsg().isStatus();
                    }
                    Logger.d("result is" + result);
                    boolean finalResult = result;
                    // The view updates are moved onto the main thread, whatever thread onSuccess
                    // runs on.
                    Observable.just(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(res -> {
                                dialogOkBtn.setVisibility(View.VISIBLE);
                                dialogProgress.setVisibility(View.GONE);

                                // A result of true means the text was not accepted. The server
                                // hint is shown (a msg with status true and hint H shows H), and
                                // the dialog stays open for editing.
                                if(finalResult) {
                                    if(checkAntiTrashBean != null && checkAntiTrashBean.getMsg() != null) {
                                        ToastUtil.showShortToast(AiCallApp.getApplication(), checkAntiTrashBean.getMsg().getHint());
                                    } else {
                                        ToastUtil.showShortToast(AiCallApp.getApplication(), context.getString(R.string.anti_trash_api_error));
                                    }
                                } else {
                                    // A result of false passes the text and the check's time to
                                    // the view, which saves it. The dialog closes only when both
                                    // mView and the bean are present.
                                    if (mView != null && checkAntiTrashBean != null) {
                                        mView.onDialogPositive(str, checkAntiTrashBean.getTime());

                                        //保存
                                        if (alertDialog != null) {
                                            alertDialog.cancel();
                                            alertDialog = null;
                                        }
                                    }
                                }
                            });
                }

                // Nothing is done on failure, so the 3-second timer is what later shows the
                // timeout toast and restores the OK button.
                @Override
                public void onFail(String message) {
                }
            });
        });

        // Sets the button's starting state the same way the watcher below does, because the
        // watcher reacts only to later edits.
        if (dialogInputArea.getText().toString().trim().length() > 0) {
            dialogOkBtn.setBackgroundResource(R.drawable.green_track);
            dialogOkBtn.setTextColor(Color.parseColor("#FFFFFF"));
            dialogOkBtn.setEnabled(true);
        } else {
            dialogOkBtn.setBackgroundResource(R.drawable.gray_track);
            dialogOkBtn.setTextColor(context.getColor(R.color.common_word_dialog_edit_empty_dialog_ok_color));
            dialogOkBtn.setEnabled(false);
        }

        // Folme adds touch-press feedback to both buttons.
        Folme.useAt(dialogQuiteBtn)
                .touch()
                .handleTouchOf(dialogQuiteBtn);
        Folme.useAt(dialogOkBtn)
                .touch()
                .handleTouchOf(dialogOkBtn);

        dialogInputArea.addTextChangedListener(new TextWatcher() {

            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editStart = dialogInputArea.getText().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // editEnd is the untrimmed length, and the counter shows it after any edit. The
                // enabled state still depends on the trimmed text.
                editEnd = dialogInputArea.getText().toString().length();
                if (dialogInputArea.getText().toString().trim().length() > 0) {
                    dialogOkBtn.setBackgroundResource(R.drawable.green_track);
                    dialogOkBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    dialogOkBtn.setEnabled(true);
                } else {
                    dialogOkBtn.setBackgroundResource(R.drawable.gray_track);
                    dialogOkBtn.setTextColor(context.getColor(R.color.common_word_dialog_edit_empty_dialog_ok_color));
                    dialogOkBtn.setEnabled(false);
                }

                commonWordLength.setText("" + editEnd);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The dialog is created only after all listeners are wired. alertDialog is set before
        // show() so the button handlers can close it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    @SuppressLint("CheckResult")
    public void saveCommonWords(List<CommonListBean> item) {
        // The try covers only setting up the subscription. The lambda runs later on an io thread,
        // outside this try.
        try {
            // The list is turned into JSON off the main thread, so this method returns before
            // anything is stored.
            Observable.just(item)
                    .subscribeOn(Schedulers.io())
                    .subscribe(commonWords -> {

                        // Times the serialise-and-store work for the debug log.
                        Logger.TimeCut timeCut = new Logger.TimeCut();
                        JSONObject json = new JSONObject();
                        JSONArray jsonArray = new JSONArray();

                        // Each item becomes {"words": ..., "time": ...} in list order. An empty
                        // list stores an empty array.
                        for (CommonListBean list : commonWords) {
                            JSONObject json_list = new JSONObject();
                            json_list.put("words", list.getWords());
                            json_list.put("time", list.getTime());
                            jsonArray.put(json_list);
                        }

                        try {
                            // Each second-card type stores its list under its own key
                            if (SettingsSp.ins().getSecondCardType() == 4) {
                                json.put("second_card_call_out_list", jsonArray);
                                SettingsSp.ins().putSecondCardSettingCallOutList(json.toString());
                            } else if (SettingsSp.ins().getSecondCardType() == 5) {
                                // For type 5, a single item ("hi", 123) is stored as
                                // {"call_out_list":[{"words":"hi","time":123}]}.
                                json.put("call_out_list", jsonArray);
                                SettingsSp.ins().putSettingCallOutList(json.toString());
                            } else {
                                // Every type other than 4 and 5 ends up here under common_words,
                                // including types above 5 that get the other dialog title.
                                json.put("common_words", jsonArray);
                                CommonWordsSp.ins().putCommonWords(json.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Logger.d("耗费时间 : " + timeCut.end());
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 100 ms, then focuses the view and asks the input method to show the keyboard for it.
     */
    private void showSoftInput(View view) {
        view.postDelayed(() -> {
            InputMethodManager systemService = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            view.requestFocus();
            systemService.showSoftInput(view, 0);
        }, 100);

    }

}
