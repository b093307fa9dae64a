/*
 * Feeds the gateway wallpaper gallery from a TypedArray of drawable entries. The item count is the
 * array length, and getItem and getItemId both return the position itself. Each view decodes its
 * entry's resource id through HwProjectUtil.getImageBitmap into the item's image view.
 */
package com.branobex.main.view.gateway.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonViewHolder;
import com.smarthome.main.util.HwProjectUtil;

@SuppressLint("Recycle")
public class HwWallpaperAdapter extends BaseAdapter {

    private Context mContext;

    private ImageView mGatewayIv;
    /**
     * Set only through setSelectItem and 0 by default; getView compares it with each position.
     */
    private int selectItem;
    /**
     * Owned by the caller, which obtained it, and read on every getView and getCount.
     */
    private TypedArray mGatewayImages;

    public HwWallpaperAdapter(Context context, TypedArray mGatewayImages) {
        this.mContext = context;
        this.mGatewayImages = mGatewayImages;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return mGatewayImages.length();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Gets the holder for hw_gateway_wallpaper_item from convertView and the position; its
        // convert view is what getView returns.
        HwCommonViewHolder mCommonHolder = HwCommonViewHolder.get(mContext, convertView, parent,
                R.layout.hw_gateway_wallpaper_item, position);
        if (selectItem == position) {
            // getResourceId falls back to 1 when the entry at this position has no resource id.
            mCommonHolder.setImageResource(R.id.gateway_wallpaper_image,
                    HwProjectUtil.getImageBitmap(mContext,mGatewayImages.getResourceId(position, 1),4));
        } else {
            mCommonHolder.setImageResource(R.id.gateway_wallpaper_image,HwProjectUtil.getImageBitmap(mContext,mGatewayImages.getResourceId(position, 1),4));
        }
        return mCommonHolder.getConvertView();
    }

}
