package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import app.ui.list.KeywordAdapter;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

/**
 * Holds the keyword adapter for the add-keyword form, or the refresh prompt's hook param, typed as Object.
 */
public final class KeywordAddCallback implements DialogInterface.OnClickListener {
    public final Object target;

    public KeywordAddCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        if (this.target instanceof KeywordAdapter keywordAdapter) {
            EditText input = ((Dialog) dialogInterface).getWindow().getDecorView().findViewWithTag("input");
            String text = input.getText().toString();
            // An empty keyword is not added.
            if (!TextUtils.isEmpty(text)) {
                KeywordBlockDialog.addKeyword(keywordAdapter, text);
            }
        } else if (this.target instanceof XC_MethodHook.MethodHookParam param) {
            // 刷新: the tab click the prompt held back runs now.
            try {
                XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
            } catch (ReflectiveOperationException e) {
                XposedBridge.log(e);
            }
        }
    }
}
