/*
 * Models the QQ intent domain: a QQ holds one entity type, chosen from the nested classes, and the
 * domain and each entity type convert to and from Jackson trees through static read and write
 * methods. QQ.read passes the whole intent, the domain name "QQ" and the prefix to
 * IntentUtils.readEntityType and wraps what it returns. QQ.write goes the other way through
 * IntentUtils.writeEntityType. Each nested class builds a fresh instance in read and a fresh
 * object node in write. Slot keys are copied only when present, and voiceChat, videoChat, scan,
 * createGroup and addFriend carry no slots at all.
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

public class QQ<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Required, because entity() returns it and write hands it to IntentUtils.writeEntityType. An
     * instance made with the no-argument constructor must get one through setEntityType before
     * either is used.
     */
    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return entity_type;
    }

    public QQ() {
    }

    /**
     * Choosing the entity type is left wholly to IntentUtils.readEntityType, which receives the
     * domain name "QQ" and the caller's prefix unchanged. The raw result goes to the generic
     * constructor, so the returned QQ is unparameterized.
     */
    public static QQ read(JsonNode intent, Optional<String> prefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new QQ(IntentUtils.readEntityType(intent, "QQ", prefix));
    }

    /**
     * The output is only the entity type's tree, because QQ adds no keys of its own at domain
     * level.
     */
    public static JsonNode write(QQ self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return (ObjectNode) IntentUtils.writeEntityType(self.entity_type);
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public QQ setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public QQ(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Slotless entity type. read ignores its input and write returns a new empty object node each
     * time.
     */
    public static class voiceChat implements EntityType {
        public voiceChat() {
        }

        public static voiceChat read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new voiceChat();
        }

        public static ObjectNode write(voiceChat self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Slotless, like voiceChat. It is a separate class so that it is a distinct entity type.
     */
    public static class videoChat implements EntityType {
        public videoChat() {
        }

        public static videoChat read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new videoChat();
        }

        public static ObjectNode write(videoChat self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Slotless entity type that reads nothing and writes an empty object.
     */
    public static class scan implements EntityType {
        public scan() {
        }

        public static scan read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new scan();
        }

        public static ObjectNode write(scan self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Carries two independent optional slots, a Double amount and a String message, so either,
     * both or neither may appear.
     */
    public static class redPacket implements EntityType {
        private Optional<Slot<Double>> amount;

        private Optional<Slot<String>> message;

        /**
         * Both fields start as Optional.empty(), so they are never null and write's isPresent
         * checks can run even if no setter was called.
         */
        public redPacket() {
            amount = Optional.empty();
            message = Optional.empty();
        }

        /**
         * Each key is checked with has before get, so a missing key leaves its field at the empty
         * default instead of handing null to readSlot. For example, input with only "amount" sets
         * amount and leaves message empty.
         */
        public static redPacket read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            redPacket object = new redPacket();
            if (intent.has("amount")) {
                object.setAmount(IntentUtils.readSlot(intent.get("amount"), Double.class));
            }
            if (intent.has("message")) {
                object.setMessage(IntentUtils.readSlot(intent.get("message"), String.class));
            }
            return object;
        }

        /**
         * Mirrors read: a key is written only when its field is present. Reading and then writing
         * an input that has only "amount" therefore yields an object with only "amount".
         */
        public static ObjectNode write(redPacket self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intent = IntentUtils.objectMapper.createObjectNode();
            if (self.amount.isPresent()) {
                intent.set("amount", IntentUtils.writeSlot(self.amount.get()));
            }
            if (self.message.isPresent()) {
                intent.set("message", IntentUtils.writeSlot(self.message.get()));
            }
            return intent;
        }

        public Optional<Slot<Double>> getAmount() {
            return this.amount;
        }

        public Optional<Slot<String>> getMessage() {
            return this.message;
        }

        /**
         * Takes the bare slot and wraps it, so callers never build the Optional themselves.
         * Returns this for chaining.
         */
        public redPacket setAmount(Slot<Double> amount) {
            this.amount = Optional.ofNullable(amount);
            return this;
        }

        public redPacket setMessage(Slot<String> message) {
            this.message = Optional.ofNullable(message);
            return this;
        }
    }

    /**
     * Holds one optional String slot, whose. It follows the same has-check read and
     * isPresent-guarded write as redPacket.
     */
    public static class moments implements EntityType {
        private Optional<Slot<String>> whose;

        public moments() {
            whose = Optional.empty();
        }

        /**
         * Without a "whose" key, the result keeps its empty default and write later emits {}.
         */
        public static moments read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            moments object = new moments();
            if (intent.has("whose")) {
                object.setWhose(IntentUtils.readSlot(intent.get("whose"), String.class));
            }
            return object;
        }

        public static ObjectNode write(moments self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intent = IntentUtils.objectMapper.createObjectNode();
            if (self.whose.isPresent()) {
                intent.set("whose", IntentUtils.writeSlot(self.whose.get()));
            }
            return intent;
        }

        public Optional<Slot<String>> getWhose() {
            return this.whose;
        }

        public moments setWhose(Slot<String> whose) {
            this.whose = Optional.ofNullable(whose);
            return this;
        }
    }

    /**
     * Holds one optional String slot, text, read only when the key exists and written only when
     * present.
     */
    public static class message implements EntityType {
        private Optional<Slot<String>> text;

        public message() {
            text = Optional.empty();
        }

        public static message read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            message object = new message();
            if (intent.has("text")) {
                object.setText(IntentUtils.readSlot(intent.get("text"), String.class));
            }
            return object;
        }

        public static ObjectNode write(message self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intent = IntentUtils.objectMapper.createObjectNode();
            if (self.text.isPresent()) {
                intent.set("text", IntentUtils.writeSlot(self.text.get()));
            }
            return intent;
        }

        public Optional<Slot<String>> getText() {
            return this.text;
        }

        public message setText(Slot<String> text) {
            this.text = Optional.ofNullable(text);
            return this;
        }
    }

    /**
     * Slotless entity type whose read ignores its input and whose write returns an empty object.
     */
    public static class createGroup implements EntityType {
        public createGroup() {
        }

        public static createGroup read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new createGroup();
        }

        public static ObjectNode write(createGroup self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Holds one optional String slot, name. An empty name round-trips to an empty object node.
     */
    public static class contacts implements EntityType {
        private Optional<Slot<String>> name;

        public contacts() {
            name = Optional.empty();
        }

        public static contacts read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            contacts object = new contacts();
            if (intent.has("name")) {
                object.setName(IntentUtils.readSlot(intent.get("name"), String.class));
            }
            return object;
        }

        public static ObjectNode write(contacts self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intent = IntentUtils.objectMapper.createObjectNode();
            if (self.name.isPresent()) {
                intent.set("name", IntentUtils.writeSlot(self.name.get()));
            }
            return intent;
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public contacts setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * Slotless entity type. read and write exchange no data.
     */
    public static class addFriend implements EntityType {
        public addFriend() {
        }

        public static addFriend read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new addFriend();
        }

        public static ObjectNode write(addFriend self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
