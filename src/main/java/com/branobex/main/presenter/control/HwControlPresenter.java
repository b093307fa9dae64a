/*
 * Picks a prompt code from what exists so far. It returns 1 with no gateways, 2 with gateways but
 * no areas, 3 with areas but no devices, and 4 when all three exist. It builds its own area and
 * device presenters, which read the shared data instances.
 */
package com.branobex.main.presenter.control;

import android.content.Context;

import com.smarthome.main.model.gateway.HwGatewayDataInfo;

public class HwControlPresenter {
    Context mContext;
    private HwGatewayDataInfo hwGatewayDatainfo;
    private HwAreaPresenter hwAreaPresenter;
    private HwDevicePresenter hwDevicePresenter;

    public HwControlPresenter(Context mContext) {
        this.mContext = mContext;
        hwGatewayDatainfo = HwGatewayDataInfo.getInstance(mContext);
        hwAreaPresenter = new HwAreaPresenter(mContext);
        hwDevicePresenter = new HwDevicePresenter(mContext);
    }

    public int getHomePromptType(){
        if(hwGatewayDatainfo.getGatewayInfoList().size()>0){
            // A null area map makes getAreaSize return -1, which falls through to code 2.
            if(hwAreaPresenter.getAreaSize()>0){
                if(hwDevicePresenter.getDeviceSize()>0){
                    return  4;
                }else{
                    return 3;
                }
            }else{
                return 2;
            }
        }else{
            return 1;
        }
    }
}
