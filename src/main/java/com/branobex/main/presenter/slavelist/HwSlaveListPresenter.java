/*
 * Builds short byte commands for listing and deleting slave units and passes them to the shared
 * HwSlaveListDataInfo instance with an 8000 timeout. getSlaveList then reads the list back from
 * that same instance.
 */
package com.branobex.main.presenter.slavelist;

import android.content.Context;

import com.smarthome.main.model.SlaveList.HwSlaveListDataInfo;
import com.smarthome.main.model.bean.HwSlaveList;

import java.util.List;

public class HwSlaveListPresenter {

    private Context mContext;
    private HwSlaveListDataInfo hwSlaveListDataInfo;

    public HwSlaveListPresenter(Context mContext) {
        this.mContext = mContext;

        hwSlaveListDataInfo = HwSlaveListDataInfo.getInstance(mContext);
    }

    //查询从机列表
    public void searchSlaveList(){
        byte [] backData=new byte[1];
        backData[0]=(byte)10;
        hwSlaveListDataInfo.sendSlaveListCmd(backData,8000);
    }

    //删除从机
    public void deleteSlaveList(int slaveIndex){
        // Delete uses the same first byte (10) as the query and adds the index narrowed to one
        // byte, so index 300 would go out as 44.
        byte [] backData=new byte[1+1];
        backData[0]=(byte)10;
        backData[1]=(byte)slaveIndex;

        hwSlaveListDataInfo.sendSlaveListCmd(backData,8000);
    }

    public List<HwSlaveList> getSlaveList(){
        return hwSlaveListDataInfo.getSlaveList();
    }

}
