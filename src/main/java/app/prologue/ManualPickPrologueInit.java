/*
 * Creates the stranger and friend manual-pick prologues, stored in the manual_hand JSON files, and
 * saves them through PrologueRepository, skipping everything once PrologueSettings marks the
 * defaults as done. Unlike the auto-pick set, their text comes from applyResetPrologue, which also
 * points each recording path at the manual-answer file for its contact type.
 */
package app.prologue;

import app.settings.PrologueSettings;

import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue;

public final class ManualPickPrologueInit {

    public static final ManualPickPrologueInit instance = new ManualPickPrologueInit();

    private ManualPickPrologueInit() {}

    public final void initManualPickPrologues() {
        if (PrologueSettings.isDefaultsInitDone()) {
            return;
        }
        Prologue stranger = new PrologueBuilder()
                .setPrologue(new Prologue("strange_manual_hand_prologue.json", "stranger", "manual_pick"))
                .applyTitle()
                .applyResetPrologue()
                .getPrologue();

        Prologue friend = new PrologueBuilder()
                .setPrologue(new Prologue("friends_manual_hand_prologue.json", "friend", "manual_pick"))
                .applyTitle()
                .applyResetPrologue()
                .getPrologue();

        PrologueRepository repository = PrologueRepository.instance;
        repository.savePrologue(stranger);
        repository.savePrologue(friend);
    }
}
