package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.XposedModuleBase;
import app.page.ArrayPool;
import app.settings.SettingsStore;
import app.widget.LoadingDialog;
import t2.d_2;
import t2.j_2;
import t2.s_2;

import com.dradazo.bear.R;

/**
 * One listener serves several buttons. The type picks the action, and target must be of the class
 * that branch casts to, or onClick throws ClassCastException.
 */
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
                String message = ArrayPool.message;
                com.bumptech.glide.d_2.m(3, layout.getContext(), message);
            }
            case 2 -> {
                ImageView imageView = (ImageView) this.target;
                // The stored auto-play flag is flipped. The new value is saved under switch 4, the
                // same id the auto-play item uses on the settings page, and the icon is set to
                // match.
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
            case 4 -> {
                d_2 delegate = (d_2) this.target;
                EditText editText = delegate.i;
                // With no edit text nothing happens. Otherwise any text is cleared before p()
                // runs.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    delegate.p();
                }
            }
            case 5 -> ((j_2) this.target).t();
            case 6 -> {
                s_2 delegate = (s_2) this.target;
                TextView textView = delegate.f;
                if (textView != null) {
                    // The selection end is read before the transformation method is swapped, then
                    // restored afterwards. A negative value means no selection and is not
                    // restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView current = delegate.f;
                    // Toggle between hidden and visible password text, keeping the cursor position
                    if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        delegate.f.setTransformationMethod(null);
                    } else {
                        delegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd);
                    }
                    delegate.p();
                }
            }
            // Every type other than 0 to 6 treats the target as a LoadingDialog.
            default -> ((LoadingDialog) this.target).dismiss();
        }
    }
}
