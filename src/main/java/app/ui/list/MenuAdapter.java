/*
 * Shows MenuItem2 entries as icon-and-title rows, inflating the new or old menu layout chosen at
 * construction and binding each item's drawable, title and click listener. The text color is fixed
 * once, from the dark-mode state when the adapter is built.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradazo.bear.R;

import java.util.ArrayList;

import app.adapter.HookUtils;
import app.adapter.XposedModuleBase;
import app.dialog.ItemClickListener;
import app.menu.MenuItem2;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.util.Builder;

public final class MenuAdapter extends BaseRecyclerAdapter {
    public Builder builder;
    public final Context context;
    public final ArrayList items;
    public final boolean isNewStyle;
    public final int textColor;

    public MenuAdapter(Context context, ArrayList items, boolean isNewStyle) {
        super();
        this.context = context;
        this.items = items;
        this.isNewStyle = isNewStyle;
        // Computed only here, so a dark-mode change after construction does not recolor an
        // existing adapter; it picks one of two fixed colors.
        this.textColor = HookUtils.isDarkMode() ? -1447447 : -15000805;
    }

    @Override
    public final int getItemCount() {
        if(this.items == null) {
            return 0;
        }

        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        MenuViewHolder holder = ((MenuViewHolder)viewHolder);
        MenuItem2 menuItem = ((MenuItem2)this.items.get(position));
        holder.icon.setImageDrawable(XposedModuleBase.getDrawable(menuItem.icon));
        // Only the icon receives the click; the ItemClickListener gets this adapter and the item.
        holder.icon.setOnClickListener(new ItemClickListener(this, menuItem, 3));
        holder.title.setText(menuItem.title);
        if(this.textColor != 0) {
            holder.title.setTextColor(this.textColor);
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        // isNewStyle decides the layout for every row, so all rows of one adapter share one view
        // shape.
        int layoutId = this.isNewStyle ? R.layout.item_menu_new : R.layout.item_menu_old;
        View menu = XposedModuleBase.inflateLayout(this.context, layoutId, parent);
        MenuViewHolder holder = new MenuViewHolder(menu);
        // Views are found by tag, so both layouts must tag them TextView and ImageView.
        holder.title = (TextView)menu.findViewWithTag("TextView");
        holder.icon = (ImageView)menu.findViewWithTag("ImageView");
        return holder;
    }
}
