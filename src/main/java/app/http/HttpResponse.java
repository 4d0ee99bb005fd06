/*
 * Wraps the body that RequestCallback.parseResponse reads.
 */
package app.http;

public final class HttpResponse {
    public final HttpBody body;

    public HttpResponse(HttpBody body) {
        this.body = body;
    }
}
