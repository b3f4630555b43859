/*
 * Converts the Image intent entity and its image-editing entity types between Java objects and
 * Jackson JSON trees. Image.read first builds the entity type through IntentUtils.readEntityType
 * under the domain name "Image", then adds the optional tag and content slots when their keys
 * exist. Image.write does the reverse: it writes the entity type into an object node and adds
 * those two keys onto it. Each nested entity type copies its own optional slots key by key in
 * static read and write methods, and several carry no fields at all. The Season and Tag enums map
 * names to constants, falling back to their first constant.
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

public class Image<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    /**
     * Optional fields start empty in both constructors and never hold null, because the setters
     * wrap their input with Optional.ofNullable.
     */
    private Optional<Slot<Tag>> tag;
    private Optional<Slot<String>> content;

    public Image() {
        this.tag = Optional.empty();
        this.content = Optional.empty();
    }

    /**
     * A key present with an explicit JSON null still passes has(), so readSlot receives a null
     * node instead of being skipped. Only absent keys leave the field empty.
     */
    public static Image read(JsonNode mnode, Optional<String> intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Image mdata = new Image<>(
                IntentUtils.readEntityType(mnode, "Image", intent)
        );
        if (mnode.has("tag")) {
            mdata.setTag(IntentUtils.readSlot(mnode.get("tag"), Image.Tag.class));
        }
        if (mnode.has("content")) {
            mdata.setContent(IntentUtils.readSlot(mnode.get("content"), String.class));
        }
        return mdata;
    }

    /**
     * tag and content are set on the same object node that writeEntityType produced, so they sit
     * beside the entity type's own keys. ObjectNode.set replaces any same-named key already there,
     * and the cast throws ClassCastException for a non-object node.
     */
    public static JsonNode write(Image mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        Optional<Slot<Image.Tag>> tag = mdata.getTag();
        Optional<Slot<String>> content = mdata.getContent();
        ObjectNode m = (ObjectNode) IntentUtils.writeEntityType(mdata.entity_type);
        if (tag.isPresent()) {
            m.set("tag", IntentUtils.writeSlot(tag.get()));
        }
        if (content.isPresent()) {
            m.set("content", IntentUtils.writeSlot(content.get()));
        }
        return m;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    public Optional<Slot<String>> getContent() {
        return content;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<Tag>> getTag() {
        return tag;
    }

    /**
     * Passing null resets the field to empty, so write then omits the "content" key; setTag
     * behaves the same way for "tag".
     */
    public Image setContent(Slot<String> content) {
        this.content = Optional.ofNullable(content);
        return this;
    }

    @Required
    public Image setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Image setTag(Slot<Tag> tag) {
        this.tag = Optional.ofNullable(tag);
        return this;
    }

    /**
     * Starts both optional slots empty so getTag and getContent never return null.
     */
    public Image(T entity_type) {
        this.tag = Optional.empty();
        this.content = Optional.empty();
        this.entity_type = entity_type;
    }

    /**
     * Entity type with an optional string "region" and an optional boolean "use_original". Keys
     * absent on read stay absent on write.
     */
    public static class removePedestrian implements EntityType {
        private Optional<Slot<String>> region;
        private Optional<Slot<Boolean>> use_original;

        public removePedestrian() {
            this.region = Optional.empty();
            this.use_original = Optional.empty();
        }

        public static Image.removePedestrian read(JsonNode mnode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Image.removePedestrian mdata = new Image.removePedestrian();
            if (mnode.has("region")) {
                mdata.setRegion(IntentUtils.readSlot(mnode.get("region"), String.class));
            }
            if (mnode.has("use_original")) {
                mdata.setUseOriginal(IntentUtils.readSlot(mnode.get("use_original"), Boolean.class));
            }
            return mdata;
        }

        /**
         * Keys come out in the fixed order region, then use_original, because ObjectNode keeps
         * insertion order.
         */
        public static ObjectNode write(Image.removePedestrian mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Optional<Slot<String>> region = mdata.getRegion();
            Optional<Slot<Boolean>> use_original = mdata.getUseOriginal();
            ObjectNode m = IntentUtils.objectMapper.createObjectNode();
            if (region.isPresent()) {
                m.set("region", IntentUtils.writeSlot(region.get()));
            }
            if (use_original.isPresent()) {
                m.set("use_original", IntentUtils.writeSlot(use_original.get()));
            }
            return m;
        }

        public Optional<Slot<String>> getRegion() {
            return region;
        }

        public Optional<Slot<Boolean>> getUseOriginal() {
            return use_original;
        }

        public Image.removePedestrian setRegion(Slot<String> region) {
            this.region = Optional.ofNullable(region);
            return this;
        }

        public removePedestrian setUseOriginal(Slot<Boolean> use_original) {
            this.use_original = Optional.ofNullable(use_original);
            return this;
        }
    }

    /**
     * Same pattern as removePedestrian, except "times" is read as a Double slot instead of a
     * region string.
     */
    public static class expansion implements EntityType {
        private Optional<Slot<Double>> times;
        private Optional<Slot<Boolean>> use_original;

        public expansion() {
            this.times = Optional.empty();
            this.use_original = Optional.empty();
        }

        public static Image.expansion read(JsonNode mnode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Image.expansion mdata = new Image.expansion();
            if (mnode.has("times")) {
                mdata.setTimes(IntentUtils.readSlot(mnode.get("times"), Double.class));
            }
            if (mnode.has("use_original")) {
                mdata.setUseOriginal(IntentUtils.readSlot(mnode.get("use_original"), Boolean.class));
            }
            return mdata;
        }

        public static ObjectNode write(Image.expansion mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Optional<Slot<Double>> times = mdata.getTimes();
            Optional<Slot<Boolean>> use_original = mdata.getUseOriginal();
            ObjectNode m = IntentUtils.objectMapper.createObjectNode();
            if (times.isPresent()) {
                m.set("times", IntentUtils.writeSlot(times.get()));
            }
            if (use_original.isPresent()) {
                m.set("use_original", IntentUtils.writeSlot(use_original.get()));
            }
            return m;
        }

        public Optional<Slot<Double>> getTimes() {
            return times;
        }

        public Optional<Slot<Boolean>> getUseOriginal() {
            return use_original;
        }

        public Image.expansion setTimes(Slot<Double> times) {
            this.times = Optional.ofNullable(times);
            return this;
        }

        public expansion setUseOriginal(Slot<Boolean> use_original) {
            this.use_original = Optional.ofNullable(use_original);
            return this;
        }
    }

    /**
     * Holds optional "season" and "use_original" slots; season values are typed as the Season enum
     * declared below.
     */
    public static class changeSeason implements EntityType {
        private Optional<Slot<Season>> season;
        private Optional<Slot<Boolean>> use_original;

        public changeSeason() {
            this.season = Optional.empty();
            this.use_original = Optional.empty();
        }

        public static Image.changeSeason read(JsonNode mnode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Image.changeSeason mdata = new Image.changeSeason();
            if (mnode.has("season")) {
                mdata.setSeason(IntentUtils.readSlot(mnode.get("season"), Image.Season.class));
            }
            if (mnode.has("use_original")) {
                mdata.setUseOriginal(IntentUtils.readSlot(mnode.get("use_original"), Boolean.class));
            }
            return mdata;
        }

        public static ObjectNode write(Image.changeSeason mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Optional<Slot<Season>> season = mdata.getSeason();
            Optional<Slot<Boolean>> use_original = mdata.getUseOriginal();
            ObjectNode m = IntentUtils.objectMapper.createObjectNode();
            if (season.isPresent()) {
                m.set("season", IntentUtils.writeSlot(season.get()));
            }
            if (use_original.isPresent()) {
                m.set("use_original", IntentUtils.writeSlot(use_original.get()));
            }
            return m;
        }

        public Optional<Slot<Season>> getSeason() {
            return season;
        }

        public Optional<Slot<Boolean>> getUseOriginal() {
            return use_original;
        }

        public Image.changeSeason setSeason(Slot<Season> season) {
            this.season = Optional.ofNullable(season);
            return this;
        }

        public changeSeason setUseOriginal(Slot<Boolean> use_original) {
            this.use_original = Optional.ofNullable(use_original);
            return this;
        }
    }

    /**
     * Entity type with no fields. read ignores mnode entirely and write always returns an empty
     * object node.
     */
    public static class todoFeature implements EntityType {
        public static Image.todoFeature read(JsonNode mnode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Image.todoFeature mdata = new Image.todoFeature();
            return mdata;
        }

        public static ObjectNode write(Image.todoFeature mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode m = IntentUtils.objectMapper.createObjectNode();
            return m;
        }
    }

    /**
     * Single optional string slot under the camel-case key "imageStyle", unlike the snake_case
     * "use_original" used by the other entity types.
     */
    public static class changeStyle implements EntityType {
        private Optional<Slot<String>> imageStyle;

        public changeStyle() {
            this.imageStyle = Optional.empty();
        }

        public static Image.changeStyle read(JsonNode mnode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Image.changeStyle mdata = new Image.changeStyle();
            if (mnode.has("imageStyle")) {
                mdata.setImageStyle(IntentUtils.readSlot(mnode.get("imageStyle"), String.class));
            }
            return mdata;
        }

        public static ObjectNode write(Image.changeStyle mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Optional<Slot<String>> imageStyle = mdata.getImageStyle();
            ObjectNode m = IntentUtils.objectMapper.createObjectNode();
            if (imageStyle.isPresent()) {
                m.set("imageStyle", IntentUtils.writeSlot(imageStyle.get()));
            }
            return m;
        }

        public Optional<Slot<String>> getImageStyle() {
            return imageStyle;
        }

        public Image.changeStyle setImageStyle(Slot<String> imageStyle) {
            this.imageStyle = Optional.ofNullable(imageStyle);
            return this;
        }
    }

    /**
     * Field-less entity type: read never looks at mnode, and write yields an empty object node.
     */
    public static class changeBackground implements EntityType {
        public static Image.changeBackground read(JsonNode mnode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Image.changeBackground mdata = new Image.changeBackground();
            return mdata;
        }

        public static ObjectNode write(Image.changeBackground mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode m = IntentUtils.objectMapper.createObjectNode();
            return m;
        }
    }

    /**
     * Field-less like changeBackground, so reading and writing carry no data beyond the type
     * itself.
     */
    public static class guide implements EntityType {
        public static Image.guide read(JsonNode mnode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Image.guide mdata = new Image.guide();
            return mdata;
        }

        public static ObjectNode write(Image.guide mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode m = IntentUtils.objectMapper.createObjectNode();
            return m;
        }
    }

    /**
     * Field-less entity type; read and write exchange nothing but an empty object node.
     */
    public static class regenerate implements EntityType {
        public static Image.regenerate read(JsonNode mnode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Image.regenerate mdata = new Image.regenerate();
            return mdata;
        }

        public static ObjectNode write(Image.regenerate mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode m = IntentUtils.objectMapper.createObjectNode();
            return m;
        }
    }

    public enum Season {
        @JsonEnumDefaultValue
        Spring(0, "Spring"),
        Summer(1, "Summer"),
        Autumn(2, "Autumn"),
        Winter(3, "Winter");

        private int id;
        private String name;

        private Season(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear, case-sensitive scan. find("Winter") returns Winter, while find("winter") or
         * find(null) matches nothing and returns Spring. The null result after the scan cannot
         * occur here, because the enum has four constants.
         */
        public static Season find(String name) {
            for (Season season : values()) {
                if (!season.name.equals(name)) continue;
                return season;
            }
            // Unknown names fall back to the first constant
            return values().length > 0 ? values()[0] : null;
        }

        public static Season read(String name) {
            return Season.find(name);
        }

        /**
         * Returns the lookup name, so write followed by read gives back the same constant; a null
         * argument throws NullPointerException.
         */
        public static String write(Season mdata) {
            return mdata.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Single-constant enum, so find returns MiCar for every input, whether it matches or not.
     */
    public enum Tag {
        @JsonEnumDefaultValue
        MiCar(0, "MiCar");

        private int id;
        private String name;

        private Tag(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public static Tag find(String name) {
            for (Tag tag : values()) {
                if (!tag.name.equals(name)) continue;
                return tag;
            }
            // Unknown names fall back to the first constant
            return values().length > 0 ? values()[0] : null;
        }

        public static Tag read(String name) {
            return Tag.find(name);
        }

        /**
         * Emits "MiCar", the only name find recognises; a null argument throws
         * NullPointerException.
         */
        public static String write(Tag mdata) {
            return mdata.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}
