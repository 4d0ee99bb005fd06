package app.http;

import androidx.lifecycle.y;

import app.request.RequestCallback;
import app.task.TaskRunner;

public final class HttpRequest {
    public y builder;

    public void execute(RequestCallback callback) {
        TaskRunner.getInstance().run(this, callback);
    }
}
