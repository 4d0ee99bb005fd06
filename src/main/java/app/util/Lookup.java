/*
 * Reflection and table helpers for host classes. One builds a ClassInfo from a flatbuffers class
 * table. One finds a field by the simple name of its type up the class chain. One resolves a named
 * field of a host class through the module's class loader.
 */
package app.util;

import app.adapter.XposedModuleBase;
import app.result.ClassInfo;
import app.table.TableReader;

import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Field;

import org.luckypray.dexkit.DexKitBridge;

public final class Lookup {
    /** A ClassInfo from a class table: 4 type id, 6 dex id, 8 descriptor. */
    public static ClassInfo classInfo(DexKitBridge bridge, TableReader table) {
        // fieldOffset returns 0 for a field absent from the table, and the id or dex id then
        // defaults to 0 below.
        int idField = table.fieldOffset(4);
        int dexField = table.fieldOffset(6);
        int nameField = table.fieldOffset(8);
        return new ClassInfo(bridge, idField != 0 ? table.buffer.getInt(table.position + idField) : 0,
                dexField != 0 ? table.buffer.getInt(table.position + dexField) : 0,
                table.readString(table.position + nameField));
    }

    /** The first field of cls or a superclass whose type's simple name contains typeName, made accessible; null when none. */
    public static Field fieldOfType(Class cls, String typeName) {
        // Walks from cls up to Object. Fields of a subclass are found before those of its
        // superclasses; within a class, the first match in getDeclaredFields order wins.
        for (Class k = cls; k != null; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                // This is a substring test: "Pager" would also match a VerticalViewPager field.
                if (!f.getType().getSimpleName().contains(typeName)) continue;
                f.setAccessible(true);
                return f;
            }
        }
        return null;
    }

    /** The named field of the named host class, made accessible. */
    public static Field hostField(String className, String fieldName) {
        // XposedHelpers throws when the class or the field is missing. XposedInit calls this
        // inside install, which then logs the error and drops the feature.
        return XposedHelpers.findField(XposedHelpers.findClass(className, XposedModuleBase.getClassLoader()), fieldName);
    }
}
