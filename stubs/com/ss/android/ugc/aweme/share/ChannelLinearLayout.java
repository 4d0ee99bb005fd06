// Stands in for the host's share channel row, a LinearLayout filled from XML.
package com.ss.android.ugc.aweme.share;

import android.content.Context;
import android.widget.LinearLayout;

public class ChannelLinearLayout extends LinearLayout {
    public ChannelLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
