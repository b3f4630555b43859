/*
 * Models a Taobao intent with a required package_name slot and an entity type chosen by the
 * generic parameter, and converts it to and from Jackson JSON trees. read resolves the entity type
 * through IntentUtils.readEntityType under the "Taobao" label and always reads package_name. write
 * starts from the entity type's node and adds package_name to it. The nested page and search
 * classes are entity types with their own read and write pairs: page has an optional name slot,
 * search a required keyword.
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

public class Taobao<T extends EntityType> extends IntentionEntity<T, general> {
    public Taobao(T entity) {
        super();
        this.entity_type = entity;
    }

    /**
     * Fills both required fields at once; the single-argument constructor leaves package_name null
     * until setPackageName is called.
     */
    public Taobao(T entity, Slot<String> package_name) {
        super();
        this.entity_type = entity;
        this.package_name = package_name;
    }

    @Required
    private T entity_type;

    /**
     * Stored as a bare Slot rather than an Optional, so an unset value is simply null.
     */
    @Required
    private Slot<String> package_name;

    public Taobao() {}

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        return this.package_name;
    }

    @Required
    public Taobao setEntityType(T _arg) {
        this.entity_type = _arg;
        return this;
    }

    /**
     * Stores the argument as given, null included, unlike page.setName, which wraps it in
     * Optional.
     */
    @Required
    public Taobao setPackageName(Slot<String> _arg) {
        this.package_name = _arg;
        return this;
    }

    public static class page implements EntityType {
        public page() {}

        private Optional<Slot<String>> name = Optional.empty();

        public static page read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            page result = new page();
            // name is read only when present, so input without it yields a page whose getName() is
            // empty and whose written form is an empty object.
            if (_reader.has("name")) {
                result.setName(IntentUtils.<String>readSlot(_reader.get("name"), String.class));
            }
            return result;
        }

        public static ObjectNode write(page intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (intent.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(intent.name.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public page setName(Slot<String> _arg) {
            this.name = Optional.ofNullable(_arg);
            return this;
        }
    }

    public static class search implements EntityType {
        public search() {}

        public search(Slot<String> keyword) {
            super();
            this.keyword = keyword;
        }

        @Required
        private Slot<String> keyword;

        public static search read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            search result = new search();
            // keyword is read whether or not the key exists; for a missing key Jackson's get
            // returns null and readSlot receives that null.
            result.setKeyword(IntentUtils.<String>readSlot(_reader.get("keyword"), String.class));
            return result;
        }

        public static ObjectNode write(search intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("keyword", IntentUtils.writeSlot(intent.keyword));
            return writer;
        }

        @Required
        public Slot<String> getKeyword() {
            return this.keyword;
        }

        @Required
        public search setKeyword(Slot<String> _arg) {
            this.keyword = _arg;
            return this;
        }
    }

    public static Taobao read(JsonNode _reader, Optional<String> entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Taobao result = new Taobao(IntentUtils.readEntityType(_reader, "Taobao", entity));
        // package_name is read unconditionally, matching its @Required marking, after the entity
        // type has been resolved from the same reader.
        result.setPackageName(IntentUtils.<String>readSlot(_reader.get("package_name"), String.class));
        return result;
    }

    public static JsonNode write(Taobao _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode _writer = (ObjectNode) IntentUtils.writeEntityType(_intent.entity_type);
        // Written every time, so whatever package_name holds, null included, goes to writeSlot;
        // the key is set on the entity type's node and replaces any key of that name already
        // there.
        _writer.set("package_name", IntentUtils.writeSlot(_intent.package_name));
        return _writer;
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }
}
