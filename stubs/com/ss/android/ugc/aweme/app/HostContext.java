// Stands in for the host app's context: its resources hold an id for each host view id name,
// the id the host stand-in's views carry.
package com.ss.android.ugc.aweme.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class HostContext extends ContextWrapper {
    private static final Map<String, Integer> IDS = new HashMap<>();
    private Resources resources;

    public HostContext(Context base) {
        super(base);
    }

    public static int id(String name) {
        return IDS.computeIfAbsent(name, k -> View.generateViewId());
    }

    @Override
    public Resources getResources() {
        if (resources != null) return resources;
        Resources b = super.getResources();
        resources = new Resources(b.getAssets(), b.getDisplayMetrics(), b.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                return "id".equals(defType) ? id(name) : super.getIdentifier(name, defType, defPackage);
            }
        };
        return resources;
    }
}
