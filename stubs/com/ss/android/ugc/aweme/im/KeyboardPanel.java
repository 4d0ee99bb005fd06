// Stands in for the host's chat keyboard panel: the getter of its row layout.
package com.ss.android.ugc.aweme.im;

import com.ss.android.ugc.aweme.common.keyboard.MeasureLinearLayout;

public class KeyboardPanel {
    public final MeasureLinearLayout row;

    public KeyboardPanel(MeasureLinearLayout row) {
        this.row = row;
    }

    public MeasureLinearLayout getShareRow() {
        return row;
    }
}
