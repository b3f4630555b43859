/*
 * Converts a scene entity between Jackson JSON trees and typed objects. Besides the EntityType
 * payload chosen by IntentUtils.readEntityType with the tag "MiAiScene", it carries a required
 * control_domain slot and an optional scenes_type slot, and both sit in the same JSON object as
 * the payload's own keys. read builds the payload first and then adds the two slots. write starts
 * from the payload's object and sets control_domain, then scenes_type when present. Every nested
 * payload class here has no fields: its read ignores the node and its write returns a new empty
 * object, so payloads differ only by class.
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

/**
 * Fixes IntentionEntity's second type argument to general; only the payload type T varies between
 * instances.
 */
public class MiAiScene<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Unlike scenes_type, this is read without a has check and written unconditionally. The no-arg
     * and one-arg constructors leave it null, so it must come from the two-arg constructor or from
     * setControlDomain before write.
     */
    @Required
    private Slot<String> control_domain;
    @Required
    private T entity_type;
    /**
     * Starts as an empty Optional rather than null, so write can test isPresent directly.
     * setScenesType replaces the whole Optional.
     */
    private Optional<Slot<String>> scenes_type = Optional.empty();

    public MiAiScene() {
    }

    public MiAiScene(T entity_type) {
        this.entity_type = entity_type;
    }

    public MiAiScene(T entity_type, Slot<String> control_domain) {
        this.entity_type = entity_type;
        this.control_domain = control_domain;
    }

    public static MiAiScene read(JsonNode reader, Optional<String> version) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The payload is built from the same node that holds control_domain and scenes_type, so
        // those keys share one JSON object with any keys the payload reads.
        MiAiScene obj = new MiAiScene<>(IntentUtils.readEntityType(reader, "MiAiScene", version));
        // There is no has check here. A Jackson object node's get returns null for an absent key,
        // and that null is passed to readSlot as is.
        obj.setControlDomain(IntentUtils.readSlot(reader.get("control_domain"), String.class));
        // The field is set only when the key exists; otherwise it stays empty.
        if (reader.has("scenes_type")) {
            obj.setScenesType(IntentUtils.readSlot(reader.get("scenes_type"), String.class));
        }
        return obj;
    }

    public static JsonNode write(MiAiScene entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The payload's object becomes the output root, and the cast requires writeEntityType to
        // return an ObjectNode. Because control_domain is set after it, a payload key of the same
        // name would be replaced, since ObjectNode.set overwrites.
        ObjectNode an = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        an.set("control_domain", IntentUtils.writeSlot(entity.control_domain));
        // Written only when present, mirroring read, so a node without scenes_type comes back
        // without it after a round trip.
        if (entity.scenes_type.isPresent()) {
            an.set("scenes_type", IntentUtils.writeSlot((Slot) entity.scenes_type.get()));
        }
        return an;
    }

    /**
     * Supplies the payload to IntentionEntity through this hook; it returns the same field as
     * getEntityType.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public Slot<String> getControlDomain() {
        return control_domain;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getScenesType() {
        return scenes_type;
    }

    /**
     * The fluent setters return this with the raw type, so a chain of calls loses T.
     */
    @Required
    public MiAiScene setControlDomain(Slot<String> val) {
        this.control_domain = val;
        return this;
    }

    @Required
    public MiAiScene setEntityType(T slot) {
        this.entity_type = slot;
        return this;
    }

    public MiAiScene setScenesType(Slot<String> slot) {
        this.scenes_type = Optional.ofNullable(slot);
        return this;
    }

    /**
     * The first field-less payload. read ignores reader, and write returns {}. Every sibling class
     * below has the same shape and differs only by its class.
     */
    public static class aiPanel implements EntityType {

        public aiPanel() {
        }

        public static aiPanel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new aiPanel();
        }

        public static ObjectNode write(aiPanel obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class backHome implements EntityType {

        public backHome() {
        }

        /**
         * The reader argument is never consulted, so keys in the node, including control_domain
         * and scenes_type, are left to MiAiScene.read.
         */
        public static backHome read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new backHome();
        }

        public static ObjectNode write(backHome obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class birthday implements EntityType {

        public birthday() {
        }

        public static birthday read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new birthday();
        }

        public static ObjectNode write(birthday obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // A new ObjectNode is created on each call, so a caller that adds keys to the returned
            // object changes no other result.
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class cold implements EntityType {

        public cold() {
        }

        public static cold read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new cold();
        }

        /**
         * The obj argument is unused, so write(null) also yields {} without an exception.
         */
        public static ObjectNode write(cold obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class dark implements EntityType {

        public dark() {
        }

        public static dark read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new dark();
        }

        public static ObjectNode write(dark obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class explore implements EntityType {

        public explore() {
        }

        public static explore read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new explore();
        }

        public static ObjectNode write(explore obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class festival implements EntityType {

        public festival() {
        }

        public static festival read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new festival();
        }

        public static ObjectNode write(festival obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class getUp implements EntityType {

        public getUp() {
        }

        /**
         * read returns a new instance every time, even for identical nodes, so two reads never
         * share an object.
         */
        public static getUp read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new getUp();
        }

        public static ObjectNode write(getUp obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class goodAfterNoon implements EntityType {

        public goodAfterNoon() {
        }

        public static goodAfterNoon read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new goodAfterNoon();
        }

        public static ObjectNode write(goodAfterNoon obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class goodEvening implements EntityType {

        public goodEvening() {
        }

        public static goodEvening read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new goodEvening();
        }

        public static ObjectNode write(goodEvening obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class goodMorning implements EntityType {

        public goodMorning() {
        }

        public static goodMorning read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new goodMorning();
        }

        public static ObjectNode write(goodMorning obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class goodNoon implements EntityType {

        public goodNoon() {
        }

        /**
         * As with the other markers, the node's contents have no effect on the result: {"x": 1}
         * and {} both produce an equal-shaped goodNoon.
         */
        public static goodNoon read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new goodNoon();
        }

        public static ObjectNode write(goodNoon obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class goodbye implements EntityType {

        public goodbye() {
        }

        public static goodbye read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new goodbye();
        }

        public static ObjectNode write(goodbye obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class hot implements EntityType {

        public hot() {
        }

        public static hot read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new hot();
        }

        public static ObjectNode write(hot obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class leaveHome implements EntityType {

        public leaveHome() {
        }

        public static leaveHome read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new leaveHome();
        }

        public static ObjectNode write(leaveHome obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    /**
     * mute and muteoff have identical bodies. Only the class, never a field, tells them apart in
     * the payload.
     */
    public static class mute implements EntityType {

        public mute() {
        }

        public static mute read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new mute();
        }

        public static ObjectNode write(mute obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    /**
     * Its write output is the same {} as mute's, so nothing in the payload's own JSON tells the
     * two apart.
     */
    public static class muteoff implements EntityType {

        public muteoff() {
        }

        public static muteoff read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new muteoff();
        }

        public static ObjectNode write(muteoff obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    public static class needAir implements EntityType {

        public needAir() {
        }

        public static needAir read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new needAir();
        }

        public static ObjectNode write(needAir obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    /**
     * Last of the field-less payloads. Adding a slot here would need a has-checked read and a
     * present-checked write, following the pattern MiAiScene.read and write use for scenes_type.
     */
    public static class sleep implements EntityType {

        public sleep() {
        }

        public static sleep read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new sleep();
        }

        public static ObjectNode write(sleep obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

}
