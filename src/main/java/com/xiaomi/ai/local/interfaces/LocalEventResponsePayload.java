/*
 * Holds the result of handling a local event: instructions, names, an optional dialog state, a
 * change flag and optional statistics. Every setter returns this for chaining, and lists are
 * stored by reference. Unlike LocalSkillResponsePayload, dialogStateChanged here carries no
 * @Required mark.
 */
package com.xiaomi.ai.local.interfaces;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.dialog;
import com.xiaomi.common.Optional;

import java.util.List;

public class LocalEventResponsePayload {

    /**
     * Empty by default, so getDialogState returns an Optional even if nothing was set.
     */
    private Optional<dialog.DialogState> dialogState = Optional.empty();

    /**
     * Boxed Boolean with no default: getDialogStateChanged returns null until set, and unboxing
     * that into a boolean throws NullPointerException.
     */
    private Boolean dialogStateChanged;

    @Required
    private List<Instruction<? extends InstructionPayload>> instructions;

    @Required
    private List<String> names;

    /**
     * Empty by default, like dialogState.
     */
    private Optional<Statistics> statistics = Optional.empty();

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

    public LocalEventResponsePayload setDialogState(Optional<dialog.DialogState> dialogState) {
        this.dialogState = dialogState;
        return this;
    }

    public LocalEventResponsePayload setDialogStateChanged(Boolean dialogStateChanged) {
        this.dialogStateChanged = dialogStateChanged;
        return this;
    }

    public LocalEventResponsePayload setInstructions(List<Instruction<? extends InstructionPayload>> instructions) {
        this.instructions = instructions;
        return this;
    }

    public LocalEventResponsePayload setNames(List<String> names) {
        this.names = names;
        return this;
    }

    public LocalEventResponsePayload setStatistics(Optional<Statistics> statistics) {
        this.statistics = statistics;
        return this;
    }
}
