/*
 * String ids copied from R.string; callers resolve them with Context.getString, passing format
 * arguments when a string has placeholders, or formatting throws.
 */
package app;

/**
 * Ids of the string resources callers name, taken from the generated R class.
 */
public abstract class StringResourceIds {
    public static final int addCallOutWords = R.string.addCallOutWords;
    public static final int callOutLimitReached = R.string.callOutLimitReached;
    public static final int defaultCallOutWords = R.string.defaultCallOutWords;
    public static final int movedAfter = R.string.movedAfter;
    public static final int movedToTop = R.string.movedToTop;
}
