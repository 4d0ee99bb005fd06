/*
 * Builds the entry list for one settings page and passes it with the context to ArrayPool. Dialog
 * entries pair a numeric id with a dialog class and a title. Switch entries pair a title and id
 * with a SettingsStore flag.
 */
package app.dialog;

import android.content.Context;

import java.util.ArrayList;

import app.model.ItemData;
import app.page.ArrayPool;
import app.settings.SettingsStore;

public class TabSettingsPage {
    public TabSettingsPage(Context context) {
        ArrayList<ItemData> items;
        items = new ArrayList<>();
        items.add(new ItemData(9, TabVisibilityDialog.class, "底部选项卡隐藏设置"));
        items.add(new ItemData(1, TabHideDialog.class, "主页标签隐藏设置"));
        items.add(new ItemData(2, VideoFilterDialog.class, "主页视频流过滤"));
        items.add(new ItemData(3, KeywordBlockDialog.class, "提示框屏蔽"));
        // Each flag is copied when the page is built, so a later change in SettingsStore does not
        // show in a list that already exists.
        items.add(new ItemData("自动播放下一个视频", 4, SettingsStore.autoPlay));
        items.add(new ItemData("主页点击刷新添加提示", 5, SettingsStore.freshDialog));
        items.add(new ItemData("主页双击打开评论", 6, SettingsStore.dbClick));
        items.add(new ItemData("下载图片去水印", 20, SettingsStore.picNoWatermark));
        items.add(new ItemData(7, DownloadPathDialog.class, "设置下载保存路径"));
        items.add(new ItemData(8, VideoAdaptDialog.class, "重新适配"));
        new ArrayPool(context, items);
    }
}
