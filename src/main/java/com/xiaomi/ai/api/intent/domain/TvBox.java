/*
 * Models a TV-box intent with the same layout as the other domain entities: a required entity type
 * and seven optional slots, read from and written to Jackson nodes. read resolves the entity type
 * under the name "TvBox", then fills each slot whose key appears in the input. write takes the
 * node made for the entity type and attaches each present slot. The nested payloads are mode,
 * which holds a TvBoxMode slot; request, whose query slot is required; and volume, which holds an
 * optional number. TvBoxMode maps strings to its constants, falling back to the first constant.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

/** 描述： Tv Box. */
public class TvBox<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    /** 设备名称 */
    private Optional<Slot<String>> device = Optional.empty();
    /**
     * The room slot starts empty like the others, and setRoom keeps it non-null by using
     * ofNullable.
     */
    private Optional<Slot<String>> room = Optional.empty();
    /**
     * This Boolean slot is parsed with Boolean.class in read.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    /**
     * The sub_category slot is optional and is written only when present.
     */
    private Optional<Slot<String>> sub_category = Optional.empty();
    /** 服务实体名称 */
    private Optional<Slot<String>> service_entity = Optional.empty();
    /** 备注 */
    private Optional<Slot<String>> description = Optional.empty();
    /**
     * The timing slot is typed as Miai.Datetime for both read and write.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Leaves entity_type null until setEntityType supplies it.
     */
    public TvBox() {
    }

    public TvBox(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Deserialize from MiAi IntentJson.
     *
     * @param r the source IntentJson object
     * @param intent_instance_name the intentName of this intent object
     * @return a intent object
     */
    public static TvBox read(JsonNode r, Optional<String> intent_instance_name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity-type lookup runs first, so its failure stops read before any slot is touched.
        TvBox<?> result = new TvBox<>(IntentUtils.readEntityType(r, "TvBox", intent_instance_name));

        // A key present with a JSON null value still passes has and goes to readSlot. An absent
        // key leaves the slot empty.
        if (r.has("device")) result.setDevice(IntentUtils.readSlot(r.get("device"), String.class));
        if (r.has("room")) result.setRoom(IntentUtils.readSlot(r.get("room"), String.class));
        if (r.has("is_all_to_operate")) result.setIsAllToOperate(IntentUtils.readSlot(r.get("is_all_to_operate"), Boolean.class));
        if (r.has("sub_category")) result.setSubCategory(IntentUtils.readSlot(r.get("sub_category"), String.class));
        if (r.has("service_entity")) result.setServiceEntity(IntentUtils.readSlot(r.get("service_entity"), String.class));
        if (r.has("description")) result.setDescription(IntentUtils.readSlot(r.get("description"), String.class));
        if (r.has("timing")) result.setTiming(IntentUtils.readSlot(r.get("timing"), Miai.Datetime.class));

        // Returned as a raw TvBox, so the entity type's generic parameter is not visible to
        // callers.
        return result;
    }

    /**
     * Serialize to MiAi IntentJson.
     *
     * @param source the source intent object
     * @return a writer
     */
    public static JsonNode write(TvBox source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The entity type's writer is cast to ObjectNode, and the slots are added onto it. Any
        // other return type fails here with ClassCastException.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(source.entity_type);

        // Raw Slot casts let the String, Boolean and Datetime slots share one writeSlot call. Each
        // key matches the key checked in read.
        if (source.device.isPresent()) {
            result.set("device", IntentUtils.writeSlot((Slot) source.device.get()));
        }
        if (source.room.isPresent()) {
            result.set("room", IntentUtils.writeSlot((Slot) source.room.get()));
        }
        if (source.is_all_to_operate.isPresent()) {
            result.set("is_all_to_operate", IntentUtils.writeSlot((Slot) source.is_all_to_operate.get()));
        }
        if (source.sub_category.isPresent()) {
            result.set("sub_category", IntentUtils.writeSlot((Slot) source.sub_category.get()));
        }
        if (source.service_entity.isPresent()) {
            result.set("service_entity", IntentUtils.writeSlot((Slot) source.service_entity.get()));
        }
        if (source.description.isPresent()) {
            result.set("description", IntentUtils.writeSlot((Slot) source.description.get()));
        }
        if (source.timing.isPresent()) {
            result.set("timing", IntentUtils.writeSlot((Slot) source.timing.get()));
        }

        // This is the entity-type node with the slot keys added to it.
        return result;
    }

    /**
     * Returns the Optional itself, which is never null because both the initializer and the setter
     * produce an Optional.
     */
    public Optional<Slot<String>> getDescription() {
        return description;
    }

    /**
     * 获取属性 device 的值。
     *
     * @return device
     */
    public Optional<Slot<String>> getDevice() {
        return device;
    }

    /**
     * 获取属性 entity_type 的值。
     *
     * @return entity_type
     */
    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * The Boolean counterpart of the string getters, and it is empty unless set or read.
     */
    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    /**
     * 获取属性 room 的值。
     *
     * @return room
     */
    public Optional<Slot<String>> getRoom() {
        return room;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

    public Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    /**
     * 设置属性 description 需要设置的值。
     *
     * @param description 备注槽位，可为 null
     * @return 修改以后的当前的 TvBox 对象
     */
    public TvBox setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    /**
     * 设置属性 device 需要设置的值。
     *
     * @param device 要设置的槽位，可为 null
     * @return 修改以后的当前的 TvBox 对象
     */
    public TvBox setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * 设置属性 entity_type 需要设置的值。
     *
     * @param entity_type 领域实体类型
     * @return 修改以后的当前的 TvBox 对象
     */
    @Required
    public TvBox setEntityType(T entity_type) {
        // Stored without any null check. This is the value that write serializes and entity()
        // returns.
        this.entity_type = entity_type;
        return this;
    }

    public TvBox setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    /**
     * 设置属性 room 需要设置的值。
     *
     * @param room 房间名称槽位，可为 null
     * @return 修改以后的当前的 TvBox 对象
     */
    public TvBox setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    /**
     * 设置属性 service_entity 需要设置的值。
     *
     * @param service_entity 要设置的槽位，可为 null
     * @return 修改以后的当前的 TvBox 对象
     */
    public TvBox setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    /**
     * 设置属性 sub_category 需要设置的值。
     *
     * @param sub_category 要设置的槽位，可为 null
     * @return 修改以后的当前的 TvBox 对象
     */
    public TvBox setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public TvBox setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * 获取当前领域实体对象的领域实体类型。
     *
     * @return 领域实体的泛型参数 T
     */
    @Override
    protected T entity() {
        // Returns the same field as getEntityType, for use by the superclass.
        return this.entity_type;
    }

    /**
     * The payload for selecting a mode, holding one optional TvBoxMode slot under the key "name".
     */
    public static class mode implements EntityType {

        private Optional<Slot<TvBoxMode>> name = Optional.empty();

        public mode() {
        }

        public static mode read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode result = new mode();

            // The slot value is parsed as a TvBoxMode, so the string-to-constant mapping comes
            // from the enum and its Jackson annotations.
            if (r.has("name")) result.setName(IntentUtils.readSlot(r.get("name"), TvBoxMode.class));

            return result;
        }

        public static ObjectNode write(mode source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            // An empty name slot gives the output {} with no "name" key.
            if (source.name.isPresent()) result.set("name", IntentUtils.writeSlot(source.name.get()));

            return result;
        }

        public Optional<Slot<TvBoxMode>> getName() {
            return name;
        }

        /**
         * The parameter is named value, but it sets the name slot, and null clears it.
         */
        public mode setName(Slot<TvBoxMode> value) {
            this.name = Optional.ofNullable(value);
            return this;
        }
    }

    public enum TvBoxMode {
        @JsonEnumDefaultValue
        Silent(1, "Silent");

        private int id;
        private String name;

        TvBoxMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Scans the constants with an exact, case-sensitive equals on the name field. For example,
         * find("silent") finds no match and falls through to the fallback.
         */
        public static TvBoxMode find(String value) {
            TvBoxMode[] values = values();

            for (TvBoxMode tvBoxModes : values) {
                if (tvBoxModes.name.equals(value)) {
                    return tvBoxModes;
                }
            }

            // Unknown or null input returns values[0]. With the single constant here that is
            // always Silent, so find never returns null for this enum.
            return values.length > 0 ? values[0] : null;
        }

        public static TvBoxMode read(String value) {
            return find(value);
        }

        /**
         * Returns the stored name rather than the enum's name(). A null argument throws
         * NullPointerException.
         */
        public static String write(TvBoxMode value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The payload carrying a free-text query. Unlike the other slots, query is held directly and
     * not in an Optional.
     */
    public static class request implements EntityType {

        @Required private Slot<String> query;

        public request() {
        }

        public request(Slot<String> query) {
            this.query = query;
        }

        public static request read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            request result = new request();

            // No has check is made. If "query" is missing, r.get returns null, and that null is
            // handed to readSlot.
            result.setQuery(IntentUtils.readSlot(r.get("query"), String.class));

            return result;
        }

        public static ObjectNode write(request source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            // The query is written unconditionally, even if it was never set and is still null.
            result.set("query", IntentUtils.writeSlot(source.query));

            return result;
        }

        @Required
        public Slot<String> getQuery() {
            return query;
        }

        @Required
        public request setQuery(Slot<String> value) {
            // Stored as given, so a null here makes getQuery return null.
            this.query = value;
            return this;
        }
    }

    /**
     * Has the same shape as Treadmill's speedLevel: one optional numeric slot under the key
     * "value".
     */
    public static class volume implements EntityType {

        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public volume() {
        }

        public static volume read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            volume result = new volume();

            // An absent "value" leaves the slot empty, and the written form is then an empty
            // object.
            if (r.has("value")) result.setValue(IntentUtils.readSlot(r.get("value"), Miai.Number.class));

            return result;
        }

        public static ObjectNode write(volume source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            if (source.value.isPresent()) result.set("value", IntentUtils.writeSlot(source.value.get()));

            return result;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        /**
         * Passing null stores an empty slot, which write skips.
         */
        public volume setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }
}
