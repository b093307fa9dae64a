/*
 * Control screen for a drying rack that shows a picture and a status text and sends a key code
 * with a command value for each button. onCreate binds the views and loads hwElectricInfo, then
 * fills the text from hwDevicePresenter. Each action_device_state_change broadcast refreshes the
 * text again. A button sets the text to its own label at once and, for lowering and raising, swaps
 * the picture. It then sends directly when mCurrentType is 1, or stores an eight-byte mode entry
 * when it is 2.
 */
package com.branobex.main.view.device.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwElectricInfo;

public class HwDevRacksActivity extends HwDevBaseActivity {

    /**
     * Picture arrays indexed by mCurrentDevType; both are recycled in onDestroy, so they must not
     * be read after it.
     */
    private TypedArray mDevControlOpenImages;
    private TypedArray mDevControlCloseImages;

    private ImageView mRackImage;
    private TextView mRackText;

    /**
     * Loaded in initRack; refreshStatus reads its attribute, so it must be set before the first
     * refresh.
     */
    HwElectricInfo hwElectricInfo;

    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_device_state_change")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.homeLog + "设备状态同步");
                // Redraws the text from the presenter, then brings the base class's
                // mCurrentDevStatus in line with the new state.
                refreshStatus();
                mCurrentDevStatus = hwDevicePresenter.getElectricStatusByDevCode(mCurrentElecCode);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_control_racks_activity);
        initRack();
        // Must follow initRack, which sets hwElectricInfo and mRackText that refreshStatus uses.
        refreshStatus();
        registerBroadcast();
    }

    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_device_state_change");
        registerReceiver(actionReceiver, intentFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    private void refreshStatus() {
        mRackText.setText(hwDevicePresenter.getDeviceStatus(mCurrentDevType, hwDevicePresenter.getElectricStatusByDevCode(mCurrentElecCode), hwDevicePresenter.getElectricStatusValueByDevCode(mCurrentElecCode), mCurrentDevFactory, hwElectricInfo.getAttribute()));
    }

    public void initRack() {
        hwElectricInfo = hwDevicePresenter.getELectricInfo(mCurrentArea, mCurrentElecIndex);

        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);
        mDevControlOpenImages = getResources().obtainTypedArray(R.array.dev_control_open_images);
        mDevControlCloseImages = getResources().obtainTypedArray(R.array.dev_control_close_images);

        mRackImage = (ImageView) findViewById(R.id.rack_image);
        mRackText = (TextView) findViewById(R.id.rack_control_text);

        // Opens on the raised picture for this device type, whatever the actual state.
        mRackImage.setImageDrawable(mDevControlOpenImages.getDrawable(mCurrentDevType));
    }

    /**
     * Key codes pair with a command value: 35 gives disinfection with 1 and stop with 2, 67 gives
     * air drying with 1 and lowering with 2, 11 gives lights with 1 and raising with 2, 83 gives
     * drying with 1. Return and code leave early; any other id sends 0 and 0.
     */
    public void onClickControl(View view) {
        int rackDevCode = 0;
        int rackDevCmd = 0;

        switch (view.getId()) {
            case R.id.hw_general_dev_return: {
                onClickBackFinish(view);
                return;
            }
            case R.id.rack_clear: {
                rackDevCode = 35;
                rackDevCmd = 1;

                mRackText.setText(getString(R.string.hw_rack_text_disinfection));
            }
            break;
            case R.id.rack_down: {
                rackDevCode = 67;
                rackDevCmd = 2;

                mRackText.setText(getString(R.string.hw_rack_text_down));
                mRackImage.setImageDrawable(mDevControlCloseImages.getDrawable(mCurrentDevType));
            }
            break;
            case R.id.rack_hot: {
                rackDevCode = 83;
                rackDevCmd = 1;

                mRackText.setText(getString(R.string.hw_rack_text_dry));
            }
            break;
            case R.id.rack_stop: {
                rackDevCode = 35;
                rackDevCmd = 2;

                mRackText.setText(getString(R.string.hw_rack_text_stop));
            }
            break;
            case R.id.rack_lamp: {
                rackDevCode = 11;
                rackDevCmd = 1;

                mRackText.setText(getString(R.string.hw_rack_text_lights));
            }
            break;
            case R.id.rack_wind: {
                rackDevCode = 67;
                rackDevCmd = 1;

                mRackText.setText(getString(R.string.hw_rack_text_airdry));
            }
            break;
            case R.id.rack_up: {
                rackDevCode = 11;
                rackDevCmd = 2;

                mRackText.setText(getString(R.string.hw_rack_text_up));
                mRackImage.setImageDrawable(mDevControlOpenImages.getDrawable(mCurrentDevType));
            }
            break;
            case R.id.hw_general_dev_code: {
                mRackText.setText(getString(R.string.hw_btn_code));
                // Sends key 11 with 1 and then with 2 straight to the device, whatever
                // mCurrentType is, and returns before the shared send.
                ElectricSendCmd(mCurrentElecCode, 0, 11, 1);
                ElectricSendCmd(mCurrentElecCode, 0, 11, 2);
                return;
            }
        }

        if (mCurrentType == 1) {
            ElectricSendCmd(mCurrentElecCode, 0, rackDevCode, rackDevCmd);
        } else if (mCurrentType == 2) {
            // Byte 0 holds 2, and bytes 1 and 2 hold the key code and command; for example raising
            // stores {2, 11, 2, 0, 0, 0, 0, 0}.
            byte[] modeDevCmd = new byte[8];

            modeDevCmd[0] = 2;
            modeDevCmd[1] = (byte) rackDevCode;
            modeDevCmd[2] = (byte) rackDevCmd;

            hwModePresente.setMOdeDevCmd(mModeDevIndex, modeDevCmd);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(actionReceiver);
        // Returns the arrays obtained in initRack once the screen is gone.
        mDevControlOpenImages.recycle();
        mDevControlCloseImages.recycle();
    }
}
