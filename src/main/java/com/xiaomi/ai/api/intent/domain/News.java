/*
 * Maps a news intent to and from Jackson JSON trees. The static read resolves the entity type
 * through IntentUtils.readEntityType under the name "News" and the domain, then adds the optional
 * Boolean slots "is_hot" and "is_new". The static write starts from the node written for the
 * entity type and adds whichever of those slots is present. The seven nested classes are the
 * entity shapes it can carry: newsType, keyword, area and datetime hold one required "name" slot,
 * morningPost and eveningPost hold an optional "area", and combination holds six optional slots.
 * Each nested class pairs a static read and write with getters and chained setters over the same
 * fields.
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
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class News<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Boolean slot under "is_hot"; it is empty until read finds the key or setIsHot is called, and
     * it is written only when present.
     */
    private Optional<Slot<Boolean>> is_hot = Optional.empty();
    private Optional<Slot<Boolean>> is_new = Optional.empty();
    /**
     * Given by read through the constructor; write serializes it first, and the Boolean slots join
     * that node.
     */
    @Required
    private T entity_type;


    public static class newsType implements EntityType {
        /**
         * Required, so read fetches "name" without a has() check; when the key is missing,
         * root.get returns null and that null goes straight to readSlot.
         */
        @Required
        private Slot<String> name;


        /*parse newsType object ...*/
        public static newsType read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            newsType __obj = new newsType();

            // Unlike the optional fields elsewhere, this call runs whatever the input holds, so
            // how a missing "name" is handled rests on readSlot.
            __obj.setName(IntentUtils.<String>readSlot(root.get("name"), String.class));

            return __obj;
        }

        public newsType() {  }

        /*serialize newsType object ...*/
        public static ObjectNode write(newsType arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            // Written unconditionally, so the node always gets a "name" key built from whatever
            // the name field holds.
            __writer.set("name", IntentUtils.writeSlot(arg.name));

            return __writer;
        }

        @Required
        public Slot<String> getName() {
            return this.name;
        }

        @Required
        public newsType setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        /**
         * Builds a newsType with its required name already set, for creating one in code rather
         * than through read.
         */
        public newsType(Slot<String> name) {
            this.name = name;
        }
    }
    public static class morningPost implements EntityType {
        /**
         * Read sets it only if "area" exists, and write emits it only if present, so {} reads to
         * an empty area and writes back as {}.
         */
        private Optional<Slot<String>> area = Optional.empty();

        /*parse morningPost object ...*/
        public static morningPost read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            morningPost __obj = new morningPost();

            if(root.has("area"))
                __obj.setArea(IntentUtils.<String>readSlot(root.get("area"), String.class));

            return __obj;
        }

        public morningPost() {  }

        /*serialize morningPost object ...*/
        public static ObjectNode write(morningPost arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            // The presence check means an instance with no area writes as an object with no keys.
            if(arg.area.isPresent())
                __writer.set("area", IntentUtils.writeSlot(arg.area.get()));

            return __writer;
        }

        public Optional<Slot<String>> getArea() {
            return this.area;
        }

        public morningPost setArea(Slot<String> slot) {
            this.area = Optional.ofNullable(slot);
            return this;
        }
    }
    /**
     * Same shape as newsType: one required String "name" slot, read without a presence check and
     * always written.
     */
    public static class keyword implements EntityType {
        @Required
        private Slot<String> name;


        /*parse keyword object ...*/
        public static keyword read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            keyword __obj = new keyword();

            __obj.setName(IntentUtils.<String>readSlot(root.get("name"), String.class));

            return __obj;
        }

        public keyword() {  }

        /*serialize keyword object ...*/
        public static ObjectNode write(keyword arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            __writer.set("name", IntentUtils.writeSlot(arg.name));

            return __writer;
        }

        @Required
        public Slot<String> getName() {
            return this.name;
        }

        @Required
        public keyword setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        public keyword(Slot<String> name) {
            this.name = name;
        }
    }
    /**
     * Mirrors morningPost: a single optional "area" slot with the same presence rules.
     */
    public static class eveningPost implements EntityType {
        private Optional<Slot<String>> area = Optional.empty();

        /*parse eveningPost object ...*/
        public static eveningPost read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            eveningPost __obj = new eveningPost();

            if(root.has("area"))
                __obj.setArea(IntentUtils.<String>readSlot(root.get("area"), String.class));

            return __obj;
        }

        public eveningPost() {  }

        /*serialize eveningPost object ...*/
        public static ObjectNode write(eveningPost arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            if(arg.area.isPresent())
                __writer.set("area", IntentUtils.writeSlot(arg.area.get()));

            return __writer;
        }

        public Optional<Slot<String>> getArea() {
            return this.area;
        }

        public eveningPost setArea(Slot<String> slot) {
            this.area = Optional.ofNullable(slot);
            return this;
        }
    }
    /**
     * Required "name" slot, but typed as Miai.Datetime, so readSlot is asked for that class
     * instead of String.
     */
    public static class datetime implements EntityType {
        @Required
        private Slot<Miai.Datetime> name;


        /*parse datetime object ...*/
        public static datetime read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            datetime __obj = new datetime();

            __obj.setName(IntentUtils.<Miai.Datetime>readSlot(root.get("name"), Miai.Datetime.class));

            return __obj;
        }

        public datetime() {  }

        /*serialize datetime object ...*/
        public static ObjectNode write(datetime arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            __writer.set("name", IntentUtils.writeSlot(arg.name));

            return __writer;
        }

        @Required
        public Slot<Miai.Datetime> getName() {
            return this.name;
        }

        @Required
        public datetime setName(Slot<Miai.Datetime> name) {
            this.name = name;
            return this;
        }

        public datetime(Slot<Miai.Datetime> name) {
            this.name = name;
        }
    }
    /**
     * Every field is optional, so an empty JSON object reads to a combination with all six slots
     * empty and writes back as {}.
     */
    public static class combination implements EntityType {
        private Optional<Slot<String>> type = Optional.empty();
        private Optional<Slot<String>> area = Optional.empty();
        private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();
        private Optional<Slot<String>> keyword = Optional.empty();
        private Optional<Slot<String>> publisher = Optional.empty();
        private Optional<Slot<String>> program = Optional.empty();

        /*parse combination object ...*/
        public static combination read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            combination __obj = new combination();

            // Each optional key is checked with has() first; keys other than these six are not
            // read.
            if(root.has("type"))
                __obj.setType(IntentUtils.<String>readSlot(root.get("type"), String.class));

            if(root.has("area"))
                __obj.setArea(IntentUtils.<String>readSlot(root.get("area"), String.class));

            if(root.has("datetime"))
                __obj.setDatetime(IntentUtils.<Miai.Datetime>readSlot(root.get("datetime"), Miai.Datetime.class));

            if(root.has("keyword"))
                __obj.setKeyword(IntentUtils.<String>readSlot(root.get("keyword"), String.class));

            if(root.has("publisher"))
                __obj.setPublisher(IntentUtils.<String>readSlot(root.get("publisher"), String.class));

            if(root.has("program"))
                __obj.setProgram(IntentUtils.<String>readSlot(root.get("program"), String.class));

            return __obj;
        }

        public combination() {  }

        /*serialize combination object ...*/
        public static ObjectNode write(combination arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            // Keys are set in the same order read checks them, and ObjectNode keeps insertion
            // order, so the present keys come out as type, area, datetime, keyword, publisher,
            // program.
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            if(arg.type.isPresent())
                __writer.set("type", IntentUtils.writeSlot(arg.type.get()));

            if(arg.area.isPresent())
                __writer.set("area", IntentUtils.writeSlot(arg.area.get()));

            if(arg.datetime.isPresent())
                __writer.set("datetime", IntentUtils.writeSlot(arg.datetime.get()));

            if(arg.keyword.isPresent())
                __writer.set("keyword", IntentUtils.writeSlot(arg.keyword.get()));

            if(arg.publisher.isPresent())
                __writer.set("publisher", IntentUtils.writeSlot(arg.publisher.get()));

            if(arg.program.isPresent())
                __writer.set("program", IntentUtils.writeSlot(arg.program.get()));

            return __writer;
        }

        public Optional<Slot<String>> getArea() {
            return this.area;
        }

        public Optional<Slot<Miai.Datetime>> getDatetime() {
            return this.datetime;
        }

        public Optional<Slot<String>> getKeyword() {
            return this.keyword;
        }

        public Optional<Slot<String>> getProgram() {
            return this.program;
        }

        public Optional<Slot<String>> getPublisher() {
            return this.publisher;
        }

        public Optional<Slot<String>> getType() {
            return this.type;
        }

        /**
         * Each setter wraps its slot in Optional.ofNullable and returns this, allowing chains such
         * as new combination().setArea(a).setKeyword(k).
         */
        public combination setArea(Slot<String> slot) {
            this.area = Optional.ofNullable(slot);
            return this;
        }

        public combination setDatetime(Slot<Miai.Datetime> slot) {
            this.datetime = Optional.ofNullable(slot);
            return this;
        }

        public combination setKeyword(Slot<String> slot) {
            this.keyword = Optional.ofNullable(slot);
            return this;
        }

        public combination setProgram(Slot<String> slot) {
            this.program = Optional.ofNullable(slot);
            return this;
        }

        public combination setPublisher(Slot<String> slot) {
            this.publisher = Optional.ofNullable(slot);
            return this;
        }

        public combination setType(Slot<String> slot) {
            this.type = Optional.ofNullable(slot);
            return this;
        }
    }
    /**
     * Same shape as keyword and newsType, with a required String "name" slot.
     */
    public static class area implements EntityType {
        @Required
        private Slot<String> name;


        /*parse area object ...*/
        public static area read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            area __obj = new area();

            __obj.setName(IntentUtils.<String>readSlot(root.get("name"), String.class));

            return __obj;
        }

        public area() {  }

        /*serialize area object ...*/
        public static ObjectNode write(area arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            __writer.set("name", IntentUtils.writeSlot(arg.name));

            return __writer;
        }

        @Required
        public Slot<String> getName() {
            return this.name;
        }

        @Required
        public area setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        public area(Slot<String> name) {
            this.name = name;
        }
    }


    /*parse News object ...*/
    public static News read(JsonNode root, Optional<String> domain) throws 
      InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException
    {
        // The entity type is resolved first because the constructor needs it; readEntityType gets
        // the whole root, the intent name "News" and the domain.
        News __obj = new News(IntentUtils.<EntityType>readEntityType(root, "News", domain));

        // The Boolean slots are read only when their keys exist, so a missing key leaves the field
        // empty.
        if(root.has("is_hot"))
            __obj.setIsHot(IntentUtils.<Boolean>readSlot(root.get("is_hot"), Boolean.class));

        if(root.has("is_new"))
            __obj.setIsNew(IntentUtils.<Boolean>readSlot(root.get("is_new"), Boolean.class));

        return __obj;
    }

    /**
     * Hands the stored entity type to IntentionEntity; it is null if the no-argument constructor
     * was used and setEntityType was not called.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    public News() {
    }

    /*serialize News object ...*/
    public static JsonNode write(News arg) throws 
      InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
        // The cast requires writeEntityType to return an ObjectNode; the entity type's fields and
        // the Boolean slots then sit side by side in one object.
        ObjectNode __writer = (ObjectNode) IntentUtils.writeEntityType(arg.entity_type);

        // Raw Slot casts drop the type argument before writeSlot; an absent flag adds no key.
        if(arg.is_hot.isPresent())
            __writer.set("is_hot", IntentUtils.writeSlot((Slot) arg.is_hot.get()));
        if(arg.is_new.isPresent())
            __writer.set("is_new", IntentUtils.writeSlot((Slot) arg.is_new.get()));

        return __writer;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<Boolean>> getIsHot() {
        return this.is_hot;
    }

    public Optional<Slot<Boolean>> getIsNew() {
        return this.is_new;
    }

    @Required
    public News setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Chained setter; it wraps the slot with Optional.ofNullable and returns this.
     */
    public News setIsHot(Slot<Boolean> slot) {
        this.is_hot = Optional.ofNullable(slot);
        return this;
    }

    public News setIsNew(Slot<Boolean> slot) {
        this.is_new = Optional.ofNullable(slot);
        return this;
    }

    /**
     * Constructor used by read; it fixes the entity type that entity() and write rely on.
     */
    public News(T entity_type) {
        this.entity_type = entity_type;
    }
}
