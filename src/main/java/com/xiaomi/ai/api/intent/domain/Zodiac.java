/*
 * Converts a zodiac-domain intent entity between a Jackson JSON tree and Java objects. Besides the
 * entity-type object from IntentUtils.readEntityType, under the domain name "Zodiac", it carries
 * three required string slots, entity, attribute_name and attribute_info, all read from and
 * written to the same flat JSON object as the type. read builds the type first and then the three
 * slots in a fixed order, and write appends those slots to the type's node in that same order. The
 * nested year, ranking, age and fortune entity types carry required slots read without presence
 * checks, while matching and character carry none.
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

public class Zodiac<T extends EntityType> extends IntentionEntity<T, general>
{
    /**
     * The entity-type object; both entity() and getEntityType return it.
     */
    @Required
    private T entity_type;

    /**
     * A string slot unrelated to the entity() method, despite the shared name; getEntity and
     * setEntity reach it.
     */
    @Required
    private Slot<String> entity;

    @Required
    private Slot<String> attribute_name;

    @Required
    private Slot<String> attribute_info;

    /**
     * Leaves all four fields null until set.
     */
    public Zodiac()
    {
    }

    public static Zodiac read(JsonNode reader, Optional<String> entityType)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException
    {
        // All slots come from the same node as the entity type. Each missing key yields null from
        // Jackson's get, passed to readSlot unchanged.
        Zodiac zodiac = new Zodiac<>(IntentUtils.readEntityType(reader, "Zodiac", entityType));
        zodiac.setEntity(IntentUtils.readSlot(reader.get("entity"), String.class));
        zodiac.setAttributeName(IntentUtils.readSlot(reader.get("attribute_name"), String.class));
        zodiac.setAttributeInfo(IntentUtils.readSlot(reader.get("attribute_info"), String.class));

        return zodiac;
    }

    public static JsonNode write(Zodiac zodiac)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
        // The cast requires writeEntityType to return an ObjectNode, otherwise a
        // ClassCastException is thrown.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(zodiac.entity_type);

        // The three slots follow the entity-type fields, in the order entity, attribute_name,
        // attribute_info. ObjectNode.put replaces any same-named key already present, so these
        // outer values win over any the entity type wrote.
        writer.put("entity", IntentUtils.writeSlot(zodiac.entity));
        writer.put("attribute_name", IntentUtils.writeSlot(zodiac.attribute_name));
        writer.put("attribute_info", IntentUtils.writeSlot(zodiac.attribute_info));

        return writer;
    }

    /**
     * Returns entity_type, not the slot field called entity; callers wanting that slot must use
     * getEntity.
     */
    @Override
    protected T entity()
    {
        return this.entity_type;
    }

    @Required
    public Slot<String> getAttributeInfo()
    {
        return attribute_info;
    }

    @Required
    public Slot<String> getAttributeName()
    {
        return attribute_name;
    }

    @Required
    public Slot<String> getEntity()
    {
        return entity;
    }

    @Required
    public T getEntityType()
    {
        return entity_type;
    }

    @Required
    public Zodiac setAttributeInfo(Slot<String> attribute_info)
    {
        this.attribute_info = attribute_info;
        return this;
    }

    @Required
    public Zodiac setAttributeName(Slot<String> attribute_name)
    {
        this.attribute_name = attribute_name;
        return this;
    }

    @Required
    public Zodiac setEntity(Slot<String> entity)
    {
        this.entity = entity;
        return this;
    }

    @Required
    public Zodiac setEntityType(T entity_type)
    {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * The constructor read uses; the three slots stay null until their setters run.
     */
    public Zodiac(T entity_type)
    {
        this.entity_type = entity_type;
    }

    /**
     * Parameters follow the field order: type, entity, attribute_name, attribute_info. Swapping
     * two slot arguments compiles, because all are Slot<String>, but it stores values under the
     * wrong JSON keys.
     */
    public Zodiac(T entity_type, Slot<String> entity, Slot<String> attribute_name, Slot<String> attribute_info)
    {
        this.entity_type = entity_type;
        this.entity = entity;
        this.attribute_name = attribute_name;
        this.attribute_info = attribute_info;
    }

    /**
     * Entity type with one required additional_info slot, read unconditionally.
     */
    public static class year implements EntityType
    {
        @Required
        private Slot<String> additional_info;

        public year()
        {
        }

        public static year read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            year year = new year();

            // An absent "additional_info" key gives null from get, which readSlot receives
            // directly.
            year.setAdditionalInfo(IntentUtils.readSlot(reader.get("additional_info"), String.class));

            return year;
        }

        public static ObjectNode write(year year)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            // A fresh node from the shared IntentUtils.objectMapper, so every call returns an
            // independent object.
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            writer.put("additional_info", IntentUtils.writeSlot(year.additional_info));

            return writer;
        }

        @Required
        public Slot<String> getAdditionalInfo()
        {
            return additional_info;
        }

        @Required
        public year setAdditionalInfo(Slot<String> additional_info)
        {
            this.additional_info = additional_info;
            return this;
        }

        public year(Slot<String> additional_info)
        {
            this.additional_info = additional_info;
        }
    }

    /**
     * Same single-slot layout as year, under its own type name.
     */
    public static class ranking implements EntityType
    {
        @Required
        private Slot<String> additional_info;

        public ranking()
        {
        }

        public static ranking read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ranking ranking = new ranking();

            // No has check: a missing key still reaches readSlot, as null.
            ranking.setAdditionalInfo(IntentUtils.readSlot(reader.get("additional_info"), String.class));

            return ranking;
        }

        public static ObjectNode write(ranking ranking)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            writer.put("additional_info", IntentUtils.writeSlot(ranking.additional_info));

            return writer;
        }

        @Required
        public Slot<String> getAdditionalInfo()
        {
            return additional_info;
        }

        @Required
        public ranking setAdditionalInfo(Slot<String> additional_info)
        {
            this.additional_info = additional_info;
            return this;
        }

        public ranking(Slot<String> additional_info)
        {
            this.additional_info = additional_info;
        }
    }

    /**
     * Entity type with two required slots, date_desc and additional_info.
     */
    public static class age implements EntityType
    {
        @Required
        private Slot<String> date_desc;

        @Required
        private Slot<String> additional_info;

        public age()
        {
        }

        public static age read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            age age = new age();

            // date_desc is read before additional_info, and write emits them in that same order.
            age.setDateDesc(IntentUtils.readSlot(reader.get("date_desc"), String.class));
            age.setAdditionalInfo(IntentUtils.readSlot(reader.get("additional_info"), String.class));

            return age;
        }

        public static ObjectNode write(age age)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            // Both keys are always written, even if a slot was never set and is still null.
            writer.put("date_desc", IntentUtils.writeSlot(age.date_desc));
            writer.put("additional_info", IntentUtils.writeSlot(age.additional_info));

            return writer;
        }

        @Required
        public Slot<String> getAdditionalInfo()
        {
            return additional_info;
        }

        @Required
        public Slot<String> getDateDesc()
        {
            return date_desc;
        }

        @Required
        public age setAdditionalInfo(Slot<String> additional_info)
        {
            this.additional_info = additional_info;
            return this;
        }

        @Required
        public age setDateDesc(Slot<String> date_desc)
        {
            this.date_desc = date_desc;
            return this;
        }

        /**
         * Argument order is date_desc, then additional_info. Both are Slot<String>, so a swapped
         * call still compiles but stores the values under the wrong keys.
         */
        public age(Slot<String> date_desc, Slot<String> additional_info)
        {
            this.date_desc = date_desc;
            this.additional_info = additional_info;
        }
    }

    /**
     * Field-less entity type: read ignores the reader's content, and write always returns a new
     * empty object.
     */
    public static class matching implements EntityType
    {
        public static matching read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            matching matching = new matching();

            return matching;
        }

        public static ObjectNode write(matching matching)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }
    }

    /**
     * Same two-slot layout and order as age: date_desc first, then additional_info.
     */
    public static class fortune implements EntityType
    {
        @Required
        private Slot<String> date_desc;

        @Required
        private Slot<String> additional_info;

        public fortune()
        {
        }

        public static fortune read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            fortune fortune = new fortune();

            // Each missing key reaches readSlot as null; no presence check is made.
            fortune.setDateDesc(IntentUtils.readSlot(reader.get("date_desc"), String.class));
            fortune.setAdditionalInfo(IntentUtils.readSlot(reader.get("additional_info"), String.class));

            return fortune;
        }

        public static ObjectNode write(fortune fortune)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            // Emits both keys unconditionally, in the same order read consumes them.
            writer.put("date_desc", IntentUtils.writeSlot(fortune.date_desc));
            writer.put("additional_info", IntentUtils.writeSlot(fortune.additional_info));

            return writer;
        }

        @Required
        public Slot<String> getAdditionalInfo()
        {
            return additional_info;
        }

        @Required
        public Slot<String> getDateDesc()
        {
            return date_desc;
        }

        @Required
        public fortune setAdditionalInfo(Slot<String> additional_info)
        {
            this.additional_info = additional_info;
            return this;
        }

        @Required
        public fortune setDateDesc(Slot<String> date_desc)
        {
            this.date_desc = date_desc;
            return this;
        }

        /**
         * Takes date_desc first and additional_info second, matching the field order.
         */
        public fortune(Slot<String> date_desc, Slot<String> additional_info)
        {
            this.date_desc = date_desc;
            this.additional_info = additional_info;
        }
    }

    /**
     * Field-less entity type; any keys in the JSON passed to read are dropped.
     */
    public static class character implements EntityType
    {
        public static character read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            character character = new character();

            return character;
        }

        public static ObjectNode write(character character)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            // Always a new empty object, independent of the instance passed in.
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }
    }
}
