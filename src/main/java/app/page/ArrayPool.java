/*
 * Builds and shows the dialog from inside the constructor. The rows go into a list view through a
 * SettingsListAdapter whose third argument is 1, and the close button has a null listener, so it
 * only dismisses.
 */
package app.page;

import android.app.AlertDialog;
import android.content.Context;

import com.dradazo.bear.dialog.base.MyListView;

import java.util.ArrayList;

import app.ui.list.SettingsListAdapter;

/**
 * Shows a settings page at once: the rows in a list and a close button.
 */
public final class ArrayPool {
    public ArrayPool(Context context, ArrayList items) {
        MyListView listView = new MyListView(context);
        listView.setAdapter(new SettingsListAdapter(context, items, 1));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(listView);
        builder.setNegativeButton("关闭", null);
        builder.show();
    }
}
