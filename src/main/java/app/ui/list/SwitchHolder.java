/*
 * Caches a SettingsListAdapter switch row's Switch for reuse on rebinding.
 */
package app.ui.list;

import android.widget.Switch;

public final class SwitchHolder {
    public Switch toggle;
}
