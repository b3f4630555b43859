package app.ids;

/**
 * Compile-time constants: callers inline these values, so changing one requires recompiling its
 * users.
 */
public abstract class ColorIds {

    public static final int colorA = 2131099761;

    public static final int colorB = 2131099762;

}
