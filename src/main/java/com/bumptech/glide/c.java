package com.bumptech.glide;

import app.result.ClassInfo;
import app.table.TableReader;

import org.luckypray.dexkit.DexKitBridge;

public final class c {
    /** A ClassInfo from a class table: 4 type id, 6 dex id, 8 descriptor. */
    public static ClassInfo y(DexKitBridge bridge, TableReader table) {
        int idField = table.fieldOffset(4);
        int dexField = table.fieldOffset(6);
        int nameField = table.fieldOffset(8);
        return new ClassInfo(bridge, idField != 0 ? table.buffer.getInt(table.position + idField) : 0,
                dexField != 0 ? table.buffer.getInt(table.position + dexField) : 0,
                table.readString(table.position + nameField));
    }
}
