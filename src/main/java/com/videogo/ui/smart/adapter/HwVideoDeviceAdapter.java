/*
 * Binds device records to a grid of tiles and turns taps on the tiles into device actions. The
 * constructor loads the icon array and at once sets click and long-click listeners on the GridView
 * it is given, so that grid must exist before the adapter is built. A tap fetches the device again
 * from the presenter by grid position, from the favourites list when displayType is 1 or from the
 * area list when it is 2. It then either toggles a simple switch through the presenter or opens
 * the control screen for that device type. A long tap opens the edit screen with request code 3,
 * and setViewContent fills each tile's texts, background and icon.
 */
package com.videogo.ui.smart.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.view.device.HwDeviceEditActivity;
import com.branobex.main.view.device.control.HwDevAirActivity;
import com.branobex.main.view.device.control.HwDevAlarmActivity;
import com.branobex.main.view.device.control.HwDevCurtainActivity;
import com.branobex.main.view.device.control.HwDevDaikinAirActivity;
import com.branobex.main.view.device.control.HwDevDimmerSwitchActivity;
import com.branobex.main.view.device.control.HwDevFingerprintLockActivity;
import com.branobex.main.view.device.control.HwDevFloorHeatingActivity;
import com.branobex.main.view.device.control.HwDevLedActivity;
import com.branobex.main.view.device.control.HwDevModeSwitchActivity;
import com.branobex.main.view.device.control.HwDevMusicActivity;
import com.branobex.main.view.device.control.HwDevNewFanActivity;
import com.branobex.main.view.device.control.HwDevProjectorActivity;
import com.branobex.main.view.device.control.HwDevRacksActivity;
import com.branobex.main.view.device.control.HwDevRibbonActivity;
import com.branobex.main.view.device.control.HwDevTvAndTvBoxActivity;
import com.branobex.main.view.device.control.HwDevWaterActivity;
import com.branobex.main.view.device.control.HwDevWindRainActivity;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.List;

@SuppressLint("Recycle")
public class HwVideoDeviceAdapter extends HwCommonAdapter<HwElectricInfo> {

    /**
     * Area index used for presenter lookups in display mode 2, and passed on to the edit and
     * control screens in every mode.
     */
    int mAreaIndex ;
    private HwDevicePresenter hwDevicePresenter;
    private Context mContext;
    /**
     * Icons indexed by device type code, so a type value is used directly as the position in this
     * array.
     */
    TypedArray mDeviceImageClose;//设备未开启图标数组
    /**
     * 1 selects favourite devices and 2 selects devices of area mAreaIndex; this choice decides
     * both the lookup in the listeners and the tile layout.
     */
    private int displayType;
    GridView mDeviceGridView;
    ImageView mDeviceIv;
    /**
     * The adapter does not attach itself to mDeviceGridView here; it only sets the grid's
     * listeners in initView, which needs mDeviceGridView to be non-null.
     */
    public HwVideoDeviceAdapter(Context context, List<HwElectricInfo> list, HwDevicePresenter hwDevicePresenter,int area,int displayType,GridView mDeviceGridView) {
        super(context, list, R.layout.hw_device_video_gridview_item);
        this.mDeviceGridView = mDeviceGridView;
        this.displayType = displayType;
        this.mAreaIndex =area;
        this.mContext =  context;
        this.hwDevicePresenter = hwDevicePresenter;
        mDeviceImageClose = mContext.getResources().obtainTypedArray(R.array.dev_type_images_normal);//获取设备未开启图标数组
        initView();
    }


    public void initView(){
        mDeviceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This placeholder is replaced when displayType is 1 or 2; if the presenter
                // returns null for the position, the tap does nothing.
                HwElectricInfo electricInfo = new HwElectricInfo();
                if(displayType == 1 ){
                    electricInfo = hwDevicePresenter.getFavoriteDevice(position);
                }
                else if(displayType == 2 ){
                    electricInfo = hwDevicePresenter.getELectricInfo(mAreaIndex,position);
                }
                if(electricInfo != null) {
                    int devId = electricInfo.getDeviceCode();
                    int devType = electricInfo.getDeviceType();
                    // The current on/off value is read from the record's status command data, not
                    // from the presenter's status by device code.
                    int devStatus = electricInfo.getElectricStatus().getCmdData();
                    switch (devType){
                        // 这些类型直接切换开关状态
                        case 0:
                        case 1:
                        case 2:
                        case 25:
                            HwMyLog.d(HwMyLog.dataLog,"发送Jni命令发码前设备状态：====" + devStatus);
                            if(devStatus == 1){
                                SendCmd(devId,0);
                            }
                            else{
                                SendCmd(devId,1);
                            }
                            break;
                        default:
                            // Every other type goes to showControlView, which starts nothing for
                            // types it has no screen for.
                            showControlView(position,electricInfo);
                            break;
                    }
                }
            }
        });
        mDeviceGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup as the tap handler, so a position resolves to the same record in
                // both handlers.
                HwElectricInfo electricInfo = new HwElectricInfo();
                if(displayType == 1 ){
                    electricInfo = hwDevicePresenter.getFavoriteDevice(position);
                }
                else if(displayType == 2 ){
                    electricInfo = hwDevicePresenter.getELectricInfo(mAreaIndex,position);
                }
                if(electricInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, HwDeviceEditActivity.class);
                    Bundle b = new Bundle();
                    // The edit screen gets the grid position and mode, not the device code, so it
                    // must resolve the device with the same presenter lookup used here.
                    b.putInt("devIndex", position);
                    b.putInt("areaIndex", mAreaIndex);
                    b.putInt("displayType", displayType);
                    intent.putExtras(b);
                    // Request code 3 lets the hosting activity recognise the edit screen's result
                    // in its onActivityResult.
                    startActivityForResult(intent, 3);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
    }
    /**
     * The adapter must be built with an Activity context; any other Context makes this cast throw
     * ClassCastException on a long tap.
     */
    @SuppressLint("NewApi")
    private void startActivityForResult(Intent intent, int requestCode){
        ((Activity)mContext).startActivityForResult(intent, requestCode);
    }
    @Override
    public void setViewContent(HwCommonViewHolder viewHolder, HwElectricInfo info) {
        int index = viewHolder.mPosition;
        int area = mAreaIndex;
        LinearLayout linearLayoutItem = viewHolder.getView(R.id.video_device_grid_item);
        LinearLayout linearLayoutItemContent = viewHolder.getView(R.id.video_device_grid_item_content);
        // In favourites mode the status text comes from the record's own command data; in area
        // mode (below) it comes from the presenter's status for the device code.
        if(displayType == 1) {
            linearLayoutItemContent.setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.device_grid_item_area_name, hwDevicePresenter.getElectricAreaNameByDevCode(info.getDeviceCode()))
                    .setText(R.id.device_grid_item_device_name, info.getDeviceNames())
                    .setText(R.id.device_grid_item_device_status, hwDevicePresenter.getDeviceStatus(info.getDeviceType(), info.getElectricStatus().getCmdData(), info.getElectricStatus().getValue(), info.getDeviceFactory(), info.getAttribute()));
            // getDeviceStatusBoolean is asked right after getDeviceStatus for the same device, and
            // it picks the normal or closed background for the tile.
            if(hwDevicePresenter.getDeviceStatusBoolean()){
                linearLayoutItem.setBackgroundResource(R.drawable.hw_device_grid_item_selector);
            }
            else {
                linearLayoutItem.setBackgroundResource(R.drawable.hw_device_grid_item_close);
            }
            // The icon is the array entry at the device type's position, with 0 returned when that
            // entry is not a resource.
            viewHolder.setImageResource(R.id.device_grid_item_image, mDeviceImageClose.getResourceId(info.getDeviceType(), 0));
        }
        else {
            // In area mode the status shown on the tile comes from the presenter by device code,
            // so it can differ from the record's own command data.
            int status = hwDevicePresenter.getElectricStatusByDevCode(info.getDeviceCode());
            viewHolder.setText(R.id.video_device_grid_item_area_name, hwDevicePresenter.getElectricAreaNameByDevCode(info.getDeviceCode()))
                    .setText(R.id.video_device_grid_item_device_name, info.getDeviceNames())
                    .setText(R.id.video_device_grid_item_device_status, hwDevicePresenter.getDeviceStatus(info.getDeviceType(), status, info.getElectricStatus().getValue(), info.getDeviceFactory(), info.getAttribute()));
            if(hwDevicePresenter.getDeviceStatusBoolean()){
                linearLayoutItem.setBackgroundResource(R.drawable.hw_device_grid_item_selector);
            }
            else {
                linearLayoutItem.setBackgroundResource(R.drawable.hw_device_grid_item_close);
            }
            // The content block is made visible again in both modes because grid item views are
            // reused between positions.
            linearLayoutItemContent.setVisibility(View.VISIBLE);
            // The image view is kept in a field, but it only ever refers to the tile being bound
            // at that moment.
            mDeviceIv = viewHolder.getImageResource(R.id.video_device_grid_item_image);
            // Glide loads the drawable id returned by HwProjectUtil.getDevTypeImageInt from the
            // same icon array, instead of setting the resource directly as favourites mode does.
            Glide.with(mContext).load(HwProjectUtil.getDevTypeImageInt(mDeviceImageClose, info.getDeviceType())).into(mDeviceIv);
        }
    }
    /**
     * 发送jni命令
     * @param devId 设备Id
     * @param cmdType 设备操作命令 ( 0、关闭  1、开启 )
     */
    private void SendCmd(int devId,int cmdType){
        // The third argument is always 0 for these simple on/off commands.
        hwDevicePresenter.ctlDevice(devId,cmdType,0);
    }
    /**
     * 显示设备控制界面
     * @param devIndexGrid 设备于在区域或收藏中设备索引
     * @param electricInfo 设备信息
     */
    private void showControlView(int devIndexGrid, HwElectricInfo electricInfo){
        int devType = electricInfo.getDeviceType();
        Intent intent = new Intent();
        // These extras are the same for every control screen; the status is cast to int, and
        // mode_type is always 1 from this adapter.
        intent.putExtra("dev_type", devType);
        intent.putExtra("dev_code", electricInfo.getDeviceCode());
        intent.putExtra("dev_status", (int) electricInfo.getElectricStatus().getCmdData());
        intent.putExtra("dev_name", electricInfo.getDeviceNames());
        intent.putExtra("dev_factory", electricInfo.getDeviceFactory());
        // The grid position and area are passed as well, so the control screen can refer back to
        // the device the same way this adapter does.
        intent.putExtra("dev_index", devIndexGrid);
        intent.putExtra("dev_area", mAreaIndex);
        intent.putExtra("mode_type", 1);
        // Device type alone picks the control screen. Types with no case here, for example 22, 24,
        // 27, 28 and 48, start nothing, and 0, 1, 2 and 25 never reach this method from the tap
        // handler.
        switch (devType){
            /** 默认可以显示控制面板的设备 **/
            // 窗帘类设备
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 26:
            case 60:
            case 62:
                // One curtain screen serves all the types listed above it, 6 to 17, 19, 20, 26, 60
                // and 62.
                intent.setClass(mContext, HwDevCurtainActivity.class);
                mContext.startActivity(intent);
                break;
            // 电视、电视盒子
            case 30:
            case 31:
                // Types 30 and 31 share one screen, which receives dev_type to tell them apart.
                intent.setClass(mContext, HwDevTvAndTvBoxActivity.class);
                mContext.startActivity(intent);
                break;
            // 调光灯
            case 3:
                intent.setClass(mContext, HwDevDimmerSwitchActivity.class);
                mContext.startActivity(intent);
                break;
            // LED 灯
            case 4:
                intent.setClass(mContext, HwDevLedActivity.class);
                mContext.startActivity(intent);
                break;
            // LED 灯带
            case 5:
                intent.setClass(mContext, HwDevRibbonActivity.class);
                mContext.startActivity(intent);
                break;
            // 功放
            case 32:
            case 33:
                // Types 32 and 33 share the music screen.
                intent.setClass(mContext, HwDevMusicActivity.class);
                mContext.startActivity(intent);
                break;
            // 风速调
            case 21:
                intent.setClass(mContext, HwDevNewFanActivity.class);
                mContext.startActivity(intent);
                break;
            // 风雨传感器
            case 23:
                intent.setClass(mContext, HwDevWindRainActivity.class);
                mContext.startActivity(intent);
                break;
            // 地暖
            case 36:
                intent.setClass(mContext, HwDevFloorHeatingActivity.class);
                mContext.startActivity(intent);
                break;
            // 空调
            case 29:
                intent.setClass(mContext, HwDevAirActivity.class);
                mContext.startActivity(intent);
                break;
            //机柜
            case 18:
                intent.setClass(mContext, HwDevRacksActivity.class);
                mContext.startActivity(intent);
                break;
            // 报警设备
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 49:
                // The alarm screen covers types 38 to 47 and 49; type 48 is not in this group.
                intent.setClass(mContext, HwDevAlarmActivity.class);
                mContext.startActivity(intent);
                break;
            //大金空调
            case 37:
                // Type 37 has its own air-conditioner screen, separate from the one used for type
                // 29.
                intent.setClass(mContext, HwDevDaikinAirActivity.class);
                mContext.startActivity(intent);
                break;
            //热水器
            case 34:
                intent.setClass(mContext, HwDevWaterActivity.class);
                mContext.startActivity(intent);
                break;
            //投影机
            case 35:
                intent.setClass(mContext, HwDevProjectorActivity.class);
                mContext.startActivity(intent);
                break;
            //模式开关
            case 61:
                intent.setClass(mContext, HwDevModeSwitchActivity.class);
                mContext.startActivity(intent);
                break;
            //指纹锁
            case 63:
                // Type 63 opens the fingerprint lock screen with the same extras as every other
                // control screen.
                intent.setClass(mContext, HwDevFingerprintLockActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }

}
