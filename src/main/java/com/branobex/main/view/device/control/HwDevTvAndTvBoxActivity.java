/*
 * Remote-control screen for a TV or TV box. The five pad keys work through touch events: pressing
 * paints the matching highlight on the pad background, and lifting restores the neutral background
 * and sends that key's code. Open, close and the learn toggle arrive through onClickControl.
 * sendCmd is the single exit: depending on mCurrentType it either sends the code at once with the
 * learn flag or stores it as a scene command. Any other type sends nothing.
 */
package com.branobex.main.view.device.control;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branobex.main.R;

/**
 * 电视、电视盒子控制
 */
public class HwDevTvAndTvBoxActivity extends HwDevBaseActivity {

    /**
     * Pad background whose drawable shows which key is held.
     */
    private RelativeLayout mTvControlMenuOk;
    /**
     * 方向键：上、下、左、右、确定
     */
    private TextView[] mTvPad = new TextView[5];

    /**
     * 学习状态，打开时发码的最后一个参数为1
     */
    private boolean mTvCodeState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_control_tv_activity);
        initView();
    }

    public void initView() {
        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);

        mTvControlMenuOk = (RelativeLayout) findViewById(R.id.tv_layout);
        mTvPad[0] = (TextView) findViewById(R.id.tv_up);
        mTvPad[1] = (TextView) findViewById(R.id.tv_down);
        mTvPad[2] = (TextView) findViewById(R.id.tv_left);
        mTvPad[3] = (TextView) findViewById(R.id.tv_right);
        mTvPad[4] = (TextView) findViewById(R.id.tv_ok);

        // 方向键用触摸监听：按下显示方向，抬起时发码
        View.OnTouchListener padTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doTouch(v, event);
            }
        };
        for (TextView pad : mTvPad) {
            pad.setOnTouchListener(padTouch);
        }

        // Each opening of the screen starts out of learn mode.
        mTvCodeState = false;
    }

    public boolean doTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // MOVE repaints the same highlight so it stays while the finger rests or slides.
            case MotionEvent.ACTION_MOVE:
                doActionDown(view);
                break;
            case MotionEvent.ACTION_UP:
                // UP arrives at the key where the press began, so the code is sent even if the
                // finger slid off it.
                doActionUp(view);
                break;
        }
        // Returning true consumes the whole gesture, so these keys never raise click events.
        return true;
    }

    public void doActionDown(View view) {
        switch (view.getId()) {
            case R.id.tv_up:
                mTvControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_top);
                break;
            case R.id.tv_down:
                mTvControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_down);
                break;
            case R.id.tv_left:
                mTvControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_left);
                break;
            case R.id.tv_right:
                mTvControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_right);
                break;
            case R.id.tv_ok:
                mTvControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_ok);
                break;
        }
    }

    /**
     * 方向键码：上0、下1、左2、右3、确定4
     */
    public void doActionUp(View view) {
        int code;
        switch (view.getId()) {
            case R.id.tv_up:
                code = 0;
                break;
            case R.id.tv_down:
                code = 1;
                break;
            case R.id.tv_left:
                code = 2;
                break;
            case R.id.tv_right:
                code = 3;
                break;
            case R.id.tv_ok:
                code = 4;
                break;
            default:
                return;
        }
        // Restores the neutral pad before sending.
        mTvControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_mil);
        sendCmd(code);
    }

    /**
     * 打开6、关闭5；返回和学习切换不发码
     */
    public void onClickControl(View view) {
        int code;
        switch (view.getId()) {
            case R.id.hw_general_dev_return:
                onClickBackFinish(view);
                return;
            case R.id.hw_btn_open:
                code = 6;
                break;
            case R.id.hw_btn_close:
                code = 5;
                break;
            case R.id.hw_general_dev_code:
                // 学习状态下方向键文字变红
                mTvCodeState = !mTvCodeState;
                for (TextView pad : mTvPad) {
                    pad.setTextColor(mTvCodeState ? Color.rgb(255, 0, 0) : Color.rgb(0, 0, 0));
                }
                return;
            default:
                return;
        }
        sendCmd(code);
    }

    /**
     * 类型1直接发码；类型2存为情景命令 {1, code, 0, 0, 0, 0, 0, 0}
     */
    private void sendCmd(int code) {
        if (mCurrentType == 1) {
            ElectricSendCmd(mCurrentElecCode, 0, code, mTvCodeState ? 1 : 0);
        } else if (mCurrentType == 2) {
            // Scene form is byte 1, then the key code, then six zero bytes. For example, OK
            // becomes {1, 4, 0, 0, 0, 0, 0, 0}.
            hwModePresente.setMOdeDevCmd(mModeDevIndex, new byte[]{1, (byte) code, 0, 0, 0, 0, 0, 0});
        }
    }
}
