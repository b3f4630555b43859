/*
 * Holds an account-sync intent whose only data is an optional delay slot of Miai.Duration,
 * converted to and from Jackson JSON. Unlike the other intents here, it stores no entity type.
 * read sets delay only when the "delay" key exists, and write emits that key only when delay is
 * set, so an unset delay round-trips as an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * 账号同步
 */
public class AccountsSync<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Empty by default, so write can test isPresent before touching the slot.
     */
    private Optional<Slot<Miai.Duration>> delay = Optional.empty();

    public static AccountsSync read(JsonNode dm, Optional<String> prefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        AccountsSync entity = new AccountsSync();
        if (dm.has("delay")) {
            entity.setDelay(IntentUtils.readSlot(dm.get("delay"), Miai.Duration.class));
        }
        return entity;
    }

    public static JsonNode write(AccountsSync obj) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException {
        ObjectNode dm = IntentUtils.objectMapper.createObjectNode();

        if (obj.delay.isPresent()) {
            dm.set("delay", IntentUtils.writeSlot((Slot) obj.delay.get()));
        }

        return dm;
    }


    @Override
    protected T __1() {
        return (T) new general();
    }

    public Optional<Slot<Miai.Duration>> getDelay() {
        return this.delay;
    }

    public AccountsSync setDelay(Slot<Miai.Duration> delay) {
        // Passing null resets delay to empty, and write then omits the key.
        this.delay = Optional.ofNullable(delay);
        return this;
    }


}
