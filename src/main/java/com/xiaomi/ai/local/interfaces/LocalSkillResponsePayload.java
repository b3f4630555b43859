/*
 * Holds the result of handling a local skill request, with the same instructions, names, dialog
 * state and statistics fields as LocalEventResponsePayload. Here dialogStateChanged is marked
 * @Required, and a deprecated ttsChanged flag can still be read and written. Every setter returns
 * this for chaining, and lists are stored by reference.
 */
package com.xiaomi.ai.local.interfaces;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.dialog;
import com.xiaomi.common.Optional;

import java.util.List;

public class LocalSkillResponsePayload {

    /**
     * Empty by default, so getDialogState returns an Optional even if nothing was set.
     */
    private Optional<dialog.DialogState> dialogState = Optional.empty();

    /**
     * Boxed Boolean with no default, so it reads as null until setDialogStateChanged is called;
     * unboxing it unchecked throws NullPointerException.
     */
    @Required
    private Boolean dialogStateChanged;

    @Required
    private List<Instruction<? extends InstructionPayload>> instructions;

    @Required
    private List<String> names;

    private Optional<Statistics> statistics = Optional.empty();

    /**
     * Deprecated but still stored; it reads as null unless setTtsChanged is called.
     */
    @Deprecated
    private Boolean ttsChanged;

    public Optional<dialog.DialogState> getDialogState() {
        return dialogState;
    }

    public Boolean getDialogStateChanged() {
        return dialogStateChanged;
    }

    public List<Instruction<? extends InstructionPayload>> getInstructions() {
        return instructions;
    }

    public List<String> getNames() {
        return names;
    }

    public Optional<Statistics> getStatistics() {
        return statistics;
    }

    public Boolean getTtsChanged() {
        return ttsChanged;
    }

    public LocalSkillResponsePayload setDialogState(Optional<dialog.DialogState> dialogState) {
        this.dialogState = dialogState;
        return this;
    }

    public LocalSkillResponsePayload setDialogStateChanged(Boolean dialogStateChanged) {
        this.dialogStateChanged = dialogStateChanged;
        return this;
    }

    public LocalSkillResponsePayload setInstructions(List<Instruction<? extends InstructionPayload>> instructions) {
        this.instructions = instructions;
        return this;
    }

    public LocalSkillResponsePayload setNames(List<String> names) {
        this.names = names;
        return this;
    }

    public LocalSkillResponsePayload setStatistics(Optional<Statistics> statistics) {
        this.statistics = statistics;
        return this;
    }

    public LocalSkillResponsePayload setTtsChanged(Boolean ttsChanged) {
        this.ttsChanged = ttsChanged;
        return this;
    }
}
