/*
 * For one type tag, loads the auto-pick and manual-hand prologues through PrologueRepository,
 * switches any recording prologue whose file is gone back to text, and saves both. The tag must be
 * one that findPrologue knows, because checkNotNull fails on a null result.
 */
package app.prologue;

import androidx.lifecycle.ViewModel;

import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue;
import com.xiaomi.aiasst.service.aicall.utils.PrologueFileManager;

import kotlin.jvm.internal.Intrinsics;

public final class PrologueViewModel extends ViewModel {

    public final void updateTextFlags(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        PrologueRepository repository = PrologueRepository.instance;
        Prologue autoPick = repository.findPrologue(tag, "auto_pick");
        Intrinsics.checkNotNull(autoPick);
        Prologue manualPick = repository.findPrologue(tag, "manual_pick");
        Intrinsics.checkNotNull(manualPick);

        // A prologue already marked as text stays text; a recording prologue stays a recording
        // only while its file exists.
        if (!autoPick.isText()) {
            autoPick.setText(!PrologueFileManager.fileExists(autoPick.getPath()));
        }

        if (!manualPick.isText()) {
            manualPick.setText(!PrologueFileManager.fileExists(manualPick.getPath()));
        }

        repository.savePrologue(autoPick);
        repository.savePrologue(manualPick);
    }
}
