/*
 * Tests the host-version adaptation task against small dex files written on the fly. cls builds
 * class definitions whose methods only load given strings. host writes them to a temporary dex and
 * points XposedModuleBase.sourceDir at it. run executes VersionAdapterTask with a main-looper
 * handler that records each message's text. Each test gets a fresh "APP" store as fastKV and
 * version 310, and tearDown clears these statics so tests do not affect one another.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.config.ConfigLoader;
import app.dialog.VideoAdaptDialog;
import app.storage.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jf.dexlib2.DexFileFactory;
import org.jf.dexlib2.Opcode;
import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.iface.ClassDef;
import org.jf.dexlib2.iface.Method;
import org.jf.dexlib2.iface.MethodParameter;
import org.jf.dexlib2.iface.instruction.Instruction;
import org.jf.dexlib2.immutable.ImmutableClassDef;
import org.jf.dexlib2.immutable.ImmutableDexFile;
import org.jf.dexlib2.immutable.ImmutableMethod;
import org.jf.dexlib2.immutable.ImmutableMethodImplementation;
import org.jf.dexlib2.immutable.ImmutableMethodParameter;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction10x;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction21c;
import org.jf.dexlib2.immutable.reference.ImmutableStringReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VersionAdapterTaskTest {
    /**
     * Descriptor used as the superclass of classes with no other parent.
     */
    private static final String O = "Ljava/lang/Object;";
    /**
     * Method spec for a void onVideoPlayerEvent(Object) whose body loads the strings FeedParam and
     * VerticalViewPager.
     */
    private static final String PLAYER = "onVideoPlayerEvent(Ljava/lang/Object;)V FeedParam VerticalViewPager";
    private static final String TAB = "Lcom/ss/android/ugc/aweme/homepage/ui/view/MainTab;";
    private static final String BOTTOM = "Lcom/ss/android/ugc/aweme/homepage/tab/bottom/MPFBottomTabComponent;";
    private final List<String> lines = new ArrayList<>();
    private Settings kv;

    // A public class; each method "name(params)return string…" loads the strings with const-string.
    private static ClassDef cls(String type, String superType, String... methods) {
        // A spec such as "c(Landroid/content/Context;Ljava/lang/String;)V PUBLISH" gives name c,
        // parameters Context and String, return type V, and one const-string of PUBLISH.
        List<Method> list = new ArrayList<>();
        for (String spec : methods) {
            String[] words = spec.split(" ");
            String sig = words[0];
            int open = sig.indexOf('('), close = sig.indexOf(')');
            List<MethodParameter> params = new ArrayList<>();
            // Each match is one parameter descriptor: optional array brackets, then a class type
            // or a primitive letter.
            Matcher types = Pattern.compile("\\[*(L[^;]+;|[ZBSCIJFD])").matcher(sig.substring(open + 1, close));
            while (types.find()) params.add(new ImmutableMethodParameter(types.group(), null, null));
            List<Instruction> code = new ArrayList<>();
            for (int i = 1; i < words.length; i++) {
                // Every string is loaded into register 0.
                code.add(new ImmutableInstruction21c(Opcode.CONST_STRING, 0, new ImmutableStringReference(words[i])));
            }
            // A trailing return-void makes each body a valid method.
            code.add(new ImmutableInstruction10x(Opcode.RETURN_VOID));
            list.add(new ImmutableMethod(type, sig.substring(0, open), params, sig.substring(close + 1), 1, null, null,
                    new ImmutableMethodImplementation(9, code, null, null)));
        }
        // Access flag 1 makes the class public; it has no interfaces, source file, annotations or
        // fields.
        return new ImmutableClassDef(type, 1, superType, null, null, null, null, list);
    }

    private static void host(ClassDef... classes) throws Exception {
        // Deleted when the JVM exits. The path replaces any earlier host for later reads by the
        // task.
        File file = File.createTempFile("host", ".dex");
        file.deleteOnExit();
        DexFileFactory.writeDexFile(file.getPath(), new ImmutableDexFile(Opcodes.getDefault(), List.of(classes)));
        XposedModuleBase.sourceDir = file.getPath();
    }

    private static void fullHost() throws Exception {
        // Two classes carry the player method, and the feed.panel one is expected to win over X.A.
        // X/E is the emoji class. The bottom tab component has two String methods that share
        // login_tile. MainTab holds the (Context, String) method, and X/T extends MainTab.
        host(cls("Lcom/ss/android/ugc/aweme/feed/panel/P;", O, PLAYER), cls("LX/A;", O, PLAYER),
                cls("LX/E;", O, "equals(Ljava/lang/Object;)Z BaseEmoji", "hashCode()I",
                        "toString()Ljava/lang/String; EmojiChooseParams"),
                cls(BOTTOM, O, "b(Ljava/lang/String;)V login_tile", "a(Ljava/lang/String;)V login_tile"),
                cls(TAB, O, "c(Landroid/content/Context;Ljava/lang/String;)V PUBLISH"), cls("LX/T;", TAB));
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Each test gets a freshly loaded store, and the same object is installed as the module's
        // fastKV.
        kv = XposedModuleBase.fastKV = new ConfigLoader(context, "APP").load();
        XposedModuleBase.appContext = context;
        XposedModuleBase.moduleContext = context;
        // The task writes this value to CUR_VER when it succeeds.
        XposedModuleBase.versionCode = "310";
    }

    @After
    public void tearDown() {
        XposedModuleBase.fastKV = null;
        XposedModuleBase.appContext = XposedModuleBase.moduleContext = null;
        XposedModuleBase.versionCode = XposedModuleBase.sourceDir = null;
    }

    private void run() {
        // The task runs on the test thread and posts its messages to the handler; idling the
        // looper then delivers them to lines.
        new VersionAdapterTask(new Handler(Looper.getMainLooper(), m -> lines.add((String) m.obj))).run();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The dialog runs the task in the background, so the test polls up to 200 times at 50 ms
     * (about 10 s) for the close button to appear and CUR_VER to be written.
     */
    @Test
    public void dialogRunsAdaptationAndBringsCloseBack() throws Exception {
        fullHost();
        Activity activity = Robolectric.setupActivity(Activity.class);
        new VideoAdaptDialog().show(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View root = dialog.getWindow().getDecorView();
        TextView text = root.findViewWithTag("TextView");
        assertEquals("发现新版本, 开始自动适配？", text.getText().toString());
        assertEquals(View.GONE, root.findViewWithTag("ImageView").getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive press, the start button hides and the ImageView shows until the task
        // ends.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.VISIBLE, root.findViewWithTag("ImageView").getVisibility());
        View close = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.GONE, close.getVisibility());
        for (int i = 0; i < 200 && (close.getVisibility() != View.VISIBLE || kv.getString("CUR_VER") == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("\n版本适配成功，重启生效!", text.getText().toString());
        // On success, the ImageView is hidden again.
        assertEquals(View.GONE, root.findViewWithTag("ImageView").getVisibility());
        close.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // a host apk that can't be read stops the task before its success line
        XposedModuleBase.sourceDir = "missing.apk";
        new VideoAdaptDialog().show(activity);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        root = dialog.getWindow().getDecorView();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        close = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        for (int i = 0; i < 200 && close.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, close.getVisibility());
        // The failure text starts with a newline, like the success text.
        assertTrue(((TextView) root.findViewWithTag("TextView")).getText().toString().startsWith("\n版本适配失败"));
        assertEquals(View.GONE, root.findViewWithTag("ImageView").getVisibility());
    }

    /**
     * The whole host is present, so every search succeeds and the single message is the success
     * line.
     */
    @Test
    public void findsAndStoresEachHostClass() throws Exception {
        fullHost();
        run();
        assertEquals(List.of("版本适配成功，重启生效!"), lines);
        assertEquals("com.ss.android.ugc.aweme.feed.panel.P", kv.getString("autoPlayClass"));
        assertEquals("X.E", kv.getString("emojiClass"));
        // The stored method is a, not b, even though both carry login_tile.
        assertEquals(BOTTOM + "->a(Ljava/lang/String;)V", kv.getString("BClickMethod"));
        // tabClass is X.T, the subclass, rather than MainTab itself.
        assertEquals("X.T", kv.getString("tabClass"));
        for (String flag : new String[]{"isAutoPlay", "isEmojiClass", "isBClickMethod", "isTabClass"}) {
            assertTrue(flag, kv.getBoolean(flag));
        }
        assertEquals("310", kv.getString("CUR_VER"));
    }

    /**
     * Only X.A has the full player signature; the feed.panel class Q takes no parameter, so the
     * search falls back to X.A.
     */
    @Test
    public void fallsBackToXAndReportsEachSearchThatFindsNothing() throws Exception {
        host(cls("LX/A;", O, PLAYER), cls("Lcom/ss/android/ugc/aweme/feed/panel/Q;", O, "onVideoPlayerEvent()V FeedParam VerticalViewPager"));
        // These flags are set beforehand to show that a search which finds nothing clears them.
        for (String flag : new String[]{"isEmojiClass", "isBClickMethod", "isTabClass"}) {
            kv.putBoolean(flag, true);
        }
        run();
        // One message per failed search, in the task's order, then the success line: failed
        // optional searches do not fail adaptation.
        assertEquals(List.of("隐藏底部选项卡功能适配错误, 此功能不可用！", "收藏表情下载功能适配错误, 此功能不可用！",
                "主页点击刷新提示功能适配错误, 此功能不可用！", "版本适配成功，重启生效!"), lines);
        assertEquals("X.A", kv.getString("autoPlayClass"));
        assertTrue(kv.getBoolean("isAutoPlay"));
        for (String flag : new String[]{"isEmojiClass", "isBClickMethod", "isTabClass"}) {
            assertFalse(flag, kv.getBoolean(flag));
        }
        assertEquals("310", kv.getString("CUR_VER"));
    }
}
