/*
 * Maps a home-screen domain intent between Jackson JSON trees and a typed object whose only
 * payload is one required entity type T. read passes the JSON and the optional intent name to
 * IntentUtils to build T, and write turns T back into an object node through IntentUtils, so the
 * domain adds no slots of its own. The nested entity types share one static read/write shape. Five
 * of them carry no data and round-trip as an empty object. mode and tabPage each hold one optional
 * slot, typed by the HomeScreenMode and Page enums, whose find methods map wire names to
 * constants.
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

/**
 * T is bounded by EntityType and general fills the base class's second type parameter; entity_type
 * is the object's whole state.
 */
public class HomeScreen<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Has no initializer, so after the no-arg constructor entity_type stays null until the
     * one-argument constructor or setEntityType supplies it.
     */
    @Required
    private T entity_type;

    public HomeScreen() { }
    public HomeScreen(T entity_type) {
        this.entity_type = entity_type;
    }



    // with 2 custom slot types
    // with 0 built-in slot types
    //
    // slot type :Page,HomeScreenMode
    public static HomeScreen read(JsonNode reader, Optional<String> intent_name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Only entity-type content is read; other keys in reader are not looked at here because
        // HomeScreen declares no domain-level slots. The raw constructor call leaves T unchecked,
        // so the runtime type is whatever IntentUtils returns.
        return new HomeScreen(IntentUtils.readEntityType(reader, "HomeScreen", intent_name));
    }

    public static JsonNode write(HomeScreen home_screen) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast needs writeEntityType's result to be an ObjectNode at runtime, otherwise it
        // throws ClassCastException; nothing is added afterwards, so the output is exactly the
        // entity type's fields.
        return (ObjectNode) IntentUtils.writeEntityType(home_screen.entity_type);
    }

    /**
     * Gives the base class the same entity_type that getEntityType returns, which is null if no
     * entity type was ever set.
     */
    @Override
    protected T __1() {
        return this.entity_type;
    }

    /**
     * INCLUDE ALL THE ALLOWED ENTITYTYPE HERE
     *
     * @return must not null
     */
    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public HomeScreen setEntityType(T entity_type_) {
        // Returns this so calls chain, e.g. new HomeScreen().setEntityType(m); the declared return
        // type is the raw HomeScreen, so T is not carried through the chain.
        this.entity_type = entity_type_;
        return this;
    }

    // empty entity type support
    public static class setting implements EntityType {
        /**
         * reader is never inspected, so any JSON, including an object with extra keys, yields a
         * fresh setting with no state.
         */
        public static setting read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            setting entity_type = new setting();
            return entity_type;
        }

        /**
         * The argument is ignored and a new empty ObjectNode is built on every call, so a setting
         * always serializes as {}.
         */
        public static ObjectNode write(setting entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    // empty entity type support
    public static class tool implements EntityType {
        /**
         * Same pattern as setting: the input is ignored and a new stateless instance is returned.
         */
        public static tool read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            tool entity_type = new tool();
            return entity_type;
        }

        public static ObjectNode write(tool entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    // empty entity type support
    public static class iconSize implements EntityType {
        public static iconSize read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            iconSize entity_type = new iconSize();
            return entity_type;
        }

        /**
         * Always a fresh empty object, whatever iconSize instance is passed.
         */
        public static ObjectNode write(iconSize entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    // empty entity type support
    public static class searchBar implements EntityType {
        public static searchBar read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            searchBar entity_type = new searchBar();
            return entity_type;
        }

        public static ObjectNode write(searchBar entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    // empty entity type support
    public static class negativeScreen implements EntityType {
        /**
         * Stateless like the other empty types; read followed by write gives {} for any input.
         */
        public static negativeScreen read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            negativeScreen entity_type = new negativeScreen();
            return entity_type;
        }

        public static ObjectNode write(negativeScreen entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Holds at most one slot, under the JSON key "mode"; it stays empty until read finds that key
     * or setMode gets a non-null slot.
     */
    public static class mode implements EntityType {
        private Optional<Slot<HomeScreenMode>> mode = Optional.empty();

        public Optional<Slot<HomeScreenMode>> getMode() {
            return this.mode;
        }

        public mode setMode(Slot<HomeScreenMode> mode_) {
            // ofNullable turns setMode(null) into empty, so write then omits the "mode" key
            // instead of emitting a null.
            this.mode = Optional.ofNullable(mode_);
            return this;
        }

        public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode entity_type = new mode();
            // has() is checked first so a missing key leaves mode empty; a present key, even one
            // holding JSON null, is handed to IntentUtils.readSlot.
            if (reader.has("mode")) {
                entity_type.setMode(IntentUtils.readSlot(reader.get("mode"), HomeScreenMode.class));
            }
            return entity_type;
        }

        public static ObjectNode write(mode entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // Writing only present slots keeps read and write symmetric: {"mode": ...} reads back
            // as a present slot, and {} reads back as empty.
            if (entity_type.mode.isPresent()) {
                writer.set("mode", IntentUtils.writeSlot(entity_type.mode.get()));
            }
            return writer;
        }
    }

    /**
     * Same shape as mode, keyed "tabPage" and typed by Page.
     */
    public static class tabPage implements EntityType {
        private Optional<Slot<HomeScreen.Page>> tabPage = Optional.empty();

        public Optional<Slot<HomeScreen.Page>> getTabPage() {
            return this.tabPage;
        }

        public tabPage setTabPage(Slot<HomeScreen.Page> tabPage_) {
            this.tabPage = Optional.ofNullable(tabPage_);
            return this;
        }

        public static tabPage read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            tabPage entity_type = new tabPage();
            if (reader.has("tabPage")) {
                entity_type.setTabPage(IntentUtils.readSlot(reader.get("tabPage"), HomeScreen.Page.class));
            }
            return entity_type;
        }

        public static ObjectNode write(tabPage entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity_type.tabPage.isPresent()) {
                writer.set("tabPage", IntentUtils.writeSlot(entity_type.tabPage.get()));
            }
            return writer;
        }
    }

    /**
     * Each constant pairs an id with a wire name; find and write use the name, and in this code
     * the id is only returned by getId.
     */
    public enum HomeScreenMode{
        @JsonEnumDefaultValue Standard(1, "standard"),
        Drawer(2, "drawer");

        private int id;

        private String name;

        HomeScreenMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public static HomeScreenMode find(String name) {
            // Linear, case-sensitive match on the lowercase wire name: find("drawer") returns
            // Drawer, while find("Drawer"), find("") and find(null) match nothing.
            for (HomeScreenMode e : HomeScreenMode.values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            // Unmatched input returns the first declared constant, Standard, rather than null; the
            // null branch is not taken because the enum has constants.
            return values().length > 0 ? values()[0] : null;
        }

        public static HomeScreenMode read(String v) {
            return HomeScreenMode.find(v);
        }

        public static String write(HomeScreenMode v) {
            // v must be non-null; write(Drawer) gives "drawer", which read maps back to Drawer.
            return v.getName();
        }

    }

    /**
     * Twenty constants whose wire names equal their constant names, with ids 1 to 20 in
     * declaration order.
     */
    public enum Page{
        @JsonEnumDefaultValue Mall(1, "Mall"),
        Child(2, "Child"),
        Mine(3, "Mine"),
        VIP(4, "VIP"),
        Show(5, "Show"),
        MiSchool(6, "MiSchool"),
        JiguangTV(7, "JiguangTV"),
        Sing(8, "Sing"),
        Knowledge(9, "Knowledge"),
        Sport(10, "Sport"),
        Fitness(11, "Fitness"),
        Documentary(12, "Documentary"),
        Travel(13, "Travel"),
        Car(14, "Car"),
        App(15, "App"),
        Category(16, "Category"),
        Video(17, "Video"),
        Music(18, "Music"),
        Audiobook(19, "Audiobook"),
        SkillCenter(20, "SkillCenter");

        private int id;

        private String name;

        Page(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public static Page find(String name) {
            for (Page e : Page.values()) {
                // Matching is exact: find("Music") returns Music, but find("music") falls through
                // to the default, Mall.
                if (e.name.equals(name)) {
                    return e;
                }
            }
            // Falls back to the first constant, Mall, which is also the one marked
            // @JsonEnumDefaultValue.
            return values().length > 0 ? values()[0] : null;
        }

        public static Page read(String v) {
            return Page.find(v);
        }

        public static String write(Page v) {
            return v.getName();
        }

    }

}
