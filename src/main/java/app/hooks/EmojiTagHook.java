package app.hooks;

import static de.robv.android.xposed.XposedHelpers.callMethod;

import android.view.View;

import app.emoji.ArrayPool;
import app.util.Lookup;

import de.robv.android.xposed.XC_MethodHook;

public final class EmojiTagHook extends XC_MethodHook {
    public final int kind;
    public final ArrayPool emojiHelper;

    /**
     * The helper comes first and the kind second, the reverse of the field order.
     */
    public EmojiTagHook(ArrayPool aweme, int id) {
        kind = id;
        emojiHelper = aweme;
    }

    @Override public void beforeHookedMethod(MethodHookParam param) throws Throwable {
        switch (kind) {
            // Before the call, kind 0 tags the first argument's view with the resolved detail
            // emoji.
            case 0: {
                super.beforeHookedMethod(param);
                View v = (View) param.args[0];
                Object obj = callMethod(param.args[1], "getDetailEmoji");
                Object result = ArrayPool.resolveEmoji(emojiHelper, obj);
                v.setTag(result);
                break;
            }
            default:
                super.beforeHookedMethod(param);
                break;
        }
    }

    @Override public void afterHookedMethod(MethodHookParam param) throws Throwable {
        switch (kind) {
            // After the call, kind 1 stores the resolved emoji in the static selectedEmoji. The
            // argument must be non-null.
            case 1: {
                super.afterHookedMethod(param);
                Object emoji = param.args[0];
                Object obj = Lookup.fieldOfType(emoji.getClass(), "Emoji").get(emoji);
                ArrayPool.selectedEmoji = ArrayPool.resolveEmoji(emojiHelper, obj);
                break;
            }
            default:
                super.afterHookedMethod(param);
                break;
        }
    }
}
