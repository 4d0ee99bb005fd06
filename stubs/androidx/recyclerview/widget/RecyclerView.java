// Stands in for androidx.recyclerview.widget.RecyclerView (not served here): a plain linear list
// that creates and binds one holder per item, and does it again on every notify.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private LinearLayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebind();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, while the real RecyclerView accepts null to clear the list.
        adapter.recyclerView = this;
        rebind();
    }

    @SuppressWarnings("unchecked")
    void rebind() {
        removeAllViews();
        if (adapter == null || layoutManager == null) return;
        setOrientation(layoutManager.orientation);
        // Every item gets a fresh holder and view on each rebind, with viewType fixed at 0. The
        // real RecyclerView creates views only for visible rows and reuses holders.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyItemInserted(int position) {
            if (recyclerView != null) recyclerView.rebind();
        }

        public final void notifyItemRemoved(int position) {
            if (recyclerView != null) recyclerView.rebind();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }
}
