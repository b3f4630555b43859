/*
 * Converts a camera-setting intent between Jackson JSON and an object holding a required entity
 * type and an optional mode slot. read resolves the entity type through IntentUtils.readEntityType
 * under the domain name "CameraSetting" and copies "mode" only if that key exists. write extends
 * the entity-type node with "mode" only when the slot is present. The nested CameraMode enum,
 * separate from the one in Camera, supplies the slot's values by name, and focus is a field-less
 * entity type.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class CameraSetting<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Five constants, with ids from 1 to 5 in declaration order; only the name string is used for
     * lookup and output.
     */
    public enum CameraMode {
        @JsonEnumDefaultValue Beauty(1, "Beauty"),
        FrontBeauty(2, "FrontBeauty"),
        BackBeauty(3, "BackBeauty"),
        Back(4, "Back"),
        Front(5, "Front");
        
        private int id;
        private String name;

        private CameraMode(int i, String str) {
            this.id = i;
            this.name = str;
        }

        // Falls back to the first constant when no name matches.
        public static CameraMode find(String str) {
            for (CameraMode cameraMode : values()) {
                // The match is exact: find("Front") gives Front, while find("front") or an unknown
                // name gives Beauty, the first constant.
                if (cameraMode.name.equals(str)) {
                    return cameraMode;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static CameraMode read(String str) {
            return find(str);
        }

        public static String write(CameraMode cameraMode) {
            return cameraMode.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    public static class focus implements EntityType {
        public static focus read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Ignores its node; each call returns a new instance.
            return new focus();
        }

        public static ObjectNode write(focus value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    @Required
    private T entity_type;
    /**
     * Holds a slot of the enum above; it stays empty until read sees a "mode" key or setMode gets
     * a non-null slot.
     */
    private Optional<Slot<CameraMode>> mode = Optional.empty();

    public CameraSetting() {
    }

    public CameraSetting(T t) {
        this.entity_type = t;
    }

    public static CameraSetting read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        CameraSetting cameraSetting = new CameraSetting(IntentUtils.readEntityType(reader, "CameraSetting", optional));
        if (reader.has("mode")) {
            // Without the key, mode stays empty and write omits it, so a missing mode is still
            // missing after a read and a write.
            cameraSetting.setMode(IntentUtils.readSlot(reader.get("mode"), CameraMode.class));
        }
        return cameraSetting;
    }

    public static JsonNode write(CameraSetting cameraSetting) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode intentWriter = (ObjectNode) IntentUtils.writeEntityType(cameraSetting.entity_type);
        if (cameraSetting.mode.isPresent()) {
            intentWriter.put("mode", IntentUtils.writeSlot((Slot) cameraSetting.mode.get()));
        }
        return intentWriter;
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<CameraMode>> getMode() {
        return this.mode;
    }

    @Required
    public CameraSetting setEntityType(T t) {
        this.entity_type = t;
        return this;
    }

    public CameraSetting setMode(Slot<CameraMode> slot) {
        // Passing null clears the mode, so the next write drops the key.
        this.mode = Optional.ofNullable(slot);
        return this;
    }
}
