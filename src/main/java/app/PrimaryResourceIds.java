/*
 * Exposes one integer constant, assigned once at class initialization.
 */
package app;

public abstract class PrimaryResourceIds {
    public static final int valueId;

    static {
        valueId = 2130903057;
    }
}
