/*
 * Contract for an object pool: release hands an instance back for reuse and acquire takes one out.
 */
package app.pool;

public interface Pool {
    boolean release(Object instance);

    Object acquire();
}
