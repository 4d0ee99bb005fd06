/*
 * Copies an array into a LinkedHashSet, which drops duplicates and keeps first-seen order.
 */
package app.util;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionUtils {
    public static <T> Set<T> toSet(T[] items) {
        return new LinkedHashSet<>(Arrays.asList(items));
    }
}
