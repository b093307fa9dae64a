/*
 * GridView that measures to the full height of all its rows. A surrounding ScrollView then does
 * the scrolling instead of the grid.
 */
package com.branobex.main.view.mode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动、完全展开的GridView，用于ScrollView中
 */
public class HwModeGridView extends GridView {

    public HwModeGridView(Context context) {
        super(context);
    }

    public HwModeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // usable size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
