/*
 * Drives gateway host management: it builds search, list, add, delete and login requests and sends
 * each through the shared HwGatewayDataInfo instance. JSON requests are turned into bytes and
 * framed by HwProjectUtil.backSendCmdByte with an opcode (0x05 add, 0x06 delete, 0x07 login),
 * while search and list send a single bare byte. The same instance holds the gateway list that
 * addGatewaySuccess and delGatewaySuccess edit in place and that the lookups and auto-login read.
 * Auto-login uses the id, name and background that saveAutoGateway stores in HwAppConfigManager.
 */
package com.branobex.main.presenter.gateway;

import android.content.Context;
import android.content.Intent;

import com.jni.HwNet;
import com.branobex.main.HwApplication;
import com.branobex.main.common.HwAppConfigManager;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwGatewayInfo;
import com.smarthome.main.model.gateway.HwGatewayDataInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.List;

public class HwGatewayPresenter {
    private Context mContext;
    private HwGatewayDataInfo gatewayDataInfo;

    public HwGatewayPresenter(Context mContext) {
        this.mContext = mContext;
        gatewayDataInfo = HwGatewayDataInfo.getInstance(mContext);
    }

    /**
     * 删除网关指令
     */
    public void delGateway(String mac){
        // The MAC is placed unescaped as the ID, and UpdTime comes from getUtcTime, e.g.
        // {"ID":"<mac>","UpdTime":<time>}.
        String delJson = "{\"ID\":\""+mac+"\",\"UpdTime\":"+HwProjectUtil.getUtcTime()+"}";
        byte[] delJsonByte = delJson .getBytes();
        byte[] sendCmdByte = HwProjectUtil.backSendCmdByte(delJsonByte, (byte) 0x06);
        gatewayDataInfo.sendGatewayCmd(sendCmdByte, 8000);
    }

    /**
     * 如果设置了自动登陆
     * 并且当前主机在线
     * 自动连接当前选中主机
     */
    public boolean loginGateway(){
        // Both the auto flag and a non-empty list are required, otherwise the method returns false
        // without sending anything.
        if(HwAppConfigManager.getGatewayAuto(mContext) && getGatewayList().size()>0){
            HwGatewayInfo lastLoginGateway = new HwGatewayInfo();
            String gatewayName = HwAppConfigManager.getLocalName(mContext);
            HwAppConfigManager.getLocalPwd(mContext);
            String gatewayId = HwAppConfigManager.getLocalUniqueId(mContext);
            for (int i = 0; i < getGatewayList().size(); i++) {
                HwGatewayInfo hwGatewayInfo = getGatewayList().get(i);
                // Only the id is matched. The login then uses the list entry's password, together
                // with the saved name and background.
                if(gatewayId.equals(hwGatewayInfo.getGatewayId())){
                    HwMyLog.d(HwMyLog.gatewayLog, "当前主机是否在线：" + hwGatewayInfo.getGatewayId() + hwGatewayInfo.isOnLine());
                    if (hwGatewayInfo.isOnLine()) {
                        // The flag is cleared before the login is sent.
                        HwApplication.isAutoLoginGateway = false;
                        int gatewayBg = HwAppConfigManager.getLocalBg(mContext);
                        lastLoginGateway.setGatewayName(gatewayName);
                        lastLoginGateway.setGatewayPwd(hwGatewayInfo.getGatewayPwd());
                        lastLoginGateway.setGatewayId(gatewayId);
                        lastLoginGateway.setGatewayBgIndex(gatewayBg);
                        loginGateway(lastLoginGateway);
                        // Returns at the first online match. A matching entry that is offline does
                        // not stop the search, and if no entry is both matching and online the
                        // method returns false.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 登陆主机
     *
     */
    public void loginGateway(HwGatewayInfo currentSelectGatewayInfo){
        // The id becomes the key and the password is inserted as a bare value, e.g. id "A1" and
        // password "123" give {"A1":123}.
        String loginJson = "{" + "\"" + currentSelectGatewayInfo.getGatewayId() + "\"" + ":" + currentSelectGatewayInfo.getGatewayPwd() + "}";
        HwMyLog.d(HwMyLog.log, HwMyLog.gatewayLog+"网关登录：" + currentSelectGatewayInfo.getGatewayId());
        byte[] loginJsonByte = loginJson.getBytes();
        byte[] sendCmdByte = HwProjectUtil.backSendCmdByte(loginJsonByte, (byte) 0x07);
        gatewayDataInfo.sendGatewayCmd(sendCmdByte, 8000);
        // The broadcast goes out right after the command is handed to sendGatewayCmd, not when a
        // reply arrives.
        Intent intent = new Intent("action_gateway_login");
        mContext.sendBroadcast(intent);
    }

    /**
     *添加网关
     * isLocalPwd 为 true 时密码先经 HwNet.GetStringMmLong 转换
     */
    public void addGateway(HwGatewayInfo gatewayInfo, boolean isLocalPwd){
        // IP and Online are always sent as 1 and 0. The name passes through
        // HwProjectUtil.jsonText, and BkMusic carries the background index.
        String addJson = "{\"ID\":\"" + gatewayInfo.getGatewayId() + "\",\"IP\":1,\"Online\":0,\"Name\":\"" + HwProjectUtil.jsonText(gatewayInfo.getGatewayName()) + "\",\"Pwd\":" +(isLocalPwd?HwNet.GetStringMmLong(gatewayInfo.getGatewayPwd().getBytes()):gatewayInfo.getGatewayPwd())+
                ",\"BkMusic\":" + gatewayInfo.getGatewayBgIndex() + ",\"UpdTime\":"+HwProjectUtil.getUtcTime()+"}";
        System.out.println("添加网关："+gatewayInfo.getGatewayId());
        byte[] addJsonByte = addJson.getBytes();
        byte[] sendCmdByte = HwProjectUtil.backSendCmdByte(addJsonByte, (byte) 0x05);
        gatewayDataInfo.sendGatewayCmd(sendCmdByte, 8000);
    }


    /**
     * 保存可自动登陆的主机
     */
    public void saveAutoGateway(HwGatewayInfo gatewayInfo, int position) {
        HwApplication.isLoginGateway = true;
        // Saves the password, id, name and background with the auto flag set to true, which is the
        // flag loginGateway() checks.
        HwAppConfigManager.saveLocal(mContext, gatewayInfo.getGatewayPwd(), gatewayInfo.getGatewayId(), true, gatewayInfo.getGatewayName(), gatewayInfo.getGatewayBgIndex());
    }

    /**
     * 发送搜索主机指令
     */
    public void searchGateway(){
        // Search and list requests are single raw bytes, not JSON frames.
        byte[] sendCmdByte = {0x04};
        gatewayDataInfo.sendGatewayCmd(sendCmdByte, 8000);
    }

    /**
     * 获取主机列表指令
     */
    public void getGatewayListSendCmd(){
        byte[] sendCmdByte = {0x03};
        gatewayDataInfo.sendGatewayCmd(sendCmdByte, 8000);
    }

    /**
     * 删除网关成功后的处理逻辑
     */
    public void delGatewaySuccess(int position){
        // An index at or past the end is ignored, e.g. with 3 gateways, position 3 removes
        // nothing.
        if (position < gatewayDataInfo.getGatewayInfoList().size()) {
            gatewayDataInfo.getGatewayInfoList().remove(position);
        }
    }

    public void addGatewaySuccess(HwGatewayInfo gatewayInfo){
        gatewayDataInfo.getGatewayInfoList().add(gatewayInfo);
    }

    public List<HwGatewayInfo> getGatewayList(){
        return gatewayDataInfo.getGatewayInfoList();
    }

    public HwGatewayInfo getGatewayByAutoId(String autoGatewayId){
        // Returns the first gateway whose id equals the given one, or null if none does.
        for (int i = 0; i < gatewayDataInfo.getGatewayInfoList().size(); i++) {

            if(gatewayDataInfo.getGatewayInfoList().get(i).getGatewayId().equals(autoGatewayId)){
                return gatewayDataInfo.getGatewayInfoList().get(i);
            }
        }
        return null;
    }

    public List<HwGatewayInfo> getSerchGateway(){
        return gatewayDataInfo.getSearchGatewayList();
    }



}
