/*
 * Manages the dialpad screen: the digit input row with its delete button, the key grid, and the
 * bottom call buttons, which show either one single call layout or a dual call button container.
 * The constructor looks up every view under the given parent and wires listeners, so the other
 * methods assume those views exist. Typed or pasted text goes through a watcher that compares the
 * number without separators, slides the input row in or out, then calls the external text
 * listener. updateFab slides the whole panel and picks dual or single call buttons from the
 * dualActive flag that showDialog sets. Each call-button change ends by passing the visible state
 * to the state listener. initWithContext re-applies key views, paddings, sizes and text size for
 * multi-window layouts.
 */
package app.dialpad;

import app.R;
import app.animation.HideAnimatorListener;
import app.animation.ShowAnimatorListener;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Trace;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.DialerCopyHintView;
import com.xiaomi.aiasst.service.aicall.animation.AnimUtils;
import com.xiaomi.aiasst.service.aicall.dialpad.DialPadDigitsKeyContainer;
import com.xiaomi.aiasst.service.aicall.dialpad.DialpadBottomLayout;
import com.xiaomi.aiasst.service.aicall.dialpad.DialpadLayout;
import com.xiaomi.aiasst.service.aicall.dialpad.DoubleCallButtonContainer;
import com.xiaomi.aiasst.service.aicall.dialpad.HapticButton;
import com.xiaomi.aiasst.service.aicall.dialpad.SingleCallLayout;
import com.xiaomi.aiasst.service.aicall.utils.DeviceTypeUtil;
import com.xiaomi.aiasst.service.aicall.utils.InputMethodUtils;
import com.xiaomi.aiasst.service.aicall.utils.ScreenStateUtils;
import com.xiaomi.aiasst.service.aicall.utils.SystemCompat;
import com.xiaomi.aiasst.service.aicall.view.PeopleActivityFab;

import miuix.view.animation.CirclularEaseInInterpolator;

import app.cta.ScreenUtil;

/**
 * controller of the dialer
 */
public class DialerViewController implements SearchBarView{

    /**
     * Constructor context, used for drawables, dimensions and split-mode checks; initWithContext
     * receives its own context for most sizing.
     */
    private final Context context;
    private final DialpadLayout dialpadLayout;
    private View inputView;
    private DialerCopyHintView copyHintView;
    private DialPadDigitsKeyContainer digitsContainer;
    private View singleCallContainer;
    private SingleCallLayout singleCallLayout;
    private DoubleCallButtonContainer doubleCallContainer;
    private EditText digitsEditText;
    private ImageView deleteButton;

    /**
     * Last input seen by the watcher, with separators removed, for example "123-4" is kept as
     * "1234"; an edit that changes only formatting is ignored.
     */
    private String lastNumber;
    private View leftCallButton;

    private View rightCallButton;
    /**
     * Set by showDialog to true when the call is not single; updateCallLayouts and dismissPanel
     * read it to choose the dual container over the single layout. It starts false, so the single
     * layout is used until showDialog runs.
     */
    private boolean dualActive;
    /**
     * Set to true in the constructor, so the AND in setInputViewVisible depends only on the
     * caller's flag.
     */
    private final boolean animationEnabled;
    private DialpadBottomLayout bottomLayout;

    //callback
    private final View.OnClickListener clickListener;
    private final PressListener digitsKeyListener;
    private final AfterTextChangeListener externalTextListener;
    private final StateChangeListener dialerListener;

    /**
     * Routes taps by view id: the delete button sends a synthetic DEL key and the copy hint copies
     * its number into the input. Other ids do nothing.
     */
    private final View.OnClickListener internalClickListener = view -> {
        int id = view.getId();
        Logger.d("mInternalViewClickListener");
        if (id == R.id.delete_button) {
            sendDeleteKey();
        } else if (id == R.id.copy_hint_number) {
            copyNumberToInput();
        }
    };
    /**
     * Returning true consumes the long press, so Android does not also deliver a click, which
     * would delete one more character after the text is cleared.
     */
    private final View.OnLongClickListener internalLongClickListener = view -> {
        int id = view.getId();
        Logger.d("mInternalViewLongClickListener");
        if (id == R.id.delete_button) {
            onDeleteLongPress();
            return true;
        }
        return false;
    };
    private final TextWatcher digitsTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1,
                                  int paramAnonymousInt2, int paramAnonymousInt3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Compares the number without separators so that reformatting the same digits does not
            // show or hide the row again.
            String currentNumber = PhoneNumberUtils.stripSeparators(editable.toString());
            if (TextUtils.equals(currentNumber, lastNumber)) {
                return;
            }
            lastNumber = currentNumber;
            notifyInputChanged(editable);
        }

        @Override
        public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1,
                                      int paramAnonymousInt2, int paramAnonymousInt3) {
        }

        // Non-empty text shows the input row and empty text hides it. Either way the external
        // listener is then called with the same Editable.
        private void notifyInputChanged(Editable editable){
            if(editable!= null && editable.length()>0){
                // Read before showKeyboard hides the copy hint; after that call the check would
                // always report hidden and the row would always animate. The row animates only
                // when the copy hint is not visible.
                boolean isFirst = !isInputVisible();
                showKeyboard();
                setInputViewVisible(true, isFirst);
            }else {
                // Empty input hides with zoom-up, which hideDigitsInput delays by 200 ms.
                setInputViewVisible(false, true);
            }
            if(externalTextListener != null){
                externalTextListener.afterTextChanged(editable);
            }
        }
    };
    /**
     * Posted to inputView rather than run directly, so cancelAnimations can drop a pending hide
     * with removeCallbacks before a new show.
     */
    private final Runnable showInputRunnable = () ->{
        if (inputView != null) {
            slideInputIn();
        }
    };
    private final Runnable hideInputRunnable = () ->{
        if (inputView != null) {
            slideInputOut();
        }
    };

    /**
     * The init order matters: the input row is wired first, then the key grid (its padding and
     * height read this.context, set above), then the call layouts. Every id looked up must exist
     * under parent.
     */
    public DialerViewController(Context context, ViewGroup parent, View.OnClickListener clickListener,
                                AfterTextChangeListener textListener, PressListener keyListener, StateChangeListener stateListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.externalTextListener = textListener;
        this.digitsKeyListener = keyListener;
        this.dialerListener = stateListener;
        this.animationEnabled = true;

        dialpadLayout = parent.findViewById(R.id.dialpad_layout);
        // Builds the dialpad's layer up front and marks it as a named trace section, so the cost
        // shows up separately in system traces.
        Trace.beginSection("DialerViewController build layer");
        dialpadLayout.buildLayer();
        Trace.endSection();
        initInputView(parent);
        initDigitsPad(parent);
        initCallLayouts(parent);
    }

    /**
     * Bind listener to call buttons.
     */
    private void initCallLayouts(View parent) {
        // The single layout and the dual container are both looked up inside the single call
        // container. Both send clicks to the same external listener, which tells the buttons apart
        // by id.
        singleCallContainer = parent.findViewById(R.id.use_single_call_container);
        singleCallLayout = singleCallContainer.findViewById(R.id.single_call_layout);
        doubleCallContainer = singleCallContainer.findViewById(R.id.button_container);
        doubleCallContainer.setCallBtnLines(2);
        singleCallLayout.getCallButton().setOnClickListener(clickListener);
        doubleCallContainer.setCallBtnClickListener(clickListener);
    }

    /**
     * Padding and height are set after digitsContainer is assigned because both write to it. The
     * key grid's delayed init runs 300 ms later on its own message queue.
     */
    private void initDigitsPad(View parent) {
        digitsContainer = parent.findViewById(R.id.dialpad_digits);
        updateDigitsPadding();
        updateDigitsHeight();
        leftCallButton = parent.findViewById(R.id.bottom_call2);
        rightCallButton = parent.findViewById(R.id.bottom_call1);
        digitsContainer.bindKeyListener(digitsKeyListener, null, null);
        // Defers the key container's own initDelayed by 300 ms after construction.
        digitsContainer.postDelayed(digitsContainer::initDelayed, 300L);
        bottomLayout = parent.findViewById(R.id.bottom_container);
        // Consuming every touch that no child handles keeps taps on the empty bottom area from
        // reaching views behind it.
        bottomLayout.setOnTouchListener(DialerViewController::onBottomTouch);
        if (context instanceof Activity) {
            bottomLayout.setSplitActivity(ScreenUtil.isInSplitMode((Activity) context));
        }
        rightCallButton.setOnClickListener(clickListener);
        leftCallButton.setOnClickListener(clickListener);
    }

    /**
     * Consumes every touch on the bottom layout.
     */
    private static boolean onBottomTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * Requests the soft keyboard 50 ms after setup through a posted call. DialerKeyListener limits
     * typed characters to dialable ones, and the phone input type selects a phone keypad.
     */
    private void initInputView(View parent) {
        inputView = parent.findViewById(R.id.dialpad_input_view);
        digitsEditText = parent.findViewById(R.id.digits_edit_text);
        digitsEditText.postDelayed(this::showKeyboard2, 50L);
        deleteButton = parent.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(internalClickListener);
        deleteButton.setOnLongClickListener(internalLongClickListener);
        digitsEditText.setKeyListener(DialerKeyListener.getInstance());
        digitsEditText.addTextChangedListener(digitsTextWatcher);
        digitsEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        digitsEditText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        digitsEditText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    private void showKeyboard2() {
        InputMethodUtils.showSoftInput(digitsEditText);
    }

    /**
     * Reports the copy hint's visibility, not the input row's. The watcher uses it to decide
     * whether showing the row animates.
     */
    public boolean isInputVisible() {
        return copyHintView != null && copyHintView.getVisibility() == View.VISIBLE;
    }

    /**
     * Cancels any running panel animation before reading visibility. Callers such as updateFab and
     * dismissPanel therefore also stop an in-flight slide.
     */
    public boolean isDialerVisible() {
        dialpadLayout.animate().cancel();
        return dialpadLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Stores the dual state and sets matching backgrounds on the two bottom call buttons. In
     * single mode text1 and text2 are not used. The dual pair of texts goes to the dual
     * container's buttons.
     */
    @Override
    public void showDialog(boolean isSingleCall, String text1, String text2) {
        Logger.d("single : "+isSingleCall);
        dualActive = !isSingleCall;
        HapticButton leftButton = bottomLayout.findViewById(R.id.bottom_call2);
        HapticButton rightButton = bottomLayout.findViewById(R.id.bottom_call1);
        if (isSingleCall) {
            leftButton.setBackground(context.getDrawable(R.drawable.btn_call2));
            rightButton.setBackground(context.getDrawable(R.drawable.btn_call1));
        } else {
            doubleCallContainer.setCallButtonTexts(text1, text2);
            leftButton.setBackground(context.getDrawable(R.drawable.btn_dual2));
            rightButton.setBackground(context.getDrawable(R.drawable.btn_dual1));
        }
    }

    /**
     * Re-applies keys, paddings, sizes and text size for the given context.
     */
    @Override
    public void initWithContext(Context context) {
        // A null context leaves the layout untouched. Note that updateDigitsPadding and
        // updateDigitsHeight, reached through recreateDigitsKeys, read the constructor context,
        // not this parameter.
        if (context == null) {
            Logger.w("context is null");
            return;
        }
        recreateDigitsKeys(context);
        updateBottomLayout(context);
        if (inputView != null) {
            View deleteView = inputView.findViewById(R.id.delete_button);
            deleteView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.dialer_delete_button_padding_top),
                    context.getResources().getDimensionPixelSize(R.dimen.dialer_delete_button_padding_end),
                    0);
        }
        updateSingleCallPadding(context);
        updateSingleCallSize(context);

        if (digitsEditText != null) {
            int textSize;
            // The larger multi-window text size applies only in multi-display mode inside a
            // multi-window that is large or mid-large. Every other case uses the default size.
            if (DeviceTypeUtil.isMultiDisplayMode() && ScreenStateUtils.isInMultiWindow(context) &&
                    (ScreenStateUtils.isLargeWindow(context) || ScreenStateUtils.isMidLargeWindow(context))) {
                textSize = context.getResources().getDimensionPixelSize(R.dimen.dialer_digits_text_size_multi_window);
            } else {
                textSize = context.getResources().getDimensionPixelSize(R.dimen.dialer_digits_text_size);
            }
            // The dimension is already in pixels, so PX is passed. Without it the value would be
            // read as sp and scaled a second time.
            digitsEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    public EditText getInputEditText() {
        return digitsEditText;
    }

    /**
     * Negative key codes are ignored. Any other code is fed to the edit text as a key-down only,
     * so it goes through DialerKeyListener; for example KEYCODE_DEL removes the character before
     * the cursor, and the watcher then reacts to the change.
     */
    @Override
    public void setStatusTextRes(int keyCode) {
        Logger.w("onDigitsKeyDown keyCode:" + keyCode);
        if (keyCode < 0) {
            return;
        }
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        digitsEditText.onKeyDown(keyCode, event);
    }

    @Override
    public View getPanelView() {
        return dialpadLayout;
    }

    /**
     * Runs only while the panel is visible. It makes the dual container visible first, then
     * switches the call layout to match dualActive.
     */
    @Override
    public void dismissPanel() {
        if (!isDialerVisible()) {
            return;
        }
        setDualCallState(doubleCallContainer, View.VISIBLE);
        if (dualActive) {
            // In dual mode the single layout's own call button is hidden after the switch. In
            // single mode it is shown before the switch.
            switchCallLayout(doubleCallContainer, singleCallLayout, true);
            singleCallLayout.setSingleCallButtonVisibility(View.GONE);
        } else {
            singleCallLayout.setSingleCallButtonVisibility(View.VISIBLE);
            switchCallLayout(doubleCallContainer, singleCallLayout, false);
        }
    }

    /**
     * The panel slides or jumps only when the requested visibility differs from the current one.
     * The call buttons are updated on every call, so their listener notification still fires when
     * the panel is already in the requested state.
     */
    @Override
    public void updateFab(boolean isVisible, boolean withAnimation, PeopleActivityFab fab) {
        Logger.d("setDialerVisible: " + isVisible + ", " + withAnimation);
        if (isVisible != isDialerVisible()) {
            if (withAnimation) {
                if (isVisible) {
                    slideViewIn(dialpadLayout);
                } else {
                    slideViewOut(dialpadLayout);
                }
            } else {
                dialpadLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
        updateCallLayouts(isVisible, withAnimation, fab);
    }

    /**
     * Shows or hides the dual call buttons when dual calling is active, otherwise the
     * single call layout.
     */
    private void updateCallLayouts(boolean isVisible, boolean withAnimation, PeopleActivityFab fab) {
        Logger.d("isDualActive : " + dualActive);
        if (isVisible) {
            updateDualBackground(dualActive);
            if (dualActive) {
                showDualCalls(doubleCallContainer, withAnimation, fab);
            } else {
                animateSingleCallIn(singleCallLayout, withAnimation, fab);
            }
        } else {
            if (dualActive) {
                hideDualCalls(doubleCallContainer, withAnimation, fab);
            } else {
                animateSingleCallOut(singleCallLayout, withAnimation, fab);
            }
        }
    }

    /**
     * Setting the text runs the watcher, which may show the input row and call the external
     * listener.
     */
    public void copyNumberToInput() {
        if (copyHintView != null) {
            setInputText(copyHintView.getCopyNumber());
        }
    }

    @Override
    public void setFabVisible(boolean visible, PeopleActivityFab fab) {
        fab.setVisibleAfterAnim(visible);
    }

    /**
     * Requests a relayout of the single call layout and recomputes the dual button widths; the
     * input text is not changed.
     */
    @Override
    public void clearInput() {
        singleCallLayout.requestLayout();
        doubleCallContainer.updateButtonWidths();
    }

    @Override
    public String getInputText() {
        // Returns the raw text with any separators, unlike lastNumber.
        return digitsEditText.getText().toString(); // not strip
    }

    /**
     * show false posts an animated hide with no delay, and show true with clear hides the row at
     * once. In every case the text is then cleared. If the text was not already empty, the watcher
     * runs setInputViewVisible(false, true): it removes the posted hide and reposts it with a 200
     * ms delay.
     */
    @Override
    public void setEditEnabled(boolean show, boolean clear) {
        if (!show) {
            hideDigitsInput(true, false);
        } else if(clear){
            hideInputView();
        }
        digitsEditText.getText().clear();
    }

    private void hideInputView() {
        inputView.setVisibility(View.GONE);
    }

    public void setInputText(CharSequence text) {
        digitsEditText.setText(text);
    }

    /**
     * Cancels animations first, so a pending hide cannot run after a show and undo it.
     */
    public void setInputViewVisible(boolean visible, boolean withAnimation) {
        Logger.d("DialerViewController","setInputViewVisible: %s, withAnimation: %s",
                visible, withAnimation);
        cancelAnimations();
        withAnimation = animationEnabled & withAnimation;
        if (visible) {
            showInputView(withAnimation);
        } else {
            hideDigitsInput(withAnimation, true);
        }
    }

    /**
     * The only effect here is hiding the copy hint view when one exists.
     */
    @Override
    public void showKeyboard() {
        if (copyHintView != null) {
            copyHintView.hide();
        }
    }

    /**
     * Moves the cursor after the last character, for example to position 3 for "123", so further
     * keys are appended.
     */
    @Override
    public void setHintText(String text) {
        digitsEditText.setText(text);
        if (digitsEditText.length() >= 1) {
            digitsEditText.setSelection(digitsEditText.length());
        }
    }

    /**
     * Stops the input row slide, any posted hide runnable and the panel background slide, which
     * moves in step with the row.
     */
    private void cancelAnimations() {
        inputView.animate().cancel();
        inputView.removeCallbacks(hideInputRunnable);
        dialpadLayout.getBackgroundView().animate().cancel();
    }

    private void cancelViewAnimation(View view) {
        view.animate().cancel();
    }

    /**
     * In a large or mid-large multi-window on a multi-display device, the layout becomes a square
     * with sides equal to the bottom button height. Otherwise it wraps its content. The parent
     * must use FrameLayout parameters for the cast.
     */
    private void updateSingleCallSize(Context context) {
        if (context == null) {
            Logger.w("context is null");
            return;
        }
        if (singleCallLayout != null) {
            singleCallLayout.requestLayout();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) singleCallLayout.getLayoutParams();
            if (DeviceTypeUtil.isMultiDisplayMode()
                    && ScreenStateUtils.isInMultiWindow(context)
                    && (ScreenStateUtils.isLargeWindow(context) || ScreenStateUtils.isMidLargeWindow(context))) {
                params.width = context.getResources().getDimensionPixelSize(R.dimen.dialpad_bottom_button_height);
                params.height = context.getResources().getDimensionPixelSize(R.dimen.dialpad_bottom_button_height);
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            singleCallLayout.setLayoutParams(params);
        }
    }

    /**
     * Picks start, end and bottom padding from the window class; top padding is always 0. For
     * example, a mid window in multi-window uses the small bottom margin, mid-large start and
     * small end. Non-multi-window uses the same start and end as the final fallback.
     */
    private void updateDigitsPadding() {
        if (context == null) {
            Logger.w("context is null");
            return;
        }
        int padBottom;
        int padStart;
        int padEnd;
        if (DeviceTypeUtil.isMultiDisplayMode() && ScreenStateUtils.isInMultiWindow(context)) {
            if (ScreenStateUtils.isLargeWindow(context)) {
                padBottom = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_large_small);
                padStart = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_large);
                padEnd = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_mid);
            } else if (ScreenStateUtils.isMidLargeWindow(context)) {
                padBottom = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_large_original);
                padStart = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_large);
                padEnd = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_mid);
            } else if (ScreenStateUtils.isMidWindow(context)) {
                padBottom = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_small);
                padStart = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_mid_large);
                padEnd = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_small_end);
            } else {
                padBottom = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_mid_original);
                padStart = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_mid_large);
                padEnd = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_small_end);
            }
        } else {
            padBottom = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_mid_original);
            padStart = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_mid_large);
            padEnd = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_small_end);
        }
        // Split mode overrides the window-class choice: no side padding and the original mid
        // bottom margin.
        if (context instanceof Activity && ScreenUtil.isInSplitMode((Activity) context)) {
            padBottom = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_button_margin_mid_original);
            padStart = 0;
            padEnd = 0;
        }
        digitsContainer.setPadding(padStart, 0, padEnd, padBottom);
    }

    /**
     * Unlike the padding, height depends only on multi-window and the window class, not on
     * multi-display mode. The parent must use LinearLayout parameters for the cast.
     */
    private void updateDigitsHeight() {
        if (context == null) {
            Logger.w("context is null");
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) digitsContainer.getLayoutParams();
        if (ScreenStateUtils.isInMultiWindow(context) && ScreenStateUtils.isLargeWindow(context)) {
            params.height = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digits_height_multi_large);
        } else if (ScreenStateUtils.isInMultiWindow(context) && ScreenStateUtils.isMidLargeWindow(context)) {
            params.height = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digits_height_multi_mid_large);
        } else if (ScreenStateUtils.isInMultiWindow(context) && ScreenStateUtils.isMidWindow(context)) {
            params.height = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digits_height_multi_mid);
        } else {
            params.height = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digits_height);
        }
        digitsContainer.setLayoutParams(params);
    }

    /**
     * Only a large multi-window on a multi-display device gets a fixed bottom height and the
     * larger bottom padding. Every other case wraps content with the minimum padding.
     */
    private void updateBottomLayout(Context context) {
        if (context == null) {
            Logger.w("context is null");
            return;
        }
        View layout = bottomLayout;
        if (layout != null) {
            layout.requestLayout();

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            int paddingBottom;

            if (DeviceTypeUtil.isMultiDisplayMode()
                    && ScreenStateUtils.isInMultiWindow(context)
                    && ScreenStateUtils.isLargeWindow(context)) {
                params.height = context.getResources().getDimensionPixelSize(R.dimen.dialpad_bottom_button_height);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digits_padding_bottom);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_min_padding);
            }
            bottomLayout.setPadding(0, 0, 0, paddingBottom);
            bottomLayout.setLayoutParams(params);
        }
    }


    /**
     * Uses the same large multi-window test as updateBottomLayout, so the single call container's
     * bottom padding matches the bottom layout's.
     */
    private void updateSingleCallPadding(Context context) {
        if (context == null) {
            Logger.w("context is null");
            return;
        }
        View layout = singleCallContainer;
        if (layout != null) {
            layout.requestLayout();
            int paddingBottom;
            if (DeviceTypeUtil.isMultiDisplayMode()
                    && ScreenStateUtils.isInMultiWindow(context)
                    && ScreenStateUtils.isLargeWindow(context)) {
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digits_padding_bottom);
            } else {
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digit_min_padding);
            }
            singleCallContainer.setPadding(0, 0, 0, paddingBottom);
        }
    }

    /**
     * New key views have no listeners, so the key listener is bound again after inflating. Padding
     * and height are then reapplied to the rebuilt grid.
     */
    private void recreateDigitsKeys(Context context) {
        ViewGroup keyContainer = digitsContainer;
        if (keyContainer != null) {
            keyContainer.removeAllViews();
            digitsContainer.inflateKeys(context);
            digitsContainer.bindKeyListener(digitsKeyListener, null, null);
            updateDigitsPadding();
            updateDigitsHeight();
        }
    }

    /**
     * Reduced system animation forces an instant hide. When animated, the delete button disappears
     * at once and the slide runnable does the rest. isZoomUp delays it 200 ms; otherwise it is
     * posted for the next frame.
     */
    private void hideDigitsInput(boolean withAnimation, boolean isZoomUp) {
        if (SystemCompat.isAnimationReduced()) {
            withAnimation = false;
        }
        if (withAnimation) {
            deleteButton.setVisibility(View.GONE);
            if (isZoomUp) {
                inputView.postDelayed(hideInputRunnable, 200L);
            } else {
                inputView.post(hideInputRunnable);
            }
            return;
        }
        inputView.setVisibility(View.GONE);
    }

    /**
     * The delete button is made visible on every show, animated or not.
     */
    private void showInputView(boolean withAnimation) {
        if (SystemCompat.isAnimationReduced()) {
            withAnimation = false;
        }
        deleteButton.setVisibility(View.VISIBLE);
        if(withAnimation) {
            inputView.post(showInputRunnable);
        }else {
            inputView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the row is already visible, so a repeated show does not restart the slide.
     * The row and the panel background both start one row height below their rest position and
     * slide up over 250 ms. If the row has not been laid out, its height is 0 and nothing visibly
     * moves.
     */
    private void slideInputIn() {
        if (inputView.getVisibility() == View.VISIBLE) {
            Logger.d("DialerViewController", "inputViewSlideBottomIn had visible", new Object[0]);
            return;
        }
        if (AnimUtils.isAnimatorDisabled()) {
            inputView.setVisibility(View.VISIBLE);
            Logger.d("DialerViewController", "inputViewSlideBottomIn set visible", new Object[0]);
            return;
        }
        ViewPropertyAnimator animator = inputView.animate();
        animator.cancel();
        float startValue = inputView.getHeight();
        inputView.setTranslationY(startValue);
        Interpolator interpolator = AnimUtils.SLIDE_INTERPOLATOR;
        animator.translationY(0).setDuration(250L)
                .setInterpolator(interpolator).setListener(new ShowAnimatorListener(inputView) {
                });
        View backgroundView = dialpadLayout.getBackgroundView();
        ViewPropertyAnimator backgroundAnimator = backgroundView.animate();
        backgroundAnimator.cancel();
        backgroundView.setTranslationY(startValue);
        backgroundAnimator.translationY(0).setDuration(250L)
                .setInterpolator(interpolator).setListener(new ShowAnimatorListener(backgroundView) {
                });
        backgroundAnimator.start();
        animator.start();
        Logger.d("DialerViewController", "inputViewSlideBottomIn animator visible", new Object[0]);
    }

    /**
     * Mirrors slideInputIn: it starts only from a visible row and moves the row and the background
     * down by the row's height over 250 ms.
     */
    private void slideInputOut() {
        if (inputView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (AnimUtils.isAnimatorDisabled()) {
            inputView.setVisibility(View.GONE);
            return;
        }
        ViewPropertyAnimator animator = inputView.animate();
        animator.cancel();
        float endValue = inputView.getHeight();
        inputView.setTranslationY(0);
        Interpolator interpolator = AnimUtils.SLIDE_INTERPOLATOR;
        animator.translationY(endValue).setDuration(250L)
                .setInterpolator(interpolator).setListener(new HideAnimatorListener(inputView) {
                });
        View backgroundView = dialpadLayout.getBackgroundView();
        ViewPropertyAnimator backgroundAnimator = backgroundView.animate();
        backgroundAnimator.cancel();
        backgroundView.setTranslationY(0);
        backgroundAnimator.translationY(endValue).setDuration(250L)
                .setInterpolator(interpolator).setListener(new ShowAnimatorListener(backgroundView) {
                });
        backgroundAnimator.start();
        animator.start();
    }

    /**
     * @param layout contains one big round button with letter and digit numbers
     */
    private void animateSingleCallIn(SingleCallLayout layout, boolean withAnimation, PeopleActivityFab fab) {
        // A layout that cannot animate in still reports visible, so the listener is never left
        // waiting.
        if (layout == null) {
            return;
        }
        layout.cancelAnimation();
        AnimUtils.AnimatorBuilder builder;
        if (!AnimUtils.canAnimateIn(layout)) {
            notifyDialerVisible(true);
            return;
        }
        Logger.d("withAnimation : " + withAnimation);
        // With a visible fab, the layout fades, scales and unrotates in 350 ms with no delay while
        // sliding from the fab's horizontal offset to 0. The plain path takes 200 ms after a 50 ms
        // delay. Both report visible when the animation starts.
        if (withAnimation && fab != null && fab.getVisibility() == View.VISIBLE) {
            View icon = fab.getFabIcon();
            builder = new AnimUtils.AnimatorBuilder(layout);
            builder.setAlpha(0, 1f);
            builder.setListener(new ShowAnimatorListener(layout) {
                @Override
                public void onAnimationStart(Animator animation) {
                    notifyDialerVisible(true);
                    super.onAnimationStart(animation);
                }
            });
            builder.setScale(0.7f, 1.0f);
            builder.setRotation(90, 0);
            builder.setTranslationX(getFabOffsetX(icon), 0);
            builder.setDuration(350L);
            builder.setInterpolator(AnimUtils.EASE_INTERPOLATOR);
            builder.start(0);
        } else if (withAnimation) {
            builder = new AnimUtils.AnimatorBuilder(layout);
            builder.setAlpha(0, 1f);
            builder.setRotation(90, 0);
            builder.setScale(0.7f, 1f);
            builder.setListener(new ShowAnimatorListener(layout) {
                @Override
                public void onAnimationStart(Animator animation) {
                    notifyDialerVisible(true);
                    super.onAnimationStart(animation);
                }
            });
            builder.setDuration(200L);
            builder.setInterpolator(AnimUtils.EASE_INTERPOLATOR);
            builder.start(50L);
        } else {
            layout.setVisibility(View.VISIBLE);
            notifyDialerVisible(true);
        }
    }

    /**
     * Reports hidden even when the layout cannot animate out. Animated paths report only after
     * their animation ends.
     */
    private void animateSingleCallOut(SingleCallLayout layout, boolean withAnimation, PeopleActivityFab fab) {
        if (layout == null) {
            return;
        }
        layout.cancelAnimation();
        AnimUtils.AnimatorBuilder builder;
        if (!AnimUtils.canAnimateOut(layout)) {
            notifyDialerVisible(false);
            return;
        }
        Logger.d("withAnimation : " + withAnimation);

        Logger.d("singleCallOut");
        // When the fab is not visible, the layout shrinks toward the fab icon's centre. For
        // example, a 200 px layout and a 56 px icon give scale 0.28. If either width is 0, 0.7 is
        // used to avoid a zero or undefined ratio.
        if (withAnimation && fab != null && fab.getVisibility() != View.VISIBLE) {
            View icon = fab.getFabIcon();
            Rect layoutScreenRect = getScreenRect(layout);
            Rect iconScreenAbsRect = getScreenRect(icon);
            int dx = iconScreenAbsRect.centerX() - layoutScreenRect.centerX();
            int dy = iconScreenAbsRect.centerY() - layoutScreenRect.centerY();
            float scale = layoutScreenRect.width() > 0 && iconScreenAbsRect.width() > 0 ? ((float) iconScreenAbsRect.width()) / ((float) layoutScreenRect.width()) : 0.7f;
            layout.animateToPosition(dx, dy, scale, new HideAnimatorListener(layout) {
                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyDialerVisible(false);
                    super.onAnimationEnd(animation);
                }
            });
        } else if (withAnimation) {
            builder = new AnimUtils.AnimatorBuilder(layout);
            builder.setAlpha(1f, 0);
            builder.setListener(new HideAnimatorListener(layout) {
                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyDialerVisible(false);
                    super.onAnimationEnd(animation);
                }
            });
            builder.setDuration(200L);
            builder.setInterpolator(AnimUtils.EASE_INTERPOLATOR);
            builder.start(0);
        } else {
            layout.setVisibility(View.GONE);
            notifyDialerVisible(false);
        }
    }


    /**
     * Measures from the full system display width, not the window. For example, 1080 px width, a
     * 150 px icon and a 50 px margin give 540 - 75 - 50 = 415, negated in right-to-left layouts.
     */
    private float getFabOffsetX(View view) {
        if (context == null) {
            Logger.w("context is null");
            return 0;
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float x = (dm.widthPixels / 2f) - (view.getWidth() / 2f) - context.getResources().getDimensionPixelSize(R.dimen.add_people_btn_margin_end);
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -x : x;
    }

    /**
     * Builds the view's bounds in absolute screen coordinates, so the layout and the fab icon can
     * be compared even when they sit under different parents.
     */
    private Rect getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return new Rect(x, y, view.getWidth() + x, view.getHeight() + y);
    }

    /**
     * Slides the view up from one view height below over 250 ms, using a hardware layer while it
     * runs.
     */
    private void slideViewIn(View view) {
        ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        final float startValue = view.getHeight();
        view.setTranslationY(startValue);
        animator.withLayer()
                .translationY(0);
        animator.setInterpolator(new AtanInterpolator(10f));
        animator.setListener(new ShowAnimatorListener(view) {

        });
        animator.setDuration(250L);
        animator.start();
    }

    /**
     * When the panel has slid out, the call buttons are hidden without animation and the listener
     * is told they are hidden. This is skipped while the single layout is still animating, because
     * its own animation reports when it ends.
     */
    private void slideViewOut(View view) {
        ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        float startValue = view.getHeight();
        animator.withLayer()
                .translationY(startValue);
        animator.setInterpolator(new CirclularEaseInInterpolator());
        animator.setListener(new HideAnimatorListener(view) {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (singleCallLayout.isAnimating()) {
                    return;
                }
                updateCallLayouts(false, false, null);
            }
        });
        animator.setDuration(250L);
        animator.start();
    }

    /**
     * With a visible fab, the container animates out of the fab, and that transition reports
     * nothing here. Otherwise the buttons are shown, animated or not, and visible is reported at
     * once.
     */
    private void showDualCalls(DoubleCallButtonContainer container, boolean withAnimation, PeopleActivityFab fab) {
        cancelViewAnimation(container);
        if (withAnimation && fab != null && fab.getVisibility() == View.VISIBLE) {
            container.animateTransition(true, fab, container);
        } else {
            container.setCallButtonVisibleAnimated(true, withAnimation);
            notifyDialerVisible(true);
        }
    }

    /**
     * The reverse of showDualCalls: animating into the fab applies only when the fab is not
     * visible.
     */
    private void hideDualCalls(DoubleCallButtonContainer container, boolean withAnimation, PeopleActivityFab fab) {
        cancelViewAnimation(container);
        if (withAnimation && fab != null && fab.getVisibility() != View.VISIBLE) {
            container.animateTransition(false, container, fab);
        } else {
            container.setCallButtonVisibleAnimated(false, withAnimation);
            notifyDialerVisible(false);
        }
    }

    /**
     * Notifies the state listener whether the dialer call buttons are visible.
     */
    private void notifyDialerVisible(boolean isVisible) {
        notifyListener(isVisible, false);
    }

    /**
     * needFocus is always false when called through notifyDialerVisible.
     */
    private void notifyListener(boolean isVisible, boolean needFocus) {
        if (dialerListener != null) {
            dialerListener.onStateChanged(isVisible, needFocus);
        }
    }

    private void sendDeleteKey() {
        setStatusTextRes(KeyEvent.KEYCODE_DEL);
    }

    /**
     * Clears the input without hiding it directly; the watcher then hides the row when the text
     * becomes empty.
     */
    private void onDeleteLongPress() {
        setEditEnabled(true, false);
    }

    private void setDualCallState(DoubleCallButtonContainer container, int visibility) {
        cancelViewAnimation(container);
        container.setVisibility(visibility);
    }

    /**
     * Switches between the dual call buttons and the single call layout.
     *
     * @param container     dual call buttons
     * @param singleCall    single call layout
     * @param showContainer true to show the dual call buttons, false to show the single call layout
     */
    private void switchCallLayout(DoubleCallButtonContainer container, SingleCallLayout singleCall, boolean showContainer) {
        // Showing the container fades a visible single layout out over 200 ms. A post after the
        // same 200 ms then sets it GONE. When the single layout is not visible, the container
        // appears without animation.
        AnimUtils.AnimatorBuilder builder;
        if (showContainer) {
            if (singleCall.getVisibility() == View.VISIBLE) {
                singleCall.cancelAnimation();
                if (AnimUtils.canAnimateOut(singleCall)) {
                    builder = new AnimUtils.AnimatorBuilder(singleCall);
                    builder.setAlpha(1f, 0);
                    builder.setListener(new HideAnimatorListener(singleCall) {
                    });
                    builder.setDuration(200L);
                    builder.setInterpolator(AnimUtils.EASE_INTERPOLATOR);
                    builder.start(0);
                    singleCall.postDelayed(() -> hideSingleCall(singleCall), 200L);
                }
                container.setCallButtonVisibleAnimated(true, true);
            } else {
                container.setCallButtonVisibleAnimated(true, false);
            }
        } else {
            // Showing the single layout animates the container out and fades the layout in after
            // 50 ms. A post at 50 ms makes it VISIBLE as the fade begins.
            if (container.getVisibility() == View.VISIBLE) {
                container.setCallButtonVisibleAnimated(false, true);
                singleCall.cancelAnimation();
                if (AnimUtils.canAnimateIn(singleCall)) {
                    builder = new AnimUtils.AnimatorBuilder(singleCall);
                    builder.setAlpha(0, 1f);
                    builder.setRotation(90, 0);
                    builder.setScale(0.7f, 1.0f);
                    builder.setListener(new ShowAnimatorListener(singleCall) {
                    });
                    builder.setDuration(200L);
                    builder.setInterpolator(AnimUtils.EASE_INTERPOLATOR);
                    builder.start(50L);

                    singleCall.postDelayed(() -> showSingleCall(singleCall), 50L);
                }
            } else {
                singleCall.setVisibility(View.VISIBLE);
            }
        }
        // Reports visible on every switch, whichever layout ends up shown.
        notifyDialerVisible(true);
    }

    private static void hideSingleCall(SingleCallLayout singleCall) {
        singleCall.setVisibility(View.GONE);
    }

    private static void showSingleCall(SingleCallLayout singleCall) {
        singleCall.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same drawable pairs as showDialog, so the bottom buttons match dualActive whenever
     * the call layouts are shown.
     */
    private void updateDualBackground(boolean isDualActive) {
        Logger.d("isDualActive : " + isDualActive);
        if (!isDualActive) {
            leftCallButton.setBackground(context.getDrawable(R.drawable.btn_call2));
            rightCallButton.setBackground(context.getDrawable(R.drawable.btn_call1));
        } else {
            leftCallButton.setBackground(context.getDrawable(R.drawable.btn_dual2));
            rightCallButton.setBackground(context.getDrawable(R.drawable.btn_dual1));
        }
    }
}
