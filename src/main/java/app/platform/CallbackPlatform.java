/*
 * Returns an executor that posts each task to the main thread's looper.
 */
package app.platform;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class CallbackPlatform {
    public Executor callbackExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
