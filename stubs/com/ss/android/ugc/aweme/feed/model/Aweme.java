// Stands in for the host's video model: type, ad flag, text, share info, video and music.
package com.ss.android.ugc.aweme.feed.model;

import com.ss.android.ugc.aweme.base.model.UrlModel;

public class Aweme {
    public int awemeType;
    public boolean isAd;
    public String desc;
    public ShareInfo shareInfo = new ShareInfo();
    public UrlModel video;
    public UrlModel music;

    public Aweme(int awemeType, boolean isAd) {
        this.awemeType = awemeType;
        this.isAd = isAd;
    }

    public int getAwemeType() {
        return awemeType;
    }

    public boolean isAd() {
        return isAd;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public UrlModel getVideo() {
        return video;
    }

    public UrlModel getMusic() {
        return music;
    }

    public static class ShareInfo {
        public String shareUrl;

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
