package app.hooks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.adapter.HookUtils;
import app.adapter.XposedModuleBase;
import app.config.ConfigLoader;
import app.dialog.ItemClickListener;
import app.settings.SettingsStore;

import com.dradazo.bear.R;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Method;

public final class MenuInjectHook extends XC_MethodHook {
    public final int kind;
    public final Object target;

    /**
     * A bare Method gives kind 1, which invokes it on the hooked object to reach the layout.
     */
    public MenuInjectHook(Method callback) {
        kind = 1;
        target = callback;
    }
    public MenuInjectHook(int kind, Object arg) {
        this.kind = kind;
        target = arg;
    }

    @Override public void beforeHookedMethod(MethodHookParam param) throws Throwable {
        switch (kind) {
            case 1:
                super.beforeHookedMethod(param);
                // Once the layout is found, the original method is skipped whether or not the
                // frame exists. With no layout, the method runs normally.
                if (SettingsStore.dbClick) {
                    Object container = ((Method) target).invoke(param.thisObject);
                    LinearLayout ll = HookUtils.findRightMenu(container);
                    if (ll == null) return;
                    FrameLayout frame = ll.findViewById(HookUtils.commentContainerId);
                    if (frame != null) frame.callOnClick();
                    // 屏蔽原方法的执行
                    param.setResult(null);
                } break;

            default:
                super.beforeHookedMethod(param);
                break;
        }
    }

    @Override public void afterHookedMethod(MethodHookParam param) throws Throwable {
        switch (kind) {
            case 0:
            {
                super.afterHookedMethod(param);
                Activity activity = (Activity) param.thisObject;
                // The icon is added only when this extra contains "comment". An absent or
                // different value leaves the activity untouched.
                Bundle bundle = activity.getIntent().getExtras();
                String destination = bundle.getString("com.ss.android.ugc.aweme.detail.extensions.component.DetailFeedComponentExtension");
                if (destination == null) {
                    break;
                } else if (!destination.contains("comment")) {
                    break;
                }
                FrameLayout v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                ImageView icon = new ImageView(v.getContext());
                icon.setImageDrawable(XposedModuleBase.getDrawable(R.drawable.ic_d));
                // 130 by 130 pixels, pinned to the end edge and centred vertically. Layout params
                // take pixels, not dp.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(130, 130, Gravity.END | Gravity.CENTER_VERTICAL);
                icon.setLayoutParams(layoutParams);
                icon.setAdjustViewBounds(true);
                v.addView(icon);
                icon.setOnClickListener(new ItemClickListener(this, param, 1));
            } break;

            case 2:
                super.afterHookedMethod(param);
                // Runs once per process. initialized blocks repeated calls, and all setup below
                // depends on the context argument.
                if (XposedModuleBase.initialized) break;
                XposedModuleBase.initialized = true;
                Context appContext = (Context) param.args[0];
                XposedModuleBase.appContext = appContext;
                XposedModuleBase.classLoader = appContext.getClassLoader();
                String versionCode;
                // getLongVersionCode needs API 28. Any failure stores "0".
                try {
                    versionCode = String.valueOf(appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).getLongVersionCode());
                } catch (Throwable e) {
                    // 获取失败时记为0
                    versionCode = "0";
                }
                XposedModuleBase.versionCode = versionCode;
                // The module context is optional. If it cannot be created, moduleContext keeps its
                // old value and setup continues.
                try {
                    XposedModuleBase.moduleContext = appContext.createPackageContext("com.dradazo.bear", Context.CONTEXT_IGNORE_SECURITY);
                } catch (Throwable ignored) {
                }
                // fastKV is set before onInit runs.
                ConfigLoader loader = new ConfigLoader(XposedModuleBase.appContext, XposedModuleBase.configName);
                XposedModuleBase.fastKV = loader.load();
                XposedModuleBase moduleBase = (XposedModuleBase) target;
                moduleBase.onInit();
                break;

            default:
                super.afterHookedMethod(param);
                break;
        }
    }
}
