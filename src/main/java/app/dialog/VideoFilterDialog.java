/*
 * Filter version of TabVisibilityDialog that uses type 2, so ticks reach setChecked here and the
 * confirm button reaches saveFilter through ConfirmClickListener's default case. It stores one
 * boolean per kind instead of a joined key list.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.adapter.XposedModuleBase;
import app.base.BaseDialog;
import app.settings.HomeConfigKeys;
import app.settings.SettingsStore;

/**
 * Multi-choice list of the feed item kinds, where a checked kind is filtered out. The confirm
 * button saves a boolean per HomeConfigKeys.adTypes key and the same into
 * SettingsStore.feedFilters.
 */
public class VideoFilterDialog extends BaseDialog {
    @Override
    public void show(Context context) {
        // The labels follow the order of HomeConfigKeys.adTypes and of the flag slots.
        String[] arrstring = new String[]{"广告", "图文", "卡片", "直播"};
        // Ticks work on a clone, so closing without confirming leaves feedFilters unchanged.
        TabVisibilityDialog.showChoices(context, "选择需要过滤的视频", arrstring, SettingsStore.feedFilters.clone(), 2);
    }

    public static void dismissDialog(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }

    public static void setChecked(boolean[] arrbl, DialogInterface dialogInterface, int index, boolean checked) {
        arrbl[index] = checked;
    }

    public static void saveFilter(boolean[] arrbl, DialogInterface dialogInterface, int n) {
        // Slot i of the ticks, adTypes key i and feedFilters slot i must all mean the same kind.
        for (int i = 0; i < arrbl.length; ++i) {
            XposedModuleBase.getFastKV().putBoolean(HomeConfigKeys.adTypes[i], arrbl[i]);
            SettingsStore.feedFilters[i] = arrbl[i];
        }
        dialogInterface.dismiss();
    }
}
