/*
 * Shows a modal editor for a short phrase and checks the text with a server before accepting it. A
 * caller registers a result listener with showFromFragment or showFromActivity, then opens the
 * dialog with showWordEditor or showWordEditorFromActivity using the same tag. The arguments carry
 * the word, title, hint, length limit and result tag. On OK the text is checked locally, then sent
 * asynchronously. AntiTrashObserver holds the fragment weakly and, when the server does not block
 * the text, posts the text and server time as a fragment result, which dispatchResult passes to
 * the callback.
 */
package com.xiaomi.aiasst.service.aicall.settings.edit;

import app.LayoutRes;
import app.ResourceIds;

import aicall.ui.binding.EditActionBinding;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import app.AppBootstrap;
import app.cta.ClickThrottle;
import app.cta.NetworkUtil;
import app.cta.ToastUtil;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.api.bean.CheckAntiTrashBean;
import com.xiaomi.aiasst.service.aicall.utils.TextCheckUtils;

import java.lang.ref.WeakReference;

import io.reactivex.Observer;

import miuix.animation.Folme;
import miuix.appcompat.app.AlertDialog;

import editor.EditTextArgs;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EditTextDialogFragment extends DialogFragment {

    /**
     * Filled by readArguments. A missing key gives the empty string, but with no arguments bundle
     * at all they stay null.
     */
    private String word;
    private String hint;
    private String title;
    private String resultTag;

    /**
     * Character limit applied as an InputFilter and shown after the slash in subtitleView. It is
     * 100 unless the arguments give another value.
     */
    private int maxLength = 100;

    /**
     * Null until onCreateDialog inflates the layout. AntiTrashObserver treats null as the fragment
     * being gone.
     */
    private EditActionBinding binding;

    private TextWatcher textWatcher;
    /**
     * Set by AntiTrashObserver.onSubscribe so disposeRequest can cancel a pending check before a
     * new one starts or when the view is destroyed.
     */
    private Disposable disposable;

    /**
     * Receives the server reply on the main thread. Only a weak reference is kept, so a pending
     * request does not hold a closed dialog. Each callback that touches the fragment first returns
     * if it has been collected or has no binding.
     */
    private static class AntiTrashObserver implements Observer {
        private final WeakReference<EditTextDialogFragment> fragmentRef;
        private final String text;

        private AntiTrashObserver(@NonNull EditTextDialogFragment fragment, String text) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.text = text;
        }

        private boolean isFragmentGone() {
            EditTextDialogFragment fragment = fragmentRef.get();
            return null == fragment || null == fragment.binding;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            if (isFragmentGone()) {
                return;
            }
            fragmentRef.get().disposable = disposable;
        }

        @Override
        public void onError(Throwable tr) {
            if (isFragmentGone()) {
                return;
            }

            Logger.d("onError:");
            // Swaps the progress bar back for the OK button so the user can retry. The dialog
            // stays open.
            fragmentRef.get().binding.secondaryButton.setVisibility(View.VISIBLE);
            fragmentRef.get().binding.progressBar.setVisibility(View.GONE);
            ToastUtil.showShort(AppBootstrap.getAppContext(),
                    AppBootstrap.getAppContext().getString(ResourceIds.requestFailed));
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onNext(Object o) {
            // Each item of the untyped stream is cast to CheckAntiTrashBean.
            handleBean((CheckAntiTrashBean) o);
        }

        public void handleBean(CheckAntiTrashBean bean) {
            if (isFragmentGone()) {
                return;
            }

            Logger.i_secret("onNext:" + bean);
            fragmentRef.get().binding.secondaryButton.setVisibility(View.VISIBLE);
            fragmentRef.get().binding.progressBar.setVisibility(View.GONE);

            // Without a message part the buttons are restored but nothing is saved, and the dialog
            // stays open.
            CheckAntiTrashBean.MsgBean msg = bean.getMsg();

            if (null == msg) {
                return;
            }

            // A true status means the server blocked the text: its hint is shown and the dialog
            // stays open for editing. Otherwise the text is posted and the dialog closes.
            if (msg.isStatus()) {
                //拦截
                ToastUtil.showShort(AppBootstrap.getAppContext(), msg.getHint());
            } else {
                fragmentRef.get().saveWords(this.text, bean);
                fragmentRef.get().dismissEditDialog();
            }
        }
    }

    /**
     * Cancels only a live subscription. A null or already disposed one is left alone, so repeated
     * calls do nothing.
     */
    private void disposeRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * dismissAllowingStateLoss lets a late server reply close the dialog after the host has saved
     * its state. Any exception is logged, not thrown.
     */
    private void dismissEditDialog() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Logger.e("cancelEditDialog err:" + e.getMessage());
        }
    }

    public interface ResultCallback {
        void onResult(String text, long serverTime);
    }

    /**
     * Created once and cached, so onDestroyView removes the same instance that onCreateDialog
     * added. Each change recounts the full, untrimmed text, refreshes OK and writes the count into
     * titleView. For example, "ab " shows 3.
     */
    private TextWatcher getTextWatcher() {
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                int count;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int after) {
                    count = binding.inputEditText.getText().length();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int size) {
                    count = binding.inputEditText.getText().toString().length();
                    updateSaveEnabled(getContext());
                    binding.titleView.setText(count + "");
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
        }
        return textWatcher;
    }

    /**
     * With no arguments every field keeps its current value: the strings stay null and maxLength
     * stays 100.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        word = bundle.getString("word", "");
        hint = bundle.getString("hint", "");
        title = bundle.getString("title", "");
        resultTag = bundle.getString("resultTag", "");
        maxLength = bundle.getInt("wordMaxLength", 100);
    }

    /**
     * Registers on the fragment's parent manager, the same manager showWordEditor shows the dialog
     * in, so results meet when both use one tag.
     */
    public static void showFromFragment(String tag, Fragment fragment, ResultCallback resultCallback) {
        registerResultListener(tag, fragment, fragment.getParentFragmentManager(), resultCallback);
    }

    public static void showFromActivity(String tag, FragmentActivity activity, ResultCallback resultCallback) {
        registerResultListener(tag, activity, activity.getSupportFragmentManager(), resultCallback);
    }

    /**
     * A manager keeps one listener per key, so registering the same tag again replaces the earlier
     * callback. Results are delivered only while the owner is at least STARTED.
     */
    private static void registerResultListener(String resultTag, LifecycleOwner fragment, FragmentManager fm, ResultCallback callback) {
        fm.setFragmentResultListener(resultTag, fragment, (key, bundle) ->
                EditTextDialogFragment.dispatchResult(callback, key, bundle));
    }

    /**
     * True if any one of the three checks accepts the text.
     */
    private boolean isAllowedText(@Nullable String text) {
        return TextCheckUtils.containsChinese(text) ||
                TextCheckUtils.containsLetter(text) ||
                TextCheckUtils.containsDigit(text);
    }

    /**
     * Reads the bundle written by saveWords. A missing text gives null and a missing serverTime
     * gives 0.
     */
    private static void dispatchResult(ResultCallback callback, String key, Bundle bundle) {
        if (callback == null) {
            return;
        }

        callback.onResult(bundle.getString("text"),
                bundle.getLong("serverTime"));
    }

    /**
     * The keyboard is requested only after the dialog is shown, when the edit field is in a
     * window.
     */
    private void onDialogShown(DialogInterface dialog) {
        focusAndShowKeyboard(binding.inputEditText);
    }

    private void onCancelClicked(View view) {
        dismissEditDialog();
    }

    /**
     * Throttling drops rapid repeat taps, so one press does not start two server checks.
     */
    private void onOkClicked(View view) {
        if (ClickThrottle.isFastClick()) {
            Logger.d("click is fast");
        } else {
            onOkPressed2();
        }
    }

    private static void showSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * Whitespace-only text is ignored silently. Text that fails isAllowedText shows a toast.
     * Otherwise OK is replaced by the progress bar. If neither network check reports a connection,
     * a toast that can show over the lock screen appears and the dialog closes without saving.
     * With a connection, any earlier request is disposed, and the untrimmed text, for example " hi
     * ", is checked on the io scheduler with results observed on the main thread.
     */
    private void onOkPressed2() {
        Logger.i("onOkPressed()");

        String text = binding.inputEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            // do nothing
        } else {
            if (!isAllowedText(text)) {
                //包含特殊符号
                ToastUtil.showShort(AppBootstrap.getAppContext(),
                        "不支持只输入表情或特殊符号");
            } else {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.secondaryButton.setVisibility(View.GONE);
                if (!NetworkUtil.isNetworkAvailable(AppBootstrap.getAppContext()) &&
                        !NetworkUtil.isWifiAvailable(AppBootstrap.getAppContext())) {
                    Toast result = Toast.makeText(AppBootstrap.getAppContext(), null, Toast.LENGTH_SHORT);
                    ToastUtil.allowOnLockScreen(result);
                    result.setText(AppBootstrap.getAppContext().
                            getString(ResourceIds.networkUnavailable));
                    result.show();
                    dismissEditDialog();
                } else {
                    disposeRequest();
                    HttpConstant.getInstance().getAntiTrashStatus(text)
                            .subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new AntiTrashObserver(this, text));
                }
            }
        }
    }

    /**
     * A detached fragment posts nothing. getParentFragmentManager throws IllegalStateException
     * when there is no manager, and that is caught so a late reply is dropped. The key is
     * resultTag from the arguments, which must match the caller's registered tag.
     */
    private void saveWords(String text, CheckAntiTrashBean bean) {
        if (isDetached()) {
            Logger.i("onSaveWords, EditTextDialogFragment is detached");
            return;
        }
        Bundle result = new Bundle();
        result.putString("text", text);
        result.putLong("serverTime", bean.getTime());
        FragmentManager fm = null;
        try {
            fm = getParentFragmentManager();
        } catch (IllegalStateException e) {
            Logger.w("onSaveWords, getParentFragmentManager is null");
        }
        if (fm != null) {
            fm.setFragmentResult(resultTag, result);
        }
    }

    /**
     * Enables OK only for non-blank text: "  " disables it and " a" enables it. With a null
     * context the button is left unchanged.
     */
    private void updateSaveEnabled(Context context) {
        if (context == null) {
            Logger.e("Context is null!");
        } else {
            binding.secondaryButton.setEnabled(
                    binding.inputEditText.getText().toString().trim().length() > 0);
        }
    }

    public static EditTextDialogFragment showWordEditor(String resultTag,
            @NonNull EditTextArgs params, Fragment fragment) {
        return createAndShow(resultTag, params, fragment.getParentFragmentManager());
    }

    public static EditTextDialogFragment showWordEditorFromActivity(String resultTag,
            @NonNull EditTextArgs params, FragmentActivity activity) {
        return createAndShow(resultTag, params, activity.getSupportFragmentManager());
    }

    /**
     * Everything goes through the arguments bundle so it survives re-creation and is read back by
     * readArguments. Each call shows a new instance under the fixed tag.
     */
    private static EditTextDialogFragment createAndShow(
            String resultTag, @NonNull EditTextArgs params, FragmentManager fm) {
        Bundle args = new Bundle();
        args.putString("word", params.getWord());
        args.putString("title", params.getTitle());
        args.putString("hint", params.getHint());
        args.putInt("wordMaxLength", params.getMaxLength());
        args.putString("resultTag", resultTag);
        EditTextDialogFragment fragment = new EditTextDialogFragment();
        fragment.setArguments(args);
        fragment.show(fm, "EditTextDialogFragment");
        return fragment;
    }

    private void focusAndShowKeyboard(View view) {
        // Posting defers showSoftInput until the view has been attached and laid out.
        view.post(() -> EditTextDialogFragment.showSoftKeyboard(view));
    }

    /**
     * Valid only after onCreateDialog has created the binding.
     */
    public String getInputText() {
        return binding.inputEditText.getText().toString();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Logger.i("onCreateDialog()");
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            // Without an activity a default dialog is returned and binding stays null.
            return super.onCreateDialog(savedInstanceState);
        }
        readArguments();
        // 使用 DataBinding
        binding = DataBindingUtil
                .inflate(LayoutInflater.from(activity), LayoutRes.custom_made_replys, null, false);
        // With maxLength 100 the subtitle reads "/100", next to the live count in titleView.
        binding.subtitleView.setText("/" + maxLength);
        try {
            binding.inputEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength) {
                    }
            });
        } catch (Exception e) {
            Logger.printException(e);
        }
        binding.inputEditText.setText(word);
        binding.inputEditText.setHint(hint);
        // The cursor goes after the preset word. The first count uses the trimmed length.
        binding.inputEditText.setSelection(binding.inputEditText.getText().length());
        int wordLength = binding.inputEditText.getText().toString().trim().length();
        binding.titleView.setText(wordLength + "");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(binding.getRoot())
                .setTitle(title);
        builder.setOnShowListener(this::onDialogShown);

        binding.primaryButton.setOnClickListener(this::onCancelClicked);
        binding.secondaryButton.setOnClickListener(this::onOkClicked);
        // Sets the starting OK state, so a blank preset word opens with OK disabled.
        updateSaveEnabled(activity);
        Folme.useAt(binding.primaryButton).touch().handleTouchOf(binding.primaryButton);
        Folme.useAt(binding.secondaryButton).touch().handleTouchOf(binding.secondaryButton);

        // The watcher is added after setText, so loading the preset word does not fire it.
        binding.inputEditText.addTextChangedListener(getTextWatcher());
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a pending check from reaching the views after they are gone.
        disposeRequest();
        if (binding != null) {
            binding.inputEditText.removeTextChangedListener(getTextWatcher());
        }
    }
}
