/*
 * Represents one recognized intent: its name, id, request info, slots of type S, category and
 * sub-category, plus an optional dialog task kept as JSON. Jackson serialization goes through the
 * custom serializer and deserializer named in the annotations. slot, slotMap and slotValue
 * serialize the whole intention with IntentUtils.writeIntention and read its slots field back.
 * slotAs and actionName decode raw JSON slots into an action found in ActionFormatRegistry by
 * intent name. Constructors that take no id argument, and so every newInstance, generate a random
 * id.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * 意图
 */
@JsonDeserialize(using = IntentionDeSerializer.class)
@JsonSerialize(using = IntentionSerializer.class)
public class Intention<S> {
    /** 意图的名称 */
    private String name;

    /** 意图的唯一 ID */
    private String id;

    /** 请求上下文信息 */
    private IntentionInfo info;

    /** 槽位 */
    private S slots;

    /** 意图的类别 */
    private String category;

    /** 意图的子类别 */
    private String sub_category;

    /// 多轮对话任务 (DialogTask) 的 JSON 表示
    private Optional<JsonNode> task = Optional.empty();

    public Optional<JsonNode> getTask() {
        return task;
    }

    /** 使用给定值创建一个意图实例 */
    public Intention(String name, IntentionInfo info, S slots, String category, String sub_category) {
        this.name = name;
        this.info = info;
        this.slots = slots;
        this.category = category;
        this.sub_category = sub_category;
        this.id = genRequestId();
    }

    public Intention(String name, IntentionInfo info, S slots, String category, String sub_category, Optional<JsonNode> task) {
        Optional.<JsonNode>empty();
        this.name = name;
        this.info = info;
        this.slots = slots;
        this.category = category;
        this.sub_category = sub_category;
        this.task = task;
        this.id = genRequestId();
    }

    /**
     * Name, id and the other fields stay null, and task stays empty; no id is generated.
     */
    public Intention() {
        Optional.<JsonNode>empty();
    }

    /**
     * Keeps the caller's id instead of generating one, and task stays empty.
     */
    public Intention(String name, IntentionInfo info, S slots, String category, String sub_category, String id) {
        Optional.<JsonNode>empty();
        this.name = name;
        this.info = info;
        this.slots = slots;
        this.category = category;
        this.sub_category = sub_category;
        this.id = id;
    }

    /**
     * Joins the two halves of a random UUID in hex. Long.toHexString drops leading zeros, so the
     * id has at most 32 characters and may be shorter; for example, a high half of 0x0F... gives
     * only 15 digits.
     */
    private static String genRequestId() {
        UUID uuid = UUID.randomUUID();
        return Long.toHexString(uuid.getMostSignificantBits()) + Long.toHexString(uuid.getLeastSignificantBits());
    }

    /** 使用给定请求上下文和动作创建一个新意图实例 */
    public static <A extends IntentionAction, S> Intention<S> newInstance(IntentionInfo info, A action) {
        // Name, category and sub-category all come from action.actionName(), and the action object
        // itself becomes the slots. The raw constructor call means S is not checked against the
        // action type.
        return new Intention(action.actionName().intentName(),
                info,
                action,
                action.actionName().getCategory(),
                action.actionName().getSubCategory());
    }

    /**
     * The category and sub-category arguments replace the ones the action's name would give.
     */
    public static <A extends IntentionAction, S> Intention<S> newInstance(IntentionInfo info, A action, String category, String sub_category) {
        return new Intention(action.actionName().intentName(),
                info,
                action,
                category,
                sub_category);
    }

    ///封装了writeDialogTask(task).
    public static <A extends IntentionAction, S> Intention<S> newInstance(IntentionInfo info, A action, DialogTask task ) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Stores an Optional of the JSON returned by IntentUtils.writeDialogTask, which is empty
        // if that result is null.
        JsonNode taskReader = IntentUtils.writeDialogTask(task);
        return new Intention(action.actionName().intentName(),
                info,
                action,
                action.actionName().getCategory(),
                action.actionName().getSubCategory(),Optional.ofNullable(taskReader));
    }

    /**
     * Returns empty when the name has no registered action. Otherwise slots must be an
     * JsonNode, or the cast throws ClassCastException. The result is the name of the action
     * re-read from the slots.
     */
    public Optional<action.ActionName> actionName() throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        Optional<action.ActionName> actionName = ActionFormatRegistry.findActionName(name);
        if (!actionName.isPresent()) {
            return Optional.empty();
        }

        action baseAction = IntentUtils.readAction((JsonNode)slots, actionName.get());
        return Optional.of(baseAction.actionName());
    }

    ///将 task 字段读取为 DialogTask.
    public Optional<DialogTask> dialogTask() throws JsonProcessingException {
        // An empty task returns at once without calling IntentUtils.
        if (!task.isPresent()) {
            return Optional.empty();
        }

        return Optional.ofNullable(IntentUtils.readDialogTask(task.get()));
    }

    public void setTask(Optional<JsonNode> task ) {
        this.task=task;

    }

    /**
     * Counterpart of dialogTask: converts the task to JSON before storing it.
     */
    public void setDialogTask(DialogTask task) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        this.task = Optional.ofNullable(IntentUtils.writeDialogTask(task));
    }

    public String getName() {
        return name;
    }

    public IntentionInfo getInfo() {
        return info;
    }

    public S getSlots() {
        return slots;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return sub_category;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(IntentionInfo info) {
        this.info = info;
    }

    public void setSlots(S slots) {
        this.slots = slots;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubCategory(String sub_category) {
        this.sub_category = sub_category;
    }

    /** 返回一个意图的签名（Signature） */
    public String signature() {
        // Joins with dots, and a null part prints as "null"; for example, a null category,
        // sub-category "x" and name "y" give "null.x.y".
        return category + "." + sub_category + "." + name;
    }

    /**
     * 返回一个 slot
     * 动作中的 slot 的值类型是动态的
     * 可以通过 value 参数进行 slot 的值类型转换并返回
     */
    @SuppressWarnings("unchecked")
    public <V> Optional<Slot<V>> slot(String name, Class<?> value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Serializes the whole intention first, so slots can be addressed as JSON whatever S is.
        // If the JSON has no slots field, the chained get throws NullPointerException.
        JsonNode source = IntentUtils.writeIntention(this);
        Slot<V> slot = (Slot) IntentUtils.readSlot(source.get("slots").get(name), value);
        return Optional.<Slot<V>>ofNullable(slot);
    }

    /**
     * 返回所有 slot
     * 返回的槽位为 Map<String, Slot<JsonNode>>
     */
    @SuppressWarnings("unchecked")
    public Map<String, Slot<JsonNode>> slotMap() throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Every slot is decoded with JsonNode as its value type, so the values stay as JSON.
        // The result is a HashMap, so its order does not follow the JSON field order.
        JsonNode source = IntentUtils.writeIntention(this);

        Map<String, Slot<JsonNode>> slotMap = new HashMap<String, Slot<JsonNode>>();
        // fields() walks the entries of the slots object; a slots node that is not an object gives
        // no entries.
        Iterator<Map.Entry<String, JsonNode>> itActionName = source.get("slots").fields();
        while (itActionName.hasNext()) {
            Map.Entry<String, JsonNode> entry = itActionName.next();
            Slot<JsonNode> slot = (Slot) IntentUtils.readSlot(entry.getValue(), JsonNode.class);
            slotMap.put(entry.getKey(), slot);
        }

        return slotMap;
    }

    /**
     * Returns one slot's raw values array converted to a List, with elements not checked against
     * V. A missing slot makes the chained get throw NullPointerException.
     */
    public <V> List<V> slotValue(String slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        JsonNode source = IntentUtils.writeIntention(this);
        return IntentUtils.fromJsonNode(source.get("slots").get(slotName).get("values"), List.class);
    }

    /**
     * 将槽位读取为意图名对应的动作
     * 未找到动作名时原样返回槽位
     */
    @SuppressWarnings("unchecked")
    public <A> A slotAs() throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        Optional<action.ActionName> actionName = ActionFormatRegistry.findActionName(this.getName());
        // Decoding needs both raw JSON slots and a registered name; slots that are already typed
        // pass through unchanged even when the name is registered.
        if (slots instanceof JsonNode && actionName.isPresent()) {
            return (A) IntentUtils.readAction((JsonNode) slots, actionName.get());
        } else {
            return (A) slots;
        }
    }

    /** 生成 JSON 字符串 */
    public String toJsonString() throws JsonProcessingException {
        // Passes the Intention itself, whereas toString converts it with writeIntention first.
        return IntentUtils.toJsonString(this);
    }

    /** 生成 JSON 字符串 */
    @Override
    public String toString() {
        // Wraps the checked exceptions in RuntimeException, because toString cannot declare them.
        try {
            return IntentUtils.toJsonString(IntentUtils.writeIntention(this));
        } catch (JsonProcessingException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
