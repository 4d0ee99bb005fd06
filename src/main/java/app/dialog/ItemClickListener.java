package app.dialog;

import android.content.Context;
import android.view.View;

import app.model.ItemData;
import app.ui.list.KeywordAdapter;
import app.ui.list.KeywordViewHolder;
import app.ui.list.SettingsListAdapter;

/**
 * Type 0: the keyword dialog's add button (owner is the context, target the adapter). Type 2: a
 * keyword row's delete button. Type 4: a "more" row, which opens the row's dialog class.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object target;
    public final int type;

    public ItemClickListener(Object owner, Object target, int type) {
        this.owner = owner;
        this.target = target;
        this.type = type;
    }

    public ItemClickListener(KeywordAdapter adapter, KeywordViewHolder holder) {
        this(adapter, holder, 2);
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0 -> KeywordBlockDialog.showAddKeywordDialog((Context) this.owner, (KeywordAdapter) this.target, view);
            case 2 -> {
                // Removed from the adapter's list only; the store changes when "保存" runs.
                KeywordAdapter adapter = (KeywordAdapter) this.owner;
                int position = ((KeywordViewHolder) this.target).getAdapterPosition();
                adapter.items.remove(position);
                adapter.notifyItemRemoved(position);
            }
            case 4 -> {
                try {
                    ((ItemData) this.target).dialog.newInstance().show(((SettingsListAdapter) this.owner).context);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
