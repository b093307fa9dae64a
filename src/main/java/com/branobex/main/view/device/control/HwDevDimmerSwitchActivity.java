/*
 * Controls a dimmable switch in which an on/off state byte (cmd) and a brightness level from 10 to
 * 100 always travel together as a two-byte command. The on/off buttons and the end of a seek-bar
 * drag both fill the shared value buffer and pass it to electricsendcmd, which sends it directly
 * or wraps it in an 8-byte command for hwModePresente, depending on mCurrentType. refreshStatus
 * pulls state and level from the presenter at start and on each state-change broadcast, and it
 * updates cmd, the image and the bar.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.smarthome.main.constant.HwMyLog;

import java.util.Arrays;

/**
 * 可调光开关
 *
 */
public class HwDevDimmerSwitchActivity extends HwDevBaseActivity {
    private ImageView mDimmerSwitceImage;
    private TextView mDimmerSwitchSeekBarText;
    private SeekBar mDimmerSwitchSeekBar;
    // The level sent with on/off until the bar or the device gives one: the 10% floor.
    private int mDimmerSwitchSeekBarInt = 10;
    /**
     * Both arrays are indexed by mCurrentDevType to pick the picture for this device type, and
     * both are recycled in onDestroy.
     */
    private TypedArray mDevControlOpenImages;
    private TypedArray mDevControlCloseImages;
    /**
     * Shared buffer of [cmd, level], overwritten before every send.
     */
    byte[] value = new byte[2];
    /**
     * Last known on/off state (1 on, 0 off). The device's status or an on/off button sets it, and
     * a seek-bar drag resends it.
     */
    byte cmd = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.hw_dev_control_dimmer_switch_activity);
        initrView();
        registerBroadcast();
    }

    public void initrView(){
        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);
        findViewById(R.id.hw_general_dev_code).setVisibility(View.GONE);

        //获取资源image，Id用来加载image到imageView
        mDevControlOpenImages = getResources().obtainTypedArray(R.array.dev_control_open_images);
        mDevControlCloseImages = getResources().obtainTypedArray(R.array.dev_control_close_images);

        mDimmerSwitceImage = (ImageView) findViewById(R.id.dimmer_switch_image);
        // Starts on the off image; refreshStatus below switches it once the real state is known.
        Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0))
                .override(500, 500)
                .into(mDimmerSwitceImage);

        mDimmerSwitchSeekBarText = (TextView) findViewById(R.id.dimmer_switch_seekbar_text);
        mDimmerSwitchSeekBar = (SeekBar) findViewById(R.id.dimmer_switch_seekbar);
        mDimmerSwitchSeekBar.setMax(100);
        mDimmerSwitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Clamps the text and the stored level to 10 but not the bar itself. Example:
                // dragging to 4 shows "10%" and stores 10, while the thumb stays at 4.
                if (progress < 10) {
                    progress = 10;
                }
                mDimmerSwitchSeekBarText.setText(progress + "%");
                mDimmerSwitchSeekBarInt = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends once per drag, when the finger lifts, not on every progress step; it uses
                // the current on/off state.
                value[0] = cmd;
                value[1] = (byte) mDimmerSwitchSeekBarInt;
                electricsendcmd(mCurrentElecCode,value);
            }
        });
        refreshStatus();
    }

    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_device_state_change");
        registerReceiver(actionReceiver, intentFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    /**
     * Both buttons send the new state together with the current level.
     */
    public void onClickControl(View view){
        switch (view.getId()){
            case R.id.hw_general_dev_return:
                onClickBackFinish(view);
                return;
            case R.id.hw_btn_open:
                cmd  = 1;
                break;
            case R.id.hw_btn_close:
                cmd  = 0;
                break;
        }
        value[0] = cmd;
        value[1] = (byte) mDimmerSwitchSeekBarInt;
        HwMyLog.d(HwMyLog.deviceLog,"发码：状态："+value[0]+"设定温度："+value[1]);
        electricsendcmd(mCurrentElecCode,value);
    }

    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_device_state_change")) {
                HwMyLog.d(HwMyLog.log,HwMyLog.homeLog+"设备状态同步");
                refreshStatus();
                mCurrentDevStatus = hwDevicePresenter.getElectricStatusByDevCode(mCurrentElecCode);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate.
        unregisterReceiver(actionReceiver);
        // Recycling must come after the last Glide load, which only happens while the screen and
        // receiver are alive.
        mDevControlOpenImages.recycle();
        mDevControlCloseImages.recycle();
    }


    public void electricsendcmd(int devId, byte[] data) {
        // Type 1 sends the two bytes unchanged. Type 2 builds [0x02, state, level, 0, 0, 0, 0, 0]
        // for the device at mModeDevIndex. Any other type sends nothing.
        if (mCurrentType == 1) {
            ElectricSendCmd(devId, data);
        } else if (mCurrentType == 2) {
            byte[] modeDevCmd = new byte[8];
            modeDevCmd[0] = 0x02;
            modeDevCmd[1] = data[0];
            modeDevCmd[2] = data[1];
            hwModePresente.setMOdeDevCmd(mModeDevIndex, modeDevCmd);
        }
    }

    private void refreshStatus() {
        int state = hwDevicePresenter.getElectricStatusByDevCode(mCurrentElecCode);
        // Storing the device state in cmd makes later drags resend the state the device actually
        // has.
        cmd = (byte) state;
        byte[] electricStatusValueByDevCode = hwDevicePresenter.getElectricStatusValueByDevCode(mCurrentElecCode);
        HwMyLog.d(HwMyLog.deviceStatusLog, "调光灯设备状态：" + Arrays.toString(electricStatusValueByDevCode));
        if (cmd == 1) {
            Glide.with(getBaseContext()).load(mDevControlOpenImages.getResourceId(mCurrentDevType, 0))
                    .override(500, 500)
                    .into(mDimmerSwitceImage);
            // When the progress changes, setProgress runs onProgressChanged, so the text and the
            // stored level follow the device's first value byte.
            mDimmerSwitchSeekBar.setProgress(electricStatusValueByDevCode[0]);
            mDimmerSwitchSeekBar.setEnabled(true);
        } else if (cmd == 0) {
            Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0))
                    .override(500, 500)
                    .into(mDimmerSwitceImage);
            // Being off disables the bar only for type 1; for type 2 it stays usable, so the level
            // can still be set. A state other than 0 or 1 changes neither the image nor the bar.
            if (mCurrentType == 1) {
                mDimmerSwitchSeekBar.setEnabled(false);
            }
        }
    }
}
