/*
 * Mirrors the single menu id menu_auto_pick_spinner from R.
 */
package com.xiaomi.aiasst.service.aicall;

/**
 * Ids of the menu resources callers name, taken from the generated R class.
 */
public abstract class MenuIds {
    public static final int menu_auto_pick_spinner = R.menu.menu_auto_pick_spinner;
}
