/*
 * A ListView whose height is capped relative to the screen, so a long list scrolls instead of
 * growing past that limit. Each constructor stores the context for onMeasure, and width
 * measurement is passed through unchanged.
 */
package com.dradazo.bear.dialog.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

    /**
     * onMeasure reads the display height through this context.
     */
    private final Context context;
    public MyListView(Context context) {
        super(context);
        this.context = context;
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cap the list height at 70% of the screen height
        int heightMeasureSpecNew = MeasureSpec.makeMeasureSpec((int) (context.getResources().getDisplayMetrics().heightPixels *0.7), MeasureSpec.AT_MOST);
        // AT_MOST lets a shorter list keep its natural height. On a 2000 px tall display the cap
        // is 1400 px. The parent's own height spec is replaced, not combined.
        super.onMeasure(widthMeasureSpec, heightMeasureSpecNew);
    }
}
