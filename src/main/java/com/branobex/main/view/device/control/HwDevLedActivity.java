/*
 * LED bulb control screen that turns the angle of a custom dial into either a brightness level or
 * a colour. The dial posts REFRESH_ANGLE to mLEDHandler, which reads the pointer angle and calls
 * changeColor or changeBrightness depending on the colour checkbox. Both methods scale the angle
 * from 0..2π to 0..255. changeColor maps that value to an RGB triple through computeRGB and, for
 * device type 4, copies it into a 7-byte buffer. The checkbox also tells the dial which plate to
 * draw, both at start and on every change.
 */
package com.branobex.main.view.device.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.branobex.main.R;
import com.branobex.main.common.HwCustomLedDialView;

/**
 * 设备控制 Led灯泡类
 */
public class HwDevLedActivity extends HwDevBaseActivity {
    private CheckBox mColorSwitch;

    /**
     * One full turn of the dial in radians. Dividing the angle by it gives the fraction of a turn.
     */
    private static final double DOUBLE_PI = 2 * Math.PI;

    private HwCustomLedDialView mHwCustomLedDialView;
    private int brightnessInt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_control_led_activity);
        initLedControlView();
    }

    /**
     * 初始化控件
     */
    public void initLedControlView(){
        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);

        mHwCustomLedDialView = (HwCustomLedDialView) findViewById(R.id.dialview);
        // The dial view reports through this handler. REFRESH_ANGLE makes it read the pointer angle.
        mHwCustomLedDialView.setHandler(mLEDHandler);

        mColorSwitch = (CheckBox) findViewById(R.id.color_switch);
        // Keeps the dial's plate in step with the checkbox whenever the user toggles it.
        mColorSwitch.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mHwCustomLedDialView.setColorPlate(b);
                switchColorMode(b);
            }
        });

        // Sets the starting plate from the checkbox's initial state, because the listener fires
        // only on later changes.
        mHwCustomLedDialView.setColorPlate(mColorSwitch.isChecked());
    }

    /**
     * 切换亮度和颜色模式（暂无额外操作）
     * @param b
     */
    private void switchColorMode(boolean b) {
    }

    /**
     * 控制点击事件
     * @param view
     */
    public void onClickControl(View view){
        switch (view.getId()) {
            case R.id.hw_general_dev_return://返回上一页
                finish();
                break;
        }
    }

    private Handler mLEDHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored.
            if (msg.what == HwCustomLedDialView.REFRESH_ANGLE){
                double angle = mHwCustomLedDialView.getPointerAngle();
                if (mHwCustomLedDialView != null) {
                    // A checked box means colour mode and an unchecked box means brightness mode.
                    if (mColorSwitch.isChecked()){
                        changeColor(angle);
                    }else {
                        changeBrightness(angle);
                    }
                }
            }
        }
    };

    /**
     * 系数变化
     * @param angle
     */
    private void changeBrightness(double angle) {
        // Example: an angle of π gives 0.5 × 255 = 127.5, truncated to 127, and a full turn gives
        // 255. The result is stored as the first of seven bytes.
        int brightness = (int) (angle / DOUBLE_PI * 255);
        byte path[] = new byte[7];
        path[0] = (byte) brightness;
    }

    /**
     * 颜色变化
     * @param angle
     */
    private void changeColor(double angle) {
        // Resets brightnessInt on every colour change.
        brightnessInt = 0;
        //范围 0~255
        int brightness = (int) (angle / DOUBLE_PI * 255);
        byte rgb[] = computeRGB(brightness);
        // Only device type 4, read from the inherited mCurrentDevType, gets the RGB bytes copied
        // into the first three slots of a 7-byte buffer. Other types match no case.
        switch (mCurrentDevType) {
            case 4:
                byte path[] = new byte[7];
                System.arraycopy(rgb, 0, path, 0, rgb.length);
                break;
        }
    }

    /**
     * 根据系数计算对应的颜色值
     * @param brightness
     * @return
     */
    private byte[] computeRGB(int brightness) {
        byte[] rgb = new byte[3];

        // Six bands of about 42 steps walk the hue wheel red, yellow, green, cyan, blue, magenta
        // and back to red. In each band one channel is fixed at 0xFF, one is 0, and one ramps by 6
        // per step. Example: 21 gives green = 255·6·21/255 = 126, so the triple is (255,126,0).
        if (brightness <= 42) {
            rgb[0] = (byte) 0xFF;
            // The ramp peaks at 252 when brightness is 42. As a signed Java byte, 252 reads back
            // as −4, while the 8 bits are unchanged.
            rgb[1] = (byte) (0xFF * 6 * brightness / 255);
            rgb[2] = (byte) 0x00;
        }
        else if (42 < brightness && brightness <= 85) {
            // Falling ramps are clamped at zero. For example, 85 gives 255 − 6·43 = −3, so red
            // becomes 0 instead of wrapping when cast to byte.
            rgb[0] = (byte) (0xFF - 0xFF * 6 * (brightness - 42) / 255 <= 0 ? 0x00
                    : 0xFF - 0xFF * 6 * (brightness - 42) / 255);
            rgb[1] = (byte) 0xFF;
            rgb[2] = (byte) 0x00;
        }
        else if (85 < brightness && brightness <= 127) {
            rgb[0] = (byte) 0x00;
            rgb[1] = (byte) 0xFF;
            rgb[2] = (byte) (0xFF * 6 * (brightness - 85) / 255);
        }
        else if (127 < brightness && brightness <= 170) {
            rgb[0] = (byte) 0x00;
            rgb[1] = (byte) (0xFF - 0xFF * 6 * (brightness - 127) / 255 <= 0 ? 0x00
                    : 0xFF - 0xFF * 6 * (brightness - 127) / 255);
            rgb[2] = (byte) 0xFF;
        }
        else if (170 < brightness && brightness <= 212) {
            rgb[0] = (byte) (0xFF * 6 * (brightness - 170) / 255);
            rgb[1] = (byte) 0x00;
            rgb[2] = (byte) 0xFF;
        }
        else if (212 < brightness && brightness <= 255) {
            rgb[0] = (byte) 0xFF;
            rgb[1] = (byte) 0x00;
            rgb[2] = (byte) (0xFF - 0xFF * 6 * (brightness - 212) / 255 <= 0 ? 0x00
                    : 0xFF - 0xFF * 6 * (brightness - 212) / 255);
        }

        // A value above 255 matches no band and leaves all three bytes at 0.
        return rgb;
    }
}
