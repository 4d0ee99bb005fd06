/*
 * Holds process-wide static state for an Xposed module: module resources loaded at zygote start,
 * plus the target app's paths, flags and settings store captured when a matching package loads.
 * initZygote runs first and loads the resources. handleLoadPackage then filters by targetPackages,
 * records sourceDir and dataDir once per process, and hooks Application.attach with a
 * MenuInjectHook. Subclasses supply onPreLoadPackage, which is called for every package, and
 * onInit. The static getters, such as getSourceDir and getFastKV used by VersionAdapterTask,
 * return whatever has been stored so far, or null before that.
 */
package app.adapter;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.XModuleResources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.hooks.MenuInjectHook;
import app.storage.Settings;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.util.Arrays;

public abstract class XposedModuleBase implements IXposedHookLoadPackage, IXposedHookZygoteInit {
    /**
     * Must be set through setTargetPackages before handleLoadPackage runs, because Arrays.asList
     * on a null array throws there.
     */
    public static String[] targetPackages;
    public static Context appContext;
    public static ClassLoader classLoader;
    public static String versionCode;
    public static String dataDir;
    public static String sourceDir;
    public static XModuleResources moduleResources;
    public static String configName;
    public static Settings fastKV;
    /**
     * Makes handleLoadPackage set up only the first matching package load in this process.
     */
    public static boolean packageHooked;
    public static boolean logEnabled;
    /**
     * Set to true in handleLoadPackage when the package name contains lite, and never cleared in
     * this class.
     */
    public static boolean liteMode;
    public static Context moduleContext;
    public static boolean initialized;

    public static ClassLoader getClassLoader() {
        return classLoader;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getDataDir() {
        return dataDir;
    }

    /**
     * Returns null when initZygote could not load the module resources.
     */
    public static Drawable getDrawable(int resId) {
        XModuleResources res = moduleResources;
        if (res == null) return null;
        return res.getDrawable(resId, null);
    }

    public static Settings getFastKV() {
        return fastKV;
    }

    /**
     * Looks up an id-type resource by name in the host package; getIdentifier returns 0 when the
     * name does not exist. appContext must already be set, or this throws.
     */
    public static int getHostResourceId(String name) {
        return appContext.getResources().getIdentifier(name, "id", appContext.getPackageName());
    }

    public static Context getModuleContext() {
        return moduleContext;
    }

    public static String getSourceDir() {
        return sourceDir;
    }

    public static String getVersionCode() {
        return versionCode;
    }

    /**
     * Prefers inflating through moduleContext. Otherwise it reads the layout XML from the module
     * resources and inflates it with the given context's inflater. Any failure, including missing
     * resources, returns null.
     */
    public static View inflateLayout(Context context, int resId) {
        try {
            if (moduleContext != null) {
                return LayoutInflater.from(moduleContext).inflate(resId, null);
            } else {
                if (moduleResources == null) return null;
                Resources res = moduleResources;
                XmlResourceParser parser = res.getLayout(resId);
                LayoutInflater inflater = LayoutInflater.from(context);
                return inflater.inflate(parser, null);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Uses the same fallback order as the two-argument version. root supplies layout parameters,
     * but attachToRoot is false, so the caller must add the returned view itself.
     */
    public static View inflateLayout(Context context, int resId, ViewGroup root) {
        try {
            if (moduleContext != null) {
                return LayoutInflater.from(moduleContext).inflate(resId, root, false);
            } else {
                if (moduleResources == null) return null;
                Resources res = moduleResources;
                XmlResourceParser parser = res.getLayout(resId);
                LayoutInflater inflater = LayoutInflater.from(context);
                return inflater.inflate(parser, root, false);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static boolean isLite() {
        return liteMode;
    }

    public static boolean isModuleResourcesReady() {
        return moduleResources != null;
    }

    public static void setConfigName(String name) {
        configName = name;
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setLogTag(String tag) {
    }

    public static void setTargetPackages(String... packages) {
        targetPackages = packages;
    }

    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        // Runs for every loaded package, before the target filter and the once-only guard.
        onPreLoadPackage(lpparam);
        if (!Arrays.asList(targetPackages).contains(lpparam.packageName)) return;
        if (packageHooked) return;
        packageHooked = true;
        String pkg = lpparam.packageName;
        ApplicationInfo appInfo = lpparam.appInfo;
        // The APK path stored here is the one VersionAdapterTask opens with DexKitBridge.
        sourceDir = appInfo.sourceDir;
        dataDir = appInfo.dataDir;
        if (pkg.contains("lite")) {
            liteMode = true;
        }
        // The rest of the setup is deferred to the Application.attach hook, which receives the
        // app's Context.
        XposedHelpers.findAndHookMethod(Application.class, "attach", Context.class, new MenuInjectHook(2, this));
    }

    @Override
    public void initZygote(IXposedHookZygoteInit.StartupParam startupParam) {
        String modulePath = startupParam.modulePath;
        try {
            // A failure leaves moduleResources null. getDrawable, inflateLayout and
            // isModuleResourcesReady each check for that case.
            moduleResources = XModuleResources.createInstance(modulePath, null);
        } catch (Throwable ignored) {
        }
    }

    public abstract void onInit();

    public abstract void onPreLoadPackage(XC_LoadPackage.LoadPackageParam lpparam);
}
