/*
 * A plain dialog whose only content is a padded TextView starting at 0 percent. The view is kept
 * in a public field so download code can update the progress text.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public final class LoadingDialog extends Dialog {
    public final TextView text;

    public LoadingDialog(Context context) {
        super(context);
        text = new TextView(context);
        // The padding values are pixels.
        text.setPadding(60, 40, 60, 40);
        text.setText("下载中： 0%");
        setContentView(text);
    }
}
