/*
 * Shows download progress as percentage text in a TextView. On success or failure it shows a toast
 * and dismisses a dialog. FileDownloadTask does the byte copy and calls these overrides, so the
 * dialog and text view must exist before the download starts.
 */
package app.download;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;

import app.adapter.XposedModuleBase;
import app.util.ModuleHelper;

public final class DialogDownloadTask extends FileDownloadTask {
    public final Dialog dialog;
    public final File file;
    public final TextView textView;

    public DialogDownloadTask(String directory, String fileName, Dialog dialog, File file, TextView textView) {
        super(directory, fileName);
        this.dialog = dialog;
        this.file = file;
        this.textView = textView;
    }

    @Override
    public final void onProgress(float progress) {
        // Progress arrives as a fraction; multiplying by 100 and casting truncates, so 0.457 is
        // shown as 45%.
        final StringBuilder sb = new StringBuilder("下载中： ");
        sb.append((int) (progress * 100));
        sb.append("%");
        this.textView.setText(sb.toString());
    }

    @Override
    public final void onError(final Exception error) {
        String message;
        String exception = error.toString();
        // Any exception whose text contains "open" is reported as missing file write permission;
        // other errors show their own text.
        if (exception.contains("open")) {
            message = "下载失败，请先开启文件写入权限！";
        } else {
            StringBuilder sb = new StringBuilder("下载失败：");
            sb.append(error);
            message = sb.toString();
        }
        ModuleHelper.toast(message);
        this.dialog.dismiss();
    }

    @Override
    public final void onResponse(Object result) {
        // The media scan request and the toast use the constructor's file path; the result
        // argument is not read.
        XposedModuleBase.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + this.file.getPath())));
        this.dialog.dismiss();
        StringBuilder sb = new StringBuilder("下载完成：");
        sb.append(this.file.getPath());
        ModuleHelper.toast(sb.toString());
    }
}
