/*
 * Streams an HTTP response body into a file under the given directory and reports cumulative
 * progress as it goes. parseResponse copies the body in 2048-byte reads. After each write it posts
 * a ProgressNotifier to the task runner's callback executor, so onProgress runs there rather than
 * on the copying thread. It returns the written File, or null if the stream cannot be opened, the
 * file cannot be created or any read or write fails.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

import app.http.HttpBody;
import app.http.HttpResponse;
import app.request.RequestCallback;
import app.task.TaskRunner;

public abstract class FileDownloadTask extends RequestCallback {
    public final String directory;
    public final String fileName;

    public FileDownloadTask(String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public final Object parseResponse(HttpResponse response) {
        HttpBody body = response.body;
        byte[] fileBuffer = new byte[2048];
        InputStream inputStream;
        try {
            inputStream = body.source().inputStream();
        } catch (Exception e) {
            return null;
        }

        File file2;
        FileOutputStream outputStream;
        long length;
        try {
            // contentLength is read once and used as the total for every progress fraction.
            length = body.contentLength();
            File dir = new File(this.directory);
            if (!dir.exists()) {
                // Missing parent directories are created so a fresh target path can be written.
                dir.mkdirs();
            }
            file2 = new File(dir, this.fileName);

            outputStream = new FileOutputStream(file2);
        } catch (Exception e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }

        long read = 0L;
        try {
            while (true) {
                int count = inputStream.read(fileBuffer);
                if (count == -1) {
                    break;
                }
                outputStream.write(fileBuffer, 0, count);
                Executor executor = TaskRunner.getInstance().platform.callbackExecutor();
                read += count;
                // read is a running total, so each notifier carries the bytes written so far; with
                // a length of 10240 and full 2048-byte reads the fractions are 0.2, 0.4 and so on
                // up to 1.0.
                executor.execute(new ProgressNotifier(this, read, length));
            }
            outputStream.flush();
        } catch (Exception e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            // Both streams are closed before returning null, and whatever was written stays on
            // disk.
            return null;
        }
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
        try {
            outputStream.close();
        } catch (IOException ignored) {
        }
        return file2;
    }
}
