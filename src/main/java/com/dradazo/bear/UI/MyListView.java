/*
 * A ListView that caps its own height at 70% of the screen; every constructor stores the Context
 * so onMeasure can read the display metrics.
 */
package com.dradazo.bear.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
    private final Context context;

    public MyListView(Context context) {
        super(context);
        this.context = context;
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 最大高度为屏幕高度的70%
        int customHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.7);
        // AT_MOST replaces the parent's height spec, so a short list can shrink to fit, while a
        // 2000-pixel-high screen, for example, limits it to 1400 pixels.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(customHeight, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
