/*
 * Carries the options for opening the call screen, set by chaining with-methods that each assign
 * one field and return the same object. Strings default to empty, caller defaults to FROM_NONE and
 * the flags to false. toString prints every field, including the number.
 */
package com.xiaomi.aiasst.service.aicall.model;

public class StartCallScreenArgs {
    private String number = "";
    private String phoneType = "";
    private String aiCallMode = "";
    /**
     * Public and mutable, so callers assign it directly instead of through a with-method.
     */
    public String caller = "FROM_NONE";

    private boolean autoPick = false;
    private boolean dialFromPhone = false;
    private boolean dialFromAsst = false;

    public String getAiCallMode() {
        return aiCallMode;
    }

    public String getNumber() {
        return number;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public boolean isAutoPick() {
        return autoPick;
    }

    public boolean isDialFromAsst() {
        return dialFromAsst;
    }

    public boolean isDialFromPhone() {
        return dialFromPhone;
    }

    public StartCallScreenArgs withAiCallMode(String aiCallMode) {
        // Returns this so calls can chain, for example new
        // StartCallScreenArgs().withNumber(n).withAutoPick(true).
        this.aiCallMode = aiCallMode;
        return this;
    }

    public StartCallScreenArgs withAutoPick(boolean autoPick) {
        this.autoPick = autoPick;
        return this;
    }

    public StartCallScreenArgs withDialFromPhone(boolean dialFromPhone) {
        this.dialFromPhone = dialFromPhone;
        return this;
    }

    public StartCallScreenArgs withNumber(String number) {
        this.number = number;
        return this;
    }

    @Override
    public String toString() {
        return "StartCallScreenArgs{" +
                "number='" + number + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", aiCallMode='" + aiCallMode + '\'' +
                ", caller='" + caller + '\'' +
                ", isAutoPick=" + autoPick +
                ", isDialFromPhone=" + dialFromPhone +
                ", isDialFromAsst=" + dialFromAsst +
                '}';
    }
}
