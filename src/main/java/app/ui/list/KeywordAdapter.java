/*
 * Shows a list of strings in recycled rows: onCreateViewHolder inflates item_alert_edit and finds
 * its views by tag, and onBindViewHolder fills the text and attaches an ItemClickListener built
 * from this adapter and the holder.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradazo.bear.R;

import java.util.ArrayList;

import app.adapter.XposedModuleBase;
import app.dialog.ItemClickListener;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

public final class KeywordAdapter extends BaseRecyclerAdapter {
    public final Context context;
    public final ArrayList items;

    public KeywordAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // A null list shows as empty instead of throwing.
        if(this.items == null)
            return 0;
        else
            return this.items.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        KeywordViewHolder viewHolder = (KeywordViewHolder)holder;
        // Each element must be a CharSequence; any other type fails this cast with
        // ClassCastException.
        viewHolder.keyWord.setText((CharSequence)this.items.get(position));
        // A new listener on each bind ties the click to the holder now showing this row, not to
        // one bound earlier.
        viewHolder.deleteButton.setOnClickListener(new ItemClickListener(this, viewHolder));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        View alert = XposedModuleBase.inflateLayout(this.context, R.layout.item_alert_edit, parent);
        KeywordViewHolder holder = new KeywordViewHolder(alert);
        holder.keyWord = (TextView)alert.findViewWithTag("keyWord");
        holder.deleteButton = (TextView)alert.findViewWithTag("del");
        return holder;
    }
}
