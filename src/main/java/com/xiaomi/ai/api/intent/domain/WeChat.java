/*
 * Converts the WeChat domain's intent entity between Jackson JSON trees and Java objects. The
 * outer class holds a single entity-type value. Its static read passes the fixed domain name
 * "WeChat" and the caller's rootKey to IntentUtils.readEntityType. Its write hands the stored
 * value to IntentUtils.writeEntityType. Each nested class is one entity type with a matching
 * static read/write pair. read tests each known key with has() and only then parses it via
 * IntentUtils.readSlot with the slot's value class. write emits only the fields that are present.
 * Classes with no slots ignore their input and write an empty object.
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
 * Stores exactly one entity-type instance in entity_type, typed T. read and write use the raw
 * type, so nothing at compile time ties a given WeChat object to one nested class.
 */
public class WeChat<T extends EntityType> extends IntentionEntity<T,general> {

    /**
     * Builds an empty WeChat and fills only its entity type. Any choice of which concrete entity
     * type to produce is left to IntentUtils.readEntityType, and its reflection exceptions
     * propagate unchanged.
     */
    public static WeChat read(JsonNode reader, Optional<String> rootKey) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        WeChat intention = new WeChat();
        intention.setEntityType(IntentUtils.readEntityType(reader, "WeChat", rootKey));
        return intention;
    }

    @SuppressWarnings("unchecked")
    public static JsonNode write(WeChat intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The result of writeEntityType is cast to ObjectNode, so a non-object node from it raises
        // ClassCastException here. The node is returned as is, with no wrapping key added around
        // it.
        return (ObjectNode) IntentUtils.writeEntityType(intention.getEntityType());
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * The single payload of this intention. It is null until read, the one-argument constructor or
     * setEntityType sets it, and write passes it straight to writeEntityType.
     */
    @Required
    private T entity_type;

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public WeChat setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Leaves entity_type null; read depends on this form and fills the field right after
     * construction.
     */
    public WeChat() {
    }

    public WeChat(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Entity type with one optional string slot, name. An instance read from JSON without a "name"
     * key stays empty and writes back as {}.
     */
    public static class applet implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public applet setName(Slot<String> name) {
            // Every setter in these nested classes wraps its slot with ofNullable and returns
            // this, so calls can be chained.
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static applet read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            applet entity = new applet();

            // has() tests only whether the key exists, so a key whose value is JSON null still
            // reaches readSlot. An absent key leaves the field at its empty default.
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }

            return entity;
        }

        public static ObjectNode write(applet entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Starts from a fresh node made by the shared IntentUtils.objectMapper. Keys are added
            // only for present fields, so an entity with nothing set yields {}.
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            if (entity.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return writer;
        }

    }

    /**
     * Slotless entity type: read never touches the reader, so its content cannot make it fail, and
     * write always returns an empty object. paymentCode, receiptCode, qrCode, collection,
     * voiceChat, videoChat, broadcast and groupAA share this shape.
     */
    public static class scan implements EntityType {


        public static scan read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            scan entity = new scan();
            return entity;
        }

        public static ObjectNode write(scan entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }

    }

    /**
     * Same slotless shape as scan: read ignores its input and write returns {}.
     */
    public static class paymentCode implements EntityType {


        public static paymentCode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            paymentCode entity = new paymentCode();
            return entity;
        }

        public static ObjectNode write(paymentCode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }

    }

    public static class receiptCode implements EntityType {


        public static receiptCode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            receiptCode entity = new receiptCode();
            return entity;
        }

        public static ObjectNode write(receiptCode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }

    }

    /**
     * Slotless like scan; a round trip through write and read always gives an object with no data.
     */
    public static class qrCode implements EntityType {


        public static qrCode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            qrCode entity = new qrCode();
            return entity;
        }

        public static ObjectNode write(qrCode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }

    }

    public static class collection implements EntityType {


        public static collection read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            collection entity = new collection();
            return entity;
        }

        public static ObjectNode write(collection entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }

    }

    /**
     * Three independent optional slots, each parsed with its own value class: Double for amount,
     * Integer for number and String for message. Any subset may be present.
     */
    public static class redPacket implements EntityType {

        // 金额
        private Optional<Slot<Double>> amount = Optional.empty();
        // 个数
        private Optional<Slot<Integer>> number = Optional.empty();
        private Optional<Slot<String>> message = Optional.empty();

        public Optional<Slot<Double>> getAmount() {
            return this.amount;
        }

        public redPacket setAmount(Slot<Double> amount) {
            this.amount = Optional.ofNullable(amount);
            return this;
        }

        public Optional<Slot<Integer>> getNumber() {
            return this.number;
        }

        public redPacket setNumber(Slot<Integer> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

        public Optional<Slot<String>> getMessage() {
            return this.message;
        }

        public redPacket setMessage(Slot<String> message) {
            this.message = Optional.ofNullable(message);
            return this;
        }

        /**
         * Keys are checked in a fixed order, but each check is independent. For example,
         * {"amount":…, "message":…} sets amount and message and leaves number empty.
         */
        public static redPacket read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            redPacket entity = new redPacket();

            if (reader.has("amount")) {
                entity.setAmount(IntentUtils.readSlot(reader.get("amount"), Double.class));
            }

            if (reader.has("number")) {
                entity.setNumber(IntentUtils.readSlot(reader.get("number"), Integer.class));
            }

            if (reader.has("message")) {
                entity.setMessage(IntentUtils.readSlot(reader.get("message"), String.class));
            }

            return entity;
        }

        /**
         * Emits keys in the order amount, number, message and skips empty ones. A Jackson
         * ObjectNode keeps insertion order, so the key order in the output is stable.
         */
        public static ObjectNode write(redPacket entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            if (entity.amount.isPresent()) {
                writer.set("amount", IntentUtils.writeSlot(entity.amount.get()));
            }

            if (entity.number.isPresent()) {
                writer.set("number", IntentUtils.writeSlot(entity.number.get()));
            }

            if (entity.message.isPresent()) {
                writer.set("message", IntentUtils.writeSlot(entity.message.get()));
            }
            return writer;
        }

    }

    /**
     * Carries only an optional amount slot, parsed as Double in the same way as redPacket's
     * amount.
     */
    public static class transfer implements EntityType {

        // 金额
        private Optional<Slot<Double>> amount = Optional.empty();

        public Optional<Slot<Double>> getAmount() {
            return this.amount;
        }

        public transfer setAmount(Slot<Double> amount) {
            this.amount = Optional.ofNullable(amount);
            return this;
        }

        public static transfer read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            transfer entity = new transfer();

            // Without an "amount" key the entity stays empty, and write then returns {}.
            if (reader.has("amount")) {
                entity.setAmount(IntentUtils.readSlot(reader.get("amount"), Double.class));
            }

            return entity;
        }

        public static ObjectNode write(transfer entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            if (entity.amount.isPresent()) {
                writer.set("amount", IntentUtils.writeSlot(entity.amount.get()));
            }
            return writer;
        }

    }

    /**
     * Slotless like scan: read returns a new instance whatever the reader holds.
     */
    public static class voiceChat implements EntityType {


        public static voiceChat read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            voiceChat entity = new voiceChat();
            return entity;
        }

        public static ObjectNode write(voiceChat entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }

    }

    public static class videoChat implements EntityType {


        public static videoChat read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            videoChat entity = new videoChat();
            return entity;
        }

        public static ObjectNode write(videoChat entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }

    }

    /**
     * Slotless like scan; write always returns a new, empty object node.
     */
    public static class broadcast implements EntityType {


        public static broadcast read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            broadcast entity = new broadcast();
            return entity;
        }

        public static ObjectNode write(broadcast entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }

    }

    /**
     * Slotless like scan: its read and write pair carries no data in either direction.
     */
    public static class groupAA implements EntityType {


        public static groupAA read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            groupAA entity = new groupAA();
            return entity;
        }

        public static ObjectNode write(groupAA entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }

    }

    /**
     * Five optional slots mixing String, Boolean and Integer value classes. The JSON keys are the
     * snake_case field names, check_messgae included exactly as written. read and write must use
     * identical keys for a written entity to read back the same.
     */
    public static class moments implements EntityType {

        // 是谁的朋友圈
        private Optional<Slot<String>> whose = Optional.empty();
        // 内容
        private Optional<Slot<String>> text = Optional.empty();
        // 是否含有图片
        private Optional<Slot<Boolean>> contains_image = Optional.empty();
        // 有多少张图片
        private Optional<Slot<Integer>> number_image = Optional.empty();
        // 是否看一下大家的朋友圈消息
        private Optional<Slot<Boolean>> check_messgae = Optional.empty();

        public Optional<Slot<String>> getWhose() {
            return this.whose;
        }

        public moments setWhose(Slot<String> whose) {
            this.whose = Optional.ofNullable(whose);
            return this;
        }

        public Optional<Slot<String>> getText() {
            return this.text;
        }

        public moments setText(Slot<String> text) {
            this.text = Optional.ofNullable(text);
            return this;
        }

        /**
         * Accessor names are camel case, but the JSON key read and written for this slot stays
         * contains_image.
         */
        public Optional<Slot<Boolean>> getContainsImage() {
            return this.contains_image;
        }

        public moments setContainsImage(Slot<Boolean> contains_image) {
            this.contains_image = Optional.ofNullable(contains_image);
            return this;
        }

        public Optional<Slot<Integer>> getNumberImage() {
            return this.number_image;
        }

        public moments setNumberImage(Slot<Integer> number_image) {
            this.number_image = Optional.ofNullable(number_image);
            return this;
        }

        public Optional<Slot<Boolean>> getCheckMessgae() {
            return this.check_messgae;
        }

        public moments setCheckMessgae(Slot<Boolean> check_messgae) {
            this.check_messgae = Optional.ofNullable(check_messgae);
            return this;
        }

        /**
         * Each key is optional. For example, {"whose":…, "number_image":…} sets whose and
         * number_image and leaves text, contains_image and check_messgae empty.
         */
        public static moments read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            moments entity = new moments();

            if (reader.has("whose")) {
                entity.setWhose(IntentUtils.readSlot(reader.get("whose"), String.class));
            }

            if (reader.has("text")) {
                entity.setText(IntentUtils.readSlot(reader.get("text"), String.class));
            }

            if (reader.has("contains_image")) {
                entity.setContainsImage(IntentUtils.readSlot(reader.get("contains_image"), Boolean.class));
            }

            if (reader.has("number_image")) {
                entity.setNumberImage(IntentUtils.readSlot(reader.get("number_image"), Integer.class));
            }

            if (reader.has("check_messgae")) {
                entity.setCheckMessgae(IntentUtils.readSlot(reader.get("check_messgae"), Boolean.class));
            }

            return entity;
        }

        /**
         * Writes present fields in declaration order, whose, text, contains_image, number_image,
         * check_messgae, and omits any that are empty.
         */
        public static ObjectNode write(moments entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            if (entity.whose.isPresent()) {
                writer.set("whose", IntentUtils.writeSlot(entity.whose.get()));
            }

            if (entity.text.isPresent()) {
                writer.set("text", IntentUtils.writeSlot(entity.text.get()));
            }

            if (entity.contains_image.isPresent()) {
                writer.set("contains_image", IntentUtils.writeSlot(entity.contains_image.get()));
            }

            if (entity.number_image.isPresent()) {
                writer.set("number_image", IntentUtils.writeSlot(entity.number_image.get()));
            }

            if (entity.check_messgae.isPresent()) {
                writer.set("check_messgae", IntentUtils.writeSlot(entity.check_messgae.get()));
            }
            return writer;
        }

    }

    /**
     * One optional String slot stored under the key "with", the same name as the Java field.
     */
    public static class conversationHistory implements EntityType {

        // with 谁 的聊天记录
        private Optional<Slot<String>> with = Optional.empty();

        public Optional<Slot<String>> getWith() {
            return this.with;
        }

        public conversationHistory setWith(Slot<String> with) {
            this.with = Optional.ofNullable(with);
            return this;
        }

        public static conversationHistory read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            conversationHistory entity = new conversationHistory();

            // A missing "with" key leaves the slot empty, and write then omits the key.
            if (reader.has("with")) {
                entity.setWith(IntentUtils.readSlot(reader.get("with"), String.class));
            }

            return entity;
        }

        public static ObjectNode write(conversationHistory entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            if (entity.with.isPresent()) {
                writer.set("with", IntentUtils.writeSlot(entity.with.get()));
            }
            return writer;
        }

    }

    /**
     * One optional text slot, read from and written to the same "text" key.
     */
    public static class message implements EntityType {

        private Optional<Slot<String>> text = Optional.empty();

        public Optional<Slot<String>> getText() {
            return this.text;
        }

        public message setText(Slot<String> text) {
            this.text = Optional.ofNullable(text);
            return this;
        }

        public static message read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            message entity = new message();

            if (reader.has("text")) {
                entity.setText(IntentUtils.readSlot(reader.get("text"), String.class));
            }

            return entity;
        }

        public static ObjectNode write(message entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            if (entity.text.isPresent()) {
                writer.set("text", IntentUtils.writeSlot(entity.text.get()));
            }
            return writer;
        }

    }

    /**
     * Optional Integer count under the key "number". An absent key leaves the count empty, and
     * write then omits it.
     */
    public static class image implements EntityType {

        private Optional<Slot<Integer>> number = Optional.empty();

        public Optional<Slot<Integer>> getNumber() {
            return this.number;
        }

        public image setNumber(Slot<Integer> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

        public static image read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            image entity = new image();

            // Parsed with Integer as the value class, the same as the number slot of redPacket.
            if (reader.has("number")) {
                entity.setNumber(IntentUtils.readSlot(reader.get("number"), Integer.class));
            }
            return entity;
        }

        public static ObjectNode write(image entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            // The key is written only when the count is present, so an image read from {} writes
            // back as {}.
            if (entity.number.isPresent()) {
                writer.set("number", IntentUtils.writeSlot(entity.number.get()));
            }
            return writer;
        }

    }
}
