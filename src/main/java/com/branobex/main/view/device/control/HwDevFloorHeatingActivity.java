/*
 * Floor-heating control screen whose buttons, as shown, only change on-screen state.
 * onClickControl dispatches on the clicked view id: it sets the status text for winter, summer,
 * open and close, does nothing for add and reduce, and returns through onClickBackFinish. The code
 * button flips mDiNuanCodeState, turning the four mode buttons red while it is on and black while
 * it is off, matching the black that initView sets at start.
 */
package com.branobex.main.view.device.control;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branobex.main.R;

/**
 * 地暖控制类
 */
public class HwDevFloorHeatingActivity extends HwDevBaseActivity {
    /**
     * 冬季模式按钮
     */
    private Button mDiNuanWinter;
    /**
     * 夏季模式按钮
     */
    private Button mDiNuanSummer;
    /**
     * 加按钮
     */
    private Button mDiNuanAdd;
    /**
     * 减按钮
     */
    private Button mDiNuanReductionOf;
    /**
     * 控制文本
     */
    private TextView mDiNuanControlText;

    /**
     * 选中状体
     */
    private boolean mDiNuanCodeState = false;

    public byte mCodeDataByte = 0x40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_control_floor_heating_activity);
        initView();
    }

    /**
     * View初始化
     */
    public void initView() {
        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);
        // The title above comes from electricName, which this class inherits from
        // HwDevBaseActivity.
        mDiNuanWinter = (Button) findViewById(R.id.dn_winter);
        mDiNuanSummer = (Button) findViewById(R.id.dn_summer);
        mDiNuanAdd = (Button) findViewById(R.id.dn_add);
        mDiNuanReductionOf = (Button) findViewById(R.id.dn_reduction_of);

        mDiNuanControlText = (TextView) findViewById(R.id.dn_control_text);

        // All four buttons start black to match mDiNuanCodeState being false, so the first press
        // of the code button turns them red.
        mDiNuanWinter.setTextColor(Color.rgb(0, 0, 0));
        mDiNuanSummer.setTextColor(Color.rgb(0, 0, 0));
        mDiNuanAdd.setTextColor(Color.rgb(0, 0, 0));
        mDiNuanReductionOf.setTextColor(Color.rgb(0, 0, 0));
    }

    /**
     * 控制事件
     *
     * @param v
     */
    public void onClickControl(View v) {
        switch (v.getId()) {
            case R.id.hw_general_dev_return:
                onClickBackFinish(v);
                break;
            case R.id.dn_winter://冬季制热
                mDiNuanControlText.setText(R.string.hw_dinuan_control_winter_mode);
                break;
            case R.id.dn_summer://夏季制冷
                mDiNuanControlText.setText(R.string.hw_dinuan_control_summer_mode);
                break;
            case R.id.dn_add://增加
                // Add and reduce are matched, but their clicks change nothing.
                break;
            case R.id.dn_reduction_of://减小
                break;
            case R.id.hw_btn_open://打开
                mDiNuanControlText.setText(R.string.hw_dinuan_text_open);
                break;
            case R.id.hw_btn_close:
                // Close reuses the air-conditioner closed-status string.
                mDiNuanControlText.setText(R.string.hw_air_control_status_close);
                break;
            case R.id.hw_general_dev_code://识别码切换
                // Example: starting from false, the first tap gives true and red text, and the
                // second tap gives false and black text again.
                mDiNuanCodeState = !mDiNuanCodeState;
                if (mDiNuanCodeState) {
                    mDiNuanWinter.setTextColor(Color.rgb(255, 0, 0));
                    mDiNuanSummer.setTextColor(Color.rgb(255, 0, 0));
                    mDiNuanAdd.setTextColor(Color.rgb(255, 0, 0));
                    mDiNuanReductionOf.setTextColor(Color.rgb(255, 0, 0));
                } else {
                    mDiNuanWinter.setTextColor(Color.rgb(0, 0, 0));
                    mDiNuanSummer.setTextColor(Color.rgb(0, 0, 0));
                    mDiNuanAdd.setTextColor(Color.rgb(0, 0, 0));
                    mDiNuanReductionOf.setTextColor(Color.rgb(0, 0, 0));
                }
                break;
        }
    }
}
