// Stands in for the host's emoji panel: the lookup it runs for each keyed part of its view.
package com.ss.android.ugc.aweme.emoji;

public class EmojiPanel {
    public static Object findView(Object parent, String key) {
        return parent;
    }
}
