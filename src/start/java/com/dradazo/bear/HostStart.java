/*
 * Drives the module end to end in a single Robolectric test. It starts the module with a module
 * apk path, loads it into the main host package with the test's class loader, and calls attach on
 * a host Application through the hooks. It then gives an Aweme a share url and a video url, runs
 * getShareInfo and the share dialog's show through their hooks, and clicks two module actions in
 * the injected row. The texts of each screen are printed.
 */
package com.dradazo.bear;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.ugc.aweme.app.HostContext;
import com.ss.android.ugc.aweme.base.model.UrlModel;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.im.share.aweme.only.sharepanel.ui.SharePanelDialog;
import com.ss.android.ugc.aweme.main.MainActivity;

import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start of the hooks, under Robolectric with the host stand-in: loads the module as
 * Xposed would, runs the host's Application.attach (which runs onInit), opens the host's share
 * dialog, presses the module's UI设置 and 其它设置, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {
    @Test
    public void start() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        XposedInit module = new XposedInit();
        IXposedHookZygoteInit.StartupParam startup = new IXposedHookZygoteInit.StartupParam();
        startup.modulePath = "target/bear-res.apk";
        module.initZygote(startup);
        XC_LoadPackage.LoadPackageParam load = new XC_LoadPackage.LoadPackageParam();
        load.packageName = "com.ss.android.ugc.aweme";
        load.appInfo = app.getApplicationInfo();
        // The test's own class loader serves as the host's, so the hooks find the host classes on
        // the test classpath.
        load.classLoader = getClass().getClassLoader();
        module.handleLoadPackage(load);
        XposedBridge.run(new Application(), "attach", new HostContext(app));
        // Prints the number of hooks that onInit managed to place.
        System.out.println("hooked host members: " + XposedBridge.hooks.size());

        Aweme video = new Aweme(0, false);
        video.shareInfo.shareUrl = "https://host.example/share/1";
        // One video url and two null arguments; the host model's constructor hooks run here.
        video.video = new UrlModel(List.of("https://host.example/v/1.mp4"), null, null);
        // Running getShareInfo through the hooks shows hook 19 this video before the share dialog
        // opens.
        XposedBridge.run(video, "getShareInfo");
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        SharePanelDialog share = new SharePanelDialog(activity);
        // show runs through the share row hook, which adds the module's row to the dialog.
        XposedBridge.run(share, "show");
        print("share dialog", share.getWindow().getDecorView());
        // The injected row must carry tag 888888; otherwise row is null and the loop below throws.
        ViewGroup row = share.panelListContainer.findViewWithTag(888888);
        for (String action : new String[]{"UI设置", "其它设置"}) {
            // Each item is matched by the text of its child tagged "TextView" and clicked through
            // its child tagged "ImageView".
            for (int i = 0; i < row.getChildCount(); i++) {
                View item = row.getChildAt(i);
                if (action.equals(((TextView) item.findViewWithTag("TextView")).getText().toString())) {
                    item.findViewWithTag("ImageView").performClick();
                }
            }
            // Idling the main looper runs posted work, such as opening the next dialog, before the
            // latest dialog is read.
            ShadowLooper.idleMainLooper();
            print(action, ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
    }

    /**
     * Joins every non-empty text under root with " | " on one line.
     */
    static void print(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(screen + ": " + String.join(" | ", texts));
    }

    static void collect(View view, List<String> texts) {
        // Depth-first, so texts appear in child order. Empty texts are skipped.
        if (view instanceof TextView text && text.getText().length() > 0) texts.add(text.getText().toString());
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
