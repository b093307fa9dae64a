/*
 * Binds device records to grid cells and handles taps on the grid in one of two views: displayType
 * 1 lists favorite devices, and displayType 2 lists the devices of area mAreaIndex with an add
 * tile in the last cell. The constructor registers click and long-click listeners that look the
 * tapped device up again through HwDevicePresenter by grid position. A tap on a switch-like type
 * toggles it through ctlDevice, and any other type goes to showControlView, which opens a control
 * screen by type. A long press opens the edit screen for a result, while setViewContent fills each
 * cell with area name, device name, status text, background and type image.
 */
package com.branobex.main.view.fragment.adapter;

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
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.view.device.HwDeviceAddActivity;
import com.branobex.main.view.device.HwDeviceEditActivity;
import com.branobex.main.view.device.control.HwDevAirActivity;
import com.branobex.main.view.device.control.HwDevAlarmActivity;
import com.branobex.main.view.device.control.HwDevCurtainActivity;
import com.branobex.main.view.device.control.HwDevDaikinAirActivity;
import com.branobex.main.view.device.control.HwDevDimmerSwitchActivity;
import com.branobex.main.view.device.control.HwDevDimmingSwitchT2Activity;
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

/**
 * The device image TypedArray is kept in a field and read on every bind, so the lint check that
 * asks for it to be recycled is suppressed.
 */
@SuppressLint("Recycle")
public class HwDeviceAdapter extends HwCommonAdapter<HwElectricInfo> {
    private Context mContext;
    private HwDevicePresenter hwDevicePresenter;
    /**
     * Holds only the image view of the most recently bound area cell; each bind reassigns it.
     */
    ImageView mDeviceIv;
    int mAreaIndex;
    private int displayType;
    /**
     * Image resources indexed by device type number, read by setViewContent in both views.
     */
    TypedArray mDeviceImageClose;
    GridView mDeviceGridView;

    public HwDeviceAdapter(Context context, List<HwElectricInfo> datas, HwDevicePresenter devicePresenter, int areaIndex,
                           int displayType, GridView gridView) {
        super(context, datas, R.layout.hw_device_gridview_item);
        this.mDeviceGridView=gridView;
        this.displayType = displayType;
        this.mAreaIndex = areaIndex;
        this.mContext = context;
        this.hwDevicePresenter = devicePresenter;
        this.mDeviceImageClose = mContext.getResources().obtainTypedArray(R.array.dev_type_images_normal);
        // Listeners are attached to the grid passed in, so it must be non-null, and a later
        // adapter built on the same grid replaces these listeners.
        initView();
    }

    public void initView() {

        mDeviceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
                // If displayType is neither 1 nor 2, this empty record stays in place rather than
                // null, so the null check below only catches a null returned by the presenter.
                HwElectricInfo hwElectricInfo = new HwElectricInfo();
                if (displayType == 1) {
                    // In favorites the grid position is a favorite position; in the area view it
                    // is an index within area mAreaIndex.
                    hwElectricInfo = hwDevicePresenter.getFavoriteDevice(i);
                } else if (displayType == 2) {
                    hwElectricInfo = hwDevicePresenter.getELectricInfo(mAreaIndex, i);
                }
                if (hwElectricInfo != null) {
                    int deviceCode = hwElectricInfo.getDeviceCode();
                    byte devType = hwElectricInfo.getDeviceType();
                    byte cmdData = hwElectricInfo.getElectricStatus().getCmdData();
                    switch (devType) {
                        // Types 0, 1, 2 and 25 are toggled straight from the grid: a current
                        // command byte of 1 sends status 0 and any other value sends status 1,
                        // e.g. cmdData 0 sends 1.
                        case 0:
                        case 1:
                        case 2:
                        case 25:
                            // 点击快捷键即开即关

                            HwMyLog.d(HwMyLog.dataLog, "发送Jni命令发码前设备状态：====" + cmdData);
                            if (cmdData == 1) {
                                // 发命令去控制
                                SendCmd(deviceCode, 0);
                            } else {
                                SendCmd(deviceCode, 1);
                            }
                            break;
                        default:
                            // All other types go here; a type that showControlView has no case for
                            // opens nothing.
                            showControlView( i,hwElectricInfo);
                            break;
                    }
                }

            }
        });
        //设置长按监听
        mDeviceGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int i, long arg3) {
                HwElectricInfo curInfo = new HwElectricInfo();
                if (displayType == 1) {
                    curInfo = hwDevicePresenter.getFavoriteDevice(i);

                } else if (displayType == 2) {
                    curInfo = hwDevicePresenter.getELectricInfo(mAreaIndex, i);
                }
                if (curInfo != null) {
                    //打开设备编辑界面
                    Intent intent = new Intent();
                    intent.setClass(mContext, HwDeviceEditActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("devIndex", i);
                    // In favorites the area index is resolved from the device code, since a
                    // favorite is not tied to the adapter's area; in the area view the adapter's
                    // own area is passed. devIndex is the grid position i in both views.
                    mBundle.putInt("areaIndex", displayType == 1 ? hwDevicePresenter.getElectricAreaIndexByDevCode(curInfo.getDeviceCode()) : mAreaIndex);
                    mBundle.putInt("displayType", displayType);
                    intent.putExtras(mBundle);
                    // Request code 3 is delivered back to the hosting activity's onActivityResult.
                    startActivityForResult(intent, 3);
                }
                // Returning true consumes the long press, so the grid does not also report an item
                // click for it.
                return true;
            }
        });

    }


    /**
     * Requires the adapter's context to be an Activity; any other Context makes this cast throw
     * ClassCastException.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        ((Activity)mContext).startActivityForResult(intent, requestCode);
    }

    @Override
    public void setViewContent(HwCommonViewHolder holder, HwElectricInfo hwElectricInfo) {

        // Position of the cell being bound, used in the area view to find the last cell.
        int mPosition = holder.mPosition;
        // Copied into a local at bind time so the add tile's click handler captures this area
        // index.
        int addAreaIndex=mAreaIndex;

        LinearLayout deviceItemLayout = (LinearLayout) holder.getView(R.id.device_grid_item);
        LinearLayout deviceItemContentLayout = (LinearLayout) holder.getView(R.id.device_grid_item_content);
        RelativeLayout deviceItemAddLayout = (RelativeLayout) holder.getView(R.id.device_grid_item_add);
        // Favorites show every entry as a device cell with the add tile hidden, and they take the
        // status from the command byte stored on the record.
        if (displayType == 1) {
            deviceItemContentLayout.setVisibility(View.VISIBLE);
            deviceItemAddLayout.setVisibility(View.GONE);
            holder.setText(R.id.device_grid_item_area_name, hwDevicePresenter.getElectricAreaNameByDevCode(hwElectricInfo.getDeviceCode()))
                    .setText(R.id.device_grid_item_device_name, hwElectricInfo.getDeviceNames())
                    .setText(R.id.device_grid_item_device_status, hwDevicePresenter.getDeviceStatus(hwElectricInfo.getDeviceType(),
                            hwElectricInfo.getElectricStatus().getCmdData(), hwElectricInfo.getElectricStatus().getValue(), hwElectricInfo.getDeviceFactory(), hwElectricInfo.getAttribute()));
            // The background comes from getDeviceStatusBoolean, called right after getDeviceStatus
            // for this device: true gives the selector drawable and false gives the closed
            // drawable.
            if (hwDevicePresenter.getDeviceStatusBoolean()) {
                deviceItemLayout.setBackgroundResource(R.drawable.hw_device_grid_item_selector);
            } else {
                deviceItemLayout.setBackgroundResource(R.drawable.hw_device_grid_item_close);
            }
            // The image is looked up by device type number, with resource id 0 as the default when
            // the array has no resource at that index.
            holder.setImageResource(R.id.device_grid_item_image, mDeviceImageClose.getResourceId(hwElectricInfo.getDeviceType(), 0 /* defaultValue */));

        } else {
            // In the area view the last position becomes the add tile instead of showing its
            // record, e.g. with five entries position 4 is the add tile and only positions 0 to 3
            // show devices.
            if (list.size() == mPosition + 1) {
                deviceItemContentLayout.setVisibility(View.GONE);
                deviceItemAddLayout.setVisibility(View.VISIBLE);
                deviceItemAddLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 新增设备
                        Intent intent = new Intent(mContext, HwDeviceAddActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("areaIndex", addAreaIndex);
                        intent.putExtras(mBundle);
                        // Plain startActivity, so the add screen returns no result to the hosting
                        // activity through this path.
                        mContext.startActivity(intent);
                    }

                });
            } else {
                // The area view asks the presenter for the status by device code instead of using
                // the command byte on the record, as the favorites view does.
                int  electricStatus=hwDevicePresenter.getElectricStatusByDevCode(hwElectricInfo.getDeviceCode());
                holder.setText(R.id.device_grid_item_area_name, hwDevicePresenter.getElectricAreaNameByDevCode(hwElectricInfo.getDeviceCode()))
                        .setText(R.id.device_grid_item_device_name, hwElectricInfo.getDeviceNames())
                        .setText(R.id.device_grid_item_device_status, hwDevicePresenter.getDeviceStatus(hwElectricInfo.getDeviceType(),
                                electricStatus, hwElectricInfo.getElectricStatus().getValue(),hwElectricInfo.getDeviceFactory(), hwElectricInfo.getAttribute()));

                if (hwDevicePresenter.getDeviceStatusBoolean()) {
                    deviceItemLayout.setBackgroundResource(R.drawable.hw_device_grid_item_selector);
                } else {
                    deviceItemLayout.setBackgroundResource(R.drawable.hw_device_grid_item_close);
                }
                deviceItemContentLayout.setVisibility(View.VISIBLE);
                deviceItemAddLayout.setVisibility(View.GONE);
                mDeviceIv= holder.getImageResource(R.id.device_grid_item_image);
                // Loads the type image through Glide, using the resource id that HwProjectUtil
                // gives for this device type.
                Glide.with(mContext).load(HwProjectUtil.getDevTypeImageInt(mDeviceImageClose, hwElectricInfo.getDeviceType())).into(mDeviceIv);
            }
        }

    }

    /**
     * Sends the on or off status for one device through the presenter; calls from here always pass
     * 0 as the third argument.
     */
    private void SendCmd(int deviceCode, int status) {
        hwDevicePresenter.ctlDevice(deviceCode, status, 0);

    }
    private void showControlView(int position,HwElectricInfo info) {
        byte deviceType = info.getDeviceType();
        Intent intent = new Intent();
        // The (int) casts store type and status as int extras rather than byte extras, so the
        // control screens read them as ints.
        intent.putExtra("dev_type", (int)deviceType);
        intent.putExtra("dev_code", info.getDeviceCode());
        intent.putExtra("dev_status", (int)info.getElectricStatus().getCmdData());
        intent.putExtra("dev_name", info.getDeviceNames());
        intent.putExtra("dev_factory", info.getDeviceFactory());
        // 收藏的位置不是设备在区域里的下标，按设备本身取区域和下标
        intent.putExtra("dev_index", info.getDevIndex());
        // The area is resolved from the device code, which works the same way for favorite cells
        // and area cells.
        intent.putExtra("dev_area", hwDevicePresenter.getElectricAreaIndexByDevCode(info.getDeviceCode()));
        // mode_type is 1 for every control screen opened from here.
        intent.putExtra("mode_type", 1);
        // 根据设备类型打开对应的控制界面
        switch (deviceType) {
            // Types 30 and 31 share one TV screen.
            case 30:
            case 31:
                intent.setClass( mContext, HwDevTvAndTvBoxActivity.class);
                mContext.startActivity(intent);
                break;
            case 3:
            case 4:
            case 5:
            case 18:
            case 35:
            case 36:
                // This inner switch covers exactly the six types of the outer group, so each of
                // them opens its own screen.
                switch (deviceType) {
                    case 4:
                        intent.setClass(mContext,HwDevLedActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(mContext,HwDevDimmerSwitchActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5:
                        intent.setClass(mContext,HwDevRibbonActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 18:
                        intent.setClass(mContext,HwDevRacksActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 35:
                        intent.setClass(mContext,HwDevProjectorActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 36:
                        intent.setClass(mContext,HwDevFloorHeatingActivity.class);
                        mContext.startActivity(intent);
                        break;

                }
                break;
            case 29:
                intent.setClass(mContext,HwDevAirActivity.class);
                mContext.startActivity(intent);
                break;
            case 23:
                intent.setClass(mContext,HwDevWindRainActivity.class);
                mContext.startActivity(intent);
                break;
            // This group, 6 to 20 except 18, plus 26, 60 and 62, opens the curtain screen.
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
                intent.setClass(mContext,HwDevCurtainActivity.class);
                mContext.startActivity(intent);
                break;
            // Types 32 and 33 open the same music screen.
            case 32:
                intent.setClass(mContext,HwDevMusicActivity.class);
                mContext.startActivity(intent);
                break;
            case 33:
                intent.setClass(mContext, HwDevMusicActivity.class);
                mContext.startActivity(intent);
                break;
            case 34:
                intent.setClass(mContext, HwDevWaterActivity.class);
                mContext.startActivity(intent);
                break;
            case 37:
                intent.setClass(mContext, HwDevDaikinAirActivity.class);
                mContext.startActivity(intent);
                break;
            case 69:
                intent.setClass(mContext, HwDevDimmingSwitchT2Activity.class);
                mContext.startActivity(intent);
                break;
            case 61:
                intent.setClass(mContext, HwDevModeSwitchActivity.class);
                mContext.startActivity(intent);
                break;
            // Types 38 to 47 and 49 open the alarm screen; 48 is not listed and falls to the
            // default.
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
                intent.setClass(mContext, HwDevAlarmActivity.class);
                mContext.startActivity(intent);
                break;
            case 21:
                intent.setClass(mContext, HwDevNewFanActivity.class);
                mContext.startActivity(intent);
                break;
            case 63:
                intent.setClass(mContext, HwDevFingerprintLockActivity.class);
                mContext.startActivity(intent);
                break;
            // Any type not listed opens nothing, and the tap has no other effect.
            default:
                break;
        }
    }
}
