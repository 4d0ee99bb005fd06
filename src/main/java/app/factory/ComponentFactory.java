/*
 * Builds pools: create wraps a new SynchronizedPool made from extra in a ManagedPool with the
 * caller's ObjectFactory and the one shared defaults callback.
 */
package app.factory;

import app.callback.IndexedCallback;
import app.objectpool.ManagedPool;
import app.pool.SynchronizedPool;

public abstract class ComponentFactory {
    public static final IndexedCallback defaults = new IndexedCallback(19);

    public static ManagedPool create(int extra, ObjectFactory setup) {
        SynchronizedPool pool = new SynchronizedPool(extra);
        return new ManagedPool(pool, setup, defaults);
    }
}
