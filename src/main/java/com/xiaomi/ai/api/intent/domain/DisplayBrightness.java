/*
 * Display brightness intention entity with two optional slots, value as a Miai.Number and delay as
 * a Miai.Duration, plus a required entity type T. read resolves T through
 * IntentUtils.readEntityType under the label "DisplayBrightness" and then sets each slot only if
 * its key exists. write starts from the entity type's node and adds only the slots that are
 * present. The nested EntityType classes can serve as T; most hold no data, while automatic holds
 * a deprecated delay slot and param holds a DisplayParam slot. The two enums map fixed wire
 * strings to constants and fall back to their first constant on unknown input.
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
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

@SuppressWarnings({"all"})
public class DisplayBrightness<T extends EntityType> extends IntentionEntity<T, general>{
    
    // Neither slot is @Required, so an instance that has only an entity type is complete for write
    // and produces just the entity-type node.
    private Optional<Slot<Miai.Number>> value = Optional.empty();
    
    // Independent of the delay field inside the nested automatic type. The read and write of this
    // class touch only this top-level field.
    private Optional<Slot<Miai.Duration>> delay = Optional.empty();
    
    // Left null by the no-arg constructor. write hands it to IntentUtils.writeEntityType and casts
    // the result to ObjectNode.
    @Required
    private T entity_type;
    
    // Entity type carried by this intention entity.
    @Override
    protected T entity() {
        return this.entity_type;
    }
    
    public DisplayBrightness() {
    }
    
    // Used by read, which then fills the slots through the setters.
    public DisplayBrightness(T entity_type) {
        this.entity_type = entity_type;
    }
    
    public Optional<Slot<Miai.Number>> getValue() {
        return this.value;
    }
    
    // Wraps the slot with Optional.ofNullable and returns the raw type, so a chain of calls drops
    // T.
    public DisplayBrightness setValue(Slot<Miai.Number> value) {
        this.value = Optional.ofNullable(value);
        return this;
    }
    
    public Optional<Slot<Miai.Duration>> getDelay() {
        return this.delay;
    }
    
    // Same pattern as setValue. read calls it only when the delay key exists.
    public DisplayBrightness setDelay(Slot<Miai.Duration> delay) {
        this.delay = Optional.ofNullable(delay);
        return this;
    }
    
    // Returns the field that entity() also returns. The setter below can swap it after read.
    @Required
    public T getEntityType() {
        return this.entity_type;
    }
    
    @Required
    public DisplayBrightness setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }
    
    // The whole node, not a sub-key, is passed to readEntityType, and the slot keys are then
    // looked up on that same node.
    public static DisplayBrightness read(JsonNode reader, Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        DisplayBrightness __intention_entity = new DisplayBrightness(IntentUtils.readEntityType(reader, "DisplayBrightness", name));
        // Each slot is guarded by has, so a missing key leaves the field empty instead of passing
        // null to readSlot. Example: a node with only a delay key yields an empty value and a
        // present delay.
        if (reader.has("value")) {
            __intention_entity.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
        }
        if (reader.has("delay")) {
            __intention_entity.setDelay(IntentUtils.readSlot(reader.get("delay"), Miai.Duration.class));
        }
        return __intention_entity;
    }
    
    // Mirrors read and uses the same keys. Empty slots are omitted, not written as null. The cast
    // assumes writeEntityType returns an ObjectNode.
    public static JsonNode write(DisplayBrightness __intention_entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode __writer = (ObjectNode) IntentUtils.writeEntityType(__intention_entity.entity_type);
        // Present slots are written under the same keys read uses, and empty ones are skipped
        // instead of being written as null.
        if (__intention_entity.value.isPresent()) {
            __writer.set("value", IntentUtils.writeSlot(((Slot<Miai.Number>)__intention_entity.value.get())));
        }
        if (__intention_entity.delay.isPresent()) {
            __writer.set("delay", IntentUtils.writeSlot(((Slot<Miai.Duration>)__intention_entity.delay.get())));
        }
        return __writer;
    }
    
    // Holds no data: read ignores its node, and write returns a new empty ObjectNode from
    // IntentUtils.objectMapper.
    public static class setting implements EntityType {
        
        public static setting read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new setting();
        }
        
        public static ObjectNode write(setting __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    // Same empty pattern. Its write never reads its argument, so null also yields an empty object.
    public static class screenBangs implements EntityType {
        
        public static screenBangs read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new screenBangs();
        }
        
        public static ObjectNode write(screenBangs __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    // Holds no fields, so any content of the node passed to read is discarded.
    public static class darkMode implements EntityType {
        
        public static darkMode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new darkMode();
        }
        
        public static ObjectNode write(darkMode __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    public static class luminousScreen implements EntityType {
        
        public static luminousScreen read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new luminousScreen();
        }
        
        public static ObjectNode write(luminousScreen __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    public static class eyeProtection implements EntityType {
        
        public static eyeProtection read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new eyeProtection();
        }
        
        public static ObjectNode write(eyeProtection __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    public static class distanceProtection implements EntityType {
        
        public static distanceProtection read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new distanceProtection();
        }
        
        public static ObjectNode write(distanceProtection __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    // Of the nested types, only this one and param hold a slot. Its delay is deprecated but is
    // still read from, and written to, the type's own node under the key delay.
    public static class automatic implements EntityType {
        
        @Deprecated
        private Optional<Slot<Miai.Duration>> delay = Optional.empty();
        
        public static automatic read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            automatic __entity = new automatic();
            // A missing delay key keeps the field empty and write then omits it. Example: an
            // automatic read from an empty object writes back an empty object.
            if (reader.has("delay")) {
                __entity.setDelay(IntentUtils.readSlot(reader.get("delay"), Miai.Duration.class));
            }
            return __entity;
        }
        
        public static ObjectNode write(automatic __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            if (__entity.delay.isPresent()) {
                __writer.set("delay", IntentUtils.writeSlot(__entity.delay.get()));
            }
            return __writer;
        }
        
        @Deprecated
        public Optional<Slot<Miai.Duration>> getDelay() {
            return this.delay;
        }
        
        /**
         * Returns automatic so calls can be chained. Optional.ofNullable wraps the argument, as in
         * the other setters.
         */
        @Deprecated
        public automatic setDelay(Slot<Miai.Duration> delay) {
            this.delay = Optional.ofNullable(delay);
            return this;
        }
    }
    
    public static class param implements EntityType {
        
        /**
         * Starts empty. readSlot receives DisplayParam.class as its target type when the name key
         * exists.
         */
        private Optional<Slot<DisplayParam>> name = Optional.empty();
        
        public static param read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            param __entity = new param();
            if (reader.has("name")) {
                __entity.setName(IntentUtils.readSlot(reader.get("name"), DisplayParam.class));
            }
            return __entity;
        }
        
        public static ObjectNode write(param __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            // An absent name writes an empty object, which mirrors the has check in read.
            if (__entity.name.isPresent()) {
                __writer.set("name", IntentUtils.writeSlot(__entity.name.get()));
            }
            return __writer;
        }
        
        public Optional<Slot<DisplayParam>> getName() {
            return this.name;
        }
        
        public param setName(Slot<DisplayParam> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }
    
    // Holds no fields. read and write ignore their input, like the other nested types that hold no
    // data.
    public static class antiFlickerMode implements EntityType {
        
        public static antiFlickerMode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new antiFlickerMode();
        }
        
        public static ObjectNode write(antiFlickerMode __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    
    // Wire values are the name strings, not the ids. find compares them exactly and
    // case-sensitively. Example: "Hue" returns Hue, while "hue" matches nothing and falls back to
    // Contrast. Contrast, marked @JsonEnumDefaultValue, is also that fallback.
    public enum DisplayParam {
        @JsonEnumDefaultValue
        Contrast(1, "Contrast"),
        Saturation(2, "Saturation"),
        Clarity(3, "Clarity"),
        ColorTemp(4, "ColorTemp"),
        Hue(5, "Hue"),
        Backlight(6, "Backlight");
        /**
         * The ids run 1 to 6 in declaration order, but find, read and write never use them; only
         * getId exposes them.
         */
        private int id;
        
        private String name;
        
        DisplayParam(int id, String name) {
            this.id = id;
            this.name = name;
        }
        
        // Unknown names fall back to the first constant.
        public static DisplayParam find(String name) {
            // Linear scan over values(). item.name.equals(name) calls equals on the constant's
            // name, so a null argument matches nothing and reaches the fallback instead of
            // throwing.
            for(DisplayParam item : DisplayParam.values()) {
                if (item.name.equals(name)) {
                    return item;
                }
            }
            // The enum declares constants, so the length check is always true here: the fallback
            // is Contrast and the method never returns null.
            return DisplayParam.values().length > 0 ? DisplayParam.values()[0] : null;
        }
        
        public static DisplayParam read(String name) {
            return DisplayParam.find(name);
        }
        
        /**
         * Writes the name string, which equals the constant's Java name for every DisplayParam, so
         * read(write(x)) returns x. A null value throws NullPointerException.
         */
        public static String write(DisplayParam value) {
            return value.getName();
        }
        
        public int getId() {
            return this.id;
        }
        
        public String getName() {
            return this.name;
        }
    }
    
    // Single-constant enum whose wire name "luminousScreen" differs in case from the constant
    // LuminousScreen. Because that constant is also the fallback, find returns LuminousScreen for
    // any input. "luminousScreen" matches directly, while "LuminousScreen" or null falls through
    // to the first constant.
    public enum DisplayBrightnessPage {
        @JsonEnumDefaultValue
        LuminousScreen(1, "luminousScreen");
        private int id;
        
        private String name;
        
        DisplayBrightnessPage(int id, String name) {
            this.id = id;
            this.name = name;
        }
        
        // Unknown names fall back to the first constant.
        public static DisplayBrightnessPage find(String name) {
            for(DisplayBrightnessPage item : DisplayBrightnessPage.values()) {
                if (item.name.equals(name)) {
                    return item;
                }
            }
            // Always true with one declared constant, so the result is LuminousScreen and never
            // null.
            return DisplayBrightnessPage.values().length > 0 ? DisplayBrightnessPage.values()[0] : null;
        }
        
        public static DisplayBrightnessPage read(String name) {
            return DisplayBrightnessPage.find(name);
        }
        
        /**
         * Always writes the lower-camel "luminousScreen", not the constant's Java name. A null
         * value throws NullPointerException.
         */
        public static String write(DisplayBrightnessPage value) {
            return value.getName();
        }
        
        public int getId() {
            return this.id;
        }
        
        public String getName() {
            return this.name;
        }
    }
}
