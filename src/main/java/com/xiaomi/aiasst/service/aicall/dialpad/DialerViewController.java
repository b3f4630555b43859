/*
 * Runs a phone dialer pad: it finds the number field, digit keys, menu and close buttons, and
 * single and dual SIM call buttons inside the supplied view group, then shows, hides and animates
 * them. Key presses reach the number field as KeyEvents, and the internal TextWatcher reacts to
 * each real change in the separator-stripped number by sliding the input container in or out
 * before passing the text to the caller's watcher. setDialerVisible slides the pad itself, then
 * shows or hides the single or the double call button according to isDualActive, which
 * setDoubleCallChangeShow sets beforehand. Changes are reported through DialerViewActionListener.
 * Pending runnables and running animators are cancelled before new ones start, so the most recent
 * request decides the final state.
 */
package com.xiaomi.aiasst.service.aicall.dialpad;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Trace;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.DialerCopyHintView;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.animation.AnimUtils;
import com.xiaomi.aiasst.service.aicall.animation.GoneAnimatorListenerAdapter;
import com.xiaomi.aiasst.service.aicall.animation.VisibleAnimatorListenerAdapter;
import com.xiaomi.aiasst.service.aicall.utils.KeyBoardUtil;
import com.xiaomi.aiasst.service.aicall.utils.SystemCompat;
import com.xiaomi.aiasst.service.aicall.view.PeopleActivityFab;

import miui.animation.DampingInterpolator;
import miui.maml.animation.interpolater.CircEaseInInterpolater;
import miui.telephony.PhoneNumberUtils;

/**
 * mDialerInputWithAnimation ：拨号盘是否需要动画，没有就直接visible/gone
 */
public class DialerViewController implements DialerViewInterface.DialerViewBehavior {

    /**
     * Log tag passed to the Logger calls that take a tag.
     */
    private static final String TAG = "DialerViewController";

    private static final String KEY_ZERO_REPLACE_VALUE = "+";
    private static final String KEY_STAR_REPLACE_VALUE = ",";
    private static final String KEY_POUND_REPLACE_VALUE = ";";

    /**
     * Delays in milliseconds: the first is how long after setup the key container's animation is
     * added; the second is how long a hide waits when hideInputView is asked for a delay.
     */
    private static final int KEY_ANIMATION_DELAY = 300;
    private static final int HIDE_INPUT_VIEW_DELAY = 200;

    /**
     * Bottom bar that holds the menu and close buttons; it consumes every touch it receives, and
     * setDoubleCallChangeShow looks those buttons up through it.
     */
    private View bottomContainer;
    private View mInputContainer;
    private EditText mNumberEditText;
    private TextView mNumberLabel;
    private ImageView mClearImageView;
    private DialerViewInterface.InputEditWatcher mInputEditWatcher;
    /**
     * Set to true in the constructor and ANDed into every setInputViewVisible request, so clearing
     * it would make all input-view changes instant.
     */
    private boolean mDialerInputWithAnimation;
    private DialerCopyHintView mCopyHintView;
    private Context mContext;
    private View.OnClickListener mViewClickListener;
    private DialpadImageButton.OnPressedListener mDialpadPressListener;
    private DialPadDigitsKeyContainer mKeysContainer;
    private DialpadLayout mDialerPadView;
    private View mDialpadMenuView;
    private View mDialpadCloseView;
    private DoubleCallButtonContainer mDoubleCallButtonContainer;
    private SingleCallLayout mSingleCallView;
    /**
     * Last separator-stripped number seen by the TextWatcher; edits that change only formatting
     * match it and are ignored.
     */
    private String mOldAfterText;
    /**
     * True when dual SIM call buttons are wanted. It is set only by setDoubleCallChangeShow and is
     * read by setCallBtnVisible and updateCallButton, so that call must come first.
     */
    private boolean isDualActive;

    private View.OnLongClickListener mDialpadLongClickListener;
    private View.OnClickListener mDialpadClickListener;

    /**
     * Stores every listener before the init methods run, because those methods attach the stored
     * listeners to the views they find. The order is pad view, input field, keys, then call
     * buttons.
     */
    public DialerViewController(Context context, ViewGroup dialerView, View.OnClickListener viewClickListener,
                                DialerViewInterface.InputEditWatcher inputEditWatcher,
                                DialpadImageButton.OnPressedListener dialpadPressListener,
                                View.OnLongClickListener dialpadLongClickListener, View.OnClickListener dialpadClickListener, DialerViewInterface.DialerViewActionListener actionListener) {
        mContext = context;
        // 当前是否支持拨号键盘动画效果，true默认支持
        mDialerInputWithAnimation = true;
        mViewClickListener = viewClickListener;

        mInputEditWatcher = inputEditWatcher;
        mDialpadPressListener = dialpadPressListener;
        mViewActionListener = actionListener;

        mDialpadLongClickListener = dialpadLongClickListener;
        mDialpadClickListener = dialpadClickListener;

        mDialerPadView = dialerView.findViewById(R.id.dialer_pad);
        // The Trace section brackets buildLayer, which draws the pad's layer up front so the first
        // slide need not render it. The section shows that cost separately in a system trace.
        Trace.beginSection("DialerViewController build layer");
        mDialerPadView.buildLayer();
        Trace.endSection();

        initInputEdit(dialerView);

        initDialpad(dialerView);

        initCallButton(dialerView);

    }

    @Override
    public boolean onDigitsKeyLongClick(View view) {
        boolean isHandled = false;
        view.getId();
        Logger.d("onDigitsKeyLongClick");
        return isHandled;
    }

    /**
     * Replaces the whole number and puts the cursor after the last character; the length check
     * skips setSelection when the new text is empty. setText also runs the internal TextWatcher,
     * so the input container may slide in or out as a result.
     */
    @Override
    public void setInputText(String str) {
        mNumberEditText.setText(str);
        if (mNumberEditText.length() >= 1) {
            mNumberEditText.setSelection(mNumberEditText.length());
        }
    }

    /**
     * Wires the number field: DialerKeyListener limits typed keys to dialing characters, and the
     * clear button's click and long click go to the internal listeners, which delete one character
     * or clear everything.
     */
    private void initInputEdit(View dialerView) {
        mInputContainer = dialerView.findViewById(R.id.dialer_input);
        mNumberEditText = dialerView.findViewById(R.id.digits);
        // The soft keyboard is hidden 50 ms after posting, so the call runs after this setup code
        // rather than inside the constructor.
        mNumberEditText.postDelayed(() -> KeyBoardUtil.hideKeyboard(mNumberEditText), 50);
        mClearImageView = dialerView.findViewById(R.id.clear_button);
        mNumberLabel = dialerView.findViewById(R.id.digits_label);
        mClearImageView.setOnClickListener(mInternalViewClickListener);
        mClearImageView.setOnLongClickListener(mInternalViewLongClickListener);
        mNumberEditText.setKeyListener(DialerKeyListener.getInstance());
        mNumberEditText.addTextChangedListener(mInternalTextWatcher);
        mNumberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        mNumberEditText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mNumberEditText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDialpad(View dialerView) {
        // Finds the keys, menu and close views and hooks them up. The close and menu buttons get
        // both the caller's click listener and the edge anti-touch listener.
        mKeysContainer = dialerView.findViewById(R.id.dialpad_keys_container);
        mDialpadMenuView = dialerView.findViewById(R.id.menu_dialpad);
        mDialpadCloseView = dialerView.findViewById(R.id.close_dialpad);

        mKeysContainer.setupClickListener(mDialpadPressListener, mDialpadLongClickListener, mDialpadClickListener);
        // The key container's animation is added 300 ms after setup instead of immediately.
        mKeysContainer.postDelayed(() -> mKeysContainer.addAnimation(), KEY_ANIMATION_DELAY);

        bottomContainer = dialerView.findViewById(R.id.bottom_container);

        // Returning true consumes every touch on the bottom container, so touches there never
        // reach views drawn beneath it.
        bottomContainer.setOnTouchListener((v, event) -> true);

        mDialpadCloseView.setOnClickListener(mViewClickListener);
        mDialpadMenuView.setOnClickListener(mViewClickListener);
        // Only ever called with false here, so the edge_anti_touch dimension is used rather than
        // the small variant.
        computeEdgeAntiTouchSize(false);
        mDialpadCloseView.setOnTouchListener(mEdgeAntiTouchListener);
        mDialpadMenuView.setOnTouchListener(mEdgeAntiTouchListener);
    }

    /**
     * Finds the single and double call button views. Both get the caller's click listener, and the
     * double container is set to show two lines.
     */
    private void initCallButton(View dialerView) {
        View callContainerView = dialerView.findViewById(R.id.call_button_container);
        mSingleCallView = callContainerView.findViewById(R.id.single_call_container);
        mDoubleCallButtonContainer = callContainerView.findViewById(R.id.double_call_button);
        mDoubleCallButtonContainer.setCallBtnLines(2);
        mSingleCallView.getCallButton().setOnClickListener(mViewClickListener);
        mDoubleCallButtonContainer.setCallBtnClickListener(mViewClickListener);
    }

    /**
     * Pixel width of the edge band in which touches on the menu and close buttons are swallowed;
     * it stays 0 until computeEdgeAntiTouchSize runs.
     */
    private int mEdgeAntiTouchSize = 0;

    private void computeEdgeAntiTouchSize(boolean isRtl) {
        if(isRtl){
            mEdgeAntiTouchSize = mContext.getResources().getDimensionPixelSize(R.dimen.edge_anti_touch_small);
        } else {
            mEdgeAntiTouchSize = mContext.getResources().getDimensionPixelSize(R.dimen.edge_anti_touch);
        }
    }

    /**
     * Returning true consumes the touch, so the button's click never fires. With a 30 px band, a
     * view at x = 10 touched at local x = 12 is blocked by the first test. A view at x = 500 and
     * 100 px wide, touched at x = 85, is blocked by the second test, because 100 - 85 = 15 < 30.
     */
    private View.OnTouchListener mEdgeAntiTouchListener = (view, motionEvent) -> {
        float x = motionEvent.getX();
        float leftX = view.getX();
        // 边距超过一定值则禁用，防误触
        if(leftX < mEdgeAntiTouchSize && x < mEdgeAntiTouchSize) {
            return true;
        }
        float rightX = view.getX();
        float rightMax = view.getWidth();
        if(rightX > mEdgeAntiTouchSize && (rightMax - x) < mEdgeAntiTouchSize) {
            return true;
        }
        return false;
    };

    @Override
    public View getDialerView() {
        return mDialerPadView;
    }

    /**
     * Any running slide on the pad is cancelled before its visibility is read. Every query,
     * including the ones made by setDialerVisible and updateCallButton, therefore stops an
     * animation in progress.
     */
    @Override
    public boolean isDialerVisible() {
        mDialerPadView.animate().cancel();
        return mDialerPadView.getVisibility() == View.VISIBLE;
    }

    /**
     * Negative key codes are dropped. Other codes become an ACTION_DOWN event handed to the number
     * field, so DialerKeyListener edits at the cursor; for example, KEYCODE_DEL removes the
     * character before it.
     */
    @Override
    public void onDigitsKeyDown(int keyCode) {
        Logger.w("onDigitsKeyDown keyCode:" + keyCode);
        if (keyCode < 0) {
            return;
        }
        mNumberEditText.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Override
    public boolean isInputEditDigitsEmpty() {
        return mNumberEditText.length() == 0;
    }

    @Override
    public String getInputEditDigits() {
        return mNumberEditText.getText().toString();
    }

    @Override
    public void setInputEditDigits(CharSequence charSequence) {
        mNumberEditText.setText(charSequence);
    }

    /**
     * Cases before the text is cleared: without animation, an animated hide with no delay is
     * posted; with animation and an empty field, the container is hidden at once; otherwise
     * nothing happens here. If clearing changes the stripped text, the TextWatcher then calls
     * setInputViewVisible(false, true), which removes any posted hide and reposts it with the 200
     * ms delay.
     */
    @Override
    public void clearInputEditDigits(boolean withAnimation, boolean isInputEditTextEmpty) {
        if (!withAnimation) {
            hideInputView(true, false);
        } else if (isInputEditTextEmpty) {
            directHideInputContainer();
        }
        mNumberEditText.getText().clear();
    }

    @Override
    public EditText getInputEditText() {
        return mNumberEditText;
    }

    // 分流内部各个事件
    private View.OnClickListener mInternalViewClickListener = view -> {
        int id = view.getId();
        Logger.d("mInternalViewClickListener");
        if (id == R.id.clear_button) {
            onClearButtonClicked();
        } else if (id == R.id.dialer_copy_hint) {
            onCopyHintClicked();
        }
    };

    // 分流内部各个事件
    private View.OnLongClickListener mInternalViewLongClickListener = view -> {
        int id = view.getId();
        Logger.d("mInternalViewLongClickListener");
        if (id == R.id.clear_button) {
            onClearButtonLongClicked();
            return true;
        }
        return false;
    };

    private void onClearButtonClicked() {
        onDigitsKeyDown(KeyEvent.KEYCODE_DEL);
    }

    /**
     * Passes isInputEditTextEmpty as false, so no direct hide happens. The delayed slide-out comes
     * from the TextWatcher when the cleared text is seen.
     */
    private void onClearButtonLongClicked() {
        clearInputEditDigits(true, false);
    }

    private DialerViewInterface.DialerViewActionListener mViewActionListener;

    /**
     * Reacts only in afterTextChanged; the other two callbacks are empty.
     */
    private TextWatcher mInternalTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Separators are stripped before the comparison, so reformatting "138 0013" as
            // "1380013" counts as no change and does not re-run the visibility logic.
            String strippedNumber = PhoneNumberUtils.stripSeparators(s.toString());
            if (TextUtils.equals(strippedNumber, mOldAfterText)) {
                // no change from last time
                return;
            }
            mOldAfterText = strippedNumber;
            onAfterInputEditChanged(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Non-empty text hides the helper tips and shows the input container. It animates only if
        // the copy hint was not showing, so swapping the hint for typed digits happens without a
        // slide. Empty text hides the container with animation. The caller's watcher is told last,
        // after the views are updated.
        private void onAfterInputEditChanged(Editable s) {
            if (s != null && s.length() > 0) {
                boolean withAnimation = !isCopyNumberHintVisible();
                hideCopyNumberHint();

                hideT9SearchTip();

                hideFuHaoTip();

                setInputViewVisible(true, withAnimation);
            } else {
                setInputViewVisible(false, true);
            }

            if (mInputEditWatcher != null) {
                mInputEditWatcher.afterTextChanged(s);
            }
        }
    };

    private void setNumberLocation(String location) {
        if (!TextUtils.equals(mNumberLabel.getText(), location) && !TextUtils.isEmpty(location)) {
            mNumberLabel.setText(" " + location);
        }
    }

    /**
     * Cancelling first stops a posted hide from firing after a later show, and it stops running
     * slides so the new one starts cleanly. Hides requested here always use the 200 ms delay.
     */
    @Override
    public void setInputViewVisible(boolean visible, boolean withAnimation) {
        Logger.d(TAG, "setInputViewVisible: %s, withAnimation: %s", visible, withAnimation);
        cancelInputViewAnimation();
        withAnimation &= mDialerInputWithAnimation;
        if (visible) {
            showInputView(withAnimation);
        } else {
            hideInputView(withAnimation, true);
        }
    }

    /**
     * Stops both slide animators and removes a pending hide runnable; a posted show runnable is
     * not removed here.
     */
    private void cancelInputViewAnimation() {
        mInputContainer.animate().cancel();
        mInputContainer.removeCallbacks(mHideInputViewRunnable);
        mDialerPadView.getBackgroundView().animate().cancel();
    }

    /**
     * Animation is turned off on low-RAM devices. The clear button appears at once, and the
     * animated show is posted, so the slide runs later on the UI thread after this call returns.
     */
    private void showInputView(boolean withAnimation) {
        if (SystemCompat.isLowerRamDevice()) {
            withAnimation = false;
        }
        mClearImageView.setVisibility(View.VISIBLE);
        if (withAnimation) {
            mInputContainer.post(mShowInputViewRunnable);
        } else {
            mInputContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animation is turned off on low-RAM devices. On the animated path the clear button disappears
     * at once and the slide-out is posted either after 200 ms or on the next pass of the queue;
     * otherwise the container is hidden immediately.
     */
    private void hideInputView(boolean withAnimation, boolean needDelay) {
        if (SystemCompat.isLowerRamDevice()) {
            withAnimation = false;
        }
        if (withAnimation) {
            mClearImageView.setVisibility(View.GONE);
            if (needDelay) {
                mInputContainer.postDelayed(mHideInputViewRunnable, HIDE_INPUT_VIEW_DELAY);
            } else {
                mInputContainer.post(mHideInputViewRunnable);
            }
        } else {
            mInputContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Posted wrapper for the slide-in; the null check guards against a container that was never
     * found.
     */
    private Runnable mShowInputViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mInputContainer != null) {
                inputViewSlideBottomIn();
            }
        }
    };

    /**
     * Posted wrapper for the slide-out, with the same null check; it is the callback that
     * cancelInputViewAnimation removes.
     */
    private Runnable mHideInputViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mInputContainer != null) {
                inputViewSlideBottomOut();
            }
        }
    };

    /**
     * Does nothing if the container is already visible, and shows it instantly in lite mode.
     * Otherwise the container and the pad background both start one container height lower and
     * slide to 0 together in 250 ms; for example, with a height of 120 px both move from 120 to 0.
     * The container is made visible by the listener adapter that receives it, not here.
     */
    private void inputViewSlideBottomIn() {
        if (mInputContainer.getVisibility() == View.VISIBLE) {
            Logger.d(TAG, "inputViewSlideBottomIn had visible");
            return;
        }

        if (AnimUtils.isLiteMode()) {
            mInputContainer.setVisibility(View.VISIBLE);
            Logger.d(TAG, "inputViewSlideBottomIn set visible");
            return;
        }
        // 输入View动画
        ViewPropertyAnimator animator = mInputContainer.animate();
        animator.cancel();
        float distance = mInputContainer.getHeight();
        mInputContainer.setTranslationY(distance);
        animator.translationY(0).setDuration(250).setInterpolator(AnimUtils.DEFAULT_INTERPOLATOR).setListener(new VisibleAnimatorListenerAdapter(mInputContainer) {});

        //背景View动画
        View backgroundView = mDialerPadView.getBackgroundView();
        ViewPropertyAnimator backgroundAnimator = backgroundView.animate();
        backgroundAnimator.cancel();
        backgroundView.setTranslationY(distance);
        backgroundAnimator.translationY(0).setDuration(250).setInterpolator(AnimUtils.DEFAULT_INTERPOLATOR).setListener(new VisibleAnimatorListenerAdapter(backgroundView) {});

        backgroundAnimator.start();
        animator.start();
        Logger.d(TAG, "inputViewSlideBottomIn animator visible");
    }

    /**
     * Hides the container with no animation. Used when clearing an already empty field.
     */
    private void directHideInputContainer() {
        mInputContainer.setVisibility(View.GONE);
    }

    /**
     * Mirror of the slide-in: it returns if the container is not visible and hides it instantly in
     * lite mode. Otherwise the container and the background move from 0 down by the container
     * height in 250 ms. The container gets the Gone adapter and the background the Visible one.
     */
    private void inputViewSlideBottomOut() {
        if (mInputContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        if (AnimUtils.isLiteMode()) {
            mInputContainer.setVisibility(View.GONE);
            return;
        }

        ViewPropertyAnimator animator = mInputContainer.animate();
        animator.cancel();
        float distance = mInputContainer.getHeight();
        mInputContainer.setTranslationY(0);
        animator.translationY(distance).setDuration(250).setInterpolator(AnimUtils.DEFAULT_INTERPOLATOR).setListener(new GoneAnimatorListenerAdapter(mInputContainer) {});

        //背景View动画
        View backgroundView = mDialerPadView.getBackgroundView();
        ViewPropertyAnimator backgroundAnimator = backgroundView.animate();
        backgroundAnimator.cancel();
        backgroundView.setTranslationY(0);
        backgroundAnimator.translationY(distance).setDuration(250).setInterpolator(AnimUtils.DEFAULT_INTERPOLATOR).setListener(new VisibleAnimatorListenerAdapter(backgroundView) {});

        backgroundAnimator.start();
        animator.start();
    }

    // 显示复制号码Layout
    @Override
    public boolean isCopyNumberHintVisible() {
        return mCopyHintView != null && mCopyHintView.getVisibility() == View.VISIBLE;
    }

    @Override
    public CharSequence getCopyHintNumber() {
        // Returns an empty string when there is no copy-hint view.
        return mCopyHintView != null ? mCopyHintView.getCopyNumber() : "";
    }

    @Override
    public void hideCopyNumberHint() {
        if (mCopyHintView != null) {
            mCopyHintView.hideCopyNumber();
        }
    }

    @Override
    public void showCopyNumberHint() {
        if (isInputEditDigitsEmpty()) {
            mInputContainer.getVisibility();
        }
    }

    @Override
    public void showT9SearchTip() {
        Logger.i(TAG, "showT9SearchTip");
    }

    @Override
    public void onFuHaoClick() {
        hideFuHaoTip();
    }

    @Override
    public void hideT9SearchTip() {
        Logger.i(TAG, "hideT9SearchTip");
    }

    @Override
    public void hideFuHaoTip() {
    }

    /**
     * Puts the copied number into the field through setInputEditDigits, so the TextWatcher then
     * shows the input view.
     */
    @Override
    public void onCopyHintClicked() {
        if (mCopyHintView != null) {
            setInputEditDigits(mCopyHintView.getCopyNumber());
        }
    }

    @Override
    public void setupDialPadKeysImage() {
    }

    /**
     * Forwards the slide-support flag to the key container once it exists.
     */
    @Override
    public void updateClickListener(boolean isSupportSlide) {
        if (mKeysContainer != null) {
            mKeysContainer.updateClickListener(isSupportSlide);
        }
    }

    // 控制拨号盘显示与隐藏
    @Override
    public void setDialerVisible(boolean visibility, boolean toAnimate, final PeopleActivityFab dialerFabImageButton) {
        Logger.d("setDialerVisible: " + visibility + ", " + toAnimate);
        if (visibility != isDialerVisible()) {
            if (toAnimate) {
                if (visibility) {
                    dialerViewSlideBottomIn(mDialerPadView);
                } else {
                    dialerViewSlideBottomOut(mDialerPadView);
                }
            } else {
                mDialerPadView.setVisibility((visibility ? View.VISIBLE : View.GONE));
            }
        }
        setCallBtnVisible(visibility, toAnimate, dialerFabImageButton);
        if (mViewActionListener != null) {
            mViewActionListener.onDialpadVisibleChanged(mDialerPadView, visibility, toAnimate);
        }
    }

    /**
     * Forwards the flag to the floating button given by the caller.
     */
    @Override
    public void setVisibleAfterAnim(boolean aBoolean, PeopleActivityFab dialerFabImageButton) {
        dialerFabImageButton.setVisibleAfterAnim(aBoolean);
    }

    private void onKeyZeroLongClicked() {
        replacePreviousDigitIfPossible(KEY_ZERO_REPLACE_VALUE);
    }

    private void onKeyStarLongClicked() {
        replacePreviousDigitIfPossible(KEY_STAR_REPLACE_VALUE);
    }

    private void onKeyPoundLongClicked() {
        replacePreviousDigitIfPossible(KEY_POUND_REPLACE_VALUE);
    }

    private void removePreviousDigitIfPossible() {
        final EditText digitEdit = mNumberEditText;

        final int currentPosition = digitEdit.getSelectionStart();
        if (currentPosition > 0) {
            digitEdit.setSelection(currentPosition);
            digitEdit.getText().delete(currentPosition - 1, currentPosition);
        }
    }

    private void replacePreviousDigitIfPossible(CharSequence newDigit) {
        final EditText digitEdit = mNumberEditText;

        final int currentPosition = digitEdit.getSelectionStart();
        if (currentPosition > 0) {
            digitEdit.setSelection(currentPosition);
            digitEdit.getText().replace(currentPosition - 1, currentPosition, newDigit);
        }
    }


    /**
     * Does nothing while the pad is hidden. Otherwise it cancels the double container's animation,
     * resets its mode to 0, then moves between single and double buttons according to
     * isDualActive. The single button is made visible before it is transformed in and hidden after
     * the double one is transformed in.
     */
    @Override
    public void updateCallButton() {
        if (!isDialerVisible()) {
            return;
        }
        switchDoubleCallMode(mDoubleCallButtonContainer, 0);
        if (isDualActive) {
            transformDoubleCallWithSingleCall(mDoubleCallButtonContainer, mSingleCallView, true);
            mSingleCallView.setSingleCallButtonVisibility(View.GONE);
        } else {
            mSingleCallView.setSingleCallButtonVisibility(View.VISIBLE);
            transformDoubleCallWithSingleCall(mDoubleCallButtonContainer, mSingleCallView, false);
        }


    }

    /**
     * Cancelling first stops a running animation on the container before its mode changes.
     */
    private void switchDoubleCallMode(DoubleCallButtonContainer doubleCallButtonContainer, int heDuoHaoSignNone) {
        cancelViewAnimator(doubleCallButtonContainer);
        doubleCallButtonContainer.switchHeDuoHaoMode(heDuoHaoSignNone);
    }

    /**
     * Single to double: a visible single button fades out over 200 ms, a delayed GONE at 200 ms
     * backs up the listener, and the double button is shown with animation; if no single button
     * was visible, the double one is shown without animation. Double to single mirrors this, with
     * a 50 ms start delay and visibility set at 50 ms so the view is visible when the fade begins.
     * Every path ends by reporting the call button as visible, with no animation.
     */
    private void transformDoubleCallWithSingleCall(final DoubleCallButtonContainer doubleCallBtn, final SingleCallLayout singleCallView, boolean singleToDouble) {
        if (singleToDouble) {
            if (singleCallView.getVisibility() == View.VISIBLE) {
                // 隐藏单卡，双卡渐显
                singleCallView.cancelAnimation();
                if (AnimUtils.needAnimHideView(singleCallView)) {
                    AnimUtils.AnimatorBuilder animatorBuilder = new AnimUtils.AnimatorBuilder(singleCallView);
                    animatorBuilder.setAlpha(1.0f, 0);
                    animatorBuilder.setListener(new GoneAnimatorListenerAdapter(singleCallView) {});
                    animatorBuilder.setDuration(200);
                    animatorBuilder.setInterpolator(AnimUtils.CUBIC_EASE_OUT);
                    animatorBuilder.start(0);
                    singleCallView.postDelayed(() -> singleCallView.setVisibility(View.GONE), 200);
                }
                doubleCallBtn.setVisible(true, true);
            } else {
                // 没有单卡状态，直接显示双卡
                doubleCallBtn.setVisible(true, false);
            }
        } else {
            if (doubleCallBtn.getVisibility() == View.VISIBLE) {
                // 隐藏双卡状态，单卡渐显
                doubleCallBtn.setVisible(false, true);
                singleCallView.cancelAnimation();
                if (AnimUtils.needAnimShowView(singleCallView)) {
                    AnimUtils.AnimatorBuilder animatorBuilder = new AnimUtils.AnimatorBuilder(singleCallView);
                    animatorBuilder.setAlpha(0, 1.0f);
                    animatorBuilder.setRotation(90F, 0F);
                    animatorBuilder.setScale(0.7F, 1.0F);
                    animatorBuilder.setListener(new VisibleAnimatorListenerAdapter(singleCallView) {});
                    animatorBuilder.setDuration(200);
                    animatorBuilder.setInterpolator(AnimUtils.CUBIC_EASE_OUT);
                    animatorBuilder.start(50);
                    singleCallView.postDelayed(() -> singleCallView.setVisibility(View.VISIBLE),50);
                }
            } else {
                // 双卡未显示，直接显示单卡
                singleCallView.setVisibility(View.VISIBLE);
            }
        }
        onCallButtonVisible(true);
    }

    /**
     * Records the dual state and restyles the menu and close buttons with the same drawables as
     * updateMenuAndCloseButton. SIM labels reach the double container only in dual mode.
     */
    @Override
    public void setDoubleCallChangeShow(boolean isSingle, String simStr1, String simStr2) {
        Logger.d("single : " + isSingle);
        isDualActive = !isSingle;
        HapticButton menuBtn = bottomContainer.findViewById(R.id.menu_dialpad);
        HapticButton closeBtn = bottomContainer.findViewById(R.id.close_dialpad);
        if (isSingle) {
            menuBtn.setBackground(mContext.getDrawable(R.drawable.btn_dial_pad_menu_bg));
            closeBtn.setBackground(mContext.getDrawable(R.drawable.btn_close_dialpad_bg));
        } else {
            mDoubleCallButtonContainer.setCallBtnShows(simStr1, simStr2);
            menuBtn.setBackground(mContext.getDrawable(R.drawable.btn_dial_pad_double_menu_bg));
            closeBtn.setBackground(mContext.getDrawable(R.drawable.btn_close_double_dialpad_bg));
        }
    }

    private static boolean isDualActiveSimCards(Context context) {
        SubscriptionManager subscriptionManager = SubscriptionManager.from(AiCallApp.getApplication());
        return subscriptionManager.getActiveSubscriptionInfoCount() > 2;
    }

    /**
     * Four branches, chosen by show or hide and dual or single. Button backgrounds are updated
     * only when showing.
     */
    private void setCallBtnVisible(boolean visibility, boolean toAnimate, final PeopleActivityFab dialerFabImageButton) {
        Logger.d("isDualActive : " + isDualActive);
        if (visibility) {
            updateMenuAndCloseButton(isDualActive);
            if (isDualActive) {
                doubleCallIn(mDoubleCallButtonContainer, toAnimate, dialerFabImageButton);
            } else {
                singleCallIn(mSingleCallView, toAnimate, dialerFabImageButton);
            }
        } else {
            if (isDualActive) {
                doubleCallOut(mDoubleCallButtonContainer, toAnimate, dialerFabImageButton);
            } else {
                singleCallOut(mSingleCallView, toAnimate, dialerFabImageButton);
            }
        }
    }

    /**
     * Builds the view's bounds in screen coordinates; for a view at (100, 1800) sized 200×120 the
     * result is Rect(100, 1800, 300, 1920).
     */
    private Rect getViewRect(View castView) {
        int[] pos = new int[2];
        castView.getLocationOnScreen(pos);
        return new Rect(
                pos[0],  //left
                pos[1],  //top
                pos[0] + castView.getWidth(),  //right
                pos[1] + castView.getHeight()   //bottom
        );
    }

    /**
     * Shortcut that reports the change as not animated.
     */
    private void onCallButtonVisible(boolean visibility) {
        onCallButtonVisible(visibility, false);
    }

    /**
     * Reporting is skipped when no action listener was supplied.
     */
    private void onCallButtonVisible(boolean visibility, boolean animation) {
        if (mViewActionListener != null) {
            mViewActionListener.onCallButtonVisibleChanged(visibility, animation);
        }
    }

    /**
     * Cancels earlier animation, and only reports visible when needAnimShowView returns false.
     * With a visible floating button, the button fades in, grows from 0.7, unrotates from 90° and
     * slides in from the floating button's horizontal offset over 350 ms. Without one, the same
     * effect minus the slide runs for 200 ms after a 50 ms delay. Both animated paths report
     * visible when the animation starts. Without animation, it shows the button and reports at
     * once.
     */
    private void singleCallIn(final SingleCallLayout singleCallView, boolean toAnimate, final PeopleActivityFab dialerFabImageButton) {
        if (singleCallView == null) {
            return;
        }

        singleCallView.cancelAnimation();

        if (!AnimUtils.needAnimShowView(singleCallView)) {
            onCallButtonVisible(true);
            return;
        }

        Logger.d("withAnimation : " + toAnimate);
        if (toAnimate && dialerFabImageButton != null && dialerFabImageButton.getVisibility() == View.VISIBLE) {
            View dialerFabIcon = dialerFabImageButton.getFabIcon();
            AnimUtils.AnimatorBuilder animatorBuilder = new AnimUtils.AnimatorBuilder(singleCallView);
            animatorBuilder.setAlpha(0, 1.0f);
            animatorBuilder.setListener(new VisibleAnimatorListenerAdapter(singleCallView) {
                @Override
                public void onAnimationStart(Animator animation) {
                    onCallButtonVisible(true);
                    super.onAnimationStart(animation);
                }
            });
            animatorBuilder.setScale(0.7F, 1.0F);
            animatorBuilder.setRotation(90F, 0F);
            float translationX = getTranslationXFab(dialerFabIcon);
            animatorBuilder.setTranslationX(translationX, 0F);
            animatorBuilder.setDuration(350);
            animatorBuilder.setInterpolator(AnimUtils.CUBIC_EASE_OUT);
            animatorBuilder.start(0);

        } else if (toAnimate) {

            AnimUtils.AnimatorBuilder animatorBuilder = new AnimUtils.AnimatorBuilder(singleCallView);
            animatorBuilder.setAlpha(0, 1.0f);
            animatorBuilder.setRotation(90F, 0F);
            animatorBuilder.setScale(0.7F, 1.0F);
            animatorBuilder.setListener(new VisibleAnimatorListenerAdapter(singleCallView) {
                @Override
                public void onAnimationStart(Animator animation) {
                    onCallButtonVisible(true);
                    super.onAnimationStart(animation);
                }
            });
            animatorBuilder.setDuration(200);
            animatorBuilder.setInterpolator(AnimUtils.CUBIC_EASE_OUT);
            animatorBuilder.start(50);
        } else {
            singleCallView.setVisibility(View.VISIBLE);
            onCallButtonVisible(true);
        }
    }

    /**
     * Half the screen width minus half the icon width minus the margin. With a 1080 px screen, a
     * 160 px icon and a 40 px margin, that is 540 - 80 - 40 = 420; in RTL layout it returns -420.
     * The divisions are on ints, so odd widths round down before the float cast.
     */
    private float getTranslationXFab(View dialerFabIcon) {
        float fabCenter = (float) (Resources.getSystem().getDisplayMetrics().widthPixels / 2 - dialerFabIcon.getWidth() / 2 - mContext.getResources().getDimensionPixelSize(R.dimen.floating_action_button_margin));

        if (dialerFabIcon.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return -fabCenter;
        } else {
            return fabCenter;
        }
    }

    /**
     * Cancels earlier animation, and only reports hidden when needAnimHideView returns false. If
     * animating while the floating button is not visible, the button moves to the icon's center
     * and scales to the width ratio; for example, 140/200 = 0.7, with 0.7 also used when either
     * width is 0. Otherwise it fades out over 200 ms, or hides at once. The animated paths report
     * hidden only when the animation ends.
     */
    private void singleCallOut(final SingleCallLayout singleCallView, boolean toAnimate, final PeopleActivityFab dialerFabImageButton) {
        if (singleCallView == null) {
            return;
        }

        singleCallView.cancelAnimation();

        if (!AnimUtils.needAnimHideView(singleCallView)) {
            onCallButtonVisible(false);
            return;
        }

        Logger.d("withAnimation : " + toAnimate);
        if (toAnimate && dialerFabImageButton != null && dialerFabImageButton.getVisibility() != View.VISIBLE) {
            Logger.d("singleCallOut");
            final View dialerFabIcon = dialerFabImageButton.getFabIcon();
            final Rect startRect = getViewRect(singleCallView);
            final Rect endRect = getViewRect(dialerFabIcon);
            float startScale = 0.7F;
            if (startRect.width() > 0 && endRect.width() > 0) {
                startScale = (float) endRect.width() / startRect.width();
            }
            singleCallView.translationOut(endRect.centerX() - startRect.centerX(), endRect.centerY() - startRect.centerY(), startScale, new GoneAnimatorListenerAdapter(singleCallView) {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onCallButtonVisible(false);
                    super.onAnimationEnd(animation);
                }
            });
            return;
        } else if (toAnimate) {
            Logger.d("singleCallOut");
            AnimUtils.AnimatorBuilder animatorBuilder = new AnimUtils.AnimatorBuilder(singleCallView);
            animatorBuilder.setAlpha(1.0f, 0);
            animatorBuilder.setListener(new GoneAnimatorListenerAdapter(singleCallView) {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onCallButtonVisible(false);
                    super.onAnimationEnd(animation);
                }
            });
            animatorBuilder.setDuration(200);
            animatorBuilder.setInterpolator(AnimUtils.CUBIC_EASE_OUT);
            animatorBuilder.start(0);
        } else {
            Logger.d("singleCallOut");
            singleCallView.setVisibility(View.GONE);
            onCallButtonVisible(false);
        }
    }

    /**
     * With animation and a visible floating button, the container's own fab-aware overload runs
     * and nothing is reported here. Otherwise it shows the container, animated or not as
     * requested, and reports visible immediately.
     */
    private void doubleCallIn(final DoubleCallButtonContainer doubleCallBtn, boolean toAnimate, final PeopleActivityFab dialerFabImageButton) {
        cancelViewAnimator(doubleCallBtn);
        if (toAnimate && dialerFabImageButton != null && dialerFabImageButton.getVisibility() == View.VISIBLE) {
            doubleCallBtn.setVisible(true, dialerFabImageButton, doubleCallBtn);
        } else {
            doubleCallBtn.setVisible(true, toAnimate);
            onCallButtonVisible(true);
        }
    }

    /**
     * Mirror of doubleCallIn: the fab-aware path is taken only when the floating button is not
     * visible, and the other path reports hidden immediately.
     */
    private void doubleCallOut(final DoubleCallButtonContainer doubleCallBtn, boolean toAnimate, final PeopleActivityFab dialerFabImageButton) {

        cancelViewAnimator(doubleCallBtn);
        if (toAnimate && dialerFabImageButton != null && dialerFabImageButton.getVisibility() != View.VISIBLE) {
            doubleCallBtn.setVisible(false, doubleCallBtn, dialerFabImageButton);
        } else {
            doubleCallBtn.setVisible(false, toAnimate);
            onCallButtonVisible(false);
        }
    }

    /**
     * Dual mode switches the menu and close buttons to the double-width backgrounds; single mode
     * restores the normal ones.
     */
    private void updateMenuAndCloseButton(boolean isDualActive) {
        Logger.d("isDualActive : " + isDualActive);
        if (!isDualActive) {
            mDialpadMenuView.setBackground(mContext.getDrawable(R.drawable.btn_dial_pad_menu_bg));
            mDialpadCloseView.setBackground(mContext.getDrawable(R.drawable.btn_close_dialpad_bg));
        } else {
            mDialpadMenuView.setBackground(mContext.getDrawable(R.drawable.btn_dial_pad_double_menu_bg));
            mDialpadCloseView.setBackground(mContext.getDrawable(R.drawable.btn_close_double_dialpad_bg));
        }
    }

    /**
     * The pad starts one height below its place and returns to 0 over 250 ms with a damping
     * interpolator; withLayer keeps a hardware layer only while the animation runs.
     */
    private void dialerViewSlideBottomIn(View targetView) {
        // 显示拨号盘动画
        ViewPropertyAnimator animator = targetView.animate();
        animator.cancel();
        float translationHeight = targetView.getHeight();
        targetView.setTranslationY(translationHeight);
        animator.withLayer().translationY(0);
        animator.setInterpolator(new DampingInterpolator(10));
        animator.setListener(new VisibleAnimatorListenerAdapter(targetView) {});
        animator.setDuration(250);
        animator.start();
    }

    /**
     * The pad slides down by its own height over 250 ms with circular ease-in. When it ends,
     * unless the single button is still animating, the call buttons are hidden again through the
     * instant branches, because no floating button is passed and toAnimate is false.
     */
    private void dialerViewSlideBottomOut(View targetView) {
        // 隐藏拨号盘动画，结束后隐藏通话按钮
        ViewPropertyAnimator animator = targetView.animate();
        animator.cancel();
        float translationHeight = targetView.getHeight();
        animator.withLayer().translationY(translationHeight);
        animator.setInterpolator(new CircEaseInInterpolater());
        animator.setListener(new GoneAnimatorListenerAdapter(targetView) {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mSingleCallView.isInAnimator()) {
                    return;
                }
                setCallBtnVisible(false, false, null);
            }
        });
        animator.setDuration(250);
        animator.start();
    }

    /**
     * Cancels the view's property animator, so a running animation stops before a new visibility
     * change is applied.
     */
    private void cancelViewAnimator(View view) {
        view.animate().cancel();
    }
}
