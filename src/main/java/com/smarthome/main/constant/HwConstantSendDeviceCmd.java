package com.smarthome.main.constant;

import java.util.HashMap;

public class HwConstantSendDeviceCmd {
    public static final char RACK_DOWN_CMD = 'C';//关
    public static final char RACK_HOT_CMD = 'S';//热
    public static final char RACK_STOP_CMD = '#';//停
    public static final char RACK_FENG_CMD = 'C';//不关，保持风

    public static final char RACK_CHANNEL_CMD = '\u0001';
    public static final char RACK_LAMP_CMD = '\u000B';
    public static final char RACK_CONTROL_CHANNEL_CMD = '\u0002';    //控制通道
    public static final char RACK_CLEAR_CMD = '#';
    public static final char RACK_UP_CMD = '\u000B';

    public static final byte HW_INFRARED_CMD = 0x00;
    public static final byte HW_INFRARED_AIR_CMD_SIXTEEN = 0x00;
    public static final byte HW_INFRARED_AIR_CMD_EIGHTEEN = 0x01;
    public static final byte HW_INFRARED_AIR_CMD_TWENTY = 0x02;
    public static final byte HW_INFRARED_AIR_CMD_TWENTY_TWO = 0x03;
    public static final byte HW_INFRARED_AIR_CMD_TWENTY_FOUR = 0x04;
    public static final byte HW_INFRARED_AIR_CMD_TWENTY_FSIX = 0x05;
    public static final byte HW_INFRARED_AIR_CMD_HOT_TWENTY_FOUR = 0x06;
    public static final byte HW_INFRARED_AIR_CMD_HOT_TWENTY_SIX = 0x07;
    public static final byte HW_INFRARED_AIR_CMD_HOT_TWENTY_EIGHT = 0x08;

    public static final byte HW_RIBBON_CLOSE = (byte) 0x00;//色带关闭
    public static final byte HW_RIBBON_GRDDIENT = (byte) 0x40;//渐变色带
    public static final byte HW_RIBBON_JUMP = (byte) 0x80;//跳变色带
    public static final byte HW_RIBBON_ALWAYS_BRIGHT = (byte) 0xc0;//长亮色带

    public static final Byte[] mFactoryTableInfo = {0x70, (byte) 0xc0, (byte) 0xc1, 0x15, 0x71,  0x7c, 0x12,
            0x10, 0x11, 0x14, 0x00, 0x13, 0x0c, 0x00,  0x7d};

    public static final byte OFF_CMD = 0x00;
    public static final byte ON_CMD = 0x01;
    public static final byte STOP_CMD = 0x02;
    public static final byte ON_CODE_VALUE = 0x10;

    public static final byte[] mHwFskFactory = {
            0x00, 0x01, 0x00, 0x02, 0x03, 0x04
    };
    public static final byte[] mHw1527Factory = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };
    public static final byte[] mHw2262Factory = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };
    public static final byte[] mHwFactor = {
            0x03, 0x01, 0x00, 0x02, 0x04, 0x05
    };
    public static final byte[] mHwFactor4 = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };
    public static final byte[] mHwFactor5 = {
            0x00, 0x01, 0x00, 0x02, 0x03, 0x04
    };
    public static final byte[] mAoKFactor = {
            0x55, 0x0B, 0x43, 0x23, 0x00, 0x00
    };
    public static final byte[] mBoFuFactor = {
            0x04, 0x0C, 0x01, 0x05, 0x00, 0x00
    };
    public static final byte[] mDooYaFactor = {
            (byte) 0xcc, 0x11, 0x33, 0x55, (byte) 0xa1, (byte) 0xa3
    };
    public static final byte[] mReaxFactor = {
            (byte) 0x80, 0x01, 0x03, 0x02, 0x00, 0x00
    };
    public static final byte[] mTomBaoFactor = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };
    public static final byte[] mGlmFactor = {
            0x0a, 0x0a, 0x0c, 0x0b, 0x00, 0x00
    };
    public static final byte[] mLBestFactor = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };
    public static final byte[] mZigBeeFactor = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    public static final byte[] mHwLock = {
            0x00, 0x01, 0x00, 0x02, 0x03, 0x04
    };

    public static final byte[][] mFactoryCmd = {
            mHwFskFactory, mHw1527Factory, mHw2262Factory, mHwFactor, mHwFactor4, mHwFactor5,
            mAoKFactor, mBoFuFactor, mDooYaFactor, mReaxFactor, mTomBaoFactor, mGlmFactor, mLBestFactor,
            mZigBeeFactor, mHwLock
    };

    public static final HashMap<Byte, byte[]> mFactoryMap = new HashMap<>();

}
