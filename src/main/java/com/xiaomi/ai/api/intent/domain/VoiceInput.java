/*
 * Holds one voice-input intention and converts it to and from Jackson JSON trees: a required text
 * slot, the entity type chosen when reading, and five optional slots. read builds the object from
 * a JsonNode. It first asks IntentUtils for the entity type, then fills text and each optional
 * slot whose key exists. write reverses this: it starts from the node IntentUtils produces for the
 * entity type and adds the same keys. GameContent is the value type of the game_content slot, and
 * inputGuide is an entity type with no fields of its own.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.DomainType;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.Intention;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class VoiceInput<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * text and entity_type have no default, so the no-argument constructor leaves both null; only
     * the two-argument constructor or the setters fill them.
     */
    @Required
    private Slot<String> text;
    @Required
    private T entity_type;
    /**
     * Optional slots start empty rather than null, so write can test isPresent without a null
     * check; the setters keep that invariant by wrapping with ofNullable.
     */
    private Optional<Slot<Integer>> repetition = Optional.empty();
    private Optional<Slot<String>> display_title = Optional.empty();
    private Optional<Slot<String>> emoji_url = Optional.empty();
    private Optional<Slot<Intention<Object>>> refer_intention = Optional.empty();
    private Optional<Slot<GameContent>> game_content = Optional.empty();

    public VoiceInput() {
    }

    public VoiceInput(T _entity) {
        entity_type = _entity;
    }

    public VoiceInput(T _entity, Slot<String> text) {
        entity_type = _entity;
        this.text = text;
    }

    public Optional<Slot<String>> getDisplayTitle() {
        return this.display_title;
    }

    public Optional<Slot<String>> getEmojiUrl() {
        return this.emoji_url;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<GameContent>> getGameContent() {
        return this.game_content;
    }

    public Optional<Slot<Intention<Object>>> getReferIntention() {
        return this.refer_intention;
    }

    public Optional<Slot<Integer>> getRepetition() {
        return this.repetition;
    }

    @Required
    public Slot<String> getText() {
        return this.text;
    }

    /**
     * Passing null stores an empty Optional, which clears the slot. Each setter returns this,
     * typed as the raw VoiceInput, to allow chained calls.
     */
    public VoiceInput setDisplayTitle(Slot<String> _display_title) {
        this.display_title = Optional.ofNullable(_display_title);
        return this;
    }

    public VoiceInput setEmojiUrl(Slot<String> _emoji_url) {
        this.emoji_url = Optional.ofNullable(_emoji_url);
        return this;
    }

    @Required
    public VoiceInput setEntityType(T _entity_type) {
        this.entity_type = _entity_type;
        return this;
    }

    public VoiceInput setGameContent(Slot<GameContent> _game_content) {
        this.game_content = Optional.ofNullable(_game_content);
        return this;
    }

    public VoiceInput setReferIntention(Slot<Intention<Object>> _refer_intention) {
        this.refer_intention = Optional.ofNullable(_refer_intention);
        return this;
    }

    public VoiceInput setRepetition(Slot<Integer> _repetition) {
        this.repetition = Optional.ofNullable(_repetition);
        return this;
    }

    @Required
    public VoiceInput setText(Slot<String> _text) {
        this.text = _text;
        return this;
    }

    /**
     * Supplies the stored entity type to the IntentionEntity base class; it returns whatever
     * entity_type currently holds, null included if none was set.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    public static VoiceInput read(JsonNode _reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved first, under the name "VoiceInput" and the given intent
        // name, and the new object is built around it.
        VoiceInput _intention = new VoiceInput(IntentUtils.readEntityType(_reader, "VoiceInput", intentName));

        // text is read without a has check: if the key is absent, get returns null and that null
        // is handed to readSlot.
        _intention.setText(IntentUtils.readSlot(_reader.get("text"), String.class));
        // has is true for a key whose value is JSON null, so such a key still reaches readSlot;
        // only an absent key leaves the slot empty.
        if (_reader.has("repetition")) {
            _intention.setRepetition(IntentUtils.readSlot(_reader.get("repetition"), Integer.class));
        }
        if (_reader.has("display_title")) {
            _intention.setDisplayTitle(IntentUtils.readSlot(_reader.get("display_title"), String.class));
        }
        if (_reader.has("emoji_url")) {
            _intention.setEmojiUrl(IntentUtils.readSlot(_reader.get("emoji_url"), String.class));
        }
        if (_reader.has("refer_intention")) {
            _intention.setReferIntention(IntentUtils.readSlot(_reader.get("refer_intention"), Intention.class));
        }
        if (_reader.has("game_content")) {
            _intention.setGameContent(IntentUtils.readSlot(_reader.get("game_content"), GameContent.class));
        }

        return _intention;
    }

    /**
     * The entity-type result is cast to ObjectNode and becomes the node every field is added to. A result
     * of any other type throws ClassCastException. text is written unconditionally, and optional
     * fields only when present, using the same keys read uses.
     */
    public static JsonNode write(VoiceInput _intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode _instruction = (ObjectNode) IntentUtils.writeEntityType(_intention.entity_type);

        _instruction.set("text", IntentUtils.writeSlot(_intention.text));
        if (_intention.repetition.isPresent()) {
            _instruction.set("repetition", IntentUtils.writeSlot((Slot) _intention.repetition.get()));
        }
        if (_intention.display_title.isPresent()) {
            _instruction.set("display_title", IntentUtils.writeSlot((Slot) _intention.display_title.get()));
        }
        if (_intention.emoji_url.isPresent()) {
            _instruction.set("emoji_url", IntentUtils.writeSlot((Slot) _intention.emoji_url.get()));
        }
        if (_intention.refer_intention.isPresent()) {
            _instruction.set("refer_intention", IntentUtils.writeSlot((Slot) _intention.refer_intention.get()));
        }
        if (_intention.game_content.isPresent()) {
            _instruction.set("game_content", IntentUtils.writeSlot((Slot) _intention.game_content.get()));
        }

        return _instruction;
    }

    /**
     * Value type for the game_content slot; it has no read or write of its own and is passed to
     * readSlot as a class. Its four string fields start empty, and each setter maps null to empty.
     */
    public static class GameContent implements DomainType {
        private Optional<String> id = Optional.empty();
        private Optional<String> index = Optional.empty();
        private Optional<String> type = Optional.empty();
        private Optional<String> value = Optional.empty();

        public Optional<String> getId() {
            return this.id;
        }

        public Optional<String> getIndex() {
            return this.index;
        }

        public Optional<String> getType() {
            return this.type;
        }

        public Optional<String> getValue() {
            return this.value;
        }

        public GameContent setId(String _id) {
            this.id = Optional.ofNullable(_id);
            return this;
        }

        public GameContent setIndex(String _index) {
            this.index = Optional.ofNullable(_index);
            return this;
        }

        public GameContent setType(String _type) {
            this.type = Optional.ofNullable(_type);
            return this;
        }

        public GameContent setValue(String _value) {
            this.value = Optional.ofNullable(_value);
            return this;
        }
    }

    /**
     * Entity type with no fields: read ignores the node and write returns a new empty object, so
     * it round-trips as {}.
     */
    public static class inputGuide implements EntityType {
        public static inputGuide read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new inputGuide();
        }

        public static ObjectNode write(inputGuide _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
