/*
 * Adapter showing the toString of each list element as the backup name, in rows of the layout
 * given by the caller.
 */
package com.branobex.main.view.gatewayrestore.adapter;

import android.content.Context;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;

import java.util.List;

public class HwGatewayRestoreListAdapter extends HwCommonAdapter {
	public HwGatewayRestoreListAdapter(Context context, List list, int itemLayout) {
		super(context, list, itemLayout);
	}

	@Override
	public void setViewContent(HwCommonViewHolder holder, Object item) {
		// The text comes from list at holder.mPosition, not from the item argument.
		holder.setText(R.id.hw_gateway_backup_name, list.get(holder.mPosition).toString());
	}
}
