/*
 * Models a translation-app intent whose entity type is stored as T, with guide and dailyEnglish as
 * nested variant classes, and converts it to and from Jackson JSON trees. Unlike Translation, it
 * has no word slot. read gets the entity type from IntentUtils.readEntityType under the name
 * "TranslationApp" and copies each language slot only when its key exists. write adds the language
 * slots to the node from IntentUtils.writeEntityType only when they are present.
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
 * The second type argument is fixed to general, while T follows the value held in entity_type.
 */
public class TranslationApp<T extends EntityType> extends IntentionEntity<T, general>{

    /**
     * The no-arg constructor leaves this null, and write hands it to IntentUtils.writeEntityType
     * as is, so it must be assigned before writing.
     */
    @Required
    private T entity_type;

    /**
     * Kept as Optional.empty() rather than null so write can call isPresent directly.
     */
    private Optional<Slot<String>> source_language = Optional.empty();

    private Optional<Slot<String>> target_language = Optional.empty();

    @Override
    protected T entity() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getSourceLanguage() {
        return this.source_language;
    }

    public Optional<Slot<String>> getTargetLanguage() {
        return this.target_language;
    }

    @Required
    public TranslationApp setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    /**
     * Wrapping with ofNullable means passing null empties the slot, and write then leaves the key
     * out.
     */
    public TranslationApp setSourceLanguage(Slot<String> slot) {
        this.source_language = Optional.ofNullable(slot);
        return this;
    }

    public TranslationApp setTargetLanguage(Slot<String> slot) {
        this.target_language = Optional.ofNullable(slot);
        return this;
    }

    public TranslationApp() {
    }

    public TranslationApp(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Both language keys are optional; a key that is absent leaves its field empty instead of
     * calling readSlot with null.
     */
    public static TranslationApp read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        TranslationApp app = new TranslationApp<>(IntentUtils.readEntityType(reader, "TranslationApp", optional));
        if (reader.has("source_language")) {
            app.setSourceLanguage(IntentUtils.readSlot(reader.get("source_language"), String.class));
        }

        if (reader.has("target_language")) {
            app.setTargetLanguage(IntentUtils.readSlot(reader.get("target_language"), String.class));
        }

        return app;
    }

    /**
     * The cast needs writeEntityType to return an object node; the language keys are merged into
     * that node next to the entity type's own keys.
     */
    public static JsonNode write(TranslationApp app) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(app.entity_type);
        if (app.source_language.isPresent()) {
            writer.put("source_language", IntentUtils.writeSlot((Slot)app.source_language.get()));
        }

        if (app.target_language.isPresent()) {
            writer.put("target_language", IntentUtils.writeSlot((Slot)app.target_language.get()));
        }

        return writer;
    }

    /**
     * Its target_language is a required slot of its own, separate from the optional
     * target_language on the outer TranslationApp, and it is read and written under the same key
     * name.
     */
    public static class guide implements EntityType {
        @Required
        private Slot<String> target_language;

        @Required
        public Slot<String> getTargetLanguage() {
            return this.target_language;
        }

        @Required
        public TranslationApp.guide setTargetLanguage(Slot<String> targetLanguage) {
            this.target_language = targetLanguage;
            return this;
        }

        public guide() {
        }

        public guide(Slot<String> targetLanguage) {
            this.target_language = targetLanguage;
        }

        /**
         * Fetches the key with get, so when the key is missing readSlot receives null.
         */
        public static TranslationApp.guide read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            TranslationApp.guide result = new TranslationApp.guide();
            result.setTargetLanguage(IntentUtils.readSlot(reader.get("target_language"), String.class));
            return result;
        }

        public static ObjectNode write(TranslationApp.guide guide) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.put("target_language", IntentUtils.writeSlot(guide.target_language));
            return writer;
        }
    }

    /**
     * Carries no data: read ignores the node and write returns an empty object.
     */
    public static class dailyEnglish implements EntityType {
        public dailyEnglish() {
        }

        public static TranslationApp.dailyEnglish read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new TranslationApp.dailyEnglish();
        }

        public static ObjectNode write(TranslationApp.dailyEnglish english) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
