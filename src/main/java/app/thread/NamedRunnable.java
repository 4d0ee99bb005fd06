/*
 * Runs runTask under a thread name that the constructor formats once, then puts back the name the
 * thread had before.
 */
package app.thread;

import java.util.Locale;

public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        super();
        this.threadName = String.format(Locale.US, format, args);
    }

    @Override  // java.lang.Runnable
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(this.threadName);
        // The finally block puts back the old name even when runTask throws, so the thread does
        // not keep this name.
        try {
            this.runTask();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }

    public abstract void runTask();
}
