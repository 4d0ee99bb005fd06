/*
 * Shows a dialog with four text fields filled from SettingsStore's vedio, photo, music and gif
 * paths. On confirm, it saves each non-empty field through SettingsStore.saveMediaPath, keyed by
 * that field's view tag. The static dismissDialog only passes its arguments on to closeDialog,
 * which dismisses the given dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dradazo.bear.R;

import app.adapter.XposedModuleBase;
import app.settings.SettingsStore;

import app.base.BaseDialog;

public class DownloadPathDialog extends BaseDialog {
    @Override
    public void show(Context context) {
        View view = XposedModuleBase.inflateLayout(context, R.layout.dialog_path);
        // Fields are found by view tag, so the layout's tags must match these four strings. The
        // same tag is read back with getTag later and used as the key for saveMediaPath.
        EditText editText = (EditText) view.findViewWithTag("Vedio");
        EditText editText2 = (EditText) view.findViewWithTag("Photo");
        EditText editText3 = (EditText) view.findViewWithTag("Music");
        EditText editText4 = (EditText) view.findViewWithTag("Gif");
        editText.setText(SettingsStore.vedioPath);
        editText2.setText(SettingsStore.photoPath);
        editText3.setText(SettingsStore.musicPath);
        editText4.setText(SettingsStore.gifPath);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u8bbe\u7f6e\u4e0b\u8f7d\u4fdd\u5b58\u8def\u5f84");
        builder.setView(view);
        builder.setPositiveButton("\u786e\u5b9a", (dialogInterface, n) -> {
            String string = editText.getText().toString();
            // An empty field is skipped, so clearing a field keeps the stored path instead of
            // saving an empty one.
            if (!TextUtils.isEmpty(string)) {
                SettingsStore.saveMediaPath((String) editText.getTag(), string);
            }
            // The same local is reused for each field, and the fields are checked and saved in
            // order: vedio, photo, music, gif.
            if (!TextUtils.isEmpty(string = editText2.getText().toString())) {
                SettingsStore.saveMediaPath((String) editText2.getTag(), string);
            }
            if (!TextUtils.isEmpty(string = editText3.getText().toString())) {
                SettingsStore.saveMediaPath((String) editText3.getTag(), string);
            }
            if (!TextUtils.isEmpty(string = editText4.getText().toString())) {
                SettingsStore.saveMediaPath((String) editText4.getTag(), string);
            }
            // The dialog is dismissed after all four checks, whether or not any field was saved.
            dialogInterface.dismiss();
        });
        builder.setNegativeButton("\u5173\u95ed", new DismissClickListener(5));
        builder.show();
    }

    /**
     * Has the shape of a DialogInterface.OnClickListener callback, and the button index n is not
     * used.
     */
    public static void dismissDialog(DialogInterface dialogInterface, int n) {
        DownloadPathDialog.closeDialog(dialogInterface, n);
    }

    private static void closeDialog(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
