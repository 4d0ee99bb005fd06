// Stands in for the host's bottom tab builder (the class re-adaptation stores as tabClass).
package com.ss.android.ugc.aweme.homepage.ui.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MainTab {
    public final List<String> tabs = new ArrayList<>();

    public void addTab(Context context, String name) {
        tabs.add(name);
    }
}
