/*
 * Shows and drives an air-conditioner panel whose whole state is one status byte plus a set
 * temperature. initStatus reads the device's stored status and value bytes from the presenter,
 * then sets the buttons and the mode, speed and temperature views. onClickControl changes one bit
 * field of panelStatus or steps panelSetTemp, then sends the pair as a two-byte command. The
 * state-change broadcast is registered in onCreate and unregistered in onDestroy, and it runs
 * initStatus again, so after each send the panel's fields are overwritten by whatever the device
 * reports.
 */
package com.branobex.main.view.device.control;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.smarthome.main.constant.HwMyLog;

/**
 * 大金空调面板
 */

public class HwDevDaikinAirActivity extends HwDevBaseActivity {
    private LinearLayout coolLinear, hotLinear, windLinear, dehumidityLinear, lowspeedLinear, mediumspeedLinear, highspeedLinear, autospeedLinear;
    private Button openSwitchBtn, addSwitchBtn, lessSwitchBtn;
    private Button modeSwitchBtn, windSpeedSwitchBtn;
    private TextView setTempText, roomTempText;
    private RelativeLayout setTempRl;
    private LinearLayout roomTempLl;
    /**
     * Bit layout used throughout: bit 0 is power (1 on), bits 1-2 are mode (0x00 cool, 0x02 heat,
     * 0x04 air supply, 0x06 dehumidify), and bits 3-4 are wind speed (0x08 low, 0x10 medium, 0x18
     * high).
     */
    int panelStatus;//运行状态
    /**
     * Degrees Celsius; the add and less buttons keep it within 16..30, and it becomes 25 when the
     * device reports 0.
     */
    int panelSetTemp;//设定温度
    long oldTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_control_air_panel_activity);
        initDaiKin();
        registerBroadcast();
    }

    /**
     * Only senders holding HwApplication.BROADCAST_PERMISSION can deliver to this receiver;
     * onDestroy unregisters it.
     */
    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_device_state_change");
        registerReceiver(actionReceiver, intentFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    /**
     * Must run after setContentView. It ends with initStatus, which touches every view bound here,
     * so the lookups have to come first.
     */
    public void initDaiKin() {
        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);

        setTempRl = (RelativeLayout) findViewById(R.id.hw_air_panel_set_temp_rl);
        roomTempLl = (LinearLayout) findViewById(R.id.hw_air_panel_room_temp_ll);
        setTempText = (TextView) findViewById(R.id.hw_air_panel_set_temp_text);
        roomTempText = (TextView) findViewById(R.id.hw_air_panel_room_temp_text);

        openSwitchBtn = (Button) findViewById(R.id.air_panel_open);
        modeSwitchBtn = (Button) findViewById(R.id.air_panel_mode);
        windSpeedSwitchBtn = (Button) findViewById(R.id.air_panel_wind_speed);
        addSwitchBtn = (Button) findViewById(R.id.air_panel_temp_add);
        lessSwitchBtn = (Button) findViewById(R.id.air_panel_temp_less);

        coolLinear = (LinearLayout) findViewById(R.id.hw_air_panel_mode_cool_ll);
        hotLinear = (LinearLayout) findViewById(R.id.hw_air_panel_mode_hot_ll);
        windLinear = (LinearLayout) findViewById(R.id.hw_air_panel_mode_air_supply_ll);
        dehumidityLinear = (LinearLayout) findViewById(R.id.hw_air_panel_mode_dehumidity_ll);

        lowspeedLinear = (LinearLayout) findViewById(R.id.hw_air_panel_wind_lowspeed_ll);
        mediumspeedLinear = (LinearLayout) findViewById(R.id.hw_air_panel_wind_mediumspeed_ll);
        highspeedLinear = (LinearLayout) findViewById(R.id.hw_air_panel_wind_highspeed_ll);
        autospeedLinear = (LinearLayout) findViewById(R.id.hw_air_panel_wind_auto_ll);

        initStatus();
    }

    public void initStatus() {
        // The status byte that drives the power, mode and wind views below.
        panelStatus = hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getElectricStatus().getCmdData();
        // temps[0] is the set temperature and temps[1] the room temperature, so the value array
        // needs at least two bytes.
        byte[] temps = hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getElectricStatus().getValue();
        hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode);
        //1、设定温度
        panelSetTemp = temps[0];
        // A zero set temperature is treated as unset: both the display and panelSetTemp fall back
        // to 25.
        if (temps[0] == 0) {
            setTempText.setText("25℃");
            panelSetTemp = 25;
        } else {
            setTempText.setText(temps[0] + "℃");
        }
        roomTempText.setText(temps[1] + "℃");
        //2、启动状态
        if ((panelStatus & 0x01) == 0x00) {
            //关机状态
            setBtnEnabled(false);
            // When powered off, the set-temperature area is hidden and the mode, speed and
            // temperature buttons are disabled; the power button stays enabled so the panel can be
            // switched back on.
            setTempRl.setVisibility(View.GONE);
            roomTempLl.setVisibility(View.VISIBLE);
            System.out.println("空调面板--关机");
        } else {
            setBtnEnabled(true);
            setTempRl.setVisibility(View.VISIBLE);
            roomTempLl.setVisibility(View.VISIBLE);
            System.out.println("空调面板--开机");
        }
        //3、模式
        if ((panelStatus & 0x06) == 0x00) {
            //制冷
            setModeView(1);
        } else if ((panelStatus & 0x06) == 0x02) {
            //制热
            setModeView(2);
            System.out.println("空调面板--制热");
        } else if ((panelStatus & 0x06) == 0x04) {
            //送风
            setModeView(3);
            System.out.println("空调面板--送风");
        } else if ((panelStatus & 0x06) == 0x06) {
            //除湿
            setModeView(4);
            System.out.println("空调面板--除湿");
        }
        //4、风速
        if ((panelStatus & 0x18) == 0x08) {
            //低速
            setWindView(4);
            System.out.println("空调面板--低速");
        } else if ((panelStatus & 0x18) == 0x10) {
            //中速
            setWindView(3);
            System.out.println("空调面板--中速");
        } else if ((panelStatus & 0x18) == 0x18) {
            //高速
            setWindView(2);
            System.out.println("空调面板--高速");
        }
    }


    /**
     * Leaves the power button alone: it has to work in both states.
     */
    public void setBtnEnabled(boolean enable) {

        modeSwitchBtn.setEnabled(enable);
        windSpeedSwitchBtn.setEnabled(enable);
        addSwitchBtn.setEnabled(enable);
        lessSwitchBtn.setEnabled(enable);


    }


    /**
     * 设置模式
     *
     * @param mode
     */
    @SuppressLint("WrongConstant")
    public void setModeView(int mode) {
        // Hides all four mode layouts and then shows at most one, so a value outside 1..4 leaves
        // every mode hidden.
        coolLinear.setVisibility(View.GONE);
        hotLinear.setVisibility(View.GONE);
        windLinear.setVisibility(View.GONE);
        dehumidityLinear.setVisibility(View.GONE);
        if (mode == 1) {//制冷
            coolLinear.setVisibility(View.VISIBLE);
        }
        if (mode == 2) {//制热
            hotLinear.setVisibility(View.VISIBLE);
        }
        if (mode == 3) {//送风
            windLinear.setVisibility(View.VISIBLE);
        }
        if (mode == 4) {//除湿
            dehumidityLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置风速
     *
     * @param wind
     */
    public void setWindView(int wind) {
        // The codes run 2 high, 3 medium, 4 low. If the wind bits are 00, initStatus calls nothing
        // here and the previous views stay; the auto layout is only ever hidden by this method.
        lowspeedLinear.setVisibility(View.GONE);
        mediumspeedLinear.setVisibility(View.GONE);
        highspeedLinear.setVisibility(View.GONE);
        autospeedLinear.setVisibility(View.GONE);
        if (wind == 2) {
            highspeedLinear.setVisibility(View.VISIBLE);
        }
        if (wind == 3) {
            mediumspeedLinear.setVisibility(View.VISIBLE);
        }
        if (wind == 4) {
            lowspeedLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each control case edits panelStatus or panelSetTemp, then falls to the shared send at the
     * end. The return button and the temperature limits leave early, so nothing is sent for them.
     */
    public void onClickControl(View v) {
        // Byte 0 is the status byte and byte 1 the set temperature.
        byte[] sendCmdData = new byte[2];
        switch (v.getId()) {
            case R.id.hw_general_dev_return:
                // Return only closes the screen: nothing is sent.
                finish();
                return;
            case R.id.air_panel_open:
                // Toggles bit 0 only, keeping the mode and wind bits, so the device resumes the
                // same mode and speed.
                if ((panelStatus & 0x01) == 0x00) {
                    //关闭
                    panelStatus = (byte) (panelStatus | 0x01);
                    System.out.println("空调面板-发送--开机");
                } else {
                    panelStatus = (byte) panelStatus & 0xFE;
                    System.out.println("空调面板-发送--关机");
                }
                break;
            case R.id.air_panel_mode:
                // Cycles cool, heat, air supply, dehumidify, cool: the mask 0xf9 clears bits 1-2
                // before the next code is ORed in. Example: 0x03 (on, heat) & 0xf9 = 0x01, | 0x04
                // = 0x05, which is on, air supply.
                if ((panelStatus & 0x06) == 0x00) {
                    //制冷
                    //制冷切换到制热
                    panelStatus = (byte) (panelStatus & 0xf9 | 0x02);
                    System.out.println("空调面板-发送--制热");
                } else if ((panelStatus & 0x06) == 0x02) {
                    //制热
                    //制热切换到送风
                    panelStatus = (byte) (panelStatus & 0xf9 | 0x04);
                    System.out.println("空调面板-发送--送风");
                } else if ((panelStatus & 0x06) == 0x04) {
                    //送风
                    //送风切换到除湿
                    panelStatus = (byte) (panelStatus & 0xf9 | 0x06);
                    System.out.println("空调面板-发送--除湿");
                } else if ((panelStatus & 0x06) == 0x06) {
                    //除湿
                    //除湿切换到制冷
                    panelStatus = (byte) panelStatus & 0xf9;
                    System.out.println("空调面板-发送--制冷");
                }

                break;
            case R.id.air_panel_wind_speed:
                // Cycles low, medium, high, low: the mask 0xe7 clears bits 3-4 first. Example:
                // 0x09 (on, low) & 0xe7 = 0x01, | 0x10 = 0x11, which is medium. With wind bits 00
                // no branch matches and the unchanged status is still sent.
                if ((panelStatus & 0x18) == 0x08) {
                    //低速
                    //低速切换到中速
                    panelStatus = (byte) (panelStatus & 0xe7 | 0x10);
                    System.out.println("空调面板-发送--中速");


                } else if ((panelStatus & 0x18) == 0x10) {
                    //中速
                    //中速切换到高速
                    System.out.println("空调面板-发送--高速");
                    panelStatus = (byte) (panelStatus & 0xe7 | 0x18);


                } else if ((panelStatus & 0x18) == 0x18) {
                    //高速
                    //高速切换到低速
                    panelStatus = (byte) (panelStatus & 0xe7 | 0x08);
                    System.out.println("空调面板-发送--低速");


                }

                break;
            case R.id.air_panel_temp_add:
                // At the 30 ceiling the method returns without sending. From 29, one press sends
                // 30; the next press sends nothing.
                if (panelSetTemp >= 30) {
                    panelSetTemp = 30;
                    return;
                }
                panelSetTemp++;
                break;
            case R.id.air_panel_temp_less:

                // The same early return at the 16 floor: from 17, one press sends 16 and further
                // presses send nothing.
                if (panelSetTemp <= 16) {
                    panelSetTemp = 16;

                    return;
                }
                panelSetTemp--;
                break;
        }
        // Any id not listed in the switch also reaches this point and resends the current state
        // unchanged.
        sendCmdData[0] = (byte) panelStatus;
        sendCmdData[1] = (byte) panelSetTemp;
        HwMyLog.d(HwMyLog.deviceLog, "发码：状态：" + sendCmdData[0] + "设定温度：" + sendCmdData[1]);
        // The local fields already hold the new values; the device's reply arrives later through
        // the broadcast, and initStatus then replaces them.
        ElectricSendCmd(mCurrentElecCode, sendCmdData);
    }

    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the stored state so the panel follows changes made from the device or
            // elsewhere.
            if (intent.getAction().equals("action_device_state_change")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.homeLog + "设备状态同步");
                initStatus();
                // Keeps the base class's status copy in step with the status byte that initStatus
                // just read.
                mCurrentDevStatus = hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getElectricStatus().getCmdData();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    HwMyLog.d(HwMyLog.deviceLog, "点击发码：" + panelStatus + "==============" + panelSetTemp);
                    byte[] sendCmdData = new byte[2];
                    sendCmdData[0] = (byte) panelStatus;
                    sendCmdData[1] = (byte) panelSetTemp;
                    ElectricSendCmd(mCurrentElecCode, sendCmdData);
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; after this the receiver cannot call initStatus
        // on a destroyed screen.
        unregisterReceiver(actionReceiver);
    }
}
