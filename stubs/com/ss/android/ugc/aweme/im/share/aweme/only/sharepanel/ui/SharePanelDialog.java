// Stands in for the host's share dialog: a panel list whose fourth row takes extra channels.
package com.ss.android.ugc.aweme.im.share.aweme.only.sharepanel.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SharePanelDialog extends Dialog {
    public final LinearLayout panelListContainer;

    public SharePanelDialog(Context context) {
        super(context);
        panelListContainer = new LinearLayout(context);
        panelListContainer.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText("分享给朋友");
        panelListContainer.addView(title);
        for (int i = 1; i < 4; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            panelListContainer.addView(row);
        }
        setContentView(panelListContainer);
    }

    @Override
    public void show() {
        super.show();
    }
}
