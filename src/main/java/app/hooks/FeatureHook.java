package app.hooks;

import static de.robv.android.xposed.XposedHelpers.callMethod;
import static de.robv.android.xposed.XposedHelpers.getObjectField;
import static de.robv.android.xposed.XposedHelpers.setObjectField;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.HookUtils;
import app.adapter.XposedModuleBase;
import app.config.PopupState;
import app.dialog.KeywordAddCallback;
import app.dialog.ResultCallback;
import app.dialog.VideoAdaptDialog;
import app.dialog.ViewClickListener;
import app.settings.SettingsStore;
import app.util.ModuleHelper;
import app.widget.AlertDialogBuilder;

import com.dradazo.bear.R;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;

/**
 * One hook class serves many targets. kind picks the behaviour, and each kind acts only in the
 * phase whose switch lists it, so a kind missing from a switch does nothing in that phase.
 */
public final class FeatureHook extends XC_MethodHook {
    public final int kind;

    public FeatureHook(int kind) {
        this.kind = kind;
    }

    @Override
    public void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
        switch (kind) {
            case 0:
            {
                // Kind 0 filters feed items. Setting a null result skips the original call, which
                // drops the item, and each type checks its own flag slot.
                Object message = param.args[1];
                if (message != null && TextUtils.equals("Aweme", message.getClass().getSimpleName())) {
                    switch (HookUtils.getAwemeType(message)) {
                        // 广告
                        case 0:
                            // Type 0 is dropped only when the item also reports isAd, so ordinary
                            // type 0 items pass.
                            if (SettingsStore.feedFilters[0]
                                    && (boolean) callMethod(message, "isAd")) {
                                param.setResult(null);
                            }
                            return;

                        case 68:
                            if (SettingsStore.feedFilters[1]) {
                                param.setResult(null);
                            }
                            return;

                        case 101:
                            if (SettingsStore.feedFilters[3]) {
                                param.setResult(null);
                            }
                            return;

                        // These six types share feedFilters[2] through the check after the switch.
                        // Every other type returns untouched.
                        case 104:
                        case 140:
                        case 145:
                        case 147:
                        case 4000:
                        case 4008:
                            break;

                        default:
                            return;
                    }
                    if (!SettingsStore.feedFilters[2]) return;
                    param.setResult(null);
                }
            } return;

            /*
             * 长按下载的功能实现
             */
            case 2:
            {
                // An existing "长按下载" label means this content view was already handled, so the
                // suffix is never appended twice.
                View contentView = (View) getObjectField(param.thisObject, "mContentView");
                ArrayList<View> views = new ArrayList<>();
                contentView.findViewsWithText(views, "长按下载", View.FIND_VIEWS_WITH_TEXT);
                if (!views.isEmpty()) return;
                // The first view found among these three labels gets the long-press action. With
                // none, the dialog is left alone.
                contentView.findViewsWithText(views, "移除表情", View.FIND_VIEWS_WITH_TEXT);
                contentView.findViewsWithText(views, "添加到表情", View.FIND_VIEWS_WITH_TEXT);
                contentView.findViewsWithText(views, "查看专辑", View.FIND_VIEWS_WITH_TEXT);
                if (views.isEmpty()) return;
                TextView button = (TextView) views.get(0);
                View parent = (View) button.getParent();
                if (!(parent instanceof ViewGroup)) return;
                ViewGroup container = (ViewGroup) parent;
                // A button without at least one sibling is left unchanged.
                if (container.getChildCount() < 2) return;
                button.setText(button.getText() + "(长按下载)");
                // The listener keeps the hook param so it can read the root view's tag when
                // pressed.
                button.setOnLongClickListener(new LongClickDownloadListener(param));
            } return;

            /*
             * 在操作栏中添加下载按钮
             */
            case 3:
            {
                Object key = param.args[1];
                // Only containers keyed with get-operationContainer get the button. The dBtn tag
                // check stops a second inflate when the method runs again on the same container.
                if (key == null) return;
                if (!((String) key).contains("get-operationContainer")) return;
                Object obj = param.args[0];
                if (!(obj instanceof LinearLayout)) return;
                LinearLayout container = (LinearLayout) obj;
                if (container.findViewWithTag("dBtn") != null) return;
                LinearLayout buttonContainer = (LinearLayout) XposedModuleBase.inflateLayout(container.getContext(), R.layout.emoji_button);
                Button downloadButton = buttonContainer.findViewWithTag("dBtn");
                downloadButton.setOnClickListener(new ViewClickListener(1, container));
                downloadButton.setBackground(XposedModuleBase.getDrawable(R.drawable.btn_bg));
                container.addView(buttonContainer);
            } return;

            case 6:
            {
                // Acts only while ModuleHelper.barsClearArmed is set, which kind 5 does when
                // tabClean is on. The first 58.0 argument becomes 0 and the flag is cleared. This
                // also stops kinds 7 and 8 from forcing 0.
                if (!ModuleHelper.barsClearArmed) return;
                if (58.0 != (double) param.args[0]) return;
                param.args[0] = 0;
                ModuleHelper.barsClearArmed = false;
            } return;

            case 13:
            {
                // Tapping HOME while HOME is already the current tab asks before refreshing. The
                // original call is suppressed, and the positive button's callback holds the param.
                if (!SettingsStore.freshDialog) return;
                Object tabHost = getObjectField(callMethod(param.thisObject, "getFragment"), "mTabHost");
                String currentTab = (String) callMethod(callMethod(tabHost, "getCurrentFragment"), "getTag");
                if (TextUtils.equals("HOME", (String) param.args[0])
                       && TextUtils.equals("HOME", currentTab)) {
                    Activity activity = (Activity) callMethod(param.thisObject, "getActivity");
                    AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
                    dialog.title = "消息提示";
                    dialog.message = "是否要刷新当前页面？";
                    KeywordAddCallback refresh = new KeywordAddCallback(param);
                    dialog.positiveText = "刷新";
                    dialog.positiveListener = refresh;
                    ResultCallback cancel = new ResultCallback(1);
                    dialog.negativeText = "取消";
                    dialog.negativeListener = cancel;
                    dialog.show();
                    param.setResult(null);
                }
            } return;

            case 16:
            {
                // Calls whose second argument is listed in hiddenBottomTabs are suppressed.
                if (!SettingsStore.hiddenBottomTabs.contains(param.args[1])) return;
                param.setResult(null);
            } return;

            case 17:
            {
                Object category = param.args[0];
                if (!(category instanceof String)) return;
                String str = (String) category;
                // Only homepage-prefixed categories that appear in hiddenTopTabs are answered
                // false.
                if (!str.startsWith("homepage")) return;
                if (!SettingsStore.hiddenTopTabs.contains(str)) return;
                param.setResult(false);
            } return;

            case 18:
            {
                if (!SettingsStore.topView) return;
                param.args[0] = SettingsStore.topViewRatio;
            } return;
        }
    }

    @Override
    public void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        switch (kind) {
            /*
             * 包含关键词的对话框自动关闭
             */
            case 1: {
                // Runs after the dialog is shown, and dismisses it when its content shows any
                // selected keyword.
                View contentView = ((Dialog) param.thisObject).getWindow().getDecorView().findViewById(android.R.id.content);
                if (contentView == null) return;
                ArrayList<View> views = new ArrayList<>();
                for (String keyword : SettingsStore.keywords) {
                    contentView.findViewsWithText(views, keyword, View.FIND_VIEWS_WITH_TEXT);
                    if (views.isEmpty()) continue;
                    callMethod(param.thisObject, "dismiss");
                }
            } return;

            case 4: {
                if (!SettingsStore.barHide) return;
                Activity activity = (Activity) param.thisObject;
                // FLAG_FULLSCREEN hides the status bar.
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } return;

            case 5: {
                if (!SettingsStore.tabClean) return;
                // Arms the flag that kinds 6, 7 and 8 read.
                ModuleHelper.barsClearArmed = true;
            } return;

            case 9: {
                if (!SettingsStore.picNoWatermark) return;
                // Downloads then use the same URL list as the one displayed.
                Object result = getObjectField(param.thisObject, "urlList");
                setObjectField(param.thisObject, "downloadUrlList", result);
            } return;

            case 10: {
                if (!SettingsStore.picNoWatermark) return;
                // The getter's result is replaced by originUrl.
                Object result = getObjectField(param.thisObject, "originUrl");
                param.setResult(result);
            } return;

            case 14: {
                Activity activity = (Activity) param.thisObject;
                activity.finish();
            } return;

            case 15: {
                callMethod(param.thisObject, "goMainActivity", (Object) null);
            } return;

            case 19:
                // This is overwritten on every call, so it always holds the most recent instance.
                HookUtils.currentVideo = param.thisObject;
                break;

            case 20:
                // The return value is overridden so the status reads as active.
                param.setResult("已激活");
                break;

            case 7:
            case 8: {
                if (!SettingsStore.barClean) return;
                if (!ModuleHelper.barsClearArmed) return;
                // Forces 0 only while barClean is on and ModuleHelper.barsClearArmed is still set.
                param.setResult(0);
            } return;

            case 11:
                // The adaptation dialog appears on the first hooked call only, for as long as
                // nothing clears PopupState.shown.
                if (PopupState.shown) return;
                PopupState.shown = true;
                new VideoAdaptDialog().show((Activity) param.thisObject);
                break;

            case 12:
                delayObtainMenuID(param);
                break;
        }
    }
    /**
     * When no layout is found, isGetMenuID is stored false. Otherwise MenuIdReader runs with the
     * layout on the main thread after 2500 ms.
     */
    private void delayObtainMenuID(MethodHookParam param) {
        LinearLayout container = HookUtils.findRightMenu(param.thisObject);
        if (container == null) {
            XposedModuleBase.getFastKV().putBoolean("isGetMenuID", false);
            return;
        }
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new MenuIdReader(3, container), 2500);
    }
}
