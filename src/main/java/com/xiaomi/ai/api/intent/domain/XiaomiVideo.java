/*
 * Converts one video-app intent entity between a Jackson JSON tree and Java objects. The entity
 * holds an entity-type object, obtained from IntentUtils.readEntityType with the domain name
 * "XiaomiVideo", and a required package_name slot. Both parts come from the same flat JSON object:
 * read builds the type first and then takes package_name from that node, and write starts from the
 * type's node and appends package_name. The nested channel, videoName and page classes are the
 * entity types; channel reads its name unconditionally, while videoName and page carry name only
 * when the key is there.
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
 * T is the concrete entity type (channel, videoName, page or another EntityType), and general is
 * fixed as the base class's second type argument.
 */
public class XiaomiVideo<T extends EntityType> extends IntentionEntity<T, general>
{
    /**
     * Holds the entity-type object; entity() and getEntityType both return this same reference.
     */
    @Required
    private T entity_type;

    @Required
    private Slot<String> package_name;

    /**
     * Leaves both fields null; they stay null until the setters or the other constructors fill
     * them.
     */
    public XiaomiVideo()
    {
    }

    /**
     * The entity type and package_name are read from the same reader node, not from nested
     * objects. When the JSON has no package_name key, Jackson's get yields null, and that null is
     * handed to readSlot as it is; this method adds no check of its own.
     */
    public static XiaomiVideo read(JsonNode reader, Optional<String> entityType)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException
    {
        XiaomiVideo xiaomiVideo = new XiaomiVideo<>(IntentUtils.readEntityType(reader, "XiaomiVideo", entityType));
        xiaomiVideo.setPackageName(IntentUtils.readSlot(reader.get("package_name"), String.class));

        return xiaomiVideo;
    }

    public static JsonNode write(XiaomiVideo xiaomiVideo)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
        // The cast requires writeEntityType to return an ObjectNode; any other JsonNode kind fails
        // here with a ClassCastException.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(xiaomiVideo.entity_type);

        // package_name goes in after the entity-type fields, and ObjectNode.put replaces any
        // existing field of the same name, so an entity type that also wrote package_name would
        // lose its value.
        writer.put("package_name", IntentUtils.writeSlot(xiaomiVideo.package_name));

        return writer;
    }

    /**
     * Gives the base class the same entity-type object that getEntityType exposes.
     */
    @Override
    protected T entity()
    {
        return this.entity_type;
    }

    @Required
    public T getEntityType()
    {
        return entity_type;
    }

    @Required
    public Slot<String> getPackageName()
    {
        return package_name;
    }

    @Required
    public XiaomiVideo setEntityType(T entity_type)
    {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public XiaomiVideo setPackageName(Slot<String> package_name)
    {
        this.package_name = package_name;
        return this;
    }

    /**
     * The constructor read uses; package_name remains null until setPackageName is called.
     */
    public XiaomiVideo(T entity_type)
    {
        this.entity_type = entity_type;
    }

    public XiaomiVideo(T entity_type, Slot<String> package_name)
    {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    /**
     * An entity type whose name slot is required: read always assigns it, whether or not the key
     * exists.
     */
    public static class channel implements EntityType
    {
        @Required
        private Slot<String> name;

        public channel()
        {
        }

        public static channel read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            channel channel = new channel();

            // With no "name" key, reader.get returns null and readSlot receives that null
            // directly, unlike videoName and page, which check has first.
            channel.setName(IntentUtils.readSlot(reader.get("name"), String.class));

            return channel;
        }

        public static ObjectNode write(channel channel)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            // Builds a fresh empty node from the shared IntentUtils.objectMapper, so each write
            // call returns an independent object.
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            writer.put("name", IntentUtils.writeSlot(channel.name));

            return writer;
        }

        @Required
        public Slot<String> getName()
        {
            return name;
        }

        @Required
        public channel setName(Slot<String> name)
        {
            this.name = name;
            return this;
        }

        public channel(Slot<String> name)
        {
            this.name = name;
        }
    }

    public static class videoName implements EntityType
    {
        /**
         * Starts empty so that a JSON object without "name" yields an instance whose name is still
         * empty.
         */
        private Optional<Slot<String>> name = Optional.empty();

        public static videoName read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            videoName videoName = new videoName();

            // The has check keeps absence round-tripping. For example, input {} leaves name empty
            // and write returns {}, while input {"name": ...} sets the slot and write puts "name"
            // back.
            if (reader.has("name"))
            {
                videoName.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }

            return videoName;
        }

        public static ObjectNode write(videoName videoName)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            // Only a present name is written; an empty Optional produces an object with no "name"
            // key at all.
            if (videoName.name.isPresent())
            {
                writer.put("name", IntentUtils.writeSlot(videoName.name.get()));
            }

            return writer;
        }

        public Optional<Slot<String>> getName()
        {
            return name;
        }

        public videoName setName(Slot<String> name)
        {
            // The slot is stored wrapped, and the instance is returned so calls can be chained.
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    public static class page implements EntityType
    {
        /**
         * Same optional-name handling as videoName: the key is read only when present and written
         * only when set.
         */
        private Optional<Slot<String>> name = Optional.empty();

        public static page read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            page page = new page();

            if (reader.has("name"))
            {
                page.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }

            return page;
        }

        public static ObjectNode write(page page)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            if (page.name.isPresent())
            {
                writer.put("name", IntentUtils.writeSlot(page.name.get()));
            }

            return writer;
        }

        public Optional<Slot<String>> getName()
        {
            return name;
        }

        public page setName(Slot<String> name)
        {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }
}
