/*
 * Shows a choice dialog hosted by a DialogActivity and reports the user's picks through two
 * listener interfaces. The constructor gives DialogActivity a callback, and that callback builds
 * the dialog chosen by showType. Type 1 is an option dialog whose step indicators are revealed by
 * a background check of the source number and the phone state. Type 2 is a two-SIM chooser whose
 * numbers load on a background executor. Dismissing the dialog finishes the host activity, and one
 * inner listener routes clicks and cancels to whichever listeners callers set.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.AppBootstrap;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.CallSettingsHelper;
import com.xiaomi.aiasst.service.aicall.activities.DialogActivity;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtils;
import com.xiaomi.aiasst.service.aicall.utils.SimUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import miuix.appcompat.app.AlertDialog;

import app.cta.MainHandler;
import app.cta.SpamTags;
import app.cta.SystemState;

public class BottomDialog {
    /**
     * Dialog currently on screen; null before creation, after dismissal, or when showType matched
     * no dialog.
     */
    private AlertDialog dialog;
    /**
     * Phone number that the background check looks up in the spam list and in contacts.
     */
    private final String source;
    private BottomDialogListener listener;
    private OptionListener optionListener;
    /**
     * Handle of the background indicator check; each bind replaces it and disposeSubscription
     * clears it.
     */
    private Disposable subscription;

    /**
     * showType selects the dialog (1 option dialog, 2 SIM chooser) and dialogType selects the
     * option dialog's layout; nothing is built until DialogActivity invokes the callback with
     * itself as context.
     */
    public BottomDialog(Context context, String source, int showType, int dialogType) {
        this.source = source;
        DialogActivity.show3(context,
                dialogActivity -> showDialog(showType, dialogType, dialogActivity));
    }

    public interface OptionListener {
        void onOptionOne();

        void onOptionTwo();
    }

    public interface BottomDialogListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();

        void onCancel();
    }

    private void showDialog(int showType, int dialogType, DialogActivity dialogActivity) {
        AlertDialog dialog = createDialog(dialogActivity, showType, dialogType);
        this.dialog = dialog;
        // The activity receives the result before the null check, so it is also handed null when
        // nothing was built.
        dialogActivity.setDialog(dialog);
        // Without a dialog, no dismiss listener would ever finish the activity, so it is finished
        // here.
        if (dialog == null) {
            Logger.i("BottomDialog is null, finish DialogActivity");
            dialogActivity.finish();
            return;
        }
        // Ties the activity's lifetime to the dialog, so any later dismissal finishes the activity
        // and clears the field.
        dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dialogActivity, dialogInterface));
    }

    private void onDialogDismiss(DialogActivity dialogActivity, DialogInterface dialogInterface) {
        Logger.i("BottomDialog OnDismiss, finish DialogActivity");
        dialogActivity.finish();
        this.dialog = null;
    }

    /**
     * Any showType other than 1 or 2 yields null, which showDialog handles by finishing the
     * activity.
     */
    private AlertDialog createDialog(Context context, int showType, int dialogType) {
        switch (showType) {
            case 1:
                return createFirstDialog(context, dialogType);
            case 2:
                return createSecondDialog(context);
            default:
        }
        return null;
    }

    private AlertDialog createFirstDialog(Context context, int dialogType) {
        View view;
        int titleRes = ResourceIds.firstDialogTitle;
        boolean showOptionViewVisible = false;
        // Type 1 always shows the second option; type 2 swaps the title and layout and shows it
        // only when call-to-text is enabled; any other type yields no dialog.
        switch (dialogType) {
            case 1:
                view = LayoutInflater.from(context).inflate(LayoutRes.firstDialogLayout, null);
                showOptionViewVisible = true;
                break;
            case 2:
                titleRes = ResourceIds.optionDialogTitle;
                view = LayoutInflater.from(context).inflate(LayoutRes.optionDialogLayout, null);
                showOptionViewVisible = CallSettingsHelper.isCallToTextEnabled(false);
                break;
            default:
                view = null;
        }
        if (view == null) {
            return null;
        }
        // Each view is optional; missing ones are skipped, so one listener serves whichever layout
        // was inflated.
        View firstOptionView = view.findViewById(LayoutResourceIds.firstOptionViewId);
        // This view carries the third option id, so its clicks reach onThirdClick.
        View optionDetailTextView = view.findViewById(LayoutResourceIds.thirdOptionViewId);
        View secondOptionView = view.findViewById(LayoutResourceIds.secondOptionViewId);
        View firstStepIndicator = view.findViewById(LayoutResourceIds.firstIndicatorViewId);
        View secondStepIndicator = view.findViewById(LayoutResourceIds.secondIndicatorViewId);
        DialogClickListener dialogClickListener = new DialogClickListener();
        if (firstOptionView != null) {
            firstOptionView.setOnClickListener(dialogClickListener);
        }
        if (optionDetailTextView != null) {
            optionDetailTextView.setOnClickListener(dialogClickListener);
        }
        if (secondOptionView != null) {
            secondOptionView.setVisibility(showOptionViewVisible ? View.VISIBLE : View.GONE);
            secondOptionView.setOnClickListener(dialogClickListener);
        }
        // Indicators keep their layout visibility until the asynchronous check reveals one of
        // them.
        bindVisibilityStream(firstStepIndicator, secondStepIndicator);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, app.ResStyles.dialogTheme);
        builder.setTitle(titleRes).setEnableDialogImmersive(true).setView(view);
        AlertDialog builderDialog = builder.create();
        // Shown before returning, so showDialog stores a dialog that is already on screen.
        builderDialog.show();
        // A separate listener instance handles cancel; it forwards to onCancel and disposes the
        // indicator check.
        builderDialog.setOnCancelListener(new DialogClickListener());
        return builderDialog;
    }

    private void bindVisibilityStream(View firstStepIndicator, View secondStepIndicator) {
        // If either indicator is missing, no check runs.
        if (firstStepIndicator == null || secondStepIndicator == null) return;

        // Disposing first keeps a single check alive, so a result from an earlier bind cannot
        // touch these views.
        disposeSubscription();
        // Lookups run on the io scheduler and the result is applied on the main thread; errors are
        // only logged.
        subscription = Observable.create((ObservableEmitter<Integer> emitter) -> emitDialogType(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        dialogType -> setViewVisibility(firstStepIndicator, secondStepIndicator, dialogType),
                        err -> Logger.printException(err)
                );
    }

    // Emits 1 for a spam number not in contacts, 2 when do-not-disturb or a silent ringer applies to a non-spam number.
    private void emitDialogType(ObservableEmitter<Integer> emitter) {
        boolean isSpam = SpamTags.isPhoneInSpamList(source);
        boolean isContact = ContactUtils.isPhoneInContacts(source);
        boolean isDoNotDisturb = SystemState.isDoNotDisturb();
        AudioManager audioManager =
                (AudioManager) AppBootstrap.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // A ring stream volume of exactly 0 counts as silent.
        boolean isSilentRing = audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0;
        // Example: a spam number saved in contacts, with do-not-disturb on, fails the first test
        // through isContact and the second through isSpam, so nothing is emitted and both
        // indicators keep their layout visibility.
        if (!isContact && isSpam) {
            emitter.onNext(1);
        } else if ((isDoNotDisturb || isSilentRing) && !isSpam) {
            emitter.onNext(2);
        }
        // At most one value is emitted before completion.
        emitter.onComplete();
    }

    private static void setViewVisibility(View firstStepIndicator, View secondStepIndicator, Integer dialogType) {
        // Only shows views and never hides them; each value reveals one indicator.
        if (dialogType == 1) {
            firstStepIndicator.setVisibility(View.VISIBLE);
        } else if (dialogType == 2) {
            secondStepIndicator.setVisibility(View.VISIBLE);
        }
    }

    private AlertDialog createSecondDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.secondDialogLayout, null);
        // Built without the theme that the option dialog uses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(ResourceIds.simSelectTitle)
                .setEnableDialogImmersive(true)
                .setView(view)
                .setNegativeButton(ResourceIds.cancel, (dialogInterface, i) -> onNegativeClick(dialogInterface, i));
        AlertDialog builderDialog = builder.create();
        builderDialog.show();
        RelativeLayout optionOne = view.findViewById(LayoutResourceIds.optionOneViewId);
        RelativeLayout optionTwo = view.findViewById(LayoutResourceIds.optionTwoViewId);
        TextView textOne = view.findViewById(LayoutResourceIds.textOneViewId);
        TextView textTwo = view.findViewById(LayoutResourceIds.textTwoViewId);
        TextView detailOne = view.findViewById(LayoutResourceIds.detailOneViewId);
        TextView detailTwo = view.findViewById(LayoutResourceIds.detailTwoViewId);

        // Phone numbers are read on a background executor, while the display names below are read
        // on the calling thread.
        executor.BackgroundExecutor.execute(() -> fillTextViews(detailOne, detailTwo));

        // Slot indices 0 and 1 correspond to optionOne and optionTwo.
        String simFirstName = SimUtils.getDisplayName(0);
        String simSecondName = SimUtils.getDisplayName(1);
        textOne.setText(simFirstName);
        textTwo.setText(simSecondName);
        // These clicks go to optionListener, not to listener.
        optionOne.setOnClickListener(new DialogClickListener());
        optionTwo.setOnClickListener(new DialogClickListener());
        return builderDialog;
    }

    private static void onNegativeClick(DialogInterface dialogInterface, int i) {
    }


    private static void fillTextViews(TextView detailOne, TextView detailTwo) {
        String numberOne = SimUtils.getDisplayNumber(0);
        String numberTwo = SimUtils.getDisplayNumber(1);
        // Text views are updated on the main thread, so the values read in the background are
        // posted there.
        MainHandler.getInstance().post(() -> setTexts(detailOne, numberOne, detailTwo, numberTwo));
    }

    private static void setTexts(TextView detailOne, String numberOne, TextView detailTwo, String numberTwo) {
        detailOne.setText(numberOne);
        detailTwo.setText(numberTwo);
    }


    /**
     * Can be called repeatedly; a null or already disposed subscription only results in the field
     * being left null.
     */
    public void disposeSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;
    }

    public void dismissDialog() {
        Logger.d("BottomDialog  dismissDialog");
        // Reads the field once so that the null check and the showing check use the same
        // reference.
        Dialog currentDialog = dialog;
        if (currentDialog == null || !currentDialog.isShowing()) {
            return;
        }
        try {
            // Dismissing fires the listener set in showDialog, which finishes the activity.
            dialog.dismiss();
        } catch (Exception ex) {
            Logger.w("dismiss BottomDialog error:" + ex.getMessage());
        }
        this.dialog = null;
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setListener(BottomDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Routes by view id; listener must be set before any option click or cancel in the first
     * dialog, and optionListener before any SIM option click, because both are called without a
     * null check.
     */
    private class DialogClickListener implements View.OnClickListener, DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            listener.onCancel();
            // Cancelling also releases the background indicator check.
            disposeSubscription();
        }

        @Override
        public void onClick(View v) {
            // Ids from both layouts are checked here; an id that matches none is ignored.
            int id = v.getId();
            if (id == LayoutResourceIds.firstOptionViewId) {
                listener.onFirstClick();
            } else if (id == LayoutResourceIds.secondOptionViewId) {
                listener.onSecondClick();
            } else if (id == LayoutResourceIds.thirdOptionViewId) {
                listener.onThirdClick();
            } else if (id == LayoutResourceIds.optionOneViewId) {
                optionListener.onOptionOne();
            } else if (id == LayoutResourceIds.optionTwoViewId) {
                optionListener.onOptionTwo();
            }
        }
    }
}
