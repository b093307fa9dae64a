/*
 * Keeps the app-wide gateway state and turns gateway replies into local broadcasts. Outgoing
 * commands go through sendGatewayCmd to HwSendData. Each reply handler reads a four-byte error
 * code from the start of the payload, updates the lists where the reply carries JSON, and
 * broadcasts a success or error action. The saved gateway list and the LAN search list live on one
 * lazily created instance. The Context used for broadcasting is a static field set only by
 * getInstance(Context), so that overload must run before any handler that broadcasts.
 */
package com.smarthome.main.model.gateway;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smarthome.main.R;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.HwSendData;
import com.smarthome.main.model.bean.HwGatewayInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关详细信息类，包括添加网关、搜索网关、删除网关、登入网关等
 */
public class HwGatewayDataInfo {

    /**
     * Static, so it is shared by every caller; the most recent getInstance(Context) call wins, and
     * each broadcast below uses it.
     */
    private static Context mContext;
    //网关列表
    private List<HwGatewayInfo> gatewayInfoList = new ArrayList<>();
    //局域网搜索到的网关列表
    private List<HwGatewayInfo> searchGatewayList = new ArrayList<>();

    // 私有的默认构造子  
    private HwGatewayDataInfo() {
    }

    // 静态内部类  
    private static class GatewayDataInfoHolder {
        /**
         * The JVM initialises the holder class only on the first getInstance call, which creates
         * the single instance lazily without explicit locking.
         */
        private static HwGatewayDataInfo instance = new HwGatewayDataInfo();
    }

    // 获取实例  
    public static HwGatewayDataInfo getInstance() {
        return GatewayDataInfoHolder.instance;
    }

    // 获取实例,返回该实例  
    public static HwGatewayDataInfo getInstance(Context context) {
        HwGatewayDataInfo.mContext = context;
        // Replaces the stored Context and returns the same instance that getInstance() returns.
        return GatewayDataInfoHolder.instance;
    }

    //获取网关信息列表
    public List<HwGatewayInfo> getGatewayInfoList() {
        //封装一层，如果返回是一个空数据，就防止使用时出现异常
        if (gatewayInfoList == null) {
            // setGatewayInfoList accepts null, so this guard puts back an empty list and callers
            // never receive null.
            gatewayInfoList = new ArrayList<>();
        }
        return gatewayInfoList;
    }

    //更新网关信息列表信息
    public void setGatewayInfoList(List<HwGatewayInfo> gatewayInfoList) {
        this.gatewayInfoList = gatewayInfoList;
    }

    //获取局域网搜索到的网关列表
    public List<HwGatewayInfo> getSearchGatewayList() {
        return searchGatewayList;
    }

    //更新局域网搜索到的网关列表信息
    public void setSearchGatewayList(List<HwGatewayInfo> searchGatewayList) {
        // Replaces the list object itself, so references obtained earlier from
        // getSearchGatewayList keep pointing at the old list.
        this.searchGatewayList = searchGatewayList;
    }

    //发送网关控制信息
    public void sendGatewayCmd(byte[] data, int timeMs) {
        HwSendData.SendCmd(data, timeMs);
    }

    //接收到的删除返回指令
    public void delGatewayResult(byte[] data) {
        int errorCode;
        byte[] errorData = new byte[4];
        // A reply shorter than the four-byte error code is dropped silently, so listeners get
        // neither a success nor an error action.
        if (data == null || data.length < errorData.length) {
            return;
        }
        System.arraycopy(data, 0, errorData, 0, errorData.length);
        //错误码
        errorCode = HwProjectUtil.byteArrayToInt(errorData);
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.gatewayLog + "删除网关返回结果：" + errorCode);
        // Zero and positive codes count as success; only negative codes are reported as errors,
        // and only the error broadcast carries the code in the error_code extra.
        if (errorCode >= 0) {
            //广播删除成功
            Intent intent = new Intent("action_gateway_del_success");
            mContext.sendBroadcast(intent);
        } else {
            //广播删除出错
            Intent intent = new Intent("action_gateway_del_error");
            intent.putExtra("error_code", errorCode);
            mContext.sendBroadcast(intent);
        }
    }

    //接收到登入返回指令
    public void loginGatewayResult(byte[] data) {
        int errorCode;
        byte[] errorData = new byte[4];
        if (data == null || data.length < errorData.length) {
            return;
        }
        System.arraycopy(data, 0, errorData, 0, errorData.length);
        //错误码
        errorCode = HwProjectUtil.byteArrayToInt(errorData);
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.gatewayLog + "登录网关返回结果：" + errorCode);
        // Same length check and sign rule as delGatewayResult, applied to the login actions.
        if (errorCode >= 0) {
            //广播登入成功
            Intent intent = new Intent("action_gateway_login_success");
            mContext.sendBroadcast(intent);
        } else {
            //广播登入出错
            Intent intent = new Intent("action_gateway_login_error");
            intent.putExtra("error_code", errorCode);
            mContext.sendBroadcast(intent);
        }
    }

    //接收到获取网关的列表信息返回指令
    public void analysisGatewayInfo(byte[] data) {
        byte[] errorData = new byte[4];
        if (data == null || data.length < errorData.length) {
            return;
        }
        System.arraycopy(data, 0, errorData, 0, errorData.length);
        //错误码
        int errorCode = HwProjectUtil.byteArrayToInt(errorData);
        //处理Json数据部分
        String json = "";
        // The JSON body starts at offset 5, so byte 4 is skipped. For a 4-byte reply json stays
        // empty and the stored list is left unchanged, but the error code is still broadcast.
        // Example: a 20-byte reply yields a 15-byte JSON buffer copied from data[5] to data[19].
        if (data.length >= 5) {
            byte[] jsonData = new byte[data.length - 5];
            System.arraycopy(data, 5, jsonData, 0, jsonData.length);
            json = HwProjectUtil.byteToString(jsonData);
        }
        // The list is replaced before the broadcast, so receivers of action_gateway_list_success
        // already see the new entries through getGatewayInfoList. It is replaced whatever the
        // error code is, even when parsing yields no entries.
        if (json != null && !json.equals("")) {
            //设置网关信息
            setGatewayInfoList(analysisGatewayInfo(json));
        }
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.gatewayLog + "获取网关返回结果：" + errorCode);
        if (errorCode >= 0) {
            //广播获取网关列表成功
            Intent intent = new Intent("action_gateway_list_success");
            mContext.sendBroadcast(intent);
        } else {
            //广播获取网关列表出错
            Intent intent = new Intent("action_gateway_list_error");
            intent.putExtra("error_code", errorCode);
            mContext.sendBroadcast(intent);
        }
    }

    //接收到添加网关返回指令
    public void addGatewayResult(byte[] data) {
        int errorCode;
        byte[] errorData = new byte[4];
        if (data == null || data.length < errorData.length) {
            return;
        }
        System.arraycopy(data, 0, errorData, 0, errorData.length);
        //错误码
        errorCode = HwProjectUtil.byteArrayToInt(errorData);
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.gatewayLog + "添加网关返回结果：" + errorCode);
        // Same rule as the delete and login replies: negative codes go out with error_code, and
        // all others go out as success.
        if (errorCode >= 0) {
            //广播添加成功
            Intent intent = new Intent("action_gateway_add_success");
            mContext.sendBroadcast(intent);
        } else {
            //广播添加出错
            Intent intent = new Intent("action_gateway_add_error");
            intent.putExtra("error_code", errorCode);
            mContext.sendBroadcast(intent);
        }
    }

    //接收到局域网搜索网关返回
    public void seachGateway(byte[] data) {
        // The current list object is emptied in place before it is replaced, so a list previously
        // handed out by getSearchGatewayList ends up empty rather than stale.
        searchGatewayList.clear();
        //处理Json数据部分
        String json = "";
        // Unlike the other handlers, this one has no error code check; a null or short reply just
        // leaves the search list empty.
        if (data != null && data.length >= 5) {
            byte[] jsonData = new byte[data.length - 5];
            System.arraycopy(data, 5, jsonData, 0, jsonData.length);
            json = HwProjectUtil.byteToString(jsonData);
        }
        if (json != null && !json.equals("")) {
            // Each search result whose ID equals the ID of a saved gateway gets the
            // hw_gateway_existed string appended to its name, once per matching saved entry; the
            // saved list itself is not changed.
            searchGatewayList = analysisGatewayInfo(json);
            //已添加的网关在名称后加上标记
            for (int i = 0; i < gatewayInfoList.size(); i++) {
                for (int j = 0; j < searchGatewayList.size(); j++) {
                    if (gatewayInfoList.get(i).getGatewayId().equals(
                            searchGatewayList.get(j).getGatewayId())) {
                        searchGatewayList.get(j).setGatewayName(
                                searchGatewayList.get(j).getGatewayName()
                                        + mContext.getResources().getString(R.string.hw_gateway_existed));
                    }
                }
            }
        }
        // The search broadcast is sent in every case, including null data or unparseable JSON, so
        // listeners must read getSearchGatewayList rather than assume there are results.
        Intent intent = new Intent("action_gateway_search");
        mContext.sendBroadcast(intent);
    }

    //解析json
    public List<HwGatewayInfo> analysisGatewayInfo(String json) {
        // This log line and the error logs below pass the JSON through maskPwd, so the Pwd value
        // does not reach the log.
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.gatewayLog + "网关Json数据" + "--" + maskPwd(json));
        //初始化一个列表，用于存储网关信息
        List<HwGatewayInfo> gwInfoList = new ArrayList<>();
        //默认为正确值，发生异常时为1
        int errInt = 0;
        //初始化JsonParser,JsonObject
        JsonObject jsonObj = null;
        JsonParser parser = new JsonParser();
        //网关系列信息
        JsonArray hArray;
        try {
            //转换Json为JsonObject
            jsonObj = (JsonObject) parser.parse(json);
        } catch (Exception ex) {
            // A parse failure ends here, and so does a top-level value that is not an object and
            // fails the cast; the method then returns an empty list.
            errInt = 1;
            HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.gatewayLog + "网关Json数据12" + "--" + maskPwd(json));
        }
        // An object without a HostList array, for example {"HostList":{}}, also yields an empty
        // list.
        if (errInt == 0 && jsonObj != null && jsonObj.has("HostList")
                && jsonObj.get("HostList").isJsonArray()) {
            //类型转换
            hArray = jsonObj.get("HostList").getAsJsonArray();
            for (int i = 0; i < hArray.size(); i++) {
                //初始化一个网关对像
                HwGatewayInfo gatewayInfo = new HwGatewayInfo();
                // A missing field makes jo.get return null, so the next call throws; a non-numeric
                // BkMusic also throws. The catch skips only that entry, so one bad host does not
                // drop the rest.
                try {
                    //初始化一个JsonObject用于存储每一个列表信息
                    JsonObject jo = hArray.get(i).getAsJsonObject();
                    //解析对应参数值
                    gatewayInfo.setGatewayId(jo.get("ID").getAsString());
                    gatewayInfo.setGatewayIp(jo.get("IP").getAsString());
                    gatewayInfo.setGatewayName(jo.get("Name").getAsString());
                    // Pwd is read as a number and stored as its decimal string, so "Pwd":123456
                    // becomes "123456"; a quoted non-numeric password throws here and the entry is
                    // skipped.
                    gatewayInfo.setGatewayPwd("" + jo.get("Pwd").getAsLong());
                    // BkMusic is read as text and then parsed, so both "BkMusic":3 and
                    // "BkMusic":"3" give index 3.
                    gatewayInfo.setGatewayBgIndex(Integer.parseInt(jo.get("BkMusic").getAsString()));
                    // Any nonzero Online value marks the gateway online.
                    gatewayInfo.setOnLine(jo.get("Online").getAsInt() != 0);
                    boolean online = jo.get("Online").getAsInt() > 0 ? true : false;
                    HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.gatewayLog + "网关登录获取：" + jo.get("Name").getAsString());
                    HwMyLog.d(HwMyLog.log,  HwMyLog.dataLog + HwMyLog.gatewayLog + "网关密码获取：" + "******");
                    HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.gatewayLog + "主机是否在线：" + online + " " +jo.get("Online").getAsString());
                } catch (RuntimeException ex) {
                    HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.gatewayLog + "网关Json数据12" + "--" + maskPwd(json));
                    continue;
                }
                // Only entries that passed every field read are added, in HostList order.
                gwInfoList.add(gatewayInfo);
            }
        }

        return gwInfoList;
    }

    //日志中的网关密码（Pwd 的值）以 ****** 代替
    private static String maskPwd(String json) {
        // The first group keeps the "Pwd" key, the colon and the spaces around it; the second
        // group matches either a quoted string or everything up to the next comma, brace or
        // bracket. Example: {"Pwd": 123456,"ID":"A1"} becomes {"Pwd": ******,"ID":"A1"}.
        return json.replaceAll("(\"Pwd\"\\s*:\\s*)(\"[^\"]*\"|[^,}\\]]*)", "$1******");
    }
}
