package androidx.emoji2.text;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class t_2 {
    /** Offset of a flatbuffer's root table from the buffer's position. */
    public static int c(ByteBuffer bb, ByteOrder order) {
        bb.order(order);
        return bb.getInt(bb.position());
    }
}
