// Stands in for the host's chat keyboard row layout.
package com.ss.android.ugc.aweme.common.keyboard;

import android.content.Context;
import android.widget.LinearLayout;

public class MeasureLinearLayout extends LinearLayout {
    public MeasureLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
