/*
 * Enumerates repeat cycles for notes, each with an id counting up from 0 in declaration order and
 * a name identical to the constant. read delegates to find and write returns getName(), so a
 * written value reads back as the same constant.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteCircle {
	@JsonEnumDefaultValue
	Unknown(0, "Unknown"),
	Once(1, "Once"),
	Everyday(2, "Everyday"),
	Workday(3, "Workday"),
	Holiday(4, "Holiday"),
	MonToFri(5, "MonToFri"),
	Weekend(6, "Weekend"),
	Weekly(7, "Weekly"),
	Monthly(8, "Monthly"),
	Yearly(9, "Yearly");
	private int id;
	private String name;

	NoteCircle(int type, String name) {
		this.id = type;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static NoteCircle find(String name) {
		for (NoteCircle type : NoteCircle.values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		// A miss, as in find("weekly"), returns Unknown.
		return NoteCircle.values().length > 0 ? NoteCircle.values()[0] : null;
	}

	public static String write(NoteCircle value) {
		return value.getName();
	}

	public static NoteCircle read(String name) {
		return find(name);
	}
}
