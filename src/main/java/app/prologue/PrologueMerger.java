/*
 * Runs once, guarded by the migration flag in PrologueSettings. It carries edits made on the
 * manual-pick prologue of each kind (stranger, friend, no network) over to the matching auto-pick
 * prologue, then saves every auto-pick prologue. PrologueRepository.initAllPrologues calls it
 * after the default prologues are created and sets the migration flag after it returns.
 */
package app.prologue;

import app.settings.PrologueSettings;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.PathSettings;
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue;
import com.xiaomi.aiasst.service.aicall.utils.PrologueFileManager;

public final class PrologueMerger {

    public static final PrologueMerger instance = new PrologueMerger();

    private PrologueMerger() {}

    public final void mergeDefaults() {
        if (PrologueSettings.isMigrationDone()) {
            return;
        }
        // Cleared only on the unmigrated run, before any prologue is loaded.
        PrologueSettings.clearPrologueFlags();

        PrologueRepository repository = PrologueRepository.instance;
        mergePrologue(
                repository.getStrangerAutoPickPrologue(),
                repository.getStrangerManualPickPrologue(),
                false
        );
        mergePrologue(
                repository.getFriendAutoPickPrologue(),
                repository.getFriendManualPickPrologue(),
                false
        );
        // Only the no-network pair also copies the manual recording to the record-message path
        // when its text is taken over.
        mergePrologue(
                repository.getNoNetworkAutoPickPrologue(),
                repository.getNoNetworkManualPickPrologue(),
                true
        );
    }

    // Carries an edited manual prologue text and its recording over to the auto-pick prologue.
    private final void mergePrologue(
        Prologue autoPickPrologue,
        Prologue manualPrologue,
        boolean copyRecord
    ) {
        Logger.i_secret("manualPrologue manualPrologue.text : " + manualPrologue.getText() + " , manualPrologue.isEdit : " + manualPrologue.isPrologueEdited());
        Logger.i_secret("autoPickPrologue autoPickPrologue.text : " + autoPickPrologue.getText() + " , autoPickPrologue.isEdit : " + autoPickPrologue.isPrologueEdited());

        // Text moves only from an edited manual prologue to an auto-pick prologue that has not
        // been edited, so an auto-pick edit is never overwritten here.
        if (manualPrologue.isPrologueEdited() && !autoPickPrologue.isPrologueEdited()) {
            autoPickPrologue.setText(manualPrologue.getText());
            if (copyRecord) {
                PrologueFileManager.copyFile(
                        PathSettings.getManualPath(),
                        PathSettings.getRecordMessagePath()
                );
            }
        }

        // The recording copy is separate from the text check. It happens only when the manual file
        // exists and the auto-pick file does not, so an existing auto-pick recording is kept.
        if (PrologueFileManager.fileExists(manualPrologue.getPath()) &&
                !PrologueFileManager.fileExists(autoPickPrologue.getPath())) {
            PrologueFileManager.copyFile(manualPrologue.getPath(), autoPickPrologue.getPath());
        }

        // Saved even when nothing changed, which writes the loaded or default prologue to its JSON
        // file.
        PrologueRepository.instance.savePrologue(autoPickPrologue);
    }
}
