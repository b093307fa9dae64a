/*
 * Keeps shared alarm phone numbers and alarm history decoded from fixed-layout device packets.
 * getAllAlarmPhoneData keeps a raw 256-byte copy and splits the first 160 bytes into eight 20-byte
 * number strings. It then broadcasts "action_get_alarm_phone_info" through the Context given to
 * getInstance(Context). getAlarmHistoryInfo rebuilds the history list from 58-byte records.
 */
package com.smarthome.main.model.alarmphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.HwSendData;
import com.smarthome.main.model.bean.HwAlarmInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class HwAlarmDataInfo {

	private static Context mContext;

	public List<String> alarmPhoneList = new ArrayList<String>();
	private List<HwAlarmInfo> alarmHistoryList = new ArrayList<HwAlarmInfo>();
	/**
	 * Raw copy of the phone-setting packet, returned by reference from getAlarmPhoneSet. It is
	 * refreshed only by packets of at least 256 bytes and otherwise keeps its earlier contents.
	 */
	private static byte[] alarmPhoneSet = new byte[256];

	private HwAlarmDataInfo() {
	}

	private static class HwAlarmDataInfoHolder {
		private static HwAlarmDataInfo instance = new HwAlarmDataInfo();
	}

	public static HwAlarmDataInfo getInstance() {
		return HwAlarmDataInfoHolder.instance;
	}

	public static HwAlarmDataInfo getInstance(Context context) {
		mContext = context;
		return HwAlarmDataInfoHolder.instance;
	}

	public List<String> getAlarmPhoneList() {
		return alarmPhoneList;
	}

	public List<HwAlarmInfo> getAlarmHistoryList() {
		return alarmHistoryList;
	}

	/**
	 * Appends rather than replaces; getAlarmHistoryInfo is what clears the list.
	 */
	public void setAlarmHistoryList(HwAlarmInfo info) {
		alarmHistoryList.add(info);
	}

	public byte[] getAlarmPhoneSet() {
		return alarmPhoneSet;
	}

	public void sendCmd(byte[] PacketData, int packetCmd) {
		HwSendData.SendCmd(PacketData, packetCmd);
	}

	public void getAllAlarmPhoneData(byte[] PacketData) {
		// A 200-byte packet skips this copy but still yields eight numbers; under 160 bytes
		// nothing changes and no broadcast is sent.
		if (PacketData.length >= 256) {
			System.arraycopy(PacketData, 0, alarmPhoneSet, 0, alarmPhoneSet.length);
		}
		// 8 phone numbers, 20 bytes each
		if (PacketData.length < 8 * 20) {
			return;
		}
		List<String> alarmPhoneList_tmp = new ArrayList<String>();
		for (int j = 0; j < 8; j++) {
			byte[] dataTmp = new byte[20];
			System.arraycopy(PacketData, j * 20, dataTmp, 0, dataTmp.length);
			alarmPhoneList_tmp.add(HwProjectUtil.byteToString(dataTmp));
			HwMyLog.d(HwMyLog.dataLog + "报警电话=====" + j + "======",
					HwProjectUtil.byteToString(dataTmp));
		}
		// The new list is swapped in only after all eight numbers are read, so readers never see a
		// half-filled list.
		alarmPhoneList = alarmPhoneList_tmp;
		Intent intent = new Intent("action_get_alarm_phone_info");
		mContext.sendBroadcast(intent);
	}

	public void getAlarmHistoryInfo(byte[] PacketData) {
		alarmHistoryList.clear();
		// each history record is 58 bytes
		int recordCount = PacketData.length
				/ 58;
		// The record count is the integer quotient, so a 120-byte packet gives 2 records and its
		// last 4 bytes are ignored.
		int dataIndex = 0;
		// Record layout: byte 0 is a marker (0xff means an empty slot, which is skipped), bytes 8
		// to 11 are the time, 12 to 33 the area name, 34 to 55 the user name, and 56 to 57 the
		// alarm code.
		for (int i = 0; i < recordCount; i++) {
			dataIndex = i * 58;
			if (PacketData[dataIndex] == (byte) 0xff) {
				continue;
			}
			HwAlarmInfo alarmHistoryInfo = new HwAlarmInfo();
			byte[] alarmHistoryTimeByte = new byte[4];
			System.arraycopy(PacketData, dataIndex + 8, alarmHistoryTimeByte, 0,
					alarmHistoryTimeByte.length);
			int time = HwProjectUtil.byteArrayToInt(alarmHistoryTimeByte);
			String dateTime = HwProjectUtil.getDataUtc(time);
			alarmHistoryInfo.setDataInfo(dateTime);
			byte[] areaNameByte = new byte[22];
			System.arraycopy(PacketData, dataIndex + 12, areaNameByte, 0,
					areaNameByte.length);
			// A leading zero byte marks a blank area name, which is stored as an empty string.
			if (areaNameByte[0] != 0) {
				alarmHistoryInfo.setAreaName(HwProjectUtil
						.byteToString(areaNameByte));
			} else {
				alarmHistoryInfo.setAreaName("");
			}

			byte[] userNameByte = new byte[22];
			System.arraycopy(PacketData, dataIndex + 34, userNameByte, 0,
					userNameByte.length);
			alarmHistoryInfo.setUserName(HwProjectUtil
					.byteToString(userNameByte));

			byte[] alarmCodeByte = new byte[2];
			System.arraycopy(PacketData, dataIndex + 56, alarmCodeByte, 0,
					alarmCodeByte.length);
			alarmHistoryInfo.setAlarmCode(HwProjectUtil
					.byte2short(alarmCodeByte));

			alarmHistoryList.add(alarmHistoryInfo);
		}
	}

}
