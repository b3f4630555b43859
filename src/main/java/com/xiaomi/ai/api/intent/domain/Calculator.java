/*
 * Models a calculator intent as a generic holder that pairs an entity type, which names the kind
 * of calculation, with a string answer slot, and converts it to and from Jackson JSON trees. read
 * first decodes the entity type through IntentUtils from the whole input node, then fills the
 * answer slot from the "answer" field. write reverses this: it starts from the entity type's JSON
 * object and adds "answer" to it. Each nested class is one entity type with static read and write
 * methods. All of them except unSupported carry no data, and unSupported round-trips a single
 * "name" slot.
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
 * 计算器意图，entity_type 指明具体的计算类型。
 */
public class Calculator<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Kind of calculation for this intent. read sets it through the constructor, and both entity()
     * and getEntityType() return it.
     */
    @Required
    private T entity_type;

    /**
     * String answer slot. read fills it from the "answer" field and write emits it under the same
     * key, so that key name must stay the same in both methods.
     */
    @Required
    private Slot<String> answer;

    /**
     * Leaves both entity_type and answer null until the setters are called. write reads both
     * fields directly, so they should be set before encoding.
     */
    public Calculator() {
    }

    /**
     * Decodes in two ordered steps: the entity type is built first because the constructor needs
     * it, and the answer slot is set afterwards on the new instance. The return type is the raw
     * Calculator, so the entity type parameter is not checked at compile time and callers get an
     * unchecked result.
     */
    public static Calculator read(JsonNode reader, Optional<String
            > version) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // readEntityType receives the same node that holds "answer", not a child node, together
        // with the intent name "Calculator" and the optional version. This matches write, which
        // merges the entity type's fields and the answer into one object.
        Calculator intent = new Calculator(IntentUtils.readEntityType(reader, "Calculator", version));
        // Jackson's JsonNode.get returns null when the node has no "answer" field, so readSlot
        // receives null in that case. What the answer then holds depends on how readSlot treats
        // null.
        intent.setAnswer(IntentUtils.readSlot(reader.get("answer"), String.class));
        return intent;
    }

    /**
     * Encodes the intent as a single JSON object. It takes entity_type and answer straight from
     * the fields rather than through the getters, so overriding the getters does not change the
     * output.
     */
    public static JsonNode write(Calculator intent) throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        // The entity type's writer becomes the root object for the whole intent, so "answer" is
        // added next to whatever keys the entity type wrote, not inside a nested object. The cast
        // assumes writeEntityType returns an ObjectNode; any other result fails here with a
        // ClassCastException.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
        // ObjectNode.put replaces any value already stored under the key, so if the entity type's
        // writer produced an "answer" key, the slot written here overwrites it.
        writer.put("answer", IntentUtils.writeSlot(intent.answer));
        // The returned node is the one produced for the entity type, now holding the answer as
        // well, so callers receive one flat object.
        return writer;
    }

    /**
     * Hook for IntentionEntity. It returns the same field as getEntityType, so the base class and
     * public callers see the same entity.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Returns the stored slot itself, without a copy; it is null if the no-arg constructor was
     * used and setAnswer was never called.
     */
    @Required
    public Slot<String> getAnswer() {
        return answer;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * Returns this so that calls can be chained, e.g. new Calculator(type).setAnswer(slot). The
     * raw return type drops the type parameter from the chained result.
     */
    @Required
    public Calculator setAnswer(Slot<String> answer) {
        this.answer = answer;
        return this;
    }

    /**
     * Replaces the entity type after construction. Because the field is shared with entity(), the
     * base class sees the new value from then on.
     */
    @Required
    public Calculator setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Leaves answer null. read uses this constructor and then calls setAnswer, so the slot is
     * always assigned on that path.
     */
    public Calculator(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Sets both fields at once. This is equivalent to the one-argument constructor followed by
     * setAnswer.
     */
    public Calculator(T entity_type, Slot<String> answer) {
        this.entity_type = entity_type;
        this.answer = answer;
    }

    /**
     * Entity type with no fields of its own. The kind of calculation is carried only by which
     * class is used.
     */
    public static class simple implements EntityType {

        /**
         * Ignores reader entirely and returns a fresh instance, so any fields present in the input
         * node are dropped.
         */
        public static simple read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            simple entity = new simple();
            return entity;
        }

        /**
         * The entity argument is not read. The result is the same empty object for every instance.
         */
        public static ObjectNode write(simple entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Creates the object from the shared IntentUtils.objectMapper, the same mapper used by
            // the other entity types here.
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type, like simple. Its read ignores the input and its write returns an
     * empty object.
     */
    public static class rounding implements EntityType {

        public static rounding read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            // No fields to fill, so no lookups are made on reader.
            rounding entity = new rounding();
            return entity;
        }

        public static ObjectNode write(rounding entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Only the class identity distinguishes it.
     */
    public static class power implements EntityType {

        public static power read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            power entity = new power();
            return entity;
        }

        public static ObjectNode write(power entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Read and write follow the same empty pattern as simple.
     */
    public static class mass implements EntityType {

        public static mass read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            mass entity = new mass();
            return entity;
        }

        public static ObjectNode write(mass entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Decoding discards the input node.
     */
    public static class remainder implements EntityType {

        public static remainder read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            remainder entity = new remainder();
            return entity;
        }

        public static ObjectNode write(remainder entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Its write result holds no keys.
     */
    public static class relation implements EntityType {

        public static relation read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            relation entity = new relation();
            return entity;
        }

        public static ObjectNode write(relation entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. It has the same empty read and write as mass, and only the class
     * differs.
     */
    public static class weight implements EntityType {

        public static weight read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            weight entity = new weight();
            return entity;
        }

        public static ObjectNode write(weight entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. No fields are serialized.
     */
    public static class workPower implements EntityType {

        public static workPower read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            workPower entity = new workPower();
            return entity;
        }

        public static ObjectNode write(workPower entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Read returns a new instance whatever the input.
     */
    public static class factorial implements EntityType {

        public static factorial read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            factorial entity = new factorial();
            return entity;
        }

        public static ObjectNode write(factorial entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Its write returns an empty object.
     */
    public static class time implements EntityType {

        public static time read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            time entity = new time();
            return entity;
        }

        public static ObjectNode write(time entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. It has no fields to round-trip.
     */
    public static class sale implements EntityType {

        public static sale read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            sale entity = new sale();
            return entity;
        }

        public static ObjectNode write(sale entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Reader content is ignored.
     */
    public static class arithmeticSeries implements EntityType {

        public static arithmeticSeries read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            arithmeticSeries entity = new arithmeticSeries();
            return entity;
        }

        public static ObjectNode write(arithmeticSeries entity) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. It has an empty read and write pair.
     */
    public static class tip implements EntityType {

        public static tip read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            tip entity = new tip();
            return entity;
        }

        public static ObjectNode write(tip entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Only the class identity is carried.
     */
    public static class temperature implements EntityType {

        public static temperature read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            temperature entity = new temperature();
            return entity;
        }

        public static ObjectNode write(temperature entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. It follows the same pattern as the classes above.
     */
    public static class speed implements EntityType {

        public static speed read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            speed entity = new speed();
            return entity;
        }

        public static ObjectNode write(speed entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * The only entity type here with data: a single required name slot, round-tripped under the
     * "name" key.
     */
    public static class unSupported implements EntityType {
        /**
         * Filled by read from the "name" field and written back under the same key by write.
         */
        @Required
        private Slot<String> name;

        /**
         * Leaves name null until setName is called. read uses this constructor and then sets the
         * name.
         */
        public unSupported() {
        }

        public static unSupported read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            // Uses the same two-step pattern as Calculator.read: construct first, then fill the
            // slot through its setter.
            unSupported entity = new unSupported();
            // reader.get returns null when the "name" field is absent, so readSlot then receives
            // null.
            entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            return entity;
        }

        /**
         * Reads the field directly, not through getName. The result has exactly one key, "name",
         * because the object starts empty.
         */
        public static ObjectNode write(unSupported entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.put("name", IntentUtils.writeSlot(entity.name));
            return writer;

        }

        @Required
        public Slot<String> getName() {
            return name;
        }

        @Required
        public unSupported setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        /**
         * Sets the name directly, equivalent to the no-arg constructor followed by setName.
         */
        public unSupported(Slot<String> name) {
            this.name = name;
        }
    }

    /**
     * Data-free entity type. Read ignores the input and write returns an empty object.
     */
    public static class squareRoot implements EntityType {

        public static squareRoot read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            squareRoot entity = new squareRoot();
            return entity;
        }

        public static ObjectNode write(squareRoot entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Only the class identity is carried.
     */
    public static class area implements EntityType {

        public static area read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            area entity = new area();
            return entity;
        }

        public static ObjectNode write(area entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. No keys are produced when it is written.
     */
    public static class exchangeRate implements EntityType {

        public static exchangeRate read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            exchangeRate entity = new exchangeRate();
            return entity;
        }

        public static ObjectNode write(exchangeRate entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. It follows the same empty pattern as simple.
     */
    public static class guide implements EntityType {

        public static guide read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            guide entity = new guide();
            return entity;
        }

        public static ObjectNode write(guide entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Decoding creates a new instance and reads nothing.
     */
    public static class currency implements EntityType {

        public static currency read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            currency entity = new currency();
            return entity;
        }

        public static ObjectNode write(currency entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. It has an empty read and write pair.
     */
    public static class capital implements EntityType {

        public static capital read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            capital entity = new capital();
            return entity;
        }

        public static ObjectNode write(capital entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. No fields are serialized.
     */
    public static class tax implements EntityType {

        public static tax read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            tax entity = new tax();
            return entity;
        }

        public static ObjectNode write(tax entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Reader content is ignored.
     */
    public static class energy implements EntityType {

        public static energy read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            energy entity = new energy();
            return entity;
        }

        public static ObjectNode write(energy entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Its write returns an empty object.
     */
    public static class volume implements EntityType {

        public static volume read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            volume entity = new volume();
            return entity;
        }

        public static ObjectNode write(volume entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Only the class differs from the others.
     */
    public static class length implements EntityType {

        public static length read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            length entity = new length();
            return entity;
        }

        public static ObjectNode write(length entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Read returns a fresh instance whatever the input.
     */
    public static class mathReasoning implements EntityType {

        public static mathReasoning read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            mathReasoning entity = new mathReasoning();
            return entity;
        }

        public static ObjectNode write(mathReasoning entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. It has no fields to round-trip.
     */
    public static class housingLoan implements EntityType {

        public static housingLoan read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            housingLoan entity = new housingLoan();
            return entity;
        }

        public static ObjectNode write(housingLoan entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. It follows the same empty pattern.
     */
    public static class pressure implements EntityType {

        public static pressure read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            pressure entity = new pressure();
            return entity;
        }

        public static ObjectNode write(pressure entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Only the class identity is carried.
     */
    public static class trigonometricFunction implements EntityType {

        public static trigonometricFunction read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            trigonometricFunction entity = new trigonometricFunction();
            return entity;
        }

        public static ObjectNode write(trigonometricFunction entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Its write result holds no keys.
     */
    public static class logarithm implements EntityType {

        public static logarithm read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            logarithm entity = new logarithm();
            return entity;
        }

        public static ObjectNode write(logarithm entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }

    /**
     * Data-free entity type. Its read and write have the same shape as simple, and nothing in the
     * class itself sets it apart from the others.
     */
    public static class unknown implements EntityType {

        public static unknown read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            // The input is not inspected, so any fields in reader are lost.
            unknown entity = new unknown();
            return entity;
        }

        public static ObjectNode write(unknown entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Returns an empty object from the shared mapper. The entity argument is unused.
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;

        }
    }
}
