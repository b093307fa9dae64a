/*
 * Holds one shared list of HwSlaveList entries decoded from a device packet. getAllSlaveList
 * strips a 5-byte header, turns the rest into a string and hands it to analysisSlaveListInfo. That
 * method reads the "AuxList" JSON array into beans and broadcasts "action_get_slave_list_success"
 * through the static Context. getInstance(Context) must therefore have run before a parse
 * succeeds.
 */
package com.smarthome.main.model.SlaveList;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.HwSendData;
import com.smarthome.main.model.bean.HwSlaveList;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;

public class HwSlaveListDataInfo {

	/**
	 * Static and shared by every caller; it is set only by getInstance(Context) and is used for
	 * the success broadcast.
	 */
	private static Context mContext;

	public List<HwSlaveList> SlaveList = new ArrayList<HwSlaveList>();

	private HwSlaveListDataInfo() {
	}

	private static class HwSlaveListDataInfoHolder {
		/**
		 * The holder idiom creates the instance on first use of getInstance, and JVM class
		 * initialisation makes that creation thread-safe.
		 */
		private static HwSlaveListDataInfo instance = new HwSlaveListDataInfo();
	}

	public static HwSlaveListDataInfo getInstance() {
		return HwSlaveListDataInfoHolder.instance;
	}

	public static HwSlaveListDataInfo getInstance(Context context) {
		mContext = context;
		return HwSlaveListDataInfoHolder.instance;
	}

	public List<HwSlaveList> getSlaveList() {
		if (SlaveList == null) {
			SlaveList = new ArrayList<HwSlaveList>();
		}
		return SlaveList;
	}

	public void sendSlaveListCmd(byte[] PacketData, int timeMs) {
		HwSendData.SendCmd(PacketData, timeMs);
	}

	public void getAllSlaveList(byte[] PacketData) {
		// Clearing first means a null, short or empty payload leaves an empty list rather than
		// stale entries.
		SlaveList.clear();
		// payload starts after the 5-byte header
		if (PacketData == null || PacketData.length < 5) {
			return;
		}
		// For a 12-byte packet, bytes 5 to 11 are copied into a 7-byte payload.
		byte[] dataTmp = new byte[PacketData.length - 5];
		System.arraycopy(PacketData, 5, dataTmp, 0, dataTmp.length);
		String slaveInfoJsonStr = HwProjectUtil.byteToString(dataTmp);
		if (slaveInfoJsonStr.equals("")) {
			return;
		}
		// The field now points to a new list, so a list obtained earlier from getSlaveList stays
		// cleared and is not refilled.
		SlaveList = analysisSlaveListInfo(slaveInfoJsonStr);
	}

	public List<HwSlaveList> analysisSlaveListInfo(String jsonStr) {
		HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.gatewayLog + "从机Json数据--" + jsonStr);

		List<HwSlaveList> hwSlaveListResult = new ArrayList<HwSlaveList>();

		JsonObject jsonObject = null;
		JsonParser jsonParser = new JsonParser();
		boolean iserror = false;

		try {
			// Malformed text, or JSON that is not an object, throws here and is caught, so the
			// method returns an empty list and sends no broadcast.
			jsonObject = (JsonObject) jsonParser.parse(jsonStr);
		} catch (Exception e) {
			iserror = true;
			HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.gatewayLog + "从机Json数据12--" + jsonStr);
		}

		if (!iserror) {
			// Every entry must carry ID, AuxIdx, AuxName and Online, because get returns null for
			// a missing key and the chained call would throw outside the try.
			JsonArray ListJsonArray = jsonObject.get("AuxList").getAsJsonArray();
			for (int i = 0; i < ListJsonArray.size(); i++) {
				HwSlaveList hwSlaveList = new HwSlaveList();
				JsonObject ListJsonObject = ListJsonArray.get(i).getAsJsonObject();
				hwSlaveList.setSlaveId(ListJsonObject.get("ID").getAsString());
				hwSlaveList.setSlaveIndex(ListJsonObject.get("AuxIdx").getAsInt());
				hwSlaveList.setSlaveName(ListJsonObject.get("AuxName").getAsString());
				// Any non-zero Online value counts as online.
				hwSlaveList.setSlaveOnLine(ListJsonObject.get("Online").getAsInt() != 0 ? true : false);
				hwSlaveListResult.add(hwSlaveList);
			}

			Intent intent = new Intent("action_get_slave_list_success");
			mContext.sendBroadcast(intent);
		}

		return hwSlaveListResult;
	}

}
