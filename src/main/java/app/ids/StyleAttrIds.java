/*
 * Holds two literal int constants that are inlined into callers at compile time.
 */
package app.ids;

public abstract class StyleAttrIds {

    public static final int themeAttrA = 2130968873;

    public static final int themeAttrB = 2130969394;

}
