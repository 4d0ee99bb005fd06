/*
 * Exposes an HttpURLConnection's response as a length and a source. Both read the same connection,
 * and the stream is only fetched when inputStream is called.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpBody {
    public final HttpURLConnection connection;

    public HttpBody(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Reads the Content-Length header as a long; it is -1 when the length is unknown.
     */
    public long contentLength() {
        return connection.getContentLengthLong();
    }

    public Source source() {
        return new Source(connection);
    }

    public static final class Source {
        public final HttpURLConnection connection;

        public Source(HttpURLConnection connection) {
            this.connection = connection;
        }

        public InputStream inputStream() throws IOException {
            return connection.getInputStream();
        }
    }
}
