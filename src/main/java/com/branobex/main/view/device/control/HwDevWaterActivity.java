/*
 * Water heater control screen. Button clicks set a status line and map to a command code, which is
 * sent at once or stored as a scene command depending on mCurrentType. A learn toggle colors the
 * status line red and flags type 1 sends.
 */
package com.branobex.main.view.device.control;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branobex.main.R;

/**
 * 热水器控制
 */
public class HwDevWaterActivity extends HwDevBaseActivity {

    private TextView mWaterText;
    /**
     * 学习状态，打开时发码的最后一个参数为1
     */
    private boolean mWaterCodeState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_control_water_activity);
        initView();
    }

    public void initView() {
        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);
        mWaterText = (TextView) findViewById(R.id.water_control_text);
        // Each opening of the screen starts out of learn mode.
        mWaterCodeState = false;
    }

    /**
     * 与红外空调相同：打开10、关闭9，按键n发n-1（升温0、降温1）
     */
    public void onClickControl(View v) {
        int cmdCode;
        switch (v.getId()) {
            case R.id.hw_general_dev_return:
                onClickBackFinish(v);
                return;
            case R.id.hw_btn_open:
                mWaterText.setText(R.string.hw_air_control_text_open);
                cmdCode = 10;
                break;
            case R.id.hw_btn_close:
                mWaterText.setText(R.string.hw_air_control_status_close);
                cmdCode = 9;
                break;
            case R.id.water_temp_add:// 升温
                // Echoes the pressed button's label, so these ids must belong to TextViews.
                mWaterText.setText(((TextView) v).getText());
                cmdCode = 0x00;
                break;
            case R.id.water_temp_less:// 降温
                mWaterText.setText(((TextView) v).getText());
                cmdCode = 0x01;
                break;
            case R.id.hw_general_dev_code:
                // 切换学习状态，不发码；学习时状态文字变红
                mWaterCodeState = !mWaterCodeState;
                mWaterText.setTextColor(mWaterCodeState ? Color.rgb(255, 0, 0) : Color.rgb(0, 0, 0));
                // Turning learn mode off keeps the current text and only restores black.
                if (mWaterCodeState) {
                    mWaterText.setText(R.string.hw_btn_code);
                }
                return;
            default:
                return;
        }
        // Type 1 passes the learn flag last. Type 2 stores {1, code, 0, 0, 0, 0, 0, 0}, so open
        // becomes {1, 10, 0, 0, 0, 0, 0, 0}. Other types send nothing.
        if (mCurrentType == 1) {
            ElectricSendCmd(mCurrentElecCode, 0, cmdCode, mWaterCodeState ? 1 : 0);
        } else if (mCurrentType == 2) {
            hwModePresente.setMOdeDevCmd(mModeDevIndex, new byte[]{1, (byte) cmdCode, 0, 0, 0, 0, 0, 0});
        }
    }
}
