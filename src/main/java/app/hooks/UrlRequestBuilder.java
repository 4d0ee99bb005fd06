package app.hooks;

import app.http.HttpRequest;
import app.url.ParsedUrl;
import app.url.UrlHolder;
import app.url.UrlParser;
import app.util.Builder;

// 构建网络请求
public final class UrlRequestBuilder {
    public String url;

    /**
     * url must be set. A null or unparsable value throws IllegalArgumentException.
     */
    public HttpRequest build() {
        String url = this.url;
        Builder requestBuilder = new Builder(27, false);
        UrlHolder urlHolder = new UrlHolder(5);
        requestBuilder.value = urlHolder;
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        // WebSocket 地址按 http/https 解析
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }
        UrlParser parser = new UrlParser();
        ParsedUrl parsed;
        // Only a parse result of 1 counts as success.
        if (parser.parse(null, url) == 1) {
            parsed = parser.build();
        } else {
            parsed = null;
        }
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: ".concat(url));
        }
        urlHolder.url = parsed;
        HttpRequest request = new HttpRequest();
        request.builder = requestBuilder;
        return request;
    }
}
