package miuix.autodensity;

/**
 * Stand-in for the vendor UI library's auto-density opt-in interface; nothing reads it here.
 */
public interface IDensity {
    boolean shouldAdaptAutoDensity();
}
