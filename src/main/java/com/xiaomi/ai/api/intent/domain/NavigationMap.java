/*
 * Converts a navigation intent between a JSON object and a typed object holding one entity-type
 * value and three optional string slots (mode, attribute_value, app). read first builds the
 * instance from the entity type taken from the given JSON node. It then copies each of the three
 * slot keys that is present on that same node. write reverses this by adding each present slot
 * onto the node produced for the entity type. Each nested class implements EntityType with its own
 * static read/write pair over a flat object of optional slots, and backToNavi has none.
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

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Generic over the entity type T so getEntityType returns the concrete nested type a caller
 * stored; the second type argument to IntentionEntity is fixed to general for every instance.
 */
public class NavigationMap<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Each slot starts as Optional.empty() rather than null, so write and the getters can call
     * isPresent or hand the field out without a null check from the moment the object exists.
     */
    private Optional<Slot<String>> mode = Optional.empty();

    private Optional<Slot<String>> attribute_value = Optional.empty();

    private Optional<Slot<String>> app = Optional.empty();

    /**
     * Marked required, but it is assigned only by the one-argument constructor (which read uses)
     * and by setEntityType; the no-argument constructor leaves it null.
     */
    @Required
    private T entity_type;

    /**
     * Leaves every slot empty and entity_type null, so setEntityType has to be called before
     * write, which passes entity_type straight to writeEntityType.
     */
    public NavigationMap() {}

    /**
     * Order matters here: the entity type is read first from the whole reader node, with this
     * class's name and the optional query passed through to readEntityType, and only then are the
     * slot keys on that same node read as String slots. A missing key leaves its slot empty; for
     * example, an object holding only "app" sets app and leaves mode and attribute_value empty.
     */
    public static NavigationMap read(JsonNode reader, Optional<String> query)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
                   JsonProcessingException {
        NavigationMap me = new NavigationMap<>(IntentUtils.readEntityType(reader, "NavigationMap",
                query));
        // JsonNode.has is true for a key that is present even when its value is an explicit JSON
        // null, so such a key still reaches readSlot rather than being skipped.
        if (reader.has("mode")) {
            me.setMode(IntentUtils.readSlot(reader.get("mode"), String.class));
        }
        if (reader.has("attribute_value")) {
            me.setAttributeValue(IntentUtils.readSlot(reader.get("attribute_value"), String.class));
        }
        if (reader.has("app")) {
            me.setApp(IntentUtils.readSlot(reader.get("app"), String.class));
        }
        return me;
    }

    /**
     * Builds the result by starting from the node written for the entity type and adding one key
     * per present slot, in the order mode, attribute_value, app. Empty slots add no key, so an
     * instance read from JSON without app is written back without app as well.
     */
    public static JsonNode write(NavigationMap me)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The entity type's writer comes back from writeEntityType and is cast to ObjectNode so
        // slot keys can be added to it.
        ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(me.entity_type);
        // ObjectNode.set replaces any value already stored under the same key, so a present slot
        // here overrides a same-named key in the node returned for the entity type.
        if (me.mode.isPresent()) {
            writer.set("mode", IntentUtils.writeSlot((Slot) me.mode.get()));
        }
        if (me.attribute_value.isPresent()) {
            writer.set("attribute_value", IntentUtils.writeSlot((Slot) me.attribute_value.get()));
        }
        if (me.app.isPresent()) {
            writer.set("app", IntentUtils.writeSlot((Slot) me.app.get()));
        }
        return writer;
    }

    /**
     * Supplies the entity type to IntentionEntity through this override; it reads the same field
     * as getEntityType, so a later setEntityType call is seen by both.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Returns the stored Optional itself rather than a copy, so the caller sees exactly what the
     * setter or read stored.
     */
    public Optional<Slot<String>> getApp() {
        return app;
    }

    public Optional<Slot<String>> getAttributeValue() {
        return attribute_value;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getMode() {
        return mode;
    }

    /**
     * Stores the argument through Optional.ofNullable and returns this so calls can be chained,
     * for example new NavigationMap<>(t).setMode(m).setApp(a).
     */
    public NavigationMap setApp(Slot<String> app) {
        this.app = Optional.ofNullable(app);
        return this;
    }

    public NavigationMap setAttributeValue(Slot<String> attribute_value) {
        this.attribute_value = Optional.ofNullable(attribute_value);
        return this;
    }

    /**
     * Replaces only the entity type and leaves every slot as it was; this is the way to fill the
     * required field after the no-argument constructor.
     */
    @Required
    public NavigationMap setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public NavigationMap setMode(Slot<String> mode) {
        this.mode = Optional.ofNullable(mode);
        return this;
    }

    /**
     * Fixes the entity type up front, which is how read builds the instance before any slot setter
     * runs; all three slots start empty.
     */
    public NavigationMap(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Entity type with no slots of its own: read never looks at the reader's contents, and write
     * returns a freshly created object node with nothing added.
     */
    public static class backToNavi implements EntityType {
        public static backToNavi read(JsonNode reader) throws JsonProcessingException,
                                                                  InvocationTargetException,
                                                                  NoSuchMethodException,
                                                                  IllegalAccessException {
            backToNavi me = new backToNavi();
            return me;
        }

        public static ObjectNode write(backToNavi me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }

    }

    /**
     * Holds one optional string slot stored under the key mode, which is the same key name the
     * outer NavigationMap uses for its own mode slot.
     */
    public static class broadcastMode implements EntityType {
        private Optional<Slot<String>> mode = Optional.empty();

        public static broadcastMode read(JsonNode reader) throws JsonProcessingException,
                                                                     InvocationTargetException,
                                                                     NoSuchMethodException,
                                                                     IllegalAccessException {
            broadcastMode me = new broadcastMode();
            // A key missing from the node leaves mode empty, and write then omits it, so absence
            // survives a read/write round trip.
            if (reader.has("mode")) {
                me.setMode(IntentUtils.readSlot(reader.get("mode"), String.class));
            }
            return me;
        }

        public static ObjectNode write(broadcastMode me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.mode.isPresent()) {
                writer.set("mode", IntentUtils.writeSlot(me.mode.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getMode() {
            return mode;
        }

        public broadcastMode setMode(Slot<String> mode) {
            this.mode = Optional.ofNullable(mode);
            return this;
        }

    }

    /**
     * Holds one optional date-time slot under the key datetime, read as Miai.Datetime; it has the
     * same shape as workTime further down.
     */
    public static class closingTime implements EntityType {
        private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();

        public static closingTime read(JsonNode reader) throws JsonProcessingException,
                                                                   InvocationTargetException,
                                                                   NoSuchMethodException,
                                                                   IllegalAccessException {
            closingTime me = new closingTime();
            if (reader.has("datetime")) {
                me.setDatetime(IntentUtils.readSlot(reader.get("datetime"), Miai.Datetime.class));
            }
            return me;
        }

        public static ObjectNode write(closingTime me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.datetime.isPresent()) {
                writer.set("datetime", IntentUtils.writeSlot(me.datetime.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Datetime>> getDatetime() {
            return datetime;
        }

        public closingTime setDatetime(Slot<Miai.Datetime> datetime) {
            this.datetime = Optional.ofNullable(datetime);
            return this;
        }

    }

    /**
     * Here destination is a plain String slot; the same-named class in NavigationMapV2 reads
     * destination as PoiLocation instead, so JSON written by one is not read the same way by the
     * other.
     */
    public static class collectLocation implements EntityType {
        private Optional<Slot<String>> destination = Optional.empty();

        public static collectLocation read(JsonNode reader) throws JsonProcessingException,
                                                                       InvocationTargetException,
                                                                       NoSuchMethodException,
                                                                       IllegalAccessException {
            collectLocation me = new collectLocation();
            if (reader.has("destination")) {
                me.setDestination(IntentUtils.readSlot(reader.get("destination"), String.class));
            }
            return me;
        }

        public static ObjectNode write(collectLocation me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.destination.isPresent()) {
                writer.set("destination", IntentUtils.writeSlot(me.destination.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getDestination() {
            return destination;
        }

        public collectLocation setDestination(Slot<String> destination) {
            this.destination = Optional.ofNullable(destination);
            return this;
        }

    }

    /**
     * Holds one optional string slot under the key name, with the same read/write shape as
     * drivingMode and homeAddress.
     */
    public static class companyAddress implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public static companyAddress read(JsonNode reader) throws JsonProcessingException,
                                                                      InvocationTargetException,
                                                                      NoSuchMethodException,
                                                                      IllegalAccessException {
            companyAddress me = new companyAddress();
            if (reader.has("name")) {
                me.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }
            return me;
        }

        public static ObjectNode write(companyAddress me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(me.name.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public companyAddress setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

    }

    /**
     * Holds one optional string slot under name; read and write only touch that key, and any other
     * keys on the node are ignored.
     */
    public static class drivingMode implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public static drivingMode read(JsonNode reader) throws JsonProcessingException,
                                                                   InvocationTargetException,
                                                                   NoSuchMethodException,
                                                                   IllegalAccessException {
            drivingMode me = new drivingMode();
            if (reader.has("name")) {
                me.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }
            return me;
        }

        public static ObjectNode write(drivingMode me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(me.name.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public drivingMode setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

    }

    /**
     * Holds one optional string slot under name; an object without that key reads into an instance
     * whose write output is an empty node.
     */
    public static class homeAddress implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public static homeAddress read(JsonNode reader) throws JsonProcessingException,
                                                                   InvocationTargetException,
                                                                   NoSuchMethodException,
                                                                   IllegalAccessException {
            homeAddress me = new homeAddress();
            if (reader.has("name")) {
                me.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }
            return me;
        }

        public static ObjectNode write(homeAddress me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(me.name.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public homeAddress setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

    }

    /**
     * Carries four independent optional string slots, and read and write both handle them in the
     * order address_type, destination, relative_loc, tag. Any subset may be present; for example,
     * input holding only tag reads into an instance whose write output has the single key tag.
     */
    public static class mapAddress implements EntityType {
        private Optional<Slot<String>> address_type = Optional.empty();

        private Optional<Slot<String>> destination = Optional.empty();

        private Optional<Slot<String>> relative_loc = Optional.empty();

        private Optional<Slot<String>> tag = Optional.empty();

        public static mapAddress read(JsonNode reader) throws JsonProcessingException,
                                                                  InvocationTargetException,
                                                                  NoSuchMethodException,
                                                                  IllegalAccessException {
            mapAddress me = new mapAddress();
            // Each key is checked on its own, so one missing slot does not stop the later keys
            // from being read.
            if (reader.has("address_type")) {
                me.setAddressType(IntentUtils.readSlot(reader.get("address_type"), String.class));
            }
            if (reader.has("destination")) {
                me.setDestination(IntentUtils.readSlot(reader.get("destination"), String.class));
            }
            if (reader.has("relative_loc")) {
                me.setRelativeLoc(IntentUtils.readSlot(reader.get("relative_loc"), String.class));
            }
            if (reader.has("tag")) {
                me.setTag(IntentUtils.readSlot(reader.get("tag"), String.class));
            }
            return me;
        }

        public static ObjectNode write(mapAddress me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.address_type.isPresent()) {
                writer.set("address_type", IntentUtils.writeSlot(me.address_type.get()));
            }
            if (me.destination.isPresent()) {
                writer.set("destination", IntentUtils.writeSlot(me.destination.get()));
            }
            if (me.relative_loc.isPresent()) {
                writer.set("relative_loc", IntentUtils.writeSlot(me.relative_loc.get()));
            }
            if (me.tag.isPresent()) {
                writer.set("tag", IntentUtils.writeSlot(me.tag.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getAddressType() {
            return address_type;
        }

        public Optional<Slot<String>> getDestination() {
            return destination;
        }

        public Optional<Slot<String>> getRelativeLoc() {
            return relative_loc;
        }

        public Optional<Slot<String>> getTag() {
            return tag;
        }

        public mapAddress setAddressType(Slot<String> address_type) {
            this.address_type = Optional.ofNullable(address_type);
            return this;
        }

        public mapAddress setDestination(Slot<String> destination) {
            this.destination = Optional.ofNullable(destination);
            return this;
        }

        public mapAddress setRelativeLoc(Slot<String> relative_loc) {
            this.relative_loc = Optional.ofNullable(relative_loc);
            return this;
        }

        public mapAddress setTag(Slot<String> tag) {
            this.tag = Optional.ofNullable(tag);
            return this;
        }

    }

    /**
     * Unlike broadcastMode and view, this type stores its string slot under the key value rather
     * than mode.
     */
    public static class mode implements EntityType {
        private Optional<Slot<String>> value = Optional.empty();

        public static mode read(JsonNode reader) throws JsonProcessingException,
                                                            InvocationTargetException,
                                                            NoSuchMethodException,
                                                            IllegalAccessException {
            mode me = new mode();
            if (reader.has("value")) {
                me.setValue(IntentUtils.readSlot(reader.get("value"), String.class));
            }
            return me;
        }

        public static ObjectNode write(mode me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.value.isPresent()) {
                writer.set("value", IntentUtils.writeSlot(me.value.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getValue() {
            return value;
        }

        public mode setValue(Slot<String> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * Holds one optional slot under sign_location whose content is read as SignLocation, not as a
     * String.
     */
    public static class offlineMap implements EntityType {
        private Optional<Slot<SignLocation>> sign_location = Optional.empty();

        public static offlineMap read(JsonNode reader) throws JsonProcessingException,
                                                                  InvocationTargetException,
                                                                  NoSuchMethodException,
                                                                  IllegalAccessException {
            offlineMap me = new offlineMap();
            if (reader.has("sign_location")) {
                me.setSignLocation(IntentUtils.readSlot(reader.get("sign_location"),
                        SignLocation.class));
            }
            return me;
        }

        public static ObjectNode write(offlineMap me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.sign_location.isPresent()) {
                writer.set("sign_location", IntentUtils.writeSlot(me.sign_location.get()));
            }
            return writer;
        }

        public Optional<Slot<SignLocation>> getSignLocation() {
            return sign_location;
        }

        public offlineMap setSignLocation(Slot<SignLocation> sign_location) {
            this.sign_location = Optional.ofNullable(sign_location);
            return this;
        }

    }

    /**
     * Holds one optional string slot under the key mode, with the same read/write shape as
     * broadcastMode.
     */
    public static class view implements EntityType {
        private Optional<Slot<String>> mode = Optional.empty();

        public static view read(JsonNode reader) throws JsonProcessingException,
                                                            InvocationTargetException,
                                                            NoSuchMethodException,
                                                            IllegalAccessException {
            view me = new view();
            if (reader.has("mode")) {
                me.setMode(IntentUtils.readSlot(reader.get("mode"), String.class));
            }
            return me;
        }

        public static ObjectNode write(view me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.mode.isPresent()) {
                writer.set("mode", IntentUtils.writeSlot(me.mode.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getMode() {
            return mode;
        }

        public view setMode(Slot<String> mode) {
            this.mode = Optional.ofNullable(mode);
            return this;
        }

    }

    /**
     * Holds one optional date-time slot under datetime, read as Miai.Datetime, exactly as
     * closingTime does.
     */
    public static class workTime implements EntityType {
        private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();

        public static workTime read(JsonNode reader) throws JsonProcessingException,
                                                                 InvocationTargetException,
                                                                 NoSuchMethodException,
                                                                 IllegalAccessException {
            workTime me = new workTime();
            if (reader.has("datetime")) {
                me.setDatetime(IntentUtils.readSlot(reader.get("datetime"), Miai.Datetime.class));
            }
            return me;
        }

        public static ObjectNode write(workTime me)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (me.datetime.isPresent()) {
                writer.set("datetime", IntentUtils.writeSlot(me.datetime.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Datetime>> getDatetime() {
            return datetime;
        }

        public workTime setDatetime(Slot<Miai.Datetime> datetime) {
            this.datetime = Optional.ofNullable(datetime);
            return this;
        }

    }

}
