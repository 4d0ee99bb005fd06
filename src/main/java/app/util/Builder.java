/*
 * Carries a kind, a flag and one mutable value slot that its users share. It also makes two views
 * for the share panel. The first is a horizontal RecyclerView of six MenuItem2 entries whose
 * adapter keeps this builder. The second is a thin divider whose colour follows dark mode.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HookUtils;
import app.menu.MenuItem2;
import app.ui.list.MenuAdapter;

import com.dradazo.bear.R;

import java.util.ArrayList;

/**
 * Holds one value for its users (the feed's title bar for the hooks, the url holder for a request)
 * and builds the module's share row.
 */
public final class Builder {
    public final int kind;
    public final boolean flag;
    /**
     * Not final, so one user can store an object here and another can read it back later, for
     * example a UrlHolder that TaskRunner casts.
     */
    public Object value;

    public Builder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    /** The module's share row: the six MenuTag actions in a horizontal list. */
    public static View shareRow(Builder builder, Context context, boolean newStyle) {
        ArrayList<MenuItem2> items = new ArrayList<>();
        items.add(new MenuItem2(1, R.drawable.ic_copy, "复制链接"));
        items.add(new MenuItem2(2, R.drawable.ic_video, "视频下载"));
        items.add(new MenuItem2(3, R.drawable.ic_music, "音频下载"));
        items.add(new MenuItem2(4, R.drawable.ic_ui, "UI设置"));
        items.add(new MenuItem2(5, R.drawable.ic_setting, "其它设置"));
        items.add(new MenuItem2(6, R.drawable.ic_about, "关于模块"));
        MenuAdapter adapter = new MenuAdapter(context, items, newStyle);
        // The adapter keeps the builder, so every row made from the same builder reaches the same
        // value slot.
        adapter.builder = builder;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal orientation lays the six items out side by side.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Built in code with null attributes. RecyclerView lays out no children until a
        // LayoutManager is set, hence the next line.
        RecyclerView row = new RecyclerView(context, null);
        row.setLayoutManager(layoutManager);
        row.setAdapter(adapter);
        return row;
    }

    /** A thin divider to go under the row. */
    public static View divider(Builder builder, Context context) {
        View line = new View(context);
        // The height of 2 is in raw pixels, not dp.
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        // On dark mode the line is white at alpha 0x33; otherwise it is black at alpha 0x1F.
        line.setBackgroundColor(HookUtils.isDarkMode() ? 0x33FFFFFF : 0x1F000000);
        return line;
    }
}
