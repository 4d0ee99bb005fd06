/*
 * Entry point for the module. It targets the host packages and, on init, loads settings, tells the
 * module app it is active, then installs each feature's hooks. Each install runs through install,
 * so a missing host class or member turns off only that feature. Hook handlers are FeatureHook and
 * a few other hook classes told apart by a number; several share one Builder and one ArrayPool
 * made per init. Features whose host class names vary are installed only when the store's flags
 * say re-adaptation found them. Their names are then read from keys such as autoPlayClass,
 * tabClass and BClickMethod.
 */
package com.dradazo.bear;

import static de.robv.android.xposed.XposedHelpers.findAndHookMethod;
import static de.robv.android.xposed.XposedHelpers.findClass;
import static de.robv.android.xposed.XposedHelpers.findField;
import static de.robv.android.xposed.XposedHelpers.hookAllConstructors;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.adapter.HookUtils;
import app.adapter.XposedModuleBase;
import app.emoji.ArrayPool;
import app.hooks.CommentColorHook;
import app.hooks.EmojiTagHook;
import app.hooks.FeatureHook;
import app.hooks.MenuInjectHook;
import app.hooks.PagerAdvanceHook;
import app.hooks.SharePanelHook;
import app.hooks.TitleBarHook;
import app.settings.SettingsStore;
import app.storage.Settings;
import app.util.Builder;
import app.util.Lookup;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The entry named in assets/xposed_init. Host class names are the host's; names that change
 * between host versions come from the store, where re-adaptation writes them.
 */
public class XposedInit extends XposedModuleBase {
    /**
     * Common prefix of host class names; without its trailing dot it equals the first target
     * package.
     */
    static final String A = "com.ss.android.ugc.aweme.";

    /**
     * Lets a feature body throw checked reflection errors, which install catches.
     */
    interface Install {
        void run() throws Throwable;
    }

    public XposedInit() {
        // Both the full and the lite host packages load this module.
        setTargetPackages("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite");
        // The test opens a ConfigLoader under the same name "APP" as its fastKV store.
        setConfigName("APP");
    }

    /**
     * Runs only for the module's own app; for every other package it returns at once.
     */
    @Override
    public void onPreLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        if (!"com.dradazo.bear".equals(lpparam.packageName)) return;
        // Hook 20 is placed on the module app's own MainActivity.isLoadPlugin.
        findAndHookMethod("com.dradazo.bear.MainActivity", lpparam.classLoader, "isLoadPlugin", new FeatureHook(20));
    }

    /** A host class or member that is missing drops this feature alone. */
    static void install(String feature, Install body) {
        // Catches Throwable, so linkage errors such as NoClassDefFoundError are logged too, and
        // the remaining installs in onInit still run. Hooks placed earlier in a body stay in place
        // when a later step of it throws.
        try {
            body.run();
        } catch (Throwable t) {
            XposedBridge.log("Bear: " + feature + " off: " + t);
        }
    }

    /** The method name of cls or of a superclass: a stored class may inherit it. */
    static Method method(Class<?> cls, String name) throws NoSuchMethodException {
        // Returns the first declared method with that name, searching the nearest class first.
        // Overloads are not told apart, so an overloaded name yields whichever one
        // getDeclaredMethods lists first.
        for (Class<?> k = cls; k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name)) return m;
            }
        }
        // Thrown inside an install body, this drops only that feature.
        throw new NoSuchMethodException(cls.getName() + "#" + name);
    }

    /**
     * SettingsStore is loaded before any hook is placed.
     */
    @Override
    public void onInit() {
        SettingsStore.load();
        // setPackage limits the broadcast to the module app's package.
        getContext().sendBroadcast(new Intent(XposedActiveReceiver.ACTION).setPackage("com.dradazo.bear"));
        Settings kv = getFastKV();
        ClassLoader cl = getClassLoader();
        // One builder is shared by the title-bar and share-panel hooks, so a value one of them
        // stores in it can be read by the others.
        Builder builder = new Builder(0, false);
        // One pool is shared by both EmojiTagHook instances.
        ArrayPool emojis = new ArrayPool();
        String main = A + "main.MainActivity", feed = A + "feed.ui.FeedFragment";
        // This hooks ArrayList.add(int, Object) for every list in the host process, not only the
        // feed's.
        install("feed filter", () -> findAndHookMethod(ArrayList.class, "add", int.class, Object.class, new FeatureHook(0)));
        // Likewise, every Dialog.show in the host process passes through hook 1.
        install("dialog keywords", () -> findAndHookMethod(Dialog.class, "show", new FeatureHook(1)));
        install("emoji long-press", () -> {
            String popup = A + "emoji.EmojiLongPressPopup";
            findAndHookMethod(popup, cl, "show", View.class, Object.class, new EmojiTagHook(emojis, 0));
            // A second hook on the same popup method; both run on each call.
            findAndHookMethod(popup, cl, "show", View.class, Object.class, new FeatureHook(2));
        });
        // Set only once re-adaptation has found and stored the emoji class.
        if (kv.getBoolean("isEmojiClass")) {
            install("emoji choice", () -> hookAllConstructors(findClass(kv.getString("emojiClass"), cl), new EmojiTagHook(emojis, 1)));
        }
        install("emoji panel", () -> findAndHookMethod(A + "emoji.EmojiPanel", cl, "findView", Object.class, String.class, new FeatureHook(3)));
        install("status bar", () -> findAndHookMethod(main, cl, "onCreate", Bundle.class, new FeatureHook(4)));
        install("bars clear", () -> {
            String ui = A + "base.utils.UIUtils";
            // The same onCreate also carries hook 4 from the status bar feature.
            findAndHookMethod(main, cl, "onCreate", Bundle.class, new FeatureHook(5));
            findAndHookMethod(ui, cl, "dip2Px", double.class, new FeatureHook(6));
            findAndHookMethod(ui, cl, "getStatusBarColor", new FeatureHook(7));
            findAndHookMethod(ui, cl, "getNavigationBarColor", new FeatureHook(8));
        });
        install("pictures", () -> {
            Class<?> model = findClass(A + "base.model.UrlModel", cl);
            hookAllConstructors(model, new FeatureHook(9));
            findAndHookMethod(model, "getDownloadUrl", new FeatureHook(10));
        });
        // When the stored CUR_VER differs from the running host version, or none is stored yet,
        // MainActivity.onResume gets the re-adaptation hook.
        if (!TextUtils.equals(kv.getString("CUR_VER"), getVersionCode())) {
            install("re-adapt", () -> findAndHookMethod(main, cl, "onResume", new FeatureHook(11)));
        }
        // The feed's onViewCreated is hooked until isGetMenuID is set.
        if (!kv.getBoolean("isGetMenuID")) {
            install("menu ids", () -> findAndHookMethod(feed, cl, "onViewCreated", View.class, Bundle.class, new FeatureHook(12)));
        }
        if (kv.getBoolean("isBClickMethod")) {
            install("refresh prompt", () -> {
                // A dex descriptor: Lpkg/Cls;->name(Ljava/lang/String;)V
                String d = kv.getString("BClickMethod");
                // For example,
                // "Lcom/ss/android/ugc/aweme/homepage/tab/bottom/MPFBottomTabComponent;->a(Ljava/lang/String;)V"
                // gives class com.ss.android.ugc.aweme.homepage.tab.bottom.MPFBottomTabComponent
                // and name a. Only the overload taking one String is hooked.
                String cls = d.substring(1, d.indexOf(';')).replace('/', '.');
                String name = d.substring(d.indexOf("->") + 2, d.indexOf('('));
                findAndHookMethod(cls, cl, name, String.class, new FeatureHook(13));
            });
        }
        install("splash", () -> {
            String splash = A + "splash.SplashActivity";
            findAndHookMethod(splash, cl, "onCreate", Bundle.class, new FeatureHook(14));
            findAndHookMethod(splash, cl, "onResume", new FeatureHook(15));
        });
        if (kv.getBoolean("isTabClass")) {
            install("bottom tabs", () -> {
                Class<?>[] params = {Context.class, String.class};
                // Walks tabClass and its superclasses and hooks every declared method whose
                // parameters are exactly (Context, String). Several methods can get hook 16. If
                // none match, nothing is hooked and nothing is logged.
                for (Class<?> k = findClass(kv.getString("tabClass"), cl); k != null; k = k.getSuperclass()) {
                    for (Method m : k.getDeclaredMethods()) {
                        if (Arrays.equals(m.getParameterTypes(), params)) XposedBridge.hookMethod(m, new FeatureHook(16));
                    }
                }
            });
        }
        install("top tabs", () -> findAndHookMethod(A + "homepage.ChannelConfig", cl, "isChannelEnabled", String.class, new FeatureHook(17)));
        install("top bar", () -> findAndHookMethod(feed + "$TitleBar", cl, "setAlpha", float.class, new FeatureHook(18)));
        install("share video", () -> findAndHookMethod(A + "feed.model.Aweme", cl, "getShareInfo", new FeatureHook(19)));
        // Double tap and auto play, further down, share the isAutoPlay flag and the autoPlayClass
        // name.
        if (kv.getBoolean("isAutoPlay")) {
            install("double tap", () -> {
                Class<?> panel = findClass(kv.getString("autoPlayClass"), cl);
                // Stored on HookUtils before the hook is placed.
                HookUtils.commentContainerId = getHostResourceId("comment_container");
                // getCurrentView is looked up first, so if it is missing the feature drops before
                // onDoubleClick is hooked.
                Method currentView = method(panel, "getCurrentView");
                XposedBridge.hookMethod(method(panel, "onDoubleClick"), new MenuInjectHook(currentView));
            });
        }
        install("detail download", () -> findAndHookMethod(A + "detail.ui.DetailActivity", cl, "onCreate", Bundle.class, new MenuInjectHook(0, null)));
        install("bars and auto-play button", () -> {
            // Hooks ButterKnife's typed view lookup as loaded by the host's class loader.
            findAndHookMethod("butterknife.internal.Utils", cl, "findRequiredViewAsType", View.class, int.class, String.class, Class.class, new TitleBarHook(builder, 0));
            // If bottomBar is missing, this throws after the ButterKnife hook is already placed,
            // so only the onResume hook is skipped.
            HookUtils.bottomBarField = Lookup.hostField(feed, "bottomBar");
            findAndHookMethod(feed, cl, "onResume", new TitleBarHook(builder, 1));
        });
        install("share row", () -> findAndHookMethod(A + "im.share.aweme.only.sharepanel.ui.SharePanelDialog", cl, "show", new SharePanelHook(builder, 0)));
        install("channel row", () -> findAndHookMethod(A + "share.ChannelLinearLayout", cl, "onFinishInflate", new SharePanelHook(builder, 1)));
        install("keyboard row", () -> findAndHookMethod(A + "im.KeyboardPanel", cl, "getShareRow", new SharePanelHook(builder, 2)));
        install("comment colour", () -> {
            // The enum class is needed first as the parameter type that picks the setColorMode
            // overload.
            Class<?> mode = findClass(A + "comment.CommentListView$CommentColorMode", cl);
            findAndHookMethod(A + "comment.CommentListView", cl, "setColorMode", mode, new CommentColorHook(0, mode));
        });
        if (kv.getBoolean("isAutoPlay")) {
            install("auto play", () -> {
                Class<?> panel = findClass(kv.getString("autoPlayClass"), cl);
                Method event = method(panel, "onVideoPlayerEvent");
                // status is looked up on the type of the event method's first parameter. An
                // onVideoPlayerEvent with no parameters throws here, which drops the feature.
                Field status = findField(event.getParameterTypes()[0], "status");
                // Matched by substring of the field type's simple name, across panel and its
                // superclasses.
                Field pager = Lookup.fieldOfType(panel, "VerticalViewPager");
                XposedBridge.hookMethod(event, new PagerAdvanceHook(status, pager));
            });
        }
    }
}
