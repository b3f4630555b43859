/*
 * Creates the single no-network auto-pick prologue, titled by applyTitle and filled by
 * applyNoNetworkText, and saves it through PrologueRepository unless PrologueSettings marks the
 * defaults as already set up.
 */
package app.prologue;

import app.settings.PrologueSettings;

import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue;

public final class NoNetworkPrologueInit {

    public static final NoNetworkPrologueInit instance = new NoNetworkPrologueInit();

    private NoNetworkPrologueInit() {}

    public final void initNoNetworkPrologue() {
        if (PrologueSettings.isDefaultsInitDone()) {
            return;
        }
        Prologue prologue = new PrologueBuilder()
                .setPrologue(new Prologue("no_network_auto_pick_prologue.json", "noNetwork", "auto_pick"))
                .applyTitle()
                .applyNoNetworkText()
                .getPrologue();
        PrologueRepository.instance.savePrologue(prologue);
    }
}
