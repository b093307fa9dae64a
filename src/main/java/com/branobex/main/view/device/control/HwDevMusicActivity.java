/*
 * Remote-control screen that turns button presses into numbered command codes for one device. The
 * five pad keys use touch listeners: press and move show a direction-specific background on the
 * pad, and release restores the neutral one and sends codes 0 to 4. The other buttons send codes 5
 * to 19 through onClickControl. Both paths send the same way, chosen by mCurrentType: type 1 calls
 * ElectricSendCmd with a flag taken from mMusicCodeState, type 2 passes an 8-byte command to
 * hwModePresente.setMOdeDevCmd, and any other type sends nothing. The hw_general_dev_code view
 * only toggles mMusicCodeState and recolours six buttons.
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

/**
 * Music control
 */
public class HwDevMusicActivity extends HwDevBaseActivity{
    private RelativeLayout mMusicBtnFastForword;
    private RelativeLayout mMusicBtnFastBackword;
    private RelativeLayout mMusicBtnSoundMinus;
    private RelativeLayout mMusicBtnSoundPlus;
    private Button mMusicBtnInOut;
    private Button mMusicBtnMenu;
    private Button mMusicBtnShow;
    private Button mMusicBtnBack;
    private Button mMusicBtnWord;
    private Button mMusicBtnLanguage;

    private RelativeLayout mMusicControlMenuOk;
    private TextView mMusicUp;
    private TextView mMusicDown;
    private TextView mMusicOk;
    private TextView mMusicLeft;
    private TextView mMusicRight;

    /**
     * Toggled by hw_general_dev_code; for type-1 devices it becomes the last ElectricSendCmd
     * argument (1 when set, 0 when clear), and type-2 commands ignore it.
     */
    private boolean mMusicCodeState = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_control_music_activity);
        initMusicViewItem();
    }

    private void initMusicViewItem() {
        TextView elecControlName = (TextView) findViewById(R.id.hw_dev_control_general_name);
        elecControlName.setText(electricName);

        mMusicBtnFastForword = (RelativeLayout) findViewById(R.id.music_fast_forward);
        mMusicBtnFastBackword = (RelativeLayout) findViewById(R.id.music_fast_backward);
        mMusicBtnSoundMinus = (RelativeLayout) findViewById(R.id.music_sound_minue);
        mMusicBtnSoundPlus = (RelativeLayout) findViewById(R.id.music_sound_add);
        mMusicBtnInOut = (Button) findViewById(R.id.music_in_out);
        mMusicBtnMenu = (Button) findViewById(R.id.music_menu);
        mMusicBtnShow = (Button) findViewById(R.id.music_show);
        mMusicBtnBack = (Button) findViewById(R.id.music_back);
        mMusicBtnWord = (Button) findViewById(R.id.music_word);
        mMusicBtnLanguage = (Button) findViewById(R.id.music_language);

        mMusicControlMenuOk = (RelativeLayout) findViewById(R.id.music_layout);
        mMusicUp = (TextView) findViewById (R.id.music_up);
        mMusicDown = (TextView) findViewById (R.id.music_down);
        mMusicLeft = (TextView) findViewById (R.id.music_left);
        mMusicRight = (TextView) findViewById (R.id.music_right);
        mMusicOk = (TextView) findViewById (R.id.music_stop);
        // All five pad keys share doTouch, and returning true consumes the touch, so these views
        // act on press and release rather than through click handlers.
        mMusicOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doTouch (v, event);
            }
        });

        mMusicUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doTouch (v, event);
            }
        });

        mMusicDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doTouch (v, event);
            }
        });

        mMusicLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doTouch (v, event);
            }
        });

        mMusicRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doTouch (v, event);
            }
        });

        // Each screen starts with the flag clear, which matches the black text set when the toggle
        // is off.
        mMusicCodeState = false;

    }

    /**
     * ACTION_DOWN and ACTION_MOVE both repaint the pressed background, ACTION_UP sends the
     * command, and any other action such as ACTION_CANCEL does nothing.
     */
    public boolean doTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                doActionDown (view);
                break;

            case MotionEvent.ACTION_UP:
                doActionUp (view);
                break;

            default:
                break;
        }
        // Returning true on ACTION_DOWN is what keeps the later MOVE and UP events of the same
        // gesture coming to this view.
        return true;
    }

    /**
     * Only sets the highlight on the shared pad layout for the key pressed; unknown ids leave the
     * background as it is.
     */
    public void doActionDown(View view) {
        switch (view.getId()) {
            case R.id.music_up:
                mMusicControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_top);
                break;

            case R.id.music_down:
                mMusicControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_down);
                break;

            case R.id.music_left:
                mMusicControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_left);
                break;

            case R.id.music_right:
                mMusicControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_right);
                break;

            case R.id.music_stop:
                mMusicControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_ok);
                break;

            default:
                break;
        }
    }

    public void doActionUp(View view) {
        // Key codes are up 0, down 1, left 2, right 3 and music_stop 4; code starts at 0.
        int code = 0;
        switch (view.getId()) {

            case R.id.music_up:
                code = 0;
                mMusicControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_mil);
                break;

            case R.id.music_down:
                code = 1;
                mMusicControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_mil);
                break;

            case R.id.music_left:
                code = 2;
                mMusicControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_mil);
                break;

            case R.id.music_right:
                code = 3;
                mMusicControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_mil);
                break;

            case R.id.music_stop:
                code = 4;
                mMusicControlMenuOk.setBackgroundResource(R.drawable.hw_control_tv_mil);
                break;
        }

        // For example, releasing left with the flag set on a type-1 device calls
        // ElectricSendCmd(mCurrentElecCode, 0, 2, 1).
        if (mCurrentType == 1) {
            if (mMusicCodeState) {
                ElectricSendCmd(mCurrentElecCode, 0, code, 1);
            } else {
                ElectricSendCmd(mCurrentElecCode, 0, code, 0);
            }
        } else if (mCurrentType == 2) {
            // Byte 0 is fixed at 1 and byte 1 carries the code, while bytes 2 to 7 stay zero from
            // array initialisation, so the right key gives {1, 3, 0, 0, 0, 0, 0, 0}; every code
            // here fits in a byte.
            byte[] cmdBytes = new byte[8];

            cmdBytes[0] = 1;
            cmdBytes[1] = (byte) code;
            hwModePresente.setMOdeDevCmd (mModeDevIndex, cmdBytes);
        }
    }

    /**
     * Maps each button id to a code from 5 to 19 and then sends it; the return and toggle ids
     * leave early, so they send nothing.
     */
    public void onClickControl(View view) {
        int code = 0;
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

            case R.id.music_fast_forward:
                code = 7;
                break;

            case R.id.music_fast_backward:
                code = 8;
                break;

            case R.id.music_sound_add:
                code = 9;
                break;

            case R.id.music_sound_minue:
                code = 10;
                break;

            case R.id.music_in_out:
                code = 11;
                break;

            case R.id.music_menu:
                code = 12;
                break;

            case R.id.music_show:
                code = 13;
                break;

            case R.id.music_back:
                code = 14;
                break;

            case R.id.music_word:
                code = 15;
                break;

            case R.id.music_language:
                code = 16;
                break;

            case R.id.music_paly:
                code = 17;
                break;

            case R.id.music_forward:
                code = 18;
                break;

            case R.id.music_backward:
                code = 19;
                break;

            case R.id.hw_general_dev_code:
                // The six recoloured buttons are the ones that send codes 11 to 16; they show red
                // while the flag is set and black when it is clear.
                mMusicCodeState = !mMusicCodeState;
                if (mMusicCodeState) {
                    mMusicBtnInOut.setTextColor(Color.rgb(255, 0, 0));
                    mMusicBtnMenu.setTextColor(Color.rgb(255, 0, 0));
                    mMusicBtnShow.setTextColor(Color.rgb(255, 0, 0));
                    mMusicBtnBack.setTextColor(Color.rgb(255, 0, 0));
                    mMusicBtnWord.setTextColor(Color.rgb(255, 0, 0));
                    mMusicBtnLanguage.setTextColor(Color.rgb(255, 0, 0));
                } else {
                    mMusicBtnInOut.setTextColor(Color.rgb(0, 0, 0));
                    mMusicBtnMenu.setTextColor(Color.rgb(0, 0, 0));
                    mMusicBtnShow.setTextColor(Color.rgb(0, 0, 0));
                    mMusicBtnBack.setTextColor(Color.rgb(0, 0, 0));
                    mMusicBtnWord.setTextColor(Color.rgb(0, 0, 0));
                    mMusicBtnLanguage.setTextColor(Color.rgb(0, 0, 0));
                }
                // Returns early so that the toggle itself never sends a command.
                return;

            default:
                break;
        }

        // Same sending path as doActionUp; for example, volume up (code 9) gives
        // ElectricSendCmd(mCurrentElecCode, 0, 9, 0) on a type-1 device with the flag clear, and
        // {1, 9, 0, 0, 0, 0, 0, 0} on a type-2 device.
        if (mCurrentType == 1) {
            if (mMusicCodeState) {
                ElectricSendCmd(mCurrentElecCode, 0, code, 1);
            } else {
                ElectricSendCmd(mCurrentElecCode, 0, code, 0);
            }
        } else if (mCurrentType == 2) {
            byte[] cmdBytes = new byte[8];

            cmdBytes[0] = 1;
            cmdBytes[1] = (byte) code;
            hwModePresente.setMOdeDevCmd (mModeDevIndex, cmdBytes);
        }
    }
}
