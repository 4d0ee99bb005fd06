/*
 * Wraps a java.net.URL so UrlParser and the url holders can pass it around.
 */
package app.url;

import java.net.URL;

public final class ParsedUrl {
    public final URL url;

    public ParsedUrl(URL url) {
        this.url = url;
    }
}
