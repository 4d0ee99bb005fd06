/*
 * Adapts a reflected method to a menu click listener: target and method must be set before a
 * click, and the method receives the clicked item as its only argument.
 */
package compat;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemInvoker implements MenuItem.OnMenuItemClickListener {
    public Object target;
    public Method method;

    public static final Class[] PARAM_TYPES = new Class[] { MenuItem.class };

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        final Object target = this.target;
        final Method method = this.method;
        try {
            // A boolean result becomes the handled flag, and any other return type counts as
            // handled; reflection failures are rethrown unchecked.
            if (method.getReturnType() == boolean.class) {
                return (boolean) method.invoke(target, item);
            } else {
                method.invoke(target, item);
                return true;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
