/*
 * Converts between the one-based ints that stand for enum constants and zero-based ordinals.
 */
package app.util;

/**
 * Enums compiled to ints hold ordinal + 1, with 0 for null.
 */
public final class ThemeUtils {
    public static int ordinal(int v) {
        // For example, 3 gives ordinal 2; 0, which means null, gives -1.
        return v - 1;
    }

    /**
     * Lists every non-null encoded value; for n = 3 this is {1, 2, 3}.
     */
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; ++i) {
            values[i] = i + 1;
        }
        return values;
    }
}
