/*
 * Replaces every occurrence of one char with another, exactly as String.replace does.
 */
package app.text;

public final class StringUtils {
    public static String replace(String text, char from, char to) {
        return text.replace(from, to);
    }
}
