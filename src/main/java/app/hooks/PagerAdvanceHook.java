package app.hooks;

import static de.robv.android.xposed.XposedHelpers.callMethod;

import app.adapter.XposedModuleBase;
import app.settings.SettingsStore;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Field;

/*
 * 自动播放的下一个功能
 */
public final class PagerAdvanceHook extends XC_MethodHook {
    public final Field statusField, pagerField;

    public PagerAdvanceHook(Field f1, Field f2) {
        statusField = f1;
        pagerField = f2;
    }

    /**
     * Reads the first argument's status through getStatus on the lite build and through
     * statusField otherwise. Only status 7, with autoPlay on, moves the pager one item past its
     * current one.
     */
    @Override public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
        int status;
        if (XposedModuleBase.isLite()) {
            status = (int) callMethod(param.args[0], "getStatus");
        } else {
            status = (Integer) statusField.get(param.args[0]);
        }
        if (status == 7) {
            if (SettingsStore.autoPlay) {
                Object adapter = pagerField.get(param.thisObject);
                callMethod(adapter, "setCurrentItem", (int) callMethod(adapter, "getCurrentItem") + 1);
            }
        }
    }
}
