/*
 * Enumerates goods types for notes, DEFAULT and CAR, converting each to and from its name string
 * through write and read.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteGoodType {
	@JsonEnumDefaultValue
	DEFAULT(0, "DEFAULT"),
	CAR(1, "CAR");
	private int id;
	private String name;

	NoteGoodType(int type, String name) {
		this.id = type;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static NoteGoodType find(String name) {
		for (NoteGoodType type : NoteGoodType.values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		// Any name other than exactly "CAR" or "DEFAULT", null included, yields DEFAULT.
		return NoteGoodType.values().length > 0 ? NoteGoodType.values()[0] : null;
	}

	public static String write(NoteGoodType value) {
		return value.getName();
	}

	public static NoteGoodType read(String name) {
		return find(name);
	}
}
