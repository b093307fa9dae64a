/*
 * Renders each command of a mode's device list as a grid cell. The area name, device name, status
 * text, type and icon are all looked up through the device presenter by the command's device code,
 * and the delay is shown from the command itself. A tap either flips an on/off command in place
 * for simple switch types or opens a per-type control activity for result with the current
 * command. A long press asks the host activity to edit the delay at that position. The context
 * must be an Activity, and must be a HwModeIncreaseActivity for the in-place toggle and the long
 * press.
 */
package com.branobex.main.view.mode.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.branobex.main.view.device.control.HwDevAirActivity;
import com.branobex.main.view.device.control.HwDevCurtainActivity;
import com.branobex.main.view.device.control.HwDevDimmerSwitchActivity;
import com.branobex.main.view.device.control.HwDevDimmingSwitchT2Activity;
import com.branobex.main.view.device.control.HwDevMusicActivity;
import com.branobex.main.view.device.control.HwDevNewFanActivity;
import com.branobex.main.view.device.control.HwDevProjectorActivity;
import com.branobex.main.view.device.control.HwDevRacksActivity;
import com.branobex.main.view.device.control.HwDevRibbonActivity;
import com.branobex.main.view.device.control.HwDevTvAndTvBoxActivity;
import com.branobex.main.view.mode.HwModeIncreaseActivity;
import com.smarthome.main.model.bean.HwModeDevCMD;

import java.util.List;

@SuppressLint("Recycle")
public class HwModeSelectDevAdapter extends HwCommonAdapter<HwModeDevCMD> {
    private Context mContext;
    TypedArray mDeviceImageClose;                                   /* 设备正常状态时候的图标   */
    HwModePresenter hwModePresenter;
    HwDevicePresenter hwDevicePresenter;
    
    public HwModeSelectDevAdapter(Context context, HwDevicePresenter hwDevicePresenter, List<HwModeDevCMD> list) {
        super(context, list, R.layout.hw_mode_select_device_gridview_item);
        mContext = context;
        this.hwDevicePresenter = hwDevicePresenter;
        hwModePresenter = new HwModePresenter(mContext);
        // Indexed by the device type that getElectricTypeByDevCode returns, both here and in
        // setViewContent.
        mDeviceImageClose = mContext.getResources().obtainTypedArray(R.array.dev_type_images_normal);
    }
    
    @Override
    public void setViewContent(HwCommonViewHolder holder, HwModeDevCMD hwModeDevCmd) {
        // The status text combines the device type, the second byte of the stored command
        // (getCmd()[1]), and the device's current status value, factory and attribute, so each
        // command must hold at least two bytes.
        holder.setText(R.id.mode_sel_device_grid_item_area_name,hwDevicePresenter.getElectricAreaNameByDevCode(hwModeDevCmd.getDevCode()))
                .setText(R.id.mode_sel_device_grid_item_device_name,hwDevicePresenter.getElectricNameByDevCode(hwModeDevCmd.getDevCode()))
                .setText(R.id.mode_sel_device_grid_item_device_status,
                hwDevicePresenter.getDeviceStatus(
                        hwDevicePresenter.getElectricTypeByDevCode(hwModeDevCmd.getDevCode()),
                        hwModeDevCmd.getCmd()[1],
                        hwDevicePresenter.getElectricStatusValueByDevCode(hwModeDevCmd.getDevCode()),
                        hwDevicePresenter.getElectricFactoryaByDevCode(hwModeDevCmd.getDevCode()),
                        hwDevicePresenter.getELectricInfoByDevCode(hwModeDevCmd.getDevCode()).getAttribute()))
                .setText(R.id.mode_sel_device_grid_item_dealy,hwModeDevCmd.getDelayTime()+"")
                ;
        ImageView imageView = holder.getImageResource(R.id.mode_sel_device_grid_item_image);
        // The icon index is the device type, resolved again from the device code, with 0 when the
        // entry has no resource.
        Glide.with(mContext).load(mDeviceImageClose.getResourceId(hwDevicePresenter.getElectricTypeByDevCode(hwModeDevCmd.getDevCode()), 0)).into(imageView);
        
        final LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.mode_sel_device_grid_item_content);
        // getDeviceStatusBoolean takes no argument, so every cell bound while it returns the same
        // value gets the same selected state; the content is selected when it returns false.
        if (hwDevicePresenter.getDeviceStatusBoolean()) {
            linearLayout.setSelected(false);
        } else {
            linearLayout.setSelected(true);
        }
        
        // Position and type are captured as finals for the anonymous listeners; because new
        // listeners are set on every bind, a recycled view always acts on its current item.
        final int position = holder.mPosition;
        final int devType = hwDevicePresenter.getElectricTypeByDevCode(hwModeDevCmd.getDevCode());
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every control activity gets mode type 2, the list index, factory, code, type,
                // name and current command, and is started with request code 1 so the host can
                // match the result to the edited entry.
                Intent intent = new Intent();
                intent.putExtra("mode_type", 2);
                intent.putExtra("mode_dev_index", position);
                intent.putExtra("dev_factory",hwDevicePresenter.getElectricFactoryaByDevCode(hwModeDevCmd.getDevCode()));
                intent.putExtra("dev_code", hwModeDevCmd.getDevCode());
                intent.putExtra("dev_type", devType);
                intent.putExtra("dev_name",hwDevicePresenter.getElectricNameByDevCode(hwModeDevCmd.getDevCode()));
                intent.putExtra("cmd", hwModeDevCmd.getCmd());
                switch (devType) {
                    case 0:
                    case 1:
                    case 2:
                    // These types open no page: the command is replaced here and the host's
                    // adapter is refreshed so the cell shows the new state at once.
                    case 25: {
                        // toggle the on/off command directly instead of opening a control page
                        byte [] onOffCmd = new byte[8];
                        onOffCmd[0] = 0x01;
                        if (hwModeDevCmd.getCmd()[1] == 0x01) {
                            onOffCmd[1] = 0x00;
                            hwModePresenter.setMOdeDevCmd(position,onOffCmd);
                        }else {
                            onOffCmd[1] =0x01;
                            hwModePresenter.setMOdeDevCmd(position,onOffCmd);
                        }
                        ((HwModeIncreaseActivity) mContext).hwModeSelectDevAdapter.notifyDataSetChanged();
                    }
                    break;
                    // Type 69 has its own dimming switch page, separate from the dimmer used for
                    // type 3.
                    case 69: {
                        intent.setClass(mContext, HwDevDimmingSwitchT2Activity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    }
                    break;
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
                    // All of these types share the curtain control activity.
                    case 60: {
                        intent.setClass(mContext, HwDevCurtainActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    }
                    break;
                    case 3:                         //调光
                        intent.setClass(mContext, HwDevDimmerSwitchActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                        break;
                    case 5:                         //灯带
                        intent.setClass(mContext, HwDevRibbonActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                        break;
                    case 18:                        //机柜
                        intent.setClass(mContext, HwDevRacksActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                        break;
                    // Types 30 and 31 share one control page for TV and TV box.
                    case 30:
                    case 31:                         //tv盒子
                    {
                        intent.setClass(mContext, HwDevTvAndTvBoxActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    }
                    break;
                    case 21:{
                        intent.setClass(mContext, HwDevNewFanActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    }break;
                    case 35:{
                        intent.setClass(mContext, HwDevProjectorActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    }break;
                    case 29:{                      //空调
                        intent.setClass(mContext, HwDevAirActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    }break;
                    case 32:                         //音乐主机
                    case 33: {                          //音源
                        intent.setClass(mContext, HwDevMusicActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    }
                    break;
                    // Any type not listed above does nothing on tap.
                    default:
                        break;
                }
            }
        });
        // Returning true consumes the long press, so the tap handler does not also run after it.
        linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ((HwModeIncreaseActivity) mContext).setModeSelectDevDealy(position);
                return true;
            }
        });
        
    }
}
