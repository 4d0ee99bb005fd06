/*
 * Orders found methods by dex id, then by method id within one dex. Both arguments must be
 * MethodInfo, or the cast fails.
 */
package app.compare;

import app.result.MethodInfo;

import java.util.Comparator;

/** kind 1: methods by dex, then method id. */
public final class ResultComparator implements Comparator<Object> {
    public final int kind;

    public ResultComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        MethodInfo x = (MethodInfo) a;
        MethodInfo y = (MethodInfo) b;
        // For example, dex 1 id 9 sorts before dex 2 id 0.
        return x.dexId != y.dexId ? Integer.compare(x.dexId, y.dexId) : Integer.compare(x.id, y.id);
    }
}
