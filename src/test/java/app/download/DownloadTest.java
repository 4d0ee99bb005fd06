/*
 * Tests ModuleHelper.download and ProgressBarDownloadTask against an HTTP server on loopback that
 * serves 5000 known bytes at /file and answers 404 for any other path. setUp points the four
 * SettingsStore media directories into a temporary folder, so each download kind writes to its own
 * directory. Downloads finish off the main thread and post their progress text, dialog dismissal
 * and toasts back to it, so await polls while idling the main looper. Both success and failure
 * show a toast, and a new toast is the signal that a download is over.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.adapter.XposedModuleBase;
import app.hooks.UrlRequestBuilder;
import app.settings.SettingsStore;
import app.util.ModuleHelper;
import app.widget.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in setUp with byte i equal to i cast to byte, so the content comparisons would catch
     * data that is truncated or out of order.
     */
    private final byte[] bytes = new byte[5000];
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        XposedModuleBase.appContext = app;
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().equals("/file");
            // For 404 the length -1 means no body; for 200 the fixed length of 5000 is announced
            // before the bytes are written.
            ex.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            if (found) ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        base = "127.0.0.1:" + server.getAddress().getPort() + "/";
        String[] dirs = {"video", "photo", "music", "gif"};
        // Directory names become absolute paths under the temporary root, in the order video,
        // photo, music and gif, matching download kinds 0 to 3.
        for (int i = 0; i < 4; i++) dirs[i] = new File(tmp.getRoot(), dirs[i]).getPath();
        SettingsStore.vedioPath = dirs[0]; SettingsStore.photoPath = dirs[1];
        SettingsStore.musicPath = dirs[2]; SettingsStore.gifPath = dirs[3];
    }

    @After
    public void tearDown() {
        server.stop(0);
        XposedModuleBase.appContext = null;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, before the final assertion fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private LoadingDialog download(int kind, String url) throws InterruptedException {
        // The toast count taken before the call lets await tell when this download's own toast has
        // appeared; by then the dialog must already be closed.
        int toasts = ShadowToast.shownToastCount();
        ModuleHelper.download(kind, app, url);
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void gifDownloadShowsProgressSavesScansAndToasts() throws Exception {
        int toasts = ShadowToast.shownToastCount();
        ModuleHelper.download(3, app, "http://" + base + "file");
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        // The watcher is attached after the dialog is shown, so it records every progress text
        // written from here until the download ends.
        dialog.text.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { texts.add(s.toString()); }
        });
        await(() -> ShadowToast.shownToastCount() > toasts);
        int last = -1;
        for (String t : texts) {
            // Each text is a five-character prefix, a number and "%"; substring(5, length - 1)
            // extracts the number, which must strictly increase.
            int n = Integer.parseInt(t.substring(5, t.length() - 1));
            assertTrue(t.startsWith("下载中： ") && t.endsWith("%") && n > last);
            last = n;
        }
        // More than one update, ending at 100, shows progress was reported in steps rather than
        // once at the end.
        assertTrue(texts.size() > 1 && last == 100);
        assertFalse(dialog.isShowing());
        File[] files = new File(SettingsStore.gifPath).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".gif"));
        assertArrayEquals(bytes, Files.readAllBytes(files[0].toPath()));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals("file://" + files[0].getPath(), scan.getDataString());
        assertEquals("下载完成：" + files[0].getPath(), ShadowToast.getTextOfLatestToast());

        String[] dirs = {SettingsStore.vedioPath, SettingsStore.photoPath, SettingsStore.musicPath};
        String[] ends = {".mp4", ".jpeg", ".mp3"};
        // Kinds 0, 1 and 2 save with .mp4, .jpeg and .mp3 into the video, photo and music
        // directories.
        for (int kind = 0; kind < 3; kind++) {
            download(kind, "http://" + base + "file");
            files = new File(dirs[kind]).listFiles();
            assertTrue(files[0].getName().endsWith(ends[kind]));
            assertEquals(bytes.length, files[0].length());
        }
    }

    @Test
    public void failuresToastAndCloseTheDialogAndWsIsFetchedOverHttp() throws Exception {
        download(3, "http://" + base + "missing");
        assertEquals("下载失败：java.io.IOException: HTTP 404", ShadowToast.getTextOfLatestToast());
        download(3, null);
        assertEquals("下载失败：url can not be null.", ShadowToast.getTextOfLatestToast());
        download(3, "not a url");
        assertEquals("下载失败：unexpected url: not a url", ShadowToast.getTextOfLatestToast());
        String refused = "http://" + base + "file";
        // Stopping the server before the request makes the connection fail, and the toast then
        // carries the ConnectException.
        server.stop(0);
        download(3, refused);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败：java.net.ConnectException"));
        setUp();
        download(3, "ws://" + base + "file");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载完成："));
    }

    @Test
    public void progressBarIsDrivenAndHidden() throws Exception {
        // The horizontal style gives a determinate bar, so its progress can be read as a value up
        // to 100.
        ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        File file = new File(SettingsStore.vedioPath, "v.mp4");
        UrlRequestBuilder builder = new UrlRequestBuilder();
        builder.url = "http://" + base + "file";
        // The request is built and run directly, without ModuleHelper or its dialog; the task
        // drives the bar and sets it to GONE when finished, which is what await watches.
        builder.build().execute(new ProgressBarDownloadTask(SettingsStore.vedioPath, "v.mp4", bar, file));
        await(() -> bar.getVisibility() == View.GONE);
        assertEquals(100, bar.getProgress());
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        assertEquals("下载完成：" + file.getPath(), ShadowToast.getTextOfLatestToast());
    }
}
