/*
 * ListView that measures itself to the full height of all its rows so it can sit inside a
 * scrolling parent.
 */
package com.selsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在ScrollView中的ListView
 */
public class InScrollListView extends ListView{
    public InScrollListView(Context context) {
        super(context);
    }

    public InScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two:
        // 2147483647 >> 2 = 536870911, a bound no real list reaches.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE>> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
