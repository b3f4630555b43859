/*
 * Read-only holder with no setters or constructor arguments. Fields stay false and null unless
 * they are filled from outside.
 */
package com.xiaomi.aiasst.service.aicall.model;

/**
 * The anti-spam check's dialogue reply (types "AntiTrashService"): whether the greeting passed, and
 * the tip to show.
 */
public class AntiTrashServiceBean {
    private boolean result;
    private String tip;

    public boolean isResult() {
        return result;
    }

    public String getTip() {
        return tip;
    }
}
