/*
 * Maps a chat intent between a Jackson JSON tree and a typed object made of an entity type plus
 * string, enum, date-time, duration and boolean slots. read gets the entity type from
 * readEntityType, sets the six required slots with no key check, and sets each of the nine
 * optional slots only when its key is present. write does the reverse: it starts from the object
 * that writeEntityType returns and adds keys in the same order read consumes them. The fluent
 * setters are the only way read fills the object, so the getters return exactly what read or a
 * caller stored. The nested static classes are entity-type markers with no fields; their read
 * ignores the input and their write yields an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

/**
 * T is the entity-type marker, and the base class's second type argument is fixed to general. read
 * and write work on the raw type MiChat, so the compiler does not check T inside them.
 */
public class MiChat<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Each optional slot starts as Optional.empty() instead of null, and later assignments go
     * through a setter's Optional.ofNullable. That lets write call isPresent on every optional
     * field without a null check first.
     */
    private Optional<Slot<String>> topic_name = Optional.empty();
    private Optional<Slot<MichatAlarmKeywordType>> keyword_type = Optional.empty();
    private Optional<Slot<Miai.Datetime>> date_time = Optional.empty();
    private Optional<Slot<Miai.Duration>> duration = Optional.empty();
    private Optional<Slot<String>> event = Optional.empty();
    private Optional<Slot<String>> nick_name = Optional.empty();
    private Optional<Slot<String>> relationship = Optional.empty();
    private Optional<Slot<Boolean>> time_is_lunar = Optional.empty();
    private Optional<Slot<String>> scene = Optional.empty();
    @Required
    private T entity_type;
    @Required
    private Slot<String> sub_type;
    @Required
    private Slot<String> parser_type;
    @Required
    private Slot<String> source;
    @Required
    private Slot<String> emotion;
    @Required
    private Slot<String> persona;
    @Required
    private Slot<String> reaction_emotion;

    /**
     * colonType is passed through to readEntityType together with the label "MiChat", and the
     * entity type it returns goes to the one-argument constructor. For required keys, JsonNode.get
     * returns null when the key is missing, and that null reaches readSlot unchanged. Example:
     * input with the six required keys and only scene among the optional keys yields an object
     * whose scene is present and whose other eight optional slots stay empty.
     */
    public static MiChat read(JsonNode input, Optional<String> colonType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        MiChat res = new MiChat<>(IntentUtils.readEntityType(input, "MiChat", colonType));
        res.setSubType(IntentUtils.readSlot(input.get("sub_type"), String.class));
        res.setParserType(IntentUtils.readSlot(input.get("parser_type"), String.class));
        res.setSource(IntentUtils.readSlot(input.get("source"), String.class));
        // has is true for a key that exists even when its value is JSON null. Such a key passes
        // this guard and reaches readSlot as a null node, so only a missing key leaves the slot
        // empty.
        if (input.has("topic_name")) {
            res.setTopicName(IntentUtils.readSlot(input.get("topic_name"), String.class));
        }

        res.setEmotion(IntentUtils.readSlot(input.get("emotion"), String.class));
        res.setPersona(IntentUtils.readSlot(input.get("persona"), String.class));
        res.setReactionEmotion(IntentUtils.readSlot(input.get("reaction_emotion"), String.class));
        if (input.has("keyword_type")) {
            // The enum class object is handed to readSlot, and readSlot alone decides how the JSON
            // value becomes a MichatAlarmKeywordType constant.
            res.setKeywordType(IntentUtils.readSlot(input.get("keyword_type"), MichatAlarmKeywordType.class));
        }

        if (input.has("date_time")) {
            res.setDateTime(IntentUtils.readSlot(input.get("date_time"), Miai.Datetime.class));
        }

        if (input.has("duration")) {
            res.setDuration(IntentUtils.readSlot(input.get("duration"), Miai.Duration.class));
        }

        if (input.has("event")) {
            res.setEvent(IntentUtils.readSlot(input.get("event"), String.class));
        }

        if (input.has("nick_name")) {
            res.setNickName(IntentUtils.readSlot(input.get("nick_name"), String.class));
        }

        if (input.has("relationship")) {
            res.setRelationship(IntentUtils.readSlot(input.get("relationship"), String.class));
        }

        if (input.has("time_is_lunar")) {
            // This is the only Boolean-typed slot. Like the others, it is left empty unless the
            // key exists.
            res.setTimeIsLunar(IntentUtils.readSlot(input.get("time_is_lunar"), Boolean.class));
        }

        if (input.has("scene")) {
            res.setScene(IntentUtils.readSlot(input.get("scene"), String.class));
        }

        return res;
    }

    /**
     * Starts from the object that writeEntityType returns, which must be an ObjectNode or the
     * cast throws ClassCastException. Required slots are always written, even when null. An empty
     * optional writes no key at all, so read later leaves it empty again and the round trip holds.
     */
    public static JsonNode write(MiChat input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode x = (ObjectNode)IntentUtils.writeEntityType(input.entity_type);
        // Keys are set in read's order, with topic_name between source and emotion. Jackson's
        // ObjectNode keeps insertion order, so the emitted JSON follows this sequence.
        x.set("sub_type", IntentUtils.writeSlot(input.sub_type));
        x.set("parser_type", IntentUtils.writeSlot(input.parser_type));
        x.set("source", IntentUtils.writeSlot(input.source));
        if (input.topic_name.isPresent()) {
            // input is a raw MiChat, so Optional.get returns Object here. The (Slot) cast gives
            // writeSlot the type it takes, and the same cast repeats for each optional slot below.
            x.set("topic_name", IntentUtils.writeSlot((Slot)input.topic_name.get()));
        }

        x.set("emotion", IntentUtils.writeSlot(input.emotion));
        x.set("persona", IntentUtils.writeSlot(input.persona));
        x.set("reaction_emotion", IntentUtils.writeSlot(input.reaction_emotion));
        if (input.keyword_type.isPresent()) {
            x.set("keyword_type", IntentUtils.writeSlot((Slot)input.keyword_type.get()));
        }

        if (input.date_time.isPresent()) {
            x.set("date_time", IntentUtils.writeSlot((Slot)input.date_time.get()));
        }

        if (input.duration.isPresent()) {
            x.set("duration", IntentUtils.writeSlot((Slot)input.duration.get()));
        }

        if (input.event.isPresent()) {
            x.set("event", IntentUtils.writeSlot((Slot)input.event.get()));
        }

        if (input.nick_name.isPresent()) {
            x.set("nick_name", IntentUtils.writeSlot((Slot)input.nick_name.get()));
        }

        if (input.relationship.isPresent()) {
            x.set("relationship", IntentUtils.writeSlot((Slot)input.relationship.get()));
        }

        if (input.time_is_lunar.isPresent()) {
            x.set("time_is_lunar", IntentUtils.writeSlot((Slot)input.time_is_lunar.get()));
        }

        if (input.scene.isPresent()) {
            x.set("scene", IntentUtils.writeSlot((Slot)input.scene.get()));
        }

        return x;
    }

    /**
     * Supplies the base class's entity hook with the stored entity type. The result is null if the
     * no-argument constructor was used and setEntityType was never called.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * Leaves entity_type and all six required slots null. Callers must set them before write,
     * which hands them to writeEntityType and writeSlot as they are.
     */
    public MiChat() {
    }

    /**
     * Optional getters return the stored holder itself. It is empty when read found no key and no
     * setter ran, so callers should test isPresent before get.
     */
    public Optional<Slot<Miai.Datetime>> getDateTime() {
        return this.date_time;
    }

    public Optional<Slot<Miai.Duration>> getDuration() {
        return this.duration;
    }

    /**
     * Required getters can return null on an object built by the no-argument or one-argument
     * constructor if the matching setter was never called.
     */
    @Required
    public Slot<String> getEmotion() {
        return this.emotion;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getEvent() {
        return this.event;
    }

    public Optional<Slot<MichatAlarmKeywordType>> getKeywordType() {
        return this.keyword_type;
    }

    public Optional<Slot<String>> getNickName() {
        return this.nick_name;
    }

    @Required
    public Slot<String> getParserType() {
        return this.parser_type;
    }

    @Required
    public Slot<String> getPersona() {
        return this.persona;
    }

    @Required
    public Slot<String> getReactionEmotion() {
        return this.reaction_emotion;
    }

    public Optional<Slot<String>> getRelationship() {
        return this.relationship;
    }

    public Optional<Slot<String>> getScene() {
        return this.scene;
    }

    @Required
    public Slot<String> getSource() {
        return this.source;
    }

    @Required
    public Slot<String> getSubType() {
        return this.sub_type;
    }

    public Optional<Slot<Boolean>> getTimeIsLunar() {
        return this.time_is_lunar;
    }

    public Optional<Slot<String>> getTopicName() {
        return this.topic_name;
    }

    /**
     * Wraps the argument with Optional.ofNullable and returns this, so calls can be chained. read
     * relies on this by calling one setter per key present.
     */
    public MiChat setDateTime(Slot<Miai.Datetime> input) {
        this.date_time = Optional.ofNullable(input);
        return this;
    }

    public MiChat setDuration(Slot<Miai.Duration> input) {
        this.duration = Optional.ofNullable(input);
        return this;
    }

    /**
     * Required setters store the argument as given, null included, with no wrapping. A later write
     * then passes that value straight to writeSlot.
     */
    @Required
    public MiChat setEmotion(Slot<String> input) {
        this.emotion = input;
        return this;
    }

    @Required
    public MiChat setEntityType(T input) {
        this.entity_type = input;
        return this;
    }

    public MiChat setEvent(Slot<String> input) {
        this.event = Optional.ofNullable(input);
        return this;
    }

    public MiChat setKeywordType(Slot<MichatAlarmKeywordType> input) {
        this.keyword_type = Optional.ofNullable(input);
        return this;
    }

    public MiChat setNickName(Slot<String> input) {
        this.nick_name = Optional.ofNullable(input);
        return this;
    }

    @Required
    public MiChat setParserType(Slot<String> input) {
        this.parser_type = input;
        return this;
    }

    @Required
    public MiChat setPersona(Slot<String> input) {
        this.persona = input;
        return this;
    }

    @Required
    public MiChat setReactionEmotion(Slot<String> input) {
        this.reaction_emotion = input;
        return this;
    }

    public MiChat setRelationship(Slot<String> input) {
        this.relationship = Optional.ofNullable(input);
        return this;
    }

    public MiChat setScene(Slot<String> input) {
        this.scene = Optional.ofNullable(input);
        return this;
    }

    @Required
    public MiChat setSource(Slot<String> input) {
        this.source = input;
        return this;
    }

    @Required
    public MiChat setSubType(Slot<String> input) {
        this.sub_type = input;
        return this;
    }

    public MiChat setTimeIsLunar(Slot<Boolean> input) {
        this.time_is_lunar = Optional.ofNullable(input);
        return this;
    }

    public MiChat setTopicName(Slot<String> input) {
        this.topic_name = Optional.ofNullable(input);
        return this;
    }

    /**
     * read uses this constructor: only the entity type is set here. The required slots stay null
     * until read's setter calls fill them one by one.
     */
    public MiChat(final T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Fills every required field at once. The nine optional slots keep their empty defaults until
     * their setters run.
     */
    public MiChat(final T entityType, final Slot<String> subType, final Slot<String> parserType, final Slot<String> source, final Slot<String> emotion, final Slot<String> persona, final Slot<String> reactionEmotion) {
        this.entity_type = entityType;
        this.sub_type = subType;
        this.parser_type = parserType;
        this.source = source;
        this.emotion = emotion;
        this.persona = persona;
        this.reaction_emotion = reactionEmotion;
    }

    /**
     * An entity-type marker with no fields: read always returns a new instance whatever the input
     * holds. write returns a fresh empty ObjectNode from the shared objectMapper, so markers
     * differ only by their class.
     */
    public static class personaXiaoai implements EntityType {
        public static personaXiaoai read(JsonNode input) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new personaXiaoai();
        }

        public static ObjectNode write(personaXiaoai input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode x = IntentUtils.objectMapper.createObjectNode();
            return x;
        }
    }

    /**
     * Follows the same field-free pattern as personaXiaoai. Its input is discarded on read, and
     * its output is always {}.
     */
    public static class personaUser implements EntityType {
        public static personaUser read(JsonNode input) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new personaUser();
        }

        public static ObjectNode write(personaUser input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode x = IntentUtils.objectMapper.createObjectNode();
            return x;
        }
    }

    /**
     * Carries no state either way: nothing from the JSON node is kept, and serialising gives an
     * empty object.
     */
    public static class memoryUserState implements EntityType {
        public static memoryUserState read(JsonNode input) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new memoryUserState();
        }

        public static ObjectNode write(memoryUserState input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode x = IntentUtils.objectMapper.createObjectNode();
            return x;
        }
    }

    /**
     * A field-free marker. Its read takes nothing from the node, and its write creates a new empty
     * object on every call.
     */
    public static class interaction implements EntityType {
        public static interaction read(JsonNode input) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new interaction();
        }

        public static ObjectNode write(interaction input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode x = IntentUtils.objectMapper.createObjectNode();
            return x;
        }
    }

    /**
     * Another dataless marker: any content in the input is ignored, and the written form has no
     * keys.
     */
    public static class emotionUserToXiaoai implements EntityType {
        public static emotionUserToXiaoai read(JsonNode input) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new emotionUserToXiaoai();
        }

        public static ObjectNode write(emotionUserToXiaoai input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode x = IntentUtils.objectMapper.createObjectNode();
            return x;
        }
    }

    /**
     * Holds no slots. read and write exchange only a new instance and an empty ObjectNode.
     */
    public static class emotionUser implements EntityType {
        public static emotionUser read(JsonNode input) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new emotionUser();
        }

        public static ObjectNode write(emotionUser input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode x = IntentUtils.objectMapper.createObjectNode();
            return x;
        }
    }

    /**
     * The last marker in the file follows the same rule: no fields, input ignored, and an empty
     * object written.
     */
    public static class competitor implements EntityType {
        public static competitor read(JsonNode input) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new competitor();
        }

        public static ObjectNode write(competitor input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode x = IntentUtils.objectMapper.createObjectNode();
            return x;
        }
    }
}
