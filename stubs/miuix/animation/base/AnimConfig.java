package miuix.animation.base;

/**
 * Stand-in for the vendor UI library's animation settings; the stand-in animations use their
 * fixed defaults, so it carries none.
 */
public class AnimConfig {
}
