/*
 * Shows and controls the brightness of one dimmable light strip through a seek bar and two
 * buttons. onCreate builds the presenter and views and loads the current level into the bar. It
 * then listens for device-state broadcasts, which reload that level. A level leaves the screen
 * through ElectricSendCmd. When mCurrentType is 1 it goes as a direct device command, and when it
 * is 2 as an eight-byte mode-device command. mDimmingRibbonWhiteLightCount is the shared level:
 * the bar listener, the buttons and refreshStatus write it, and ElectricSendCmd sends it.
 */
package com.branobex.main.view.device.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwElectricInfo;

import java.util.Arrays;

/**
 * 调光灯带
 */
public class HwDevDimmingSwitchT2Activity extends HwDevBaseActivity {

    private EditText mDimmingRibbonET;

    private TextView mRibbonText;

    private SeekBar mDimmingRibbonWhiteLight;

    private Button mDimmingRibbonFadeTimeSave;

    private TextView mRibbonBrightnessText;

    /**
     * Last level shown or chosen, normally 10 to 100 from the bar so it fits a signed byte; the
     * open and close buttons put 0x7f or 0x7e here instead.
     */
    private byte mDimmingRibbonWhiteLightCount = 0x00;

    byte cmd = 0x00;

    HwDevicePresenter hwDevicePresenter;
    HwElectricInfo hwElectricInfo;

    double angle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_control_dimming_switch_t2_activity);
        // initRibbonViewItem must run before refreshStatus, because it creates hwDevicePresenter
        // and finds the seek bar, and refreshStatus uses both.
        initRibbonViewItem();
        refreshStatus();
        registerBroadcast();
    }

    private void initRibbonViewItem() {

        hwDevicePresenter = new HwDevicePresenter(HwDevDimmingSwitchT2Activity.this);

        hwElectricInfo = hwDevicePresenter.getELectricInfo(mCurrentArea,mCurrentElecIndex);

        findViewById(R.id.hw_general_dev_code).setVisibility(View.GONE);

        findViewById(R.id.hw_general_dev_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRibbonText = (TextView) findViewById(R.id.ribbon_control_text);

        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);

        mDimmingRibbonWhiteLight = (SeekBar) findViewById(R.id.ribbon_speed_baibar);
        mRibbonBrightnessText = (TextView) findViewById(R.id.ribbon_bai_text);

        mDimmingRibbonWhiteLight.setMax(100 - 0);
        // A command goes out only when the user lets go of the bar, not on every step. setProgress
        // from refreshStatus fires onProgressChanged but not onStopTrackingTouch, so reloading the
        // status sends nothing.
        mDimmingRibbonWhiteLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ElectricSendCmd(mCurrentElecCode, mDimmingRibbonWhiteLightCount);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Levels below 10 are raised to 10. Dragging to 4 gives tempProgress 10 and moves
                // the bar back to 10, which calls this method again with 10; that call stores 10
                // and shows it in the label.
                int tempProgress = progress < 10 ? 10 : progress;
                if (progress < 10) {
                    mDimmingRibbonWhiteLight.setProgress(10);
                }

                mDimmingRibbonWhiteLightCount = (byte) tempProgress;
                mRibbonBrightnessText.setText(getString(R.string.hw_ribbon_control_light) + tempProgress);
            }
        });
        // Runs after the listener is attached, so the loaded level also updates the label through
        // onProgressChanged.
        refreshStatus();
    }

    public void  registerBroadcast(){
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("action_device_state_change");
        // The permission limits which senders reach this receiver; onDestroy unregisters it, so
        // the two calls must stay paired.
        registerReceiver(actionReceiver, broadcastFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("action_device_state_change")) {
                HwMyLog.d(HwMyLog.log,HwMyLog.homeLog + "设备状态同步");
                refreshStatus();
                mCurrentDevStatus = hwDevicePresenter.getElectricStatusByDevCode(mCurrentElecCode);
            }
        }
    };

    private void refreshStatus() {
        // For type 1 the stored device status, cut to its low byte, is the level, so a status of
        // 60 sets the bar to 60.
        cmd = (byte) hwDevicePresenter.getElectricStatusByDevCode(mCurrentElecCode);
        byte[] tempRgbData = hwDevicePresenter.getElectricStatusValueByDevCode(mCurrentElecCode);
        if(mCurrentType == 1){
            HwMyLog.d(HwMyLog.deviceLog,"调光灯带收码："+cmd);
            mDimmingRibbonWhiteLightCount = cmd;
            mDimmingRibbonWhiteLight.setProgress(mDimmingRibbonWhiteLightCount);
        }else if (mCurrentType == 2){
            Intent intent = getIntent();
            // For type 2 the level is byte 1 of the intent's "cmd" extra, and bytes 2 to 7 are
            // copied into tempRgbData. The extra must therefore hold at least 8 bytes and the
            // stored value at least 6.
            cmd = intent.getByteArrayExtra("cmd")[1];
            System.arraycopy(intent.getByteArrayExtra("cmd"), 2, tempRgbData, 0, 6);
            byte redData = tempRgbData[0];
            byte greenData = cmd;

            mDimmingRibbonWhiteLightCount = cmd;
            mDimmingRibbonWhiteLight.setProgress(mDimmingRibbonWhiteLightCount);
        }
    }


    public void onClickControl(View v) {

        switch (v.getId()) {
            // Each of these buttons replaces the level with a fixed byte outside the bar's 10 to
            // 100 range; the fade-time button leaves the level as is, so its click resends the
            // current one.
            case R.id.hw_ribbon_warm_white_light_open:
                mDimmingRibbonWhiteLightCount = (byte) 0x7f;
                break;

            case R.id.hw_ribbon_close:
                mDimmingRibbonWhiteLightCount = (byte) 0x7e;
                break;

            case R.id.hw_dimming_fade_time_btn:

                break;

        }
        ElectricSendCmd(mCurrentElecCode, mDimmingRibbonWhiteLightCount);
    }

    /**
     * For type 2 devCode is not used: the level becomes byte 1 of an array that starts with 0x03
     * and has six zero bytes after it, and the array is set on the mode device at mModeDevIndex.
     * Any other mCurrentType sends nothing.
     */
    public void ElectricSendCmd(int devCode, int cmd) {
        if(mCurrentType == 1)
        {
            hwDevicePresenter.ctlDimmingSwitchT2Device(devCode, cmd);
        }
        else if(mCurrentType == 2)
        {
            byte[] sendCmd = new byte[]{(byte) 0x03,(byte)cmd,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};
            HwMyLog.d(HwMyLog.deviceStatusLog,"调光灯带情景发码：" + Arrays.toString(sendCmd));
            hwModePresente.setMOdeDevCmd(mModeDevIndex,sendCmd);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate; without this the receiver would stay
        // registered after the screen is gone.
        unregisterReceiver(actionReceiver);
    }
}
