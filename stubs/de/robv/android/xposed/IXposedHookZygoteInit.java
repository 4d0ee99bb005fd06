// Stands in for Xposed's IXposedHookZygoteInit (not served by any registry here).
package de.robv.android.xposed;

public interface IXposedHookZygoteInit {
    void initZygote(StartupParam startupParam) throws Throwable;

    final class StartupParam {
        /**
         * Xposed's StartupParam also has startsSystemServer.
         */
        public String modulePath;
    }
}
