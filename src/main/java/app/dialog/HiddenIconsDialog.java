/*
 * Lets the user choose which of seven home-screen action icons to hide, using a multi-choice list
 * whose starting states come from FastKV booleans keyed by HomeConfigKeys.actionLabels. The same
 * boolean array goes to CheckedItemListener and ConfirmClickListener, so the edits and the save
 * act on one array. setIconChecked writes single entries into it. applyIconVisibility stores it
 * back to FastKV and rebuilds SettingsStore.iconVisibility from it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.adapter.XposedModuleBase;
import app.settings.HomeConfigKeys;
import app.settings.SettingsStore;

import app.base.BaseDialog;

public class HiddenIconsDialog extends BaseDialog {
    @Override
    public void show(Context context) {
        String[] arrstring = new String[]{"头像", "点赞", "评论", "收藏", "不喜欢", "分享", "音乐"};
        // Index i here matches label i, HomeConfigKeys.actionLabels[i] and
        // HomeConfigKeys.userIdKeys[i], so both key arrays need at least seven entries.
        boolean[] arrbl = new boolean[arrstring.length];
        for (int i = 0; i < arrbl.length; ++i) {
            arrbl[i] = XposedModuleBase.getFastKV().getBoolean(HomeConfigKeys.actionLabels[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择需要隐藏的图标");
        builder.setMultiChoiceItems(arrstring, arrbl, new CheckedItemListener(arrbl, 3));
        builder.setPositiveButton("确定", new ConfirmClickListener(1, arrbl));
        builder.setNegativeButton("关闭", new DismissClickListener(4));
        builder.show();
    }

    public static void dismissDialog(DialogInterface dialogInterface, int n) {
        HiddenIconsDialog.closeDialog(dialogInterface, n);
    }

    public static void setIconChecked(boolean[] arrbl, DialogInterface dialogInterface, int index, boolean checked) {
        HiddenIconsDialog.updateChecked(arrbl, dialogInterface, index, checked);
    }

    public static void applyIconVisibility(boolean[] arrbl, DialogInterface dialogInterface, int n) {
        HiddenIconsDialog.saveVisibility(arrbl, dialogInterface, n);
    }

    private static void updateChecked(boolean[] arrbl, DialogInterface dialogInterface, int index, boolean checked) {
        // Writes into the array shared with the list, so the save step sees the latest choices
        // without reading any views.
        arrbl[index] = checked;
    }

    private static void saveVisibility(boolean[] arrbl, DialogInterface dialogInterface, int n) {
        // Cleared first so the map holds only entries from this save.
        SettingsStore.iconVisibility.clear();
        for (int i = 0; i < arrbl.length; ++i) {
            boolean visible = arrbl[i];
            XposedModuleBase.getFastKV().putBoolean(HomeConfigKeys.actionLabels[i], visible);
            // An id of 0 means no id is stored for that slot. Its boolean is still saved, but the
            // slot gets no visibility entry.
            int id = XposedModuleBase.getFastKV().getInt(HomeConfigKeys.userIdKeys[i], 0);
            if (id == 0) continue;
            // Checked icons map to GONE, unchecked to VISIBLE
            SettingsStore.iconVisibility.put(id, visible ? View.GONE : View.VISIBLE);
        }
        dialogInterface.dismiss();
    }

    private static void closeDialog(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
