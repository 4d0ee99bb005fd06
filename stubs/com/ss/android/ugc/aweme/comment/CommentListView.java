// Stands in for the host's comment list: its colour mode.
package com.ss.android.ugc.aweme.comment;

public class CommentListView {
    public CommentColorMode colorMode = CommentColorMode.DEFAULT;

    public void setColorMode(CommentColorMode mode) {
        colorMode = mode;
    }

    public enum CommentColorMode { DEFAULT, DARK }
}
