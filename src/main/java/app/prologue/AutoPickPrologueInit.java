/*
 * Builds the stranger and friend auto-pick prologues and writes each to its JSON file through
 * PrologueRepository, unless PrologueSettings reports that the defaults are already set up. Each
 * prologue goes through PrologueBuilder in a fixed order: setPrologue first, because the later
 * steps throw when no prologue is set, then the title, then the text and recording path.
 */
package app.prologue;

import app.settings.PrologueSettings;

import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue;

public final class AutoPickPrologueInit {

    public static final AutoPickPrologueInit instance = new AutoPickPrologueInit();

    private AutoPickPrologueInit() {}

    public final void initAutoPickPrologues() {
        // Returns before building anything once the defaults flag is set, so a repeated call
        // leaves the saved files alone.
        if (PrologueSettings.isDefaultsInitDone()) {
            return;
        }
        Prologue stranger = new PrologueBuilder()
                .setPrologue(new Prologue("strange_auto_pick_prologue.json", "stranger", "auto_pick"))
                .applyTitle()
                .fillPrologueText()
                .getPrologue();

        Prologue friend = new PrologueBuilder()
                .setPrologue(new Prologue("friends_auto_pick_prologue.json", "friend", "auto_pick"))
                .applyTitle()
                .fillPrologueText()
                .getPrologue();

        PrologueRepository repository = PrologueRepository.instance;
        repository.savePrologue(stranger);
        repository.savePrologue(friend);
    }
}
