// Stands in for Xposed's XposedBridge (not served by any registry here). Hooks are kept in a
// table; run is the one call that plays ART's part: it runs a member the way a hooked member runs
// under Xposed (before hooks, the original unless a result was set, after hooks, then the
// result or the throwable).
package de.robv.android.xposed;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class XposedBridge {
    public static final Map<Member, List<XC_MethodHook>> hooks = new HashMap<>();

    /**
     * Returns nothing, where Xposed returns an Unhook. It has no check against abstract or
     * interface members, and a callback added twice is stored twice, where Xposed keeps one.
     */
    public static void hookMethod(Member member, XC_MethodHook callback) {
        hooks.computeIfAbsent(member, k -> new ArrayList<>()).add(callback);
    }

    public static void log(String text) {
        Log.i("Xposed", text);
    }

    public static void log(Throwable t) {
        Log.e("Xposed", "hook failed", t);
    }

    public static Object invokeOriginalMethod(Member member, Object thisObject, Object[] args) throws ReflectiveOperationException {
        if (member instanceof Constructor<?> c) {
            c.setAccessible(true);
            return c.newInstance(args);
        }
        Method m = (Method) member;
        m.setAccessible(true);
        return m.invoke(thisObject, args);
    }

    /** Runs name(args) on target, or the static member or constructor ("<init>") when target is a Class. */
    public static Object run(Object target, String name, Object... args) {
        boolean isClass = target instanceof Class;
        Member m = XposedHelpers.findMember(isClass ? (Class<?>) target : target.getClass(), name, args);
        XC_MethodHook.MethodHookParam p = new XC_MethodHook.MethodHookParam();
        p.method = m;
        p.thisObject = isClass ? null : target;
        p.args = args;
        List<XC_MethodHook> list = hooks.getOrDefault(m, List.of());
        int ran = 0;
        while (ran < list.size() && !p.returnEarly) {
            try {
                list.get(ran++).beforeHookedMethod(p);
            } catch (Throwable t) {
                // Xposed also clears the result and returnEarly after a failing before hook; this
                // only logs.
                log(t);
            }
        }
        if (!p.returnEarly) {
            try {
                Object r = invokeOriginalMethod(m, p.thisObject, p.args);
                if (m instanceof Constructor) p.thisObject = r;
                p.setResult(r);
            } catch (InvocationTargetException e) {
                p.setThrowable(e.getCause());
            } catch (ReflectiveOperationException e) {
                p.setThrowable(e);
            }
        }
        while (ran > 0) {
            try {
                list.get(--ran).afterHookedMethod(p);
            } catch (Throwable t) {
                // Xposed restores what a failing after hook changed; this only logs.
                log(t);
            }
        }
        if (p.getThrowable() != null) XposedBridge.<RuntimeException>rethrow(p.getThrowable());
        return p.getResult();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
