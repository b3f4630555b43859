/*
 * Lists calendar note kinds, each with a numeric id and a wire name equal to its constant name.
 * read and find match a string against that name exactly and case-sensitively, and write returns
 * the name.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteCalendarType {
	@JsonEnumDefaultValue
	DEFAULT(0, "DEFAULT"),
	EXAM_SPECIAL(1, "EXAM_SPECIAL"),
	EXAM_ORDINARY(2, "EXAM_ORDINARY"),
	BIRTHDAY(3, "BIRTHDAY"),
	LOVEDAY(4, "LOVEDAY"),
	WEDDINGDAY(5, "WEDDINGDAY"),
	PERIOD(6, "PERIOD"),
	NUCLEIN(7, "NUCLEIN");
	private int id;
	private String name;

	NoteCalendarType(int type, String name) {
		this.id = type;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static NoteCalendarType find(String name) {
		for (NoteCalendarType type : NoteCalendarType.values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		// Unmatched or null names fall back to the first constant, so find("birthday") returns
		// DEFAULT, not BIRTHDAY.
		return NoteCalendarType.values().length > 0 ? NoteCalendarType.values()[0] : null;
	}

	public static String write(NoteCalendarType value) {
		return value.getName();
	}

	public static NoteCalendarType read(String name) {
		return find(name);
	}
}
