// Stands in for the host's url model (pictures, videos, music, emoji images): the url lists and
// the download url.
package com.ss.android.ugc.aweme.base.model;

import java.util.List;

public class UrlModel {
    public List<String> urlList;
    public List<String> downloadUrlList;
    public String originUrl;

    public UrlModel(List<String> urlList, List<String> downloadUrlList, String originUrl) {
        this.urlList = urlList;
        this.downloadUrlList = downloadUrlList;
        this.originUrl = originUrl;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public String getDownloadUrl() {
        return downloadUrlList.get(0);
    }
}
