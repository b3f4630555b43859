/*
 * Enumerates note kinds DEFAULT, REMINDER and COUNTDOWN with their ids and names, read from and
 * written to plain strings.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteType {
	@JsonEnumDefaultValue
	DEFAULT(0, "DEFAULT"),
	REMINDER(1, "REMINDER"),
	COUNTDOWN(2, "COUNTDOWN");
	private int id;
	private String name;

	NoteType(int type, String name) {
		this.id = type;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static NoteType find(String name) {
		for (NoteType type : NoteType.values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		// Unmatched names become DEFAULT, the first constant.
		return NoteType.values().length > 0 ? NoteType.values()[0] : null;
	}

	/**
	 * value must not be null, since getName is called on it directly.
	 */
	public static String write(NoteType value) {
		return value.getName();
	}

	public static NoteType read(String name) {
		return find(name);
	}
}
