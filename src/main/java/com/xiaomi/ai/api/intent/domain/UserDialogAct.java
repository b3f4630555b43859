/*
 * Five dialog acts, each with a numeric id and a wire name; find and read turn a name into a
 * constant, and write turns a constant back into its name.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum UserDialogAct {

    /**
     * With Jackson's read-unknown-enum-values-using-default-value feature enabled, unknown names
     * become Request; find independently falls back to values()[0], which is also Request.
     */
    @JsonEnumDefaultValue Request(1, "Request"),
    Inform(2, "Inform"),
    Cancel(3, "Cancel"),
    Confirm(4, "Confirm"),
    Select(5, "Select");

    private UserDialogAct(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Linear scan by exact name; find("Reject") or find(null) has no match and returns Request.
     */
    public static UserDialogAct find(String name) {
        for (UserDialogAct e : values()) {
            if (e.name.equals(name)) {
                return e;
            }
        }
        return values().length > 0 ? values()[0] : null;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static UserDialogAct read(String name) {
        return UserDialogAct.find(name);
    }

    /**
     * A null obj throws NullPointerException.
     */
    public static String write(UserDialogAct obj) {
        return obj.getName();
    }

    private int id;
    private String name;
}
