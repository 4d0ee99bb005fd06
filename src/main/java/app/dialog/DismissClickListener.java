/*
 * Sends a dialog's negative button to that dialog's dismissDialog. showChoices passes its type
 * unchanged, so 0 to 2 line up with the tick listener's cases, 3 and 4 serve the adapt and
 * hidden-icons dialogs, and any other value serves the download-path dialog.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * Close buttons: the type picks the dialog whose dismissDialog runs.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public DismissClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.type) {
            case 0 -> TabVisibilityDialog.dismissDialog(dialogInterface, n);
            case 1 -> TabHideDialog.dismissDialog(dialogInterface, n);
            case 2 -> VideoFilterDialog.dismissDialog(dialogInterface, n);
            case 3 -> VideoAdaptDialog.dismissDialog(dialogInterface, n);
            case 4 -> HiddenIconsDialog.dismissDialog(dialogInterface, n);
            default -> DownloadPathDialog.dismissDialog(dialogInterface, n);
        }
    }
}
