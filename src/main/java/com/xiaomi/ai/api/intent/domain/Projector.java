package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import t0.i_2;

import u0.j_2;

/**
 * The entity type is stored and must be set before write. The seven slots are optional, and the
 * nested classes are the EntityType kinds defined here.
 */
public class Projector<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The no-arg constructor leaves this null, and write passes it straight to
     * IntentUtils.writeEntityType.
     */
    @Required
    private T entity_type;
    /**
     * Every optional slot starts empty rather than null, so write can test isPresent without a
     * null check.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    @Override
    protected T entity(){ return this.entity_type; }
    public Optional<Slot<String>> getDescription(){
        return this.description;
    }
    public Optional<Slot<String>> getDevice(){
        return this.device;
    }
    @Required
    public T getEntityType(){
        return this.entity_type;
    }
    public Optional<Slot<Boolean>> getIsAllToOperate(){
        return this.is_all_to_operate;
    }
    public Optional<Slot<String>> getRoom(){
        return this.room;
    }
    public Optional<Slot<String>> getServiceEntity(){
        return this.service_entity;
    }
    public Optional<Slot<String>> getSubCategory(){
        return this.sub_category;
    }
    public Optional<Slot<Miai.Datetime>> getTiming(){
        return this.timing;
    }
    /**
     * All slot setters wrap with ofNullable, so passing null empties the slot; each returns this
     * for chaining.
     */
    public Projector setDescription(Slot<String> slot) {
        this.description = Optional.ofNullable(slot); return this;
    }
    public Projector setDevice(Slot<String> slot) {
        this.device = Optional.ofNullable(slot); return this;
    }
    @Required
    public Projector setEntityType(T entityType) {
        this.entity_type = entityType; return this;
    }
    public Projector setIsAllToOperate(Slot<Boolean> slot) {
        this.is_all_to_operate = Optional.ofNullable(slot); return this;
    }
    public Projector setRoom(Slot<String> slot) {
        this.room = Optional.ofNullable(slot); return this;
    }
    public Projector setServiceEntity(Slot<String> slot) {
        this.service_entity = Optional.ofNullable(slot); return this;
    }
    public Projector setSubCategory(Slot<String> slot) {
        this.sub_category = Optional.ofNullable(slot); return this;
    }
    public Projector setTiming(Slot<Miai.Datetime> slot) {
        this.timing = Optional.ofNullable(slot); return this;
    }

    /**
     * Leaves entity_type null; set it with setEntityType before write.
     */
    public Projector(){
    }
    public Projector(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * The entity type is read first, with "Projector" as the domain name. Each slot is read only
     * inside a node.u guard on its key, so keys that are not there leave their slots empty.
     */
    public static Projector read(m_2 node, Optional<String> typeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        Projector projector = new Projector(IntentUtils.readEntityType(node, "Projector", typeName));
        if(node.u("device")) {
            projector.setDevice(IntentUtils.readSlot(node.s("device"), String.class));
        }

        if(node.u("room")) {
            projector.setRoom(IntentUtils.readSlot(node.s("room"), String.class));
        }

        if(node.u("is_all_to_operate")) {
            projector.setIsAllToOperate(IntentUtils.readSlot(node.s("is_all_to_operate"), Boolean.class));
        }

        if(node.u("sub_category")) {
            projector.setSubCategory(IntentUtils.readSlot(node.s("sub_category"), String.class));
        }

        if(node.u("service_entity")) {
            projector.setServiceEntity(IntentUtils.readSlot(node.s("service_entity"), String.class));
        }

        if(node.u("description")) {
            projector.setDescription(IntentUtils.readSlot(node.s("description"), String.class));
        }

        if(node.u("timing")) {
            // timing is read as Miai.Datetime, not as a plain string.
            projector.setTiming(IntentUtils.readSlot(node.s("timing"), Miai.Datetime.class));
        }

        return projector;
    }

    public static m_2 write(Projector projector) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The (s_2) cast throws ClassCastException if writeEntityType yields another m_2 kind.
        // Slot keys are added only when present, in the same order read uses.
        s_2 result = (s_2)IntentUtils.writeEntityType(projector.entity_type);
        if(projector.device.isPresent()) {
            // Keys use the snake_case wire names, not the getter names; read must use the same
            // spellings.
            result.S("device", IntentUtils.writeSlot((Slot)projector.device.get()));
        }

        if(projector.room.isPresent()) {
            result.S("room", IntentUtils.writeSlot((Slot)projector.room.get()));
        }

        if(projector.is_all_to_operate.isPresent()) {
            result.S("is_all_to_operate", IntentUtils.writeSlot((Slot)projector.is_all_to_operate.get()));
        }

        if(projector.sub_category.isPresent()) {
            result.S("sub_category", IntentUtils.writeSlot((Slot)projector.sub_category.get()));
        }

        if(projector.service_entity.isPresent()) {
            result.S("service_entity", IntentUtils.writeSlot((Slot)projector.service_entity.get()));
        }

        if(projector.description.isPresent()) {
            result.S("description", IntentUtils.writeSlot((Slot)projector.description.get()));
        }

        if(projector.timing.isPresent()) {
            result.S("timing", IntentUtils.writeSlot((Slot)projector.timing.get()));
        }

        return result;
    }
    /**
     * Has no slots: read ignores the node and write adds no keys.
     */
    public static class autoFocus implements EntityType {

        public static autoFocus read(m_2 node) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new autoFocus();
        }

        public static s_2 write(autoFocus focus) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 result = IntentUtils.objectMapper.t();
            return result;
        }
    }
    /**
     * The single name slot is optional; a missing key leaves it empty, and write then omits it.
     */
    public static class inputSource implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public Optional<Slot<String>> getName(){
            return this.name;
        }
        public inputSource setName(Slot<String> slot) {
            this.name = Optional.ofNullable(slot); return this;
        }

        public static inputSource read(m_2 node) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Projector.inputSource source = new Projector.inputSource();
            if(node.u("name")) {
                source.setName(IntentUtils.readSlot(node.s("name"), String.class));
            }

            return source;
        }

        public static s_2 write(inputSource source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 result = IntentUtils.objectMapper.t();
            if(source.name.isPresent()) {
                result.S("name", IntentUtils.writeSlot(source.name.get()));
            }

            return result;
        }
    }
    /**
     * The name slot is typed ProjectorMode rather than String.
     */
    public static class mode implements EntityType {
        private Optional<Slot<ProjectorMode>> name = Optional.empty();

        public Optional<Slot<ProjectorMode>> getName(){
            return this.name;
        }
        public mode setName(Slot<ProjectorMode> slot) {
            this.name = Optional.ofNullable(slot); return this;
        }
    
        public static mode read(m_2 node) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Projector.mode result = new Projector.mode();
            if(node.u("name")) {
                result.setName(IntentUtils.readSlot(node.s("name"), ProjectorMode.class));
            }

            return result;
        }

        public static s_2 write(mode projectorMode) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 result = IntentUtils.objectMapper.t();
            if(projectorMode.name.isPresent()) {
                result.S("name", IntentUtils.writeSlot(projectorMode.name.get()));
            }

            return result;
        }
    }
    /**
     * query is required. read fetches it with no node.u guard, and write always emits it, even
     * when it was never set.
     */
    public static class request implements EntityType {
        @Required
        private Slot<String> query;
        @Required
        public Slot<String> getQuery(){
            return this.query;
        }
        @Required
        public request setQuery(Slot<String> query) {
            this.query = query; return this;
        }

        /**
         * Leaves query null; set it before write.
         */
        public request() {
        }
        public request(Slot<String> query) {
            this.query = query;
        }

        public static request read(m_2 node) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Projector.request result = new Projector.request();
            // Unlike the optional slots, no presence check comes before node.s("query").
            result.setQuery(IntentUtils.readSlot(node.s("query"), String.class));
            return result;
        }

        public static s_2 write(request projectorRequest) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 result = IntentUtils.objectMapper.t();
            result.S("query", IntentUtils.writeSlot(projectorRequest.query));
            return result;
        }
    }
    /**
     * value is an optional Miai.Number slot, omitted on write when empty.
     */
    public static class volume implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public Optional<Slot<Miai.Number>> getValue(){
            return this.value;
        }
        public volume setValue(Slot<Miai.Number> slot) {
            this.value = Optional.ofNullable(slot); return this;
        }
    
        public static volume read(m_2 node) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Projector.volume result = new Projector.volume();
            if(node.u("value")) {
                result.setValue(IntentUtils.readSlot(node.s("value"), Miai.Number.class));
            }

            return result;
        }

        public static s_2 write(volume projectorVolume) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 result = IntentUtils.objectMapper.t();
            if(projectorVolume.value.isPresent()) {
                result.S("value", IntentUtils.writeSlot(projectorVolume.value.get()));
            }

            return result;
        }
    }
    /**
     * Silent is the only constant, so every id and name resolves to it.
     */
    public static enum ProjectorMode {
        @i_2
        Silent(1, "Silent");

        private int id;
        private String name;

        private ProjectorMode(int id, String name) {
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
         * Matching is exact and case-sensitive. With Silent the only constant, every input, null
         * included, resolves to Silent.
         */
        public static ProjectorMode find(String name) {
            ProjectorMode[] modes = values();
            int count = modes.length;

            for(int i = 0; i < count; ++i) {
                ProjectorMode projectorMode = modes[i];
                if(projectorMode.name.equals(name)) {
                    return projectorMode;
                }
            }

            // unknown names fall back to the first constant
            return values().length > 0?values()[0]:null;
        }

        public static ProjectorMode read(String name) {
            return find(name);
        }

        /**
         * A null mode throws NullPointerException.
         */
        public static String write(ProjectorMode projectorMode) {
            return projectorMode.getName();
        }
    }
}
