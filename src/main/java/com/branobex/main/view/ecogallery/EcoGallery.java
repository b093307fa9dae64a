/*
 * Horizontal row of square items built from a SpinnerAdapter. Each adapter change rebuilds every
 * child. A click or setSelection moves the selection, dims the other items, and re-lays the row so
 * the selected item sits in the middle. It then notifies the selection listener.
 */
package com.branobex.main.view.ecogallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * 横向画廊：点击或 setSelection 选中一项，选中项居中并高亮
 */
public class EcoGallery extends EcoGalleryAdapterView<SpinnerAdapter> {
    private SpinnerAdapter adapter;
    private int selectedPosition;
    /**
     * Keeps the children in step with the adapter; any data change rebuilds them all.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public EcoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Expects a non-null adapter. A new adapter resets the selection to the first item.
        adapter.registerDataSetObserver(observer);
        selectedPosition = 0;
        populate();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setSelection(int position) {
        // Ignores out-of-range positions, so the listener never receives -1 from this class.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        selectedPosition = position;
        highlight();
        requestLayout();
        fireSelected(getChildAt(position), position);
    }

    private void populate() {
        // Every row is created fresh, with no recycling. selectedPosition is kept even if the new
        // data is shorter, in which case no item is highlighted.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(v -> setSelection(position));
            addViewInLayout(child, i, generateDefaultLayoutParams(), true);
        }
        highlight();
        requestLayout();
        invalidate();
    }

    private void highlight() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == selectedPosition ? 1f : 0.4f);
            getChildAt(i).setSelected(i == selectedPosition);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without a height bound, the row is 100dp tall.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (100 * getResources().getDisplayMetrics().density) : MeasureSpec.getSize(heightMeasureSpec);
        // Forces each child to a square as tall as the row.
        int itemSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(itemSpec, itemSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemSize = b - t;
        // Shifts the row so the selected square is centered. With width 1000, height 200 and
        // selection 2, left is 500-100-400=0, which places item 2 at 400 to 600.
        int left = (r - l) / 2 - itemSize / 2 - selectedPosition * itemSize;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(left + i * itemSize, 0, left + (i + 1) * itemSize, itemSize);
        }
    }
}
