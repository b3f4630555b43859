/*
 * Holds an intention entity whose type parameter T is a specific entity type, together with seven
 * optional slots, and converts it to and from Jackson JSON. The static read gets the entity type
 * through IntentUtils.readEntityType, then fills a slot only when its key is present. The static
 * write adds present slots to the node returned by IntentUtils.writeEntityType. The nested mode
 * class is an entity type with one name slot, drawn from the AirerMode enum, which is matched and
 * printed by exact name.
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

/**
 * Uses general as the second type argument of IntentionEntity. The specific entity type lives in
 * entity_type and is exposed to the base class through entity().
 */
public class Airer<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Not an Optional, so it is null after the no-argument constructor until setEntityType or the
     * one-argument constructor assigns it. write hands it directly to writeEntityType.
     */
    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * All seven slots start as empty Optionals in the constructor, so the getters never return
     * null. An empty slot corresponds to a key missing from the JSON on both read and write.
     */
    private Optional<Slot<String>> device;

    private Optional<Slot<String>> room;

    private Optional<Slot<Boolean>> is_all_to_operate;

    private Optional<Slot<String>> sub_category;

    private Optional<Slot<String>> service_entity;

    private Optional<Slot<String>> description;

    private Optional<Slot<Miai.Datetime>> timing;

    /**
     * The one-argument constructor chains here, so slots are initialised whichever constructor is
     * used.
     */
    public Airer() {
        this.device = Optional.empty();
        this.room = Optional.empty();
        this.is_all_to_operate = Optional.empty();
        this.sub_category = Optional.empty();
        this.service_entity = Optional.empty();
        this.description = Optional.empty();
        this.timing = Optional.empty();
    }

    public Airer(T entity_type) {
        this();
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Airer setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    /**
     * ofNullable turns a null argument into an empty slot, which write then omits. The raw Airer
     * return type allows chaining but drops T.
     */
    public Airer setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public Airer setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    public Airer setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public Airer setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }

    public Airer setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    public Airer setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    public Airer setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * The intention name is passed only to readEntityType. Slots are read one by one, each only
     * when JsonNode.has finds its key; a key holding JSON null still counts as present.
     */
    public static Airer read(JsonNode reader, Optional<String> intentionName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Entity-type resolution comes first, so a failure there ends the read before any slot is
        // parsed.
        Airer entity = new Airer(IntentUtils.readEntityType(reader, "Airer", intentionName));
        // The Class argument chooses the value type readSlot builds, for example String here,
        // Boolean for is_all_to_operate and Miai.Datetime for timing.
        if (reader.has("device")) {
            entity.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            entity.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        if (reader.has("is_all_to_operate")) {
            entity.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if (reader.has("sub_category")) {
            entity.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }
        if (reader.has("service_entity")) {
            entity.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }
        if (reader.has("description")) {
            entity.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }
        if (reader.has("timing")) {
            entity.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }
        return entity;
    }

    /**
     * For an entity with device and timing set, the output is the entity-type node plus exactly
     * those two fields.
     */
    public static JsonNode write(Airer entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The entity-type node becomes the output object itself. set overwrites any field of the
        // same name that it already holds.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.device.isPresent()) {
            // The entity parameter is the raw Airer type, so field generics are erased and get()
            // returns Object. The cast restores Slot<String> for writeSlot.
            writer.set("device", IntentUtils.writeSlot((Slot<String>) entity.device.get()));
        }
        if (entity.room.isPresent()) {
            writer.set("room", IntentUtils.writeSlot((Slot<String>) entity.room.get()));
        }
        if (entity.is_all_to_operate.isPresent()) {
            writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot<Boolean>) entity.is_all_to_operate.get()));
        }
        if (entity.sub_category.isPresent()) {
            writer.set("sub_category", IntentUtils.writeSlot((Slot<String>) entity.sub_category.get()));
        }
        if (entity.service_entity.isPresent()) {
            writer.set("service_entity", IntentUtils.writeSlot((Slot<String>) entity.service_entity.get()));
        }
        if (entity.description.isPresent()) {
            writer.set("description", IntentUtils.writeSlot((Slot<String>) entity.description.get()));
        }
        if (entity.timing.isPresent()) {
            writer.set("timing", IntentUtils.writeSlot((Slot<Miai.Datetime>) entity.timing.get()));
        }
        return writer;
    }

    /**
     * Entity type with a single optional name slot of AirerMode. An empty slot writes as an empty
     * JSON object, and a missing name key reads back as an empty slot.
     */
    public static class mode implements EntityType {

        private Optional<Slot<AirerMode>> name = Optional.empty();

        public mode() {
        }

        public Optional<Slot<AirerMode>> getName() {
            return this.name;
        }

        public mode setName(Slot<AirerMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode entity = new mode();
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), AirerMode.class));
            }
            return entity;
        }

        /**
         * Starts from a fresh node from IntentUtils.objectMapper, since this class is itself the
         * entity type.
         */
        public static ObjectNode write(mode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return writer;
        }
    }

    /**
     * Two values for the name slot of mode. Dry is both the Jackson unknown-value default, when
     * that feature is enabled, and the value find falls back to.
     */
    public static enum AirerMode {
        @JsonEnumDefaultValue
        Dry(1, "Dry"),
        Disinfecting(2, "Disinfecting");

        /**
         * id is the declared number (1 for Dry, 2 for Disinfecting). name is the exact text that
         * find compares and write returns.
         */
        private int id;
        private String name;

        AirerMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Compares names with String.equals in declaration order, so matching is exact and
         * case-sensitive. find("Disinfecting") returns Disinfecting, while find("disinfecting"),
         * find("Spin") and find(null) all return Dry.
         */
        public static AirerMode find(String name) {
            for (AirerMode sb : AirerMode.values()) {
                if (sb.name.equals(name)) {
                    return sb;
                }
            }
            // Unknown names fall back to the first constant
            if (values().length > 0) {
                return AirerMode.values()[0];
            } else {
                return null;
            }
        }

        /**
         * Unknown text becomes Dry rather than raising an error, so callers cannot tell a real Dry
         * from an unmatched string.
         */
        public static AirerMode read(String name) {
            return find(name);
        }

        public static String write(AirerMode sb) {
            return sb.getName();
        }
    }

}
