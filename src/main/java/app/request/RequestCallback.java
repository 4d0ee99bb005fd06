/*
 * Abstract callbacks a request reports through. parseResponse reads the raw response, and
 * onResponse takes a result that has already been built.
 */
package app.request;

import app.http.HttpResponse;

// parseResponse runs on the worker thread, the others on the main thread
public abstract class RequestCallback {
    public abstract Object parseResponse(HttpResponse response);

    public abstract void onProgress(float progress);

    public abstract void onError(Exception error);

    public abstract void onResponse(Object result);
}
