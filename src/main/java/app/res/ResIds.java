/*
 * Holds a fixed integer resource id for the settings layout as a constant.
 */
package app.res;

public abstract class ResIds {
    public static final int SETTINGS_LAYOUT_ID = 2131558447;
}
