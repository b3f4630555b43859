/*
 * Static helpers for clamping numbers and building int ranges and progressions. The coerce methods
 * return the bound when the value lies beyond it and the value otherwise. The range builders
 * delegate to IntRange or to IntProgression.Companion.fromClosedRange.
 */
package ranges;

import app.jvm.Intrinsics;

abstract class RangesKt extends AutoPickupManager2 {
    public static float coerceAtLeast(float f, float minimumValue) {
        return f < minimumValue ? minimumValue : f;
    }

    public static int coerceAtLeast(int i, int minimumValue) {
        return i < minimumValue ? minimumValue : i;
    }

    public static float coerceAtMost(float f, float maximumValue) {
        return f > maximumValue ? maximumValue : f;
    }

    public static int coerceAtMost(int i, int maximumValue) {
        return i > maximumValue ? maximumValue : i;
    }

    public static long coerceAtMost(long j, long maximumValue) {
        return j > maximumValue ? maximumValue : j;
    }

    /**
     * Bounds that form an empty range throw instead of clamping; otherwise, for example,
     * coerceIn(15, 0, 10) returns 10 and coerceIn(-3, 0, 10) returns 0.
     */
    public static int coerceIn(int i, int minimumValue, int maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.');
        } else if (i < minimumValue) {
            return minimumValue;
        } else {
            if (i > maximumValue) {
                return maximumValue;
            }
            return i;
        }
    }

    public static IntProgression downTo(int from, int to) {
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }

    /**
     * The given step must be positive; its sign is then taken from the original progression, so a
     * descending progression stays descending.
     */
    public static IntProgression withStep(IntProgression intProgression, int step) {
        Intrinsics.checkNotNullParameter(intProgression, "<this>");
        requireStep(step > 0, Integer.valueOf(step));
        return IntProgression.Companion.fromClosedRange(intProgression.getFirst(), intProgression.getLast(), intProgression.getStep() > 0 ? step : -step);
    }

    /**
     * The end is exclusive, so until(3, 3) gives the empty IntRange 3..2. At Integer.MIN_VALUE, to
     * - 1 would overflow to MAX_VALUE, so the shared empty range is returned instead.
     */
    public static IntRange until(int from, int to) {
        if (to <= Integer.MIN_VALUE) {
            return IntRange.factory.empty();
        }
        return new IntRange(from, to - 1);
    }
}
