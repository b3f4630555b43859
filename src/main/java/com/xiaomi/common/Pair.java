/*
 * Immutable pair of two values of any types. Either value may be null, and there is no equals or
 * hashCode, so two pairs are equal only if they are the same object.
 */
package com.xiaomi.common;

/** Two values held together, such as an action's parameter name and its entity. */
public class Pair<A, B> {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
