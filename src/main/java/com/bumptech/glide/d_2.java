package com.bumptech.glide;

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

public final class d_2 {
    public static boolean a;

    public static void J(String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(XposedModuleBase.getContext(), text, Toast.LENGTH_SHORT).show());
    }

    // kind 0 video, 1 photo, 2 music, 3 gif; the file is named by the time of the call
    public static void m(int kind, Context context, String url) {
        String dir = new String[]{SettingsStore.vedioPath, SettingsStore.photoPath, SettingsStore.musicPath, SettingsStore.gifPath}[kind];
        String name = System.currentTimeMillis() + new String[]{".mp4", ".jpeg", ".mp3", ".gif"}[kind];
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        UrlRequestBuilder builder = new UrlRequestBuilder();
        builder.url = url;
        try {
            builder.build().execute(new DialogDownloadTask(dir, name, dialog, new File(dir, name), dialog.text));
        } catch (IllegalArgumentException e) {
            dialog.dismiss();
            J("下载失败：" + e.getMessage());
        }
    }
}
