/*
 * Base list adapter that pairs a data list with one row layout. getView fetches or recycles a row
 * holder, then hands it, with that position's item, to the subclass's setViewContent.
 */
package com.branobex.main.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：子类只需填充列表项内容
 */
public abstract class HwCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> list;
    private final int layoutId;

    public HwCommonAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, but getItem and getView still expect a non-null list
        // whenever rows exist.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HwCommonViewHolder holder = HwCommonViewHolder.get(mContext, convertView, parent, layoutId, position);
        setViewContent(holder, list.get(position));
        return holder.getConvertView();
    }

    public abstract void setViewContent(HwCommonViewHolder holder, T item);
}
