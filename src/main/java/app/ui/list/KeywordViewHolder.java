package app.ui.list;

import android.view.View;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

/**
 * keyWord and deleteButton are set by KeywordAdapter.onCreateViewHolder after construction.
 */
public final class KeywordViewHolder extends BaseViewHolder {
    public TextView keyWord;
    public TextView deleteButton;

    public KeywordViewHolder(View view) {
        super(view);
    }
}
