/*
 * Builds the display-options page list and passes it with the context to ArrayPool. The list has
 * one entry that opens the hidden-icons dialog, five switch entries carrying SettingsStore flags,
 * and three entries carrying both a flag and a progress level.
 */
package app.dialog;

import android.content.Context;

import java.util.ArrayList;

import app.model.ItemData;
import app.page.ArrayPool;
import app.settings.SettingsStore;

public class ToggleSettingsPage {
    public ToggleSettingsPage(Context context) {
        ArrayList<ItemData> items;
        items = new ArrayList<>();
        items.add(new ItemData(19, HiddenIconsDialog.class, "主页右侧菜单项隐藏"));
        // isChecked is reassigned just before each entry that reads it, so each assignment must
        // stay paired with its add call.
        boolean isChecked = SettingsStore.barClean;
        items.add(new ItemData("状态栏透明", 10, isChecked));
        isChecked = SettingsStore.barHide;
        items.add(new ItemData("状态栏隐藏", 11, isChecked));
        isChecked = SettingsStore.tabClean;
        items.add(new ItemData("底部选项卡透明", 12, isChecked));
        isChecked = SettingsStore.commentTheme;
        items.add(new ItemData("评论区色调跟随主题", 16, isChecked));
        isChecked = SettingsStore.autoView;
        items.add(new ItemData("主页添加自动播放按钮", 17, isChecked));
        isChecked = SettingsStore.topView;
        int level = SettingsStore.topViewProgress;
        // Ids 13 to 15 carry topViewProgress, rightViewProgress and bottomViewProgress respectively
        // as their level.
        items.add(new ItemData(13, level, "主页顶栏透明化", isChecked));
        isChecked = SettingsStore.rightView;
        // level is reused the same way as isChecked, holding the progress value for the entry
        // added next.
        level = SettingsStore.rightViewProgress;
        items.add(new ItemData(14, level, "主页右栏透明化", isChecked));
        isChecked = SettingsStore.bottomView;
        level = SettingsStore.bottomViewProgress;
        items.add(new ItemData(15, level, "主页底栏文案透明化", isChecked));
        new ArrayPool(context, items);
    }
}
