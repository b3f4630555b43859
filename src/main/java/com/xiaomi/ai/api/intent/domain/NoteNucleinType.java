/*
 * Enumerates the time fields a nuclein note can refer to. find maps a string to the constant whose
 * name matches exactly, and write returns that name.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteNucleinType {
	@JsonEnumDefaultValue
	SAMPLE_TIME(0, "SAMPLE_TIME"),
	EXPIRED_TIME(1, "EXPIRED_TIME"),
	NUCLEIN_VALID_DURATION(2, "NUCLEIN_VALID_DURATION");
	private int id;
	private String name;

	NoteNucleinType(int type, String name) {
		this.id = type;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static NoteNucleinType find(String name) {
		for (NoteNucleinType type : NoteNucleinType.values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		// A lowercase or unknown name such as "sample_time" falls back to SAMPLE_TIME, the first
		// constant.
		return NoteNucleinType.values().length > 0 ? NoteNucleinType.values()[0] : null;
	}

	public static String write(NoteNucleinType value) {
		return value.getName();
	}

	public static NoteNucleinType read(String name) {
		return find(name);
	}
}
