/*
 * Models a help-guide intent whose whole content is its entity type, converting it to and from
 * Jackson JSON trees. read resolves the entity type through IntentUtils.readEntityType under the
 * domain name "HelpGuide" and the optional intent name, and write returns the node writeEntityType
 * builds for it without adding keys. The nested classes are entity types: fifteen carry no data,
 * so their read ignores the node and their write returns an empty object, while newFunction and
 * detailedFunction each carry one required string slot that is read and written without any
 * presence check.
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
 * There are no slot fields here; the entity type is the only state an instance holds.
 */
public class HelpGuide<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * No initializer, so it is null after the no-argument constructor until setEntityType runs.
     */
    @Required
    private T entity_type;

    public HelpGuide() {
    }

    public HelpGuide(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public HelpGuide setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Returns the field itself, so IntentionEntity sees null if the entity type was never set.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * Only the entity type is taken from the node; the intent name is passed along to
     * readEntityType, and the result depends entirely on what it returns.
     */
    public static HelpGuide read(JsonNode reader, Optional<String> intentName)
            throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException, JsonProcessingException {
        HelpGuide<EntityType> intentionEntity = new HelpGuide<EntityType>(
                IntentUtils.readEntityType(reader, "HelpGuide", intentName)
        );

        return intentionEntity;
    }

    /**
     * Returns the entity-type node unchanged; the (ObjectNode) cast only narrows its static type
     * and adds nothing.
     */
    public static JsonNode write(HelpGuide guide) throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        ObjectNode writer = (ObjectNode)IntentUtils
                .writeEntityType(guide.entity_type);

        return writer;
    }

    /**
     * Slotless entity type: read discards its node and write builds an empty object from
     * IntentUtils.objectMapper, so any two instances look the same in JSON.
     */
    public static class whoAreYou implements EntityType {
        public static whoAreYou read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new whoAreYou();
        }

        public static ObjectNode write(whoAreYou entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Told apart from the other slotless types only by its class; extra keys in the node passed to
     * read are dropped.
     */
    public static class videoPhone implements EntityType {
        public static videoPhone read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new videoPhone();
        }

        public static ObjectNode write(videoPhone entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Slotless entity type; read returns a new record_ whatever the node holds.
     */
    public static class record_ implements EntityType {
        public static record_ read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new record_();
        }

        public static ObjectNode write(record_ entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Declares the reflection and JSON exceptions in its signatures like the other entity types,
     * though these bodies throw none of them themselves.
     */
    public static class playGame implements EntityType {
        public static playGame read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new playGame();
        }

        public static ObjectNode write(playGame entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Carries no fields, so the default constructor is the only way an instance is made.
     */
    public static class phoneCall implements EntityType {
        public static phoneCall read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new phoneCall();
        }

        public static ObjectNode write(phoneCall entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Same empty-body behavior: write always yields {} for this type.
     */
    public static class phoneAnswer implements EntityType {
        public static phoneAnswer read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new phoneAnswer();
        }

        public static ObjectNode write(phoneAnswer entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Entity type with one required string slot, version, kept as a bare Slot rather than an
     * Optional, so its absence shows as null rather than as an empty Optional.
     */
    public static class newFunction implements EntityType {
        @Required
        private Slot<String> version;

        public newFunction() {
        }

        /**
         * Sets version directly; read instead uses the no-argument constructor followed by
         * setVersion.
         */
        public newFunction(Slot<String> version) {
            this.version = version;
        }

        @Required
        public Slot<String> getVersion() {
            return version;
        }

        @Required
        public newFunction setVersion(Slot<String> version) {
            this.version = version;
            return this;
        }
        /**
         * Unlike optional slots elsewhere there is no has() check before reading.
         */
        public static newFunction read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            newFunction entity = new newFunction();


            // If "version" is missing, Jackson's JsonNode.get returns null and that null is passed
            // straight to readSlot, so the outcome for a missing key depends on readSlot.
            entity.setVersion(IntentUtils.readSlot(reader.get("version"), String.class));

            return entity;
        }

        /**
         * version is written unconditionally, so the output always has a "version" key; for an
         * instance whose version was never set, writeSlot receives null.
         */
        public static ObjectNode write(newFunction entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // Uses the same "version" key that read looks up, so the two stay symmetric.
            writer.set("version", IntentUtils.writeSlot(entity.version));

            return writer;
        }
    }

    /**
     * Slotless entity type; every call to write returns a fresh empty node, never a shared one.
     */
    public static class needHelp implements EntityType {
        public static needHelp read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new needHelp();
        }

        public static ObjectNode write(needHelp entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * No state: read neither validates nor copies anything from the node.
     */
    public static class music implements EntityType {
        public static music read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new music();
        }

        public static ObjectNode write(music entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Slotless entity type, same round trip as the others: any node in, {} out.
     */
    public static class mode implements EntityType {
        public static mode read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new mode();
        }

        public static ObjectNode write(mode entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Holds no language value itself; any detail in the input node is not kept.
     */
    public static class language implements EntityType {
        public static language read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new language();
        }

        public static ObjectNode write(language entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Slotless entity type with an ignored input node and an empty output object.
     */
    public static class interesting implements EntityType {
        public static interesting read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new interesting();
        }

        public static ObjectNode write(interesting entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * No fields, so equality of two instances in JSON terms is always true.
     */
    public static class egg implements EntityType {
        public static egg read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new egg();
        }

        public static ObjectNode write(egg entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Slotless entity type; its read cannot fail on content because it never looks at the node.
     */
    public static class doSomething implements EntityType {
        public static doSomething read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new doSomething();
        }

        public static ObjectNode write(doSomething entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Carries no device or command data; only the type reaches the output.
     */
    public static class deviceControl implements EntityType {
        public static deviceControl read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new deviceControl();
        }

        public static ObjectNode write(deviceControl entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Same layout as newFunction but keyed "name": one required string slot with no Optional
     * wrapper, null until set.
     */
    public static class detailedFunction implements EntityType {
        @Required
        private Slot<String> name;

        public detailedFunction() {
        }

        public detailedFunction(Slot<String> name) {
            this.name = name;
        }

        @Required
        public Slot<String> getName() {
            return name;
        }

        @Required
        public detailedFunction setName(Slot<String> name) {
            this.name = name;
            return this;
        }
        /**
         * Builds an empty entity first, then fills the single slot.
         */
        public static detailedFunction read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            detailedFunction entity = new detailedFunction();


            // No presence check, as in newFunction.read: a missing "name" key reaches readSlot as
            // null.
            entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));

            return entity;
        }

        public static ObjectNode write(detailedFunction entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // Always sets "name", mirroring read's unconditional lookup.
            writer.set("name", IntentUtils.writeSlot(entity.name));

            return writer;
        }
    }

    /**
     * Last slotless entity type; write returns a new empty object on each call.
     */
    public static class blackTechnology implements EntityType {
        public static blackTechnology read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new blackTechnology();
        }

        public static ObjectNode write(blackTechnology entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }
}
