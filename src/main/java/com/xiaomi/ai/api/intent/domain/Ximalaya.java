package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writer.IntentWriter;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import errors.IntentParseException;

public class Ximalaya<T extends EntityType> extends IntentionEntity<T, general>
{
    @Required
    private T entity_type;

    @Required
    private Slot<String> package_name;

    public Ximalaya()
    {
    }

    public static Ximalaya read(IntentReader reader, Optional<String> entityType)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException
    {
        Ximalaya ximalaya = new Ximalaya<>(IntentUtils.readEntityType(reader, "Ximalaya", entityType));
        ximalaya.setPackageName(IntentUtils.readSlot(reader.child("package_name"), String.class));

        return ximalaya;
    }

    public static IntentReader write(Ximalaya ximalaya)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
        IntentWriter writer = (IntentWriter) IntentUtils.writeEntityType(ximalaya.entity_type);

        writer.put("package_name", IntentUtils.writeSlot(ximalaya.package_name));

        return writer;
    }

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
    public Ximalaya setEntityType(T entity_type)
    {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public Ximalaya setPackageName(Slot<String> package_name)
    {
        this.package_name = package_name;
        return this;
    }

    public Ximalaya(T entity_type)
    {
        this.entity_type = entity_type;
    }

    public Ximalaya(T entity_type, Slot<String> package_name)
    {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    public static class history implements EntityType
    {
        public static history read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            history history = new history();

            return history;
        }

        public static IntentWriter write(history history)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            IntentWriter writer = IntentUtils.objectMapper.newWriter();

            return writer;
        }
    }

    public static class local implements EntityType
    {
        public static local read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            local local = new local();

            return local;
        }

        public static IntentWriter write(local local)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            IntentWriter writer = IntentUtils.objectMapper.newWriter();

            return writer;
        }
    }
}
