/*
 * Contract for the object that records, plays and deletes one prologue's audio and reports its
 * duration text and state to the row. release() ends the object's use.
 */
package contract;

import android.content.Context;

import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue;

/**
 * Records and plays the prologue audio of one PrologueView.
 */
public interface AudioController {
    void release();

    void initDialogHelper();

    void setPrologue(Prologue prologue);

    void showDeleteConfirm(Context context);

    void showRecordDialog(Context context);

    String getDurationText();

    void initAudioTrack();

    boolean isPlaying();

    void startPlayback();

    void stopPlayback();

    int getState();
}
