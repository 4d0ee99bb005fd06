/*
 * Drives a bar row's seek bar: each progress change updates the percent label, and releasing the
 * bar saves the value for three options and records it on the ItemData.
 */
package app.ui.list;

import android.widget.SeekBar;

import app.adapter.XposedModuleBase;
import app.model.ItemData;
import app.settings.SettingsStore;
import app.util.ThemeUtils;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BarHolder holder;
    public final ItemData item;

    public SeekBarListener(ItemData item, BarHolder holder) {
        super();
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs for programmatic setProgress, so binding a row refreshes its label too.
        this.holder.percent.setText(String.valueOf(progress) + "%");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        ItemData item = this.item;
        int option = item.option;
        int progress = seekBar.getProgress();
        // The ratio is progress over 100, so progress 45 stores 0.45F next to the raw 45.
        float ratio = progress / 100.0F;
        // Persist the new value and update the cached settings for the affected view
        switch(ThemeUtils.ordinal(option)) {
        // Only ordinals 12, 13 and 14 persist anything; other options reach default and only
        // update item.progress below.
        case 12:
            XposedModuleBase.getFastKV().putInt("topViewSeek", progress);
            SettingsStore.topViewRatio = ratio;
            SettingsStore.topViewProgress = progress;
            break;
        case 13:
            XposedModuleBase.getFastKV().putInt("rigthViewSeek", progress);
            SettingsStore.rightViewRatio = ratio;
            SettingsStore.rightViewProgress = progress;
            break;
        case 14:
            XposedModuleBase.getFastKV().putInt("bottomViewSeek", progress);
            SettingsStore.bottomViewRatio = ratio;
            SettingsStore.bottomViewProgress = progress;
            break;
        default:
            break;
        }
        // Set for every option, so a later rebind of this row shows the released value.
        item.progress = seekBar.getProgress();
    }
}
