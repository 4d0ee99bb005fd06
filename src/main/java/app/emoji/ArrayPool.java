/*
 * Keeps the url of the last chosen emoji in a static field, and resolves an emoji object to an
 * image url by reflection.
 */
package app.emoji;

import static de.robv.android.xposed.XposedHelpers.callMethod;

import java.util.List;

/** The emoji last chosen in the host, as the url of its image. */
public final class ArrayPool {
    public static String selectedEmoji;

    /** The first url of the emoji's animated image, else of its static one. */
    public static String resolveEmoji(ArrayPool pool, Object emoji) {
        // Falls back to the static image when the animated one is null, then returns that image's
        // first url.
        Object image = callMethod(emoji, "getAnimateImage");
        if (image == null) image = callMethod(emoji, "getStaticImage");
        return (String) ((List<?>) callMethod(image, "getUrlList")).get(0);
    }
}
