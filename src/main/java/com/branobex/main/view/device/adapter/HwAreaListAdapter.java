/*
 * List adapter that shows each area's name in a row of the gateway list layout and opens
 * HwAreaEditActivity for the tapped row.
 */
package com.branobex.main.view.device.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.view.device.HwAreaEditActivity;
import com.smarthome.main.model.bean.HwAreaInfo;

import java.util.List;

public class HwAreaListAdapter extends HwCommonAdapter<HwAreaInfo>{
	private Context mContext;
	HwAreaPresenter hwAreaPresenter;
	public HwAreaListAdapter(Context context, List<HwAreaInfo> list,HwAreaPresenter hwAreaPresenter) {
		super(context, list, R.layout.hw_gateway_list_item);
		this.mContext = context;
		this.hwAreaPresenter = hwAreaPresenter;
	}
	@Override
	public void setViewContent(HwCommonViewHolder holder,HwAreaInfo hwAreaInfoTmp) {
		// The row position is read at bind time and captured by the click listener, then passed as
		// "areaPos".
		int areaPos = holder.mPosition;
		RelativeLayout mRelativeLayout = (RelativeLayout) holder.getView(R.id.list_item_gateway_relativelayout);
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// mContext must be an Activity, because it is cast to start the edit screen with
				// request code 2.
				Intent mIntent = new Intent(mContext,HwAreaEditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("areaPos", areaPos);
				mIntent.putExtras(bundle);
				((Activity) mContext).startActivityForResult(mIntent, 2);
			}
		});
		holder.setText(R.id.list_item_gateway_name,hwAreaInfoTmp.getAreaName());
	}
}
