/*
 * Keeps released objects in a fixed-size array used as a stack, so acquire returns the most
 * recently released one, or null when empty.
 */
package app.pool;

// Pool allocator
public class SimplePool implements Pool {
    public final int mode;
    public final Object[] items;
    /**
     * Slots 0 to size-1 hold pooled items and the rest are null.
     */
    public int size;

    public SimplePool(int maxPoolSize) {
        mode = 0;
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[maxPoolSize];
    }

    @Override
    public boolean release(Object instance) {
        // An identity scan rejects releasing the same object twice, at one comparison per pooled
        // item.
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        // A full pool refuses the instance and returns false.
        return false;
    }

    /**
     * Skips the duplicate check and silently drops the instance when full.
     */
    public void addUnchecked(Object instance) {
        if (size < items.length) {
            items[size] = instance;
            size++;
        }
    }

    @Override
    public Object acquire() {
        switch (mode) {
            case 0:
                if (size > 0) {
                    final int lastPooledIndex = size - 1;
                    Object instance = items[lastPooledIndex];
                    // Clearing the slot stops the pool holding a reference to an object it has
                    // handed out.
                    items[lastPooledIndex] = null;
                    size--;
                    return instance;
                }
                return null;
            default:
                if (size > 0) {
                    final int lastPooledIndex = size - 1;
                    Object instance = items[lastPooledIndex];
                    items[lastPooledIndex] = null;
                    size--;
                    return instance;
                }
                return null;
        }
    }

    public SimplePool() {
        mode = 1;
        // Without an explicit size the pool holds up to 256 items.
        items = new Object[256];
    }
}
