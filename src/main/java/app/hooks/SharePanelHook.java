package app.hooks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.Builder;
import app.util.Lookup;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Field;

// hook used to add buttons in share panel
public final class SharePanelHook extends XC_MethodHook {

    public final int kind;
    public final Builder builder;

    public SharePanelHook(Builder callback, int mode) {
        kind = mode;
        builder = callback;
    }

    @Override public final void afterHookedMethod(MethodHookParam param) throws Throwable {
        switch (kind) {
            // Kind 0 adds to the fourth child of panelListContainer. The 888888 tag keeps the
            // channel from being added twice when the hook fires again.
            case 0: {
                super.afterHookedMethod(param);
                Field panelContainer = Lookup.hostField("com.ss.android.ugc.aweme.im.share.aweme.only.sharepanel.ui.SharePanelDialog", "panelListContainer");
                ViewGroup itemContainer = (ViewGroup) panelContainer.get(param.thisObject);
                ViewGroup v = (ViewGroup) itemContainer.getChildAt(3);
                if (v.findViewWithTag(888888) == null) {
                    Context context = v.getContext();
                    View downloadChannel = Builder.shareRow(builder, context, true);
                    // tag the channel so it is not added twice
                    downloadChannel.setTag(888888);
                    v.addView(downloadChannel);
                    // This second view carries no tag; the channel's tag alone guards both
                    // additions.
                    v.addView(Builder.divider(builder, context));
                }
                break;
            }

            case 1: {
                super.afterHookedMethod(param);
                LinearLayout ll = (LinearLayout) param.thisObject;
                // Skips empty layouts, layouts already holding the tag, and layouts whose first
                // child's class name contains MeasureOnce or Linear.
                if (ll.getChildCount() < 1) return;
                if (ll.findViewWithTag(888888) != null) return;
                View linearChannelContainer = ll.getChildAt(0);
                String type = linearChannelContainer.getClass().getSimpleName();
                if (type.contains("MeasureOnce")) return;
                if (type.contains("Linear")) return;
                Context context = ll.getContext();
                View downloadChannel = Builder.shareRow(builder, context, true);
                downloadChannel.setTag(888888);
                ll.addView(downloadChannel);
                ll.addView(Builder.divider(builder, context));
                break;
            }

            default: {
                super.afterHookedMethod(param);
                // Works on the returned view. Only results whose class name contains
                // common.keyboard.MeasureLinearLayout get the channel, built here with false
                // instead of true.
                ViewGroup parent = (ViewGroup) param.getResult();
                String name = parent.getClass().getName();
                if (name.contains("common.keyboard.MeasureLinearLayout")) {
                    Context context = parent.getContext();
                    parent.addView(Builder.shareRow(builder, context, false));
                    parent.addView(Builder.divider(builder, context));
                }
                break;
            }
        }
    }
}
