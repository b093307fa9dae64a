/*
 * Shows a control screen for an RGB light strip: three 0–255 colour bars, a 0–100 speed bar and
 * mode buttons. The device's stored status is read into these controls through the presenter.
 * Moving the bars or pressing a mode button sends the mode byte, speed and colours back through
 * ElectricSendCmd. The fields cmd and the four count fields are the shared state: refreshStatus
 * fills them from the device, and the listeners and buttons change them before each send. A
 * broadcast receiver, registered in onCreate and removed in onDestroy, refreshes the screen when
 * the device state changes.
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

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.Arrays;

public class HwDevRibbonActivity extends HwDevBaseActivity {
    private TypedArray mDevControlOpenImages;
    private ImageView mRibbonImage;
    private TextView mRibbonText;
    private String[] mRibbonMode;
    private SeekBar mRibbonSpeedBar;
    private SeekBar mRibbonLightR;
    private SeekBar mRibbonLightG;
    private SeekBar mRibbonLightB;
    private TextView mRibbonSpeedText;
    private TextView mRibbonRText;
    private TextView mRibbonGText;
    private TextView mRibbonBText;


    HwElectricInfo hwElectricInfo;
    /**
     * These counts follow the R, G and B bars through their onProgressChanged callbacks. That
     * includes changes made by setProgress in refreshStatus, and every command sends them as they
     * stand.
     */
    private int mRibbonLightRCount = 0;
    private int mRibbonLightGCount = 0;
    private int mRibbonLightBCount = 0;
    /**
     * Holds 100 minus the speed bar position, so a bar at 30 is sent as 70; refreshStatus maps the
     * stored speed back the same way.
     */
    private int mRibbonSpeedCount = 0;

    private int mRibbonModeState = 0;
    /**
     * Current mode byte. It is loaded from the device status in refreshStatus and replaced by the
     * mode buttons. Releasing a bar sends it unchanged, so dragging a bar keeps the last mode.
     */
    byte cmd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_control_ribbon_activity);

        // Must run before refreshStatus, because it creates hwDevicePresenter and finds the bars
        // that refreshStatus reads and writes.
        initRibbonViewItem();
        refreshStatus();
        //广播监听灯的状态的修改
        registerBroadcast();
    }

    /**
     * 初始化视图
     */
    private void initRibbonViewItem() {
        hwDevicePresenter = new HwDevicePresenter(HwDevRibbonActivity.this);
        hwElectricInfo = hwDevicePresenter.getELectricInfo(mCurrentArea, mCurrentElecIndex);

        findViewById(R.id.hw_general_dev_code).setVisibility(View.GONE);
        findViewById(R.id.hw_general_dev_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDevControlOpenImages = getResources().obtainTypedArray(R.array.dev_control_open_images);
        mRibbonText = findViewById(R.id.ribbon_control_text);
        TextView title = findViewById(R.id.hw_dev_control_general_name);

        title.setText(electricName);
        mRibbonSpeedBar = findViewById(R.id.ribbon_speed_seekbar);
        mRibbonLightR = findViewById(R.id.ribbon_light_r_seekbar);
        mRibbonLightG = findViewById(R.id.ribbon_light_g_seekbar);
        mRibbonLightB = findViewById(R.id.ribbon_light_b_seekbar);
        mRibbonSpeedText = findViewById(R.id.ribbon_speed_text);
        mRibbonRText = findViewById(R.id.ribbon_light_r_text);
        mRibbonGText = findViewById(R.id.ribbon_light_g_text);
        mRibbonBText = findViewById(R.id.ribbon_light_b_text);
        mRibbonMode = getResources().getStringArray(R.array.ribbon_mode);

        mRibbonSpeedBar.setMax(100);
        mRibbonSpeedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // Only the label and count change while dragging; nothing is sent until the bar is
                // released.
                mRibbonSpeedText.setText(getString(R.string.hw_ribbon_control_speed) + progress);
                mRibbonSpeedCount = 100 - progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // If all three colours are zero, the mode is forced to -64, the byte 0xC0 that
                // ElectricSendCmd's mode list gives as always on, before the full state is sent.
                if (mRibbonLightRCount == 0 && mRibbonLightGCount == 0 && mRibbonLightBCount == 0) {
                    cmd = -64;
                }
                ElectricSendCmd(mCurrentElecCode, cmd, mRibbonSpeedCount, mRibbonLightRCount, mRibbonLightGCount, mRibbonLightBCount);
            }
        });
        mRibbonLightR.setMax(255);
        mRibbonLightR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                mRibbonRText.setText(getString(R.string.hw_ribbon_control_light_r) + progress);
                mRibbonLightRCount = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mRibbonLightRCount == 0 && mRibbonLightGCount == 0 && mRibbonLightBCount == 0) {
                    cmd = -64;
                }
                ElectricSendCmd(mCurrentElecCode, cmd, mRibbonSpeedCount, mRibbonLightRCount, mRibbonLightGCount, mRibbonLightBCount);
            }
        });
        mRibbonLightG.setMax(255);
        mRibbonLightG.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                mRibbonGText.setText(getString(R.string.hw_ribbon_control_light_g) + progress);
                mRibbonLightGCount = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mRibbonLightRCount == 0 && mRibbonLightGCount == 0 && mRibbonLightBCount == 0) {
                    cmd = -64;
                }
                ElectricSendCmd(mCurrentElecCode, cmd, mRibbonSpeedCount, mRibbonLightRCount, mRibbonLightGCount, mRibbonLightBCount);
            }
        });
        mRibbonLightB.setMax(255);
        mRibbonLightB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                mRibbonBText.setText(getString(R.string.hw_ribbon_control_light_b) + progress);
                mRibbonLightBCount = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mRibbonLightRCount == 0 && mRibbonLightGCount == 0 && mRibbonLightBCount == 0) {
                    cmd = -64;
                }
                ElectricSendCmd(mCurrentElecCode, cmd, mRibbonSpeedCount, mRibbonLightRCount, mRibbonLightGCount, mRibbonLightBCount);
            }
        });
        // Fills the bars from the device now that their listeners exist, so the listeners copy the
        // values into the count fields; onCreate then calls refreshStatus once more.
        refreshStatus();
    }

    /**
     * 注册设备状态改变广播
     */
    public void registerBroadcast() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("action_device_state_change");
        // Only senders holding HwApplication.BROADCAST_PERMISSION reach this receiver. The null
        // handler makes onReceive run on the main thread, so it can update the views.
        registerReceiver(actionReceiver, myIntentFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_device_state_change")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.homeLog + "设备状态同步");
                refreshStatus();
                // The refreshed status is also kept in the base activity's mCurrentDevStatus.
                mCurrentDevStatus = hwDevicePresenter.getElectricStatusByDevCode(mCurrentElecCode);
            }
        }
    };

    HwDevicePresenter hwDevicePresenter;

    /**
     * 更新设备状态
     */
    private void refreshStatus() {
        // The status is narrowed to a byte so it matches the mode values the buttons assign; 0 is
        // treated as off.
        cmd = (byte) hwDevicePresenter.getElectricStatusByDevCode(mCurrentElecCode);
        byte[] values = hwDevicePresenter.getElectricStatusValueByDevCode(mCurrentElecCode);
        HwMyLog.d(HwMyLog.deviceStatusLog, "灯带设备状态：" + Arrays.toString(values));
        if (cmd == 0) {
            // When off, the bars are disabled only for mCurrentType 1. For any other type they
            // keep their previous enabled state and positions.
            if (mCurrentType == 1) {
                //LAN设备参数值
                mRibbonSpeedBar.setEnabled(false);
                mRibbonLightR.setEnabled(false);
                mRibbonLightG.setEnabled(false);
                mRibbonLightB.setEnabled(false);
            }
            mRibbonText.setText(hwDevicePresenter.getDeviceStatus(mCurrentDevType, cmd, values, mCurrentDevFactory,hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getAttribute()));

        } else {
            mRibbonSpeedBar.setEnabled(true);
            mRibbonLightR.setEnabled(true);
            mRibbonLightG.setEnabled(true);
            mRibbonLightB.setEnabled(true);
            // Needs at least four values. A stored speed of 0 puts the bar at 0, which the speed
            // listener turns into a count of 100. Otherwise, for example, a stored 70 puts the bar
            // at 30, and the listener turns that back into 70.
            if (values[0] == 0) {
                mRibbonSpeedBar.setProgress(values[0]);
            } else {
                mRibbonSpeedBar.setProgress(100 - values[0]);
            }

            // Each colour byte goes through HwProjectUtil.getUnsignedByte before being set on a
            // 0–255 bar, and the resulting onProgressChanged updates the matching count.
            mRibbonLightR.setProgress(HwProjectUtil.getUnsignedByte(values[1]));
            mRibbonLightG.setProgress(HwProjectUtil.getUnsignedByte(values[2]));
            mRibbonLightB.setProgress(HwProjectUtil.getUnsignedByte(values[3]));
            mRibbonText.setText(hwDevicePresenter.getDeviceStatus(mCurrentDevType, cmd, values, mCurrentDevFactory,hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getAttribute()));

        }
    }

    /**
     * Each recognised button sets the mode byte and then sends it with the current speed and
     * colours; a click from any other view returns without sending.
     */
    public void onClickControl(View view) {
        switch (view.getId()) {
            case R.id.hw_ribbon_close:
                cmd = 0;
                break;
            case R.id.hw_ribbon_always_bright:
                // With no colour set, blue is raised to 5 so a lit mode has some colour. Only the
                // count changes; the B bar and its label still show 0.
                if (mRibbonLightRCount == 0 && mRibbonLightGCount == 0 && mRibbonLightBCount == 0) {
                    mRibbonLightBCount = 5;
                }
                // The values -64, 64 and -128 are the bytes 0xC0, 0x40 and 0x80 from
                // ElectricSendCmd's mode list; close uses 0x00.
                cmd = -64;
                break;
            case R.id.hw_ribbon_gradient:
                if (mRibbonLightRCount == 0 && mRibbonLightGCount == 0 && mRibbonLightBCount == 0) {
                    mRibbonLightBCount = 5;
                }
                cmd = 64;
                break;
            case R.id.hw_ribbon_jump:
                if (mRibbonLightRCount == 0 && mRibbonLightGCount == 0 && mRibbonLightBCount == 0) {
                    mRibbonLightBCount = 5;
                }
                cmd = -128;
                break;
            default:
                return;
        }
        ElectricSendCmd(mCurrentElecCode, cmd, mRibbonSpeedCount, mRibbonLightRCount, mRibbonLightGCount, mRibbonLightBCount);
    }

    /**
     * @param ledMode    0x00:关灯,0x40:呼吸灯,0x80:跳跃,0xc0:常亮
     */
    public void ElectricSendCmd(int devcode, int ledMode, int ledSpeet, int ledRColour, int ledGColour, int ledBColour) {
        // Type 1 passes the values straight to the presenter. Type 2 packs them into an 8-byte
        // command for mode device mModeDevIndex. Any other type sends nothing.
        if (mCurrentType == 1) {
            //直接发送命令
            hwDevicePresenter.ctlDevice(devcode, ledMode, ledSpeet, ledRColour, ledGColour, ledBColour);

        } else if (mCurrentType == 2) {

            //模式命令处理
            byte[] cmd = new byte[8];
            // Byte 0 is 5, followed by mode, speed, R, G and B; bytes 6 and 7 stay 0. Each int
            // keeps only its low 8 bits, so a red of 200 is stored as -56. This local array hides
            // the cmd field inside this branch.
            cmd[0] = 5;
            cmd[1] = (byte) ledMode;
            cmd[2] = (byte) ledSpeet;
            cmd[3] = (byte) ledRColour;
            cmd[4] = (byte) ledGColour;
            cmd[5] = (byte) ledBColour;

            hwModePresente.setMOdeDevCmd(mModeDevIndex, cmd);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate; the typed array obtained in
        // initRibbonViewItem is released here as well.
        unregisterReceiver(actionReceiver);
        mDevControlOpenImages.recycle();
    }
}
