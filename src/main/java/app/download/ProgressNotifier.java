package app.download;

/**
 * Posted once per chunk to report the cumulative download fraction.
 */
public final class ProgressNotifier implements Runnable {
    public final FileDownloadTask listener;
    public final long done;
    public final long total;

    public ProgressNotifier(FileDownloadTask task, long done, long total) {
        this.listener = task;
        this.done = done;
        this.total = total;
    }

    @Override
    public final void run() {
        // With no known total (-1 for a response without a content length) there is no fraction
        // to report.
        if (total <= 0) {
            return;
        }
        float progress = (float) this.done / total;
        this.listener.onProgress(progress);
    }
}
