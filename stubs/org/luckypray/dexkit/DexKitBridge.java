// Stands in for DexKit's DexKitBridge, whose native library is built for Android only. It reads the
// classes of an apk's dex files, or of a .dex file, with dexlib2 and answers the queries that
// Query.writeTo serialises (layouts in app.query, app.matcher, app.match).
package org.luckypray.dexkit;

import app.query.Query;
import app.result.ClassInfo;
import app.result.ResultList;
import app.serial.BufferBuilder;
import app.table.TableReader;
import app.table.TableRoot;
import app.util.Lookup;

import org.jf.dexlib2.DexFileFactory;
import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.ReferenceType;
import org.jf.dexlib2.dexbacked.DexBackedClassDef;
import org.jf.dexlib2.dexbacked.DexBackedDexFile;
import org.jf.dexlib2.dexbacked.DexBackedMethod;
import org.jf.dexlib2.iface.MultiDexContainer;
import org.jf.dexlib2.iface.instruction.Instruction;
import org.jf.dexlib2.iface.instruction.ReferenceInstruction;
import org.jf.dexlib2.iface.reference.StringReference;
import org.jf.dexlib2.util.ReferenceUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DexKitBridge {
    private static final Map<Long, DexKitBridge> OPEN = new HashMap<>();
    private static long lastHandle;

    private final long handle;
    private final List<DexBackedDexFile> dexes = new ArrayList<>();
    private final Map<String, DexBackedClassDef> classes = new HashMap<>();

    public DexKitBridge(String path) {
        try {
            MultiDexContainer<? extends DexBackedDexFile> container =
                    DexFileFactory.loadDexContainer(new File(path), Opcodes.getDefault());
            for (String entry : container.getDexEntryNames()) {
                DexBackedDexFile dex = container.getEntry(entry).getDexFile();
                dexes.add(dex);
                for (DexBackedClassDef def : dex.getClasses()) {
                    classes.putIfAbsent(def.getType(), def);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        synchronized (OPEN) {
            handle = ++lastHandle;
            OPEN.put(handle, this);
        }
    }

    public long o() {
        return handle;
    }

    public void close() {
        synchronized (OPEN) {
            // Only drops the handle from the table, so the parsed dex files stay in memory, while
            // DexKit's close releases its native data.
            OPEN.remove(handle);
        }
    }

    private static DexKitBridge open(long handle) {
        synchronized (OPEN) {
            return OPEN.get(handle);
        }
    }

    /** Classes matching a class query, in dex order. */
    public ResultList<ClassInfo> n(Query query) {
        BufferBuilder builder = new BufferBuilder();
        query.writeTo(builder);
        TableReader root = root(search(builder.toByteArray(), false));
        ResultList<ClassInfo> result = new ResultList<>();
        for (TableReader table : tables(root, 4)) {
            result.add(Lookup.classInfo(this, table));
        }
        return result;
    }

    /** The class table of a type descriptor, or null when no dex defines it. */
    public static byte[] m(long handle, String descriptor) {
        DexKitBridge bridge = open(handle);
        DexBackedClassDef def = bridge.classes.get(descriptor);
        if (def == null) {
            return null;
        }
        BufferBuilder builder = new BufferBuilder();
        builder.finish(bridge.classTable(builder, def));
        return builder.toByteArray();
    }

    /** Methods matching a serialised method query: a root table whose field 0 lists method tables. */
    public static byte[] k(long handle, byte[] query) {
        return open(handle).search(query, true);
    }

    private byte[] search(byte[] query, boolean methods) {
        TableReader root = root(query);
        List<String> scope = strings(root, 4);
        TableReader matcher = table(root, 6);
        BufferBuilder builder = new BufferBuilder();
        List<Integer> found = new ArrayList<>();
        for (DexBackedDexFile dex : dexes) {
            for (DexBackedClassDef def : dex.getClasses()) {
                String name = javaName(def.getType());
                if (scope != null && scope.stream().noneMatch(s -> name.equals(s) || name.startsWith(s + "."))) {
                    continue;
                }
                if (!methods) {
                    if (classMatches(def, matcher)) {
                        found.add(classTable(builder, def));
                    }
                    continue;
                }
                for (DexBackedMethod method : def.getMethods()) {
                    if (methodMatches(method, matcher)) {
                        found.add(methodTable(builder, method));
                    }
                }
            }
        }
        int list = builder.createVectorOfTables(found.stream().mapToInt(Integer::intValue).toArray());
        builder.startTable(1);
        builder.addOffset(0, list, 0);
        builder.finish(builder.endTable());
        return builder.toByteArray();
    }

    // Class table: 0 type id, 1 dex id, 2 descriptor.
    private int classTable(BufferBuilder builder, DexBackedClassDef def) {
        int descriptor = builder.createString(def.getType());
        builder.startTable(3);
        builder.addInt(0, def.dexFile.getTypeSection().indexOf(def.getType()), -1);
        builder.addInt(1, dexes.indexOf(def.dexFile), -1);
        builder.addOffset(2, descriptor, 0);
        return builder.endTable();
    }

    // Method table: 0 method id, 1 dex id, 2 class type id, 3 access, 4 descriptor, 5 return type id,
    // 6 parameter type ids.
    private int methodTable(BufferBuilder builder, DexBackedMethod method) {
        List<String> types = method.dexFile.getTypeSection();
        int descriptor = builder.createString(ReferenceUtil.getMethodDescriptor(method));
        List<String> params = method.getParameterTypes();
        builder.startVector(4, params.size(), 4);
        for (int i = params.size() - 1; i >= 0; i--) {
            builder.addInt(types.indexOf(params.get(i)));
        }
        int paramIds = builder.endVector();
        builder.startTable(7);
        builder.addInt(0, method.getMethodIndex(), -1);
        builder.addInt(1, dexes.indexOf(method.dexFile), -1);
        builder.addInt(2, types.indexOf(method.getDefiningClass()), -1);
        builder.addInt(3, method.getAccessFlags(), -1);
        builder.addOffset(4, descriptor, 0);
        builder.addInt(5, types.indexOf(method.getReturnType()), -1);
        builder.addOffset(6, paramIds, 0);
        return builder.endTable();
    }

    // A class has the methods it declares and those of its superclasses in the dex files.
    private boolean classMatches(DexBackedClassDef def, TableReader condition) {
        TableReader name = table(condition, 4);
        List<TableReader> strings = tables(condition, 6);
        List<TableReader> methods = tables(condition, 8);
        if (name != null && !text(name, javaName(def.getType()))) {
            return false;
        }
        if (strings != null) {
            Set<String> used = new HashSet<>();
            def.getMethods().forEach(method -> used.addAll(usedStrings(method)));
            if (!usesAll(used, strings)) {
                return false;
            }
        }
        for (TableReader method : methods != null ? methods : List.<TableReader>of()) {
            boolean found = false;
            for (DexBackedClassDef owner = def; owner != null && !found; owner = classes.get(owner.getSuperclass())) {
                for (DexBackedMethod candidate : owner.getMethods()) {
                    found |= methodMatches(candidate, method);
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private boolean methodMatches(DexBackedMethod method, TableReader condition) {
        TableReader name = table(condition, 4);
        TableReader modifierQuery = table(condition, 6);
        TableReader declaring = table(condition, 8);
        String returnType = string(condition, 10);
        int count = condition.fieldOffset(12) != 0 ? integer(condition, 12) : -1;
        List<String> params = strings(condition, 14);
        List<TableReader> strings = tables(condition, 16);
        if (name != null && !text(name, method.getName())) {
            return false;
        }
        if (modifierQuery != null) {
            TableReader modifiers = table(modifierQuery, 6);
            int want = integer(modifiers, 4);
            int access = method.getAccessFlags();
            if (integer(modifiers, 6) == 2 ? access != want : (access & want) != want) {
                return false;
            }
        }
        if (declaring != null && !classMatches(classes.get(method.getDefiningClass()), declaring)) {
            return false;
        }
        if (returnType != null && !returnType.equals(javaName(method.getReturnType()))) {
            return false;
        }
        if (count >= 0 && count != method.getParameterTypes().size()) {
            return false;
        }
        if (params != null && !params.equals(method.getParameterTypes().stream().map(DexKitBridge::javaName).toList())) {
            return false;
        }
        return strings == null || usesAll(usedStrings(method), strings);
    }

    private static Set<String> usedStrings(DexBackedMethod method) {
        Set<String> used = new HashSet<>();
        if (method.getImplementation() != null) {
            for (Instruction instruction : method.getImplementation().getInstructions()) {
                if (instruction instanceof ReferenceInstruction
                        && ((ReferenceInstruction) instruction).getReferenceType() == ReferenceType.STRING) {
                    used.add(((StringReference) ((ReferenceInstruction) instruction).getReference()).getString());
                }
            }
        }
        return used;
    }

    private static boolean usesAll(Set<String> used, List<TableReader> conditions) {
        return conditions.stream().allMatch(condition -> used.stream().anyMatch(s -> text(condition, s)));
    }

    // Text table: 0 text, 1 type (1 contains, 5 equals).
    private static boolean text(TableReader condition, String value) {
        String text = string(condition, 4);
        // Every type but 5 is taken as contains here, whereas DexKit also matches by prefix,
        // suffix and regex.
        return integer(condition, 6) == 5 ? value.equals(text) : value.contains(text);
    }

    private static String javaName(String type) {
        int primitive = "VZBSCIJFD".indexOf(type.charAt(0));
        if (type.length() == 1 && primitive >= 0) {
            return new String[]{"void", "boolean", "byte", "short", "char", "int", "long", "float", "double"}[primitive];
        }
        return type.startsWith("[") ? type.replace('/', '.') : type.substring(1, type.length() - 1).replace('/', '.');
    }

    private static TableReader root(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        TableReader table = new TableReader();
        table.reset(buffer.position() + TableRoot.offset(buffer, ByteOrder.LITTLE_ENDIAN), buffer);
        return table;
    }

    private static int integer(TableReader table, int field) {
        int offset = table.fieldOffset(field);
        return offset != 0 ? table.buffer.getInt(table.position + offset) : 0;
    }

    private static String string(TableReader table, int field) {
        int offset = table.fieldOffset(field);
        return offset != 0 ? table.readString(table.position + offset) : null;
    }

    private static TableReader table(TableReader table, int field) {
        int offset = table.fieldOffset(field);
        if (offset == 0) {
            return null;
        }
        TableReader child = new TableReader();
        child.reset(table.indirect(table.position + offset), table.buffer);
        return child;
    }

    // The items of a vector field; null when the field is absent.
    private static List<TableReader> tables(TableReader table, int field) {
        int offset = table.fieldOffset(field);
        if (offset == 0) {
            return null;
        }
        List<TableReader> items = new ArrayList<>();
        for (int i = 0; i < table.vectorLength(offset); i++) {
            TableReader item = new TableReader();
            item.reset(table.indirect(table.vectorStart(offset) + 4 * i), table.buffer);
            items.add(item);
        }
        return items;
    }

    private static List<String> strings(TableReader table, int field) {
        int offset = table.fieldOffset(field);
        if (offset == 0) {
            return null;
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; i < table.vectorLength(offset); i++) {
            items.add(table.readString(table.vectorStart(offset) + 4 * i));
        }
        return items;
    }
}
