/*
 * A settings row of four name buttons for either the owner's name or the assistant's name, chosen
 * by nameType and stored per SIM in SettingsSp. The first three buttons show preset names from
 * nameList. The fourth shows a custom name, which is edited in a dialog and sent through
 * NameRequester; only a name it accepts is stored. Picks and accepted names are reported to the
 * host's NameSelectListener, and each change ends in a rebind or in updateNameButtons, so the
 * highlight follows the stored name. setNameList, setNameType and resetBackground change state and
 * rebind. dismissDialogs closes the dialog and releases the requester.
 */
package com.xiaomi.aiasst.service.aicall.prefence;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceViewHolder;

import com.xiaomi.aiassistant.common.util.Logger;
import app.cta.CtaHelper;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;
import app.ColorRes;
import app.ResourceIds;
import com.xiaomi.aiasst.service.aicall.DrawableResIds;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.utils.EditTextUtils;
import com.xiaomi.aiasst.service.aicall.utils.NameRequester;
import com.xiaomi.aiasst.service.aicall.view.SettingHelloLayout;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.app.AlertDialog;
import miuix.preference.TextPreference;

public class PersonalizationNamePreference extends TextPreference {
    /**
     * Preset names by button index. updateNameButtons reads one entry per button, so the list must
     * hold at least as many names as the layout has children.
     */
    private ArrayList<String> nameList = new ArrayList<>();
    private SettingHelloLayout helloLayout;
    /**
     * 1 means the owner's name; any other value means the assistant's name.
     */
    private int nameType;
    private boolean isSpecialCardType;
    NameSelectListener nameSelectListener;
    /**
     * Background for unselected buttons, and for all buttons while personalization is on;
     * resetBackground restores the default.
     */
    private int selectedBackground = DrawableResIds.bg_normal_personalization_name;
    /**
     * Held so the cancel button, saveCustomName and dismissDialogs can close it; set to null once
     * dismissed.
     */
    private AlertDialog nameDialog;
    /**
     * Created on the first online save and reused afterwards; dismissDialogs releases it.
     */
    private NameRequester nameRequester;

    public PersonalizationNamePreference(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PersonalizationNamePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalizationNamePreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Read again on each bind, so a change of card type takes effect at the next rebind.
        if (SettingsSp.ins().getSecondCardType() == 3) {
            isSpecialCardType = true;
        } else {
            isSpecialCardType = false;
        }

        helloLayout = (SettingHelloLayout) holder.itemView;
        // Buttons are wired only when the layout has exactly four children; with any other count
        // they are not wired.
        if (helloLayout.getChildCount() == 4) {
            updateNameButtons();
            for (int i = 0; i < helloLayout.getChildCount(); i++) {
                TextView item = (TextView) helloLayout.getChildAt(i);

                // Indices 0 to 2 are presets. A click reports the name, clears the stored custom
                // name for this row and redraws the buttons, so the fourth falls back to its
                // preset label.
                if (i <= 2) {
                    item.setOnClickListener(v -> {
                        if (null != nameSelectListener) {
                            nameSelectListener.onNameSelected(item.getText()
                                    .toString());
                        }
                        String key = getKey();
                        if (!TextUtils.isEmpty(key)) {
                            // Which custom name is cleared depends on the preference key, not on
                            // nameType. "my_name_preference" clears the owner's, any other
                            // non-empty key clears the assistant's, and an empty key clears
                            // nothing.
                            if ("my_name_preference".equals(key)) {
                                SettingsSp.ins().putPersonalizationCustomMyName("", isSpecialCardType);
                            } else {
                                SettingsSp.ins().putPersonalizationCustomAiName("", isSpecialCardType);
                            }
                        }
                        updateNameButtons();

                    });
                } else {
                    item.setOnClickListener(v -> {
                        // The custom dialog opens only once consent is given (CtaHelper.isAllowed).
                        if(CtaHelper.isAllowed(getContext())){
                            showCustomNameDialog(helloLayout);
                        }
                    });
                }
            }
        }

        // Returning false stops the Preference framework from storing newValue itself; only the
        // listener receives the value.
        setOnPreferenceChangeListener((p, newValue) -> {
            nameSelectListener.onNameSelected((String) newValue);
            return false;
        });
    }

    final void updateNameButtons() {
        String usingName;
        int inactiveItemCount = 0;

        // usingName is the stored name in use for this side and SIM; the button whose label equals
        // it is highlighted.
        if (nameType == 1) {
            usingName = SettingsSp.ins().getPersonalizationMyName(isSpecialCardType);
        } else {
            usingName = SettingsSp.ins().getPersonalizationAiName(isSpecialCardType);
        }
        // The last button shows the stored custom name of this side, once there is one.
        String customName = nameType == 1 ? SettingsSp.ins().getPersonalizationCustomMyName(isSpecialCardType)
                : SettingsSp.ins().getPersonalizationCustomAiName(isSpecialCardType);

        for (int i = 0; i < helloLayout.getChildCount(); i++) {
            TextView view = (TextView) helloLayout.getChildAt(i);
            // With presets [A, B, C, D] and a stored custom name "Neo", the labels become A, B, C,
            // Neo; with no custom name the fourth reads D.
            view.setText(i == 3 && !TextUtils.isEmpty(customName) ? customName : nameList.get(i));

            // Both branches mean personalization is on for the current SIM. Every button then gets
            // the plain background and the player text colour, and none is counted.
            if (isSpecialCardType && SettingsSp.ins().getPersonalization(true)) {
                view.setBackgroundResource(selectedBackground);
                view.setTextColor(
                        getContext().getColor(ColorRes.call_logs_player_text_color));
            } else if (!isSpecialCardType && SettingsSp.ins().getPersonalization(false)){
                view.setBackgroundResource(selectedBackground);
                view.setTextColor(
                        getContext().getColor(ColorRes.call_logs_player_text_color));
            } else {
                // If usingName is B, button 1 is highlighted and the count ends at 3, so the
                // fallback below is not used.
                if (view.getText().toString().equals(usingName)) {
                    view.setBackgroundResource(DrawableResIds.bg_selected_personalization_name);
                    view.setTextColor(getContext().getColor(ColorRes.text_color));
                } else {
                    inactiveItemCount++;
                    view.setBackgroundResource(selectedBackground);
                    view.setTextColor(getContext().getColor(ColorRes.text_color));
                }
            }

            // Buttons accept clicks only while personalization is off for this SIM.
            view.setEnabled(!SettingsSp.ins().getPersonalization(isSpecialCardType));
        }

        // The count grows only when personalization is off. If all four miss, for example because
        // the name in use is none of them, the last button is highlighted.
        if (4 == inactiveItemCount) {
            View newName = helloLayout.getChildAt(helloLayout.getChildCount() - 1);
            newName.setBackgroundResource(DrawableResIds.bg_selected_personalization_name);
        }
    }

    public void setNameList(List<String> nameList) {
        // Copies the given names into this preference's own list, replacing any earlier ones, then
        // rebinds so updateNameButtons uses them.
        if (this.nameList.size() > 0) {
            this.nameList.clear();
        }

        this.nameList.addAll(nameList);

        notifyChanged();
    }

    public void setNameType(int nameType) {
        // Rebinding makes the highlight and the custom label follow the newly chosen side.
        this.nameType = nameType;
        notifyChanged();
    }

    public void setNameSelectListener(NameSelectListener nameSelectListener) {
        this.nameSelectListener = nameSelectListener;
    }

    public void dismissDialogs() {
        if (nameDialog != null) {
            nameDialog.dismiss();
            nameDialog = null;
        }
        if (nameRequester != null) {
            nameRequester.release();
        }
    }

    public void resetBackground() {
        this.selectedBackground = DrawableResIds.bg_normal_personalization_name;
        notifyChanged();
    }

    public void refresh() {
        notifyChanged();
    }

    public interface NameSelectListener {
        void onNameSelected(String name);
    }

    /**
     * Colours the commit button as the text changes: filled when there is a name to save.
     */
    static class NameTextWatcher implements TextWatcher {
        private final PersonalizationNamePreference preference;
        private final EditText editText;
        private final Button commitBtn;

        NameTextWatcher(PersonalizationNamePreference preference, EditText editText, Button commitBtn) {
            this.preference = preference;
            this.editText = editText;
            this.commitBtn = commitBtn;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any length above zero, even spaces only, turns the button green; saveCustomName
            // still refuses blank names after trimming.
            if (editText.getText().length() > 0) {
                commitBtn.setBackgroundResource(DrawableResIds.green_track);
                commitBtn.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                commitBtn.setBackgroundResource(DrawableResIds.gray_track);
                commitBtn.setTextColor(preference.getContext().getColor(ColorRes.call_logs_player_bar_color));
            }
        }
    }

    /**
     * A name the server accepts is stored as the custom name of this row's side and SIM, shown on
     * the custom button and selected; a refused one shows the server's hint.
     */
    static class NameSaveCallback implements NameRequester.Callback {
        private final PersonalizationNamePreference preference;
        private final boolean isSpecialCardType;
        private final EditText editText;
        private final SettingHelloLayout settingHelloLayout;

        NameSaveCallback(PersonalizationNamePreference preference, boolean isSpecialCardType, EditText editText,
                         SettingHelloLayout settingHelloLayout) {
            this.preference = preference;
            this.isSpecialCardType = isSpecialCardType;
            this.editText = editText;
            this.settingHelloLayout = settingHelloLayout;
        }

        @Override
        public void onAccepted(String name) {
            // The text is sent untrimmed, so the trimmed form is what gets stored, shown and
            // reported.
            String trimmed = name.trim();
            // nameType is read when the reply arrives, while isSpecialCardType was fixed when the
            // request was made.
            if (preference.nameType == 1) {
                SettingsSp.ins().putPersonalizationCustomMyName(trimmed, isSpecialCardType);
            } else {
                SettingsSp.ins().putPersonalizationCustomAiName(trimmed, isSpecialCardType);
            }
            // The fourth label is set at once; refresh then rebinds, and updateNameButtons shows
            // the stored custom name there as well.
            if (settingHelloLayout.getChildCount() == 4) {
                ((TextView) settingHelloLayout.getChildAt(3)).setText(trimmed);
            }
            if (preference.nameSelectListener != null) {
                preference.nameSelectListener.onNameSelected(trimmed);
            }
            preference.refresh();
        }

        @Override
        public void onRejected(String hint) {
            // The requester's hint is shown as is, and the stored names stay unchanged.
            ToastUtil.showShortToast(editText.getContext(), hint);
        }

        @Override
        public void onFailed() {
            // A failed request shows a general message and also leaves the stored names unchanged.
            ToastUtil.showShortToast(editText.getContext(), editText.getContext().getString(ResourceIds.requestFailed));
        }
    }

    private void showCustomNameDialog(SettingHelloLayout settingHelloLayout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(StringRes.setting_custom_name_title);
        View dialogView = View.inflate(getContext(), LayoutRes.dialog_personalization, null);
        EditText editText = dialogView.findViewById(IdRes.text_edit);
        Button commitBtn = dialogView.findViewById(IdRes.ok);
        TextView cancelBtn = dialogView.findViewById(IdRes.quite);
        // The field is prefilled with this side's stored custom name for the current SIM, so
        // editing starts from the last accepted name.
        EditTextUtils.configure(editText);

        cancelBtn.setBackgroundResource(DrawableResIds.gray_track);
        cancelBtn.setTextColor(getContext().getColor(ColorRes.call_screen_btn_text));
        editText.setBackgroundResource(DrawableResIds.call_screen_edit_selected_shape);
        builder.setView(dialogView);

        if (nameType == 1) {//我的名字
            editText.setText(SettingsSp.ins().getPersonalizationCustomMyName(isSpecialCardType));
        } else {
            editText.setText(SettingsSp.ins().getPersonalizationCustomAiName(isSpecialCardType));
        }

        // Sets the commit colours for the prefilled text with the same rule as NameTextWatcher,
        // which reacts only to later edits.
        if (editText.getText().length() > 0) {
            commitBtn.setBackgroundResource(DrawableResIds.green_track);
            commitBtn.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            commitBtn.setBackgroundResource(DrawableResIds.gray_track);
            commitBtn.setTextColor(getContext().getColor(ColorRes.call_logs_player_bar_color));
        }

        editText.addTextChangedListener(
                new NameTextWatcher(this, editText, commitBtn));
        // The keyboard's action key saves just like the commit button, whatever the action id;
        // returning true marks the action as handled.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            Logger.d("hide soft input");
            saveCustomName(settingHelloLayout, editText);
            return true;
        });

        commitBtn.setOnClickListener(v -> {
            saveCustomName(settingHelloLayout, editText);
        });
        cancelBtn.setOnClickListener(v -> {
            if (nameDialog != null) {
                nameDialog.dismiss();
                nameDialog = null;
            }
        });

        // Stored in nameDialog so the cancel button, saveCustomName and dismissDialogs can close
        // this dialog.
        nameDialog = builder.create();
        // Asks for the soft keyboard to be shown whenever the dialog window gets focus.
        nameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Logger.d("setSoftInputMode : " + editText.hasFocus());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        Logger.d("setSoftInputMode : " + editText.hasFocus());
        Logger.d("setSoftInputMode : " + editText.getInputType());
        //打开的时候直接弹出输入法
        editText.postDelayed(() -> {
            // After a 100 ms delay, the cursor moves to the end of the prefilled name, the field
            // takes focus and the keyboard is requested.
            InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                    .getApplicationContext()
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);

            editText.setSelection(editText.getText().length());
            editText.requestFocus();
            inputManager.showSoftInput(editText, 0);

        }, 100);
        nameDialog.show();
        // Gravity is set after show and places the dialog at the bottom of the screen.
        nameDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void saveCustomName(SettingHelloLayout settingHelloLayout, EditText editText) {
        // Blank or spaces-only input is refused with a toast, and the dialog stays open.
        String str = editText.getText().toString().trim();
        // The card type is read again at save time and passed to the callback, which stores the
        // name under it.
        boolean isSpecialCardType = SettingsSp.ins().getSecondCardType() == 3;
        if (TextUtils.isEmpty(str)) {
            ToastUtil.showShortToast(getContext(),
                    getContext().getString(StringRes.toast_personalization_set_custom_name));
            return;
        } else {

            // Offline, with neither connection check passing: a toast asks for a network, no
            // request is made, and the dialog is still closed below.
            if (!NetUtil.isConnected(
                    AppContextProvider.getAppContext()) &&
                    !NetUtil.isWifiConnected(AppContextProvider.getAppContext())){
                // The toast is created with no text, passed to ToastUtil.makeToastShowInLock, and
                // given its message just before it is shown.
                Toast toast = Toast.makeText(AppContextProvider.getAppContext(),null,Toast.LENGTH_SHORT);
                ToastUtil.makeToastShowInLock(toast);
                toast.setText(AppContextProvider.getAppContext().getString(StringRes.aicall_NetConnnected_Toast));
                toast.show();
            } else {
                // The requester is created once and reused. Each save replaces its callback with
                // one bound to the current field and layout.
                if (null == nameRequester){
                    nameRequester = new NameRequester();
                }

                nameRequester.setCallback(new NameSaveCallback(
                        this, isSpecialCardType, editText, settingHelloLayout));
                nameRequester.request(editText.getText().toString());
            }
        }
        // Reached after a request is sent or after the offline toast, but not after the
        // empty-input return; the dialog closes without waiting for the reply.
        if (nameDialog != null) {
            nameDialog.dismiss();
            nameDialog = null;
        }
    }
}
