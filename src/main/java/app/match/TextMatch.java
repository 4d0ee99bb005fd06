/*
 * Serializes the text and the match type as a two-field table. The string is created before
 * startTable, the order every write method here keeps for nested objects.
 */
package app.match;

import app.serial.BufferBuilder;

/** Text condition; type is the match kind as ordinal + 1: 1 contains, 5 equals. */
public final class TextMatch {
    public final String text;
    public final int type;

    public TextMatch(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public int write(BufferBuilder builder) {
        int textOffset = builder.createString(text);
        builder.startTable(2);
        builder.addOffset(0, textOffset, 0);
        builder.addInt(1, type, 0);
        return builder.endTable();
    }
}
