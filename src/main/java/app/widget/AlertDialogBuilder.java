/*
 * Collects a title, a body and two buttons in public fields, then builds and shows a platform
 * AlertDialog from them in one call. The dialog reflects the fields as they are when show() runs;
 * later changes do not reach it.
 */
package app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Fields are filled in before show(). Without a message, the body is one EditText tagged "input".
 */
public final class AlertDialogBuilder {
    public final Context context;
    public String title;
    public String message;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.title);
        if (this.message != null) {
            builder.setMessage(this.message);
        } else {
            EditText input = new EditText(this.context);
            input.setTag("input");
            builder.setView(input);
        }
        // AlertDialog adds a button only when its text is not null. A null listener still lets the
        // button close the dialog.
        builder.setPositiveButton(this.positiveText, this.positiveListener);
        builder.setNegativeButton(this.negativeText, this.negativeListener);
        builder.show();
    }
}
