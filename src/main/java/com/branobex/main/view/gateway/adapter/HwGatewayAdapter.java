/*
 * Binds HwGatewayInfo items to hw_gateway_list_item rows. Each row shows the gateway name, plus
 * the hw_gateway_offline string when the gateway is not online. A tap starts HwGatewayEditActivity
 * for result with request code 1, passing the row position as gatewayPos. The context passed in
 * must be an Activity, because the click handler casts it to start that activity.
 */
package com.branobex.main.view.gateway.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.presenter.gateway.HwGatewayPresenter;
import com.branobex.main.view.gateway.HwGatewayEditActivity;
import com.smarthome.main.model.bean.HwGatewayInfo;

import java.util.List;

public class HwGatewayAdapter extends HwCommonAdapter<HwGatewayInfo> {
    private Context mContext;
    HwGatewayPresenter gatewayPresenter;

    public HwGatewayAdapter(Context context, List<HwGatewayInfo> mDatas, HwGatewayPresenter gatewayPresenter) {
        super(context, mDatas, R.layout.hw_gateway_list_item);
        this.mContext = context;
        this.gatewayPresenter=gatewayPresenter;
    }

    @Override
    public void setViewContent(final HwCommonViewHolder helper, HwGatewayInfo item) {
        // The position is copied into a final local for the click listener. The listener is
        // replaced on every bind, so a reused row opens the position it shows now.
        final int gatewayPos = helper.mPosition;
        RelativeLayout relativeLayout= helper.getView(R.id.list_item_gateway_relativelayout);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HwGatewayEditActivity.class);
                Bundle bundle = new Bundle();
                System.out.println("网关列表:::"+gatewayPos);
                bundle.putInt("gatewayPos", gatewayPos);
                // The edit screen gets only the index under gatewayPos, not the HwGatewayInfo
                // object.
                intent.putExtras(bundle);
                ((Activity) mContext).startActivityForResult(intent, 1);
            }
        });
        // Example: an offline gateway named Home shows as Home followed by the hw_gateway_offline
        // text; an online one shows just Home.
        if (!item.isOnLine()) {
            helper.setText(R.id.list_item_gateway_name, item.getGatewayName() + mContext.getString(R.string.hw_gateway_offline));
        } else {
            helper.setText(R.id.list_item_gateway_name, item.getGatewayName());
        }
    }

}
