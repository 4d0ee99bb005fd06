/*
 * An ArrayList whose firstOrNull returns element 0, or null when the list is empty.
 */
package app.result;

import java.util.ArrayList;

public final class ResultList<T> extends ArrayList<T> {
    public T firstOrNull() {
        return isEmpty() ? null : get(0);
    }
}
