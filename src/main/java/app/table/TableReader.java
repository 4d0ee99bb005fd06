/*
 * Exposes flatbuffers' protected Table accessors under public names. It also keeps the backing
 * buffer and the table start in public fields, so callers can read a scalar at position plus a
 * field offset themselves.
 */
package app.table;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * A flatbuffers table. Field offsets are relative to the table; indirect and readString take
 * absolute buffer positions.
 */
public final class TableReader extends Table {
    public ByteBuffer buffer;
    public int position;

    /**
     * The base class and the public copies are reset together, because Lookup.classInfo reads
     * buffer and position directly.
     */
    public void reset(int pos, ByteBuffer bb) {
        __reset(pos, bb);
        buffer = bb;
        position = pos;
    }

    public int fieldOffset(int vtableOffset) {
        // Returns 0 when the vtable has no entry for the field.
        return __offset(vtableOffset);
    }

    public int vectorLength(int fieldOffset) {
        return __vector_len(fieldOffset);
    }

    public int vectorStart(int fieldOffset) {
        return __vector(fieldOffset);
    }

    public int indirect(int pos) {
        return __indirect(pos);
    }

    public String readString(int pos) {
        return __string(pos);
    }
}
