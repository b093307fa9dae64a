/*
 * Gateway backup list rows: each row shows the toString() text of one list entry in its name view.
 */
package com.branobex.main.view.backup.adapter;

import android.content.Context;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;

import java.util.List;

/**
 * 网关备份列表适配器
 * */
public class HwGatewayBackupListAdapter extends HwCommonAdapter{
	
	private Context mContext;

	public HwGatewayBackupListAdapter(Context context,
			List<?> listData, int mLayoutId) {
		super(context, listData, mLayoutId);
		
		mContext = context;
	}

	@Override
	public void setViewContent(HwCommonViewHolder mViewHolder,
			Object mDataItem) {
		
		int position = mViewHolder.mPosition;
		
		// Reads the entry by the holder's position rather than using mDataItem.
		mViewHolder.setText(R.id.hw_gateway_backup_name, list.get(position).toString());
	}

}
