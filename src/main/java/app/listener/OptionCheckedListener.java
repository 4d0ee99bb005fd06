/*
 * Saves a switch row's new state and copies it into the row's ItemData, so the row shows the saved
 * state when it is bound again.
 */
package app.listener;

import android.widget.CompoundButton;

import app.model.ItemData;
import app.settings.SettingsStore;

/**
 * Type 1 is a switch row. As in SwitchCheckListener, only a user press is saved.
 */
public final class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object item;

    public OptionCheckedListener(int type, Object item) {
        this.type = type;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        // isPressed is false when code calls setChecked, so only changes made by the user's own
        // press are saved. Any type other than 1 is ignored.
        if (this.type != 1 || !view.isPressed()) {
            return;
        }
        ItemData item = (ItemData) this.item;
        SettingsStore.saveSwitch(item.option, checked);
        item.enabled = checked;
    }
}
