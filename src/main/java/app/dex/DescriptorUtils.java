/*
 * Validates class type descriptors before they are used.
 */
package app.dex;

public final class DescriptorUtils {
    /** Throws unless the text is a class type descriptor such as Lpkg/Cls;. */
    public static void check(String descriptor) {
        // Requires a leading L, at least one name character, no dots, and a first ';' at the very
        // end. For example, Lpkg/Cls; passes and Lpkg.Cls; fails.
        if (descriptor.length() < 3 || descriptor.charAt(0) != 'L' || descriptor.indexOf('.') >= 0
                || descriptor.indexOf(';') != descriptor.length() - 1) {
            throw new IllegalArgumentException("not a class descriptor: " + descriptor);
        }
    }
}
