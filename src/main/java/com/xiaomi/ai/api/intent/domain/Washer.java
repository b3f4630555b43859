/*
 * Converts a washer-control intent between Jackson JsonNode trees and typed Java objects, and
 * back. Washer holds a required entity type T plus seven optional slots. Its static read builds T
 * through IntentUtils.readEntityType and then copies each present key through
 * IntentUtils.readSlot. Its static write reverses this: it starts from the node that
 * IntentUtils.writeEntityType produces and adds each present slot through IntentUtils.writeSlot.
 * The nested classes are EntityType implementations, each with its own static read/write pair that
 * maps keys the same way; some carry number, level, lever or name slots and others carry nothing.
 * Three enums supply the named values for the name slots, matched by exact, case-sensitive string
 * comparison with a fallback to their first constant.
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

/**
 * Generic over T so that one class can carry any of the nested EntityType implementations, which
 * all satisfy the bound. T lives in entity_type. Every other field is an optional slot that stays
 * empty unless the JSON passed to read carries its key.
 */
public class Washer<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Carries a numeric value and a level, both as Miai.Number slots. An instance with both slots
     * empty serialises to an empty object, and reading an empty object gives back such an
     * instance.
     */
    public static class dryingTime implements EntityType {

        private Optional<Slot<Miai.Number>> number;
        private Optional<Slot<Miai.Number>> level;

        /**
         * Both slots must start as empty Optionals rather than null, because write calls isPresent
         * on them with no null check.
         */
        public dryingTime(){
            number = Optional.empty();
            level = Optional.empty();
        }

        public Optional<Slot<Miai.Number>> getLevel() {
            return level;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        /**
         * Wraps the slot with Optional.ofNullable and returns this, so calls can be chained and
         * read can set keys one at a time.
         */
        public dryingTime setLevel(Slot<Miai.Number> level) {
            this.level = Optional.ofNullable(level);
            return this;
        }

        public dryingTime setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

        /**
         * Only keys present in the node are read, and any other keys are ignored. A missing key
         * leaves its slot empty: for a node holding only "number", getNumber is filled and
         * getLevel stays empty.
         */
        public static dryingTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            dryingTime entity = new dryingTime();
            if (reader.has("number")) {
                entity.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }
            if (reader.has("level")) {
                entity.setLevel(IntentUtils.readSlot(reader.get("level"), Miai.Number.class));
            }
            return entity;
        }

        /**
         * Reads the private fields directly and uses the same key literals as read, so the output
         * only ever contains "number" and "level", in that order. A slot is emitted only when it
         * is present.
         */
        public static ObjectNode write(dryingTime entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.number.isPresent()) {
                writer.put("number", IntentUtils.writeSlot(entity.number.get()));
            }
            if (entity.level.isPresent()) {
                writer.put("level", IntentUtils.writeSlot(entity.level.get()));
            }
            return writer;
        }
    }

    /**
     * Same two-slot shape as dryingTime, but the second slot is spelled "lever" in both the field
     * and the JSON key. read and write must keep that literal identical, or the value is dropped
     * when it comes in or goes out.
     */
    public static class spinSpeed implements EntityType {

        private Optional<Slot<Miai.Number>> number;
        private Optional<Slot<Miai.Number>> lever;

        public spinSpeed(){
            number = Optional.empty();
            lever = Optional.empty();
        }

        public Optional<Slot<Miai.Number>> getLever() {
            return lever;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        public spinSpeed setLever(Slot<Miai.Number> lever) {
            this.lever = Optional.ofNullable(lever);
            return this;
        }

        public spinSpeed setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

        /**
         * Checks the exact key, so a node that carries "level" instead of "lever" leaves the
         * second slot empty.
         */
        public static spinSpeed read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            spinSpeed entity = new spinSpeed();
            if (reader.has("number")) {
                entity.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }
            if (reader.has("lever")) {
                entity.setLever(IntentUtils.readSlot(reader.get("lever"), Miai.Number.class));
            }
            return entity;
        }

        /**
         * Emits "number" and then "lever", each only when its slot is present. An instance with
         * both slots empty produces an empty object.
         */
        public static ObjectNode write(spinSpeed entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.number.isPresent()) {
                writer.put("number", IntentUtils.writeSlot(entity.number.get()));
            }
            if (entity.lever.isPresent()) {
                writer.put("lever", IntentUtils.writeSlot(entity.lever.get()));
            }
            return writer;
        }
    }

    /**
     * Uses the same number/level fields and keys as dryingTime but is a separate type, so a change
     * made in one is not picked up by the other.
     */
    public static class temperature implements EntityType {

        private Optional<Slot<Miai.Number>> number;
        private Optional<Slot<Miai.Number>> level;

        public temperature(){
            number = Optional.empty();
            level = Optional.empty();
        }

        public Optional<Slot<Miai.Number>> getLevel() {
            return level;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        public temperature setLevel(Slot<Miai.Number> level) {
            this.level = Optional.ofNullable(level);
            return this;
        }

        public temperature setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

        /**
         * For a node with "level" only, the result has getLevel filled and getNumber empty. A node
         * with neither key yields an instance whose write output is an empty object.
         */
        public static temperature read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            temperature entity = new temperature();
            if (reader.has("number")) {
                entity.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }
            if (reader.has("level")) {
                entity.setLevel(IntentUtils.readSlot(reader.get("level"), Miai.Number.class));
            }
            return entity;
        }

        public static ObjectNode write(temperature entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.number.isPresent()) {
                writer.put("number", IntentUtils.writeSlot(entity.number.get()));
            }
            if (entity.level.isPresent()) {
                writer.put("level", IntentUtils.writeSlot(entity.level.get()));
            }
            return writer;
        }
    }

    /**
     * Holds one slot under the key "name". Its value type is WashStainsType instead of a number.
     */
    public static class stainsType implements EntityType {

        private Optional<Slot<WashStainsType>> name;

        public stainsType(){
            name = Optional.empty();
        }

        public Optional<Slot<WashStainsType>> getName() {
            return name;
        }

        public stainsType setName(Slot<WashStainsType> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        /**
         * The class passed to readSlot decides what value type the slot holds. Here that is the
         * WashStainsType enum, so the key must be "name" and the value is typed as that enum.
         */
        public static stainsType read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            stainsType entity = new stainsType();
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), WashStainsType.class));
            }
            return entity;
        }

        /**
         * Writes "name" only when the slot is present; otherwise it returns an empty object.
         */
        public static ObjectNode write(stainsType entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                writer.put("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return writer;
        }
    }

    /**
     * Same single "name" slot layout as stainsType, typed with WashMode.
     */
    public static class mode implements EntityType {

        private Optional<Slot<WashMode>> name;

        public mode(){
            name = Optional.empty();
        }

        public Optional<Slot<WashMode>> getName() {
            return name;
        }

        public mode setName(Slot<WashMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        /**
         * Missing "name" leaves the slot empty, and other keys in the node are ignored.
         */
        public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode entity = new mode();
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), WashMode.class));
            }
            return entity;
        }

        public static ObjectNode write(mode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                writer.put("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return writer;
        }
    }

    /**
     * Carries no slots. read ignores the node's content and write always returns a new empty
     * object, so any input maps to an equivalent instance and back to an empty object.
     */
    public static class soakTime implements EntityType {

        public soakTime(){
        }

        public static soakTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            soakTime entity = new soakTime();
            return entity;
        }

        public static ObjectNode write(soakTime entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * 自助投放
     */
    public static class selfDelivery implements EntityType {

        public selfDelivery(){
        }

        /**
         * Returns a fresh instance without looking at reader, so the node's content never affects
         * the result.
         */
        public static selfDelivery read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            selfDelivery entity = new selfDelivery();
            return entity;
        }

        /**
         * Always produces a new, empty ObjectNode from the shared IntentUtils.objectMapper.
         */
        public static ObjectNode write(selfDelivery entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class runStatus implements EntityType {

        public runStatus(){
        }

        /**
         * Slotless like soakTime: reader is never consulted.
         */
        public static runStatus read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            runStatus entity = new runStatus();
            return entity;
        }

        public static ObjectNode write(runStatus entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Uses the same number/lever keys as spinSpeed, not the number/level keys used by dryingTime
     * and temperature.
     */
    public static class rinshTimes implements EntityType {

        private Optional<Slot<Miai.Number>> number;
        private Optional<Slot<Miai.Number>> lever;

        public rinshTimes(){
            number = Optional.empty();
            lever = Optional.empty();
        }

        public Optional<Slot<Miai.Number>> getLever() {
            return lever;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        public rinshTimes setLever(Slot<Miai.Number> lever) {
            this.lever = Optional.ofNullable(lever);
            return this;
        }

        public rinshTimes setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

        /**
         * For a node with "number" and "lever", both slots are filled. With "number" and "level",
         * only number is filled, because "level" is not checked here.
         */
        public static rinshTimes read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            rinshTimes entity = new rinshTimes();
            if (reader.has("number")) {
                entity.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }
            if (reader.has("lever")) {
                entity.setLever(IntentUtils.readSlot(reader.get("lever"), Miai.Number.class));
            }
            return entity;
        }

        public static ObjectNode write(rinshTimes entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.number.isPresent()) {
                writer.put("number", IntentUtils.writeSlot(entity.number.get()));
            }
            if (entity.lever.isPresent()) {
                writer.put("lever", IntentUtils.writeSlot(entity.lever.get()));
            }
            return writer;
        }
    }

    public static class leftTime implements EntityType {

        public leftTime(){
        }

        /**
         * Slotless: the result is the same whatever the node holds.
         */
        public static leftTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            leftTime entity = new leftTime();
            return entity;
        }

        public static ObjectNode write(leftTime entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class fabricSoftenerLeftLevel implements EntityType {

        public fabricSoftenerLeftLevel(){
        }

        /**
         * Slotless like leftTime: read ignores its argument and write returns an empty object.
         */
        public static fabricSoftenerLeftLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            fabricSoftenerLeftLevel entity = new fabricSoftenerLeftLevel();
            return entity;
        }

        public static ObjectNode write(fabricSoftenerLeftLevel entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }
    public static class door implements EntityType {

        public door(){
        }

        /**
         * Slotless: reader is ignored, so a door node with any content reads to the same empty
         * instance.
         */
        public static door read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            door entity = new door();
            return entity;
        }

        public static ObjectNode write(door entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Single name slot typed with WashDirtyLevel, laid out like mode and stainsType.
     */
    public static class dirtyLevel implements EntityType {

        private Optional<Slot<WashDirtyLevel>> name;

        public dirtyLevel(){
            name = Optional.empty();
        }

        public Optional<Slot<WashDirtyLevel>> getName() {
            return name;
        }

        public dirtyLevel setName(Slot<WashDirtyLevel> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        /**
         * Sets the slot only when "name" exists, using WashDirtyLevel.class as the target type for
         * readSlot.
         */
        public static dirtyLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            dirtyLevel entity = new dirtyLevel();
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), WashDirtyLevel.class));
            }
            return entity;
        }

        public static ObjectNode write(dirtyLevel entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                writer.put("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return writer;
        }
    }

    public static class detergentLeftLevel implements EntityType {

        public detergentLeftLevel(){
        }

        /**
         * Slotless like the other level and status types: no keys are read or written.
         */
        public static detergentLeftLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            detergentLeftLevel entity = new detergentLeftLevel();
            return entity;
        }

        public static ObjectNode write(detergentLeftLevel entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }
    public static class childLock implements EntityType {

        public childLock(){
        }

        /**
         * Slotless: the node's content is ignored.
         */
        public static childLock read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            childLock entity = new childLock();
            return entity;
        }

        public static ObjectNode write(childLock entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class alarm implements EntityType {

        public alarm(){
        }

        /**
         * Slotless: always yields a new instance, and write of it always yields an empty object.
         */
        public static alarm read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            alarm entity = new alarm();
            return entity;
        }

        public static ObjectNode write(alarm entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * @enums {"DailyWash","QuickWash","DelicateWash","DownCoat","HeavyWash","UserDefine","Rinse","Spin","Cotton"
     * ,"Synthetic","Shirt","Boiling","Wool","DrumClean","BabyCare","Intensive","Jacket","WashDry","Underwear"
     * ,"Dry","DryAirWash","DryTiming","QuickWashDry","Silk","Soak","Sportswear","Mix","Sterilization","RinseSpin"
     * ,"Smart","MiteRemoval","NewClothesWash","AromatherapyWash","PleasedWashDry","SteamIroning"}
     */
    public enum WashMode {
        /**
         * Jackson uses the constant marked with this annotation for unknown input only when the
         * mapper's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE feature is on. find falls back to
         * values()[0], which is this same DailyWash constant, so both paths agree only while
         * DailyWash stays first. Ids run from 1 to 35 in declaration order with no gaps, and each
         * name string equals its constant's identifier.
         */
        @JsonEnumDefaultValue
        /**
         * 日常洗
         */
        DailyWash(1, "DailyWash"),
        /**
         * 快速洗
         */
        QuickWash(2, "QuickWash"),
        /**
         * 轻柔洗
         */
        DelicateWash(3, "DelicateWash"),
        /**
         * 羽绒
         */
        DownCoat(4, "DownCoat"),
        /**
         * 重垢洗
         */
        HeavyWash(5, "HeavyWash"),
        /**
         * Has no descriptive comment like its neighbours. Its id 6 and name "UserDefine" follow
         * the same pattern as the rest.
         */
        UserDefine(6, "UserDefine"),
        /**
         * 漂洗
         */
        Rinse(7, "Rinse"),
        /**
         * 脱水
         */
        Spin(8, "Spin"),
        /**
         * 棉质
         */
        Cotton(9, "Cotton"),
        /**
         * 合纤
         */
        Synthetic(10, "Synthetic"),
        /**
         * 衬衫
         */
        Shirt(11, "Shirt"),
        /**
         * 煮洗
         */
        Boiling(12, "Boiling"),
        /**
         * 羊毛
         */
        Wool(13, "Wool"),
        /**
         * 筒清洁
         */
        DrumClean(14, "DrumClean"),
        /**
         * 婴儿护理
         */
        BabyCare(15, "BabyCare"),
        /**
         * 强力洗
         */
        Intensive(16, "Intensive"),
        /**
         * 外套
         */
        Jacket(17, "Jacket"),
        /**
         * 洗烘
         */
        WashDry(18, "WashDry"),
        /**
         * 内衣
         */
        Underwear(19, "Underwear"),
        /**
         * 烘干
         */
        Dry(20, "Dry"),
        DryAirWash(21, "DryAirWash"),
        /**
         * 定时烘干
         */
        DryTiming(22, "DryTiming"),
        /**
         * 快速洗烘
         */
        QuickWashDry(23, "QuickWashDry"),
        /**
         * 丝绸
         */
        Silk(24, "Silk"),
        /**
         * 浸泡洗
         */
        Soak(25, "Soak"),
        /**
         * 运动服洗
         */
        Sportswear(26, "Sportswear"),
        /**
         * 混合洗
         */
        Mix(27, "Mix"),
        /**
         * 除菌洗
         */
        Sterilization(28, "Sterilization"),
        /**
         * 漂洗脱水
         */
        RinseSpin(29, "RinseSpin"),
        /**
         * 智能洗
         */
        Smart(30, "Smart"),
        /**
         * 除螨洗
         */
        MiteRemoval(31, "MiteRemoval"),
        /**
         * 新衣洗
         */
        NewClothesWash(32, "NewClothesWash"),
        /**
         * 香氛洗
         */
        AromatherapyWash(33, "AromatherapyWash"),
        /**
         * 贴心洗烘
         */
        PleasedWashDry(34, "PleasedWashDry"),
        /**
         * 蒸汽熨烫
         */
        SteamIroning(35, "SteamIroning");
        /**
         * id is exposed only through getId. find, read and write use name alone, so the JSON form
         * depends on the name strings and not on the ids.
         */
        private int id;
        private String name;

        private WashMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Scans the constants in declaration order and returns the first whose name equals the
         * argument exactly. The match is case-sensitive: find("Rinse") returns Rinse, but
         * find("rinse") returns DailyWash through the fallback. A null argument also falls back,
         * because String.equals(null) is false.
         */
        public static WashMode find(String name) {
            for (WashMode value : values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            // This enum has constants, so the length test always passes and find returns DailyWash
            // rather than null for any unmatched name.
            return values().length > 0 ? values()[0] : null;
        }

        /**
         * Delegates to find, so it inherits the same exact-match-or-first-constant behaviour and
         * never reports an unknown name.
         */
        public static WashMode read(String name) {
            return find(name);
        }

        /**
         * Returns the name string that find matches on, so read(write(v)) gives back v for every
         * constant. Passing null throws NullPointerException when getName is called.
         */
        public static String write(WashMode value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * @enums {"UnKnown","Protein","NonProtein"}
     */
    public enum WashStainsType {
        /**
         * UnKnown is both the Jackson default and the first constant, so it is what find returns
         * for any name that does not match exactly, including null.
         */
        @JsonEnumDefaultValue
        /**
         * 自动识别
         */
        UnKnown(0, "UnKnown"),
        /**
         * 蛋白类
         */
        Protein(1, "Protein"),
        /**
         * 非蛋白类
         */
        NonProtein(2, "NonProtein");
        /**
         * Ids here start at 0, unlike WashMode, whose ids start at 1.
         */
        private int id;
        private String name;

        private WashStainsType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear, case-sensitive match on name: find("Protein") returns Protein, while
         * find("protein") returns UnKnown.
         */
        public static WashStainsType find(String name) {
            for (WashStainsType value : values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static WashStainsType read(String name) {
            return find(name);
        }

        /**
         * Emits getName, the same string find compares against, so each constant survives a
         * write-then-read.
         */
        public static String write(WashStainsType value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * @enums {"Default","Dirty","NotDirty"}
     */
    public enum WashDirtyLevel {
        /**
         * Default, with id 0, is both the Jackson default and the first constant, so it is what
         * find returns for unmatched names.
         */
        @JsonEnumDefaultValue
        /**
         * 默认程度(缺省)
         */
        Default(0, "Default"),
        /**
         * 脏衣服
         */
        Dirty(1, "Dirty"),
        /**
         * 不脏
         */
        NotDirty(2, "NotDirty");
        private int id;
        private String name;

        private WashDirtyLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Case-sensitive scan: find("Dirty") returns Dirty, but find("dirty") or find(null)
         * returns Default.
         */
        public static WashDirtyLevel find(String name) {
            for (WashDirtyLevel value : values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static WashDirtyLevel read(String name) {
            return find(name);
        }

        /**
         * Inverse of read for every constant. A null value throws NullPointerException.
         */
        public static String write(WashDirtyLevel value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * JSON keys use these snake_case field spellings literally, while the accessors use camelCase.
     * Renaming a field without updating the string literals in read and write would break the
     * mapping.
     */
    private Optional<Slot<String>> device;
    private Optional<Slot<String>> room;
    private Optional<Slot<Boolean>> is_all_to_operate;
    private Optional<Slot<String>> sub_category;
    private Optional<Slot<String>> service_entity;
    private Optional<Slot<String>> description;
    private Optional<Slot<Miai.Datetime>> timing;
    /**
     * Not wrapped in Optional and not set by the no-arg constructor, so it stays null until
     * setEntityType or Washer(T) assigns it. write passes it straight to
     * IntentUtils.writeEntityType.
     */
    @Required
    private T entity_type;

    /**
     * Starts every Optional field empty so that write's isPresent checks never see null.
     * entity_type is left unassigned here.
     */
    public Washer(){
        device = Optional.empty();
        room = Optional.empty();
        is_all_to_operate = Optional.empty();
        sub_category = Optional.empty();
        service_entity = Optional.empty();
        description = Optional.empty();
        timing = Optional.empty();
    }

    public Optional<Slot<String>> getDescription() {
        return description;
    }

    public Optional<Slot<String>> getDevice() {
        return device;
    }

    /**
     * type标识
     */
    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * The one slot typed as Boolean; read fills it from "is_all_to_operate" with Boolean.class.
     */
    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    public Optional<Slot<String>> getRoom() {
        return room;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

    public Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

    /**
     * The one slot typed as Miai.Datetime, filled from the "timing" key.
     */
    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    /**
     * Each setter replaces any earlier value and returns this, so a later call for the same slot
     * wins.
     */
    public Washer setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Washer setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * type标识
     */
    @Required
    public Washer setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Washer setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Washer setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Washer setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Washer setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Washer setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Hands the base class the same field that getEntityType returns, so the two always agree.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Calls this() first so all optional slots start empty before the type is assigned. read
     * builds every instance through this constructor.
     */
    public Washer(T entity_type){
        this();
        this.entity_type = entity_type;
    }

    /**
     * Builds the entity type first from the whole node, passing the fixed "Washer" name and
     * reqCode along, then copies each of the seven optional keys that is present. Absent keys keep
     * their empty slot, and unknown keys are ignored. For a node with only "room" and "timing",
     * the result has those two slots set and the other five empty.
     */
    public static Washer read(JsonNode reader, Optional<String> reqCode)throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Washer entity = new Washer(IntentUtils.readEntityType(reader, "Washer", reqCode));

        if (reader.has("device")) {
            entity.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            entity.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        // The value type passed to readSlot differs by key: Boolean here, Miai.Datetime for
        // timing, and String for the other five.
        if (reader.has("is_all_to_operate")) {
            entity.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if (reader.has("sub_category")) {
            entity.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }
        if (reader.has("service_entity")) {
            entity.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }
        if (reader.has("description")) {
            entity.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }
        if (reader.has("timing")) {
            entity.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }
        return entity;
    }
    /**
     * Starts from the node that writeEntityType returns for entity_type and casts it to
     * ObjectNode, so that call must yield an object node or the cast throws ClassCastException.
     * Each present slot is then added under the same key read uses, in field order. Because
     * ObjectNode.put replaces an existing key, a slot key that already appears in the entity-type
     * node is overwritten.
     */
    public static JsonNode write(Washer entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.device.isPresent()) {
            writer.put("device", IntentUtils.writeSlot((Slot) entity.device.get()));
        }
        if (entity.room.isPresent()) {
            writer.put("room", IntentUtils.writeSlot((Slot) entity.room.get()));
        }
        if (entity.is_all_to_operate.isPresent()) {
            writer.put("is_all_to_operate", IntentUtils.writeSlot((Slot) entity.is_all_to_operate.get()));
        }
        if (entity.sub_category.isPresent()) {
            writer.put("sub_category", IntentUtils.writeSlot((Slot) entity.sub_category.get()));
        }
        if (entity.service_entity.isPresent()) {
            writer.put("service_entity", IntentUtils.writeSlot((Slot) entity.service_entity.get()));
        }
        if (entity.description.isPresent()) {
            writer.put("description", IntentUtils.writeSlot((Slot) entity.description.get()));
        }
        if (entity.timing.isPresent()) {
            writer.put("timing", IntentUtils.writeSlot((Slot) entity.timing.get()));
        }
        // The returned node is the same object created by writeEntityType, with the present slots
        // added to it.
        return writer;
    }
}
