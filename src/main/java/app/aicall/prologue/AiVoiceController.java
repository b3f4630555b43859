/*
 * Controls the on/off setting for AI voice (speech recognition optimization) and reports its value
 * to an AuthCallback. The value is stored in SettingsSp, pushed to the SettingInCallModel and sent
 * to the listener. start creates a PhoneStateMonitor whose status callback clears dialog, timer
 * and handler state, and release tears down every held resource. syncVoiceState combines the
 * remote privacy JSON with the stored value. getSwitchChangeListener wires a preference switch to
 * the same storage: turning it on applies at once, while turning it off asks for confirmation
 * first.
 */
package app.aicall.prologue;

import app.AppBootstrap;
import app.ResourceIds;

import com.xiaomi.aiasst.service.aicall.impl.callback.PrivacyCallBack;
import com.xiaomi.aiasst.service.aicall.impl.model.SettingInCallModel;
import aicall.state.StatsReporterHolder;
import app.aicall.feature.AiVoiceFeature;
import app.aicall.feature.AuthCallback;
import app.cta.PhoneStateMonitor;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;

import androidx.preference.Preference;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import miuix.appcompat.app.AlertDialog;

public class AiVoiceController implements AiVoiceFeature {
    /**
     * Created fresh by each start call; its callback is onRecognizerStatus, and releaseRecognizer
     * stops it and detaches that callback.
     */
    private PhoneStateMonitor recognizer;

    private Handler handler;
    private Timer timer;
    private AuthCallback listener;
    /**
     * Held so that a repeated off toggle or release can dismiss the pending off-confirmation
     * dialog.
     */
    private AlertDialog confirmDialog;
    private AlertDialog alertDialog;
    private MediaPlayer mediaPlayer;
    private AudioTrack audioTrack;
    /**
     * Used both to read the privacy JSON in syncVoiceState and to push the switch state through
     * postIsChecked.
     */
    private final SettingInCallModel voiceSettingsLoader;

    public AiVoiceController(AuthCallback listener) {
        this.listener = listener;
        this.voiceSettingsLoader = new SettingInCallModel();
    }

    private boolean hasListener() {
        return listener != null;
    }

    /**
     * Only a status equal to 1 has an effect: it dismisses alertDialog, cancels timer, drops all
     * handler callbacks and nulls each field. Other statuses and the text argument are ignored.
     */
    private void onRecognizerStatus(int status, String text) {
        if (status == 1) {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    /**
     * Bound to the confirmation dialog's negative button, so cancelling the off toggle writes true
     * back to storage, the listener and the model.
     */
    private void onEnableClicked(Context context, DialogInterface dialog, int which) {
        SettingsSp.ins().putAiVoice(Boolean.TRUE);
        listener.setVoiceEnabled(true);
        applyVoiceSetting(context, true);
    }

    /**
     * Bound to the positive button; this is the only path that commits the off state and reports
     * false to the stats reporter.
     */
    private void onDisableClicked(Context context, DialogInterface dialog, int which) {
        SettingsSp.ins().putAiVoice(Boolean.FALSE);
        listener.setVoiceEnabled(false);
        applyVoiceSetting(context, false);
        StatsReporterHolder.getInstance().reportSpeechRecognitionOptimizationClick(false);
    }

    /**
     * newValue must be a non-null Boolean or the cast throws. Every branch returns true, so the
     * preference accepts the new value at once, even while the off confirmation is still pending.
     * Without a listener nothing is stored or posted.
     */
    private boolean onSwitchChanged(Context context, Preference preference, Object newValue) {
        boolean isEnabled = (Boolean) newValue;
        if (!hasListener()) {
            return true;
        }
        if (!isEnabled) {
            Logger.d("aiVoiceSlideSwitch is closed");
            // A dialog that is still showing is dismissed before being replaced, so repeated off
            // toggles do not stack dialogs.
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
            // The dialog is not cancelable, so it can only close through one of its two buttons,
            // or through release or a later replacement.
            confirmDialog = new AlertDialog.Builder(context)
                    .setTitle(ResourceIds.aiVoiceCloseTitle)
                    .setMessage(ResourceIds.aiVoiceCloseMessage)
                    .setComment(ResourceIds.aiVoiceCloseComment)
                    .setCancelable(false)
                    .setNegativeButton(ResourceIds.aiVoiceCloseCancel, (dialog, which) -> onEnableClicked(context, dialog, which))
                    .setPositiveButton(ResourceIds.aiVoiceCloseConfirm, (dialog, which) -> onDisableClicked(context, dialog, which))
                    .create();
            confirmDialog.show();
        } else {
            Logger.d("aiVoiceSlideSwitch is opened");
            // Turning on needs no confirmation, and unlike onEnableClicked this path does not call
            // listener.setVoiceEnabled.
            SettingsSp.ins().putAiVoice(Boolean.TRUE);
            applyVoiceSetting(context, true);
            StatsReporterHolder.getInstance().reportSpeechRecognitionOptimizationClick(true);
        }
        return true;
    }

    private void releaseRecognizer(Context context) {
        if (recognizer != null) {
            recognizer.stopListening(context);
            // Clearing the callback means no further status can reach onRecognizerStatus after
            // release.
            recognizer.setCallback(null);
        }
    }

    @Override
    public void release() {
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (mediaPlayer != null) {
            // A release failing with IllegalStateException is only printed, so the listener and
            // recognizer teardown below still runs.
            try {
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // With the listener null, hasListener is false, so privacy results that arrive later are
        // dropped instead of being delivered.
        listener = null;
        releaseRecognizer(AppBootstrap.getAppContext());
    }

    @Override
    public void start() {
        recognizer = new PhoneStateMonitor();
        recognizer.startListening(AppBootstrap.getAppContext());
        recognizer.setCallback(this::onRecognizerStatus);
    }

    @Override
    public void syncVoiceState(Context context) {
        if (context == null) {
            return;
        }
        // The outcome arrives through success or fail, and each checks hasListener because release
        // may have run in between.
        this.voiceSettingsLoader.getPrivacy(context, new PrivacyCallBack() {
            @Override
            public void success(String jsonStr) {
                Logger.d("callBack String : " + jsonStr);
                try {
                    // The path data.privacy_set.speechRecognition must exist and hold a boolean;
                    // otherwise a JSONException is caught below and the listener is left
                    // unchanged.
                    boolean speechRecognition = new JSONObject(jsonStr)
                            .getJSONObject("data")
                            .getJSONObject("privacy_set")
                            .getBoolean("speechRecognition");

                    Logger.d("speechRecognition : " + speechRecognition);

                    // Either source can enable the feature. For example, remote false with stored
                    // true gives true, remote true gives true whatever is stored, and only false
                    // from both gives false.
                    boolean enabled = speechRecognition || SettingsSp.ins().getAiVoice(true);
                    if (hasListener()) {
                        listener.setVoiceEnabled(enabled);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail() {
                if (hasListener()) {
                    // When the remote read fails, the stored value read by getAiVoice(true) alone
                    // decides the state.
                    listener.setVoiceEnabled(SettingsSp.ins().getAiVoice(true));
                }
            }
        });
    }

    @Override
    public Preference.OnPreferenceChangeListener getSwitchChangeListener(Context context) {
        // The context is captured in the lambda and reused for any dialog and model call the
        // switch triggers.
        return (preference, newValue) -> onSwitchChanged(context, preference, newValue);
    }

    /**
     * Shared by the switch path and both dialog buttons, so the model always receives the same
     * value that was just written to SettingsSp.
     */
    public void applyVoiceSetting(Context context, boolean enabled) {
        this.voiceSettingsLoader.postIsChecked(context, enabled);
    }
}
