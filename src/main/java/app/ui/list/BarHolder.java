/*
 * Caches a bar row's switch, seek group, percent label and seek bar between SettingsListAdapter
 * rebinds.
 */
package app.ui.list;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

public final class BarHolder {
    public Switch toggle;
    public LinearLayout seekGroup;
    public TextView percent;
    public SeekBar seekBar;
}
