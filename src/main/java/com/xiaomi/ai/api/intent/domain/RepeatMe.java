/*
 * Defines an intent entity with a required text slot, an optional integer repetition slot and a
 * required entity type, which is one of the nested classes or another EntityType. read builds an
 * instance from a JSON node in a fixed order: first the entity type through
 * IntentUtils.readEntityType with the name "RepeatMe" and the refer value, then text, then
 * repetition if its key exists. write works the other way round: it starts from the JSON object
 * made for the entity type and adds text and, when present, repetition. Each nested type has its
 * own static read and write pair.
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
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class RepeatMe<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Starts empty, so an instance that never had setRepetition called writes no repetition key.
     */
    private Optional<Slot<Integer>> repetition = Optional.empty();
    /**
     * entity() returns this field and write builds its JSON from it, so it has to be set by a
     * constructor or setEntityType before either is used.
     */
    @Required
    private T entity_type;
    /**
     * write always emits this slot, with no presence check, unlike the optional repetition slot.
     */
    @Required
    private Slot<String> text;

    @Required
    public RepeatMe setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * Wraps the slot in an Optional. write adds the repetition key only when that Optional reports
     * isPresent().
     */
    public RepeatMe setRepetition(Slot<Integer> repetition) {
        this.repetition = Optional.ofNullable(repetition);
        return this;
    }

    public Optional<Slot<Integer>> getRepetition() {
        return repetition;
    }

    @Required
    public RepeatMe setText(Slot<String> text) {
        this.text = text;
        return this;
    }

    @Required
    public Slot<String> getText() {
        return text;
    }

    /**
     * Returns the stored entity type rather than a fixed general instance, so the result follows
     * whatever the constructor or setEntityType last stored.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Leaves both entity_type and text null. Both must be filled through the setters before write
     * is called.
     */
    public RepeatMe() {
    }

    public RepeatMe(T entity_type) {
        this.entity_type = entity_type;
    }

    public RepeatMe(T entity_type, Slot<String> text) {
        this.entity_type = entity_type;
        this.text = text;
    }

    public static RepeatMe read(JsonNode r, Optional<String> refer) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        RepeatMe e = new RepeatMe<>(IntentUtils.readEntityType(r, "RepeatMe", refer));
        // Read without a has() check because text is required. Jackson's get returns null for an
        // absent key, and that null goes straight to IntentUtils.readSlot.
        e.setText(IntentUtils.readSlot(r.get("text"), String.class));
        // repetition is optional. When the key is missing the field keeps its empty default, so a
        // later write leaves the key out too.
        if (r.has("repetition")) {
            e.setRepetition(IntentUtils.readSlot(r.get("repetition"), Integer.class));
        }
        return e;
    }

    public static JsonNode write(RepeatMe e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The slot keys are put into the object returned for the entity type. ObjectNode.put
        // replaces an existing key, so an entity-type field named "text" or "repetition" would be
        // overwritten.
        ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(e.entity_type);
        w.put("text", IntentUtils.writeSlot(e.text));
        if (e.repetition.isPresent()) {
            // The cast restores the slot's element type, which is lost because the parameter is a
            // raw RepeatMe.
            w.put("repetition", IntentUtils.writeSlot((Slot<Integer>) e.repetition.get()));
        }

        return w;
    }

    /**
     * An entity type with no fields: read ignores its node, and write returns a new empty object.
     * command, dialogueRepeat and name below work the same way.
     */
    public static class comfort implements EntityType  {

        public static comfort read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new comfort();

        }

        public static ObjectNode write(comfort e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class command implements EntityType  {

        public static command read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new command();

        }

        public static ObjectNode write(command e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class dialogueRepeat implements EntityType  {

        public static dialogueRepeat read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new dialogueRepeat();

        }

        public static ObjectNode write(dialogueRepeat e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * The only nested entity type here that carries data: one required slot whose value is a JSON
     * object.
     */
    public static class sayAnswer implements EntityType  {
        @Required
        private Slot<ObjectNode> session_attribute;

        @Required
        public sayAnswer setSessionAttribute(Slot<ObjectNode> session_attribute) {
            this.session_attribute = session_attribute;
            return this;
        }

        @Required
        public Slot<ObjectNode> getSessionAttribute() {
            return session_attribute;
        }

        public sayAnswer() {
        }

        public sayAnswer(Slot<ObjectNode> session_attribute) {
            this.session_attribute = session_attribute;
        }

        public static sayAnswer read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            sayAnswer ret = new sayAnswer();
            // Reads session_attribute without checking that the key exists, the same way the outer
            // read handles text.
            ret.setSessionAttribute(IntentUtils.readSlot(r.get("session_attribute"), ObjectNode.class));

            return ret;
        }

        public static ObjectNode write(sayAnswer e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            // Always written, whether or not a slot was set, so the output always has a
            // session_attribute key.
            w.put("session_attribute", IntentUtils.writeSlot(e.session_attribute));

            return w;
        }
    }

    public static class name implements EntityType  {

        public static name read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new name();

        }

        public static ObjectNode write(name e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

}
