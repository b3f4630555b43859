/*
 * Maps an outline marker lamp intent between JSON and a holder that has the required entity type
 * and no optional slots. read builds the instance from readEntityType, passing the
 * "OutlineMarkerLamp" label and the domain name. write returns the node from writeEntityType with
 * nothing added. The nested brightnessLevel and brightness entity types each carry one required
 * Integer slot under the key "value".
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

import com.fasterxml.jackson.core.JsonProcessingException;

public class OutlineMarkerLamp<T extends EntityType> extends IntentionEntity<T, general>  {
	@Required
	private T entity_type;

	public OutlineMarkerLamp() {}

	public static OutlineMarkerLamp read(JsonNode main, Optional<String> domainName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
		OutlineMarkerLamp output = new OutlineMarkerLamp(IntentUtils.readEntityType(main, "OutlineMarkerLamp", domainName));
		return output;
	}

	public static JsonNode write(OutlineMarkerLamp main) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		// No slots follow, so the node is returned exactly as writeEntityType produced it.
		ObjectNode output = (ObjectNode) IntentUtils.writeEntityType(main.entity_type);
		return output;
	}

	@Override
	protected T entity() {
		return this.entity_type;
	}

	@Required
	public T getEntityType() {
		return this.entity_type;
	}

	@Required
	public OutlineMarkerLamp setEntityType(T entity_type) {
		this.entity_type = entity_type;
		return this;
	}

	public OutlineMarkerLamp(T entity_type) {
		this.entity_type = entity_type;
	}

	/**
	 * value is required here: read sets it without a has check, so a missing key passes null to
	 * readSlot, and write passes it to writeSlot even when it is null.
	 */
	public static class brightnessLevel implements EntityType {
		@Required
		private Slot<Integer> value;

		public static OutlineMarkerLamp.brightnessLevel read(JsonNode main) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			OutlineMarkerLamp.brightnessLevel output = new OutlineMarkerLamp.brightnessLevel();
			output.setValue(IntentUtils.<Integer>readSlot(main.get("value"), Integer.class));
			return output;
		}

		public static ObjectNode write(OutlineMarkerLamp.brightnessLevel main) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode output = IntentUtils.objectMapper.createObjectNode();
			output.set("value", IntentUtils.writeSlot(main.value));
			return output;
		}

		@Required
		public Slot<Integer> getValue() {
			return this.value;
		}

		@Required
		public OutlineMarkerLamp.brightnessLevel setValue(Slot<Integer> value) {
			this.value = value;
			return this;
		}

		/**
		 * Leaves value null; read fills it through setValue.
		 */
		public brightnessLevel() {
		
		}

		/**
		 * Builds the entity type with its value in one step.
		 */
		public brightnessLevel(Slot<Integer> value) {
			this.value = value;
		}

	}

	/**
	 * Same shape and the same "value" key as brightnessLevel; the two differ only in which type is
	 * stored as T.
	 */
	public static class brightness implements EntityType {
		@Required
		private Slot<Integer> value;

		public static OutlineMarkerLamp.brightness read(JsonNode main) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			OutlineMarkerLamp.brightness output = new OutlineMarkerLamp.brightness();
			output.setValue(IntentUtils.<Integer>readSlot(main.get("value"), Integer.class));
			return output;
		}

		public static ObjectNode write(OutlineMarkerLamp.brightness main) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode output = IntentUtils.objectMapper.createObjectNode();
			output.set("value", IntentUtils.writeSlot(main.value));
			return output;
		}

		@Required
		public Slot<Integer> getValue() {
			return this.value;
		}

		@Required
		public OutlineMarkerLamp.brightness setValue(Slot<Integer> value) {
			this.value = value;
			return this;
		}

		public brightness() {
		
		}

		public brightness(Slot<Integer> value) {
			this.value = value;
		}

	}

}
