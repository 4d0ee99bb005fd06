// Stands in for Xposed's XC_MethodHook (not served by any registry here): the callbacks a hook
// overrides, and the parameter XposedBridge.run hands them.
package de.robv.android.xposed;

import java.lang.reflect.Member;

/**
 * Unlike Xposed's class, this has no priority or XCallback base, so hooks run in the order they
 * were added.
 */
public abstract class XC_MethodHook {
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    public static final class MethodHookParam {
        public Member method;
        public Object thisObject;
        public Object[] args;
        private Object result;
        private Throwable throwable;
        boolean returnEarly;

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
            throwable = null;
            returnEarly = true;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
            result = null;
            returnEarly = true;
        }
    }
}
