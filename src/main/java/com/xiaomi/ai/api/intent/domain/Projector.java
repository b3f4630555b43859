/*
 * Models a projector intent built from a required entity type plus seven optional slots. read gets
 * the entity type from readEntityType with the "Projector" label, then fills each slot whose key
 * exists in the node. write starts from the writeEntityType node and adds each present slot under
 * the same key, so a read followed by a write keeps the slot keys that were present. The nested
 * classes implement EntityType, each with its own static read and write over a node. ProjectorMode
 * maps its single constant to its wire name.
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

public class Projector<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Null after the no-arg constructor until setEntityType is called; entity(), getEntityType and
     * write all use it as is.
     */
    @Required
    private T entity_type;
    /**
     * Each optional slot starts empty; read fills it only when its key exists, and write emits its
     * key only when present, so absent keys stay absent across a round trip.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    /**
     * Unlike the string slots, timing is read with Miai.Datetime as the slot class.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    @Override
    protected T entity(){ return this.entity_type; }
    public Optional<Slot<String>> getDescription(){
        return this.description;
    }
    public Optional<Slot<String>> getDevice(){
        return this.device;
    }
    @Required
    public T getEntityType(){
        return this.entity_type;
    }
    public Optional<Slot<Boolean>> getIsAllToOperate(){
        return this.is_all_to_operate;
    }
    public Optional<Slot<String>> getRoom(){
        return this.room;
    }
    public Optional<Slot<String>> getServiceEntity(){
        return this.service_entity;
    }
    public Optional<Slot<String>> getSubCategory(){
        return this.sub_category;
    }
    public Optional<Slot<Miai.Datetime>> getTiming(){
        return this.timing;
    }
    /**
     * Setters return this so calls can be chained; each wraps its argument with ofNullable and
     * replaces any earlier value.
     */
    public Projector setDescription(Slot<String> slot) {
        this.description = Optional.ofNullable(slot); return this;
    }
    public Projector setDevice(Slot<String> slot) {
        this.device = Optional.ofNullable(slot); return this;
    }
    @Required
    public Projector setEntityType(T entityType) {
        this.entity_type = entityType; return this;
    }
    public Projector setIsAllToOperate(Slot<Boolean> slot) {
        this.is_all_to_operate = Optional.ofNullable(slot); return this;
    }
    public Projector setRoom(Slot<String> slot) {
        this.room = Optional.ofNullable(slot); return this;
    }
    public Projector setServiceEntity(Slot<String> slot) {
        this.service_entity = Optional.ofNullable(slot); return this;
    }
    public Projector setSubCategory(Slot<String> slot) {
        this.sub_category = Optional.ofNullable(slot); return this;
    }
    public Projector setTiming(Slot<Miai.Datetime> slot) {
        this.timing = Optional.ofNullable(slot); return this;
    }

    /**
     * Leaves entity_type null and every slot empty; write then hands that null straight to
     * writeEntityType.
     */
    public Projector(){
    }
    /**
     * The constructor read uses; all slots still start empty.
     */
    public Projector(T entityType) {
        this.entity_type = entityType;
    }

    public static Projector read(JsonNode node, Optional<String> typeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved before any slot, so an exception from readEntityType ends
        // the read before a slot is examined; slots are then taken in declaration order.
        Projector projector = new Projector(IntentUtils.readEntityType(node, "Projector", typeName));
        if(node.has("device")) {
            projector.setDevice(IntentUtils.readSlot(node.get("device"), String.class));
        }

        if(node.has("room")) {
            projector.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }

        // is_all_to_operate is the only Boolean-typed slot, so readSlot is given Boolean.class
        // here.
        if(node.has("is_all_to_operate")) {
            projector.setIsAllToOperate(IntentUtils.readSlot(node.get("is_all_to_operate"), Boolean.class));
        }

        if(node.has("sub_category")) {
            projector.setSubCategory(IntentUtils.readSlot(node.get("sub_category"), String.class));
        }

        if(node.has("service_entity")) {
            projector.setServiceEntity(IntentUtils.readSlot(node.get("service_entity"), String.class));
        }

        if(node.has("description")) {
            projector.setDescription(IntentUtils.readSlot(node.get("description"), String.class));
        }

        if(node.has("timing")) {
            projector.setTiming(IntentUtils.readSlot(node.get("timing"), Miai.Datetime.class));
        }

        return projector;
    }

    public static JsonNode write(Projector projector) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The (ObjectNode) cast throws ClassCastException if writeEntityType yields another JsonNode kind.
        // Slot keys are added only when present, in the same order read uses.
        ObjectNode result = (ObjectNode)IntentUtils.writeEntityType(projector.entity_type);
        // ObjectNode.set replaces a field of the same name, so if the entity-type node already has
        // a device, room or other slot key, the slot value overwrites it.
        if(projector.device.isPresent()) {
            result.set("device", IntentUtils.writeSlot((Slot)projector.device.get()));
        }

        if(projector.room.isPresent()) {
            result.set("room", IntentUtils.writeSlot((Slot)projector.room.get()));
        }

        if(projector.is_all_to_operate.isPresent()) {
            result.set("is_all_to_operate", IntentUtils.writeSlot((Slot)projector.is_all_to_operate.get()));
        }

        if(projector.sub_category.isPresent()) {
            result.set("sub_category", IntentUtils.writeSlot((Slot)projector.sub_category.get()));
        }

        if(projector.service_entity.isPresent()) {
            result.set("service_entity", IntentUtils.writeSlot((Slot)projector.service_entity.get()));
        }

        if(projector.description.isPresent()) {
            result.set("description", IntentUtils.writeSlot((Slot)projector.description.get()));
        }

        if(projector.timing.isPresent()) {
            result.set("timing", IntentUtils.writeSlot((Slot)projector.timing.get()));
        }

        return result;
    }
    /**
     * Carries no data: read returns a new instance whatever the node holds, and write returns the
     * createObjectNode result with nothing added.
     */
    public static class autoFocus implements EntityType {

        public static autoFocus read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new autoFocus();
        }

        public static ObjectNode write(autoFocus focus) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }
    /**
     * Holds an optional free-text name slot; read sets it only when the node has "name", and write
     * emits "name" only when it is set.
     */
    public static class inputSource implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public Optional<Slot<String>> getName(){
            return this.name;
        }
        public inputSource setName(Slot<String> slot) {
            this.name = Optional.ofNullable(slot); return this;
        }

        public static inputSource read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Projector.inputSource source = new Projector.inputSource();
            if(node.has("name")) {
                source.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }

            return source;
        }

        public static ObjectNode write(inputSource source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if(source.name.isPresent()) {
                result.set("name", IntentUtils.writeSlot(source.name.get()));
            }

            return result;
        }
    }
    /**
     * Same present-only handling as inputSource, but the name slot is typed by ProjectorMode and
     * readSlot is given ProjectorMode.class.
     */
    public static class mode implements EntityType {
        private Optional<Slot<ProjectorMode>> name = Optional.empty();

        public Optional<Slot<ProjectorMode>> getName(){
            return this.name;
        }
        public mode setName(Slot<ProjectorMode> slot) {
            this.name = Optional.ofNullable(slot); return this;
        }
    
        public static mode read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Projector.mode result = new Projector.mode();
            if(node.has("name")) {
                result.setName(IntentUtils.readSlot(node.get("name"), ProjectorMode.class));
            }

            return result;
        }

        public static ObjectNode write(mode projectorMode) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if(projectorMode.name.isPresent()) {
                result.set("name", IntentUtils.writeSlot(projectorMode.name.get()));
            }

            return result;
        }
    }
    /**
     * Its query slot is required and not wrapped in Optional; it stays null after the no-arg
     * constructor until setQuery or read fills it.
     */
    public static class request implements EntityType {
        @Required
        private Slot<String> query;
        @Required
        public Slot<String> getQuery(){
            return this.query;
        }
        @Required
        public request setQuery(Slot<String> query) {
            this.query = query; return this;
        }

        public request() {
        }
        public request(Slot<String> query) {
            this.query = query;
        }

        public static request read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Projector.request result = new Projector.request();
            // Unlike the optional slots, no presence check comes before node.get("query").
            result.setQuery(IntentUtils.readSlot(node.get("query"), String.class));
            return result;
        }

        public static ObjectNode write(request projectorRequest) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            // query is written without a presence check, so a request built with the no-arg
            // constructor passes null to writeSlot.
            result.set("query", IntentUtils.writeSlot(projectorRequest.query));
            return result;
        }
    }
    /**
     * Holds an optional numeric value slot typed by Miai.Number, with the same present-only read
     * and write as inputSource.
     */
    public static class volume implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public Optional<Slot<Miai.Number>> getValue(){
            return this.value;
        }
        public volume setValue(Slot<Miai.Number> slot) {
            this.value = Optional.ofNullable(slot); return this;
        }
    
        public static volume read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Projector.volume result = new Projector.volume();
            if(node.has("value")) {
                result.setValue(IntentUtils.readSlot(node.get("value"), Miai.Number.class));
            }

            return result;
        }

        public static ObjectNode write(volume projectorVolume) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if(projectorVolume.value.isPresent()) {
                result.set("value", IntentUtils.writeSlot(projectorVolume.value.get()));
            }

            return result;
        }
    }
    /**
     * Has a single constant, so find returns Silent for every input, whether "Silent", any other
     * string or null, and read behaves the same.
     */
    public static enum ProjectorMode {
        /**
         * Marks Silent as Jackson's default for unrecognised values, matching find's fallback to
         * values()[0].
         */
        @JsonEnumDefaultValue
        Silent(1, "Silent");

        private int id;
        private String name;

        private ProjectorMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Silent carries id 1; read and write go through the name only and never use the id.
         */
        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public static ProjectorMode find(String name) {
            ProjectorMode[] modes = values();
            int count = modes.length;

            for(int i = 0; i < count; ++i) {
                ProjectorMode projectorMode = modes[i];
                // The constant's name is never null, so a null argument makes equals return false
                // rather than throw.
                if(projectorMode.name.equals(name)) {
                    return projectorMode;
                }
            }

            // unknown names fall back to the first constant
            return values().length > 0?values()[0]:null;
        }

        public static ProjectorMode read(String name) {
            return find(name);
        }

        /**
         * Throws NullPointerException on a null mode, since getName is called directly.
         */
        public static String write(ProjectorMode projectorMode) {
            return projectorMode.getName();
        }
    }
}
