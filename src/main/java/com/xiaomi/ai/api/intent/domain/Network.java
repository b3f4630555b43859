/*
 * Maps a network intent to and from Jackson JSON trees. The static read picks the entity type
 * through IntentUtils.readEntityType under the name "Network" and the given domain, then copies
 * the optional "type" and "delay" slots. The static write does the reverse: it starts from the
 * node produced for the entity type and adds each slot that is present. The nested entity classes
 * carry no data, and NetworkType converts between its constants and their string names. Getters
 * and chained setters share the three fields with read and write, and entity() hands the entity
 * type to IntentionEntity.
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

public class Network<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Empty until read finds a "type" key or setType is called; write emits "type" only when
     * present, so a missing key reads and writes back as a missing key.
     */
    private Optional<Slot<NetworkType>> type = Optional.empty();
    /**
     * Duration slot under "delay", with the same presence rules as type.
     */
    private Optional<Slot<Miai.Duration>> delay = Optional.empty();
    /**
     * Bound by the constructor that read uses; the no-argument constructor leaves it null until
     * setEntityType is called.
     */
    @Required
    private T entity_type;


    /**
     * Marker entity type with no fields, like the five classes after it: read ignores root and
     * returns a new instance, and write returns an empty object node.
     */
    public static class status implements EntityType {


        /*parse status object ...*/
        public static status read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            status __obj = new status();

            return __obj;
        }

        public status() {  }

        /*serialize status object ...*/
        public static ObjectNode write(status arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            return __writer;
        }
    }

    public static class settings implements EntityType {


        /*parse settings object ...*/
        public static settings read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            settings __obj = new settings();

            return __obj;
        }

        public settings() {  }

        /*serialize settings object ...*/
        public static ObjectNode write(settings arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            return __writer;
        }
    }

    public static class internetSpeed implements EntityType {


        /*parse internetSpeed object ...*/
        public static internetSpeed read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            internetSpeed __obj = new internetSpeed();

            return __obj;
        }

        public internetSpeed() {  }

        /*serialize internetSpeed object ...*/
        public static ObjectNode write(internetSpeed arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            return __writer;
        }
    }

    public static class dualWifiSpeedUp implements EntityType {


        /*parse dualWifiSpeedUp object ...*/
        public static dualWifiSpeedUp read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            dualWifiSpeedUp __obj = new dualWifiSpeedUp();

            return __obj;
        }

        public dualWifiSpeedUp() {  }

        /*serialize dualWifiSpeedUp object ...*/
        public static ObjectNode write(dualWifiSpeedUp arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            return __writer;
        }
    }

    public static class dual4G implements EntityType {


        /*parse dual4G object ...*/
        public static dual4G read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            dual4G __obj = new dual4G();

            return __obj;
        }

        public dual4G() {  }

        /*serialize dual4G object ...*/
        public static ObjectNode write(dual4G arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            return __writer;
        }
    }

    public static class additionalSetting implements EntityType {


        /*parse additionalSetting object ...*/
        public static additionalSetting read(JsonNode root) throws 
          JsonProcessingException,
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            additionalSetting __obj = new additionalSetting();

            return __obj;
        }

        public additionalSetting() {  }

        /*serialize additionalSetting object ...*/
        public static ObjectNode write(additionalSetting arg) throws 
          InvocationTargetException, NoSuchMethodException, IllegalAccessException
        {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();

            return __writer;
        }
    }

    public enum NetworkType {
        /**
         * Marks Wifi as the constant Jackson falls back to for an unrecognised value when unknown
         * enum values are read using the default value, which matches the fallback find uses.
         */
        @JsonEnumDefaultValue
        Wifi(1, "Wifi"),
        PersonalHotspot(2, "PersonalHotspot"),
        Cellular(3, "Cellular"),
        Network5G(4, "Network5G");

        private int id;

        private String name;
        // unknown names fall back to the first constant
        public static NetworkType find(String name) {
          // Case-sensitive match on the name field: find("Network5G") returns Network5G, while
          // find("wifi"), find("5G") or find(null) match nothing and fall through to Wifi.
          for(NetworkType __e: NetworkType.values()) {
              if(__e.name.equals(name))
                  return __e;
          }
          if(NetworkType.values().length > 0)
              return NetworkType.values()[0];
          return null;
        }
        public int getId() { return id; }
        public String getName() {return name;}
    
        /**
         * Delegates to find, so unknown text yields Wifi instead of failing.
         */
        public static NetworkType read(String arg) {
            return NetworkType.find(arg);
        }
    
        /**
         * A null argument throws NullPointerException at getName.
         */
        public static String write(NetworkType arg) {
            return arg.getName();
        }

        private NetworkType(int id, String variable) {
          this.id = id;
          name = variable;
        }
    }


    /*parse Network object ...*/
    public static Network read(JsonNode root, Optional<String> domain) throws 
      InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException
    {
        // Resolves the entity type first because the constructor needs it; readEntityType gets the
        // whole root, the intent name "Network" and the domain.
        Network __obj = new Network(IntentUtils.<EntityType>readEntityType(root, "Network", domain));

        // Slots are read only when their key exists, so a missing key leaves the field empty.
        if(root.has("type"))
            __obj.setType(IntentUtils.<NetworkType>readSlot(root.get("type"), NetworkType.class));

        if(root.has("delay"))
            __obj.setDelay(IntentUtils.<Miai.Duration>readSlot(root.get("delay"), Miai.Duration.class));

        return __obj;
    }

    /**
     * Gives IntentionEntity the stored entity type; it is null if the no-argument constructor was
     * used and setEntityType was never called.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    public Network() {
    }

    /*serialize Network object ...*/
    public static JsonNode write(Network arg) throws 
      InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
        // The cast requires writeEntityType to return an ObjectNode; any other node kind throws
        // ClassCastException here. The slots then become sibling keys of the entity-type fields.
        ObjectNode __writer = (ObjectNode) IntentUtils.writeEntityType(arg.entity_type);

        // Raw Slot casts drop the type argument before writeSlot; an absent slot adds no key.
        if(arg.type.isPresent())
            __writer.set("type", IntentUtils.writeSlot((Slot) arg.type.get()));
        if(arg.delay.isPresent())
            __writer.set("delay", IntentUtils.writeSlot((Slot) arg.delay.get()));

        return __writer;
    }

    public Optional<Slot<Miai.Duration>> getDelay() {
        return this.delay;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<NetworkType>> getType() {
        return this.type;
    }

    /**
     * Setters wrap the slot with Optional.ofNullable and return this, so calls chain, e.g. new
     * Network(e).setType(t).setDelay(d).
     */
    public Network setDelay(Slot<Miai.Duration> slot) {
        this.delay = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public Network setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Network setType(Slot<NetworkType> slot) {
        this.type = Optional.ofNullable(slot);
        return this;
    }

    public Network(T entity_type) {
        this.entity_type = entity_type;
    }
}
