/*
 * Turns notice frames (command 0x00, passed on by HwCallBackData) into in-app broadcasts.
 * noticeNews reads the signed four-byte field at the start of the frame. Zero announces successful
 * initialization, and a positive value carries either an arm-state byte or an alarm record. The
 * values -8124, -8100 and -8129 report a forced logout, a lost connection and a restored
 * connection. Alarm records are also saved to HwAlarmDataInfo's history, and every broadcast goes
 * through sendBroadcast, which does nothing until getInstance(Context) has stored a Context.
 */
package com.smarthome.main.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.alarmphone.HwAlarmDataInfo;
import com.smarthome.main.model.bean.HwAlarmInfo;
import com.smarthome.main.util.HwProjectUtil;

/**
 * 类描述 报警、 主机和通知消息信息
 */
@SuppressLint("SimpleDateFormat")
public class HwNoticeNewsDataInfo {
    /**
     * Static, so it is shared by every caller of either getInstance; each call to
     * getInstance(Context) replaces it with the newest Context.
     */
    static Context mContext;

    private HwNoticeNewsDataInfo() {
    }

    //3:定义一个方法返回单例的对象
    public static HwNoticeNewsDataInfo getInstance() {
        //返回内部类中单例的对象
        return HwNoticeNewsDataInfoHolder.instance;
    }


    /**
     * This overload must be called once before notices arrive, or sendBroadcast skips every
     * intent; the no-argument getInstance keeps whichever Context was stored last.
     */
    public static HwNoticeNewsDataInfo getInstance(Context context) {
        //返回内部类中单例的对象
        mContext = context;
        return HwNoticeNewsDataInfoHolder.instance;
    }

    // 2：在内部类中定义类的唯一实例
    private static class HwNoticeNewsDataInfoHolder {
        private static HwNoticeNewsDataInfo instance = new HwNoticeNewsDataInfo();
    }


    public void noticeNews(byte[] datas) {
        byte[] lengByte = new byte[4];
        System.arraycopy(datas, 0, lengByte, 0, lengByte.length);
        int len = HwProjectUtil.byteArrayToInt(lengByte);
        // A zero field means initialization finished and the frame carries no payload.
        if (len == 0) {
            Intent intent = new Intent("action_init_success");
            if (mContext != null) {
                sendBroadcast(intent);
            }
        } else if (len > 0) {
            // Byte 5 picks the sub-type: 0x00 is an arm-state change and 0x01 is an alarm record;
            // any other value does nothing, as do negative fields other than the three handled
            // below.
            if (datas[5] == 0x00) {

                byte armCode = datas[6];
                //布防状态刷新
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "报警信息，布撤防信息----" + armCode);
                Intent intent = new Intent("action_get_alarm_arm_info");
                // The byte is widened to int, so raw values 0x80 to 0xFF arrive in receivers as
                // negative numbers.
                intent.putExtra("alarm_code", (int) armCode);
                sendBroadcast(intent);
            } else if (datas[5] == 0x01) {
                // Alarm record layout: bytes 6–9 are UTC seconds, 10–31 the area name, 32–53 the
                // device name and 54–55 the alarm code, so the frame must reach index 55.
                HwAlarmInfo alarmInfo = new HwAlarmInfo();
                //报警时间
                byte[] time = new byte[4];
                System.arraycopy(datas, 6, time, 0, time.length);
                int utcSeconds = HwProjectUtil.byteArrayToInt(time);
                String dataInfo = HwProjectUtil.getDataUtc(utcSeconds);
                alarmInfo.setDataInfo(dataInfo);
                //区域
                byte[] areaByte = new byte[22];
                System.arraycopy(datas, 10, areaByte, 0, areaByte.length);
                // A leading zero byte means no area name, and it is stored as an empty string
                // without decoding.
                if (areaByte[0] != 0x00) {
                    String areaInfo = HwProjectUtil.byteToString(areaByte);
                    alarmInfo.setAreaName(areaInfo);
                } else {
                    alarmInfo.setAreaName("");
                }
                //设备信息
                byte[] devByte = new byte[22];
                System.arraycopy(datas, 32, devByte, 0, devByte.length);
                String devInfo = HwProjectUtil.byteToString(devByte);
                alarmInfo.setUserName(devInfo);
                //报警码
                byte[] alarmByte = new byte[2];
                System.arraycopy(datas, 54, alarmByte, 0, alarmByte.length);
                short alarmIndex = HwProjectUtil.byte2short(alarmByte);
                alarmInfo.setAlarmCode(alarmIndex);
                //保存报警历史信息
                HwAlarmDataInfo.getInstance().setAlarmHistoryList(alarmInfo);
                //出发智能报警生效
                if (alarmInfo.getAlarmCode() == 401 || alarmInfo.getAlarmCode() == 456 || alarmInfo.getAlarmCode() == 3401) {
                    //报警刷新ui
                    Intent intent = new Intent("action_get_alarm_arm_info");
                    intent.putExtra("alarm_code", alarmInfo.getAlarmCode());
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("action_get_alarm_Police_situation");
                    intent.putExtra("alarm_time", alarmInfo.getDataInfo());
                    intent.putExtra("alarm_area", alarmInfo.getAreaName());
                    intent.putExtra("alarm_devs", alarmInfo.getUserName());
                    intent.putExtra("alarm_code", alarmInfo.getAlarmCode());
                    sendBroadcast(intent);
                }
            }
        } else if (len == -8124) {
            //被挤下线
            HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "用户在其他地方登录, 您被迫下线----" + len);
            Intent intent = new Intent("action_user_repeat_login");
            sendBroadcast(intent);

        } else if (len == -8100) {
            //网络断开
            HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "网络连接断开----" + len);
            Intent intent = new Intent("action_network_connection_error");
            sendBroadcast(intent);
        } else if (len == -8129) {
            //网络恢复
            HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "网络恢复----" + len);
            Intent intent = new Intent("action_network_connection_SUCCESS");
            sendBroadcast(intent);
        }
    }

    public void sendBroadcast(Intent intent) {
        if (mContext != null) {
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        }
    }
}
