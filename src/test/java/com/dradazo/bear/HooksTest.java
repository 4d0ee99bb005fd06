/*
 * Runs the module's hooks end to end under Robolectric. start loads XposedInit as the framework
 * would, for the host package or the module's own, and each test then calls host methods through
 * XposedBridge.run so the registered hooks fire around them. Settings are written to the store
 * before start because hooks read them when installed; flags such as "isTabClass" and
 * "isBClickMethod" decide whether a stored class or method name is hooked at all. Hooks post their
 * UI work, so the helpers idle the main looper before reading toasts and dialogs.
 */
package com.dradazo.bear;

import static de.robv.android.xposed.XposedBridge.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapter.XposedModuleBase;
import app.config.ConfigLoader;
import app.config.PopupState;
import app.dialog.VideoFilterDialog;
import app.settings.SettingsStore;
import app.storage.Settings;

import com.ss.android.ugc.aweme.app.HostContext;
import com.ss.android.ugc.aweme.base.model.UrlModel;
import com.ss.android.ugc.aweme.base.utils.UIUtils;
import com.ss.android.ugc.aweme.comment.CommentListView;
import com.ss.android.ugc.aweme.common.keyboard.MeasureLinearLayout;
import com.ss.android.ugc.aweme.detail.ui.DetailActivity;
import com.ss.android.ugc.aweme.emoji.EmojiChooseParams;
import com.ss.android.ugc.aweme.emoji.EmojiChosenEvent;
import com.ss.android.ugc.aweme.emoji.EmojiLongPressPopup;
import com.ss.android.ugc.aweme.emoji.EmojiPanel;
import com.ss.android.ugc.aweme.emoji.model.Emoji;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.panel.FeedPanel;
import com.ss.android.ugc.aweme.feed.ui.FeedFragment;
import com.ss.android.ugc.aweme.homepage.ChannelConfig;
import com.ss.android.ugc.aweme.homepage.tab.bottom.MPFBottomTabComponent;
import com.ss.android.ugc.aweme.homepage.ui.view.MainTab;
import com.ss.android.ugc.aweme.im.KeyboardPanel;
import com.ss.android.ugc.aweme.im.share.aweme.only.sharepanel.ui.SharePanelDialog;
import com.ss.android.ugc.aweme.share.ChannelLinearLayout;
import com.ss.android.ugc.aweme.splash.SplashActivity;

import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Every hook through XposedInit, with the host's calls made through the stand-in's XposedBridge.run. */
@RunWith(RobolectricTestRunner.class)
public class HooksTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests write keys here before calling start so the hooks see them when they are installed.
     */
    final Settings kv = new ConfigLoader(app, "APP").load();

    /** Loads the module as Xposed would; in the host, Application.attach then runs onInit. */
    void start(String pkg) throws Throwable {
        // Clearing the registered hooks and resetting initialized, packageHooked and
        // PopupState.shown lets a test call start twice, with the second load installing hooks
        // afresh from the current settings instead of stacking on the first ones.
        XposedBridge.hooks.clear();
        XposedModuleBase.initialized = XposedModuleBase.packageHooked = PopupState.shown = false;
        XposedInit init = new XposedInit();
        IXposedHookZygoteInit.StartupParam sp = new IXposedHookZygoteInit.StartupParam();
        sp.modulePath = "target/bear-res.apk";
        init.initZygote(sp);
        XC_LoadPackage.LoadPackageParam lp = new XC_LoadPackage.LoadPackageParam();
        lp.packageName = pkg;
        lp.appInfo = app.getApplicationInfo();
        // The test class loader resolves the host class names to the classes on the test
        // classpath.
        lp.classLoader = getClass().getClassLoader();
        init.handleLoadPackage(lp);
        // Host-context work happens at this attach call, so a test must call start before it
        // touches any hooked host class.
        run(new Application(), "attach", new HostContext(app));
    }

    void start() throws Throwable {
        start("com.ss.android.ugc.aweme");
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Searches the latest dialog's whole decor view, so text in the title, message or list items
     * all counts as a match.
     */
    static boolean latestDialogShows(String text) {
        idle();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Plays ART's part for the module app's own direct call of isLoadPlugin. */
    @Implements(MainActivity.class)
    public static class ArtMainActivity extends ShadowActivity {
        @RealObject MainActivity real;
        boolean inHook;

        @Implementation
        protected String isLoadPlugin() {
            // When the hook calls the original method, this re-entrant call sees inHook set and
            // goes to the real implementation through the @Direct reflector instead of looping
            // back into run.
            if (inHook) return reflector(Original.class, real).isLoadPlugin();
            inHook = true;
            try {
                return (String) run(real, "isLoadPlugin");
            } finally {
                // Resetting in finally leaves the guard clear for the next call even if the hook
                // throws.
                inHook = false;
            }
        }
    }

    /** Host classes as re-adaptation finds them: they inherit the hooked methods. */
    public static class InheritedTab extends MainTab {
    }

    public static class InheritedPanel extends FeedPanel {
    }

    @ForType(MainActivity.class)
    interface Original {
        @Direct
        String isLoadPlugin();
    }

    @Test
    @Config(shadows = ArtMainActivity.class, instrumentedPackages = "com.dradazo.bear.MainActivity")
    public void moduleAppShowsActiveAndHostLoadIsRecorded() throws Throwable {
        // For the module's own package the main screen shows the active status in green; loading
        // the host afterwards records a timestamp under "host_xposed_loaded_at" once the looper is
        // idled.
        start("com.dradazo.bear");
        TextView status = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.status);
        assertEquals("已激活", status.getText().toString());
        assertEquals(Color.GREEN, status.getCurrentTextColor());
        start();
        idle();
        assertTrue(app.getSharedPreferences("APP", 0).getLong("host_xposed_loaded_at", 0) > 0);
    }

    @Test
    public void feedFilterAndKeywordDialogs() throws Throwable {
        kv.putString("KEYWORD", "红包@抽奖");
        // The stored tab class does not exist, so loading it fails; the log assertion shows that
        // failure switched off only the bottom tab feature.
        kv.putString("tabClass", "com.ss.android.ugc.aweme.homepage.Gone");
        kv.putBoolean("isTabClass", true);
        start();
        // a host class that is missing turns off its own feature; the others below still work
        assertTrue(ShadowLog.getLogsForTag("Xposed").stream().anyMatch(l -> l.msg.contains("bottom tabs off: java.lang.NoClassDefFoundError")));
        new VideoFilterDialog().show(app);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // Items 0 and 3 of the filter list are ticked and confirmed, which the add hook then uses
        // to judge each item.
        filter.getListView().performItemClick(null, 0, 0);
        filter.getListView().performItemClick(null, 3, 3);
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ArrayList<Object> feed = new ArrayList<>();
        for (Aweme a : new Aweme[]{new Aweme(0, true), new Aweme(0, false), new Aweme(68, false), new Aweme(101, false), new Aweme(104, false)}) {
            // Each add goes through the hooked ArrayList.add, which drops the items the ticked
            // filters match; here the (0, true) item and the type 101 item are left out.
            run(feed, "add", feed.size(), a);
        }
        assertEquals(List.of(0, 68, 104), feed.stream().map(a -> ((Aweme) a).awemeType).toList());

        Dialog prize = new Dialog(app), plain = new Dialog(app);
        TextView text = new TextView(app);
        text.setText("点击领红包");
        prize.setContentView(text);
        plain.setContentView(new TextView(app));
        // The first dialog's text contains the stored keyword "红包", so its show is suppressed,
        // while the dialog without a keyword shows normally.
        run(prize, "show");
        run(plain, "show");
        assertFalse(prize.isShowing());
        assertTrue(plain.isShowing());
    }

    @Test
    public void bothEmojiPathsDownloadTheEmojiUrl() throws Throwable {
        kv.putString("emojiClass", EmojiChosenEvent.class.getName());
        // The stored emoji class with its flag set makes the EmojiChosenEvent constructor one of
        // the hooked methods.
        kv.putBoolean("isEmojiClass", true);
        start();
        LinearLayout content = new LinearLayout(app);
        TextView add = new TextView(app);
        add.setText("添加到表情");
        content.addView(add);
        content.addView(new TextView(app));
        Emoji moving = new Emoji(new UrlModel(List.of("gif-a"), null, null), null);
        // Showing the long-press popup relabels the existing entry with a suffix and gives it a
        // long-click handler that downloads the emoji's first URL, which the toast reports.
        run(new EmojiLongPressPopup(content), "show", new View(app), new EmojiChooseParams(moving));
        assertEquals("添加到表情(长按下载)", add.getText().toString());
        assertTrue("long press consumed", add.performLongClick());
        assertTrue(toast().contains("gif-a"));

        LinearLayout ops = new LinearLayout(app);
        // findView with this tag lets the hook add a button tagged "dBtn" into ops; building the
        // event afterwards records the chosen emoji, so clicking the button downloads its URL.
        run(EmojiPanel.class, "findView", ops, "get-operationContainer");
        run(EmojiChosenEvent.class, "<init>", new EmojiChooseParams(new Emoji(null, new UrlModel(List.of("png-b"), null, null))));
        ((Button) ops.findViewWithTag("dBtn")).performClick();
        assertTrue(toast().contains("png-b"));
    }

    @Test
    public void hostActivitiesBarsPicturesAndReadaptPrompt() throws Throwable {
        for (String key : new String[]{"barHide", "tabClean", "barClean", "picNoWatermark"}) kv.putBoolean(key, true);
        start();
        com.ss.android.ugc.aweme.main.MainActivity main = Robolectric.buildActivity(com.ss.android.ugc.aweme.main.MainActivity.class).get();
        run(main, "onCreate", (Object) null);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, set by the onCreate hook while
        // barHide is on.
        assertNotEquals(0, main.getWindow().getAttributes().flags & 1024);
        // The identical dip2Px(58.0) call gives 0 after getStatusBarColor and a non-zero value
        // after getNavigationBarColor, so these four calls must keep this order.
        assertEquals(0, run(UIUtils.class, "getStatusBarColor"));
        assertEquals(0, run(UIUtils.class, "dip2Px", 58.0));
        assertNotEquals(0, run(UIUtils.class, "getNavigationBarColor"));
        assertNotEquals(0, run(UIUtils.class, "dip2Px", 58.0));
        run(main, "onResume");
        // Without a stored CUR_VER, onResume shows the re-adaptation prompt; once CUR_VER equals
        // the module's version code and the module reloads, no prompt appears.
        assertTrue(PopupState.shown && latestDialogShows("开始自动适配"));

        // The hooked constructor keeps the first list as downloadUrlList, and getDownloadUrl then
        // returns the third argument.
        UrlModel picture = (UrlModel) run(UrlModel.class, "<init>", List.of("shown"), List.of("marked"), "origin");
        assertEquals(List.of("shown"), picture.downloadUrlList);
        assertEquals("origin", run(picture, "getDownloadUrl"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        run(splash, "onCreate", (Object) null);
        run(splash, "onResume");
        // The splash activity finishes after onResume and starts the main activity directly.
        assertTrue(splash.isFinishing());
        assertEquals(main.getClass().getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        kv.putString("CUR_VER", XposedModuleBase.getVersionCode());
        start();
        run(main, "onResume");
        assertFalse(PopupState.shown);
    }

    @Test
    public void tabsHideAndRefreshPrompt() throws Throwable {
        kv.putString("BOTTOM_TAB", "homepage_mall");
        kv.putString("TOP_TAB", "homepage_follow");
        kv.putBoolean("freshDialog", true);
        kv.putString("tabClass", InheritedTab.class.getName());
        // The method is stored as a descriptor: "L", the class name with slashes, ";->", then the
        // method name and its signature.
        kv.putString("BClickMethod", "L" + MPFBottomTabComponent.class.getName().replace('.', '/') + ";->onBottomTabClick(Ljava/lang/String;)V");
        kv.putBoolean("isTabClass", true);
        kv.putBoolean("isBClickMethod", true);
        start();
        MainTab tabs = new InheritedTab();
        run(tabs, "addTab", app, "homepage_mall");
        run(tabs, "addTab", app, "homepage_profile");
        // The tab named in BOTTOM_TAB is never added, so only "homepage_profile" is kept.
        assertEquals(List.of("homepage_profile"), tabs.tabs);
        assertEquals(false, run(ChannelConfig.class, "isChannelEnabled", "homepage_follow"));
        assertEquals(true, run(ChannelConfig.class, "isChannelEnabled", "homepage_hot"));

        MPFBottomTabComponent bar = new MPFBottomTabComponent(Robolectric.setupActivity(Activity.class));
        // With freshDialog on, a tab click first asks for confirmation; the negative button drops
        // the click and leaves the count at 0, the positive button lets it through.
        run(bar, "onBottomTabClick", "HOME");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, bar.clicks);
        run(bar, "onBottomTabClick", "HOME");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, bar.clicks);

        // a stored name that this version's search did not find is not hooked
        Dialog asked = ShadowDialog.getLatestDialog();
        // With the flag false the stored method is not hooked, so both clicks pass straight
        // through (count 3) and no new dialog appears.
        kv.putBoolean("isBClickMethod", false);
        start();
        run(bar, "onBottomTabClick", "HOME");
        run(bar, "onBottomTabClick", "HOME");
        assertEquals(3, bar.clicks);
        assertEquals(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedMenuBarsDoubleTapAndAutoPlay() throws Throwable {
        for (String key : new String[]{"topView", "rigthView", "bottomView", "autoView", "dbClick"}) kv.putBoolean(key, true);
        // The three seek levels become alphas 0.5, 0.6 and 0.7 for the title bar, the feed view
        // and the bottom bar.
        kv.putInt("topViewSeek", 50);
        kv.putInt("rigthViewSeek", 60);
        kv.putInt("bottomViewSeek", 70);
        kv.putString("autoPlayClass", InheritedPanel.class.getName());
        kv.putBoolean("isAutoPlay", true);
        start();
        FeedFragment feed = new FeedFragment(app);
        run(feed, "onViewCreated", feed.view, null);
        assertEquals(0.5f, feed.titleBar.getAlpha(), 0.001);
        // The hook appends an autoplay control at index 8 of the right menu, tagged "autoplay".
        View autoPlay = feed.rightMenu.getChildAt(8);
        assertEquals("autoplay", autoPlay.getTag());
        // After 2.5 seconds of main-looper time the hook records the id of right-menu child 1
        // under "喜欢id".
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(feed.rightMenu.getChildAt(1).getId(), kv.getInt("喜欢id", 0));

        kv.putBoolean("喜欢", true);
        SettingsStore.load();
        run(feed, "onResume");
        // With "喜欢" now true and the settings reloaded, onResume hides that recorded child.
        assertEquals(View.GONE, feed.rightMenu.getChildAt(1).getVisibility());
        assertEquals(0.6f, feed.view.getAlpha(), 0.001);
        assertEquals(0.7f, feed.bottomBar.bar.getAlpha(), 0.001);
        // Setting the title bar's alpha to 1 through the hooked call is overridden back to the
        // stored 0.5.
        run(feed.titleBar, "setAlpha", 1f);
        assertEquals(0.5f, feed.titleBar.getAlpha(), 0.001);
        autoPlay.findViewWithTag("ImageView").performClick();
        assertTrue(kv.getBoolean("autoPlay"));

        FeedPanel panel = new InheritedPanel();
        panel.currentView = feed.view;
        // With dbClick on, a double click opens comments once and never triggers the like.
        run(panel, "onDoubleClick", (Object) null);
        assertEquals(1, feed.commentsOpened);
        assertEquals(0, panel.likes);
        // One player event leaves the pager where it is, the other moves it to the next item,
        // since autoplay is on.
        run(panel, "onVideoPlayerEvent", new FeedPanel.PlayerEvent(3));
        assertEquals(0, panel.viewPager.currentItem);
        run(panel, "onVideoPlayerEvent", new FeedPanel.PlayerEvent(7));
        assertEquals(1, panel.viewPager.currentItem);
    }

    @Test
    @Config(qualifiers = "night")
    public void shareRowActionsDetailIconAndDarkComments() throws Throwable {
        kv.putBoolean("commentTheme", true);
        start();
        Aweme video = new Aweme(0, false);
        video.shareInfo.shareUrl = "https://host.example/s/1";
        video.video = new UrlModel(List.of("video-url"), null, null);
        video.music = new UrlModel(List.of("music-url"), null, null);
        // Calling getShareInfo through run lets the hook record this video, and the share-row
        // actions below act on its link, video and music URLs.
        run(video, "getShareInfo");
        SharePanelDialog share = new SharePanelDialog(app);
        run(share, "show");
        // The hooked show adds a row tagged 888888 with six entries: copy link, download video,
        // download music, two of the module's settings dialogs, and the version dialog.
        ViewGroup row = share.panelListContainer.findViewWithTag(888888);
        assertEquals(6, row.getChildCount());
        row.getChildAt(0).findViewWithTag("ImageView").performClick();
        assertEquals(video.shareInfo.shareUrl, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        row.getChildAt(1).findViewWithTag("ImageView").performClick();
        assertTrue(toast().contains("video-url"));
        row.getChildAt(2).findViewWithTag("ImageView").performClick();
        assertTrue(toast().contains("music-url"));
        row.getChildAt(3).findViewWithTag("ImageView").performClick();
        assertTrue(latestDialogShows("状态栏隐藏"));
        row.getChildAt(4).findViewWithTag("ImageView").performClick();
        assertTrue(latestDialogShows("主页视频流过滤"));
        row.getChildAt(5).findViewWithTag("ImageView").performClick();
        assertTrue(latestDialogShows("Bear 37.6.0"));

        ChannelLinearLayout channels = new ChannelLinearLayout(app);
        channels.addView(new TextView(app));
        run(channels, "onFinishInflate");
        // The hooked onFinishInflate adds two views to the one already there, giving three
        // children.
        assertEquals(3, channels.getChildCount());
        MeasureLinearLayout keys = new MeasureLinearLayout(app);
        run(new KeyboardPanel(keys), "getShareRow");
        assertEquals(2, keys.getChildCount());

        CommentListView comments = new CommentListView();
        run(comments, "setColorMode", CommentListView.CommentColorMode.DEFAULT);
        // With commentTheme on, a request for DEFAULT colours is turned into DARK.
        assertEquals(CommentListView.CommentColorMode.DARK, comments.colorMode);

        Intent intent = new Intent().putExtra("com.ss.android.ugc.aweme.detail.extensions.component.DetailFeedComponentExtension", "comment_list");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).get();
        run(detail, "onCreate", (Object) null);
        FrameLayout frame = detail.findViewById(android.R.id.content);
        // The hook adds a clickable view as the last child of the content frame; clicking it
        // replaces it with a ProgressBar and downloads the recorded video, which the toast
        // reports.
        frame.getChildAt(frame.getChildCount() - 1).performClick();
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof ProgressBar);
        assertTrue(toast().contains("video-url"));
    }
}
