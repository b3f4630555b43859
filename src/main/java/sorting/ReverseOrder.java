/*
 * Singleton comparator for the opposite of natural order. It calls b.compareTo(a), so for 1 and 2
 * it returns a positive value and sorts 2 first. reversed returns NaturalOrder.
 */
package sorting;

import java.util.Comparator;

final class ReverseOrder implements Comparator {
    public static final ReverseOrder INSTANCE = new ReverseOrder();

    private ReverseOrder() {
    }

    @Override
    public final Comparator reversed() {
        return NaturalOrder.INSTANCE;
    }

    public int compareValues(Comparable a, Comparable b) {
        return b.compareTo(a);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareValues((Comparable) o1, (Comparable) o2);
    }
}
