/*
 * A Runnable that stores the view ids of the host's right-menu children in the key-value store and
 * sets the read flag both there and in SettingsStore. Only kind 3 does anything; any other kind is
 * a no-op.
 */
package app.hooks;

import android.widget.LinearLayout;

import app.adapter.XposedModuleBase;
import app.settings.HomeConfigKeys;
import app.settings.SettingsStore;

/**
 * Kind 3 reads the right menu's child ids, in order, into the store under
 * HomeConfigKeys.userIdKeys, and marks them read.
 */
public final class MenuIdReader implements Runnable {
    public final int kind;
    public final Object target;

    public MenuIdReader(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3 -> {
                LinearLayout menu = (LinearLayout) target;
                // Stops at the shorter of the two, so five children with three keys store three
                // ids, in child order.
                int n = Math.min(menu.getChildCount(), HomeConfigKeys.userIdKeys.length);
                for (int i = 0; i < n; i++) {
                    XposedModuleBase.getFastKV().putInt(HomeConfigKeys.userIdKeys[i], menu.getChildAt(i).getId());
                }
                XposedModuleBase.getFastKV().putBoolean("isGetMenuID", true);
                SettingsStore.menuIdsRead = true;
            }
        }
    }
}
