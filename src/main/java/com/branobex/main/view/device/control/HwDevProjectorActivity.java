/*
 * Remote screen for a projector that turns each button into a numeric key code. It either sends
 * the code at once or stores it in a mode. Direction and OK keys go through touch listeners: press
 * and move highlight the pad background, and release resets it and sends the key. The other
 * buttons go through onClickControl. mCurrentType picks the path: 1 sends with ElectricSendCmd,
 * with a last argument of 1 or 0 from mProjectorCodeState, and 2 writes an eight-byte entry
 * through hwModePresente at mModeDevIndex.
 */
package com.branobex.main.view.device.control;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branobex.main.R;

public class HwDevProjectorActivity extends HwDevBaseActivity {

    private Button mProjectorBtnBack;
    private Button mProjectorBtnMainPage;
    private Button mProjectorBtnMenu;

    private RelativeLayout mProjectorControlMenuOk;
    private TextView mProjectorOk;
    private TextView mProjectorUp;
    private TextView mProjectorDown;
    private TextView mProjectorLeft;
    private TextView mProjectorRight;

    /**
     * Toggled by the code button; while true, keys are sent with a last argument of 1 instead of
     * 0, and back, main page and menu show red text.
     */
    private boolean mProjectorCodeState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_control_projector_activity);
        initView();
    }

    public void initView() {
        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);

        mProjectorBtnBack = (Button) findViewById(R.id.projector_back);
        mProjectorBtnMainPage = (Button) findViewById(R.id.projector_mainpage);
        mProjectorBtnMenu = (Button) findViewById(R.id.projector_menu);

        mProjectorControlMenuOk = (RelativeLayout) findViewById(R.id.projector_layout);
        mProjectorOk = (TextView) findViewById(R.id.projector_stop);
        mProjectorUp = (TextView) findViewById(R.id.projector_up);
        mProjectorDown = (TextView) findViewById(R.id.projector_down);
        mProjectorLeft = (TextView) findViewById(R.id.projector_left);
        mProjectorRight = (TextView) findViewById(R.id.projector_right);

        // 把所有按钮的触摸监听放到代码中
        mProjectorOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doTouch(v, event);
            }
        });
        mProjectorUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doTouch(v, event);
            }
        });
        mProjectorDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doTouch(v, event);
            }
        });
        mProjectorLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doTouch(v, event);
            }
        });
        mProjectorRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doTouch(v, event);
            }
        });

        // Starts with code state off and the matching black text, the same look the code button
        // restores when toggled off.
        mProjectorCodeState = false;
        mProjectorBtnBack.setTextColor(Color.rgb(0, 0, 0));
        mProjectorBtnMainPage.setTextColor(Color.rgb(0, 0, 0));
        mProjectorBtnMenu.setTextColor(Color.rgb(0, 0, 0));
    }

    /**
     * Always returns true so the view keeps receiving the move and up events that follow a down;
     * any other action, such as a cancel, changes nothing and sends nothing.
     */
    public boolean doTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // Move repeats the down handling, which just sets the same highlight again.
            case MotionEvent.ACTION_MOVE: {
                // move
                doActionDown(view);
            }
            break;
            case MotionEvent.ACTION_UP: {
                // up
                doActionUp(view);
            }
            break;
        }
        return true;
    }

    /**
     * Only changes the pad background to the image for the pressed key; nothing is sent on press.
     */
    public void doActionDown(View view) {
        switch (view.getId()) {
            case R.id.projector_up: {
                mProjectorControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_top);
            }
            break;
            case R.id.projector_left: {
                mProjectorControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_left);
            }
            break;
            case R.id.projector_down: {
                mProjectorControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_down);
            }
            break;
            case R.id.projector_stop: {
                mProjectorControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_ok);
            }
            break;
            case R.id.projector_right: {
                mProjectorControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_right);
            }
            break;
        }
    }

    /**
     * Resets the pad to its neutral image and sends the key code: up 0, down 1, left 2, right 3,
     * OK 4. Starts at 0, so a view id not listed here sends code 0.
     */
    public void doActionUp(View view) {
        int projectorDevCode = 0;

        switch (view.getId()) {
            case R.id.projector_up: {
                mProjectorControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_mil);
                projectorDevCode = 0;
            }
            break;
            case R.id.projector_left: {
                mProjectorControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_mil);
                projectorDevCode = 2;
            }
            break;
            case R.id.projector_down: {
                mProjectorControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_mil);
                projectorDevCode = 1;
            }
            break;
            case R.id.projector_stop: {
                mProjectorControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_mil);
                projectorDevCode = 4;
            }
            break;
            case R.id.projector_right: {
                mProjectorControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_mil);
                projectorDevCode = 3;
            }
            break;
        }

        // Type 1 sends now, type 2 records the key for the mode, and any other type only resets
        // the background.
        if (mCurrentType == 1) {
            if (mProjectorCodeState) {
                ElectricSendCmd(mCurrentElecCode, 0, projectorDevCode, 1);
            } else {
                ElectricSendCmd(mCurrentElecCode, 0, projectorDevCode, 0);
            }
        } else if (mCurrentType == 2) {
            // Byte 0 holds 1 and byte 1 the key code, and the other six stay zero; for example a
            // left release stores {1, 2, 0, 0, 0, 0, 0, 0}.
            byte[] modeDevCmd = new byte[8];

            modeDevCmd[0] = 1;
            modeDevCmd[1] = (byte) projectorDevCode;

            hwModePresente.setMOdeDevCmd(mModeDevIndex, modeDevCmd);
        }
    }

    /**
     * Handles the plain buttons (open 8, close 9, back 5, main page 6, menu 7), then sends the
     * same way as a touch release. Return and the code button leave without sending; any other id
     * falls through with code 0.
     */
    public void onClickControl(View view) {
        int projectorDevCode = 0;

        switch (view.getId()) {
            case R.id.hw_general_dev_return: {
                onClickBackFinish(view);
                return;
            }
            case R.id.hw_btn_open: {
                projectorDevCode = 8;
            }
            break;
            case R.id.hw_btn_close: {
                projectorDevCode = 9;
            }
            break;
            case R.id.projector_back: {
                projectorDevCode = 5;
            }
            break;
            case R.id.projector_menu: {
                projectorDevCode = 7;
            }
            break;
            case R.id.projector_mainpage: {
                projectorDevCode = 6;
            }
            break;
            case R.id.hw_general_dev_code: {
                // Only flips the state and recolors, then returns before the send block, so
                // nothing goes to the device.
                mProjectorCodeState = !mProjectorCodeState;

                if (mProjectorCodeState) {
                    mProjectorBtnBack.setTextColor(Color.rgb(255, 0, 0));
                    mProjectorBtnMainPage.setTextColor(Color.rgb(255, 0, 0));
                    mProjectorBtnMenu.setTextColor(Color.rgb(255, 0, 0));
                } else {
                    mProjectorBtnBack.setTextColor(Color.rgb(0, 0, 0));
                    mProjectorBtnMainPage.setTextColor(Color.rgb(0, 0, 0));
                    mProjectorBtnMenu.setTextColor(Color.rgb(0, 0, 0));
                }

                return;
            }
        }

        // Same dispatch as doActionUp, so the code state applies here too: with it on, menu calls
        // ElectricSendCmd(mCurrentElecCode, 0, 7, 1).
        if (mCurrentType == 1) {
            if (mProjectorCodeState) {
                ElectricSendCmd(mCurrentElecCode, 0, projectorDevCode, 1);
            } else {
                ElectricSendCmd(mCurrentElecCode, 0, projectorDevCode, 0);
            }
        } else if (mCurrentType == 2) {
            byte[] modeDevCmd = new byte[8];

            modeDevCmd[0] = 1;
            modeDevCmd[1] = (byte) projectorDevCode;

            hwModePresente.setMOdeDevCmd(mModeDevIndex, modeDevCmd);
        }
    }
}
