/*
 * A request that carries its builder; execute hands this request and the callback to the shared
 * TaskRunner.
 */
package app.http;

import app.request.RequestCallback;
import app.task.TaskRunner;
import app.util.Builder;

public final class HttpRequest {
    public Builder builder;

    public void execute(RequestCallback callback) {
        TaskRunner.getInstance().run(this, callback);
    }
}
