/*
 * Enumerates period note kinds BEGIN, END and CIRCLE, each mapped to its own name for reading and
 * writing.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NotePeriodType {
	@JsonEnumDefaultValue
	BEGIN(0, "BEGIN"),
	END(1, "END"),
	CIRCLE(2, "CIRCLE");
	private int id;
	private String name;

	NotePeriodType(int type, String name) {
		this.id = type;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static NotePeriodType find(String name) {
		for (NotePeriodType type : NotePeriodType.values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		// No match returns BEGIN, so an unrecognised period name is read as BEGIN rather than
		// raising an error.
		return NotePeriodType.values().length > 0 ? NotePeriodType.values()[0] : null;
	}

	public static String write(NotePeriodType value) {
		return value.getName();
	}

	public static NotePeriodType read(String name) {
		return find(name);
	}
}
