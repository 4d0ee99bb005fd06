/*
 * Unit tests for small standalone helpers: the SimplePool and SynchronizedPool object pools,
 * NamedRunnable's thread renaming, MenuItemInvoker's reflective dispatch and
 * ConfigurationContextHelper. Each test builds its object directly and checks one contract, and no
 * state is shared between tests.
 */
package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MenuItem;


import app.thread.NamedRunnable;

import compat.ConfigurationContextHelper;
import compat.MenuItemInvoker;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void poolIsLastInFirstOutBoundedAndRefusesDuplicates() {
        // A pool size of zero is rejected in the constructor.
        assertThrows(IllegalArgumentException.class, () -> new SimplePool(0));
        SimplePool pool = new SimplePool(2);
        Object a = new Object(), b = new Object();
        // With capacity 2, a and b are accepted, a third object is refused with false, and
        // releasing an object already in the pool throws instead of storing it twice.
        assertTrue(pool.release(a));
        assertThrows(IllegalStateException.class, () -> pool.release(a));
        assertTrue(pool.release(b));
        assertFalse(pool.release(new Object()));
        // Objects come back most recently released first, b then a, and an empty pool returns
        // null.
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void synchronizedPoolLosesNothingAcrossThreads() throws Exception {
        // The capacity equals the 2000 objects released by the two fill threads, so no release is
        // refused; collecting 2000 distinct objects shows none was lost or handed out twice while
        // the threads raced.
        SynchronizedPool pool = new SynchronizedPool(2000);
        Runnable fill = () -> { for (int i = 0; i < 1000; i++) pool.release(new Object()); };
        Thread t1 = new Thread(fill), t2 = new Thread(fill);
        t1.start(); t2.start(); t1.join(); t2.join();
        Set<Object> out = new HashSet<>();
        Runnable drain = () -> { Object o; while ((o = pool.acquire()) != null) synchronized (out) { out.add(o); } };
        Thread d1 = new Thread(drain), d2 = new Thread(drain);
        d1.start(); d2.start(); d1.join(); d2.join();
        assertEquals(2000, out.size());
    }

    @Test
    public void namedRunnableRestoresTheNameEvenWhenItThrows() {
        String old = Thread.currentThread().getName();
        String[] seen = new String[1];
        // The format and its argument produce the name "worker-7", which is set around runTask and
        // put back afterwards even when runTask throws.
        NamedRunnable task = new NamedRunnable("worker-%d", 7) {
            @Override public void runTask() {
                seen[0] = Thread.currentThread().getName();
                throw new IllegalStateException();
            }
        };
        assertThrows(IllegalStateException.class, task::run);
        assertEquals("worker-7", seen[0]);
        assertEquals(old, Thread.currentThread().getName());
    }

    /**
     * Three handler shapes: one returning boolean false, one returning nothing and one that
     * throws.
     */
    public static class Handlers {
        public boolean no(MenuItem item) { return false; }
        public void plain(MenuItem item) { }
        public void fails(MenuItem item) { throw new UnsupportedOperationException(); }
    }

    @Test
    public void menuItemInvokerAnswersForItsHandler() throws Exception {
        MenuItemInvoker invoker = new MenuItemInvoker();
        invoker.target = new Handlers();
        invoker.method = Handlers.class.getMethod("no", MenuItemInvoker.PARAM_TYPES);
        // A boolean handler's result is returned as is, a void handler counts as handled, and an
        // exception from the handler surfaces as a RuntimeException; null is passed because none
        // of the handlers reads its item.
        assertFalse(invoker.onMenuItemClick(null));
        invoker.method = Handlers.class.getMethod("plain", MenuItemInvoker.PARAM_TYPES);
        assertTrue(invoker.onMenuItemClick(null));
        invoker.method = Handlers.class.getMethod("fails", MenuItemInvoker.PARAM_TYPES);
        assertThrows(RuntimeException.class, () -> invoker.onMenuItemClick(null));
    }

    @Test
    public void configurationContextKeepsTheOriginal() {
        Context base = RuntimeEnvironment.getApplication();
        // The configuration is copied, so raising fontScale to 2 affects only the new context
        // while the base context keeps 1.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.fontScale = 2f;
        Context made = ConfigurationContextHelper.createConfigContext(base, config);
        assertNotSame(base, made);
        assertEquals(2f, made.getResources().getConfiguration().fontScale, 0f);
        assertEquals(1f, base.getResources().getConfiguration().fontScale, 0f);
    }
}
