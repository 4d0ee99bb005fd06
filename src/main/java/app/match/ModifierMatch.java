/*
 * Serializes the flags and the match type as a two-field table whose field defaults are 0.
 */
package app.match;

import app.serial.BufferBuilder;

/** Access flags a method must have: matchType as ordinal + 1, 1 contains (at least these), 2 equals. */
public final class ModifierMatch {
    public int modifiers;
    public int matchType;

    public int write(BufferBuilder builder) {
        builder.startTable(2);
        builder.addInt(0, modifiers, 0);
        builder.addInt(1, matchType, 0);
        return builder.endTable();
    }
}
