/*
 * Sends a dialog's positive button to the matching save method and casts target to what that
 * method reads. showChoices passes its own type plus 2, so bottom tabs (0) land on 2, top tabs (1)
 * on 3, and the filter (2) on 4 through default. A target of the wrong type fails with
 * ClassCastException.
 */
package app.dialog;

import android.content.DialogInterface;

import app.ui.list.KeywordAdapter;

/**
 * Save buttons: the type picks the dialog, and target is what that dialog saves from (the keyword
 * adapter for 0, the ticks for the others).
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public ConfirmClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.type) {
            case 0 -> KeywordBlockDialog.saveKeywords((KeywordAdapter) this.target, dialogInterface, n);
            case 1 -> HiddenIconsDialog.applyIconVisibility((boolean[]) this.target, dialogInterface, n);
            case 2 -> TabVisibilityDialog.saveHidden((boolean[]) this.target, dialogInterface, n);
            case 3 -> TabHideDialog.saveHidden((boolean[]) this.target, dialogInterface, n);
            default -> VideoFilterDialog.saveFilter((boolean[]) this.target, dialogInterface, n);
        }
    }
}
