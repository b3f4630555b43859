/*
 * Maps an oven intent between a Jackson JSON object and a typed holder. read takes the entity type
 * from readEntityType with the "Oven" label, then fills any of seven optional slots whose key is
 * present. write starts from the entity type's node and appends only the slots that are set. The
 * nested entity types fall into three shapes: some have no fields and always write an empty
 * object; temperature and cookTime hold an optional Miai.Number value; cooking holds an optional
 * OvenMode. OvenMode converts between name strings and constants, falling back to a default
 * constant when no name matches.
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

public class Oven<T extends EntityType> extends IntentionEntity<T, general>  {
	/**
	 * Each slot is empty until read finds its key or a setter is given a non-null slot; none of
	 * them is ever null, because the setters use ofNullable.
	 */
	private Optional<Slot<String>> device = Optional.empty();
	private Optional<Slot<String>> room = Optional.empty();
	private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
	private Optional<Slot<String>> sub_category = Optional.empty();
	private Optional<Slot<String>> service_entity = Optional.empty();
	private Optional<Slot<String>> description = Optional.empty();
	private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
	/**
	 * Required, but null after the no-arg constructor until setEntityType runs.
	 */
	@Required
	private T entity_type;

	public Oven() {}

	public static Oven read(JsonNode main, Optional<String> domainName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
		// The entity type is read before any slot, and slots come from the same node only when
		// their key exists; a key holding a JSON null still passes has.
		Oven output = new Oven(IntentUtils.readEntityType(main, "Oven", domainName));
		if (main.has("device")) {
			output.setDevice(IntentUtils.<String>readSlot(main.get("device"), String.class));
		}
		if (main.has("room")) {
			output.setRoom(IntentUtils.<String>readSlot(main.get("room"), String.class));
		}
		if (main.has("is_all_to_operate")) {
			output.setIsAllToOperate(IntentUtils.<Boolean>readSlot(main.get("is_all_to_operate"), Boolean.class));
		}
		if (main.has("sub_category")) {
			output.setSubCategory(IntentUtils.<String>readSlot(main.get("sub_category"), String.class));
		}
		if (main.has("service_entity")) {
			output.setServiceEntity(IntentUtils.<String>readSlot(main.get("service_entity"), String.class));
		}
		if (main.has("description")) {
			output.setDescription(IntentUtils.<String>readSlot(main.get("description"), String.class));
		}
		if (main.has("timing")) {
			output.setTiming(IntentUtils.<Miai.Datetime>readSlot(main.get("timing"), Miai.Datetime.class));
		}
		return output;
	}

	public static JsonNode write(Oven main) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		// Builds on the entity type's own node and appends keys in the order checked below, since
		// ObjectNode keeps insertion order.
		ObjectNode output = (ObjectNode) IntentUtils.writeEntityType(main.entity_type);
		if (main.device.isPresent()) {
			output.set("device", IntentUtils.writeSlot((Slot) main.device.get()));
		}
		if (main.room.isPresent()) {
			output.set("room", IntentUtils.writeSlot((Slot) main.room.get()));
		}
		if (main.is_all_to_operate.isPresent()) {
			output.set("is_all_to_operate", IntentUtils.writeSlot((Slot) main.is_all_to_operate.get()));
		}
		if (main.sub_category.isPresent()) {
			output.set("sub_category", IntentUtils.writeSlot((Slot) main.sub_category.get()));
		}
		if (main.service_entity.isPresent()) {
			output.set("service_entity", IntentUtils.writeSlot((Slot) main.service_entity.get()));
		}
		if (main.description.isPresent()) {
			output.set("description", IntentUtils.writeSlot((Slot) main.description.get()));
		}
		if (main.timing.isPresent()) {
			output.set("timing", IntentUtils.writeSlot((Slot) main.timing.get()));
		}
		return output;
	}

	/**
	 * Returns the stored entity type, or null for an instance that never had one set.
	 */
	@Override
	protected T entity() {
		return this.entity_type;
	}

	public Optional<Slot<String>> getDescription() {
		return this.description;
	}

	public Optional<Slot<String>> getDevice() {
		return this.device;
	}

	@Required
	public T getEntityType() {
		return this.entity_type;
	}

	public Optional<Slot<Boolean>> getIsAllToOperate() {
		return this.is_all_to_operate;
	}

	public Optional<Slot<String>> getRoom() {
		return this.room;
	}

	public Optional<Slot<String>> getServiceEntity() {
		return this.service_entity;
	}

	public Optional<Slot<String>> getSubCategory() {
		return this.sub_category;
	}

	public Optional<Slot<Miai.Datetime>> getTiming() {
		return this.timing;
	}

	/**
	 * Passing null empties the slot, and write then omits its key; each setter returns this for
	 * chaining.
	 */
	public Oven setDescription(Slot<String> description) {
		this.description = Optional.<Slot<String>>ofNullable(description);
		return this;
	}

	public Oven setDevice(Slot<String> device) {
		this.device = Optional.<Slot<String>>ofNullable(device);
		return this;
	}

	@Required
	public Oven setEntityType(T entity_type) {
		this.entity_type = entity_type;
		return this;
	}

	public Oven setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
		this.is_all_to_operate = Optional.<Slot<Boolean>>ofNullable(is_all_to_operate);
		return this;
	}

	public Oven setRoom(Slot<String> room) {
		this.room = Optional.<Slot<String>>ofNullable(room);
		return this;
	}

	public Oven setServiceEntity(Slot<String> service_entity) {
		this.service_entity = Optional.<Slot<String>>ofNullable(service_entity);
		return this;
	}

	public Oven setSubCategory(Slot<String> sub_category) {
		this.sub_category = Optional.<Slot<String>>ofNullable(sub_category);
		return this;
	}

	public Oven setTiming(Slot<Miai.Datetime> timing) {
		this.timing = Optional.<Slot<Miai.Datetime>>ofNullable(timing);
		return this;
	}

	/**
	 * Used by read to fix the entity type at construction.
	 */
	public Oven(T entity_type) {
		this.entity_type = entity_type;
	}

	/**
	 * Here value is optional, unlike the required values in OutlineMarkerLamp. read sets it only
	 * when main.has("value") holds, and write omits the key when it is empty. No constructor is
	 * declared, so only the implicit no-arg one exists.
	 */
	public static class temperature implements EntityType {
		private Optional<Slot<Miai.Number>> value = Optional.empty();

		public static Oven.temperature read(JsonNode main) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			Oven.temperature output = new Oven.temperature();
			if (main.has("value")) {
				output.setValue(IntentUtils.<Miai.Number>readSlot(main.get("value"), Miai.Number.class));
			}
			return output;
		}

		public static ObjectNode write(Oven.temperature main) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode output = IntentUtils.objectMapper.createObjectNode();
			if (main.value.isPresent()) {
				output.set("value", IntentUtils.writeSlot(main.value.get()));
			}
			return output;
		}

		public Optional<Slot<Miai.Number>> getValue() {
			return this.value;
		}

		public Oven.temperature setValue(Slot<Miai.Number> value) {
			this.value = Optional.<Slot<Miai.Number>>ofNullable(value);
			return this;
		}

	}

	/**
	 * Has no fields: read ignores main, and write always returns a new empty object.
	 */
	public static class __switch implements EntityType {

		public static Oven.__switch read(JsonNode main) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return new Oven.__switch();
		}

		public static ObjectNode write(Oven.__switch __DO_NOT_USE__) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return IntentUtils.objectMapper.createObjectNode();
		}

		public __switch() {
		
		}

	}

	/**
	 * Same empty shape as __switch: nothing is read, and an empty object is written.
	 */
	public static class leftTime implements EntityType {

		public static Oven.leftTime read(JsonNode main) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return new Oven.leftTime();
		}

		public static ObjectNode write(Oven.leftTime __DO_NOT_USE__) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return IntentUtils.objectMapper.createObjectNode();
		}

		public leftTime() {
		
		}

	}

	/**
	 * Same empty shape: read ignores its input, and write returns an empty object.
	 */
	public static class filterLife implements EntityType {

		public static Oven.filterLife read(JsonNode main) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return new Oven.filterLife();
		}

		public static ObjectNode write(Oven.filterLife __DO_NOT_USE__) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return IntentUtils.objectMapper.createObjectNode();
		}

		public filterLife() {
		
		}

	}

	/**
	 * Holds an optional mode: read parses the "mode" key into an OvenMode slot, and write emits
	 * "mode" only when it is set, so a cooking with no mode writes as an empty object.
	 */
	public static class cooking implements EntityType {
		private Optional<Slot<Oven.OvenMode>> mode = Optional.empty();

		public static Oven.cooking read(JsonNode main) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			Oven.cooking output = new Oven.cooking();
			if (main.has("mode")) {
				output.setMode(IntentUtils.<Oven.OvenMode>readSlot(main.get("mode"), Oven.OvenMode.class));
			}
			return output;
		}

		public static ObjectNode write(Oven.cooking main) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode output = IntentUtils.objectMapper.createObjectNode();
			if (main.mode.isPresent()) {
				output.set("mode", IntentUtils.writeSlot(main.mode.get()));
			}
			return output;
		}

		public Optional<Slot<Oven.OvenMode>> getMode() {
			return this.mode;
		}

		public Oven.cooking setMode(Slot<Oven.OvenMode> mode) {
			this.mode = Optional.<Slot<Oven.OvenMode>>ofNullable(mode);
			return this;
		}

	}

	/**
	 * Same optional Miai.Number value as temperature, with a read guarded by has and a write that
	 * omits the key when the value is empty.
	 */
	public static class cookTime implements EntityType {
		private Optional<Slot<Miai.Number>> value = Optional.empty();

		public static Oven.cookTime read(JsonNode main) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			Oven.cookTime output = new Oven.cookTime();
			if (main.has("value")) {
				output.setValue(IntentUtils.<Miai.Number>readSlot(main.get("value"), Miai.Number.class));
			}
			return output;
		}

		public static ObjectNode write(Oven.cookTime main) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode output = IntentUtils.objectMapper.createObjectNode();
			if (main.value.isPresent()) {
				output.set("value", IntentUtils.writeSlot(main.value.get()));
			}
			return output;
		}

		public Optional<Slot<Miai.Number>> getValue() {
			return this.value;
		}

		public Oven.cookTime setValue(Slot<Miai.Number> value) {
			this.value = Optional.<Slot<Miai.Number>>ofNullable(value);
			return this;
		}

	}

	/**
	 * No fields: read ignores main, and write returns a new empty object.
	 */
	public static class childLock implements EntityType {

		public static Oven.childLock read(JsonNode main) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return new Oven.childLock();
		}

		public static ObjectNode write(Oven.childLock __DO_NOT_USE__) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return IntentUtils.objectMapper.createObjectNode();
		}

		public childLock() {
		
		}

	}

	/**
	 * Each constant pairs an id from 1 to 8 with a name string spelled the same as the constant;
	 * find and write use that string, never the id.
	 */
	public static enum OvenMode {
		/**
		 * Marks AirFry as the constant Jackson falls back to for an unknown name when the mapper
		 * enables READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE.
		 */
		@JsonEnumDefaultValue
		AirFry(1, "AirFry"),
		Bake(2, "Bake"),
		Roast(3, "Roast"),
		AirDrying(4, "AirDrying"),
		Ferment(5, "Ferment"),
		KeepWarm(6, "KeepWarm"),
		Defrost(7, "Defrost"),
		CavitySterilize(8, "CavitySterilize");

		/**
		 * Set once in the constructor and only read afterwards; this name field is separate from
		 * Enum.name(), though for every constant here both give the same text.
		 */
		private int id;
		private String name;

		private OvenMode(int id, String name) {
			this.id = id;
			this.name = name;
		}

		// Falls back to the first constant when no name matches
		public static Oven.OvenMode find(String name) {
			// Matching uses equals, so it is case-sensitive: find("Bake") returns Bake, while
			// find("bake") and find(null) match nothing and fall through to the fallback.
			for (Oven.OvenMode v : values()) {
				if (v.name.equals(name)) {
					return v;
				}
			}
			// With eight constants the length test is always true, so any unmatched name yields
			// AirFry and null is never returned.
			return values().length > 0 ? values()[0] : null;
		}

		/**
		 * Delegates to find, so an unknown name also gives AirFry here.
		 */
		public static Oven.OvenMode read(String name) {
			return find(name);
		}

		/**
		 * Returns the name string, for example write(Roast) gives "Roast"; the argument must be
		 * non-null, because getName is called on it.
		 */
		public static String write(Oven.OvenMode object) {
			return object.getName();
		}

		public int getId() {
			return this.id;
		}

		public String getName() {
			return this.name;
		}

	}

}
