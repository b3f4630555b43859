/*
 * Describes one step of a multi-turn dialog: a name, the action taken, slots of type T, an
 * optional error type and the names of the slots being clarified. The two nested enums convert
 * between constants and their text names, but they handle an unknown name differently. slotAs
 * turns raw JSON slots into a typed object keyed by the lowercase action name, and select is one
 * such slot type with its own JSON read and write. Action must be set before slotAs is called on
 * JSON slots.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;

public class DialogTask<T>  {

    public enum ErrorType {
        /// 出错类型
        OUT_OF_DOMAIN(1, "OUT_OF_DOMAIN"),IRRELEVANT(2, "IRRELEVANT"),EMPTY(3, "EMPTY");

        private int id;

        private String name;

        private ErrorType(int id, String name) {
            this.id = id;
            this.name = name;
        }


        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Scans the constants and compares each stored name exactly, so case matters; an unknown
         * or null name gives empty rather than an exception.
         */
        static public Optional<ErrorType> find(String name) {
            for(ErrorType item: ErrorType.values()) {
                if (item.name.equals(name)) return Optional.ofNullable(item);
            }
            return Optional.empty();
        }

        static public Optional<ErrorType> read(String name) {
            return find(name);
        }

        /**
         * Calls getName on the argument, so a null argument throws NullPointerException.
         */
        static public String write(ErrorType enum_) {
            return enum_.getName();
        }
    }

    public enum DialogAction {
        /// 对话操作： INVOKE（执行） INFORM（告知） SELECT（挑选） AFFIRM（肯定）DENY（否定）NEGATE（反悔）CANCEL（取消）CLOSE（关闭） EXIT（退出）BACK（回退）
        INVOKE(1, "INVOKE"),INFORM(2, "INFORM"),SELECT(3, "SELECT"),AFFIRM(4, "AFFIRM"),DENY(5, "DENY"),NEGATE(6, "NEGATE"),CANCEL(7, "CANCEL"),CLOSE(8, "CLOSE"),EXIT(9, "EXIT"),BACK(10, "BACK");

        private int id;

        private String name;

        private DialogAction(int id, String name) {
            this.id = id;
            this.name = name;
        }


        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Unlike ErrorType.find, an unmatched name such as "invoke" in lower case, or null, falls
         * back to INVOKE. A bad value therefore cannot be told apart from a real INVOKE.
         */
        static public DialogAction find(String name) {
            for(DialogAction item: DialogAction.values()) {
                if (item.name.equals(name)) return item;
            }
            return INVOKE;
        }

        static public DialogAction read(String name) {
            return find(name);
        }

        static public String write(DialogAction enum_) {
            return enum_.getName();
        }
    }

    /// action: 对话的行为 focus_slots: 当前在澄清的具体槽位名 slots: 可携带的槽位信息 error_type: 当对话出现异常时报错
    private String name;

    private DialogAction action;

    /**
     * Starts as a new general instance cast to T. The cast is unchecked, so a mismatch only shows
     * where slots is later used as T.
     */
    private T slots = (T)new general();

    private Optional<ErrorType> error_type = Optional.empty();

    /**
     * Starts as an empty mutable list, and the getter returns this same list, so callers can
     * change it in place.
     */
    private List<String> focus_slots = new ArrayList<String>();

    public DialogAction getAction() {
        return action;
    }

    public Optional<ErrorType> getError_type() {
        return error_type;
    }

    public List<String> getFocus_slots() {
        return focus_slots;
    }

    public String getName() {
        return name;
    }

    public T getSlots() {
        return slots;
    }

    public void setAction(DialogAction action) {
        this.action = action;
    }

    public void setError_type(Optional<ErrorType> error_type) {
        this.error_type = error_type;
    }

    public void setFocus_slots(List<String> focus_slots) {
        this.focus_slots = focus_slots;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlots(T slots) {
        this.slots = slots;
    }

    /**
     * When slots is still raw JSON, it is decoded by IntentUtils.readEntityType under the
     * "DialogTask" key and the lowercase action name; for example, SELECT gives "select".
     * Otherwise slots is returned unchanged. A null action throws NullPointerException here, and A
     * is not checked against the result.
     */
    @SuppressWarnings("unchecked")
    public <A> A slotAs() throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        if (slots instanceof JsonNode) {
            return (A) IntentUtils.readEntityType((JsonNode)slots, "DialogTask", Optional.ofNullable(action.toString().toLowerCase()));
        } else {
            return (A)slots;
        }
    }

    /**
     * Slot payload made of an optional ordinal and an optional keyword; each is read or written
     * only when it is present.
     */
    public static class select implements EntityType {
        /// "select": { "ordinal": { "values": [1] }, "keyword": { "values": ["支付宝"] } }
        private Optional<Slot<Integer>> ordinal = Optional.empty();

        private Optional<Slot<String>> keyword = Optional.empty();

        /**
         * A key missing from reader leaves its field empty. A present key goes to
         * IntentUtils.readSlot with its element type: Integer for ordinal and String for keyword.
         */
        static public select read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            select dst = new select();
            if (reader.has("ordinal")) dst.setOrdinal(Optional.ofNullable(IntentUtils.readSlot(reader.get("ordinal"), Integer.class)));
            if (reader.has("keyword")) dst.setKeyword(Optional.ofNullable(IntentUtils.readSlot(reader.get("keyword"), String.class)));
            return dst;
        }

        /**
         * Only present fields become keys, so an empty select writes {}, and reading that back
         * gives empty fields again.
         */
        static public ObjectNode write(select src) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (src.getOrdinal().isPresent()) {
                writer.set("ordinal", IntentUtils.writeSlot(src.ordinal.get()));
            }
            if (src.getKeyword().isPresent()) {
                writer.set("keyword", IntentUtils.writeSlot(src.keyword.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getKeyword() {
            return keyword;
        }

        public Optional<Slot<Integer>> getOrdinal() {
            return ordinal;
        }

        public void setKeyword(Optional<Slot<String>> keyword) {
            this.keyword = keyword;
        }

        public void setOrdinal(Optional<Slot<Integer>> ordinal) {
            this.ordinal = ordinal;
        }
    }

    public DialogTask() {
    }

    public DialogTask(String name, DialogAction action) {
        this.name = name;
        this.action = action;
    }

    public DialogTask(String name, DialogAction action, T slots) {
        this.name = name;
        this.action = action;
        this.slots = slots;
    }

    /**
     * Slots keeps its general default here, as in the two-argument constructor.
     */
    public DialogTask(String name, DialogAction action, Optional<ErrorType> error_type) {
        this.name = name;
        this.action = action;
        this.error_type = error_type;
    }
}
