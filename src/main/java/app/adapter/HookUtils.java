/*
 * Gives the hooks small helpers that read host objects reflectively through
 * XposedHelpers.callMethod and read resources through XposedModuleBase. The shared fields are
 * plain statics with no locking, so a reader sees whatever a hook stored last.
 */
package app.adapter;

import static de.robv.android.xposed.XposedHelpers.callMethod;

import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * What the hooks share: the current video (set by the share-info hook), the feed fragment's
 * bottom-bar field and the comment button's id.
 */
public final class HookUtils {
    public static Object currentVideo;
    public static Field bottomBarField;
    public static int commentContainerId;

    public static int getAwemeType(Object aweme) {
        // The reflective result is unboxed to int, so the host method must return an Integer.
        return (int) callMethod(aweme, "getAwemeType");
    }

    public static boolean isDarkMode() {
        // Masks uiMode down to its night bits, so extra mode flags set beside night-yes still
        // compare equal.
        int night = XposedModuleBase.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean canUseColorMode() {
        return isDarkMode();
    }

    /** The right-side menu inside a view, or inside a fragment's view; null when absent. */
    public static LinearLayout findRightMenu(Object obj) {
        // A View is used as is; any other object must answer getView, and a null view returns null
        // before the id lookup.
        View view = obj instanceof View ? (View) obj : (View) callMethod(obj, "getView");
        if (view == null) return null;
        return view.findViewById(XposedModuleBase.getHostResourceId("llRightMenu"));
    }
}
