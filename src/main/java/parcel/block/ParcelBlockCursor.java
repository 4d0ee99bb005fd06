/*
 * Reads and writes tagged records inside an Android Parcel, each starting with a 4-byte length and
 * a 4-byte tag. startTag writes a zero length placeholder and fills in the previous record's
 * length once the next tag begins. seekTag walks records forward from position until it meets or
 * passes the wanted tag, and openChild bounds a nested cursor to the current record while sharing
 * the three tag tables.
 */
package parcel.block;

import android.os.Parcel;
import android.util.SparseIntArray;

import tags.TagTable;

/**
 * 序列化读写器
 */
public final class ParcelBlockCursor extends ParcelBlock {
    public final Parcel parcel;
    // 各标记区块的起始位置
    public final SparseIntArray offsets = new SparseIntArray();
    // block 起始位置
    public final int startPosition;
    // block 结束位置
    public final int endPosition;
    // block 当前位置
    public int position;
    // 对齐字符串
    public final String indent;
    // 上一个写入的标记
    public int lastTag = -1;
    // 当前标记
    public int currentTag = -1;

    public ParcelBlockCursor(
            Parcel parcel,
            int startPosition,
            int endPosition,
            String indent,
            TagTable readCache,
            TagTable writeCache,
            TagTable classCache
    ) {
        super(readCache, writeCache, classCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.indent = indent;
    }

    public ParcelBlockCursor(Parcel parcel) {
        // Covers the parcel from its current data position to its data size, with no indent and
        // fresh tag tables.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new TagTable(), new TagTable(), new TagTable());
    }

    /**
     * 从当前位置创建子序列化器
     *
     * @return : 子序列化器
     */
    @Override
    public ParcelBlockCursor openChild() {
        var startPosition = parcel.dataPosition();
        // If this cursor has not advanced, the child inherits its end; after a seekTag match,
        // position is the matched record's end, so the child stays inside that record.
        var endPosition = position == this.startPosition ? this.endPosition : position;
        var nextIndent = indent + "  ";
        return new ParcelBlockCursor(parcel, startPosition, endPosition, nextIndent, readCache, writeCache, classCache);
    }

    /**
     * 判断当前能否找到字段
     *
     * @param tag : 字段标记
     * @return : 查找结果
     */
    @Override
    public boolean seekTag(int tag) {
        // Tags are compared as decimal text, so "10" sorts before "9"; the initial -1 sorts before
        // any non-negative tag because '-' precedes the digits.
        for (; position < endPosition; ) {
            if (currentTag == tag) {
                return true;
            } else if (String.valueOf(currentTag).compareTo(String.valueOf(tag)) <= 0) {
                parcel.setDataPosition(position);
                int tLength = parcel.readInt();     // length, 4 Byte
                currentTag = parcel.readInt();      // tag, 4 Byte
                // The stored length counts from the record start and includes its 8-byte header,
                // so this lands on the next record; on a fresh match the parcel sits just past the
                // header, at the payload.
                position += tLength;
            } else {
                return false;
            }

        }
        return currentTag == tag;
    }

    /**
     * 新增字段记录区块
     *
     * @param tag : 字段标记
     */
    @Override
    public void startTag(int tag) {
        // A non-negative lastTag means an earlier record is still open; its length becomes the
        // distance to here, e.g. a record at 100 closed at 140 gets 40.
        if (lastTag >= 0) {
            var offset = parcel.dataPosition();
            var writePosition = offsets.get(lastTag);
            parcel.setDataPosition(writePosition);
            parcel.writeInt(offset - writePosition);                // length, 4 Byte
            parcel.setDataPosition(offset);
        }

        lastTag = tag;
        // Offsets are keyed by tag, so reusing a tag overwrites the earlier record's start.
        offsets.put(tag, parcel.dataPosition());
        parcel.writeInt(0);                                          //  length, 4 Byte
        parcel.writeInt(tag);
    }

}
