/*
 * Singleton comparator that orders values by their own compareTo. reversed returns the shared
 * ReverseOrder instance, so reversing twice gives back this same object.
 */
package sorting;

import java.util.Comparator;

final class NaturalOrder implements Comparator {
    public static final NaturalOrder INSTANCE = new NaturalOrder();

    private NaturalOrder() {
    }

    @Override
    public final Comparator reversed() {
        return ReverseOrder.INSTANCE;
    }

    public int compareValues(Comparable a, Comparable b) {
        return a.compareTo(b);
    }

    @Override
    public int compare(Object o1, Object o2) {
        // A non-Comparable argument throws ClassCastException here.
        return compareValues((Comparable) o1, (Comparable) o2);
    }
}
