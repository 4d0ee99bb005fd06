/*
 * Sets the buffer's byte order, which persists on bb, and reads the root table offset stored at
 * its current position.
 */
package app.table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TableRoot {
    /** Offset of a flatbuffer's root table from the buffer's position. */
    public static int offset(ByteBuffer bb, ByteOrder order) {
        bb.order(order);
        return bb.getInt(bb.position());
    }
}
