// Stands in for the host's emoji model: its animated and static images.
package com.ss.android.ugc.aweme.emoji.model;

import com.ss.android.ugc.aweme.base.model.UrlModel;

public class Emoji {
    public UrlModel animateImage;
    public UrlModel staticImage;

    public Emoji(UrlModel animateImage, UrlModel staticImage) {
        this.animateImage = animateImage;
        this.staticImage = staticImage;
    }

    public UrlModel getAnimateImage() {
        return animateImage;
    }

    public UrlModel getStaticImage() {
        return staticImage;
    }
}
