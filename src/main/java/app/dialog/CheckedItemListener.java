/*
 * Routes each tick to the owning dialog's setChecked: 0 is bottom tabs, 1 top tabs, 2 the video
 * filter, and any other value hidden icons. The same array is handed to ConfirmClickListener, so
 * the ticks made here are exactly what the save reads.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * Ticks in a multi-choice dialog: the type picks the dialog, which only updates checked.
 */
public final class CheckedItemListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checked;
    public final int type;

    public CheckedItemListener(boolean[] checked, int type) {
        this.checked = checked;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index, boolean isChecked) {
        switch (this.type) {
            case 0 -> TabVisibilityDialog.setChecked(this.checked, dialogInterface, index, isChecked);
            case 1 -> TabHideDialog.setChecked(this.checked, dialogInterface, index, isChecked);
            case 2 -> VideoFilterDialog.setChecked(this.checked, dialogInterface, index, isChecked);
            default -> HiddenIconsDialog.setIconChecked(this.checked, dialogInterface, index, isChecked);
        }
    }
}
