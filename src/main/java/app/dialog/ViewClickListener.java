/*
 * A single click listener whose type chooses both the action and how target is cast. Type 0 shows
 * the keyword hint popup for a Context. Type 1 downloads the selected emoji using the layout's
 * context. Type 2 toggles auto-play and swaps the button image. Type 3 dismisses a Dialog. A
 * target of the wrong type fails with ClassCastException when clicked.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.adapter.XposedModuleBase;
import app.emoji.ArrayPool;
import app.settings.SettingsStore;
import app.util.ModuleHelper;
import app.widget.LoadingDialog;

import com.dradazo.bear.R;

public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ViewClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override

    public final void onClick(View view) {
        switch (this.type) {
            case 0 -> KeywordBlockDialog.showHintPopup((Context) this.target, view);
            case 1 -> {
                View layout = (LinearLayout) this.target;
                // Reads the static selection when the click happens, not when the listener was
                // created.
                String message = ArrayPool.selectedEmoji;
                ModuleHelper.download(3, layout.getContext(), message);
            }
            case 2 -> {
                ImageView imageView = (ImageView) this.target;
                // The new state is the inverse of the current flag. For example, with autoPlay
                // false, val is true, so switch 4 (the id the settings page gives its auto-play
                // entry) is saved as on and the auto_yes image is shown.
                boolean val = !SettingsStore.autoPlay;
                if (val) {
                    SettingsStore.saveSwitch(4, true);
                    imageView.setImageDrawable(XposedModuleBase.getDrawable(R.drawable.auto_yes));
                } else {
                    SettingsStore.saveSwitch(4, false);
                    imageView.setImageDrawable(XposedModuleBase.getDrawable(R.drawable.auto_no));
                }
            }
            case 3 -> ((Dialog) this.target).dismiss();
            // Every type other than 0 to 3 treats the target as a LoadingDialog.
            default -> ((LoadingDialog) this.target).dismiss();
        }
    }
}
