/*
 * Forwards check changes to the static MainActivity.handleIconSwitchChange, passing along the
 * activity this listener was made for.
 */
package com.dradazo.bear;

import android.widget.CompoundButton;

public final class IconSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public IconSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        MainActivity.handleIconSwitchChange(activity, button, checked);
    }
}
