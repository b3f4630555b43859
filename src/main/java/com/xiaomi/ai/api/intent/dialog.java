/*
 * Defines the JSON-bound data model of one dialog turn. DialogState holds a required query and
 * optional parts. These parts are a query intention, a belief state, unexpected-input counters,
 * system actions, a response, a task state, untyped status JSON and a semantic code. The nested
 * types each describe one of those parts. Every type is a mutable bean whose setters return this,
 * so objects are built by chaining after either the constructor taking the @Required values or a
 * no-argument one. DialogAct labels QueryIntention, SystemAction and LiveState entries. Slot data
 * appears as SlotValue for plain strings and as SlotState for tracked slots inside BeliefState,
 * LiveState and Task.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.code;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Optional;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

/**
 * Holds no state of its own; it only groups the static nested types, which refer to each other as
 * dialog.X.
 */
public class dialog
{

    /**
     * Each constant passes a fixed id to the private constructor, running from -1 to 14 in
     * declaration order. Each id is therefore one less than ordinal(): CONFIRM has ordinal 4 and
     * id 3, so ordinal() cannot stand in for getId().
     */
    public static enum DialogAct
    {
        /**
         * When the Jackson mapper enables READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, a name
         * matching no constant is read as UNKNOWN instead of failing.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        INFORM(0),REQUEST(1),SELECT(2),CONFIRM(3),AFFIRM(4),DENY(5),NEGATE(6),INVOKE(
			7),API_SUCCESS(8),CANCEL(9),CLOSE(10),EXIT(11),OFFER_INTENT(12),BACK(13),REQUEST_ACTION(14);

        /**
         * Assigned only in the constructor, so it stays fixed per constant even though it is not
         * final.
         */
        private int id;


        private DialogAct(int i) {
            this.id = i;
        }


        public int getId() {
            return this.id;
        }

    }

    /** Status of the dialog an intention belongs to; no field of it is read here. */
    public static class DialogStatus {
    }


    /**
     * Pairs one intent name with optional slot states and a completion flag; DialogState keeps it
     * under its deprecated belief_state.
     */
    public static class BeliefState {
        @Required
        private String intent; private Optional<List<dialog.SlotState>> slot_states = Optional.empty(); private Optional<Boolean> complete = Optional.empty();

        public BeliefState(String intent) {
            this.intent = intent;
        }


        public BeliefState() {}

        @Required
        public String getIntent() {
            return this.intent;
        }


        public Optional<List<dialog.SlotState>> getSlotStates() {
            return this.slot_states;
        }


        @Required
        public BeliefState setIntent(String paramString) {
            this.intent = paramString;
            return this;
        }


        /**
         * Replaces any earlier list rather than adding to it, and returns this for chaining.
         */
        public BeliefState setSlotStates(List<dialog.SlotState> paramList) {
            this.slot_states = Optional.ofNullable(paramList);
            return this;
        }


        public Optional<Boolean> isComplete() {
            return this.complete;
        }


        /**
         * A boxed primitive is never null, so isComplete is present after any call;
         * setComplete(false) stores a present false, which differs from the empty value of a flag
         * never set.
         */
        public BeliefState setComplete(boolean paramBoolean) {
            this.complete = Optional.ofNullable(Boolean.valueOf(paramBoolean));
            return this;
        }

    }

    public static class DialogState
    {
        @Required
        private String query; private Optional<dialog.QueryIntention> query_intention = Optional.empty(); @Deprecated private Optional<dialog.BeliefState> belief_state = Optional.empty(); private Optional<dialog.UnexpectedTimes> unexpected_times = Optional.empty(); @Deprecated
        private Optional<Integer> ask_times = Optional.empty(); private Optional<List<dialog.SystemAction>> system_actions = Optional.empty(); private Optional<String> response = Optional.empty(); private Optional<dialog.TaskState> task_state = Optional.empty(); private Optional<ObjectNode> ast_status = Optional.empty(); private Optional<code.SemanticCode> code = Optional.empty();



        public DialogState(String query) {
            this.query = query;
        }


        public DialogState() {}

        @Required
        public String getQuery() {
            return this.query;
        }


        public Optional<dialog.QueryIntention> getQueryIntention() {
            return this.query_intention;
        }


        @Deprecated
        public Optional<dialog.BeliefState> getBeliefState() {
            return this.belief_state;
        }


        public Optional<dialog.UnexpectedTimes> getUnexpectedTimes() {
            return this.unexpected_times;
        }


        @Deprecated
        public Optional<Integer> getAskTimes() {
            return this.ask_times;
        }


        public Optional<List<dialog.SystemAction>> getSystemActions() {
            return this.system_actions;
        }


        public Optional<String> getResponse() {
            return this.response;
        }


        public Optional<dialog.TaskState> getTaskState() {
            return this.task_state;
        }


        public Optional<ObjectNode> getAstStatus() {
            return this.ast_status;
        }


        @Required
        public DialogState setQuery(String paramString) {
            this.query = paramString;
            return this;
        }


        /**
         * Each setter of an Optional member wraps its argument with ofNullable and returns this,
         * so calls chain, e.g. new DialogState(q).setQueryIntention(i).setResponse(r).
         */
        public DialogState setQueryIntention(dialog.QueryIntention paramQueryIntention) {
            this.query_intention = Optional.ofNullable(paramQueryIntention);
            return this;
        }


        @Deprecated
        public DialogState setBeliefState(dialog.BeliefState paramBeliefState) {
            this.belief_state = Optional.ofNullable(paramBeliefState);
            return this;
        }


        public DialogState setUnexpectedTimes(dialog.UnexpectedTimes paramUnexpectedTimes) {
            this.unexpected_times = Optional.ofNullable(paramUnexpectedTimes);
            return this;
        }


        /**
         * Takes a primitive int, so each call makes ask_times present, and this setter cannot
         * return it to empty.
         */
        @Deprecated
        public DialogState setAskTimes(int paramInt) {
            this.ask_times = Optional.ofNullable(Integer.valueOf(paramInt));
            return this;
        }


        /**
         * Replaces the whole list of SystemAction entries; it does not append to a list set
         * earlier.
         */
        public DialogState setSystemActions(List<dialog.SystemAction> paramList) {
            this.system_actions = Optional.ofNullable(paramList);
            return this;
        }


        public DialogState setResponse(String paramString) {
            this.response = Optional.ofNullable(paramString);
            return this;
        }


        public DialogState setTaskState(dialog.TaskState paramTaskState) {
            this.task_state = Optional.ofNullable(paramTaskState);
            return this;
        }


        /**
         * ast_status holds an ObjectNode, the same type SystemAction keeps in api_result.
         */
        public DialogState setAstStatus(ObjectNode paramNLUExtraInfo) {
            this.ast_status = Optional.ofNullable(paramNLUExtraInfo);
            return this;
        }


        public Optional<code.SemanticCode> getCode() {
            return this.code;
        }


        public DialogState setCode(code.SemanticCode paramSemanticCode) {
            this.code = Optional.ofNullable(paramSemanticCode);
            return this;
        }

    }

    public static class QueryIntention
    {
        @Required
        private String domain; @Required private String intent; @Required private DialogAct act;
        @Required
        private float score; @Required private boolean is_multi_turn;
        private Optional<List<dialog.SlotValue>> slot_values = Optional.empty(); private Optional<dialog.DialogStatus> dialog_status = Optional.empty();



        public QueryIntention(String domain, String intent, DialogAct act, float score, boolean is_multi_turn) {
            this.domain = domain;
            this.intent = intent;
            this.act = act;
            this.score = score;
            this.is_multi_turn = is_multi_turn;
        }


        public QueryIntention() {}

        @Required
        public String getDomain() {
            return this.domain;
        }


        @Required
        public String getIntent() {
            return this.intent;
        }


        @Required
        public DialogAct getAct() {
            return this.act;
        }


        /**
         * Neither setScore nor the constructor checks the range of score; the value comes back
         * exactly as stored.
         */
        @Required
        public float getScore() {
            return this.score;
        }


        public Optional<List<dialog.SlotValue>> getSlotValues() {
            return this.slot_values;
        }


        public Optional<dialog.DialogStatus> getDialogStatus() {
            return this.dialog_status;
        }


        /**
         * The getter is named isMultiTurn and the setter setIsMultiTurn; both work on
         * is_multi_turn.
         */
        @Required
        public boolean isMultiTurn() {
            return this.is_multi_turn;
        }


        @Required
        public QueryIntention setDomain(String paramString) {
            this.domain = paramString;
            return this;
        }


        @Required
        public QueryIntention setIntent(String paramString) {
            this.intent = paramString;
            return this;
        }


        @Required
        public QueryIntention setAct(DialogAct paramAct) {
            this.act = paramAct;
            return this;
        }


        @Required
        public QueryIntention setScore(float paramFloat) {
            this.score = paramFloat;
            return this;
        }


        @Required
        public QueryIntention setIsMultiTurn(boolean paramBoolean) {
            this.is_multi_turn = paramBoolean;
            return this;
        }


        public QueryIntention setSlotValues(List<dialog.SlotValue> paramList) {
            this.slot_values = Optional.ofNullable(paramList);
            return this;
        }


        public QueryIntention setDialogStatus(dialog.DialogStatus paramDialogStatus) {
            this.dialog_status = Optional.ofNullable(paramDialogStatus);
            return this;
        }

    }

    /**
     * Tracks one slot. Its value is a JsonNode, so it can hold a string, number, object or array,
     * whereas the deprecated values field keeps only a list of strings.
     */
    public static class SlotState
    {
        @Required
        private String slot; @Deprecated @Required
        private String slot_type; @Required private boolean required; private Optional<JsonNode> value = Optional.empty();
        @Deprecated
        private Optional<List<String>> values = Optional.empty(); private Optional<Integer> live_times = Optional.empty();


        @Required
        public String getSlot() {
            return this.slot;
        }


        @Required
        @Deprecated
        public String getSlotType() {
            return this.slot_type;
        }


        @Required
        public boolean isRequired() {
            return this.required;
        }


        public Optional<JsonNode> getValue() {
            return this.value;
        }


        @Deprecated
        public Optional<List<String>> getValues() {
            return this.values;
        }


        public Optional<Integer> getLiveTimes() {
            return this.live_times;
        }


        @Required
        public SlotState setSlot(String paramString) {
            this.slot = paramString;
            return this;
        }


        @Required
        @Deprecated
        public SlotState setSlotType(String paramString) {
            this.slot_type = paramString;
            return this;
        }


        @Required
        public SlotState setRequired(boolean paramBoolean) {
            this.required = paramBoolean;
            return this;
        }


        public SlotState setValue(JsonNode paramObject) {
            this.value = Optional.ofNullable(paramObject);
            return this;
        }


        @Deprecated
        public SlotState setValues(List<String> paramList) {
            this.values = Optional.ofNullable(paramList);
            return this;
        }


        /**
         * Primitive int, so live_times is present after any call and cannot be cleared back to
         * empty through this setter.
         */
        public SlotState setLiveTimes(int paramInt) {
            this.live_times = Optional.ofNullable(Integer.valueOf(paramInt));
            return this;
        }


        /**
         * Argument order is slot, slot_type, required; value, values and live_times stay empty.
         */
        public SlotState(String slot, String slot_type, boolean required) {
            this.slot = slot;
            this.slot_type = slot_type;
            this.required = required;
        }


        /**
         * Leaves slot and slot_type null and required false.
         */
        public SlotState() {}
    }

    /**
     * Pairs a slot name with its value as text. The optional norm_value is a second string kept
     * alongside value; setting one leaves the other unchanged.
     */
    public static class SlotValue
    {
        @Required
        private String slot; @Required private String value;
        private Optional<String> norm_value = Optional.empty();



        public SlotValue(String slot, String value) {
            this.slot = slot;
            this.value = value;
        }


        public SlotValue() {}

        @Required
        public String getSlot() {
            return this.slot;
        }


        @Required
        public String getValue() {
            return this.value;
        }


        public Optional<String> getNormValue() {
            return this.norm_value;
        }


        @Required
        public SlotValue setSlot(String paramString) {
            this.slot = paramString;
            return this;
        }


        @Required
        public SlotValue setValue(String paramString) {
            this.value = paramString;
            return this;
        }


        public SlotValue setNormValue(String paramString) {
            this.norm_value = Optional.ofNullable(paramString);
            return this;
        }

    }

    public static class SystemAction
    {
        @Required
        private DialogAct act; private Optional<List<String>> request_slots = Optional.empty();
        private Optional<String> confirm_intent = Optional.empty(); private Optional<List<dialog.SlotValue>> slot_values = Optional.empty(); private Optional<String> api_call = Optional.empty();
        private Optional<String> api_code = Optional.empty(); private Optional<ObjectNode> api_result = Optional.empty();



        /**
         * Sets only act; the no-argument constructor leaves it null.
         */
        public SystemAction(DialogAct act) {
            this.act = act;
        }


        public SystemAction() {}

        @Required
        public DialogAct getAct() {
            return this.act;
        }


        public Optional<List<String>> getRequestSlots() {
            return this.request_slots;
        }


        public Optional<String> getConfirmIntent() {
            return this.confirm_intent;
        }


        public Optional<List<dialog.SlotValue>> getSlotValues() {
            return this.slot_values;
        }


        public Optional<String> getApiCall() {
            return this.api_call;
        }


        public Optional<String> getApiCode() {
            return this.api_code;
        }



        public Optional<ObjectNode> getApiResult() {
            return this.api_result;
        }



        @Required
        public SystemAction setAct(DialogAct paramAct) {
            this.act = paramAct;
            return this;
        }


        public SystemAction setRequestSlots(List<String> paramList) {
            this.request_slots = Optional.ofNullable(paramList);
            return this;
        }


        public SystemAction setConfirmIntent(String paramString) {
            this.confirm_intent = Optional.ofNullable(paramString);
            return this;
        }


        public SystemAction setSlotValues(List<dialog.SlotValue> paramList) {
            this.slot_values = Optional.ofNullable(paramList);
            return this;
        }


        public SystemAction setApiCall(String paramString) {
            this.api_call = Optional.ofNullable(paramString);
            return this;
        }


        public SystemAction setApiCode(String paramString) {
            this.api_code = Optional.ofNullable(paramString);
            return this;
        }



        public SystemAction setApiResult(ObjectNode paramObject) {
            this.api_result = Optional.ofNullable(paramObject);
            return this;
        }

    }

    public static class TaskState {
        private Optional<List<dialog.Task>> tasks = Optional.empty(); private Optional<Boolean> is_task_affected = Optional.empty(); private Optional<dialog.LiveState> live_state = Optional.empty();

        public TaskState() {}

        public Optional<List<dialog.Task>> getTasks() {
            return this.tasks;
        }


        public Optional<Boolean> isTaskAffected() {
            return this.is_task_affected;
        }


        public TaskState setTasks(List<dialog.Task> paramList) {
            this.tasks = Optional.ofNullable(paramList);
            return this;
        }


        /**
         * Read back through isTaskAffected; passing false still makes the value present rather
         * than empty.
         */
        public TaskState setIsTaskAffected(boolean paramBoolean) {
            this.is_task_affected = Optional.ofNullable(Boolean.valueOf(paramBoolean));
            return this;
        }


        public TaskState setLiveState(dialog.LiveState paramLiveState) {
            this.live_state = Optional.ofNullable(paramLiveState);
            return this;
        }


        public Optional<dialog.LiveState> getLiveState() {
            return this.live_state;
        }
    }

    public static class UnexpectedTimes {
        @Required
        private int empty; @Required
        private int nonsense; @Required
        private int out_of_domain; @Required
        private int same_ask;



        /**
         * Parameter order differs from field order with same_ask first, so new UnexpectedTimes(1,
         * 2, 3, 4) gives same_ask 1, empty 2, nonsense 3 and out_of_domain 4.
         */
        public UnexpectedTimes(int same_ask, int empty, int nonsense, int out_of_domain) {
            this.same_ask = same_ask;
            this.empty = empty;
            this.nonsense = nonsense;
            this.out_of_domain = out_of_domain;
        }


        public UnexpectedTimes() {}

        @Required
        public int getEmpty() {
            return this.empty;
        }


        @Required
        public int getNonsense() {
            return this.nonsense;
        }


        @Required
        public int getOutOfDomain() {
            return this.out_of_domain;
        }


        @Required
        public int getSameAsk() {
            return this.same_ask;
        }


        @Required
        public UnexpectedTimes setEmpty(int paramInt) {
            this.empty = paramInt;
            return this;
        }


        @Required
        public UnexpectedTimes setNonsense(int paramInt) {
            this.nonsense = paramInt;
            return this;
        }


        @Required
        public UnexpectedTimes setOutOfDomain(int paramInt) {
            this.out_of_domain = paramInt;
            return this;
        }


        @Required
        public UnexpectedTimes setSameAsk(int paramInt) {
            this.same_ask = paramInt;
            return this;
        }

    }

    /**
     * Three independent optional lists of intent strings, DialogAct values and SlotState entries;
     * nothing here ties an index in one list to the same index in another.
     */
    public static class LiveState {
        private Optional<List<String>> intent_values = Optional.empty(); private Optional<List<DialogAct>> dialog_acts = Optional.empty(); private Optional<List<SlotState>> slot_states = Optional.empty();

        public LiveState() {}

        public Optional<List<String>> getIntentValues() {
            return this.intent_values;
        }


        public Optional<List<dialog.DialogAct>> getDialogActs() {
            return this.dialog_acts;
        }


        public Optional<List<dialog.SlotState>> getSlotStates() {
            return this.slot_states;
        }


        public LiveState setIntentValues(List<String> paramList) {
            this.intent_values = Optional.ofNullable(paramList);
            return this;
        }


        public LiveState setDialogActs(List<dialog.DialogAct> paramList) {
            this.dialog_acts = Optional.ofNullable(paramList);
            return this;
        }


        public LiveState setSlotStates(List<dialog.SlotState> paramList) {
            this.slot_states = Optional.ofNullable(paramList);
            return this;
        }
    }

    public static class Task {
        private Optional<List<SlotState>> slot_states = Optional.empty(); private Optional<Boolean> complete = Optional.empty(); private Optional<Boolean> finish = Optional.empty(); private Optional<String> id = Optional.empty();
        @Required
        private String name;



        /**
         * Sets name only; new Task() leaves it null until setName.
         */
        public Task(String name) {
            this.name = name;
        }


        public Task() {}

        public Optional<String> getId() {
            return this.id;
        }


        @Required
        public String getName() {
            return this.name;
        }


        public Optional<List<dialog.SlotState>> getSlotStates() {
            return this.slot_states;
        }


        public Optional<Boolean> isComplete() {
            return this.complete;
        }


        public Optional<Boolean> isFinish() {
            return this.finish;
        }


        /**
         * Id is a String wrapped with ofNullable. Complete and finish differ: their primitive
         * setters always leave them present.
         */
        public Task setId(String paramString) {
            this.id = Optional.ofNullable(paramString);
            return this;
        }


        @Required
        public Task setName(String paramString) {
            this.name = paramString;
            return this;
        }


        public Task setSlotStates(List<dialog.SlotState> paramList) {
            this.slot_states = Optional.ofNullable(paramList);
            return this;
        }


        public Task setComplete(boolean paramBoolean) {
            this.complete = Optional.ofNullable(Boolean.valueOf(paramBoolean));
            return this;
        }


        public Task setFinish(boolean paramBoolean) {
            this.finish = Optional.ofNullable(Boolean.valueOf(paramBoolean));
            return this;
        }
    }
}
