/*
 * Resolves text against an optional base URL and keeps the last accepted http(s) URL for build().
 */
package app.url;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlParser {
    private URL url;

    // 1 = an http(s) url with a host, 2 = not an http(s) url, 3 = no host
    public int parse(ParsedUrl base, String text) {
        URL parsed;
        try {
            // A null base makes the text parse as an absolute URL.
            parsed = new URL(base == null ? null : base.url, text);
        } catch (MalformedURLException e) {
            return 2;
        }
        if (!parsed.getProtocol().equals("http") && !parsed.getProtocol().equals("https")) return 2;
        if (parsed.getHost().isEmpty()) return 3;
        // Only an accepted result replaces url, so a failed parse leaves the earlier one for
        // build().
        url = parsed;
        return 1;
    }

    public ParsedUrl build() {
        // Before any successful parse, this wraps a null URL.
        return new ParsedUrl(url);
    }
}
