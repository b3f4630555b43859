/*
 * Maps a security intent whose JSON carries a required entity type plus an optional page slot
 * limited to the SecurityPage enum. read first asks IntentUtils.readEntityType for the entity
 * type, passing the fixed name "Security" and the target device id, and then adds page when that
 * key exists. write reverses this: it starts from the ObjectNode that writeEntityType produces and
 * adds page on top. Unlike the slot-only intents, entity() returns the stored entity type, so it
 * depends on the constructor or setEntityType having run first.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Security<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    /**
     * Required: entity() and write both read this field directly, and the no-argument constructor
     * leaves it null until setEntityType is called.
     */
    @Required
    private T entity_type;

    private Optional<Slot<SecurityPage>> page = Optional.empty();

    public Security() {
    }

    /**
     * Carries no fields, so read ignores its node and write yields an empty JSON object; account
     * below follows the same pattern.
     */
    public static class setting implements EntityType {

        public static Security.setting read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new setting();
        }

        public static ObjectNode write(Security.setting setting) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class account implements EntityType {

        public static Security.account read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new account();
        }

        public static ObjectNode write(Security.account account) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static Security read(JsonNode reader, Optional<String> targetDeviceId) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Security result = new Security(IntentUtils.readEntityType(reader, "Security", targetDeviceId));
        if (reader.has("page")) {
            result.setPage(IntentUtils.readSlot(reader.get("page"), Security.SecurityPage.class));
        }
        return result;
    }

    public static JsonNode write(Security intentWriterObj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast expects writeEntityType to return an object node, because page is then added as
        // a key on that same node.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(intentWriterObj.entity_type);
        if (intentWriterObj.page.isPresent()) {
            writer.set("page", IntentUtils.writeSlot((Slot) intentWriterObj.page.get()));
        }
        return writer;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<SecurityPage>> getPage() {
        return page;
    }

    @Required
    public Security setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Security setPage(Slot<SecurityPage> page) {
        this.page = Optional.ofNullable(page);
        return this;
    }

    public enum SecurityPage {

        // 人脸开锁
        @JsonEnumDefaultValue FaceUnlock(1, "faceUnlock"),

        // 指纹开锁
        FingerUnlock(2, "fingerUnlock"),

        // 密码开锁
        PasswordUnlock(3, "passwordUnlock"),

        // 蓝牙解锁
        BluetoothUnlock(4, "bluetoothUnlock"),

        // 隐私密码
        PrivacyPassword(5, "privacyPassword"),

        // 密码管理
        PasswordManage(6, "passwordManage"),

        // 紧急求助
        Sos(7, "sos"),

        // 系统安全
        SystemSecurity(8, "systemSecurity"),
        ;

        private int id;

        private String name;

        /**
         * Matches on the lower-camel name string, not the Java constant name, and is
         * case-sensitive. For example, find("sos") returns Sos, while find("Sos") or a null name
         * matches nothing and falls back to FaceUnlock, the first constant. That fallback agrees
         * with the JsonEnumDefaultValue marker, so reordering the constants changes both defaults.
         */
        public static SecurityPage find(String name) {
            for (SecurityPage p : values()) {
                if (p.name.equals(name)) {
                    return p;
                }
            }
            // unknown names fall back to the first constant
            if (values().length > 0) {
                return values()[0];
            }
            return null;
        }

        public static SecurityPage read(String name) {
            return find(name);
        }

        /**
         * Expects a non-null value; the string it returns is the one find matches, so a write
         * followed by a read gives back the same constant.
         */
        public static String write(SecurityPage value) {
            return value.getName();
        }

        SecurityPage(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public Security(T entity_type) {
        this.entity_type = entity_type;
    }
}
