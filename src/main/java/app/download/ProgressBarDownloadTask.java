/*
 * Drives a ProgressBar from download progress and hides it when the download ends, toasting the
 * outcome; FileDownloadTask performs the copy and calls these handlers.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;

import app.adapter.XposedModuleBase;
import app.util.ModuleHelper;

public final class ProgressBarDownloadTask extends FileDownloadTask {
    public final ProgressBar progressBar;
    public final File file;

    public ProgressBarDownloadTask(String directory, String fileName, ProgressBar progressBar, File file) {
        super(directory, fileName);
        this.progressBar = progressBar;
        this.file = file;
    }

    @Override
    public final void onProgress(float progress) {
        // The fraction is scaled by 100 and truncated, so 0.999 becomes 99 and only a complete 1.0
        // gives 100.
        int progressInt = (int) (progress * 100);
        this.progressBar.setProgress(progressInt);
    }

    @Override
    public final void onError(final Exception error) {
        String message;
        String exception = error.toString();
        // Errors whose text contains "open" are taken as a write permission failure and get a
        // fixed message.
        if (exception.contains("open")) {
            message = "下载失败，请先开启文件写入权限！";
        } else {
            StringBuilder sb = new StringBuilder("下载失败：");
            sb.append(error);
            message = sb.toString();
        }
        ModuleHelper.toast(message);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onResponse(Object result) {
        XposedModuleBase.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + this.file.getPath())));
        // GONE hides the bar and also frees its layout space; this happens after the media scan
        // request for the constructor's file.
        this.progressBar.setVisibility(View.GONE);
        StringBuilder sb = new StringBuilder("下载完成：");
        sb.append(this.file.getPath());
        ModuleHelper.toast(sb.toString());
    }
}
