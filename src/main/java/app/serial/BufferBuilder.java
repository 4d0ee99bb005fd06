/*
 * A FlatBufferBuilder that writes a list of strings as one vector of string offsets and returns
 * the finished bytes.
 */
package app.serial;

import com.google.flatbuffers.FlatBufferBuilder;

import java.util.List;

public final class BufferBuilder extends FlatBufferBuilder {
    public int stringVector(List<String> texts) {
        // Every string is created before the vector is started, because flatbuffers forbids
        // building objects while a vector is open.
        int[] offsets = new int[texts.size()];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = createString(texts.get(i));
        }
        return createVectorOfTables(offsets);
    }

    public byte[] toByteArray() {
        return sizedByteArray();
    }
}
