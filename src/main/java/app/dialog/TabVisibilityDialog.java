/*
 * Shows the bottom-tab dialog and holds the helpers that the other tab and filter dialogs share.
 * checkedOf turns a saved key list into a tick array, showChoices shares that one array with the
 * tick and confirm listeners, and saveChecked writes the ticked keys to the key-value store and to
 * the in-memory list. Closing the dialog saves nothing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import app.adapter.XposedModuleBase;
import app.base.BaseDialog;
import app.settings.HomeConfigKeys;
import app.settings.SettingsStore;

/**
 * Multi-choice list of the bottom tabs, where a checked tab is hidden. The confirm button saves
 * the checked keys "@"-joined under BOTTOM_TAB and into SettingsStore.hiddenBottomTabs.
 */
public class TabVisibilityDialog extends BaseDialog {
    @Override
    public void show(Context context) {
        // The labels follow the order of HomeConfigKeys.homepageTabKeys.
        String[] arrstring = new String[]{"朋友", "商城", "发布", "消息", "我", "福袋"};
        showChoices(context, "选择需要隐藏的底部选项卡", arrstring, checkedOf(HomeConfigKeys.homepageTabKeys, SettingsStore.hiddenBottomTabs), 0);
    }

    /**
     * Ticks slot i when the list holds key i. For keys a, b, c and a list holding only c, the
     * result is false, false, true.
     */
    static boolean[] checkedOf(String[] keys, ArrayList list) {
        boolean[] arrbl = new boolean[keys.length];
        for (int i = 0; i < keys.length; ++i) {
            arrbl[i] = list.contains(keys[i]);
        }
        return arrbl;
    }

    /**
     * Ticks only change arrbl; type picks the listeners' cases (confirm uses type + 2).
     */
    static void showChoices(Context context, String title, String[] labels, boolean[] arrbl, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // One array is both the starting state and what the listener updates, so the confirm
        // button sees every tick.
        builder.setMultiChoiceItems(labels, arrbl, new CheckedItemListener(arrbl, type));
        builder.setPositiveButton("确定", new ConfirmClickListener(type + 2, arrbl));
        builder.setNegativeButton("关闭", new DismissClickListener(type));
        builder.show();
    }

    /**
     * Collects the ticked keys in key order and joins them with @: ticks on slots 0 and 2 of a, b,
     * c store "a@c".
     */
    static void saveChecked(String[] keys, boolean[] arrbl, String storeKey, ArrayList list) {
        ArrayList<String> checked = new ArrayList<>();
        for (int i = 0; i < keys.length; ++i) {
            if (arrbl[i]) checked.add(keys[i]);
        }
        XposedModuleBase.getFastKV().putString(storeKey, String.join("@", checked));
        // The list is emptied and refilled in place, so holders of this same list object see the
        // new set.
        list.clear();
        list.addAll(checked);
    }

    public static void dismissDialog(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }

    public static void setChecked(boolean[] arrbl, DialogInterface dialogInterface, int index, boolean checked) {
        arrbl[index] = checked;
    }

    public static void saveHidden(boolean[] arrbl, DialogInterface dialogInterface, int n) {
        saveChecked(HomeConfigKeys.homepageTabKeys, arrbl, "BOTTOM_TAB", SettingsStore.hiddenBottomTabs);
        dialogInterface.dismiss();
    }
}
