/*
 * Models a privacy-protection intent whose single optional slot names a sub-page. read copies the
 * "page" key into a slot typed by the nested PrivacyProtectionSubPage enum, and write puts it back
 * under the same key only when it is set. The enum maps its constants to wire names. No entity
 * type is stored, so entity() builds a new general per call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class PrivacyProtection<T extends EntityType>  extends IntentionEntity<T, general> {


        /**
         * Empty by default, so a node read without "page" is written back without that key.
         */
        private Optional<Slot<PrivacyProtectionSubPage>> page = Optional.empty();

        @Override
        protected T entity(){
            return (T) new general();
        }
        public Optional<Slot<PrivacyProtectionSubPage>> getPage(){ return this.page; }
        public PrivacyProtection setPage(Slot<PrivacyProtectionSubPage> slot) { this.page = Optional.ofNullable(slot); return this; }

        public static PrivacyProtection read(JsonNode node, Optional<String> typeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            PrivacyProtection protection = new PrivacyProtection();
            // has() is also true when "page" holds an explicit JSON null; that value still goes to
            // readSlot.
            if(node.has("page")) {
                protection.setPage(IntentUtils.readSlot(node.get("page"), PrivacyProtectionSubPage.class));
            }

            return protection;
        }

        public static JsonNode write(PrivacyProtection protection) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if(protection.page.isPresent()) {
                // The raw Slot cast strips the enum type argument before writeSlot is called.
                result.set("page", IntentUtils.writeSlot((Slot)protection.page.get()));
            }

            return result;
        }
           public enum PrivacyProtectionSubPage {
        /**
         * Jackson's fallback for unknown values is UsageReminder, the same constant find returns
         * through values()[0].
         */
        @JsonEnumDefaultValue
        UsageReminder(1, "UsageReminder"),
        HighRisk(2, "HighRisk");
        private int id;
        private String name;

        private PrivacyProtectionSubPage(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Compares the argument with each constant's name using equals, so matching is
         * case-sensitive: "HighRisk" gives HighRisk, while "highrisk" or null gives UsageReminder.
         */
        public static PrivacyProtectionSubPage find(String name) {
            PrivacyProtectionSubPage[] pages = values();
            int count = pages.length;

            for(int i = 0; i < count; ++i) {
                PrivacyProtectionSubPage page = pages[i];
                if(page.name.equals(name)) {
                    return page;
                }
            }

            // unknown names fall back to the first constant
            return values().length > 0?values()[0]:null;
        }

        public static PrivacyProtectionSubPage read(String name) {
            return find(name);
        }

        public static String write(PrivacyProtectionSubPage page) {
            return page.getName();
        }
    }
}
