/*
 * Enumerates food storage types with ids and names; read resolves a name through find, and write
 * emits the constant's name.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteFoodStorageType {
	@JsonEnumDefaultValue
	NORMAL_TEMPERATURE(0, "NORMAL_TEMPERATURE"),
	REFRIGERATE(1, "REFRIGERATE"),
	FREEZE(2, "FREEZE"),
	DEFAULT(3, "DEFAULT");
	private int id;
	private String name;

	NoteFoodStorageType(int type, String name) {
		this.id = type;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static NoteFoodStorageType find(String name) {
		for (NoteFoodStorageType type : NoteFoodStorageType.values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		// The fallback is the first constant, NORMAL_TEMPERATURE, not the constant named DEFAULT,
		// so find("FRIDGE") or find(null) gives NORMAL_TEMPERATURE.
		return NoteFoodStorageType.values().length > 0 ? NoteFoodStorageType.values()[0] : null;
	}

	public static String write(NoteFoodStorageType value) {
		return value.getName();
	}

	public static NoteFoodStorageType read(String name) {
		return find(name);
	}
}
