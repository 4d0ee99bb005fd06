/*
 * Saves a bar row's toggled switch, mirrors it on the ItemData and shows or hides the seek group.
 */
package app.ui.list;

import android.view.View;
import android.widget.CompoundButton;

import app.model.ItemData;
import app.settings.SettingsStore;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ItemData item;
    public final BarHolder barHolder;

    public SwitchCheckListener(ItemData item, BarHolder barHolder) {
        this.item = item;
        this.barHolder = barHolder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        // setChecked during binding also fires this listener; only a pressed view counts, so
        // rebinding never writes settings.
        if(!view.isPressed()) {
            return;
        }
        SettingsStore.saveSwitch(this.item.option, checked);this.item.enabled = checked;this.barHolder.seekGroup.setVisibility((checked ? View.VISIBLE : View.GONE));
    }
}
