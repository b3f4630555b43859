/*
 * Treats null and empty collections alike as empty.
 */
package app.cta;

import java.util.Collection;

public abstract class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
