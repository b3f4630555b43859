package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writer.IntentWriter;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parse.IntentParseException;

/**
 * An Outlet carries one required entity_type plus seven optional slots. Each slot field starts
 * empty and is never null, because every setter wraps its argument with ofNullable.
 */
public class Outlet<T extends EntityType> extends IntentionEntity<T, general>  {
	private Optional<Slot<String>> device = Optional.empty();
	private Optional<Slot<String>> room = Optional.empty();
	private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
	private Optional<Slot<String>> sub_category = Optional.empty();
	private Optional<Slot<String>> service_entity = Optional.empty();
	private Optional<Slot<String>> description = Optional.empty();
	private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
	@Required
	private T entity_type;

	/**
	 * Leaves entity_type null until setEntityType is called.
	 */
	public Outlet() {}

	/**
	 * Reads the entity type first, under the name "Outlet". Each optional slot is then set only
	 * when main.u is true for its key; other slots stay empty.
	 */
	public static Outlet read(IntentReader main, Optional<String> domainName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
		Outlet output = new Outlet(IntentUtils.readEntityType(main, "Outlet", domainName));
		if (main.u("device")) {
			output.setDevice(IntentUtils.<String>readSlot(main.s("device"), String.class));
		}
		if (main.u("room")) {
			output.setRoom(IntentUtils.<String>readSlot(main.s("room"), String.class));
		}
		if (main.u("is_all_to_operate")) {
			output.setIsAllToOperate(IntentUtils.<Boolean>readSlot(main.s("is_all_to_operate"), Boolean.class));
		}
		if (main.u("sub_category")) {
			output.setSubCategory(IntentUtils.<String>readSlot(main.s("sub_category"), String.class));
		}
		if (main.u("service_entity")) {
			output.setServiceEntity(IntentUtils.<String>readSlot(main.s("service_entity"), String.class));
		}
		if (main.u("description")) {
			output.setDescription(IntentUtils.<String>readSlot(main.s("description"), String.class));
		}
		if (main.u("timing")) {
			output.setTiming(IntentUtils.<Miai.Datetime>readSlot(main.s("timing"), Miai.Datetime.class));
		}
		return output;
	}

	/**
	 * Mirrors read: the entity type goes first, and a slot key is emitted only when its Optional
	 * is present. An empty slot therefore writes no key and comes back from read as empty.
	 */
	public static IntentReader write(Outlet main) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		// Cast to IntentWriter so slots can be added with S. Returning it as IntentReader compiles
		// only because IntentWriter is assignable to IntentReader.
		IntentWriter output = (IntentWriter) IntentUtils.writeEntityType(main.entity_type);
		if (main.device.isPresent()) {
			output.S("device", IntentUtils.writeSlot((Slot) main.device.get()));
		}
		if (main.room.isPresent()) {
			output.S("room", IntentUtils.writeSlot((Slot) main.room.get()));
		}
		if (main.is_all_to_operate.isPresent()) {
			output.S("is_all_to_operate", IntentUtils.writeSlot((Slot) main.is_all_to_operate.get()));
		}
		if (main.sub_category.isPresent()) {
			output.S("sub_category", IntentUtils.writeSlot((Slot) main.sub_category.get()));
		}
		if (main.service_entity.isPresent()) {
			output.S("service_entity", IntentUtils.writeSlot((Slot) main.service_entity.get()));
		}
		if (main.description.isPresent()) {
			output.S("description", IntentUtils.writeSlot((Slot) main.description.get()));
		}
		if (main.timing.isPresent()) {
			output.S("timing", IntentUtils.writeSlot((Slot) main.timing.get()));
		}
		return output;
	}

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
	 * Passing null clears the slot back to empty rather than storing null, so write then omits
	 * "description". Every optional setter below follows the same rule.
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
	 * Used by read; entity_type may be any EntityType, including the nested usbPower and __switch.
	 */
	public Outlet(T entity_type) {
		this.entity_type = entity_type;
	}

	/**
	 * Has no fields: read ignores main and always returns a new instance, and write ignores its
	 * argument.
	 */
	public static class usbPower implements EntityType {

		public static Outlet.usbPower read(IntentReader main) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return new Outlet.usbPower();
		}

		public static IntentWriter write(Outlet.usbPower __DO_NOT_USE__) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return IntentUtils.objectMapper.t();
		}

		public usbPower() {
		
		}

	}

	/**
	 * Same shape as usbPower: no fields, read ignores main, and write ignores its argument.
	 */
	public static class __switch implements EntityType {

		public static Outlet.__switch read(IntentReader main) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return new Outlet.__switch();
		}

		public static IntentWriter write(Outlet.__switch __DO_NOT_USE__) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			return IntentUtils.objectMapper.t();
		}

		public __switch() {
		
		}

	}

}
