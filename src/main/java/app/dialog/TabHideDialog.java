/*
 * Top-tab version of TabVisibilityDialog that reuses its checkedOf, showChoices and saveChecked
 * with type 1. Ticks therefore reach setChecked here, and the confirm button reaches saveHidden
 * through ConfirmClickListener case 3. Saving replaces both the TOP_TAB entry and the
 * hiddenTopTabs list.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.base.BaseDialog;
import app.settings.HomeConfigKeys;
import app.settings.SettingsStore;

/**
 * Multi-choice list of the homepage top tabs, where a checked tab is hidden. The confirm button
 * saves the checked keys "@"-joined under TOP_TAB and into SettingsStore.hiddenTopTabs.
 */
public class TabHideDialog extends BaseDialog {
    @Override
    public void show(Context context) {
        // The labels follow the order of HomeConfigKeys.homepageChannelKeys.
        String[] arrstring = new String[]{"朋友", "商城", "关注", "逛逛", "扩展", "直播", "更多", "学习", "同城", "中视频", "团购"};
        // Label i must name key i, because only the ticked index decides which key gets saved.
        TabVisibilityDialog.showChoices(context, "选择需要隐藏的主页标签", arrstring, TabVisibilityDialog.checkedOf(HomeConfigKeys.homepageChannelKeys, SettingsStore.hiddenTopTabs), 1);
    }

    public static void dismissDialog(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }

    public static void setChecked(boolean[] arrbl, DialogInterface dialogInterface, int index, boolean checked) {
        arrbl[index] = checked;
    }

    public static void saveHidden(boolean[] arrbl, DialogInterface dialogInterface, int n) {
        TabVisibilityDialog.saveChecked(HomeConfigKeys.homepageChannelKeys, arrbl, "TOP_TAB", SettingsStore.hiddenTopTabs);
        dialogInterface.dismiss();
    }
}
