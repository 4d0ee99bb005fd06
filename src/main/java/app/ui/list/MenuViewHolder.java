/*
 * Holds the title and icon views that MenuAdapter finds by tag once per inflated row.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class MenuViewHolder extends BaseViewHolder {
    public TextView title;
    public ImageView icon;

    public MenuViewHolder(View view) {
        super(view);
    }
}
