/*
 * Carries a kind code and a ParsedUrl; TaskRunner reads the url from a request's builder value.
 */
package app.url;

public final class UrlHolder {
    public final int kind;
    public ParsedUrl url;

    public UrlHolder(int kind) {
        this.kind = kind;
    }
}
