package app.ids;

/**
 * Compile-time constant: callers inline this value, so changing it requires recompiling its users.
 */
public abstract class DimenIds {

    public static final int dimenA = 2131165293;

}
