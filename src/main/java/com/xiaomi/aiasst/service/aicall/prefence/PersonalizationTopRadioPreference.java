/*
 * Shows, in a radio row, the greeting played at the start of a call, built from a fixed sentence
 * with the owner's name and an AI name, and keeps it in step with SettingsSp.
 * syncPersonalizationState decides whether the stored greeting is still that sentence filled with
 * some known name pair, or custom text. onBindViewHolder uses that answer to show either the
 * custom text with reset enabled, or the sentence with reset greyed out. The edit dialog hands
 * text to a RecordEditHelper, which can answer through the PersonalizationCallback methods below,
 * most of which post to the main thread. Every SettingsSp call passes whether the second card type
 * is 3, choosing one of two stored sets, and the custom names and edit-complete listener are
 * static, so all instances share them.
 */
package com.xiaomi.aiasst.service.aicall.prefence;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.preference.PreferenceViewHolder;

import app.cta.ScreenUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallDimens;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;
import com.xiaomi.aiasst.service.aicall.BoolRes;
import app.ColorRes;
import com.xiaomi.aiasst.service.aicall.DrawableResIds;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.callback.PersonalizationCallback;
import com.xiaomi.aiasst.service.aicall.callback.helper.RecordEditHelper;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;

import java.util.ArrayList;

import miuix.appcompat.app.AlertDialog;
import miuix.preference.RadioButtonPreference;

public class PersonalizationTopRadioPreference extends RadioButtonPreference implements PersonalizationCallback {
    /**
     * Non-null while an edit dialog is open, which makes showEditDialog return early; both dialog
     * buttons and the dismiss listener set it back to null.
     */
    AlertDialog alertDialog;
    /**
     * Given this row as its PersonalizationCallback; its text watcher and saveText drive the edit
     * dialog.
     */
    private RecordEditHelper presenter = new RecordEditHelper(this);

    private LinearLayout itemLayout;
    private AppCompatRadioButton checkBox;

    private AppCompatCheckedTextView summaryView;

    private TextView editButton;
    /**
     * The sentence filled with the names stored at the last bind. It is the default when no
     * greeting is stored, and the next bind compares against it.
     */
    private String greetingText;
    private AppCompatCheckedTextView resetView;
    private BindCompleteListener bindCompleteListener;
    private EditText editText;
    /**
     * Static, so one listener serves every instance until replaced or cleared by
     * clearDismissListener.
     */
    private static EditCompleteListener editCompleteListener;
    private TextView textSizeView;
    private EditStateListener editListener;
    /**
     * Static extra candidates for syncPersonalizationState, set through setCustomMyName and
     * setCustomAiName and shared by all instances.
     */
    private static String customMyName;
    private static String customAiName;

    /**
     * Every SettingsSp read and write here passes this result to pick one of two stored sets.
     */
    private static boolean isThirdCardType() {
        return SettingsSp.ins().getSecondCardType() == 3;
    }

    /**
     * Returns true only when the stored greeting equals none of the sentences formed from the
     * candidate pairs, that is, when it was edited by hand. On a match it returns false; when
     * saveResult is set, it also stores the matched pair as the current names and empties any
     * stored custom name that differs from it. Example: stored names A and B, with the greeting
     * still the sentence for A and B, match at myName A and aiName B, so it returns false.
     */
    public static boolean syncPersonalizationState(boolean saveResult) {
        // 获取当前key信息
        boolean isThirdCard = isThirdCardType();
        SettingsSp spIns = SettingsSp.ins();
        String personalizationName = spIns.getPersonalizationMyName(isThirdCard);
        String personalizationAiName = spIns.getPersonalizationAiName(isThirdCard);
        // With no greeting stored, the default is the sentence for the stored names, which matches
        // below, so an unset greeting counts as unedited.
        String currentText = spIns.getCallFirstDoMsg(String.format("你好，我是%s的%s，通话可能被录音，请说", personalizationName, personalizationAiName), isThirdCard);
        Logger.i_secret("summary : " + currentText);
        Logger.i_secret("personalizationMyName : " + personalizationName);
        Logger.i_secret("personalizationAiName : " + personalizationAiName);
        ArrayList<String> myNames = new ArrayList<>();
        myNames.add(AppContextProvider.get().getString(StringRes.mystyle_setting_owner));
        myNames.add(AppContextProvider.get().getString(StringRes.mystyle_setting_boss));
        myNames.add(AppContextProvider.get().getString(StringRes.mystyle_setting_owner_king));
        myNames.add(personalizationName);
        myNames.add(customMyName);
        ArrayList<String> aiNames = new ArrayList<>();
        aiNames.add(AppContextProvider.get().getString(StringRes.call_setting_role_name_ai_name));
        aiNames.add(AppContextProvider.get().getString(StringRes.call_setting_role_name_assistant_name));
        aiNames.add(AppContextProvider.get().getString(StringRes.call_setting_role_name_assistants_name));
        aiNames.add(customAiName);
        aiNames.add(personalizationAiName);
        // The first matching pair wins, owner names outer and AI names inner, each list in the
        // order added above.
        for (String myName : myNames) {
            for (String aiName : aiNames) {
                String summary = String.format("你好，我是%s的%s，通话可能被录音，请说", myName, aiName);
                if (summary.equals(currentText)) {
                    if (saveResult) {
                        spIns.putPersonalizationName(myName, isThirdCard);
                        spIns.putPersonalizationAiName(aiName, isThirdCard);
                        String customMyN = spIns.getPersonalizationCustomMyName(isThirdCard);
                        String customAiN = spIns.getPersonalizationCustomAiName(isThirdCard);
                        // A stored custom name that is not part of the matched pair is reset to an
                        // empty string.
                        if (!TextUtils.equals(customMyN, myName)) {
                            spIns.putPersonalizationCustomMyName("", isThirdCard);
                        }
                        if (!TextUtils.equals(customAiN, aiName)) {
                            spIns.putPersonalizationCustomAiName("", isThirdCard);
                        }
                    }
                    return false;
                }
            }
        }
        for (String aiName : aiNames) {
            for (String myName : myNames) {
                String summary = String.format("你好，我是%s的%s，通话可能被录音，请说", myName, aiName);
                if (summary.equals(currentText)) {
                    if (saveResult) {
                        spIns.putPersonalizationName(myName, isThirdCard);
                        spIns.putPersonalizationAiName(aiName, isThirdCard);
                        String customMyN = spIns.getPersonalizationCustomMyName(isThirdCard);
                        String customAiN = spIns.getPersonalizationCustomAiName(isThirdCard);
                        if (!TextUtils.equals(customMyN, myName)) {
                            spIns.putPersonalizationCustomMyName("", isThirdCard);
                        }
                        if (!TextUtils.equals(customAiN, aiName)) {
                            spIns.putPersonalizationCustomAiName("", isThirdCard);
                        }
                    }
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Opens at most one dialog at a time. The field starts with the stored greeting, or
     * greetingText when none is stored, plus a counter of its length over 100. Later counts come
     * from the presenter's text watcher through updateCount.
     */
    private void showEditDialog(View itemView) {
        if (null != alertDialog) {
            Logger.d("alertDialog already showed!");
            return;
        }
        boolean isThirdCard = isThirdCardType();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(StringRes.aicall_ai_custom_text);
        View dialogLayout = View.inflate(getContext(), LayoutRes.dialog_copywriting, null);
        View root = dialogLayout.findViewById(IdRes.edit_containers);
        editText = dialogLayout.findViewById(IdRes.text_edit);
        textSizeView = dialogLayout.findViewById(IdRes.text_size_tv);
        editText.setText(SettingsSp.ins().getCallFirstDoMsg(greetingText, isThirdCard));
        textSizeView.setText(editText.getText().toString().length() + "/100");
        builder.setView(dialogLayout);
        root.setBackgroundResource(DrawableResIds.call_screen_edit_selected_shape);
        editText.addTextChangedListener(presenter.getTextWatcher());
        // Returning true consumes the keyboard action, so it only logs.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            Logger.d("hide soft input");
            return true;
        });
        // Cancel notifies the edit-complete listener before dismissing; OK saves first and
        // notifies after dismissing.
        builder.setNegativeButton(StringRes.cancel, (dialog, which) -> {
            if (null != alertDialog) {
                if (editCompleteListener != null) {
                    editCompleteListener.onEditComplete();
                }
                alertDialog.dismiss();
                alertDialog = null;
            }
        });
        builder.setPositiveButton(StringRes.determine, (dialog, which) -> {
            presenter.saveText(getContext(), false, editText.getText().toString());
            if (null != alertDialog) {
                alertDialog.dismiss();
                alertDialog = null;
                if (editCompleteListener != null) {
                    editCompleteListener.onEditComplete();
                }
            }
        });
        // Covers closing without a button; it also removes the dialog layout from the parent of
        // the tapped edit button.
        builder.setOnDismissListener(new EditDialogDismissListener(this, itemView, dialogLayout));
        alertDialog = builder.create();
        // The keyboard mode is set before showing. The delayed task then moves the cursor to the
        // end, focuses the field and asks the input method service for the keyboard.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Logger.d("setSoftInputMode : " + editText.hasFocus());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // show() runs right after this is posted, so by the time the 100 ms task runs the dialog
        // is already on screen.
        editText.postDelayed(() -> {
            InputMethodManager systemService = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService("input_method");
            editText.setSelection(editText.getText().length());
            editText.requestFocus();
            systemService.showSoftInput(editText, 0);
        }, 100);
        alertDialog.show();
        // Gravity is set after show() so the dialog sits at the bottom of the screen.
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * The static listener outlives the instance that set it, so it stays until this clears it.
     */
    public static void clearDismissListener() {
        if (editCompleteListener != null) {
            editCompleteListener = null;
        }
    }

    /**
     * Backs the reset button: stores the names, rebuilds the summary from the fixed sentence and
     * saves that text as the greeting.
     */
    private void saveNames(String myName, String aiName) {
        boolean isThirdCard = isThirdCardType();
        SettingsSp.ins().putEditStatus(true, isThirdCard);
        SettingsSp.ins().putPersonalizationName(myName, isThirdCard);
        SettingsSp.ins().putPersonalizationAiName(aiName, isThirdCard);
        updateSummaryText(myName, aiName);
        // Must follow updateSummaryText. toString drops any colour markup, so the stored greeting
        // is the plain sentence, which syncPersonalizationState then matches.
        SettingsSp.ins().putCallFirstDoMsg(summaryView.getText().toString(), isThirdCard);
        resetView.setTextColor(getContext().getResources().getColor(ColorRes.call_logs_player_text_color));
        syncPersonalizationState(true);
        SettingsSp.ins().putHasChange(false, isThirdCard);
    }


    @Override
    public void saveRecord(String msg) {
        // Posted to the main thread and skipped when the row has never been bound. It stores the
        // new greeting, lets syncPersonalizationState adopt any name pair it matches, then rebinds
        // through notifyChanged.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (summaryView != null) {
                Logger.i_secret("success:" + msg);
                SettingsSp.ins().putCallFirstDoMsg(msg, isThirdCardType());
                syncPersonalizationState(true);
                notifyChanged();
            }
        });
    }

    @Override
    public void updateCount(int count) {
        // The counter is taken from the field's own text, e.g. twelve characters show 12/100, and
        // no text shows 0/100.
        Editable editable = editText.getText();
        if (editable == null) {
            textSizeView.setText("0/100");
        } else {
            textSizeView.setText(editable.length() + "/100");
        }
    }

    /**
     * With personalization off, each name is wrapped in a font tag of a fixed colour and rendered
     * with Html.fromHtml; with it on, the plain sentence is shown.
     */
    private void updateSummaryText(String myName, String aiName) {
        boolean isPersonalization = SettingsSp.ins().getPersonalization(isThirdCardType());
        if (!isPersonalization) {
            String myNameWithHtml = "<font color='#0D84FF'>" + myName + "</font>";
            String aiNameWithHtml = "<font color='#0D84FF'>" + aiName + "</font>";
            String formattedText = String.format("你好，我是%s的%s，通话可能被录音，请说", myNameWithHtml, aiNameWithHtml);
            summaryView.setText(Html.fromHtml(formattedText));
        } else {
            String formattedText = String.format("你好，我是%s的%s，通话可能被录音，请说", myName, aiName);
            summaryView.setText(formattedText);
        }
    }

    /**
     * Posts onEditStateChanged(false) to the main thread. The listener is checked again inside the
     * post because setEditStateListener may have changed it meanwhile.
     */
    private synchronized void notifyEditListener() {
        if (editListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (editListener != null) {
                    editListener.onEditStateChanged(false);
                }
            });
        }
    }

    @Override
    public void setEditText(String copyWriting) {
        // Posted to the main thread; only acts while a dialog field exists.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (editText != null) {
                editText.setText(copyWriting);
                // The empty check keeps the selection index length - 1 from being -1.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setSelection(editText.getText().toString().length() - 1);
                }
            }
        });
    }

    @Override
    public void refreshView() {
        // RefreshTask calls refresh, so the rebind runs on the main thread whatever thread calls
        // this.
        new Handler(Looper.getMainLooper()).post(new RefreshTask(this));
    }

    /**
     * Writes the static field, so the new candidate applies to every instance's next sync.
     */
    public void setCustomAiName(String name) {
        customAiName = name;
    }

    /**
     * notifyChanged makes the list rebind this row, which runs onBindViewHolder again.
     */
    public void refresh() {
        notifyChanged();
    }

    /**
     * The stored greeting keeps the user's wording: only the old name in it becomes the name now
     * stored. The row is then rebound.
     */
    public void updateMyName(String oldName) {
        replaceName(oldName, SettingsSp.ins().getPersonalizationMyName(isThirdCardType()));
    }

    public void updateAiName(String oldName) {
        replaceName(oldName, SettingsSp.ins().getPersonalizationAiName(isThirdCardType()));
    }

    /**
     * String.replace swaps every occurrence, e.g. an old name A that appears twice in the greeting
     * changes in both places. The greeting read falls back to greetingText from the last bind.
     * Nothing is written when the old name is empty or absent, but the row still rebinds.
     */
    private void replaceName(String oldName, String newName) {
        boolean isThirdCard = isThirdCardType();
        String greeting = SettingsSp.ins().getCallFirstDoMsg(greetingText, isThirdCard);
        if (!TextUtils.isEmpty(oldName) && greeting != null && greeting.contains(oldName)) {
            SettingsSp.ins().putCallFirstDoMsg(greeting.replace(oldName, newName), isThirdCard);
        }
        refresh();
    }

    /**
     * Margins change only on a pad screen in right-to-left layout. A small screen gets start
     * margins of 0 for both the radio button and the summary; any other screen gets px_45 for the
     * button and px_160 for the summary.
     */
    public void applyLayoutMargins() {
        int marginStart = 0;
        if (checkBox == null) {
            Logger.e("checkbox is null");
            return;
        }
        boolean isSmallScreen = getContext().getResources().getBoolean(BoolRes.j18_small_screen);
        int defaultMarginStart = getContext().getResources().getDimensionPixelOffset(AiCallDimens.px_45);
        int summaryMarginStart = getContext().getResources().getDimensionPixelOffset(AiCallDimens.px_160);
        if (isSmallScreen) {
            summaryMarginStart = 0;
        } else {
            marginStart = defaultMarginStart;
        }

        if (ScreenUtil.isPadScreen() && LayoutDirectionUtil.isRtlLayout()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
            layoutParams.setMarginStart(marginStart);
            checkBox.setLayoutParams(layoutParams);

            AppCompatCheckedTextView summaryTv = itemLayout.findViewById(android.R.id.summary);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) summaryTv.getLayoutParams();
            layoutParams2.setMarginStart(summaryMarginStart);
            summaryTv.setLayoutParams(layoutParams2);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        Logger.d("onBindViewHolder");
        itemLayout = (LinearLayout) holder.itemView;
        checkBox = itemLayout.findViewById(android.R.id.checkbox);
        boolean isThirdCard = isThirdCardType();
        boolean isPersonalization = SettingsSp.ins().getPersonalization(isThirdCard);
        String myName = SettingsSp.ins().getPersonalizationMyName(isThirdCard);
        String aiName = SettingsSp.ins().getPersonalizationAiName(isThirdCard);
        Logger.i_secret("personalizationMyName : %s , personalizationAiName : %s", myName, aiName);
        summaryView = itemLayout.findViewById(android.R.id.summary);
        resetView = itemLayout.findViewById(IdRes.reset);
        editButton = itemLayout.findViewById(IdRes.edit);
        resetView.setOnClickListener(v -> {
            // Names are read when reset is clicked, not when the row was bound.
            String currentMyName = SettingsSp.ins().getPersonalizationMyName(isThirdCard);
            String currentAiName = SettingsSp.ins().getPersonalizationAiName(isThirdCard);
            // Only the first reset asks for confirmation; the flag is set after any click, even if
            // that dialog is cancelled.
            if (!SettingsSp.ins().getPersonalizationResetClicked(isThirdCard)) {
                new AlertDialog.Builder(getContext()).setTitle(StringRes.setting_reset).setMessage(StringRes.waring_reset_tips).setNegativeButton(StringRes.cancel, null).setPositiveButton(StringRes.determine, (dialog, which) -> saveNames(currentMyName, currentAiName)).create().show();
            } else {
                saveNames(currentMyName, currentAiName);
            }
            SettingsSp.ins().putPersonalizationResetClicked(true, isThirdCard);
        });
        // A tap on the summary counts as a tap on the whole row.
        summaryView.setOnClickListener(view -> performClick());
        // Kept to compare with the new sentence further down.
        String lastGreetingText = greetingText;
        greetingText = String.format("你好，我是%s的%s，通话可能被录音，请说", myName, aiName);
        // Called without saving: it only decides which text and reset state to show.
        boolean isEdited = syncPersonalizationState(false);
        if (isEdited) {
            resetView.setEnabled(true);
            resetView.setTextColor(getContext().getResources().getColor(ColorRes.text_color));
            summaryView.setText(SettingsSp.ins().getCallFirstDoMsg(greetingText, isThirdCard));
        } else {
            resetView.setEnabled(false);
            resetView.setTextColor(getContext().getResources().getColor(ColorRes.call_logs_player_text_color));
            updateSummaryText(myName, aiName);
        }
        // Written back on every bind, so a greeting is always stored after a bind; for the
        // coloured summary, toString keeps only the plain text.
        SettingsSp.ins().putCallFirstDoMsg(summaryView.getText().toString(), isThirdCard);
        PersonalizationTopRadioPreference radioPreference = this;
        editButton.setOnClickListener(v -> radioPreference.showEditDialog(v));

        // Personalization on gives the summary its own text colour.
        if (isPersonalization) {
            summaryView.setTextColor(getContext().getResources().getColor(ColorRes.call_screen_drop_down_text));
        }
        // Told only when the names differ from the last bind's: the rows it reloads rebind this one.
        if (!isEdited && !greetingText.equals(lastGreetingText)) {
            notifyEditListener();
        }
        // Edit status is stored as the opposite of isEdited, e.g. true when the greeting still
        // matches a name pair.
        SettingsSp.ins().putEditStatus(!isEdited, isThirdCard);
        // On pad screens the summary keeps at least three lines when the small-screen flag is set,
        // otherwise two.
        if (ScreenUtil.isPadScreen()) {
            boolean isSmallScreen = getContext().getResources().getBoolean(BoolRes.j18_small_screen);
            if (isSmallScreen) {
                summaryView.setMinLines(3);
            } else {
                summaryView.setMinLines(2);
            }
        }
        // Fired last, after the summary, reset state and stored greeting are final.
        if (bindCompleteListener != null) {
            bindCompleteListener.onBindComplete();
        }
    }

    /**
     * Opens the edit dialog as a tap would; does nothing before the first bind.
     */
    public void performEditClick() {
        if (editButton != null) {
            editButton.performClick();
        }
    }


    public void triggerEditClick() {
        if (editButton != null) {
            editButton.performClick();
        }
    }

    public void setBindCompleteListener(BindCompleteListener listener) {
        bindCompleteListener = listener;
    }

    /**
     * Static setter: the listener is shared with every instance.
     */
    public static void setEditCompleteListener(EditCompleteListener listener) {
        editCompleteListener = listener;
    }

    public void setEditStateListener(EditStateListener listener) {
        editListener = listener;
    }

    public interface BindCompleteListener {
        void onBindComplete();
    }

    public interface EditStateListener {
        void onEditStateChanged(boolean isEdit);
    }

    public interface EditCompleteListener {
        void onEditComplete();
    }

    /**
     * Clears the dialog when it closes by back press or an outside tap, as the record-message
     * row does, so the next tap can open a new one.
     */
    static class EditDialogDismissListener implements DialogInterface.OnDismissListener {
        private final PersonalizationTopRadioPreference preference;
        private final View itemView;
        private final View dialogLayout;

        EditDialogDismissListener(PersonalizationTopRadioPreference preference, View itemView, View dialogLayout) {
            this.preference = preference;
            this.itemView = itemView;
            this.dialogLayout = dialogLayout;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            ((ViewGroup) itemView.getParent()).removeView(dialogLayout);
            if (preference.alertDialog != null) {
                preference.alertDialog.dismiss();
                preference.alertDialog = null;
            }
        }
    }

    /** Rebinds the row on the main thread. */
    static class RefreshTask implements Runnable {
        private final PersonalizationTopRadioPreference preference;

        RefreshTask(PersonalizationTopRadioPreference preference) {
            this.preference = preference;
        }

        @Override
        public void run() {
            preference.refresh();
        }
    }

    /**
     * Static like customAiName; the value becomes a candidate owner name in
     * syncPersonalizationState.
     */
    public void setCustomMyName(String name) {
        customMyName = name;
    }


    /**
     * Constructors only pass their arguments to RadioButtonPreference.
     */
    public PersonalizationTopRadioPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalizationTopRadioPreference(Context context) {
        super(context);
    }

    public PersonalizationTopRadioPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
