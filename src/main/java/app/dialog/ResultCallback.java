/*
 * Dialog button listener whose code picks the action. Code 0 dismisses through
 * KeywordBlockDialog.dismissDialog, so the interface must be a Dialog, and any other code
 * dismisses directly.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

public final class ResultCallback implements DialogInterface.OnClickListener {
    public final int code;

    public ResultCallback(int code) {
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.code) {
            case 0 -> KeywordBlockDialog.dismissDialog((Dialog) dialogInterface);
            default -> dialogInterface.dismiss();
        }
    }
}
