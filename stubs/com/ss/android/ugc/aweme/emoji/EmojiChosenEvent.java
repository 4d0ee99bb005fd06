// Stands in for the host's emoji-chosen event (the class re-adaptation stores as emojiClass): it
// holds the chooser's parameters.
package com.ss.android.ugc.aweme.emoji;

public class EmojiChosenEvent {
    public final EmojiChooseParams params;

    public EmojiChosenEvent(EmojiChooseParams params) {
        this.params = params;
    }
}
