/*
 * Row holder for list adapters. It inflates a row layout once and tags the row view with itself so
 * a recycled row can find it again. It also caches child lookups so repeated binds skip
 * findViewById.
 */
package com.branobex.main.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder：缓存列表项里的控件
 */
public class HwCommonViewHolder {
    //列表项位置
    public int mPosition;
    /**
     * Child views keyed by view id, filled lazily by getView for this row only.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private HwCommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() recovers this holder when the list hands the row back as
        // convertView.
        mConvertView.setTag(this);
    }

    public static HwCommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new HwCommonViewHolder(context, parent, layoutId, position);
        }
        // A non-null convertView must be a row built by this class from the same layout. The
        // layout id is not checked here, and the tag is cast straight to a holder.
        HwCommonViewHolder holder = (HwCommonViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Checks the cache first; on a miss it searches the row once and stores the result under
        // its id.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ImageView getImageResource(int viewId) {
        return getView(viewId);
    }

    /**
     * Setters return this so calls can chain, such as setText(a, s).setTextColor(a, c).
     */
    public HwCommonViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public HwCommonViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public HwCommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public HwCommonViewHolder setImageResource(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }
}
