// Stands in for the host's emoji long-press popup: its content view and show(anchor, emoji).
package com.ss.android.ugc.aweme.emoji;

import android.view.View;

public class EmojiLongPressPopup {
    public final View mContentView;
    public Object shownEmoji;

    public EmojiLongPressPopup(View contentView) {
        mContentView = contentView;
    }

    public void show(View anchor, Object emoji) {
        shownEmoji = emoji;
    }
}
