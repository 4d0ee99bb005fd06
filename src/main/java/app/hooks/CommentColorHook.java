package app.hooks;

import android.text.TextUtils;

import app.adapter.HookUtils;
import app.settings.SettingsStore;

import de.robv.android.xposed.XC_MethodHook;

// hook for controlling comment color display
public final class CommentColorHook extends XC_MethodHook {

    public final int mode;
    public final Class enumClass;

    public CommentColorHook(int mode, Class commentColorEnumClass) {
        this.mode = mode;
        enumClass = commentColorEnumClass;
    }

    /**
     * Both modes do the same thing. A CommentColorMode argument becomes the enum's second constant
     * when color modes are allowed and commentTheme is on. Null and other argument types pass.
     */
    @Override public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
        switch (mode) {
            case 0:
                super.beforeHookedMethod(param);
                Object value = param.args[0];
                if (value == null) return;
                if (!TextUtils.equals("CommentColorMode", value.getClass().getSimpleName())) return;
                if (!HookUtils.canUseColorMode()) return;
                if (!SettingsStore.commentTheme) return;
                // enumClass must be an enum with at least two constants, or this line throws.
                param.args[0] = enumClass.getEnumConstants()[1]; // force to position 1
                break;

            default:
                super.beforeHookedMethod(param);
                value = param.args[0];
                if (value == null) return;
                if (!TextUtils.equals("CommentColorMode", value.getClass().getSimpleName())) return;
                if (!HookUtils.canUseColorMode()) return;
                if (!SettingsStore.commentTheme) return;
                param.args[0] = enumClass.getEnumConstants()[1]; // force to position 1
                break;
        }
    }
}
