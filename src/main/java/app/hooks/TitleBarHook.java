package app.hooks;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.adapter.HookUtils;
import app.adapter.XposedModuleBase;
import app.settings.SettingsStore;
import app.util.Builder;

import com.dradazo.bear.R;

import de.robv.android.xposed.XC_MethodHook;

import app.dialog.ViewClickListener;

public final class TitleBarHook extends XC_MethodHook {
    public final int kind;
    public final Builder builder;

    public TitleBarHook(Builder callback, int mode) {
        kind = mode;
        builder = callback;
    }

    @Override public final void afterHookedMethod(MethodHookParam param) throws Throwable {
        switch (kind) {
            // The third argument names the looked-up view. The title bar is cached in builder.value,
            // and the right menu gets the auto-play toggle.
            case 0:
                super.afterHookedMethod(param);
                String name = (String) param.args[2];
                if (name == null) return;
                if (name.contains("mTitleBarContainer")) {
                    FrameLayout titleBar = (FrameLayout) param.getResult();
                    // Cached even when topView is off, so the default kind can reach it later.
                    builder.value = titleBar;
                    if (!SettingsStore.topView) return;
                    titleBar.setAlpha(SettingsStore.topViewRatio);
                } else {
                    if (name.contains("llRightMenu")) {
                        LinearLayout menuLayout = (LinearLayout) param.getResult();
                        Context context = menuLayout.getContext();
                        LinearLayout autoPlay = (LinearLayout) XposedModuleBase.inflateLayout(context, R.layout.autoplay);
                        autoPlay.setAlpha(0.9f);
                        ImageView autoPlayIcon = autoPlay.findViewWithTag("ImageView");
                        autoPlayIcon.setOnClickListener(new ViewClickListener(2, autoPlayIcon));
                        // Inserted at index 8, so the menu must already hold at least 8 children
                        // or addView throws.
                        menuLayout.addView(autoPlay, 8);
                    }
                }
                break;

            // Reapplies every display setting on each call: title, bottom and right alphas, cached
            // visibilities, and the auto-play icon.
            default:
                super.afterHookedMethod(param);
                if (SettingsStore.topView) {
                    FrameLayout titleBar = (FrameLayout) builder.value;
                    if (titleBar != null) {
                        titleBar.setAlpha(SettingsStore.topViewRatio);
                    }
                }

                if (SettingsStore.bottomView) {
                    Object wrapper = HookUtils.bottomBarField.get(param.thisObject);
                    // LIZIZ is looked up by name on the wrapper's own class each time. A null
                    // wrapper skips the alpha.
                    View v = wrapper != null
                            ? (View) wrapper.getClass().getDeclaredMethod("LIZIZ").invoke(wrapper)
                            : null;
                    if (v != null) {
                        v.setAlpha(SettingsStore.bottomViewRatio);
                    }
                }

                LinearLayout vg = HookUtils.findRightMenu(param.thisObject);
                if (vg == null) return;
                if (SettingsStore.menuIdsRead) {
                    SettingsStore.iconVisibility.forEach(new VisibilityConsumer(vg));
                }
                if (SettingsStore.rightView) {
                    // rightView fades the parent, and turning it off makes the parent opaque again.
                    RelativeLayout p = (RelativeLayout) vg.getParent();
                    p.setAlpha(SettingsStore.rightViewRatio);
                } else {
                    ((View) vg.getParent()).setAlpha(1f);
                }
                // Without the inflated autoplay layout, nothing more is done.
                LinearLayout autoplay = vg.findViewWithTag("autoplay");
                if (autoplay == null) return;
                if (!SettingsStore.autoView) {
                    autoplay.setVisibility(View.GONE);
                } else {
                    autoplay.setVisibility(View.VISIBLE);
                    ImageView iv = (ImageView) vg.findViewWithTag("ImageView");
                    iv.setImageDrawable(!SettingsStore.autoPlay ? XposedModuleBase.getDrawable(R.drawable.auto_no) : XposedModuleBase.getDrawable(R.drawable.auto_yes));
                }
                break;
        }
    }
}
