// Stands in for the host's bottom tab bar: its activity, its fragment's tab host with the current
// tab, and the tab click.
package com.ss.android.ugc.aweme.homepage.tab.bottom;

import android.app.Activity;

public class MPFBottomTabComponent {
    public final Activity activity;
    public final MainFragment fragment = new MainFragment();
    public int clicks;

    public MPFBottomTabComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public MainFragment getFragment() {
        return fragment;
    }

    public void onBottomTabClick(String tab) {
        clicks++;
        fragment.mTabHost.current.tag = tab;
    }

    public static class MainFragment {
        public final TabHost mTabHost = new TabHost();
    }

    public static class TabHost {
        public final Tab current = new Tab();

        public Tab getCurrentFragment() {
            return current;
        }
    }

    public static class Tab {
        public String tag = "HOME";

        public String getTag() {
            return tag;
        }
    }
}
