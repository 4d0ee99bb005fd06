// Stands in for the host's emoji chooser parameters, which the long-press popup gets and the
// emoji-chosen event holds: the emoji.
package com.ss.android.ugc.aweme.emoji;

import com.ss.android.ugc.aweme.emoji.model.Emoji;

public class EmojiChooseParams {
    public final Emoji emoji;

    public EmojiChooseParams(Emoji emoji) {
        this.emoji = emoji;
    }

    public Emoji getDetailEmoji() {
        return emoji;
    }
}
