/*
 * Enumerates target apps for notes and converts them to and from their name strings; ids run 0 to
 * 2 in declaration order.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteTargetApp {
	@JsonEnumDefaultValue
	MI(0, "MI"),
	JOTTER(1, "JOTTER"),
	TASK(2, "TASK");
	private int id;
	private String name;

	NoteTargetApp(int type, String name) {
		this.id = type;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static NoteTargetApp find(String name) {
		for (NoteTargetApp type : NoteTargetApp.values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		// Mismatches resolve to MI, the first constant; for example find("Task") returns MI
		// because the comparison is case-sensitive.
		return NoteTargetApp.values().length > 0 ? NoteTargetApp.values()[0] : null;
	}

	public static String write(NoteTargetApp value) {
		return value.getName();
	}

	public static NoteTargetApp read(String name) {
		return find(name);
	}
}
