/*
 * A radio-button preference row that shows the stored opening text for recorded messages, with an
 * edit link that opens a bottom dialog and a reset link that restores a default. onBindViewHolder
 * caches the row's views and wires their clicks. The edit dialog hands typed text to
 * RecordEditHelper, which is built with this object as its PersonalizationCallback, so its reports
 * come back through updateCount, setEditText, saveRecord and refreshView. Every read and write
 * goes through SettingsSp keyed by callEnabled, so setCallEnabled must run before binding or
 * editing to target the right slot. Callbacks that touch views post to the main looper, so they
 * run on the UI thread whichever thread calls them.
 */
package com.xiaomi.aiasst.service.aicall.prefence;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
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

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;
import app.ColorRes;
import com.xiaomi.aiasst.service.aicall.DrawableResIds;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.callback.PersonalizationCallback;
import com.xiaomi.aiasst.service.aicall.callback.helper.RecordEditHelper;
import com.xiaomi.aiasst.service.aicall.task.BackgroundTaskRunner;

import miuix.appcompat.app.AlertDialog;
import miuix.preference.RadioButtonPreference;

public class PersonalizationTopRecordPreference extends RadioButtonPreference implements PersonalizationCallback {

    private AppCompatCheckedTextView resetView;
    private EditText editText;
    private TextView textSizeView;
    private AppCompatCheckedTextView summaryView;
    private TextView editView;
    /**
     * Non-null exactly while the edit dialog is open; showEditDialog uses it to refuse a second
     * dialog, and the cancel, confirm and dismiss handlers each reset it to null.
     */
    private AlertDialog alertDialog;
    private AppCompatRadioButton checkBox;
    private LinearLayout itemLayout;
    private RecordListener listener;
    /**
     * Static, so one listener is shared by every instance; it is notified when the edit dialog
     * closes through its cancel or confirm button, not on other dismissals.
     */
    private static DismissListener dismissListener;
    /**
     * Built with this preference as its callback, so the counts, text updates and saves it reports
     * arrive in the PersonalizationCallback methods of this class.
     */
    private RecordEditHelper textWatcher = new RecordEditHelper(this);
    /**
     * Read by updateEditState at each bind to enable or grey out the edit link.
     */
    private boolean editable = true;
    /**
     * Selects which SettingsSp slot all text, model-path and dialog-flag reads and writes use;
     * setCallEnabled also forwards it to textWatcher.
     */
    private boolean callEnabled;
    private BindListener bindListener;

    public PersonalizationTopRecordPreference(Context context) {
        super(context);
    }

    public PersonalizationTopRecordPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalizationTopRecordPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateCount(int count) {
        // The shown figure comes from the edit field's current length, e.g. 37 characters display
        // as 37/100; a null Editable shows 0/100.
        Editable textContent = editText.getText();
        if (textContent == null) {
            textSizeView.setText("0/100");
            return;
        }
        String text = textContent.length() + "/100";
        textSizeView.setText(text);
    }

    @Override
    public void saveRecord(String rawContent) {
        // View and storage updates are posted to the main thread and happen only once the row has
        // been bound, since summaryView is set in onBindViewHolder; notifyChanged then asks the
        // list to rebind the row.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (summaryView != null) {
                Logger.i_secret("success:" + rawContent);
                summaryView.setText(rawContent);
                SettingsSp.ins().putCallFirstDoMsgForRecordMessage(callEnabled, rawContent);
                notifyChanged();
            }
        });

        // Runs at once on the calling thread, before the posted block: empty text clears the
        // stored model file path, while non-empty text starts the background task.
        if (TextUtils.isEmpty(rawContent)) {
            SettingsSp.ins().putRecordMessageMoelFilePath(callEnabled, "");
        } else {
            BackgroundTaskRunner.start();
        }
        // Its check is also posted to the main looper, after the block above, so when the row is
        // bound it reads the text that block has just stored.
        processResetButton();
    }

    /**
     * 编辑弹框
     */
    private void showEditDialog(View v) {
        // Guard against opening a second dialog while one is showing.
        if (alertDialog != null) {
            Logger.d("alertDialog already showed!");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(StringRes.aicall_ai_custom_text);

        View view = View.inflate(getContext(), LayoutRes.dialog_message_record, null);
        View editContainers = view.findViewById(IdRes.edit_containers);
        editText = view.findViewById(IdRes.text_edit);

        // Pre-fills the field with the stored text for the current slot and shows its length, e.g.
        // a 20-character text starts at 20/100.
        editText.setText(SettingsSp.ins().getCallFirstDoMsgForRecordMessage(callEnabled));
        textSizeView = view.findViewById(IdRes.text_size_tv);
        textSizeView.setText(editText.getText().toString().length() + "/100");

        builder.setView(view);
        editContainers.setBackgroundResource(DrawableResIds.call_screen_edit_selected_shape);

        editText.addTextChangedListener(textWatcher.getTextWatcher());
        // Consumes every editor action by returning true, so the keyboard's action key only logs.
        editText.setOnEditorActionListener((v1, actionId, event) -> {
            Logger.d("hide soft input");
            return true;
        });

        builder.setNegativeButton(StringRes.cancel, (dlg, option) -> {
            if (alertDialog != null) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                alertDialog.dismiss();
                alertDialog = null;
            }
        });
        builder.setPositiveButton(StringRes.determine, (dialog, which) -> {
            // The text is handed to the helper before the alertDialog check, so the save is
            // attempted even if the dialog reference was already cleared.
            textWatcher.saveText(getContext(), false, editText.getText().toString());
            if (alertDialog == null) {
                return;
            }
            alertDialog.dismiss();
            alertDialog = null;
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        builder.setOnDismissListener(dialog -> {
            ((ViewGroup)v.getParent()).removeView(view);
            // Covers dismissal by back press or outside touch, where neither button handler runs,
            // so alertDialog is still reset and a later edit can open a new dialog.
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        });
        alertDialog = builder.create();
        // Requests the soft keyboard together with the dialog window.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Logger.d("setSoftInputMode : " + editText.hasFocus());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus and keyboard are requested 100 ms later, after show() below has attached the
        // dialog, with the cursor placed at the end of the text.
        editText.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            editText.setSelection(editText.getText().length());
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }, 100);
        alertDialog.show();
        // Gravity is applied after show(), anchoring the dialog to the bottom of the screen.
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public interface RecordListener {

    }

    public interface BindListener {
        void onBind();
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Call before binding or editing; the helper gets the same flag so its saves target the same
     * slot.
     */
    public void setCallEnabled(boolean isCallEnabled) {
        this.callEnabled = isCallEnabled;
        if (textWatcher != null) {
            textWatcher.setCallEnabled(isCallEnabled);
        }
    }

    @Override
    public void setEditText(String text) {
        // Replaces the field's text on the main thread and does nothing if no dialog has been
        // opened yet; non-empty text puts the cursor one before the end, e.g. after "hello" it
        // sits at index 4.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (editText != null) {
                editText.setText(text);
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setSelection(editText.getText().toString().length() - 1);
                }
            }

        });
    }

    /**
     * Posted to the main looper so it runs after any earlier posted save. The reset link is
     * disabled and greyed when the stored text equals the built-in default literal; otherwise it
     * is enabled only if getRecordMessageMoel returns true for this slot. Needs resetView from a
     * prior bind.
     */
    private void processResetButton() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String text = SettingsSp.ins().getCallFirstDoMsgForRecordMessage(callEnabled);
            if (TextUtils.equals(text, "你好，我现在不方便接听，请留言后挂机，我会尽快和你联系")) {
                Logger.d("processResetButton 1");
                resetView.setEnabled(false);
                resetView.setTextColor(getContext().getResources().getColor(ColorRes.call_logs_player_text_color));
            } else {
                Logger.d("processResetButton 2");
                if (SettingsSp.ins().getRecordMessageMoel(callEnabled)) {
                    resetView.setTextColor(getContext().getResources().getColor(ColorRes.text_color));
                    resetView.setEnabled(true);
                } else {
                    resetView.setEnabled(false);
                    resetView.setTextColor(getContext().getResources().getColor(ColorRes.call_logs_player_text_color));
                }
            }
        });

    }

    /**
     * The first reset for a slot asks for confirmation and records in SettingsSp that the warning
     * was shown; later resets for that slot call resetText directly. The flag is stored as the
     * dialog opens, so cancelling still counts as having seen it.
     */
    private void processResetEvent() {
        resetView.setOnClickListener(v -> {
            if (SettingsSp.ins().getShowEditDialog(callEnabled)) {
                Logger.d("processResetEvent() resetText");
                resetText();
            } else {
                Dialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle(StringRes.setting_reset)
                        .setMessage(StringRes.waring_reset_tips)
                        .setNegativeButton(StringRes.cancel, null)
                        .setPositiveButton(StringRes.determine, (d, which) -> {
                            resetText();
                        }).create();
                SettingsSp.ins().putShowEditDialog(callEnabled, true);
                dialog.show();
            }
        });
    }

    /**
     * Deletes both stored file paths for the slot, writes the default opening text from resources,
     * mirrors it in the summary if bound, refreshes the reset link and starts the background task.
     */
    private void resetText() {
        Logger.d("resetText");
        SettingsSp.ins().deleteRecordMessageMoelFilePath(callEnabled);
        SettingsSp.ins().deleteFiveSecondsPath(callEnabled);
        SettingsSp.ins().putCallFirstDoMsgForRecordMessage(callEnabled, AppContextProvider.getAppContext().getString(StringRes.message_record_opening_setting_content));
        if (summaryView != null) {
            summaryView.setText(AppContextProvider.getAppContext().getString(StringRes.message_record_opening_setting_content));
        }
        processResetButton();
        BackgroundTaskRunner.start();
    }

    /**
     * Views are looked up and listeners rewired on every bind because the list may reuse a row
     * view; the fields hold the latest bound views, which the dialog and callbacks then use.
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        Logger.d("onBindViewHolder");
        itemLayout = (LinearLayout)holder.itemView;
        checkBox = itemLayout.findViewById(android.R.id.checkbox);
        summaryView = itemLayout.findViewById(android.R.id.summary);
        resetView = itemLayout.findViewById(IdRes.reset);
        editView = itemLayout.findViewById(IdRes.edit);
        processResetEvent();
        // A tap on the summary acts as a tap on the whole preference.
        summaryView.setOnClickListener(v -> performClick());
        editView.setOnClickListener(v -> showEditDialog(v));

        summaryView.setTextColor(getContext().getResources().getColor(ColorRes.call_screen_drop_down_text));
        summaryView.setText(SettingsSp.ins().getCallFirstDoMsgForRecordMessage(callEnabled));

        // bindListener is notified after the views are found but before the edit and reset states
        // are applied.
        if (bindListener != null) {
            bindListener.onBind();
        }
        updateEditState();
        processResetButton();
    }


    @Override
    public void onDetached() {
        super.onDetached();
    }

    /**
     * Needs editView from a prior bind; setEditable instead calls notifyChanged, so the new state
     * is applied by the next bind.
     */
    public void updateEditState() {
        Logger.d("notifyEditStatus:" + editable);
        if (!editable) {
            editView.setEnabled(false);
            editView.setTextColor(getContext().getResources().getColor(ColorRes.call_logs_player_text_color));
        } else {
            editView.setTextColor(getContext().getResources().getColor(ColorRes.text_color));
            editView.setEnabled(true);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyChanged();
    }

    @Override
    public void refreshView() {
        // Posts the rebind request to the main thread so callers on any thread can use it.
        new Handler(Looper.getMainLooper()).post(() -> notifyChanged());
    }
}
