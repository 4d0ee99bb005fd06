// Stands in for Xposed's XposedHelpers (not served by any registry here): the helpers the module
// calls, done by reflection. callMethod goes through XposedBridge.run, so hooks on the called
// member fire as they would under Xposed.
package de.robv.android.xposed;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Member;

public final class XposedHelpers {
    public static Class<?> findClass(String className, ClassLoader classLoader) {
        try {
            // Xposed throws ClassNotFoundError and also resolves names such as int or String[];
            // this takes binary names only and throws NoClassDefFoundError.
            return Class.forName(className, false, classLoader);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(className);
        }
    }

    public static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> k = clazz; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldError(clazz.getName() + "#" + fieldName);
    }

    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... typesAndCallback) {
        Class<?>[] types = new Class<?>[typesAndCallback.length - 1];
        for (int i = 0; i < types.length; i++) {
            Object t = typesAndCallback[i];
            types[i] = t instanceof String ? findClass((String) t, clazz.getClassLoader()) : (Class<?>) t;
        }
        try {
            // The last argument is cast directly, where Xposed first checks it and throws
            // IllegalArgumentException.
            XposedBridge.hookMethod(clazz.getDeclaredMethod(methodName, types), (XC_MethodHook) typesAndCallback[types.length]);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
        }
    }

    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... typesAndCallback) {
        findAndHookMethod(findClass(className, classLoader), methodName, typesAndCallback);
    }

    public static void hookAllConstructors(Class<?> clazz, XC_MethodHook callback) {
        for (Constructor<?> c : clazz.getDeclaredConstructors()) XposedBridge.hookMethod(c, callback);
    }

    public static Object callMethod(Object obj, String methodName, Object... args) {
        return XposedBridge.run(obj, methodName, args);
    }

    public static Object getObjectField(Object obj, String fieldName) {
        try {
            return findField(obj.getClass(), fieldName).get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static void setObjectField(Object obj, String fieldName, Object value) {
        try {
            findField(obj.getClass(), fieldName).set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    /** The member of clazz (or a superclass) named name whose parameters take args. */
    static Member findMember(Class<?> clazz, String name, Object[] args) {
        boolean ctor = name.equals("<init>");
        for (Class<?> k = clazz; k != null; k = ctor ? null : k.getSuperclass()) {
            for (Executable e : ctor ? k.getDeclaredConstructors() : k.getDeclaredMethods()) {
                // Takes the first fitting member in declaration order, where Xposed's callMethod
                // picks the best match.
                if ((ctor || e.getName().equals(name)) && !e.isSynthetic() && fits(e.getParameterTypes(), args)) return e;
            }
        }
        throw new NoSuchMethodError(clazz.getName() + "#" + name);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = MethodType.methodType(types[i]).wrap().returnType();
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) return false;
        }
        return true;
    }
}
