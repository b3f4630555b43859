package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import output.IntentWriter;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import exception.IntentParseException;

/**
 * Intention for the "Douyin" domain. It holds the entity type and a required package_name slot,
 * which read() reads on every parse, not only when present.
 */
public class Douyin<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * Leaves both fields null, so entity() returns null until setEntityType is called.
     */
    public Douyin() {
    }

    public Douyin(T entity_type) {
        this.entity_type = entity_type;
    }

    public Douyin(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        return this.package_name;
    }

    @Required
    public Douyin setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public Douyin setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    public static Douyin read(IntentReader dict, Optional<String> domainName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        // The literal "Douyin" is passed along with the caller's domainName to choose the entity
        // type.
        Douyin intention = new Douyin<>(IntentUtils.readEntityType(dict, "Douyin", domainName));
        // Unlike the optional fields elsewhere, package_name is read with no u check first.
        intention.setPackageName(IntentUtils.readSlot(dict.s("package_name"), String.class));
        return intention;
    }

    public static IntentReader write(Douyin intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter intentionWriter = (IntentWriter) IntentUtils.writeEntityType(intention.entity_type);
        // The key must match the one in read(), or a written intention will not parse back the
        // same.
        intentionWriter.S("package_name", IntentUtils.writeSlot(intention.package_name));
        return intentionWriter;
    }


    /**
     * Entity whose only field, name, is optional and left out of the output when empty.
     */
    public static class page implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();

        public page() {
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public page setName(Slot<String> name) {
            // ofNullable turns a null argument into empty, so passing null clears the name instead
            // of storing null.
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static page read(IntentReader dict) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            page entity = new page();
            if (dict.u("name")) {
                entity.setName(IntentUtils.readSlot(dict.s("name"), String.class));
            }
            return entity;
        }

        public static IntentWriter write(page entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter entityWriter = IntentUtils.objectMapper.t();
            if (entity.name.isPresent()) {
                entityWriter.S("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return entityWriter;
        }
    }
}
