/*
 * Caches fingerprint-lock user entries and unlock records copied from device packets into fixed
 * static buffers. Each getAll method copies a packet into its buffer and then runs the matching
 * analysis. That analysis decodes every slot whose first byte is not 0xFF, collects the distinct
 * lock device ids, groups the entries by id into a map and broadcasts. Buffer bytes past the
 * packet length keep their earlier contents, so the two reset methods fill the buffers with 0xFF
 * to mark every slot empty before fresh data arrives. The broadcasts use the Context set by
 * getInstance(Context).
 */
package com.smarthome.main.model.fingerprintLock;

import android.content.Context;
import android.content.Intent;

import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwFingerprintLockInfo;
import com.smarthome.main.model.bean.HwFingerprintLockUnlockRecordInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HwFingerprintLockDataInfo {

	private static Context mContext;
	/**
	 * 255 user slots of 32 bytes each, 8160 bytes in all.
	 */
	private static byte[] lockUserInfoByte = new byte[255 * 32];
	/**
	 * 1000 record slots of 8 bytes each, 8000 bytes in all.
	 */
	private static byte[] unlockRecordInfoByte = new byte[1000 * 8];
	private List<HwFingerprintLockInfo> fingerprintLockInfoList = new ArrayList<HwFingerprintLockInfo>();
	private List<Integer> lockDevIds = new ArrayList<Integer>();
	private Map<Integer, List<HwFingerprintLockInfo>> fingerprintLockInfoListMap = new HashMap<Integer, List<HwFingerprintLockInfo>>();
	private List<HwFingerprintLockUnlockRecordInfo> hwFingerprintLockUnlockRecordInfoList = new ArrayList<HwFingerprintLockUnlockRecordInfo>();
	private Map<Integer, List<HwFingerprintLockUnlockRecordInfo>> hwFingerprintLockUnlockRecordInfoListMap = new HashMap<Integer, List<HwFingerprintLockUnlockRecordInfo>>();

	private HwFingerprintLockDataInfo() {
	}

	private static class HwFingerprintLockDataInfoHolder {
		private static HwFingerprintLockDataInfo instance = new HwFingerprintLockDataInfo();
	}

	public static HwFingerprintLockDataInfo getInstance() {
		return HwFingerprintLockDataInfoHolder.instance;
	}

	public static HwFingerprintLockDataInfo getInstance(Context context) {
		mContext = context;
		return HwFingerprintLockDataInfoHolder.instance;
	}

	/**
	 * 设置指纹门锁数据，初始0xFF，代表无值
	 */
	public void setlockUserInfoByte() {
		for (int i = 0; i < lockUserInfoByte.length; i++) {
			lockUserInfoByte[i] = (byte) 0xFF;
		}
	}

	/**
	 * 清空指纹门锁开锁记录数据
	 */
	public void setLockUnlockRecordInfoByte() {
		for (int i = 0; i < unlockRecordInfoByte.length; i++) {
			unlockRecordInfoByte[i] = (byte) 0xFF;
		}
	}

	public Map<Integer, List<HwFingerprintLockInfo>> getFingerprintLockInfoListMap() {
		return fingerprintLockInfoListMap;
	}

	public List<HwFingerprintLockInfo> getFingerprintLockInfoList() {
		return fingerprintLockInfoList;
	}

	public List<HwFingerprintLockUnlockRecordInfo> getFingerprintLockUnlockRecordList() {
		return hwFingerprintLockUnlockRecordInfoList;
	}

	public Map<Integer, List<HwFingerprintLockUnlockRecordInfo>> getFingerprintLockUnlockRecordListMap() {
		return hwFingerprintLockUnlockRecordInfoListMap;
	}

	/**
	 * 获取所有指纹门锁用户数据
	 */
	public void getAllLockUserData(byte[] src) {
		// At most the buffer length is copied, so extra packet bytes are dropped and a shorter
		// packet leaves the buffer's tail unchanged.
		System.arraycopy(src, 0, lockUserInfoByte,
				0, Math.min(src.length, lockUserInfoByte.length));
		analysisFingerprintLockData();
	}

	/**
	 * 获取所有开锁记录数据
	 */
	public void getAllUnlockRecordData(byte[] src) {
		System.arraycopy(src, 0, unlockRecordInfoByte,
				0, Math.min(src.length, unlockRecordInfoByte.length));
		analysisFingerprintLockUnlockRecordData();
	}

	/**
	 * 分析指纹门锁开锁记录数据
	 */
	public void analysisFingerprintLockUnlockRecordData() {
		List<HwFingerprintLockUnlockRecordInfo> hwFingerprintLockUnlockRecordInfoList_tmp = new ArrayList<HwFingerprintLockUnlockRecordInfo>();
		// Clearing the old list also empties any reference callers took earlier; the field is then
		// pointed at the freshly built list.
		this.hwFingerprintLockUnlockRecordInfoList.clear();
		// lockDevIds is shared with analysisFingerprintLockData. Each run clears it, so it holds
		// only the ids from whichever analysis ran last.
		lockDevIds.clear();
		// Record layout: bytes 0 to 3 are the time, 4 to 5 the lock id, 6 the user id read
		// unsigned, and 7 the lock type; a slot counts as empty when its first time byte is 0xFF.
		for (int j = 0; j < 1000; j++) {
			if (unlockRecordInfoByte[(j * 8)] == (byte) 0xFF) {
				continue;
			}
			HwMyLog.d(HwMyLog.log, "解析指纹门锁开锁记录数据");
			HwFingerprintLockUnlockRecordInfo lockRecordInfo = new HwFingerprintLockUnlockRecordInfo();
			byte[] timeByte = new byte[4];
			System.arraycopy(unlockRecordInfoByte, j * 8, timeByte, 0,
					timeByte.length);
			lockRecordInfo.setUnlockRecordTime(HwProjectUtil
					.getDataUtc(HwProjectUtil.byteArrayToInt(timeByte)));
			byte[] lockIdByte = new byte[2];
			System.arraycopy(unlockRecordInfoByte, (j * 8) + 4, lockIdByte, 0,
					lockIdByte.length);
			int code = HwProjectUtil.byte2short(lockIdByte);
			// A linear search keeps ids distinct in first-seen order, so ids 3, 5, 3 give [3, 5].
			if (lockDevIds.size() > 0) {
				int r = 0;
				for (; r < lockDevIds.size(); r++) {
					if (lockDevIds.get(r) - code == 0) {
						break;
					}
				}
				if (r == lockDevIds.size()) {
					lockDevIds.add(code);
				}
			} else {
				lockDevIds.add(code);
			}
			lockRecordInfo.setUnlockId(HwProjectUtil.byte2short(lockIdByte));

			lockRecordInfo.setUnlockUserId(HwProjectUtil
					.getUnsignedByte(unlockRecordInfoByte[(j * 8) + 6]));

			lockRecordInfo.setLockType(unlockRecordInfoByte[(j * 8) + 7]);

			hwFingerprintLockUnlockRecordInfoList_tmp.add(lockRecordInfo);
		}
		this.hwFingerprintLockUnlockRecordInfoList = hwFingerprintLockUnlockRecordInfoList_tmp;

		// The map is rebuilt from scratch: each distinct id maps to its records in buffer order.
		this.hwFingerprintLockUnlockRecordInfoListMap.clear();
		for (int i = 0; i < lockDevIds.size(); i++) {
			int code = lockDevIds.get(i);
			List<HwFingerprintLockUnlockRecordInfo> hwFingerprintLockUnlockRecordInfoListOne = new ArrayList<HwFingerprintLockUnlockRecordInfo>();
			for (int j = 0; j < this.hwFingerprintLockUnlockRecordInfoList
					.size(); j++) {
				if (this.hwFingerprintLockUnlockRecordInfoList.get(j)
						.getUnlockId() - code == 0) {
					hwFingerprintLockUnlockRecordInfoListOne
							.add(this.hwFingerprintLockUnlockRecordInfoList
									.get(j));
				}
			}
			this.hwFingerprintLockUnlockRecordInfoListMap.put(code,
					hwFingerprintLockUnlockRecordInfoListOne);
		}

		// The broadcast comes after both the list and the map are rebuilt, so receivers read the
		// new data.
		Intent intent = new Intent(
				"action_unlock_record_get_info_success");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 分析指纹门锁数据
	 */
	public void analysisFingerprintLockData() {
		List<HwFingerprintLockInfo> fingerprintLockInfoList_tmp = new ArrayList<HwFingerprintLockInfo>();
		this.fingerprintLockInfoList.clear();
		lockDevIds.clear();
		// User slot layout: bytes 0 to 1 are the lock device id, 2 the user id read unsigned, 3
		// the user type, 4 to 25 a 22-byte name, and 26 the mode; a slot is empty when byte 0 is
		// 0xFF.
		for (int j = 0; j < 255; j++) {
			if (lockUserInfoByte[(j * 32)] == (byte) 0xFF) {
				continue;
			}
			HwMyLog.d(HwMyLog.log, "解析指纹门锁数据");
			HwFingerprintLockInfo lockInfo = new HwFingerprintLockInfo();
			byte[] deviceIDByte = new byte[2];
			System.arraycopy(lockUserInfoByte, j * 32, deviceIDByte, 0,
					deviceIDByte.length);
			int code = HwProjectUtil.byte2short(deviceIDByte);
			// Same first-seen de-duplication as in the record analysis; running either analysis
			// clears lockDevIds, so the list holds only the ids from the last run.
			if (lockDevIds.size() > 0) {
				int r = 0;
				for (; r < lockDevIds.size(); r++) {
					if (lockDevIds.get(r) - code == 0) {
						break;
					}
				}
				if (r == lockDevIds.size()) {
					lockDevIds.add(code);
				}
			} else {
				lockDevIds.add(code);
			}
			lockInfo.setLockDevId(HwProjectUtil.byte2short(deviceIDByte));
			lockInfo.setLockUserId(HwProjectUtil
					.getUnsignedByte(lockUserInfoByte[(j * 32) + 2]));
			lockInfo.setLockUserType(lockUserInfoByte[(j * 32) + 3]);
			byte[] lockUserNickName = new byte[22];
			System.arraycopy(lockUserInfoByte, (j * 32) + 4, lockUserNickName,
					0, lockUserNickName.length);
			// The name is decoded with byteToStringTwo and trimmed of surrounding whitespace.
			lockInfo.setLockUserName(HwProjectUtil.byteToStringTwo(
					lockUserNickName).trim());
			lockInfo.setLockMode(lockUserInfoByte[(j * 32) + 26]);
			// The slot index, from 0 to 254, is kept as the user code, so an entry can be traced
			// back to its position in the buffer.
			lockInfo.setLockUserCode(j);
			HwMyLog.d(
					HwMyLog.log,
					"指纹门锁数据设备ID："
							+ HwProjectUtil.byte2short(deviceIDByte));
			HwMyLog.d(HwMyLog.log,
					"指纹门锁数据用户ID："
							+ HwProjectUtil.byte2short(deviceIDByte));
			HwMyLog.d(HwMyLog.log, "指纹门锁数据用户类型："
					+ lockUserInfoByte[(j * 32) + 3]);
			HwMyLog.d(HwMyLog.log,
					"指纹门锁数据用户名称："
							+ HwProjectUtil.byteToString(lockUserNickName)
									.trim());
			HwMyLog.d(HwMyLog.log, "指纹门锁数据用户数据Code值：" + lockInfo.getLockUserCode());

			fingerprintLockInfoList_tmp.add(lockInfo);
		}
		this.fingerprintLockInfoList = fingerprintLockInfoList_tmp;

		// Grouping by device id: each id found above maps to the users on that lock, in slot
		// order.
		this.fingerprintLockInfoListMap.clear();
		for (int i = 0; i < lockDevIds.size(); i++) {
			int code = lockDevIds.get(i);
			List<HwFingerprintLockInfo> fingerprintLockInfoList_one = new ArrayList<HwFingerprintLockInfo>();
			for (int j = 0; j < this.fingerprintLockInfoList.size(); j++) {
				if (this.fingerprintLockInfoList.get(j).getLockDevId() - code == 0) {
					fingerprintLockInfoList_one
							.add(this.fingerprintLockInfoList.get(j));
				}
			}
			this.fingerprintLockInfoListMap.put(code,
					fingerprintLockInfoList_one);
		}

		// Sent only after the map is rebuilt, so listeners can read getFingerprintLockInfoListMap
		// right away.
		Intent intent = new Intent(
				"action_lock_user_info_refresh_success");
		mContext.sendBroadcast(intent);
	}

}
