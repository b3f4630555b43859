package com.xiaomi.ai.api.intent;

import app.naming.IntentReader;

import writer.IntentWriter;

import java.lang.reflect.InvocationTargetException;

import error.IntentParseException;

public class general implements EntityType
{
    /**
     * Ignores the cursor and returns a fresh instance, since general holds no fields.
     */
    public static general read(IntentReader paramObjectCursor) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return new general();
    }


    /**
     * Ignores paramEntity and returns a new writer from IntentUtils.objectMapper.
     */
    public static IntentWriter write(general paramEntity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createWriter();
    }
}
