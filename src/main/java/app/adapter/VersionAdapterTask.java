/*
 * Searches the host APK's dex code through a DexKitBridge for three classes and one method, and
 * records each result in the shared settings store from XposedModuleBase.getFastKV(). run() clears
 * the four availability flags, opens one bridge on the APK path, runs the four searches in a fixed
 * order, and closes the bridge in a finally block. Each search either stores a name and a true
 * flag, or posts a failure text to the handler. Only after all four searches return does run()
 * post a success text and save the current version code.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.compare.ResultComparator;
import app.dex.DescriptorUtils;
import app.match.ModifierMatch;
import app.match.TextMatch;
import app.matcher.ClassCondition;
import app.matcher.ConditionGroup;
import app.matcher.MethodCondition;
import app.matcher.StringCondition;
import app.query.Query;
import app.result.ClassInfo;
import app.result.MethodInfo;
import app.result.ResultList;
import app.serial.BufferBuilder;
import app.table.TableReader;
import app.table.TableRoot;
import app.text.StringUtils;
import app.util.CollectionUtils;
import app.util.Lookup;

import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.luckypray.dexkit.DexKitBridge;

/**
 * Every outcome reaches the receiver as a separate Message with what = 1. The receiver gets one
 * text for each feature that failed, then one final success text.
 */
public final class VersionAdapterTask implements Runnable {
    /**
     * Receives all result messages; sendResult dereferences it, so it must not be null.
     */
    public final Handler handler;

    static {
        // Loads the native library when the class is initialized, before run() creates any
        // DexKitBridge. If the load fails, class initialization fails.
        System.loadLibrary("dexkit");
    }

    public VersionAdapterTask(Handler handler2) {
        this.handler = handler2;
    }

    /**
     * Looks for a class that uses both strings FeedParam and VerticalViewPager and declares a
     * void, one-argument method named onVideoPlayerEvent. It tries the named package scope first
     * and the scope "X" second, and stores the class name under autoPlayClass.
     */
    public final void hookAutoPlay(DexKitBridge bridge) {
        Query query = new Query(0);
        query.searchScope = CollectionUtils.toSet(new String[]{"com.ss.android.ugc.aweme.feed.panel"});
        ClassCondition classMatcher = new ClassCondition();
        ConditionGroup classMatcher2 = new ConditionGroup(0);
        StringCondition classMatcher3 = new StringCondition();
        classMatcher3.setValue("FeedParam");
        classMatcher2.add(classMatcher3);
        StringCondition classMatcher4 = new StringCondition();
        classMatcher4.setValue("VerticalViewPager");
        classMatcher2.add(classMatcher4);
        classMatcher.usingStrings = classMatcher2;
        MethodCondition methodMatcher = new MethodCondition();
        methodMatcher.name = new TextMatch("onVideoPlayerEvent", 5);
        methodMatcher.setReturnType(Void.TYPE);
        methodMatcher.setParamCount(1);
        classMatcher.addMethod(methodMatcher);
        query.matcher = classMatcher;
        // Only the first hit is used, so when several classes match, the choice depends on the
        // order of the results.
        ClassInfo autoPlay = (ClassInfo) bridge.n(query).firstOrNull();
        if (autoPlay == null) {
            // Fall back to searching the obfuscated package
            Query query2 = new Query(0);
            query2.searchScope = CollectionUtils.toSet(new String[]{"X"});
            // This matcher repeats the first one exactly, with only the search scope changed.
            ClassCondition classMatcher9 = new ClassCondition();
            ConditionGroup classMatcher10 = new ConditionGroup(0);
            StringCondition classMatcher11 = new StringCondition();
            classMatcher11.setValue("FeedParam");
            classMatcher10.add(classMatcher11);
            StringCondition classMatcher12 = new StringCondition();
            classMatcher12.setValue("VerticalViewPager");
            classMatcher10.add(classMatcher12);
            classMatcher9.usingStrings = classMatcher10;
            MethodCondition methodMatcher3 = new MethodCondition();
            methodMatcher3.name = new TextMatch("onVideoPlayerEvent", 5);
            methodMatcher3.setReturnType(Void.TYPE);
            methodMatcher3.setParamCount(1);
            classMatcher9.addMethod(methodMatcher3);
            query2.matcher = classMatcher9;
            autoPlay = (ClassInfo) bridge.n(query2).firstOrNull();
        }
        // The name and the flag are written together, so isAutoPlay being true means autoPlayClass
        // holds a name found in this run.
        if (autoPlay != null) {
            XposedModuleBase.getFastKV().putString("autoPlayClass", autoPlay.getName());
            XposedModuleBase.getFastKV().putBoolean("isAutoPlay", true);
            return;
        }
        // Reached only when both scopes fail. isAutoPlay keeps the false value that run() wrote,
        // and no class name is stored.
        sendResult("双击、自动播放功能适配错误, 此功能不可用！");
    }

    /**
     * Unlike the other searches, this one searches inside a single known class. It hand-decodes
     * the returned byte table into MethodInfo objects before picking the first method.
     */
    public final void findBClickMethod(DexKitBridge bridge) {
        Query bClickQuery = new Query(1);
        String descriptor;
        String str = "com.ss.android.ugc.aweme.homepage.tab.bottom.MPFBottomTabComponent";
        // Turn the class name into a type descriptor unless it already is one
        if (str.charAt(0) == 'L' && str.charAt(str.length() - 1) == ';') {
            descriptor = str;
        } else {
            // Example: a.b.C becomes La/b/C; here, while a string already shaped like La/b/C; is
            // kept unchanged by the branch above.
            descriptor = "L" + StringUtils.replace(str, '.', '/') + ";";
        }
        DescriptorUtils.check(descriptor);
        byte[] classBytes = DexKitBridge.m(bridge.o(), descriptor);
        ClassInfo target;
        if (classBytes != null) {
            ByteBuffer classBuffer = ByteBuffer.wrap(classBytes);
            TableReader classTable = new TableReader();
            // The root offset is relative to the buffer's position, so it is added to position()
            // to get the table's absolute start.
            int rootOffset = TableRoot.offset(classBuffer, ByteOrder.LITTLE_ENDIAN);
            classTable.reset(classBuffer.position() + rootOffset, classBuffer);
            target = Lookup.classInfo(bridge, classTable);
        } else {
            target = null;
        }
        // Restricts the method search to that one class.
        Set<ClassInfo> classes = Collections.singleton(target);
        bClickQuery.searchScope = classes;
        MethodCondition method = new MethodCondition();
        // The modifier sub-query is created only when absent, so an existing one is reused rather
        // than replaced.
        if (method.modifierQuery == null) {
            method.modifierQuery = new Query(2);
        }
        Query accessQuery = method.modifierQuery;
        ModifierMatch modifierMatcher = new ModifierMatch();
        // Together with the string and return-type conditions below, this asks for a public method
        // that uses login_tile and returns void.
        modifierMatcher.modifiers = Modifier.PUBLIC;
        modifierMatcher.matchType = 2;
        accessQuery.matcher = modifierMatcher;
        method.addUsingString("login_tile");
        method.setReturnType(Void.TYPE);
        bClickQuery.matcher = method;
        // The query is serialized to bytes and handed across the bridge. The reply is read back as
        // a little-endian table.
        BufferBuilder builder = new BufferBuilder();
        bClickQuery.writeTo(builder);
        ByteBuffer buffer = ByteBuffer.wrap(DexKitBridge.k(bridge.o(), builder.toByteArray()));
        TableReader reader = new TableReader();
        int resultOffset = TableRoot.offset(buffer, ByteOrder.LITTLE_ENDIAN);
        reader.reset(buffer.position() + resultOffset, buffer);
        ResultList results = new ResultList();
        // Read each method entry of the result table
        int listField = reader.fieldOffset(4);
        // A field offset of 0 means the list is absent, which gives zero entries instead of an
        // error.
        int size = listField != 0 ? reader.vectorLength(listField) : 0;
        for (int i = 0; i < size; i++) {
            TableReader methodTable = new TableReader();
            int methodLoc = reader.fieldOffset(4);
            if (methodLoc != 0) {
                // Each vector slot is a 4-byte reference, so entry i sits at vectorStart + i*4,
                // and indirect follows that reference to the entry's table. Example: i = 2 reads
                // the slot 8 bytes past the start.
                int pos = reader.indirect((i * 4) + reader.vectorStart(methodLoc));
                ByteBuffer bb = reader.buffer;
                methodTable.reset(pos, bb);
            } else {
                methodTable = null;
            }
            // Every scalar read below follows the same rule: a field offset of 0 means the field
            // is missing, and the value defaults to 0.
            int accessFlags = methodTable.fieldOffset(10);
            int access = accessFlags != 0 ? methodTable.buffer.getInt(methodTable.position + accessFlags) : 0;
            // Dex declared-synchronized flag becomes the synchronized modifier
            if ((131072 & access) > 0) {
                // Example: an access value of 0x20001 drops the 0x20000 bit and gains
                // Modifier.SYNCHRONIZED (0x20), giving 0x21.
                access = (access ^ 131072) | Modifier.SYNCHRONIZED;
            }
            int idRef = methodTable.fieldOffset(4);
            int id = idRef != 0 ? methodTable.buffer.getInt(methodTable.position + idRef) : 0;
            int dexIdRef = methodTable.fieldOffset(6);
            int dexId = dexIdRef != 0 ? methodTable.buffer.getInt(methodTable.position + dexIdRef) : 0;
            int classIdRef = methodTable.fieldOffset(8);
            int classId = classIdRef != 0 ? methodTable.buffer.getInt(methodTable.position + classIdRef) : 0;
            int sigRef = methodTable.fieldOffset(12);
            String signature = sigRef != 0 ? methodTable.readString(sigRef + methodTable.position) : null;
            // A missing signature becomes an empty string, so MethodInfo gets a non-null value
            // here.
            if (signature == null) {
                signature = "";
            }
            int returnTypeRef = methodTable.fieldOffset(14);
            int returnType = returnTypeRef != 0 ? methodTable.buffer.getInt(methodTable.position + returnTypeRef) : 0;
            ArrayList args = new ArrayList();
            int argsRef = methodTable.fieldOffset(16);
            int argsLen = argsRef != 0 ? methodTable.vectorLength(argsRef) : 0;
            // Argument entries are stored inline as 4-byte ints, so slot j is read directly at
            // vectorStart + j*4, with no indirect step.
            for (int j = 0; j < argsLen; j++) {
                int methodLoc2 = methodTable.fieldOffset(16);
                args.add(Integer.valueOf(methodLoc2 != 0 ? methodTable.buffer.getInt((j * 4) + methodTable.vectorStart(methodLoc2)) : 0));
            }
            MethodInfo methodInfo = new MethodInfo(bridge, id, dexId, classId, access, signature, returnType, args);
            results.add(methodInfo);
        }
        // Sorting with ResultComparator(1) puts multiple matches in a fixed order, so firstOrNull
        // does not depend on the order the results arrived in.
        if (results.size() > 1) {
            ResultComparator comparator = new ResultComparator(1);
            if (results.size() > 1) {
                Collections.sort(results, comparator);
            }
        }
        MethodInfo bClickMethodData = (MethodInfo) results.firstOrNull();
        if (bClickMethodData != null) {
            // Stores the method's full descriptor instead of a class name, because this search
            // yields a method.
            XposedModuleBase.getFastKV().putString("BClickMethod", bClickMethodData.getDexMethod().descriptor);
            XposedModuleBase.getFastKV().putBoolean("isBClickMethod", true);
            return;
        }
        sendResult("主页点击刷新提示功能适配错误, 此功能不可用！");
    }

    /**
     * Searches scope X for a class that uses the strings BaseEmoji and EmojiChooseParams. The
     * class's method conditions are grouped as equals(Object) returning boolean, hashCode()
     * returning int, and toString() returning String.
     */
    public final void findEmojiClass(DexKitBridge bridge) {
        Query query = new Query(0);
        query.searchScope = CollectionUtils.toSet(new String[]{"X"});
        ClassCondition classMatcher = new ClassCondition();
        ConditionGroup classMatcher2 = new ConditionGroup(0);
        StringCondition classMatcher3 = new StringCondition();
        classMatcher3.setValue("BaseEmoji");
        classMatcher2.add(classMatcher3);
        StringCondition classMatcher4 = new StringCondition();
        classMatcher4.setValue("EmojiChooseParams");
        classMatcher2.add(classMatcher4);
        classMatcher.usingStrings = classMatcher2;
        ConditionGroup classMatcher5 = new ConditionGroup(1);
        MethodCondition methodMatcher = new MethodCondition();
        methodMatcher.name = new TextMatch("equals", 5);
        methodMatcher.setParamCount(1);
        methodMatcher.setParamTypes(Object.class);
        methodMatcher.setReturnType(Boolean.TYPE);
        MethodCondition methodMatcher2 = new MethodCondition();
        methodMatcher2.name = new TextMatch("hashCode", 5);
        methodMatcher2.setParamCount(0);
        methodMatcher2.setReturnType(Integer.TYPE);
        MethodCondition methodMatcher3 = new MethodCondition();
        methodMatcher3.name = new TextMatch("toString", 5);
        methodMatcher3.setParamCount(0);
        methodMatcher3.setReturnType(String.class);
        // The three conditions are copied into a mutable ArrayList, which becomes the method group
        // assigned to the class matcher.
        List<MethodCondition> asList2 = Arrays.asList(new MethodCondition[]{methodMatcher, methodMatcher2, methodMatcher3});
        classMatcher5.items = new ArrayList<>(asList2);
        classMatcher.methods = classMatcher5;
        query.matcher = classMatcher;
        ClassInfo emojiClass = (ClassInfo) bridge.n(query).firstOrNull();
        if (emojiClass != null) {
            XposedModuleBase.getFastKV().putString("emojiClass", emojiClass.getName());
            XposedModuleBase.getFastKV().putBoolean("isEmojiClass", true);
            return;
        }
        sendResult("收藏表情下载功能适配错误, 此功能不可用！");
    }

    /**
     * Looks in scope X for a class with a method that takes (Context, String), uses the string
     * PUBLISH, and has a declaring class matching the MainTab name. The class name is stored under
     * tabClass.
     */
    public final void findTabClass(DexKitBridge bridge) {
        Query query = new Query(0);
        query.searchScope = CollectionUtils.toSet(new String[]{"X"});
        ClassCondition classMatcher = new ClassCondition();
        MethodCondition methodMatcher = new MethodCondition();
        methodMatcher.addUsingString("PUBLISH");
        ClassCondition classMatcher2 = new ClassCondition();
        classMatcher2.setClassName("com.ss.android.ugc.aweme.homepage.ui.view.MainTab", 5);
        methodMatcher.declaringClass = classMatcher2;
        methodMatcher.setParamTypes(Context.class, String.class);
        classMatcher.addMethod(methodMatcher);
        query.matcher = classMatcher;
        ClassInfo tabClass = (ClassInfo) bridge.n(query).firstOrNull();
        if (tabClass != null) {
            XposedModuleBase.getFastKV().putString("tabClass", tabClass.getName());
            XposedModuleBase.getFastKV().putBoolean("isTabClass", true);
            return;
        }
        sendResult("隐藏底部选项卡功能适配错误, 此功能不可用！");
    }

    /**
     * Builds a plain Message with what = 1 and the text as obj. Handler delivers it on the
     * handler's own looper thread, so this can be called from the thread running run().
     */
    public final void sendResult(String result) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        this.handler.sendMessage(msg);
    }

    @Override
    public final void run() {
        // Flags are cleared first, so a search that fails or throws leaves its feature marked
        // unavailable rather than keeping a true value from an earlier run.
        XposedModuleBase.getFastKV().putBoolean("isAutoPlay", false);
        XposedModuleBase.getFastKV().putBoolean("isTabClass", false);
        XposedModuleBase.getFastKV().putBoolean("isEmojiClass", false);
        XposedModuleBase.getFastKV().putBoolean("isBClickMethod", false);
        String apkPath = XposedModuleBase.getSourceDir();
        // One bridge serves all four searches. The finally block closes it even when a search
        // throws, but in that case the success text and CUR_VER below are skipped.
        DexKitBridge bridge = new DexKitBridge(apkPath);
        try {
            hookAutoPlay(bridge);
            findTabClass(bridge);
            findEmojiClass(bridge);
            findBClickMethod(bridge);
        } finally {
            bridge.close();
        }
        // Posted even when some searches reported failures, because those searches send a message
        // instead of throwing.
        sendResult("版本适配成功，重启生效!");
        // Written last, after every search has returned, to record the host version these results
        // were found for.
        XposedModuleBase.getFastKV().putString("CUR_VER", XposedModuleBase.getVersionCode());
    }
}
