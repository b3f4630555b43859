/*
 * Immutable holder that pairs a value with a time and its TimeUnit; equality, hashing and the text
 * form are built from all three fields, and a() returns the time while b() returns the value.
 */
package app.scheduler;

import java.util.concurrent.TimeUnit;

public final class Timed {
    final Object value;
    final long time;
    final TimeUnit unit;

    public Timed(Object value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        this.unit = (TimeUnit) s3.b_2.e(unit, "unit is null");
    }

    public long a() {
        return time;
    }

    public Object b() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Timed) {
            Timed o = (Timed) obj;
            if (!s3.b_2.c(value, o.value) || time != o.time || !s3.b_2.c(unit, o.unit)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        Object value = this.value;
        int h = value != null ? value.hashCode() : 0;
        long time = this.time;
        // A null value hashes as 0; e.g. a null value with time 0 gives (0 * 31 + 0) * 31 +
        // unit.hashCode(), which is just unit.hashCode().
        return ((h * 31) + ((int) ((time >>> 31) ^ time))) * 31 + this.unit.hashCode();
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + ']';
    }
}
