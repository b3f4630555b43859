/*
 * Maps a course-schedule intent between JSON and typed slots. read gets the entity type from
 * IntentUtils.readEntityType under the name "Course" and passes it to the constructor. It then
 * fills each of the eleven optional slots whose key appears in the node. write starts from the
 * JSON that IntentUtils.writeEntityType builds for that entity type and adds each present slot to
 * it. Seven nested field-less classes implement EntityType, and DayTimeTag maps day-period names
 * to constants, falling back to its first constant for unknown names.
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
import java.util.Arrays;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Course<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Field-less entity type: read never looks at the node and write always returns a new empty
     * object, so any two time values serialize the same way.
     */
    public static class time implements EntityType {
        public time() {
        }

        public static time read(JsonNode objectNode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            time result = new time();


            return result;
           
        }

        public static ObjectNode write(time time) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
           return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * The nested teacher type is separate from the teacher string slot of Course; it holds nothing
     * and round-trips to an empty object.
     */
    public static class teacher implements EntityType {
        public teacher() {
        }

        public static teacher read(JsonNode objectNode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            teacher result = new teacher();


            return result;
           
        }

        public static ObjectNode write(teacher teacher) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
           return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * location has no fields; its read ignores the input and its write returns an empty object.
     */
    public static class location implements EntityType {
        public location() {
        }

        public static location read(JsonNode objectNode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            location result = new location();


            return result;
           
        }

        public static ObjectNode write(location location) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
           return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * input follows the same empty pattern, so nothing in the node survives a read.
     */
    public static class input implements EntityType {
        public input() {
        }

        public static input read(JsonNode objectNode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            input result = new input();


            return result;
           
        }

        public static ObjectNode write(input input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
           return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * count also has no fields, so reading and then writing any node yields an empty object.
     */
    public static class count implements EntityType {
        public count() {
        }

        public static count read(JsonNode objectNode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            count result = new count();


            return result;
           
        }

        public static ObjectNode write(count count) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
           return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * content likewise keeps nothing between read and write.
     */
    public static class content implements EntityType {
        public content() {
        }

        public static content read(JsonNode objectNode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            content result = new content();


            return result;
           
        }

        public static ObjectNode write(content content) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
           return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * camera, the last field-less entity type here, behaves the same as the ones above.
     */
    public static class camera implements EntityType {
        public camera() {
        }

        public static camera read(JsonNode objectNode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            camera result = new camera();


            return result;
           
        }

        public static ObjectNode write(camera camera) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
           return IntentUtils.objectMapper.createObjectNode();
        }

    }


    /**
     * Each constant stores an id from 1 to 4 and a name string equal to its constant name; lookups
     * compare the name field, not Enum.name(), though the two match for every constant.
     */
    public enum DayTimeTag {
        
        @JsonEnumDefaultValue
        Morning(1, "Morning"), 
        Noon(2, "Noon"), 
        AfterNoon(3, "AfterNoon"), 
        Night(4, "Night"), 
        ;
        
        private int id;
        private String name;
        DayTimeTag(int id, String name) {
            this.id = id;
            this.name = name;
        }
    
        /**
         * Exact, case-sensitive match on name: find("Night") returns Night, while find("night"),
         * an unknown string or null all fall through to values()[0], which is Morning, because
         * with four constants the length check always passes.
         */
        public static DayTimeTag find(String name) {
            
            // Names are unique, so findAny can match at most one constant and the result does not
            // depend on stream order.
            java.util.Optional<DayTimeTag> value = Arrays.stream(DayTimeTag.values())
                    .filter(e -> (e.name.equals(name)))
                    .findAny(); 
            
            if(value.isPresent()) {
                return value.get();
            } else {
                DayTimeTag[] values = DayTimeTag.values();
                if (values.length > 0) {
                    return values[0];
                }
                return null;
            }
        }
    
        /**
         * Delegates to find, so unknown text reads as Morning rather than failing.
         */
        public static DayTimeTag read(String name) {
            return find(name);
        }
    
        /**
         * Writes the name string, so write(read(s)) gives back s for the four known names and
         * "Morning" for anything else.
         */
        public static String write(DayTimeTag v) {
            return v.getName();
        }

        public int getId() {
            return this.id;
        }
    
        public String getName() {
            return this.name;
        }
    }

    /**
     * Every slot starts as an empty Optional; read fills only keys present in the node and write
     * emits only present slots, so an absent slot stays absent across a round trip.
     */
    private Optional<Slot<String>> name = Optional.empty();

    private Optional<Slot<String>> teacher = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    /**
     * class_num, week and weekday are the Integer slots and are read with Integer.class.
     */
    private Optional<Slot<Integer>> class_num = Optional.empty();

    private Optional<Slot<Integer>> week = Optional.empty();

    private Optional<Slot<Integer>> weekday = Optional.empty();

    /**
     * day_time is read with DayTimeTag.class, which ties its JSON form to the enum above.
     */
    private Optional<Slot<DayTimeTag>> day_time = Optional.empty();

    /**
     * datetime uses the shared Miai.Datetime slot type.
     */
    private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();

    private Optional<Slot<String>> previous_class = Optional.empty();

    private Optional<Slot<String>> next_class = Optional.empty();

    private Optional<Slot<String>> course_type = Optional.empty();

    /**
     * Required entity type, set by the one-argument constructor that read always uses; the no-arg
     * constructor leaves it null until setEntityType runs, and write hands it to writeEntityType
     * as it is.
     */
    @Required
    private T entity_type;

    public Course(T entity_type) {
        this.entity_type = entity_type;
    }

    public Course() {
    }

    /**
     * The entity type is resolved first because the constructor needs it; each slot is then read
     * under its snake_case key, and a missing key is skipped rather than handed to readSlot.
     */
    public static Course read(JsonNode objectNode, Optional<String> intentKey) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    
            Course result = new Course(IntentUtils.readEntityType(objectNode, "Course", intentKey));
            
                // has() is also true for a key whose value is JSON null, so such a null node still
                // reaches readSlot.
                if(objectNode.has("name")) {
                    result.setName(IntentUtils.readSlot(objectNode.get("name"), String.class));
                }
                if(objectNode.has("teacher")) {
                    result.setTeacher(IntentUtils.readSlot(objectNode.get("teacher"), String.class));
                }
                if(objectNode.has("room")) {
                    result.setRoom(IntentUtils.readSlot(objectNode.get("room"), String.class));
                }
                if(objectNode.has("class_num")) {
                    result.setClassNum(IntentUtils.readSlot(objectNode.get("class_num"), Integer.class));
                }
                if(objectNode.has("week")) {
                    result.setWeek(IntentUtils.readSlot(objectNode.get("week"), Integer.class));
                }
                if(objectNode.has("weekday")) {
                    result.setWeekday(IntentUtils.readSlot(objectNode.get("weekday"), Integer.class));
                }
                if(objectNode.has("day_time")) {
                    result.setDayTime(IntentUtils.readSlot(objectNode.get("day_time"), DayTimeTag.class));
                }
                if(objectNode.has("datetime")) {
                    result.setDatetime(IntentUtils.readSlot(objectNode.get("datetime"), Miai.Datetime.class));
                }
                if(objectNode.has("previous_class")) {
                    result.setPreviousClass(IntentUtils.readSlot(objectNode.get("previous_class"), String.class));
                }
                if(objectNode.has("next_class")) {
                    result.setNextClass(IntentUtils.readSlot(objectNode.get("next_class"), String.class));
                }
                if(objectNode.has("course_type")) {
                    result.setCourseType(IntentUtils.readSlot(objectNode.get("course_type"), String.class));
                }


            return result;
        
    }

    /**
     * Slots are added in the order of the if blocks below, after the entity-type fields, since
     * ObjectNode keeps insertion order; put replaces any field of the same name already in that
     * node.
     */
    public static JsonNode write(Course course) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        
        // Slots are added to the node built for the entity type, so the output is one object
        // holding both. The cast requires writeEntityType to return an ObjectNode.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(course.entity_type);
        
            // course is a raw Course, so each Optional field erases to a raw Optional and get()
            // returns Object; the Slot cast restores a type that writeSlot accepts.
            if(course.name.isPresent()) {
                writer.put("name", IntentUtils.writeSlot((Slot) course.name.get()));
                
            }
            if(course.teacher.isPresent()) {
                writer.put("teacher", IntentUtils.writeSlot((Slot) course.teacher.get()));
                
            }
            if(course.room.isPresent()) {
                writer.put("room", IntentUtils.writeSlot((Slot) course.room.get()));
                
            }
            if(course.class_num.isPresent()) {
                writer.put("class_num", IntentUtils.writeSlot((Slot) course.class_num.get()));
                
            }
            if(course.week.isPresent()) {
                writer.put("week", IntentUtils.writeSlot((Slot) course.week.get()));
                
            }
            if(course.weekday.isPresent()) {
                writer.put("weekday", IntentUtils.writeSlot((Slot) course.weekday.get()));
                
            }
            if(course.day_time.isPresent()) {
                writer.put("day_time", IntentUtils.writeSlot((Slot) course.day_time.get()));
                
            }
            if(course.datetime.isPresent()) {
                writer.put("datetime", IntentUtils.writeSlot((Slot) course.datetime.get()));
                
            }
            if(course.previous_class.isPresent()) {
                writer.put("previous_class", IntentUtils.writeSlot((Slot) course.previous_class.get()));
                
            }
            if(course.next_class.isPresent()) {
                writer.put("next_class", IntentUtils.writeSlot((Slot) course.next_class.get()));
                
            }
            if(course.course_type.isPresent()) {
                writer.put("course_type", IntentUtils.writeSlot((Slot) course.course_type.get()));
                
            }

        return writer;
    }

    /**
     * Returns the stored entity type rather than a new general, so it reflects whatever read or
     * setEntityType supplied.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * Getters hand back the stored Optional field, which starts empty rather than null.
     */
    public Optional<Slot<Integer>> getClassNum() {
        return this.class_num;
    }

    public Optional<Slot<String>> getCourseType() {
        return this.course_type;
    }

    public Optional<Slot<Miai.Datetime>> getDatetime() {
        return this.datetime;
    }

    public Optional<Slot<DayTimeTag>> getDayTime() {
        return this.day_time;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    public Optional<Slot<String>> getNextClass() {
        return this.next_class;
    }

    public Optional<Slot<String>> getPreviousClass() {
        return this.previous_class;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public Optional<Slot<String>> getTeacher() {
        return this.teacher;
    }

    public Optional<Slot<Integer>> getWeek() {
        return this.week;
    }

    public Optional<Slot<Integer>> getWeekday() {
        return this.weekday;
    }

    /**
     * Setters return this so calls can chain, and read fills every slot through them, so a change
     * here changes what read produces.
     */
    public Course setClassNum(Slot<Integer> class_num) {
        this.class_num = Optional.ofNullable(class_num);
        return this;
    }

    public Course setCourseType(Slot<String> course_type) {
        this.course_type = Optional.ofNullable(course_type);
        return this;
    }

    public Course setDatetime(Slot<Miai.Datetime> datetime) {
        this.datetime = Optional.ofNullable(datetime);
        return this;
    }

    /**
     * Takes a Slot of DayTimeTag, the same type read passes in when day_time is present.
     */
    public Course setDayTime(Slot<DayTimeTag> day_time) {
        this.day_time = Optional.ofNullable(day_time);
        return this;
    }

    /**
     * The one setter that stores its value directly instead of wrapping it in an Optional,
     * matching the required field.
     */
    @Required
    public Course setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Course setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public Course setNextClass(Slot<String> next_class) {
        this.next_class = Optional.ofNullable(next_class);
        return this;
    }

    public Course setPreviousClass(Slot<String> previous_class) {
        this.previous_class = Optional.ofNullable(previous_class);
        return this;
    }

    public Course setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Course setTeacher(Slot<String> teacher) {
        this.teacher = Optional.ofNullable(teacher);
        return this;
    }

    public Course setWeek(Slot<Integer> week) {
        this.week = Optional.ofNullable(week);
        return this;
    }

    /**
     * Like every slot setter, it replaces any earlier weekday value instead of merging with it.
     */
    public Course setWeekday(Slot<Integer> weekday) {
        this.weekday = Optional.ofNullable(weekday);
        return this;
    }

}
