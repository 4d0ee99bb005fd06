// Stands in for Xposed's XC_LoadPackage (not served by any registry here): the load parameters.
package de.robv.android.xposed.callbacks;

import android.content.pm.ApplicationInfo;

public final class XC_LoadPackage {
    public static final class LoadPackageParam {
        public String packageName;
        public ApplicationInfo appInfo;
        /**
         * Lacks Xposed's processName and isFirstApplication.
         */
        public ClassLoader classLoader;
    }
}
