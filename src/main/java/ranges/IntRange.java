/*
 * Closed ascending int range with step 1, built on IntProgression. A range whose first value is
 * greater than its last is empty. All empty ranges compare equal regardless of their bounds.
 */
package ranges;

import app.jvm.ConstructorMarker;

public final class IntRange extends IntProgression {
    public static final Factory factory = new Factory(null);
    /**
     * The shared empty instance uses bounds 1..0.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final IntRange getEmpty() {
        return EMPTY;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        }
        // Empty ranges are equal even when their bounds differ, for example 5..2 and 1..0.
        if (isEmpty() && ((IntRange) other).isEmpty()) {
            return true;
        }
        return getFirst() != ((IntRange) other).getFirst() || getLast() != ((IntRange) other).getLast() ? false : true;
    }

    public boolean contains(int value) {
        return getFirst() <= value && value <= getLast();
    }

    public Integer getEndInclusive() {
        return getLast();
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1 so that hashCode agrees with equals; otherwise the result
        // is first*31+last, for example 2..3 gives 65.
        return isEmpty() ? -1 : (getFirst() * 31) + getLast();
    }

    public Integer getStart() {
        return getFirst();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        // Empty ranges still print their raw bounds, for example "1..0".
        return getFirst() + ".." + getLast();
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(ConstructorMarker constructorMarker) {
            this();
        }

        public final IntRange empty() {
            return IntRange.getEmpty();
        }
    }
}
