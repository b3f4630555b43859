/*
 * Holds one Qabot intent entity, made of a required entity-type value of type T and up to three
 * optional slots, and converts it to and from Jackson JSON trees. read has
 * IntentUtils.readEntityType build the type from the whole node, keyed by the string "Qabot" and
 * an optional type name, and then fills each slot whose key is present. write takes the ObjectNode
 * produced for the type and sets the slot keys on it, so both share one JSON object. Each nested
 * class implements EntityType and so can serve as T. All but telltale carry no data, while
 * telltale handles seven optional slots in the same key-present way.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * T fixes the concrete EntityType stored in entity_type and returned by getEntityType. read, write
 * and the setters use the raw Qabot type, so the compiler does not check T along those paths.
 */
public class Qabot<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Optional text slot stored under the JSON key "entity". It is empty until read finds that key
     * or setEntity receives a non-null slot.
     */
    private Optional<Slot<String>> entity;
    /**
     * Optional text slot stored under the JSON key "attribute". It follows the same
     * empty-until-set rule as entity.
     */
    private Optional<Slot<String>> attribute;
    /**
     * Optional slot whose value is a whole list of EntityLinkingInfo, stored under "edls". The
     * list travels as one slot value, not as one slot per element.
     */
    private Optional<Slot<List<EntityLinkingInfo>>> edls;
    /**
     * Unlike the slots, this field is not wrapped in Optional. The no-arg constructor leaves it
     * null, so it stays null until setEntityType or the one-argument constructor supplies a value.
     */
    @Required
    private T entity_type;

    /**
     * Starts all three slots as Optional.empty, so the getters and write never meet a null
     * Optional. entity_type is not touched and stays null.
     */
    public Qabot() {
        this.entity = Optional.empty();
        this.attribute = Optional.empty();
        this.edls = Optional.empty();
    }

    /**
     * Builds a Qabot from one JSON object. The entity type is read from r itself, not from a
     * sub-key, and the slot keys are looked up in that same node. Keys that are missing leave
     * their slot empty, and keys other than the three slot names are not examined here. Reflection
     * and Jackson exceptions from IntentUtils propagate unchanged.
     */
    public static Qabot read(JsonNode r, Optional<String> type_name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The one-argument constructor sets entity_type before any slot is read, and the slots
        // start empty from that constructor. "Qabot" and type_name are passed through as given.
        Qabot i = new Qabot(IntentUtils.readEntityType(r, "Qabot", type_name));
        // has tests only that the key exists. A key holding an explicit JSON null still enters
        // this branch and hands a NullNode to readSlot.
        if (r.has("entity")) {
            // The Class literal String matches the element type that getEntity declares.
            i.setEntity(IntentUtils.readSlot(r.get("entity"), String.class));
        }
        // Same pattern as entity, with the same String element class. Swapping the two key strings
        // would silently exchange the two slots.
        if (r.has("attribute")) {
            i.setAttribute(IntentUtils.readSlot(r.get("attribute"), String.class));
        }
        // The element type here is generic, which a Class literal cannot express. A JavaType is
        // therefore built from the shared objectMapper's TypeFactory instead.
        if (r.has("edls")) {
            // Each value is a list of EntityLinkingInfo.
            i.setEdls(IntentUtils.readSlot(r.get("edls"), IntentUtils.objectMapper.getTypeFactory().constructCollectionType(List.class, EntityLinkingInfo.class)));
        }
        // setters wrap with Optional.ofNullable, so a null from readSlot also leaves the slot
        // empty. A key absent from r is therefore also absent when this object is later written.
        return i;
    }

    /**
     * Serialises a Qabot. w.S is called only for slots that are present, so an empty Optional adds
     * nothing for its key. The key strings must stay identical to those given to r.u and r.s in
     * read. The declared return type is JsonNode, so this compiles only because ObjectNode
     * is assignable to JsonNode.
     */
    public static JsonNode write(Qabot i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The writer is seeded with whatever IntentUtils.writeEntityType returns for entity_type.
        // The three slot keys below are then added to that same writer, after the nested entity
        // type's output. If that result is not an ObjectNode, the cast throws
        // ClassCastException.
        ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(i.entity_type);
        // The slot is cast to raw Slot before writeSlot, which drops its type argument. The key
        // string must match the one read looks up, or a round trip loses this slot.
        if (i.entity.isPresent()) {
            w.set("entity", IntentUtils.writeSlot((Slot) i.entity.get()));
        }
        // Same shape as entity. An empty attribute simply adds no key, so output for an object
        // with no slots set is just the entity type's own node.
        if (i.attribute.isPresent()) {
            w.set("attribute", IntentUtils.writeSlot((Slot) i.attribute.get()));
        }
        // The whole EntityLinkingInfo list is handed to writeSlot as one value. Turning each
        // element into JSON is left to that call.
        if (i.edls.isPresent()) {
            w.set("edls", IntentUtils.writeSlot((Slot) i.edls.get()));
        }
        // w is the entity type's own node, and ObjectNode.set replaces an existing key. A field
        // named entity, attribute or edls coming from writeEntityType is therefore overwritten by
        // the slot set above.
        return w;
    }

    /**
     * Gives IntentionEntity the entity-type value, not the entity slot, despite the method name.
     */
    @Override
    protected T entity() {
        // This is null for an instance made with new Qabot() until setEntityType has run.
        return this.entity_type;
    }

    /**
     * Returns the stored Optional itself. It is never null, because the constructors and the
     * setters assign only Optional values.
     */
    public Optional<Slot<String>> getAttribute() {
        return this.attribute;
    }

    /**
     * Returns the stored Optional, never null. When present, its slot holds the list exactly as
     * read or setEdls left it.
     */
    public Optional<Slot<List<EntityLinkingInfo>>> getEdls() {
        return this.edls;
    }

    /**
     * Returns the text slot under key "entity", not the entity type, which getEntityType returns.
     */
    public Optional<Slot<String>> getEntity() {
        return this.entity;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Passing null clears the slot to Optional.empty rather than storing null. The raw Qabot
     * return type means chained calls lose T.
     */
    public Qabot setAttribute(Slot<String> attribute) {
        this.attribute = Optional.ofNullable(attribute);
        return this;
    }

    /**
     * Null clears edls to empty, so write then omits the "edls" key entirely.
     */
    public Qabot setEdls(Slot<List<EntityLinkingInfo>> edls) {
        this.edls = Optional.ofNullable(edls);
        return this;
    }

    /**
     * Null clears the entity slot, so write then omits the "entity" key.
     */
    public Qabot setEntity(Slot<String> entity) {
        this.entity = Optional.ofNullable(entity);
        return this;
    }

    /**
     * Stores the value as given with no null check, unlike the slot setters. A null here reaches
     * write and entity() unchanged.
     */
    @Required
    public Qabot setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Used by read. It starts the three slots empty, exactly as the no-arg constructor does, and
     * then stores the entity type.
     */
    public Qabot(T entity_type) {
        this.entity = Optional.empty();
        this.attribute = Optional.empty();
        this.edls = Optional.empty();
        this.entity_type = entity_type;
    }
    /**
     * Entity type with no fields of its own. read ignores the reader and returns a new instance.
     * write returns the writer from IntentUtils.objectMapper.createObjectNode() with nothing added, so the choice
     * of class is the only thing that differs between these types. The nested types from here to
     * ancientPoem all follow this shape except telltale.
     */
    public static class xiehouyu implements EntityType {
        /**
         * Nothing from r is copied, so the returned instance is the same whatever the node holds.
         */
        public static xiehouyu read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            xiehouyu i = new xiehouyu();
            return i;
        }

        /**
         * createObjectNode makes a new node on every call, so the caller can add keys to the
         * returned writer without touching any other write result. Example: write(new xiehouyu())
         * serialises as {}.
         */
        public static ObjectNode write(xiehouyu i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * Same field-less shape as xiehouyu. Only its class tells it apart from the other field-less
     * types.
     */
    public static class translationEnglish implements EntityType {
        public static translationEnglish read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            translationEnglish i = new translationEnglish();
            return i;
        }

        /**
         * Always returns a new empty ObjectNode, whatever instance is passed, null included,
         * because i is never dereferenced.
         */
        public static ObjectNode write(translationEnglish i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * The touristSpot types from here to touristSpotCity share the field-less shape. A write
     * followed by a read keeps only which class was used.
     */
    public static class touristSpotScenic implements EntityType {
        public static touristSpotScenic read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            touristSpotScenic i = new touristSpotScenic();
            return i;
        }

        /**
         * The instance is ignored, so two different touristSpotScenic objects write identical
         * empty nodes.
         */
        public static ObjectNode write(touristSpotScenic i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class touristSpotProvince implements EntityType {
        /**
         * Returns a new instance and ignores r, so calling this on an empty node, a non-object
         * node or a full object gives the same result.
         */
        public static touristSpotProvince read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            touristSpotProvince i = new touristSpotProvince();
            return i;
        }

        public static ObjectNode write(touristSpotProvince i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class touristSpotPlace implements EntityType {
        public static touristSpotPlace read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            touristSpotPlace i = new touristSpotPlace();
            return i;
        }

        /**
         * An empty ObjectNode, so nothing specific to this class appears in its own JSON output.
         */
        public static ObjectNode write(touristSpotPlace i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class touristSpotCounty implements EntityType {
        public static touristSpotCounty read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            touristSpotCounty i = new touristSpotCounty();
            return i;
        }

        /**
         * Writes an empty object for any argument. Reading that output back through read yields an
         * equal-looking new instance.
         */
        public static ObjectNode write(touristSpotCounty i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class touristSpotCountry implements EntityType {
        public static touristSpotCountry read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            touristSpotCountry i = new touristSpotCountry();
            return i;
        }

        /**
         * Same empty-object output as the other touristSpot types.
         */
        public static ObjectNode write(touristSpotCountry i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * Last of the touristSpot group, with the same field-less shape.
     */
    public static class touristSpotCity implements EntityType {
        public static touristSpotCity read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            touristSpotCity i = new touristSpotCity();
            return i;
        }

        public static ObjectNode write(touristSpotCity i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * timeTime and timeFestival below are both field-less. Their read and write carry no time
     * values of their own.
     */
    public static class timeTime implements EntityType {
        public static timeTime read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            timeTime i = new timeTime();
            return i;
        }

        public static ObjectNode write(timeTime i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class timeFestival implements EntityType {
        /**
         * r is never read, so JSON fields present in the node are dropped.
         */
        public static timeFestival read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            timeFestival i = new timeFestival();
            return i;
        }

        /**
         * Returns a new empty node, like the other field-less types.
         */
        public static ObjectNode write(timeFestival i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * The only nested entity type with data. It has seven optional slots: five of text, one of
     * Miai.Ordinal and one of Miai.Color. Each is read and written under a JSON key equal to its
     * field name.
     */
    public static class telltale implements EntityType {
        /**
         * Text slot under key "ref". Like every field here it is an Optional that is never null.
         */
        private Optional<Slot<String>> ref;
        private Optional<Slot<String>> position;
        /**
         * Typed as Miai.Ordinal, and read with that class, so converting the JSON value into this
         * type is left to IntentUtils.readSlot.
         */
        private Optional<Slot<Miai.Ordinal>> order;
        /**
         * Held as text, not as a boolean, in the field, the reader and the writer alike.
         */
        private Optional<Slot<String>> reverse;
        /**
         * Typed as Miai.Color and read with Miai.Color.class.
         */
        private Optional<Slot<Miai.Color>> color;
        private Optional<Slot<String>> keywords;
        private Optional<Slot<String>> status;

        /**
         * Starts all seven slots empty, so the getters and write never meet a null Optional even
         * before read fills anything.
         */
        public telltale() {
            this.ref = Optional.empty();
            this.position = Optional.empty();
            this.order = Optional.empty();
            this.reverse = Optional.empty();
            this.color = Optional.empty();
            this.keywords = Optional.empty();
            this.status = Optional.empty();
        }

        /**
         * Starts from a blank telltale and fills only those slots whose keys appear in r. Unlike
         * Qabot.read there is no entity-type or type-name lookup, and keys other than the seven
         * are not examined.
         */
        public static telltale read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // The no-arg constructor is used so every slot starts as Optional.empty, and any key
            // missing from r keeps that state.
            telltale i = new telltale();
            // has also accepts a key holding explicit JSON null, which then reaches readSlot as a
            // NullNode.
            if (r.has("ref")) {
                i.setRef(IntentUtils.readSlot(r.get("ref"), String.class));
            }
            if (r.has("position")) {
                i.setPosition(IntentUtils.readSlot(r.get("position"), String.class));
            }
            if (r.has("order")) {
                // The only reader call here that passes Miai.Ordinal.class. A mismatch between
                // this class and the field type would not be caught at compile time, since
                // readSlot is generic.
                i.setOrder(IntentUtils.readSlot(r.get("order"), Miai.Ordinal.class));
            }
            if (r.has("reverse")) {
                i.setReverse(IntentUtils.readSlot(r.get("reverse"), String.class));
            }
            if (r.has("color")) {
                // Reads color with Miai.Color.class, matching the field's declared type.
                i.setColor(IntentUtils.readSlot(r.get("color"), Miai.Color.class));
            }
            if (r.has("keywords")) {
                i.setKeywords(IntentUtils.readSlot(r.get("keywords"), String.class));
            }
            if (r.has("status")) {
                i.setStatus(IntentUtils.readSlot(r.get("status"), String.class));
            }
            // Example: for {"ref": …, "status": …} only ref and status are present, and the other
            // five getters return Optional.empty.
            return i;
        }

        public static ObjectNode write(telltale i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Starts from IntentUtils.objectMapper.createObjectNode(), not writeEntityType. w.S is called only
            // for present slots, in field declaration order. A telltale with every slot empty
            // therefore returns the same kind of writer as the field-less types.
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            // Unlike Qabot.write, each slot goes to writeSlot with its typed Slot and no raw cast.
            if (i.ref.isPresent()) {
                w.set("ref", IntentUtils.writeSlot(i.ref.get()));
            }
            if (i.position.isPresent()) {
                w.set("position", IntentUtils.writeSlot(i.position.get()));
            }
            if (i.order.isPresent()) {
                // The Ordinal slot is written the same way as the text slots, and its JSON form
                // comes from writeSlot.
                w.set("order", IntentUtils.writeSlot(i.order.get()));
            }
            if (i.reverse.isPresent()) {
                w.set("reverse", IntentUtils.writeSlot(i.reverse.get()));
            }
            if (i.color.isPresent()) {
                // The Color slot is likewise written only when present.
                w.set("color", IntentUtils.writeSlot(i.color.get()));
            }
            if (i.keywords.isPresent()) {
                w.set("keywords", IntentUtils.writeSlot(i.keywords.get()));
            }
            if (i.status.isPresent()) {
                w.set("status", IntentUtils.writeSlot(i.status.get()));
            }
            // ObjectNode keeps insertion order, so keys appear in field declaration order.
            // Example: with only ref and color set, the result has exactly the keys ref then
            // color.
            return w;
        }

        /**
         * Each of the seven getters returns the stored Optional itself, never null, since only the
         * constructor and the setters assign these fields.
         */
        public Optional<Slot<Miai.Color>> getColor() {
            return this.color;
        }

        public Optional<Slot<String>> getKeywords() {
            return this.keywords;
        }

        public Optional<Slot<Miai.Ordinal>> getOrder() {
            return this.order;
        }

        public Optional<Slot<String>> getPosition() {
            return this.position;
        }

        public Optional<Slot<String>> getRef() {
            return this.ref;
        }

        public Optional<Slot<String>> getReverse() {
            return this.reverse;
        }

        public Optional<Slot<String>> getStatus() {
            return this.status;
        }

        /**
         * Null becomes Optional.empty, so any setter can also clear a slot. Each returns this,
         * typed as telltale, for chaining.
         */
        public telltale setColor(Slot<Miai.Color> color) {
            this.color = Optional.ofNullable(color);
            return this;
        }

        public telltale setKeywords(Slot<String> keywords) {
            this.keywords = Optional.ofNullable(keywords);
            return this;
        }

        /**
         * Accepts only a Slot of Miai.Ordinal. Passing null clears order, so write then omits the
         * "order" key.
         */
        public telltale setOrder(Slot<Miai.Ordinal> order) {
            this.order = Optional.ofNullable(order);
            return this;
        }

        public telltale setPosition(Slot<String> position) {
            this.position = Optional.ofNullable(position);
            return this;
        }

        /**
         * Null clears ref. A non-null slot is stored as given and written under "ref".
         */
        public telltale setRef(Slot<String> ref) {
            this.ref = Optional.ofNullable(ref);
            return this;
        }

        public telltale setReverse(Slot<String> reverse) {
            this.reverse = Optional.ofNullable(reverse);
            return this;
        }

        /**
         * Last setter. Like the others it replaces any previous status slot, rather than merging
         * with it.
         */
        public telltale setStatus(Slot<String> status) {
            this.status = Optional.ofNullable(status);
            return this;
        }
    }


    /**
     * Field-less, like every nested type after telltale down to ancientPoem.
     */
    public static class surnames implements EntityType {
        public static surnames read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            surnames i = new surnames();
            return i;
        }

        /**
         * Output is an empty object regardless of the argument.
         */
        public static ObjectNode write(surnames i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class sportsFootballTeam implements EntityType {
        public static sportsFootballTeam read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            sportsFootballTeam i = new sportsFootballTeam();
            return i;
        }

        public static ObjectNode write(sportsFootballTeam i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class shoppingBrand implements EntityType {
        /**
         * Returns a new instance per call, so no state is shared between reads.
         */
        public static shoppingBrand read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            shoppingBrand i = new shoppingBrand();
            return i;
        }

        public static ObjectNode write(shoppingBrand i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class search implements EntityType {
        public static search read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            search i = new search();
            return i;
        }

        /**
         * Writes nothing but the empty object.
         */
        public static ObjectNode write(search i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class recipe implements EntityType {
        public static recipe read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            recipe i = new recipe();
            return i;
        }

        public static ObjectNode write(recipe i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class readingBook implements EntityType {
        public static readingBook read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            readingBook i = new readingBook();
            return i;
        }

        public static ObjectNode write(readingBook i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class plant implements EntityType {
        public static plant read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            plant i = new plant();
            return i;
        }

        public static ObjectNode write(plant i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * Field-less. Its read ignores r and its write returns a new empty node.
     */
    public static class phonecallOrganization implements EntityType {
        public static phonecallOrganization read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            phonecallOrganization i = new phonecallOrganization();
            return i;
        }

        public static ObjectNode write(phonecallOrganization i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class personUltraman implements EntityType {
        public static personUltraman read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            personUltraman i = new personUltraman();
            return i;
        }

        public static ObjectNode write(personUltraman i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * Same shape as personUltraman above. The two differ only by class.
     */
    public static class person implements EntityType {
        public static person read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            person i = new person();
            return i;
        }

        public static ObjectNode write(person i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class networds implements EntityType {
        public static networds read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            networds i = new networds();
            return i;
        }

        public static ObjectNode write(networds i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * Field-less. Round trip output is {}.
     */
    public static class music implements EntityType {
        public static music read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            music i = new music();
            return i;
        }

        public static ObjectNode write(music i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class motto implements EntityType {
        public static motto read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            motto i = new motto();
            return i;
        }

        public static ObjectNode write(motto i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * mobileVideoTvSeries and mobileVideoFilm below share the field-less shape.
     */
    public static class mobileVideoTvSeries implements EntityType {
        public static mobileVideoTvSeries read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mobileVideoTvSeries i = new mobileVideoTvSeries();
            return i;
        }

        public static ObjectNode write(mobileVideoTvSeries i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class mobileVideoFilm implements EntityType {
        public static mobileVideoFilm read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mobileVideoFilm i = new mobileVideoFilm();
            return i;
        }

        public static ObjectNode write(mobileVideoFilm i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * The medical types from here to medicalDepartment are field-less, and each writes an empty
     * object.
     */
    public static class medicalSpecial implements EntityType {
        public static medicalSpecial read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            medicalSpecial i = new medicalSpecial();
            return i;
        }

        public static ObjectNode write(medicalSpecial i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class medicalHerbal implements EntityType {
        public static medicalHerbal read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            medicalHerbal i = new medicalHerbal();
            return i;
        }

        public static ObjectNode write(medicalHerbal i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class medicalFood implements EntityType {
        public static medicalFood read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            medicalFood i = new medicalFood();
            return i;
        }

        public static ObjectNode write(medicalFood i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * r is ignored, so no data from the node reaches the instance.
     */
    public static class medicalDisease implements EntityType {
        public static medicalDisease read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            medicalDisease i = new medicalDisease();
            return i;
        }

        public static ObjectNode write(medicalDisease i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class medicalDepartment implements EntityType {
        public static medicalDepartment read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            medicalDepartment i = new medicalDepartment();
            return i;
        }

        public static ObjectNode write(medicalDepartment i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class invention implements EntityType {
        public static invention read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            invention i = new invention();
            return i;
        }

        public static ObjectNode write(invention i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * Field-less. write returns a new empty ObjectNode on each call.
     */
    public static class event implements EntityType {
        public static event read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            event i = new event();
            return i;
        }

        public static ObjectNode write(event i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class epidemic implements EntityType {
        public static epidemic read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            epidemic i = new epidemic();
            return i;
        }

        public static ObjectNode write(epidemic i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * Same field-less shape. Only the class identity carries information.
     */
    public static class dictionary implements EntityType {
        public static dictionary read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            dictionary i = new dictionary();
            return i;
        }

        public static ObjectNode write(dictionary i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class constellationZodiac implements EntityType {
        public static constellationZodiac read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            constellationZodiac i = new constellationZodiac();
            return i;
        }

        public static ObjectNode write(constellationZodiac i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class conception implements EntityType {
        public static conception read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            conception i = new conception();
            return i;
        }

        public static ObjectNode write(conception i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class composition implements EntityType {
        public static composition read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            composition i = new composition();
            return i;
        }

        public static ObjectNode write(composition i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * Field-less. Its write output holds no keys.
     */
    public static class company implements EntityType {
        public static company read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            company i = new company();
            return i;
        }

        public static ObjectNode write(company i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * chemistryElement and chemistryCompound below are both field-less.
     */
    public static class chemistryElement implements EntityType {
        public static chemistryElement read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            chemistryElement i = new chemistryElement();
            return i;
        }

        public static ObjectNode write(chemistryElement i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class chemistryCompound implements EntityType {
        public static chemistryCompound read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            chemistryCompound i = new chemistryCompound();
            return i;
        }

        public static ObjectNode write(chemistryCompound i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * carInstruction and car below are both field-less.
     */
    public static class carInstruction implements EntityType {
        public static carInstruction read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            carInstruction i = new carInstruction();
            return i;
        }

        public static ObjectNode write(carInstruction i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class car implements EntityType {
        public static car read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            car i = new car();
            return i;
        }

        public static ObjectNode write(car i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * Field-less. read returns a new instance no matter what r holds.
     */
    public static class baikeSchoolUniversity implements EntityType {
        public static baikeSchoolUniversity read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            baikeSchoolUniversity i = new baikeSchoolUniversity();
            return i;
        }

        public static ObjectNode write(baikeSchoolUniversity i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * The two arith types below are field-less and write empty objects.
     */
    public static class arithMathematicsTheorem implements EntityType {
        public static arithMathematicsTheorem read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            arithMathematicsTheorem i = new arithMathematicsTheorem();
            return i;
        }

        public static ObjectNode write(arithMathematicsTheorem i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    public static class arithMathematicalTerm implements EntityType {
        public static arithMathematicalTerm read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            arithMathematicalTerm i = new arithMathematicalTerm();
            return i;
        }

        public static ObjectNode write(arithMathematicalTerm i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * Field-less, with the same read and write shape as the rest.
     */
    public static class animal implements EntityType {
        public static animal read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            animal i = new animal();
            return i;
        }

        public static ObjectNode write(animal i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }


    /**
     * Last of the field-less types. write(new ancientPoem()) yields {}, and read of any node
     * returns a new instance with nothing copied from it.
     */
    public static class ancientPoem implements EntityType {
        public static ancientPoem read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ancientPoem i = new ancientPoem();
            return i;
        }

        public static ObjectNode write(ancientPoem i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            return w;
        }
    }

}
