/*
 * Shows toasts from any thread by posting to the main looper. It also starts a download of a url
 * into the folder set for its kind, showing a loading dialog whose text view is handed to the
 * download task.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

import app.adapter.XposedModuleBase;
import app.download.DialogDownloadTask;
import app.hooks.UrlRequestBuilder;
import app.settings.SettingsStore;
import app.widget.LoadingDialog;

public final class ModuleHelper {
    public static boolean barsClearArmed;

    public static void toast(String text) {
        // Toasts need a looper thread, so posting lets hook threads and background code call
        // toast.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(XposedModuleBase.getContext(), text, Toast.LENGTH_SHORT).show());
    }

    // kind 0 video, 1 photo, 2 music, 3 gif; the file is named by the time of the call
    public static void download(int kind, Context context, String url) {
        // kind indexes both arrays, so it must be 0 to 3. For example, kind 2 picks musicPath and
        // ".mp3", giving a file name of the current milliseconds followed by .mp3.
        String dir = new String[]{SettingsStore.vedioPath, SettingsStore.photoPath, SettingsStore.musicPath, SettingsStore.gifPath}[kind];
        String name = System.currentTimeMillis() + new String[]{".mp4", ".jpeg", ".mp3", ".gif"}[kind];
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        UrlRequestBuilder builder = new UrlRequestBuilder();
        builder.url = url;
        // The dialog is shown before the request is built, so every path that fails here must
        // dismiss it.
        try {
            // The same folder and name go both to the task and into the File passed with them; the
            // dialog's text view receives progress.
            builder.build().execute(new DialogDownloadTask(dir, name, dialog, new File(dir, name), dialog.text));
        } catch (IllegalArgumentException e) {
            dialog.dismiss();
            toast("下载失败：" + e.getMessage());
        }
    }
}
