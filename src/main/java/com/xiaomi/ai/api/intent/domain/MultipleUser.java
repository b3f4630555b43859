/*
 * Maps a settings-option intent between JSON and one optional slot whose value is a SettingOpt
 * constant. It stores no entity type: entity() makes a new general on each call, read uses the
 * no-argument constructor, and write starts from an empty object node instead of an entity-type
 * node.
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

public class MultipleUser<T extends EntityType> extends IntentionEntity<T,general>{

    /**
     * Each constant pairs an id, one more than its ordinal, with the wire name that find matches
     * and write emits; for example MiAccount is 2 and "miAccount".
     */
    public enum SettingOpt{

        @JsonEnumDefaultValue Setting(1, "setting"), 
        MiAccount(2, "miAccount"), 
        PersonalCenter(3, "personalCenter"), 
        MultiUser(4, "multiUser");

        private int id;
        private String name;
        SettingOpt(int id, String name){
            this.id = id;
            this.name = name;
        }

        public static SettingOpt find(String name){
            for(SettingOpt opt: values()){
                if(opt.name.equals(name)){
                    return opt;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static SettingOpt read(String s){
            return find(s);
        }

        /**
         * A null value throws NullPointerException from getName.
         */
        public static String write(SettingOpt value){
            return value.getName();
        }

        public int getId(){
            return id;
        }

        public String getName(){
            return name;
        }
    }

    private Optional<Slot<SettingOpt>> opt = Optional.empty();

    @Override
    protected T entity(){
        // Returns a new general instance on every call, cast unchecked to T.
        return (T)(new general());
    }

    public Optional<Slot<SettingOpt>> getOpt(){
        return opt;
    }

    public MultipleUser setOpt(Slot<SettingOpt> value){
        this.opt = Optional.ofNullable(value);
        return this;
    }

    


    public static MultipleUser read(JsonNode reader, Optional<String> entityName)
            throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException, JsonProcessingException {
        MultipleUser entity = new MultipleUser<>();
        // An absent "opt" key leaves the slot empty, and write then emits {}.
        if(reader.has("opt")){
            entity.setOpt(IntentUtils.readSlot(reader.get("opt"), SettingOpt.class));
        }
        return entity;
    }

    public static JsonNode write(MultipleUser entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        if(entity.opt.isPresent()){
            writer.set("opt", IntentUtils.writeSlot((Slot) entity.opt.get()));
        }

        return writer;
    }

}
