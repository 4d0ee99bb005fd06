/*
 * Runs one HTTP GET for a request on a new thread and reports the outcome through the callback on
 * the platform's callback executor. A non-2xx status, a null parse result or any thrown exception
 * goes to onError. A non-null parse result goes to onResponse. The connection is disconnected once
 * parsing is done, so parseResponse has to finish reading the body before it returns.
 */
package app.task;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;

import app.http.HttpBody;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.platform.CallbackPlatform;
import app.request.RequestCallback;
import app.url.ParsedUrl;
import app.url.UrlHolder;

public final class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();
    public final CallbackPlatform platform = new CallbackPlatform();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void run(HttpRequest request, RequestCallback callback) {
        // Read on the caller's thread: a builder value that is not a UrlHolder throws
        // ClassCastException here. A null url fails later, inside the thread, and reaches onError.
        ParsedUrl url = ((UrlHolder) request.builder.value).url;
        new Thread(() -> {
            Executor executor = platform.callbackExecutor();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.url.openConnection();
                // A default HttpURLConnection sends GET; getResponseCode performs the request.
                int code = connection.getResponseCode();
                // For example, 304 or 404 both end up as an IOException passed to onError.
                if (code < 200 || code > 299) throw new IOException("HTTP " + code);
                Object result = callback.parseResponse(new HttpResponse(new HttpBody(connection)));
                if (result == null) throw new IOException("response not saved");
                // The callbacks run on the executor, not on this worker thread.
                executor.execute(() -> callback.onResponse(result));
            } catch (Exception e) {
                executor.execute(() -> callback.onError(e));
            } finally {
                if (connection != null) connection.disconnect();
            }
        }).start();
    }
}
