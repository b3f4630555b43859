/*
 * Yields first, first+step, … up to and including last. Iteration stops only when next equals
 * last, so last must be reachable from first in whole steps. For example, (1, 5, 2) yields 1, 3,
 * 5.
 */
package ranges;

import app.model.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int last;
    private boolean hasNext;
    private int next;

    /**
     * When the step points away from last, the iterator starts empty: next is set to last and
     * hasNext is false, so nextInt throws immediately.
     */
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean z = true;
        if (step > 0 ? first > last : first < last) {
            z = false;
        }
        this.hasNext = z;
        this.next = z ? first : last;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        if (value == this.last) {
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
