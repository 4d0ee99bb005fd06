/*
 * Keeps the module's settings as public static fields mirrored in the key-value store from
 * XposedModuleBase.getFastKV(). load reads the stored keys into the fields, filling a
 * Download-folder path for any unset media path, turning seek progress into ratios and splitting
 * "@"-joined strings into lists. saveMediaPath and saveSwitch each write one value to the store
 * and then to its field, so load later returns the same value. The fields are shared by any caller
 * and nothing here synchronizes access to them.
 */
package app.settings;

import android.os.Environment;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.adapter.XposedModuleBase;
import app.storage.Settings;
import app.util.ModuleHelper;
import app.util.ThemeUtils;

public abstract class SettingsStore {

    public static String cachePath;
    public static String selfId;
    public static String cachedVersion;
    public static boolean bottomView;
    public static boolean rightView;
    public static boolean topView;
    public static float topViewRatio;
    public static float rightViewRatio;
    public static float bottomViewRatio;
    public static int topViewProgress;
    public static int bottomViewProgress;
    public static boolean menuIdsRead;
    public static String photoPath;
    public static String vedioPath;
    public static String musicPath;
    public static String gifPath;
    public static boolean allowDownload;
    public static boolean autoView;
    public static boolean forceLogin;
    public static boolean dbClick;
    public static boolean autoPlay;
    public static boolean freshDialog;
    public static boolean barHide;
    public static boolean compactMode;
    public static boolean picNoWatermark;
    public static String lastSource;
    public static boolean commentTheme;
    public static boolean barClean;
    public static boolean tabClean;
    public static boolean debugMode;
    public static int rightViewProgress;

    /**
     * Matches kind exactly against "Photo", "Vedio", "Music" and "Gif"; any other string saves
     * nothing, and a null kind throws NullPointerException as any switch on a String does.
     */
    public static void saveMediaPath(String kind, String val) {
        switch (kind) {
            case "Photo" -> {
                XposedModuleBase.getFastKV().putString("photoPath", val);
                app.settings.SettingsStore.photoPath = val;
            }
            case "Vedio" -> {
                XposedModuleBase.getFastKV().putString("vedioPath", val);
                app.settings.SettingsStore.vedioPath = val;
            }
            case "Music" -> {
                XposedModuleBase.getFastKV().putString("musicPath", val);
                app.settings.SettingsStore.musicPath = val;
            }
            case "Gif" -> {
                XposedModuleBase.getFastKV().putString("gifPath", val);
                app.settings.SettingsStore.gifPath = val;
            }
        }
    }

    /**
     * Each matched case stores val under a fixed key and sets the field that load fills from the
     * same key, so the two stay in step.
     */
    public static void saveSwitch(int kind, boolean val) {
        // The cases are values returned by ThemeUtils.ordinal, not kind itself. A result with no
        // case saves nothing.
        switch (ThemeUtils.ordinal(kind)) {
            case 3 -> {
                XposedModuleBase.getFastKV().putBoolean("autoPlay", val);
                app.settings.SettingsStore.autoPlay = val;
            }
            case 16 -> {
                XposedModuleBase.getFastKV().putBoolean("autoView", val);
                app.settings.SettingsStore.autoView = val;
            }
            case 5 -> {
                XposedModuleBase.getFastKV().putBoolean("dbClick", val);
                app.settings.SettingsStore.dbClick = val;
            }
            case 4 -> {
                XposedModuleBase.getFastKV().putBoolean("freshDialog", val);
                app.settings.SettingsStore.freshDialog = val;
            }
            case 14 -> {
                XposedModuleBase.getFastKV().putBoolean("bottomView", val);
                app.settings.SettingsStore.bottomView = val;
            }
            case 12 -> {
                XposedModuleBase.getFastKV().putBoolean("topView", val);
                app.settings.SettingsStore.topView = val;
            }
            case 13 -> {
                // The key is spelled "rigthView" here and in load; changing one spelling without
                // the other would make the saved value unreadable.
                XposedModuleBase.getFastKV().putBoolean("rigthView", val);
                app.settings.SettingsStore.rightView = val;
            }
            case 10 -> {
                XposedModuleBase.getFastKV().putBoolean("barHide", val);
                app.settings.SettingsStore.barHide = val;
            }
            case 19 -> {
                XposedModuleBase.getFastKV().putBoolean("picNoWatermark", val);
                app.settings.SettingsStore.picNoWatermark = val;
            }
            case 15 -> {
                XposedModuleBase.getFastKV().putBoolean("commentTheme", val);
                app.settings.SettingsStore.commentTheme = val;
                // This case and the two after it also show a toast via ModuleHelper after saving.
                ModuleHelper.toast("重启生效");
            }
            case 9 -> {
                XposedModuleBase.getFastKV().putBoolean("barClean", val);
                app.settings.SettingsStore.barClean = val;
                ModuleHelper.toast("重启生效");
            }
            case 11 -> {
                XposedModuleBase.getFastKV().putBoolean("tabClean", val);
                app.settings.SettingsStore.tabClean = val;
                ModuleHelper.toast("重启生效");
            }
        }
    }

    /**
     * Reads every field back from the keys the save methods and the settings dialogs write.
     */
    public static void load() {
        Settings kv = XposedModuleBase.getFastKV();
        autoPlay = kv.getBoolean("autoPlay");
        autoView = kv.getBoolean("autoView");
        dbClick = kv.getBoolean("dbClick");
        freshDialog = kv.getBoolean("freshDialog");
        bottomView = kv.getBoolean("bottomView");
        topView = kv.getBoolean("topView");
        rightView = kv.getBoolean("rigthView");
        barHide = kv.getBoolean("barHide");
        picNoWatermark = kv.getBoolean("picNoWatermark");
        commentTheme = kv.getBoolean("commentTheme");
        barClean = kv.getBoolean("barClean");
        tabClean = kv.getBoolean("tabClean");
        // Note the default folder here is "Video" while saveMediaPath's kind is "Vedio"; the
        // stored key "vedioPath" is what both share.
        photoPath = path(kv, "photoPath", "Photo");
        vedioPath = path(kv, "vedioPath", "Video");
        musicPath = path(kv, "musicPath", "Music");
        gifPath = path(kv, "gifPath", "Gif");
        // Missing seek values default to 0, so the matching ratio is 0f.
        topViewProgress = kv.getInt("topViewSeek", 0);
        rightViewProgress = kv.getInt("rigthViewSeek", 0);
        bottomViewProgress = kv.getInt("bottomViewSeek", 0);
        // Progress is treated as a percentage: a stored 35 gives a ratio of 0.35f.
        topViewRatio = topViewProgress / 100f;
        rightViewRatio = rightViewProgress / 100f;
        bottomViewRatio = bottomViewProgress / 100f;
        // Copied into a new ArrayList because split returns either an immutable List.of() or a
        // fixed-size Arrays.asList view, neither of which can grow.
        keywords = new ArrayList<>(split(kv.getString("KEYWORD")));
        // The tab lists are final, so they are cleared and refilled in place rather than replaced,
        // keeping any held reference to them current.
        hiddenBottomTabs.clear();
        hiddenBottomTabs.addAll(split(kv.getString("BOTTOM_TAB")));
        hiddenTopTabs.clear();
        hiddenTopTabs.addAll(split(kv.getString("TOP_TAB")));
        // feedFilters has 4 slots and adTypes 4 entries, so slot i holds the flag stored under
        // adTypes[i].
        for (int i = 0; i < feedFilters.length; ++i) {
            feedFilters[i] = kv.getBoolean(HomeConfigKeys.adTypes[i]);
        }
        // Built as HiddenIconsDialog.saveVisibility builds it.
        iconVisibility.clear();
        // Loops over actionLabels but also indexes userIdKeys with the same i, which relies on
        // both arrays having 7 entries.
        for (int i = 0; i < HomeConfigKeys.actionLabels.length; ++i) {
            int id = kv.getInt(HomeConfigKeys.userIdKeys[i], 0);
            // An id of 0 means no view id has been stored for that action, so it gets no map entry
            // at all.
            if (id == 0) continue;
            // A checked label hides the view: if index 1 has a stored id of 123 and its label flag
            // is true, the map gets 123 -> View.GONE.
            iconVisibility.put(id, kv.getBoolean(HomeConfigKeys.actionLabels[i]) ? View.GONE : View.VISIBLE);
        }
        menuIdsRead = kv.getBoolean("isGetMenuID");
    }

    /**
     * An unset path is a folder of its own under the public Download folder.
     */
    private static String path(Settings kv, String key, String folder) {
        // Only null falls back to the default, so a stored empty string is returned as is.
        String val = kv.getString(key);
        if (val != null) return val;
        // An unset photoPath, for example, becomes the public Download directory followed by
        // "/bear/Photo".
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/bear/" + folder;
    }

    /**
     * Lists are stored "@"-joined; an unset or empty string is an empty list.
     */
    private static List<String> split(String val) {
        if (val == null || val.isEmpty()) return List.of();
        // "a@b" becomes [a, b]; String.split drops trailing empty parts, so "a@" becomes [a].
        return Arrays.asList(val.split("@"));
    }

    public static final ArrayList hiddenTopTabs = new ArrayList<>();
    public static final ArrayList hiddenBottomTabs = new ArrayList<>();
    /**
     * Maps a view id to View.GONE or View.VISIBLE, as built in load.
     */
    public static final HashMap iconVisibility = new HashMap<>();
    public static ArrayList<String> keywords = new ArrayList<>();
    /**
     * One flag per entry of HomeConfigKeys.adTypes, in the same order.
     */
    public static final boolean[] feedFilters = new boolean[4];

}
