/*
 * Fills in a Prologue step by step. setPrologue stores the object, applyTitle and one text step
 * (fillPrologueText, applyResetPrologue or applyNoNetworkText) change it in place, and getPrologue
 * hands it back. Every step returns the same builder, so the calls chain. The steps read
 * PrologueSettings and PrologueFileManager, and some of them copy recording files as a side
 * effect.
 */
package app.prologue;

import app.AppBootstrap;
import app.ResourceIds;
import app.settings.PrologueSettings;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue;
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.TitleStatus;
import com.xiaomi.aiasst.service.aicall.prologue.PrologueSelector;
import com.xiaomi.aiasst.service.aicall.utils.PersonalizationChecker;
import com.xiaomi.aiasst.service.aicall.utils.PrologueFileManager;

import kotlin.jvm.internal.Intrinsics;

public class PrologueBuilder {

    /**
     * Set only by setPrologue. Each other method throws an UninitializedPropertyAccessException
     * while this is still null, so setPrologue must be called first.
     */
    private Prologue prologue;

    public final Prologue getPrologue() {
       Prologue unchecked = this.prologue;
       if (unchecked == null) {
          Intrinsics.throwUninitializedPropertyAccessException("prologue");
       }

       return unchecked;
    }

    public final PrologueBuilder setPrologue(Prologue prologue) {
        Intrinsics.checkNotNullParameter(prologue, "prologue");
        this.prologue = prologue;
        return this;
    }

    public final PrologueBuilder fillPrologueText() {
        Prologue target = this.prologue;
        if (target == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prologue");
        }
        // This value is provisional: the branch below then either sets the stored first message or
        // calls resetText.
        target.setText(PrologueSettings.getNormalText());

        // prologueText is only logged; the prologue's text does not depend on it.
        String prologueText = PrologueSelector.getPrologueText(target.getType(), target.getTitleStatus().isAsstAnswer(), target.getAnswerType());
        String callFirstDoMsg = PrologueSettings.getFirstDoMsg("");

        Logger.i_secret("prologue.isPrologueEdited : " +
                PersonalizationChecker.isPersonalizationEdited(
                        AppBootstrap.getAppContext(), callFirstDoMsg
                )
        );
        Logger.i_secret("prologue.prologueText : " + prologueText);
        Logger.i_secret("callFirstDoMsg : " + callFirstDoMsg);

        // The first message from settings is used only when PersonalizationChecker reports it as
        // edited; otherwise resetText is called.
        if (PersonalizationChecker.isPersonalizationEdited(AppBootstrap.getAppContext(), callFirstDoMsg))  {
            target.setText(callFirstDoMsg);
        } else {
            target.resetText();
        }

        // A friend prologue gets its own copy of the shared prologue recording and points at that
        // copy. A stranger prologue points at the shared recording itself.
        if (Intrinsics.areEqual(target.getType(), "friend")) {
            PrologueFileManager.copyFile(PrologueFileManager.getProloguePath(), PrologueFileManager.getFriendAutoPickProloguePath());
            target.setPath(PrologueFileManager.getFriendAutoPickProloguePath());
        } else {
            target.setPath(PrologueFileManager.getProloguePath());
        }

        return this;
    }

    public final PrologueBuilder applyResetPrologue() {
        Prologue target = this.prologue;
        if (target == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prologue");
        }
        // Uses the boolean overload of setText, the same one PrologueViewModel uses to switch
        // between text and recording, before resetText runs.
        target.setText(true);

        String prologueText = PrologueSelector.getPrologueText(
                target.getType(),
                target.getTitleStatus().isAsstAnswer(),
                target.getAnswerType()
        );
        target.resetText();
        Logger.i_secret("prologue.prologueText : " + prologueText);

        // Manual prologues only pick a path here; unlike fillPrologueText, no file is copied.
        if (Intrinsics.areEqual(target.getType(), "friend")) {
            target.setPath(PrologueFileManager.getFriendManualProloguePath());
        } else {
            target.setPath(PrologueFileManager.getStrangerManualProloguePath());
        }
        return this;
    }

    public final PrologueBuilder applyNoNetworkText() {
        Prologue target = this.prologue;
        if (target == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prologue");
        }
        // The flag passed is true only when the settings text flag equals 0; any other value gives
        // false.
        target.setText(PrologueSettings.getTextFlag() == 0);
        applyDefaults(target);
        return this;
    }

    public final PrologueBuilder applyTitle() {
        String fallback = PrologueSettings.getFallbackTitle();
        // The assistant answers unless settings mark it as disabled.
        boolean asstAnswer = !PrologueSettings.isAsstAnswerDisabled();
        String storedTitle = PrologueSettings.getTitle();
        TitleStatus titleStatus = new TitleStatus(asstAnswer, storedTitle);

        // Title precedence is the stored title, then the fallback title, then the app's default
        // title resource. For example, a stored "" with a fallback "Hi" gives "Hi". titleStatus
        // was already built with storedTitle, so the first branch sets the same value again.
        if (!Intrinsics.areEqual(storedTitle, "")) {
            titleStatus.setTitle(storedTitle);
        } else if (!Intrinsics.areEqual(fallback, "")) {
            titleStatus.setTitle(fallback);
        } else {
            titleStatus.setTitle(AppBootstrap.getAppContext().getString(ResourceIds.defaultTitle));
        }

        Prologue target = this.prologue;
        if (target == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prologue");
        }
        target.setTitleStatus(titleStatus);
        return this;
    }

    // Uses the stored text unless it is still the built-in default, and mirrors the recording for auto pick.
    private final void applyDefaults(Prologue prologue) {
        String raw = PrologueSettings.getDefaultText("你好，我现在不方便接听，请留言后挂机，我会尽快和你联系");
        if (Intrinsics.areEqual(raw, "你好，我现在不方便接听，请留言后挂机，我会尽快和你联系")) {
            prologue.resetText();
        } else {
            prologue.setText(raw);
        }
        // Only auto-pick prologues are pointed at the message-record file. When that file exists,
        // it is also copied to the no-network manual path, which is created first if it is absent.
        if (Intrinsics.areEqual(prologue.getAnswerType(), "auto_pick")) {
            prologue.setPath(PrologueFileManager.getMessageRecordPath());
            if (PrologueFileManager.fileExists(prologue.getPath())) {
                PrologueFileManager.createFileIfAbsent(PrologueFileManager.getNoNetManualProloguePath());
                PrologueFileManager.copyFile(PrologueFileManager.getMessageRecordPath(), PrologueFileManager.getNoNetManualProloguePath());
            }
        }
    }

}
