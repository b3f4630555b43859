/*
 * Maps an outlet intent between a Jackson JSON object and a typed holder. read first takes the
 * entity type from readEntityType, passing the "Outlet" label and the domain name, then copies
 * each of seven optional slots whose key is present on the same node. write does the reverse: it
 * starts from the node that writeEntityType builds for the entity type and adds only the slots
 * that are set. The nested usbPower and __switch types have no fields, so they read nothing and
 * write an empty object.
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

public class Outlet<T extends EntityType> extends IntentionEntity<T, general>  {
	/**
	 * Each slot starts as an empty Optional rather than null, and the setters use ofNullable, so
	 * write can test isPresent directly and the getters never return null.
	 */
	private Optional<Slot<String>> device = Optional.empty();
	private Optional<Slot<String>> room = Optional.empty();
	private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
	private Optional<Slot<String>> sub_category = Optional.empty();
	private Optional<Slot<String>> service_entity = Optional.empty();
	private Optional<Slot<String>> description = Optional.empty();
	private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
	/**
	 * Marked required, yet the no-arg constructor leaves it null until setEntityType runs; write
	 * hands it to writeEntityType as is.
	 */
	@Required
	private T entity_type;

	public Outlet() {}

	public static Outlet read(JsonNode main, Optional<String> domainName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
		// The raw type is used because the value returned by readEntityType decides what T is.
		Outlet output = new Outlet(IntentUtils.readEntityType(main, "Outlet", domainName));
		// has only tests whether the key exists, so a missing key leaves the slot empty, while a
		// key holding a JSON null still passes and is handed to readSlot.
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

	public static JsonNode write(Outlet main) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		// Cast to ObjectNode so slots can be added with S. Returning it as JsonNode compiles
		// only because ObjectNode is assignable to JsonNode.
		ObjectNode output = (ObjectNode) IntentUtils.writeEntityType(main.entity_type);
		// ObjectNode keeps insertion order, so keys follow the order of these checks; with only
		// room and timing set, the output holds the entity type's fields, then room, then timing.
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
	 * Returns the stored entity type, which is null for an instance made with the no-arg
	 * constructor and never given one.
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
	 * Setters wrap the argument with ofNullable, so passing null empties the slot and write then
	 * leaves its key out; each setter returns this for chaining.
	 */
	public Outlet setDescription(Slot<String> description) {
		this.description = Optional.<Slot<String>>ofNullable(description);
		return this;
	}

	public Outlet setDevice(Slot<String> device) {
		this.device = Optional.<Slot<String>>ofNullable(device);
		return this;
	}

	@Required
	public Outlet setEntityType(T entity_type) {
		this.entity_type = entity_type;
		return this;
	}

	public Outlet setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
		this.is_all_to_operate = Optional.<Slot<Boolean>>ofNullable(is_all_to_operate);
		return this;
	}

	public Outlet setRoom(Slot<String> room) {
		this.room = Optional.<Slot<String>>ofNullable(room);
		return this;
	}

	public Outlet setServiceEntity(Slot<String> service_entity) {
		this.service_entity = Optional.<Slot<String>>ofNullable(service_entity);
		return this;
	}

	public Outlet setSubCategory(Slot<String> sub_category) {
		this.sub_category = Optional.<Slot<String>>ofNullable(sub_category);
		return this;
	}

	public Outlet setTiming(Slot<Miai.Datetime> timing) {
		this.timing = Optional.<Slot<Miai.Datetime>>ofNullable(timing);
		return this;
	}

	/**
	 * Used by read to fix the entity type at construction.
	 */
	public Outlet(T entity_type) {
		this.entity_type = entity_type;
	}

	/**
	 * read ignores main and write ignores its argument, always returning a new empty object, so
	 * this entity type stores no data of its own.
	 */
	public static class usbPower implements EntityType {

		public static Outlet.usbPower read(JsonNode main) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return new Outlet.usbPower();
		}

		public static ObjectNode write(Outlet.usbPower __DO_NOT_USE__) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return IntentUtils.objectMapper.createObjectNode();
		}

		public usbPower() {
		
		}

	}

	/**
	 * Same empty shape as usbPower: nothing is read from main, and write returns a new empty
	 * object.
	 */
	public static class __switch implements EntityType {

		public static Outlet.__switch read(JsonNode main) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return new Outlet.__switch();
		}

		public static ObjectNode write(Outlet.__switch __DO_NOT_USE__) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return IntentUtils.objectMapper.createObjectNode();
		}

		public __switch() {
		
		}

	}

}
