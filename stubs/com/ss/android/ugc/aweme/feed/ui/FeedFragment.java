// Stands in for the host's feed fragment: its view (title bar, bottom bar, and the right-side
// menu in a RelativeLayout, whose comment button opens the comments), bound through butterknife's
// Utils as the host does.
package com.ss.android.ugc.aweme.feed.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.ss.android.ugc.aweme.app.HostContext;

import de.robv.android.xposed.XposedBridge;

public class FeedFragment {
    public static final String[] MENU = {"avatar", "like", "comment_container", "collect", "dislike", "share", "music", "more"};
    public final RelativeLayout view;
    public final BottomBar bottomBar;
    public FrameLayout titleBar;
    public LinearLayout rightMenu;
    public int commentsOpened;

    public FeedFragment(Context context) {
        view = new RelativeLayout(context);
        TitleBar title = new TitleBar(context);
        title.setId(HostContext.id("title_bar"));
        view.addView(title);
        LinearLayout menu = new LinearLayout(context);
        menu.setId(HostContext.id("llRightMenu"));
        menu.setOrientation(LinearLayout.VERTICAL);
        for (String name : MENU) {
            FrameLayout item = new FrameLayout(context);
            item.setId(HostContext.id(name));
            menu.addView(item);
        }
        menu.findViewById(HostContext.id("comment_container")).setOnClickListener(v -> commentsOpened++);
        view.addView(menu);
        bottomBar = new BottomBar(new FrameLayout(context));
        view.addView(bottomBar.bar);
    }

    public View getView() {
        return view;
    }

    public void onViewCreated(View v, Bundle savedInstanceState) {
        titleBar = (FrameLayout) XposedBridge.run(Utils.class, "findRequiredViewAsType", v, HostContext.id("title_bar"), "field 'mTitleBarContainer'", FrameLayout.class);
        rightMenu = (LinearLayout) XposedBridge.run(Utils.class, "findRequiredViewAsType", v, HostContext.id("llRightMenu"), "field 'llRightMenu'", LinearLayout.class);
    }

    public void onResume() {
        view.requestLayout();
    }

    public static class TitleBar extends FrameLayout {
        public TitleBar(Context context) {
            super(context);
        }

        @Override
        public void setAlpha(float alpha) {
            super.setAlpha(alpha);
        }
    }

    public static class BottomBar {
        public final View bar;

        public BottomBar(View bar) {
            this.bar = bar;
        }

        public View LIZIZ() {
            return bar;
        }
    }
}
