/*
 * Maps a selection intent between JSON and up to ten optional slots: an Integer ordinal, an
 * episode slot of the Miai Episode type, two enum-valued slots (MeasureWord and PartWord) and six
 * String slots, three of them deprecated but still read and written. read creates an empty
 * instance and fills a field only when its key is present. write emits a key only for present
 * fields, checking them in the same order. The nested enums map to and from name strings and fall
 * back to their first constant, and entity() ignores the slots and returns a new general instance.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class SelectIntent<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    /**
     * Every slot starts empty; a field stays empty after read when its key is missing, and write
     * then leaves that key out.
     */
    private Optional<Slot<Integer>> ordinal = Optional.empty();

    /**
     * The deprecated match_info, meta_id and interaction_id fields still take part in read and
     * write, so removing them would drop those keys from a round trip.
     */
    @Deprecated
    private Optional<Slot<String>> match_info = Optional.empty();

    @Deprecated
    private Optional<Slot<String>> meta_id = Optional.empty();

    @Deprecated
    private Optional<Slot<String>> interaction_id = Optional.empty();

    private Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.Episode>> episode = Optional.empty();

    private Optional<Slot<MeasureWord>> measure_word = Optional.empty();

    private Optional<Slot<PartWord>> part_word = Optional.empty();

    private Optional<Slot<String>> keyword = Optional.empty();

    private Optional<Slot<String>> target = Optional.empty();

    private Optional<Slot<String>> app = Optional.empty();

    /**
     * Unit words for the selected item, serialized through the name string given to each constant;
     * the int id is stored but not consulted by find, read or write.
     */
    public static enum MeasureWord {

        // 第X条X集X季卷章
        @JsonEnumDefaultValue Ordinal(1, "Ordinal"),

        // 章
        Chapter(2, "Chapter"),

        // 第X集
        Episode(3, "Episode"),

        // 季
        Season(4, "Season"),

        // 卷
        Scroll(5, "Scroll"),

        // 第X册
        Volume(6, "Volume"),

        // 第X课
        Lesson(7, "Lesson"),

        // 第X页
        Page(8, "Page"),

        // 第X模块
        Module(9, "Module"),

        // 第X部分/话
        Part(10, "Part"),

        // 第X路由
        Row(11, "Row"),

        // 第X首
        Song(12, "Song"),

        // 地方台
        Channel(13, "Channel"),
        ;

        /**
         * id mirrors the constructor's first argument; lookup and ordering do not depend on it.
         */
        private int id;

        private String name;

        /**
         * A linear, case-sensitive scan over name. For example, find("Episode") returns Episode,
         * but find("episode") or a null name matches nothing and returns Ordinal, the first
         * constant, which is also the JsonEnumDefaultValue; reordering the constants changes both
         * fallbacks. The final null return is reached only if the enum had no constants.
         */
        public static MeasureWord find(String name) {
            for (MeasureWord p : values()) {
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

        public static MeasureWord read(String name) {
            return find(name);
        }

        /**
         * Needs a non-null value; it returns the same string find matches, so write then find maps
         * a constant back to itself.
         */
        public static String write(MeasureWord value) {
            return value.getName();
        }

        MeasureWord(int id, String name) {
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

    /**
     * Upper, middle and lower part markers, using the same name-based mapping as MeasureWord.
     */
    public static enum PartWord {

        // 上
        @JsonEnumDefaultValue Upper(1, "Upper"),

        // 中
        Middle(2, "Middle"),

        // 下
        Lower(3, "Lower"),
        ;

        private int id;

        private String name;

        /**
         * find("Lower") returns Lower; an unknown or differently cased name such as "lower"
         * returns Upper, the first constant.
         */
        public static PartWord find(String name) {
            for (PartWord p : values()) {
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

        public static PartWord read(String name) {
            return find(name);
        }

        /**
         * Needs a non-null value and returns the name string that find matches.
         */
        public static String write(PartWord value) {
            return value.getName();
        }

        PartWord(int id, String name) {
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

    /**
     * Each present key is handed to IntentUtils.readSlot with the class its slot holds. The keys
     * are independent, so any subset of them, including none, yields an instance whose other
     * fields stay empty.
     */
    public static SelectIntent read(JsonNode reader, Optional<String> targetDeviceId) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        SelectIntent result = new SelectIntent();
        if (reader.has("ordinal")) {
            result.setOrdinal(IntentUtils.readSlot(reader.get("ordinal"), Integer.class));
        }
        if (reader.has("match_info")) {
            result.setMatchInfo(IntentUtils.readSlot(reader.get("match_info"), String.class));
        }
        if (reader.has("meta_id")) {
            result.setMetaId(IntentUtils.readSlot(reader.get("meta_id"), String.class));
        }
        if (reader.has("interaction_id")) {
            result.setInteractionId(IntentUtils.readSlot(reader.get("interaction_id"), String.class));
        }
        // episode is typed with the Miai slot class, so its JSON shape is defined by that class
        // rather than here.
        if (reader.has("episode")) {
            result.setEpisode(IntentUtils.readSlot(reader.get("episode"), com.xiaomi.ai.api.intent.slots.Miai.Episode.class));
        }
        if (reader.has("measure_word")) {
            result.setMeasureWord(IntentUtils.readSlot(reader.get("measure_word"), SelectIntent.MeasureWord.class));
        }
        if (reader.has("part_word")) {
            result.setPartWord(IntentUtils.readSlot(reader.get("part_word"), SelectIntent.PartWord.class));
        }
        if (reader.has("keyword")) {
            result.setKeyword(IntentUtils.readSlot(reader.get("keyword"), String.class));
        }
        if (reader.has("target")) {
            result.setTarget(IntentUtils.readSlot(reader.get("target"), String.class));
        }
        if (reader.has("app")) {
            result.setApp(IntentUtils.readSlot(reader.get("app"), String.class));
        }

        return result;
    }

    /**
     * Mirrors read: the same ten keys in the same order, each written only when present; the raw
     * Slot cast drops the generic parameter for writeSlot.
     */
    public static JsonNode write(SelectIntent intentReaderObj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

        if (intentReaderObj.ordinal.isPresent()) {
            writer.set("ordinal", IntentUtils.writeSlot((Slot) intentReaderObj.ordinal.get()));
        }
        if (intentReaderObj.match_info.isPresent()) {
            writer.set("match_info", IntentUtils.writeSlot((Slot) intentReaderObj.match_info.get()));
        }
        if (intentReaderObj.meta_id.isPresent()) {
            writer.set("meta_id", IntentUtils.writeSlot((Slot) intentReaderObj.meta_id.get()));
        }
        if (intentReaderObj.interaction_id.isPresent()) {
            writer.set("interaction_id", IntentUtils.writeSlot((Slot) intentReaderObj.interaction_id.get()));
        }
        if (intentReaderObj.episode.isPresent()) {
            writer.set("episode", IntentUtils.writeSlot((Slot) intentReaderObj.episode.get()));
        }
        if (intentReaderObj.measure_word.isPresent()) {
            writer.set("measure_word", IntentUtils.writeSlot((Slot) intentReaderObj.measure_word.get()));
        }
        if (intentReaderObj.part_word.isPresent()) {
            writer.set("part_word", IntentUtils.writeSlot((Slot) intentReaderObj.part_word.get()));
        }
        if (intentReaderObj.keyword.isPresent()) {
            writer.set("keyword", IntentUtils.writeSlot((Slot) intentReaderObj.keyword.get()));
        }
        if (intentReaderObj.target.isPresent()) {
            writer.set("target", IntentUtils.writeSlot((Slot) intentReaderObj.target.get()));
        }
        if (intentReaderObj.app.isPresent()) {
            writer.set("app", IntentUtils.writeSlot((Slot) intentReaderObj.app.get()));
        }

        return writer;
    }

    @Override
    protected T entity() {
        // A new general object per call; none of the selection slots feed into it.
        return (T) new com.xiaomi.ai.api.intent.general();
    }

    public Optional<Slot<String>> getApp() {
        return app;
    }

    public Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.Episode>> getEpisode() {
        return episode;
    }

    /**
     * Deprecated accessors still expose the same live fields that read and write use.
     */
    @Deprecated
    public Optional<Slot<String>> getInteractionId() {
        return interaction_id;
    }

    public Optional<Slot<String>> getKeyword() {
        return keyword;
    }

    @Deprecated
    public Optional<Slot<String>> getMatchInfo() {
        return match_info;
    }

    public Optional<Slot<MeasureWord>> getMeasureWord() {
        return measure_word;
    }

    @Deprecated
    public Optional<Slot<String>> getMetaId() {
        return meta_id;
    }

    public Optional<Slot<Integer>> getOrdinal() {
        return ordinal;
    }

    public Optional<Slot<PartWord>> getPartWord() {
        return part_word;
    }

    public Optional<Slot<String>> getTarget() {
        return target;
    }

    /**
     * Setters return this so read can chain them, and each wraps its argument in
     * Optional.ofNullable before storing it.
     */
    public SelectIntent setApp(Slot<String> app) {
        this.app = Optional.ofNullable(app);
        return this;
    }

    public SelectIntent setEpisode(Slot<com.xiaomi.ai.api.intent.slots.Miai.Episode> episode) {
        this.episode = Optional.ofNullable(episode);
        return this;
    }

    @Deprecated
    public SelectIntent setInteractionId(Slot<String> interaction_id) {
        this.interaction_id = Optional.ofNullable(interaction_id);
        return this;
    }

    public SelectIntent setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

    @Deprecated
    public SelectIntent setMatchInfo(Slot<String> match_info) {
        this.match_info = Optional.ofNullable(match_info);
        return this;
    }

    public SelectIntent setMeasureWord(Slot<MeasureWord> measure_word) {
        this.measure_word = Optional.ofNullable(measure_word);
        return this;
    }

    @Deprecated
    public SelectIntent setMetaId(Slot<String> meta_id) {
        this.meta_id = Optional.ofNullable(meta_id);
        return this;
    }

    /**
     * ordinal holds an Integer slot, and the getter returns the Optional field itself, so callers
     * check isPresent before calling get.
     */
    public SelectIntent setOrdinal(Slot<Integer> ordinal) {
        this.ordinal = Optional.ofNullable(ordinal);
        return this;
    }

    public SelectIntent setPartWord(Slot<PartWord> part_word) {
        this.part_word = Optional.ofNullable(part_word);
        return this;
    }

    public SelectIntent setTarget(Slot<String> target) {
        this.target = Optional.ofNullable(target);
        return this;
    }
}
