/*
 * Converts a Vehicle intent entity to and from Jackson JSON trees. The outer generic class wraps
 * one payload object of type T, and its static read and write hand the whole conversion to
 * IntentUtils, giving the tag "Vehicle" when reading. Each nested EntityType class has its own
 * static read(JsonNode) and write(object) pair. Field-less kinds map to an empty JSON object,
 * kinds with a required slot always read and write one named key, and the screen and
 * energyRecovery kinds treat their key as optional. The nested enums carry an int id and a string
 * name, and their find methods resolve text by exact name match, falling back to the first
 * declared constant.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.common.Optional;

/**
 * Generic wrapper whose type argument selects which nested kind it carries. The parent
 * IntentionEntity reaches the payload through the entity() override, so entity_type is the only
 * state this class owns, and every accessor below reads or writes that one field.
 */
public  class Vehicle<T extends EntityType> extends com.xiaomi.ai.api.intent.IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    /**
     * Marked Required, but the no-argument constructor leaves it null. It must be filled through
     * setEntityType or the one-argument constructor before write, because write passes this field
     * straight to IntentUtils.writeEntityType, and a null field would reach that helper as null.
     */
    @com.xiaomi.ai.api.common.Required
    private T entity_type;
    /**
     * Leaves entity_type null. This is meant to be followed by setEntityType, which returns this
     * so the two calls can be chained.
     */
    public Vehicle(){}

    /**
     * Lets IntentUtils.readEntityType pick the concrete payload from the reader, the literal tag
     * "Vehicle" and the optional payload text. The diamond then infers T from whatever object that
     * helper returns. Any reflection or parsing exception it raises propagates unchanged, because
     * this method catches nothing.
     */
    public static Vehicle read(JsonNode reader, com.xiaomi.common.Optional<String> payload) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new Vehicle<>(com.xiaomi.ai.api.intent.IntentUtils.readEntityType(reader, "Vehicle", payload));
    }

    /**
     * Serializes only the payload. The wrapper adds no keys of its own, so the result is exactly
     * what writeEntityType produces for entity_type. The cast to ObjectNode means a non-object
     * node from that helper fails here with ClassCastException. A null object argument fails with
     * NullPointerException at the field access.
     */
    public static JsonNode write(Vehicle object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return (ObjectNode) com.xiaomi.ai.api.intent.IntentUtils.writeEntityType(object.entity_type);
    }

    /**
     * Hook the parent class calls to reach the payload. It returns the same field as
     * getEntityType, so the two always agree, including when both are null.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    @com.xiaomi.ai.api.common.Required
    public T getEntityType() {
        return entity_type;
    }
    /**
     * Returns this for chaining. The declared return type is the raw Vehicle, so a chained call
     * loses the T type argument and the caller sees an unchecked type.
     */
    @com.xiaomi.ai.api.common.Required
    public Vehicle setEntityType( T val) {
        this.entity_type = val;
        return this;
    }

    /**
     * Sets the payload in one step. read builds every wrapper through this constructor, never
     * through the setter.
     */
    public Vehicle( T entityType){
            this.entity_type = entityType;
    }

    /**
     * Field-less kind. read never touches its argument, so any node yields a fresh instance,
     * including one with extra keys or even a null reference. write always produces an empty
     * object {}. Every nested class below that declares no field follows this same read and write
     * shape.
     */
    public static class wirelessPower implements EntityType {
        
        public wirelessPower(){}

    
        /**
         * Ignores the reader entirely. No key is inspected, so unexpected content in the input is
         * silently dropped.
         */
        public static wirelessPower read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new wirelessPower();            
        }
    
        /**
         * Asks the shared IntentUtils.objectMapper for a new ObjectNode on each call. Each result
         * is therefore a separate object that a caller may mutate without affecting other writes.
         */
        public static ObjectNode write(wirelessPower object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Wiper
     */
    public static class wiperMaintenance implements EntityType {
        
        /**
         * Kind with one required slot under the JSON key "position", typed by VehiclePosition. The
         * no-argument constructor leaves the slot null until read or setPosition fills it.
         */
        public wiperMaintenance(){}

        /**
         * Required. read always assigns it and write always emits its key, even when the source
         * JSON had no "position" key.
         */
        @com.xiaomi.ai.api.common.Required
        private Slot<VehiclePosition> position;
        @com.xiaomi.ai.api.common.Required
        public Slot<VehiclePosition> getPosition(){
            return this.position;
        }

        /**
         * Returns this so the call can be chained after the no-argument constructor. read uses it
         * that way to fill the slot.
         */
        @com.xiaomi.ai.api.common.Required
        public wiperMaintenance setPosition(Slot< VehiclePosition > position) {
            this.position = position;
            return this;
        }
        /**
         * Fills the slot in one step. Callers get the same state as the no-argument constructor
         * followed by setPosition.
         */
        public wiperMaintenance(Slot< VehiclePosition > position){
            this.position = position;
        }
    
        /**
         * Unlike the optional-slot kinds, this read does no reader.has check. A missing "position"
         * key makes Jackson's reader.get return null, and that null is what readSlot receives. A
         * null reader fails with NullPointerException at reader.get.
         */
        public static wiperMaintenance read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            wiperMaintenance entity = new wiperMaintenance();
            entity.setPosition(IntentUtils.readSlot(reader.get("position"), VehiclePosition.class));   
            return entity;         
        }
    
        /**
         * Always sets "position". If writeSlot returns null, ObjectNode.set stores a JSON null
         * node instead, so the key is present in the output either way.
         */
        public static ObjectNode write(wiperMaintenance object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("position", IntentUtils.writeSlot(object.position));
            
            return writer;
        }
            
    }
        
    /**
     * Same single required "position" slot typed by VehiclePosition as wiperMaintenance. The rules
     * match: read does no presence check, and write always emits the key.
     */
    public static class ventilationMode implements EntityType {
        
        public ventilationMode(){}

        /**
         * Required. It stays null after the no-argument constructor until setPosition or read
         * assigns it.
         */
        @com.xiaomi.ai.api.common.Required
        private Slot<VehiclePosition> position;
        @com.xiaomi.ai.api.common.Required
        public Slot<VehiclePosition> getPosition(){
            return this.position;
        }

        @com.xiaomi.ai.api.common.Required
        public ventilationMode setPosition(Slot< VehiclePosition > position) {
            this.position = position;
            return this;
        }
        public ventilationMode(Slot< VehiclePosition > position){
            this.position = position;
        }
    
        /**
         * Passes reader.get("position") to readSlot unconditionally. An absent key arrives there
         * as null rather than being skipped.
         */
        public static ventilationMode read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ventilationMode entity = new ventilationMode();
            entity.setPosition(IntentUtils.readSlot(reader.get("position"), VehiclePosition.class));   
            return entity;         
        }
    
        /**
         * Writes "position" on every call. An object whose slot was never set still produces the
         * key, whatever writeSlot gives for a null slot.
         */
        public static ObjectNode write(ventilationMode object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("position", IntentUtils.writeSlot(object.position));
            
            return writer;
        }
            
    }
        
    /**
     * Total range
     */
    public static class totalEndurance implements EntityType {
        
        /**
         * Field-less kind: read returns a new instance without reading, and write yields {}. Two
         * instances therefore serialize identically, and a round trip carries no data beyond the
         * kind itself.
         */
        public totalEndurance(){}

    
        /**
         * The reader argument is never dereferenced, so even a null node returns a new object.
         */
        public static totalEndurance read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new totalEndurance();            
        }
    
        /**
         * Creates a new empty ObjectNode each call, and no keys are ever added to it.
         */
        public static ObjectNode write(totalEndurance object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Tailgate
     */
    public static class tailGate implements EntityType {
        
        /**
         * Field-less kind. Its JSON form is always the empty object, and read accepts any input.
         */
        public tailGate(){}

    
        /**
         * Returns a fresh instance. Nothing from the reader influences the result.
         */
        public static tailGate read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new tailGate();            
        }
    
        /**
         * Returns an empty node. Serializing this kind alone carries no payload beyond what the
         * surrounding writer adds.
         */
        public static ObjectNode write(tailGate object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Sync temperature control
     */
    public static class syncTemperatureControl implements EntityType {
        
        /**
         * Field-less kind with the same empty read and write as the other keyless kinds.
         */
        public syncTemperatureControl(){}

    
        /**
         * Does not inspect the reader, so malformed content under this kind is not detected here.
         */
        public static syncTemperatureControl read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new syncTemperatureControl();            
        }
    
        /**
         * Output is always {}, independent of the instance passed in. Even a null argument is
         * never dereferenced.
         */
        public static ObjectNode write(syncTemperatureControl object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Screen saver
     */
    public static class screensaver implements EntityType {
        
        /**
         * Field-less kind. read discards the input and write returns an empty object.
         */
        public screensaver(){}

    
        /**
         * New instance on every call. No state is shared between reads.
         */
        public static screensaver read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new screensaver();            
        }
    
        /**
         * The object parameter is unused in the body, so any instance, or null, produces the same
         * empty node.
         */
        public static ObjectNode write(screensaver object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Kind whose "mode" slot is optional. read assigns it only when the key exists, and write
     * emits it only when present, so an input without "mode" round trips to an output without
     * "mode".
     */
    public static class screen implements EntityType {
        
        public screen(){}

        /**
         * Starts as Optional.empty() instead of null. write can therefore call isPresent on the
         * field directly, and it is replaced only through setMode.
         */
        private Optional< Slot<ScreenMode> > mode = Optional.empty();
        /**
         * Returns the Optional wrapper itself, not the slot. Callers must unwrap it before using
         * the ScreenMode value.
         */
        public Optional< Slot<ScreenMode> > getMode(){
            return this.mode;
        }

        /**
         * Wraps the argument with Optional.ofNullable, so callers pass the bare slot while the
         * field keeps its Optional type. Returns this for chaining.
         */
        public screen setMode( Slot<ScreenMode> mode) {
            this.mode = Optional.ofNullable(mode);
            return this;
        }
        
    
        /**
         * Checks has before reading, so an absent key leaves mode at its empty default instead of
         * handing null to readSlot. A key present with an explicit JSON null still passes
         * Jackson's has test and reaches readSlot.
         */
        public static screen read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            screen entity = new screen();
            if(reader.has("mode")){
                entity.setMode(IntentUtils.readSlot(reader.get("mode"), ScreenMode.class));
            }
            return entity;
        }
    
        /**
         * Emits "mode" only when the Optional is present. For example, new screen().setMode(s)
         * writes {"mode": ...}, while new screen() writes {}.
         */
        public static ObjectNode write(screen object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if(object.mode.isPresent()){
                writer.set("mode", IntentUtils.writeSlot(object.mode.get()));
            }

            return writer;
        }
            
    }
        
    /**
     * air fragrance
     */
    public static class scentSystem implements EntityType {
        
        /**
         * Field-less kind. read and write carry no fields, so its JSON form is {} in both
         * directions.
         */
        public scentSystem(){}

    
        /**
         * Returns a new instance without reading any key.
         */
        public static scentSystem read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new scentSystem();            
        }
    
        /**
         * Always returns an empty object node from the shared mapper.
         */
        public static ObjectNode write(scentSystem object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * scan radio
     */
    public static class scanRadio implements EntityType {
        
        /**
         * Field-less kind, handled exactly like the other keyless kinds: input ignored, output
         * empty.
         */
        public scanRadio(){}

    
        /**
         * The reader can hold anything. No validation or key lookup happens here.
         */
        public static scanRadio read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new scanRadio();            
        }
    
        /**
         * Produces {}. Nothing about the instance is written.
         */
        public static ObjectNode write(scanRadio object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Rear Area
     */
    public static class rearArea implements EntityType {
        
        /**
         * Field-less kind whose serialized body is the empty JSON object.
         */
        public rearArea(){}

    
        /**
         * Constructs and returns a fresh object. No reader access happens.
         */
        public static rearArea read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new rearArea();            
        }
    
        /**
         * New empty ObjectNode per call, so returned nodes are never shared.
         */
        public static ObjectNode write(rearArea object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * rain and snow mode
     */
    public static class rainAndSnowMode implements EntityType {
        
        /**
         * Field-less kind. Its read and write are trivial, and the kind carries no parameters.
         */
        public rainAndSnowMode(){}

    
        /**
         * Ignores the input node and returns a new instance.
         */
        public static rainAndSnowMode read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new rainAndSnowMode();            
        }
    
        /**
         * Writes no keys, so the result is always {}.
         */
        public static ObjectNode write(rainAndSnowMode object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * radar warning
     */
    public static class radarWarning implements EntityType {
        
        /**
         * Field-less kind. Instances are interchangeable because nothing is stored.
         */
        public radarWarning(){}

    
        /**
         * No key lookup, so extra or missing fields in the input have no effect.
         */
        public static radarWarning read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new radarWarning();            
        }
    
        /**
         * Returns an empty object node on every call.
         */
        public static ObjectNode write(radarWarning object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Field-less kind: empty JSON out, and any JSON in.
     */
    public static class pullMode implements EntityType {
        
        public pullMode(){}

    
        /**
         * Builds a new instance without touching the reader.
         */
        public static pullMode read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new pullMode();            
        }
    
        /**
         * The resulting node has no fields.
         */
        public static ObjectNode write(pullMode object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Field-less kind sharing the empty read and write shape.
     */
    public static class negativeOxygenIon implements EntityType {
        
        public negativeOxygenIon(){}

    
        /**
         * Never dereferences the reader, so a null node still yields an instance.
         */
        public static negativeOxygenIon read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new negativeOxygenIon();            
        }
    
        /**
         * Always writes {}.
         */
        public static ObjectNode write(negativeOxygenIon object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * drive mode setting
     */
    public static class mode implements EntityType {
        
        /**
         * Kind with one required slot under the key "name", typed by DrivingMode. The no-argument
         * constructor leaves it null.
         */
        public mode(){}

        /**
         * Required. read always assigns it and write always emits "name", even when the source key
         * was absent.
         */
        @com.xiaomi.ai.api.common.Required
        private Slot<DrivingMode> name;
        @com.xiaomi.ai.api.common.Required
        public Slot<DrivingMode> getName(){
            return this.name;
        }

        @com.xiaomi.ai.api.common.Required
        public mode setName(Slot< DrivingMode > name) {
            this.name = name;
            return this;
        }
        public mode(Slot< DrivingMode > name){
            this.name = name;
        }
    
        /**
         * Passes reader.get("name") to readSlot with no presence check. A missing key reaches
         * readSlot as null, and a null reader throws NullPointerException here.
         */
        public static mode read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode entity = new mode();
            entity.setName(IntentUtils.readSlot(reader.get("name"), DrivingMode.class));   
            return entity;         
        }
    
        /**
         * Always sets "name". A null result from writeSlot is stored by ObjectNode.set as a JSON
         * null node, so the key is always there.
         */
        public static ObjectNode write(mode object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("name", IntentUtils.writeSlot(object.name));
            
            return writer;
        }
            
    }
        
    /**
     * Field-less kind. read ignores its input and write returns an empty object.
     */
    public static class lka implements EntityType {
        
        public lka(){}

    
        /**
         * Returns a fresh instance regardless of the node's contents.
         */
        public static lka read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new lka();            
        }
    
        /**
         * Empty output node, created anew each call.
         */
        public static ObjectNode write(lka object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Field-less kind with the shared keyless behaviour.
     */
    public static class ldw implements EntityType {
        
        public ldw(){}

    
        /**
         * The reader is not read, so any content is accepted.
         */
        public static ldw read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new ldw();            
        }
    
        /**
         * Serializes to {} every time.
         */
        public static ObjectNode write(ldw object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Field-less kind: no state, and an empty JSON form.
     */
    public static class hdc implements EntityType {
        
        public hdc(){}

    
        /**
         * New instance without inspecting the node.
         */
        public static hdc read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new hdc();            
        }
    
        /**
         * Returns an empty object node.
         */
        public static ObjectNode write(hdc object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Greeting Seat
     */
    public static class greetingSeat implements EntityType {
        
        /**
         * Required "position" slot typed by VehiclePosition, read and written with the same
         * unconditional rules as wiperMaintenance.
         */
        public greetingSeat(){}

        /**
         * Required. It stays null until read, setPosition or the one-argument constructor assigns
         * it.
         */
        @com.xiaomi.ai.api.common.Required
        private Slot<VehiclePosition> position;
        @com.xiaomi.ai.api.common.Required
        public Slot<VehiclePosition> getPosition(){
            return this.position;
        }

        @com.xiaomi.ai.api.common.Required
        public greetingSeat setPosition(Slot< VehiclePosition > position) {
            this.position = position;
            return this;
        }
        public greetingSeat(Slot< VehiclePosition > position){
            this.position = position;
        }
    
        /**
         * No has check, so an input lacking "position" passes null to readSlot instead of skipping
         * the slot.
         */
        public static greetingSeat read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            greetingSeat entity = new greetingSeat();
            entity.setPosition(IntentUtils.readSlot(reader.get("position"), VehiclePosition.class));   
            return entity;         
        }
    
        /**
         * Always emits "position", whether or not the slot was ever set.
         */
        public static ObjectNode write(greetingSeat object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("position", IntentUtils.writeSlot(object.position));
            
            return writer;
        }
            
    }
        
    /**
     * Panoramic View
     */
    public static class fullView implements EntityType {
        
        /**
         * Field-less kind with an empty JSON form in both directions.
         */
        public fullView(){}

    
        /**
         * Ignores the reader and returns a new object.
         */
        public static fullView read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new fullView();            
        }
    
        /**
         * Writes nothing, so the result is {}.
         */
        public static ObjectNode write(fullView object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Fuel lock
     */
    public static class fuelLock implements EntityType {
        
        /**
         * Field-less kind. Instances carry no data.
         */
        public fuelLock(){}

    
        /**
         * No reader access happens, so null input still works.
         */
        public static fuelLock read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new fuelLock();            
        }
    
        /**
         * Produces an empty object node.
         */
        public static ObjectNode write(fuelLock object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Fuel only range
     */
    public static class fuelEndurance implements EntityType {
        
        /**
         * Field-less kind with the same trivial read and write.
         */
        public fuelEndurance(){}

    
        /**
         * Returns a new instance without reading keys.
         */
        public static fuelEndurance read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new fuelEndurance();            
        }
    
        /**
         * Always returns {}.
         */
        public static ObjectNode write(fuelEndurance object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Front Area
     */
    public static class frontArea implements EntityType {
        
        /**
         * Field-less kind. Its serialized body is empty.
         */
        public frontArea(){}

    
        /**
         * Input is discarded, and a fresh instance is returned.
         */
        public static frontArea read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new frontArea();            
        }
    
        /**
         * Empty node from the shared mapper.
         */
        public static ObjectNode write(frontArea object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Field-less kind with the shared keyless read and write.
     */
    public static class fm implements EntityType {
        
        public fm(){}

    
        /**
         * Returns a new instance. The reader is never touched.
         */
        public static fm read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new fm();            
        }
    
        /**
         * Produces an empty object on every call.
         */
        public static ObjectNode write(fm object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * range only
     */
    public static class evEndurance implements EntityType {
        
        /**
         * Field-less kind. Its read and write carry no fields.
         */
        public evEndurance(){}

    
        /**
         * Builds a new object without looking at the node.
         */
        public static evEndurance read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new evEndurance();            
        }
    
        /**
         * Writes {} regardless of the instance.
         */
        public static ObjectNode write(evEndurance object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Field-less kind with the empty JSON form.
     */
    public static class esp implements EntityType {
        
        public esp(){}

    
        /**
         * Ignores its argument and returns a new instance.
         */
        public static esp read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new esp();            
        }
    
        /**
         * Empty object node, new per call.
         */
        public static ObjectNode write(esp object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * energy recovery
     */
    public static class energyRecovery implements EntityType {
        
        /**
         * Optional "level" slot holding an EnergyLevel, following the screen pattern: read is
         * guarded by has, and write is guarded by isPresent.
         */
        public energyRecovery(){}

        /**
         * Defaults to Optional.empty(), so an instance built with the no-argument constructor
         * writes no "level" key.
         */
        private Optional< Slot<EnergyLevel> > level = Optional.empty();
        public Optional< Slot<EnergyLevel> > getLevel(){
            return this.level;
        }

        /**
         * Wraps the slot with ofNullable and returns this for chaining.
         */
        public energyRecovery setLevel( Slot<EnergyLevel> level) {
            this.level = Optional.ofNullable(level);
            return this;
        }
        
    
        /**
         * Reads "level" only when the key exists. With {} as input the level stays empty, and with
         * {"level": ...} readSlot parses it as EnergyLevel.
         */
        public static energyRecovery read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            energyRecovery entity = new energyRecovery();
            if(reader.has("level")){
                entity.setLevel(IntentUtils.readSlot(reader.get("level"), EnergyLevel.class));
            }
            return entity;
        }
    
        /**
         * Emits "level" only when the Optional holds a value, so reading {} and writing back gives
         * {} again.
         */
        public static ObjectNode write(energyRecovery object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if(object.level.isPresent()){
                writer.set("level", IntentUtils.writeSlot(object.level.get()));
            }

            return writer;
        }
            
    }
        
    /**
     * energy management
     */
    public static class energyManagement implements EntityType {
        
        /**
         * Field-less kind. read and write map it to an empty object.
         */
        public energyManagement(){}

    
        /**
         * Returns a fresh instance without reading.
         */
        public static energyManagement read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new energyManagement();            
        }
    
        /**
         * Always writes {}.
         */
        public static ObjectNode write(energyManagement object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * door handle
     */
    public static class doorHandle implements EntityType {
        
        /**
         * Required "position" slot typed by VehiclePosition, handled like the other position
         * kinds.
         */
        public doorHandle(){}

        /**
         * Required. read always sets it, even to whatever readSlot returns for a missing key.
         */
        @com.xiaomi.ai.api.common.Required
        private Slot<VehiclePosition> position;
        @com.xiaomi.ai.api.common.Required
        public Slot<VehiclePosition> getPosition(){
            return this.position;
        }

        @com.xiaomi.ai.api.common.Required
        public doorHandle setPosition(Slot< VehiclePosition > position) {
            this.position = position;
            return this;
        }
        public doorHandle(Slot< VehiclePosition > position){
            this.position = position;
        }
    
        /**
         * Unconditional read of "position". A missing key is passed to readSlot as null.
         */
        public static doorHandle read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            doorHandle entity = new doorHandle();
            entity.setPosition(IntentUtils.readSlot(reader.get("position"), VehiclePosition.class));   
            return entity;         
        }
    
        /**
         * Always writes "position". An unset slot still produces the key.
         */
        public static ObjectNode write(doorHandle object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("position", IntentUtils.writeSlot(object.position));
            
            return writer;
        }
            
    }
        
    /**
     * Kind with a required "name" slot typed by VehicleConditionType. It follows the unconditional
     * required-slot rules.
     */
    public static class condition implements EntityType {
        
        public condition(){}

        /**
         * Required. It is null after the no-argument constructor until read or setName fills it.
         */
        @com.xiaomi.ai.api.common.Required
        private Slot<VehicleConditionType> name;
        @com.xiaomi.ai.api.common.Required
        public Slot<VehicleConditionType> getName(){
            return this.name;
        }

        @com.xiaomi.ai.api.common.Required
        public condition setName(Slot< VehicleConditionType > name) {
            this.name = name;
            return this;
        }
        public condition(Slot< VehicleConditionType > name){
            this.name = name;
        }
    
        /**
         * Passes reader.get("name") to readSlot with no presence check. A null reader throws
         * NullPointerException.
         */
        public static condition read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            condition entity = new condition();
            entity.setName(IntentUtils.readSlot(reader.get("name"), VehicleConditionType.class));   
            return entity;         
        }
    
        /**
         * Always emits "name". A null from writeSlot becomes a JSON null node.
         */
        public static ObjectNode write(condition object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("name", IntentUtils.writeSlot(object.name));
            
            return writer;
        }
            
    }
        
    /**
     * Comprehensive Range
     */
    public static class comprehensiveEndurance implements EntityType {
        
        /**
         * Field-less kind. Its JSON form is {}.
         */
        public comprehensiveEndurance(){}

    
        /**
         * The reader is ignored, and a new instance is returned.
         */
        public static comprehensiveEndurance read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new comprehensiveEndurance();            
        }
    
        /**
         * Empty object output.
         */
        public static ObjectNode write(comprehensiveEndurance object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Central lock
     */
    public static class centralLock implements EntityType {
        
        /**
         * Field-less kind with the shared keyless behaviour.
         */
        public centralLock(){}

    
        /**
         * New instance per call, with no input read.
         */
        public static centralLock read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new centralLock();            
        }
    
        /**
         * Writes {}.
         */
        public static ObjectNode write(centralLock object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Cellular data transmission
     */
    public static class cellularData implements EntityType {
        
        /**
         * Field-less kind. read and write carry nothing.
         */
        public cellularData(){}

    
        /**
         * Does not dereference the reader.
         */
        public static cellularData read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new cellularData();            
        }
    
        /**
         * Returns an empty node.
         */
        public static ObjectNode write(cellularData object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Camera
     */
    public static class camera implements EntityType {
        
        /**
         * Kind with a required "directive" slot typed by CameraDirective. The no-argument
         * constructor leaves it null.
         */
        public camera(){}

        /**
         * Required. read always assigns it and write always emits "directive".
         */
        @com.xiaomi.ai.api.common.Required
        private Slot<CameraDirective> directive;
        @com.xiaomi.ai.api.common.Required
        public Slot<CameraDirective> getDirective(){
            return this.directive;
        }

        @com.xiaomi.ai.api.common.Required
        public camera setDirective(Slot< CameraDirective > directive) {
            this.directive = directive;
            return this;
        }
        public camera(Slot< CameraDirective > directive){
            this.directive = directive;
        }
    
        /**
         * Passes reader.get("directive") to readSlot unconditionally. A missing key arrives there
         * as null.
         */
        public static camera read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            camera entity = new camera();
            entity.setDirective(IntentUtils.readSlot(reader.get("directive"), CameraDirective.class));   
            return entity;         
        }
    
        /**
         * Always sets "directive". A null from writeSlot is stored as a JSON null node.
         */
        public static ObjectNode write(camera object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("directive", IntentUtils.writeSlot(object.directive));
            
            return writer;
        }
            
    }
        
    /**
     * Field-less kind with empty JSON in both directions.
     */
    public static class bsd implements EntityType {
        
        public bsd(){}

    
        /**
         * Returns a new instance without inspecting the input.
         */
        public static bsd read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new bsd();            
        }
    
        /**
         * Always returns {}.
         */
        public static ObjectNode write(bsd object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Automatic defogging
     */
    public static class autoDefogDefrost implements EntityType {
        
        /**
         * Field-less kind. No slots are read or written.
         */
        public autoDefogDefrost(){}

    
        /**
         * Input is ignored, and a fresh object is returned.
         */
        public static autoDefogDefrost read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new autoDefogDefrost();            
        }
    
        /**
         * Empty object node, new each call.
         */
        public static ObjectNode write(autoDefogDefrost object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Required "position" slot typed by VehiclePosition, with the same unconditional read and
     * write as wiperMaintenance.
     */
    public static class autoArea implements EntityType {
        
        public autoArea(){}

        /**
         * Required. It stays null until read or setPosition assigns it.
         */
        @com.xiaomi.ai.api.common.Required
        private Slot<VehiclePosition> position;
        @com.xiaomi.ai.api.common.Required
        public Slot<VehiclePosition> getPosition(){
            return this.position;
        }

        @com.xiaomi.ai.api.common.Required
        public autoArea setPosition(Slot< VehiclePosition > position) {
            this.position = position;
            return this;
        }
        public autoArea(Slot< VehiclePosition > position){
            this.position = position;
        }
    
        /**
         * No has check, so a missing "position" is handed to readSlot as null.
         */
        public static autoArea read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            autoArea entity = new autoArea();
            entity.setPosition(IntentUtils.readSlot(reader.get("position"), VehiclePosition.class));   
            return entity;         
        }
    
        /**
         * Always emits "position", set or not.
         */
        public static ObjectNode write(autoArea object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("position", IntentUtils.writeSlot(object.position));
            
            return writer;
        }
            
    }
        
    /**
     * Field-less kind with the shared empty read and write.
     */
    public static class adas implements EntityType {
        
        public adas(){}

    
        /**
         * Never touches the reader.
         */
        public static adas read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new adas();            
        }
    
        /**
         * Writes {}.
         */
        public static ObjectNode write(adas object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * Field-less kind. Its JSON form is always empty.
     */
    public static class acc implements EntityType {
        
        public acc(){}

    
        /**
         * Returns a new instance regardless of input.
         */
        public static acc read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new acc();            
        }
    
        /**
         * Produces an empty object node.
         */
        public static ObjectNode write(acc object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();           
            return writer;
        }
            
    }
        
    /**
     * air conditioning sweep wind
     */
    public static class acSweepWind implements EntityType {
        
        /**
         * Required "position" slot typed by VehiclePosition, following the same rules as the other
         * position kinds.
         */
        public acSweepWind(){}

        /**
         * Required. read always assigns it and write always emits its key.
         */
        @com.xiaomi.ai.api.common.Required
        private Slot<VehiclePosition> position;
        @com.xiaomi.ai.api.common.Required
        public Slot<VehiclePosition> getPosition(){
            return this.position;
        }

        @com.xiaomi.ai.api.common.Required
        public acSweepWind setPosition(Slot< VehiclePosition > position) {
            this.position = position;
            return this;
        }
        public acSweepWind(Slot< VehiclePosition > position){
            this.position = position;
        }
    
        /**
         * Passes reader.get("position") straight to readSlot, so absence shows up as a null
         * argument there.
         */
        public static acSweepWind read(JsonNode reader) throws JsonProcessingException, java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            acSweepWind entity = new acSweepWind();
            entity.setPosition(IntentUtils.readSlot(reader.get("position"), VehiclePosition.class));   
            return entity;         
        }
    
        /**
         * Always writes "position". A null result from writeSlot is stored as a JSON null node.
         */
        public static ObjectNode write(acSweepWind object) throws java.lang.reflect.InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("position", IntentUtils.writeSlot(object.position));
            
            return writer;
        }
            
    }
        
    /**
     * ConditionType
     */
    public enum VehicleConditionType {
        
        /**
         * Declared first and tagged for Jackson's unknown-value default. It is therefore both the
         * constant find returns on a miss, as values()[0], and the one Jackson uses for
         * unrecognized text when READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled.
         */
        @JsonEnumDefaultValue  UNKNOWN(-1,"UNKNOWN"),
        COMPREHENSIVE_ENDURANCE(0,"COMPREHENSIVE_ENDURANCE"),
        TOTAL_ENDURANCE(1,"TOTAL_ENDURANCE"),
        EV_ENDURANCE(2,"EV_ENDURANCE"),
        FUEL_ENDURANCE(3,"FUEL_ENDURANCE"),
        TYRE_PRESSURE(4,"TYRE_PRESSURE"),
        TYRE_TEMPERATURE(5,"TYRE_TEMPERATURE"),
        TYRE_CONDITION(6,"TYRE_CONDITION"),
        MILEAGE(7,"MILEAGE"),
        TOTAL_ENERGY_CONSUMPTION(8,"TOTAL_ENERGY_CONSUMPTION"),
        AVERAGE_ENERGY_CONSUMPTION(9,"AVERAGE_ENERGY_CONSUMPTION"),
        TRAVEL_TIME(10,"TRAVEL_TIME"),
        SERVICE_CYCLE(11,"SERVICE_CYCLE"),
        ECU_AND_SENSOR_FAULT(12,"ECU_AND_SENSOR_FAULT"),
        BATTERY(13,"BATTERY"),
        VEHICLE_CONFIGURATION(14,"VEHICLE_CONFIGURATION"),
        ENERGY(15,"ENERGY");

        /**
         * Ids run from -1 for UNKNOWN, then 0 to 15 in declaration order. They are exposed through
         * getId, but find matches on name only, never on id.
         */
        private int id;
        /**
         * Holds the same text as the constant's own name() for every constant here, so getName and
         * name() agree.
         */
        private String name;

        VehicleConditionType(int id, String name){
            this.id = id;
            this.name = name;
        }
        /**
         * Linear scan using case-sensitive equals. For example, find("MILEAGE") returns MILEAGE
         * with id 7. find("mileage") or find(null) matches nothing, since equals(null) is false,
         * and falls back to values()[0], which is UNKNOWN with id -1. The enum has constants, so
         * the null branch of the ternary is not reached.
         */
        static public VehicleConditionType find(String name){
            for (VehicleConditionType temp : values())
                if (temp.name.equals(name))
                    return temp;
            return values().length > 0 ? values()[0] : null;
        }
        /**
         * Alias for find, matching the read and write naming used by the nested entity classes.
         */
        static public VehicleConditionType read(String name){
            return find(name);
        }
        /**
         * Returns the stored name, so write(find(s)) gives back s for every s that names a
         * constant. A null argument throws NullPointerException.
         */
        static public String write(VehicleConditionType obj){
            return obj.getName();
        }
        public int getId(){
            return this.id;
        }
        public String getName(){
            return this.name;
        }
    }
        
    /**
     * screen mode
     */
    public enum ScreenMode {
        
        /**
         * First constant, so it is the fallback for find and Jackson's default. The ids in this
         * enum are -1, 0, 1 and 2.
         */
        @JsonEnumDefaultValue  UNKNOWN(-1,"UNKNOWN"),
        LANDSCAPE(0,"LANDSCAPE"),
        PORTRAIT(1,"PORTRAIT"),
        CINEMA(2,"CINEMA");

        /**
         * Ids follow declaration order after UNKNOWN. They are never consulted by find.
         */
        private int id;
        private String name;

        ScreenMode(int id, String name){
            this.id = id;
            this.name = name;
        }
        /**
         * Exact, case-sensitive name match. For example, find("CINEMA") returns CINEMA with id 2,
         * while find("Cinema") returns UNKNOWN with id -1 through the values()[0] fallback.
         */
        static public ScreenMode find(String name){
            for (ScreenMode temp : values())
                if (temp.name.equals(name))
                    return temp;
            return values().length > 0 ? values()[0] : null;
        }
        /**
         * Same as find. Unmatched text yields UNKNOWN, never null.
         */
        static public ScreenMode read(String name){
            return find(name);
        }
        /**
         * Returns the stored name. A null argument throws NullPointerException.
         */
        static public String write(ScreenMode obj){
            return obj.getName();
        }
        public int getId(){
            return this.id;
        }
        public String getName(){
            return this.name;
        }
    }
        
    /**
     * energy level
     */
    public enum EnergyLevel {
        
        /**
         * Unlike the other enums, there is no UNKNOWN constant: the default and fallback is
         * Standard with id 1. An unrecognized level such as "Weak" therefore becomes Standard and
         * cannot be told apart from a genuine Standard value.
         */
        @JsonEnumDefaultValue  Standard(1,"Standard"),
        Strong(2,"Strong");

        /**
         * Ids start at 1 here, not -1, because the first constant is a real level.
         */
        private int id;
        private String name;

        EnergyLevel(int id, String name){
            this.id = id;
            this.name = name;
        }
        /**
         * Exact name match. find("Strong") returns Strong with id 2, and any other text, including
         * null, returns Standard with id 1.
         */
        static public EnergyLevel find(String name){
            for (EnergyLevel temp : values())
                if (temp.name.equals(name))
                    return temp;
            return values().length > 0 ? values()[0] : null;
        }
        /**
         * Delegates to find, so it inherits the fallback to Standard.
         */
        static public EnergyLevel read(String name){
            return find(name);
        }
        /**
         * Returns the stored name. A null argument throws NullPointerException.
         */
        static public String write(EnergyLevel obj){
            return obj.getName();
        }
        public int getId(){
            return this.id;
        }
        public String getName(){
            return this.name;
        }
    }
        
    /**
     * Driving mode
     */
    public enum DrivingMode {
        
        /**
         * Fallback and Jackson default for driving modes, with id -1. The remaining constants run
         * from 0 to 8.
         */
        @JsonEnumDefaultValue  UNKNOWN(-1,"UNKNOWN"),
        NORMAL(0,"NORMAL"),
        ECONOMICAL(1,"ECONOMICAL"),
        DEFAULT(2,"DEFAULT"),
        HYBRID_FIRST(3,"HYBRID_FIRST"),
        ELECTRIC_FIRST(4,"ELECTRIC_FIRST"),
        DRIVING_CHARGE(5,"DRIVING_CHARGE"),
        SPORT(6,"SPORT"),
        PERFORMANCE(7,"PERFORMANCE"),
        CUSTOM(8,"CUSTOM");

        /**
         * Id for each mode in declaration order. It is not used by find or write.
         */
        private int id;
        private String name;

        DrivingMode(int id, String name){
            this.id = id;
            this.name = name;
        }
        /**
         * Case-sensitive scan. For example, find("SPORT") returns SPORT with id 6, while
         * find("sport") falls back to UNKNOWN with id -1.
         */
        static public DrivingMode find(String name){
            for (DrivingMode temp : values())
                if (temp.name.equals(name))
                    return temp;
            return values().length > 0 ? values()[0] : null;
        }
        /**
         * Same result as find for every input.
         */
        static public DrivingMode read(String name){
            return find(name);
        }
        /**
         * Returns the stored name for the constant. A null argument throws NullPointerException.
         */
        static public String write(DrivingMode obj){
            return obj.getName();
        }
        public int getId(){
            return this.id;
        }
        public String getName(){
            return this.name;
        }
    }
        
    /**
     * Ten directives follow UNKNOWN, with ids -1 through 9, and the same name-matching and
     * fallback rules as the other enums.
     */
    public enum DRDirective {
        
        @JsonEnumDefaultValue  UNKNOWN(-1,"UNKNOWN"),
        PHOTOGRAPH(0,"PHOTOGRAPH"),
        CAPTURE_VIDEO(1,"CAPTURE_VIDEO"),
        SWITCH_FRONT_VIDEO_RECORDING(2,"SWITCH_FRONT_VIDEO_RECORDING"),
        SWITCH_BACK_VIDEO_RECORDING(3,"SWITCH_BACK_VIDEO_RECORDING"),
        OPEN_STOP_MONITOR(4,"OPEN_STOP_MONITOR"),
        CLOSE_STOP_MONITOR(5,"CLOSE_STOP_MONITOR"),
        START_VIDEO_RECORDING(6,"START_VIDEO_RECORDING"),
        STOP_VIDEO_RECORDING(7,"STOP_VIDEO_RECORDING"),
        START_SOUND_RECORDING(8,"START_SOUND_RECORDING"),
        STOP_SOUND_RECORDING(9,"STOP_SOUND_RECORDING");

        /**
         * Declaration-order id, exposed only through getId.
         */
        private int id;
        private String name;

        DRDirective(int id, String name){
            this.id = id;
            this.name = name;
        }
        /**
         * Exact match. For example, find("STOP_VIDEO_RECORDING") returns id 7, and an unmatched
         * name returns UNKNOWN with id -1.
         */
        static public DRDirective find(String name){
            for (DRDirective temp : values())
                if (temp.name.equals(name))
                    return temp;
            return values().length > 0 ? values()[0] : null;
        }
        /**
         * Delegates to find, so unmatched text yields UNKNOWN.
         */
        static public DRDirective read(String name){
            return find(name);
        }
        /**
         * Returns the stored name. A null argument throws NullPointerException.
         */
        static public String write(DRDirective obj){
            return obj.getName();
        }
        public int getId(){
            return this.id;
        }
        public String getName(){
            return this.name;
        }
    }
        
    /**
     * Camera mode
     */
    public enum CameraDirective {
        
        /**
         * Fallback and Jackson default for camera directives, with id -1. The four real directives
         * are numbered 0 to 3.
         */
        @JsonEnumDefaultValue  UNKNOWN(-1,"UNKNOWN"),
        SELFIE_PHOTO(0,"SELFIE_PHOTO"),
        SELFIE_VIDEO(1,"SELFIE_VIDEO"),
        PHOTO_IN_CAR(2,"PHOTO_IN_CAR"),
        VIDEO_IN_CAR(3,"VIDEO_IN_CAR");

        /**
         * Id in declaration order, not used when resolving names.
         */
        private int id;
        private String name;

        CameraDirective(int id, String name){
            this.id = id;
            this.name = name;
        }
        /**
         * Case-sensitive scan. For example, find("VIDEO_IN_CAR") returns id 3, and
         * find("video_in_car") falls back to UNKNOWN.
         */
        static public CameraDirective find(String name){
            for (CameraDirective temp : values())
                if (temp.name.equals(name))
                    return temp;
            return values().length > 0 ? values()[0] : null;
        }
        /**
         * Same as find. This is the method the camera kind's directive slot is typed against
         * through CameraDirective.class.
         */
        static public CameraDirective read(String name){
            return find(name);
        }
        /**
         * Returns the stored name. A null argument throws NullPointerException.
         */
        static public String write(CameraDirective obj){
            return obj.getName();
        }
        public int getId(){
            return this.id;
        }
        public String getName(){
            return this.name;
        }
    }
        
    /**
     * Three modes follow UNKNOWN, with ids -1 through 2, under the shared fallback rule.
     */
    public enum ACGeneralMode {
        
        @JsonEnumDefaultValue  UNKNOWN(-1,"UNKNOWN"),
        BLOW_MODE(0,"BLOW_MODE"),
        RECIRCULATION_MODE(1,"RECIRCULATION_MODE"),
        AC_MODE(2,"AC_MODE");

        /**
         * Declaration-order id, exposed through getId only.
         */
        private int id;
        private String name;

        ACGeneralMode(int id, String name){
            this.id = id;
            this.name = name;
        }
        /**
         * Exact name match. For example, find("AC_MODE") returns id 2, and any other text returns
         * UNKNOWN with id -1.
         */
        static public ACGeneralMode find(String name){
            for (ACGeneralMode temp : values())
                if (temp.name.equals(name))
                    return temp;
            return values().length > 0 ? values()[0] : null;
        }
        /**
         * Alias for find, with the same fallback.
         */
        static public ACGeneralMode read(String name){
            return find(name);
        }
        /**
         * Returns the stored name. A null argument throws NullPointerException.
         */
        static public String write(ACGeneralMode obj){
            return obj.getName();
        }
        public int getId(){
            return this.id;
        }
        public String getName(){
            return this.name;
        }
    }
        
}
