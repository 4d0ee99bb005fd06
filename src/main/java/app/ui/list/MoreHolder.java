/*
 * Caches a SettingsListAdapter more row's title and moreButton views for reuse.
 */
package app.ui.list;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class MoreHolder {
    public TextView title;
    public LinearLayout moreButton;
}
