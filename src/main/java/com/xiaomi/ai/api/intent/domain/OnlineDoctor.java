/*
 * Maps an intent carrying one required string slot, disease_name, to and from JSON. read pulls the
 * slot from the node's disease_name key through IntentUtils.readSlot, and write emits it back
 * under that same key through IntentUtils.writeSlot. The entity type is always a new general.
 * Neither direction checks that the slot exists, unlike the optional-slot intents.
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

public class OnlineDoctor<T extends EntityType>
    extends IntentionEntity<T, general>
{
    @Override
    protected T entity()
    {
        return (T)new general();
    }


    @Required
    private Slot<String> disease_name;
    @Required
    public OnlineDoctor setDiseaseName(Slot<String> slot) {
        this.disease_name = slot;
        return this;
    }
    @Required
    public Slot<String> getDiseaseName() {
        return this.disease_name;
    }
    public OnlineDoctor(Slot<String> disease_name ) {
        this.disease_name = disease_name;
    }
    public OnlineDoctor(){

    }

    public static OnlineDoctor read(JsonNode intentReader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        OnlineDoctor<general> result = new OnlineDoctor<>();
        // There is no has() check here. When the key is absent, Jackson's get returns null, and
        // that null is what readSlot receives.
        result.setDiseaseName(IntentUtils.readSlot(intentReader.get("disease_name"), String.class));
        return result;
    }

    public static JsonNode write(OnlineDoctor value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
        // The key is written even if the slot was never set, in which case writeSlot is handed the
        // null field left by the no-argument constructor.
        intentWriter.set("disease_name", IntentUtils.writeSlot(value.disease_name));
        return intentWriter;
    }
}
