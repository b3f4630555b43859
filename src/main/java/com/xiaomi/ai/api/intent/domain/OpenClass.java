/*
 * Maps an intent whose entity type varies, plus seven optional slots, to and from JSON. read first
 * resolves the entity type from the whole node via IntentUtils.readEntityType, passing the literal
 * "OpenClass" and the domain, then copies each slot key that is present. write starts from the
 * node produced for the entity type and adds each present slot beside its fields. The nested
 * combination, name, tag, textName, exam, grade and subject classes implement EntityType with
 * their own read and write, while ReferResource and PaymentType serve as slot value types.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.DomainType;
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

public class OpenClass<T extends EntityType>
    extends IntentionEntity<T, general>
{
    @Override
    protected T entity()
    {
        // Unlike the intents that build a general here, this returns the stored entity type. That
        // value stays null after the no-argument constructor until setEntityType is called.
        return this.entity_type;
    }


    /**
     * Both constructors start every slot field as Optional.empty(). write calls isPresent on each
     * one, and a null field would throw NullPointerException there.
     */
    private Optional<Slot<PaymentType>> payment_type;
    private Optional<Slot<String>> version;
    private Optional<Slot<Miai.Date>> date;
    private Optional<Slot<String>> volume;
    private Optional<Slot<Miai.Episode>> episode;
    private Optional<Slot<String>> keyword;
    private Optional<Slot<String>> keyword_tag;
    /**
     * Holds the resolved entity type. read fills it from readEntityType, and write serialises it
     * first, so the slots end up inside its object.
     */
    @Required
    private T entity_type;
    /**
     * Each setter wraps its argument with ofNullable and returns this, so calls chain, as in new
     * OpenClass<>(t).setKeyword(k).setVersion(v).
     */
    public OpenClass setPaymentType(Slot<PaymentType> slot) {
        this.payment_type = Optional.ofNullable(slot);
        return this;
    }
    public OpenClass setVersion(Slot<String> slot) {
        this.version = Optional.ofNullable(slot);
        return this;
    }
    public OpenClass setDate(Slot<Miai.Date> slot) {
        this.date = Optional.ofNullable(slot);
        return this;
    }
    public OpenClass setVolume(Slot<String> slot) {
        this.volume = Optional.ofNullable(slot);
        return this;
    }
    public OpenClass setEpisode(Slot<Miai.Episode> slot) {
        this.episode = Optional.ofNullable(slot);
        return this;
    }
    public OpenClass setKeyword(Slot<String> slot) {
        this.keyword = Optional.ofNullable(slot);
        return this;
    }
    public OpenClass setKeywordTag(Slot<String> slot) {
        this.keyword_tag = Optional.ofNullable(slot);
        return this;
    }
    @Required
    public OpenClass setEntityType(T value ) {
        this.entity_type = value;
        return this;
    }
    /**
     * Getters hand back the stored Optional itself, which is empty when the key was absent on read
     * or the setter was never called.
     */
    public Optional<Slot<PaymentType>> getPaymentType() {
        return this.payment_type;
    }
    public Optional<Slot<String>> getVersion() {
        return this.version;
    }
    public Optional<Slot<Miai.Date>> getDate() {
        return this.date;
    }
    public Optional<Slot<String>> getVolume() {
        return this.volume;
    }
    public Optional<Slot<Miai.Episode>> getEpisode() {
        return this.episode;
    }
    public Optional<Slot<String>> getKeyword() {
        return this.keyword;
    }
    public Optional<Slot<String>> getKeywordTag() {
        return this.keyword_tag;
    }
    @Required
    public T getEntityType() {
        return this.entity_type;
    }
    /**
     * Takes the entity type directly; read uses this form so the type is fixed before any slot is
     * set.
     */
    public OpenClass(T entityType) {
        payment_type = Optional.empty();
        version = Optional.empty();
        date = Optional.empty();
        volume = Optional.empty();
        episode = Optional.empty();
        keyword = Optional.empty();
        keyword_tag = Optional.empty();
        this.entity_type = entityType;
    }
    /**
     * Leaves entity_type null, so entity(), getEntityType and write all see null until
     * setEntityType is called.
     */
    public OpenClass(){
        payment_type = Optional.empty();
        version = Optional.empty();
        date = Optional.empty();
        volume = Optional.empty();
        episode = Optional.empty();
        keyword = Optional.empty();
        keyword_tag = Optional.empty();
    }

    /**
     * Resolves the entity type first, then sets only the slots whose keys exist in the node, so
     * absent keys keep the constructor's empty values. The domain argument is only forwarded to
     * readEntityType.
     */
    public static OpenClass read(JsonNode intentReader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The variable is typed with the EntityType bound because the concrete class comes from
        // readEntityType's return value, not from this declaration.
        OpenClass<EntityType> result = new OpenClass<>( IntentUtils.readEntityType(intentReader, "OpenClass", domain));
        // Each has() guard matters. Without it, get would return null for a missing key, and
        // readSlot would receive null instead of the slot simply staying empty.
        if(intentReader.has("payment_type")){
            // payment_type is parsed as the nested PaymentType enum; Miai.Date and Miai.Episode
            // below are the only other non-string slot types.
            result.setPaymentType(IntentUtils.readSlot(intentReader.get("payment_type"), PaymentType.class));
        }
        if(intentReader.has("version")){
            result.setVersion(IntentUtils.readSlot(intentReader.get("version"), String.class));
        }
        if(intentReader.has("date")){
            result.setDate(IntentUtils.readSlot(intentReader.get("date"), Miai.Date.class));
        }
        if(intentReader.has("volume")){
            result.setVolume(IntentUtils.readSlot(intentReader.get("volume"), String.class));
        }
        if(intentReader.has("episode")){
            result.setEpisode(IntentUtils.readSlot(intentReader.get("episode"), Miai.Episode.class));
        }
        if(intentReader.has("keyword")){
            result.setKeyword(IntentUtils.readSlot(intentReader.get("keyword"), String.class));
        }
        if(intentReader.has("keyword_tag")){
            result.setKeywordTag(IntentUtils.readSlot(intentReader.get("keyword_tag"), String.class));
        }

        // Returns the raw OpenClass type, so callers lose the EntityType parameter.
        return result;
    }

    /**
     * Starts from the writer built for the entity type, so slot keys sit in the same object as the
     * entity-type fields. That result must be an ObjectNode, or the cast throws
     * ClassCastException.
     */
    public static JsonNode write(OpenClass value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // ObjectNode.set replaces any key the entity-type node already holds with the same name.
        // For example, a keyword field there would be overwritten by the keyword slot.
        ObjectNode intentWriter = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        if (value.payment_type.isPresent()) {
            // value is a raw OpenClass, so its fields' generic types are erased and get() yields
            // Object; the (Slot) cast is what lets writeSlot accept it.
            intentWriter.set("payment_type", IntentUtils.writeSlot((Slot) value.payment_type.get()));
        }
        if (value.version.isPresent()) {
            intentWriter.set("version", IntentUtils.writeSlot((Slot) value.version.get()));
        }
        if (value.date.isPresent()) {
            intentWriter.set("date", IntentUtils.writeSlot((Slot) value.date.get()));
        }
        if (value.volume.isPresent()) {
            intentWriter.set("volume", IntentUtils.writeSlot((Slot) value.volume.get()));
        }
        if (value.episode.isPresent()) {
            intentWriter.set("episode", IntentUtils.writeSlot((Slot) value.episode.get()));
        }
        if (value.keyword.isPresent()) {
            intentWriter.set("keyword", IntentUtils.writeSlot((Slot) value.keyword.get()));
        }
        if (value.keyword_tag.isPresent()) {
            intentWriter.set("keyword_tag", IntentUtils.writeSlot((Slot) value.keyword_tag.get()));
        }
        // ObjectNode keeps insertion order, so the output lists the entity-type fields first, then
        // the slots in the order written here.
        return intentWriter;
    }

    /**
     * Entity type made of seven optional slots, six strings plus refer_resource; each is read and
     * written only when present, like the outer slots. Its JSON key textName is camel case while
     * refer_resource is snake case, so any rename must keep both spellings exactly.
     */
    public static class combination
        implements EntityType
    {
        private Optional<Slot<String>> subject;
        private Optional<Slot<String>> grade;
        private Optional<Slot<String>> exam;
        private Optional<Slot<String>> tag;
        private Optional<Slot<String>> name;
        private Optional<Slot<String>> textName;
        private Optional<Slot<ReferResource>> refer_resource;

        public combination setSubject(Slot<String> slot) {
            this.subject = Optional.ofNullable(slot);
            return this;
        }
        public combination setGrade(Slot<String> slot) {
            this.grade = Optional.ofNullable(slot);
            return this;
        }
        public combination setExam(Slot<String> slot) {
            this.exam = Optional.ofNullable(slot);
            return this;
        }
        public combination setTag(Slot<String> slot) {
            this.tag = Optional.ofNullable(slot);
            return this;
        }
        public combination setName(Slot<String> slot) {
            this.name = Optional.ofNullable(slot);
            return this;
        }
        public combination setTextName(Slot<String> slot) {
            this.textName = Optional.ofNullable(slot);
            return this;
        }
        public combination setReferResource(Slot<ReferResource> slot) {
            this.refer_resource = Optional.ofNullable(slot);
            return this;
        }
        public Optional<Slot<String>> getSubject() {
            return this.subject;
        }
        public Optional<Slot<String>> getGrade() {
            return this.grade;
        }
        public Optional<Slot<String>> getExam() {
            return this.exam;
        }
        public Optional<Slot<String>> getTag() {
            return this.tag;
        }
        public Optional<Slot<String>> getName() {
            return this.name;
        }
        public Optional<Slot<String>> getTextName() {
            return this.textName;
        }
        public Optional<Slot<ReferResource>> getReferResource() {
            return this.refer_resource;
        }
        public combination() {
            subject = Optional.empty();
            grade = Optional.empty();
            exam = Optional.empty();
            tag = Optional.empty();
            name = Optional.empty();
            textName = Optional.empty();
            refer_resource = Optional.empty();
        }

        /**
         * Reads only keys that exist. An empty object yields a combination with all seven slots
         * empty, and write on that returns {}.
         */
        public static combination read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            combination result = new combination();
            if(intentReader.has("subject")){
                result.setSubject(IntentUtils.readSlot(intentReader.get("subject"), String.class));
            }
            if(intentReader.has("grade")){
                result.setGrade(IntentUtils.readSlot(intentReader.get("grade"), String.class));
            }
            if(intentReader.has("exam")){
                result.setExam(IntentUtils.readSlot(intentReader.get("exam"), String.class));
            }
            if(intentReader.has("tag")){
                result.setTag(IntentUtils.readSlot(intentReader.get("tag"), String.class));
            }
            if(intentReader.has("name")){
                result.setName(IntentUtils.readSlot(intentReader.get("name"), String.class));
            }
            if(intentReader.has("textName")){
                result.setTextName(IntentUtils.readSlot(intentReader.get("textName"), String.class));
            }
            if(intentReader.has("refer_resource")){
                result.setReferResource(IntentUtils.readSlot(intentReader.get("refer_resource"), ReferResource.class));
            }

            return result;
        }

        /**
         * Builds a fresh node rather than extending an entity-type node, and returns ObjectNode so
         * callers can add keys without casting.
         */
        public static ObjectNode write(combination value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            if (value.subject.isPresent()) {
                intentWriter.set("subject", IntentUtils.writeSlot((Slot) value.subject.get()));
            }
            if (value.grade.isPresent()) {
                intentWriter.set("grade", IntentUtils.writeSlot((Slot) value.grade.get()));
            }
            if (value.exam.isPresent()) {
                intentWriter.set("exam", IntentUtils.writeSlot((Slot) value.exam.get()));
            }
            if (value.tag.isPresent()) {
                intentWriter.set("tag", IntentUtils.writeSlot((Slot) value.tag.get()));
            }
            if (value.name.isPresent()) {
                intentWriter.set("name", IntentUtils.writeSlot((Slot) value.name.get()));
            }
            if (value.textName.isPresent()) {
                intentWriter.set("textName", IntentUtils.writeSlot((Slot) value.textName.get()));
            }
            if (value.refer_resource.isPresent()) {
                intentWriter.set("refer_resource", IntentUtils.writeSlot((Slot) value.refer_resource.get()));
            }
            return intentWriter;
        }
    }
    /**
     * Entity type with two required slots, name and refer_resource. read calls get without has(),
     * so a missing key hands readSlot null, and write always emits both keys even if they are
     * unset.
     */
    public static class name
        implements EntityType
    {
        @Required
        private Slot<String> name;
        @Required
        private Slot<ReferResource> refer_resource;
        @Required
        public name setName(Slot<String> slot) {
            this.name = slot;
            return this;
        }
        @Required
        public name setReferResource(Slot<ReferResource> slot) {
            this.refer_resource = slot;
            return this;
        }
        @Required
        public Slot<String> getName() {
            return this.name;
        }
        @Required
        public Slot<ReferResource> getReferResource() {
            return this.refer_resource;
        }
        /**
         * Sets both required slots at once; the no-argument form leaves both null until the
         * setters run.
         */
        public name(Slot<String> name , Slot<ReferResource> refer_resource) {
            this.name = name;
            this.refer_resource = refer_resource;
        }
        public name(){

        }

        public static name read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            name result = new name();
            result.setName(IntentUtils.readSlot(intentReader.get("name"), String.class));
            result.setReferResource(IntentUtils.readSlot(intentReader.get("refer_resource"), ReferResource.class));
            return result;
        }

        /**
         * Emits both keys unconditionally, so the output always has exactly these two entries.
         */
        public static ObjectNode write(name value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            intentWriter.set("name", IntentUtils.writeSlot(value.name));
            intentWriter.set("refer_resource", IntentUtils.writeSlot(value.refer_resource));
            return intentWriter;
        }
    }
    /**
     * Entity type holding one required string slot under the JSON key name. textName, exam, grade
     * and subject below repeat this shape exactly, differing only in class.
     */
    public static class tag
        implements EntityType
    {
        @Required
        private Slot<String> name;
        @Required
        public tag setName(Slot<String> slot) {
            this.name = slot;
            return this;
        }
        @Required
        public Slot<String> getName() {
            return this.name;
        }
        public tag(Slot<String> name ) {
            this.name = name;
        }
        public tag(){

        }

        /**
         * Reads name without a has() check, so a missing key passes null to readSlot.
         */
        public static tag read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            tag result = new tag();
            result.setName(IntentUtils.readSlot(intentReader.get("name"), String.class));
            return result;
        }

        public static ObjectNode write(tag value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            // Always writes the name key, passing the field even when it is still null from the
            // no-argument constructor.
            intentWriter.set("name", IntentUtils.writeSlot(value.name));
            return intentWriter;
        }
    }
    /**
     * Same one-slot shape as tag, stored under the JSON key name rather than textName.
     */
    public static class textName
        implements EntityType
    {
        @Required
        private Slot<String> name;
        @Required
        public textName setName(Slot<String> slot) {
            this.name = slot;
            return this;
        }
        @Required
        public Slot<String> getName() {
            return this.name;
        }
        public textName(Slot<String> name ) {
            this.name = name;
        }
        public textName(){

        }

        public static textName read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            textName result = new textName();
            result.setName(IntentUtils.readSlot(intentReader.get("name"), String.class));
            return result;
        }

        public static ObjectNode write(textName value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            intentWriter.set("name", IntentUtils.writeSlot(value.name));
            return intentWriter;
        }
    }
    /**
     * Same one-slot shape as tag; its slot is keyed name in JSON, not exam.
     */
    public static class exam
        implements EntityType
    {
        @Required
        private Slot<String> name;
        @Required
        public exam setName(Slot<String> slot) {
            this.name = slot;
            return this;
        }
        @Required
        public Slot<String> getName() {
            return this.name;
        }
        public exam(Slot<String> name ) {
            this.name = name;
        }
        public exam(){

        }

        public static exam read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            exam result = new exam();
            result.setName(IntentUtils.readSlot(intentReader.get("name"), String.class));
            return result;
        }

        public static ObjectNode write(exam value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            intentWriter.set("name", IntentUtils.writeSlot(value.name));
            return intentWriter;
        }
    }
    /**
     * Same one-slot shape as tag, keyed name in JSON.
     */
    public static class grade
        implements EntityType
    {
        @Required
        private Slot<String> name;
        @Required
        public grade setName(Slot<String> slot) {
            this.name = slot;
            return this;
        }
        @Required
        public Slot<String> getName() {
            return this.name;
        }
        public grade(Slot<String> name ) {
            this.name = name;
        }
        public grade(){

        }

        public static grade read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            grade result = new grade();
            result.setName(IntentUtils.readSlot(intentReader.get("name"), String.class));
            return result;
        }

        public static ObjectNode write(grade value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            intentWriter.set("name", IntentUtils.writeSlot(value.name));
            return intentWriter;
        }
    }
    /**
     * Same one-slot shape as tag, keyed name in JSON.
     */
    public static class subject
        implements EntityType
    {
        @Required
        private Slot<String> name;
        @Required
        public subject setName(Slot<String> slot) {
            this.name = slot;
            return this;
        }
        @Required
        public Slot<String> getName() {
            return this.name;
        }
        public subject(Slot<String> name ) {
            this.name = name;
        }
        public subject(){

        }

        public static subject read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            subject result = new subject();
            result.setName(IntentUtils.readSlot(intentReader.get("name"), String.class));
            return result;
        }

        public static ObjectNode write(subject value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            intentWriter.set("name", IntentUtils.writeSlot(value.name));
            return intentWriter;
        }
    }
    /**
     * Slot value with two optional strings, both empty after construction. It implements
     * DomainType, not EntityType, and defines no read or write methods.
     */
    public static class ReferResource
        implements DomainType
    {
        private Optional<String> mainName;
        private Optional<String> subName;

        /**
         * Wraps the argument with ofNullable, so a null name is accepted; setters return this for
         * chaining.
         */
        public ReferResource setMainName(String mainName) {
            this.mainName =Optional.ofNullable(mainName);
            return this;
        }
        public ReferResource setSubName(String subName) {
            this.subName =Optional.ofNullable(subName);
            return this;
        }
        public Optional<String> getMainName() {
            return this.mainName;
        }
        public Optional<String> getSubName() {
            return this.subName;
        }
        public ReferResource() {
            this.mainName =Optional.empty();
            this.subName =Optional.empty();
        }
    }
    public enum PaymentType
    {
        @JsonEnumDefaultValue
        Free(1, "Free"),
        Pay(2, "Pay");
        
        /**
         * id and name are fixed per constant. name is the string that find matches and write
         * returns, and it equals each constant's Java name here.
         */
        private int id;
        private String name;
        PaymentType(int id , String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear, case-sensitive match on name, where any miss returns values()[0], which is Free.
         * For example, find("Pay") gives Pay, but find("pay") and find(null) both give Free, so a
         * caller cannot tell an unknown string from Free.
         */
        public static PaymentType find(String name) {
            for (final PaymentType value : values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return (values().length > 0) ? values()[0] : null;
        }
        /**
         * Delegates to find, so reading never fails on an unknown name and yields Free instead.
         */
        public static PaymentType read(String name) {
            return find(name);
        }
        /**
         * Returns the stored name; Pay becomes "Pay", so write then read returns the same
         * constant. A null value throws NullPointerException.
         */
        public static String write(PaymentType value) {
            return value.getName();
        }
        public int getId() {
            return this.id;
        }
        public String getName() {
            return this.name;
        }
    }
}
