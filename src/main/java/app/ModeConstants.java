/*
 * Integer mode codes; banner and group are aliases of the first and second modes.
 */
package app;

public abstract class ModeConstants {
    public static final int firstMode = 1;
    public static final int secondMode = 3;
    public static final int _all = 0;
    public static final int banner = firstMode;
    public static final int group = secondMode;
}
