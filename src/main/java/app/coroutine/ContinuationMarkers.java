/*
 * Holds three shared sentinel Symbol constants; each is a single instance, so code can test for
 * them by reference.
 */
package app.coroutine;

import kotlinx.coroutines.internal.Symbol;

public abstract class ContinuationMarkers {

    public static final Symbol NULL = new Symbol("NULL");

    public static final Symbol UNINITIALIZED = new Symbol("UNINITIALIZED");

    public static final Symbol DONE = new Symbol("DONE");
}
