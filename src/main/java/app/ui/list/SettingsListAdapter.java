/*
 * Feeds an AdapterView in two modes: mode 0 shows a String array as plain text rows, and any other
 * mode reads an ArrayList of ItemData. In mode 1 each item's type ordinal is its view type, and
 * types 0 to 3 select switch, more, bar and text rows. Each row is inflated once, its views cached
 * in a holder stored as the row's tag, then rebound with fresh values and listeners on every
 * getView. Bar rows connect SwitchCheckListener and SeekBarListener, so edits persist and update
 * the row.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.dradazo.bear.R;

import java.util.ArrayList;

import app.adapter.XposedModuleBase;
import app.dialog.ItemClickListener;
import app.ui.list.BarHolder;
import app.ui.list.MoreHolder;
import app.ui.list.SwitchHolder;
import app.ui.list.TextHolder;
import app.ui.list.SwitchCheckListener;
import app.ui.list.SeekBarListener;
import app.listener.OptionCheckedListener;
import app.model.ItemData;
import app.util.ThemeUtils;

public final class SettingsListAdapter extends BaseAdapter {
    /**
     * 0 means data is a String[]; any other value means an ArrayList, and only 1 gives
     * ItemData-based view types.
     */
    public final int mode;
    public final Object data;
    public final Context context;

    public SettingsListAdapter(Context context, Object data, int mode) {
        super();
        this.mode = mode;
        this.data = data;
        this.context = context;
    }

    @Override
    public final int getCount() {
        switch(this.mode) {
        case 0:
            // Mode 0 casts to String[] and other modes to ArrayList, so a data object of the wrong
            // type throws ClassCastException here.
            return ((String[])this.data).length;
        default:
            return ((ArrayList)this.data).size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch(this.mode) {
        case 0:
            return ((String[])this.data)[position];
        default:
            return ((ArrayList)this.data).get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        // Both modes use the position as the id, so ids shift when the list changes.
        switch(this.mode) {
        case 0:
            return (long)position;
        default:
            return (long)position;
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch(this.mode) {
        case 1:
            // The ordinal of the item's type is the view type; it must stay below
            // getViewTypeCount, as AdapterView requires.
            return ThemeUtils.ordinal(((ItemData)((ArrayList)this.data).get(position)).type);
        default:
            // Other modes get BaseAdapter's single type 0, so in getView all their items bind as
            // switch rows.
            return super.getItemViewType(position);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch(this.mode) {
        case 0: {
            String listItem = ((String[])this.data)[position];
            TextView listText;
            // A fresh row is inflated and its TextView looked up by tag once; a recycled row gets
            // the TextView back from its tag.
            if(convertView == null) {
                convertView = XposedModuleBase.inflateLayout(this.context, R.layout.item_list_dialog);
                listText = (TextView)convertView.findViewWithTag("listTV");
            }
            else {
                listText = (TextView)convertView.getTag();
            }

            listText.setText(listItem);
            // Storing the TextView as the tag is what lets the else branch above reuse it.
            convertView.setTag(listText);
            return convertView;
        }
        default: {
            ItemData item = ((ItemData)((ArrayList)this.data).get(position));
            // Example: an item whose type ordinal is 2 gets view type 2 and binds as a bar row
            // below.
            int viewType = this.getItemViewType(position);
            Context context = this.context;
            switch(viewType) {
            case 0: {
                SwitchHolder holder;
                // Reuse relies on AdapterView passing back only rows of the same view type, so the
                // tag here is a SwitchHolder.
                if(convertView == null) {
                    holder = new SwitchHolder();
                    convertView = XposedModuleBase.inflateLayout(context, R.layout.item_check);
                    holder.toggle = (Switch)convertView.findViewWithTag("Switch");
                }
                else {
                    holder = (SwitchHolder)convertView.getTag();
                }

                holder.toggle.setText(item.title);
                holder.toggle.setChecked(item.enabled);
                // A fresh listener each time ties the toggle to this item rather than to whatever
                // the recycled row last showed.
                holder.toggle.setOnCheckedChangeListener(new OptionCheckedListener(1, item));
                convertView.setTag(holder);
                return convertView;
            }
            case 1: {
                MoreHolder moreHolder;
                if(convertView == null) {
                    moreHolder = new MoreHolder();
                    convertView = XposedModuleBase.inflateLayout(context, R.layout.item_more);
                    moreHolder.title = (TextView)convertView.findViewWithTag("TextView");
                    moreHolder.moreButton = (LinearLayout)convertView.findViewWithTag("More");
                }
                else {
                    moreHolder = (MoreHolder)convertView.getTag();
                }

                moreHolder.title.setText(item.title);
                // The ItemClickListener gets this adapter and the item, so clicks act on the item
                // currently shown.
                moreHolder.moreButton.setOnClickListener(new ItemClickListener(this, item, 4));
                convertView.setTag(moreHolder);
                return convertView;
            }
            case 2: {
                BarHolder barHolder;
                if(convertView == null) {
                    barHolder = new BarHolder();
                    convertView = XposedModuleBase.inflateLayout(context, R.layout.item_bar);
                    barHolder.toggle = (Switch)convertView.findViewWithTag("mSwitch");
                    barHolder.seekGroup = (LinearLayout)convertView.findViewWithTag("mSeekBarGroup");
                    barHolder.percent = (TextView)convertView.findViewWithTag("mPercent");
                    barHolder.seekBar = (SeekBar)convertView.findViewWithTag("mSeekBar");
                }
                else {
                    barHolder = (BarHolder)convertView.getTag();
                }

                barHolder.toggle.setText(item.title);
                // setChecked fires the listener left from the row's previous bind;
                // SwitchCheckListener ignores changes that are not pressed, so nothing is saved.
                barHolder.toggle.setChecked(item.enabled);
                barHolder.toggle.setOnCheckedChangeListener(new SwitchCheckListener(item, barHolder));
                // Label and bar start from the item's stored progress; setProgress may fire the
                // old SeekBarListener, which only rewrites this same holder's label.
                barHolder.percent.setText(item.progress + "%");
                barHolder.seekBar.setProgress(item.progress);
                barHolder.seekBar.setOnSeekBarChangeListener(new SeekBarListener(item, barHolder));
                // A disabled item hides the seek bar group and an enabled one shows it, as a
                // recycled row may come hidden. SwitchCheckListener does the same when the switch
                // is pressed.
                barHolder.seekGroup.setVisibility((item.enabled ? View.VISIBLE : View.GONE));

                convertView.setTag(barHolder);
                return convertView;
            }
            case 3: {
                TextHolder textHolder;
                if(convertView == null) {
                    textHolder = new TextHolder();
                    convertView = XposedModuleBase.inflateLayout(context, R.layout.item_txt);
                    textHolder.aboutText = (TextView)convertView.findViewWithTag("aboutTV");
                }
                else {
                    textHolder = (TextHolder)convertView.getTag();
                }

                // Text rows show only the title and get no listener.
                textHolder.aboutText.setText(item.title);
                convertView.setTag(textHolder);
                return convertView;
            }
            }

            return convertView;
        }
        }
    }

    @Override
    public int getViewTypeCount() {
        switch(this.mode) {
        case 1:
            // In mode 1 the type count comes from ThemeUtils.values(4); other modes keep
            // BaseAdapter's one type.
            return ThemeUtils.values(4).length;
        default:
            return super.getViewTypeCount();
        }
    }
}
