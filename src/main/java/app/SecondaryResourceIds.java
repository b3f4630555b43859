/*
 * Exposes one integer constant, assigned once at class initialization.
 */
package app;

public abstract class SecondaryResourceIds {
    public static final int valueId;

    static {
        valueId = 2131034121;
    }
}
