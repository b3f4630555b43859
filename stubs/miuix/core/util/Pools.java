package miuix.core.util;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;

/**
 * Stand-in for the vendor UI library's object pools.
 */
public class Pools {

    public interface Pool<T> {
        T acquire();

        void release(T element);
    }

    /** Makes the pooled objects. */
    public abstract static class Manager<T> {
        public abstract T createInstance();
    }

    /** A pool that keeps up to size released objects through soft references. */
    public static <T> Pool<T> createSoftReferencePool(final Manager<T> manager, final int size) {
        return new Pool<T>() {
            private final ArrayDeque<SoftReference<T>> free = new ArrayDeque<>();

            @Override
            public synchronized T acquire() {
                while (!free.isEmpty()) {
                    T element = free.pop().get();
                    if (element != null) {
                        return element;
                    }
                }
                return manager.createInstance();
            }

            @Override
            public synchronized void release(T element) {
                if (free.size() < size) {
                    free.push(new SoftReference<>(element));
                }
            }
        };
    }
}
