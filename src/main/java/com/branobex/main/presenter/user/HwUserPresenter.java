/*
 * Turns user actions (login, registration, password change) into JSON-shaped text built by string
 * concatenation. Each field value is passed through HwProjectUtil.jsonText first. The text is then
 * wrapped by HwProjectUtil.backSendCmdByte with a type byte and sent through the shared
 * HwUserDataInfo instance with an 8000 timeout. Saved account details go to HwAppConfigManager
 * rather than over the wire.
 */
package com.branobex.main.presenter.user;

import android.content.Context;

import com.branobex.main.common.HwAppConfigManager;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.use.HwUserDataInfo;
import com.smarthome.main.util.HwProjectUtil;

public class HwUserPresenter {

    private Context mContext;
    private HwUserDataInfo hwUserDataInfo;

    /**
     * Shared fragments used by both password-update commands; pwdKey leaves its value quote open
     * so the caller appends the value and the closing quote.
     */
    String cmd ="\"Cmd\":\"UPD\"";
    String pwdKey ="\"Pwd\":\"";

    public HwUserPresenter(Context context){
        this.mContext=context;

        hwUserDataInfo = HwUserDataInfo.getInstance(mContext);
    }

    // 用户登录
    public void userLogin(String name, String password){
        // The login object has one key, the name, and its value is the password: name "a" with
        // password "b" gives {"a":"b"}.
        String cmdStr =  "{\"" + HwProjectUtil.jsonText(name) + "\":\"" + HwProjectUtil.jsonText(password) + "\"}";

        HwMyLog.d(HwMyLog.log, HwMyLog.userLog+"用户登录---"+name);

        // Login is wrapped with type byte 2, while registration and both password updates use 1.
        byte [] sendCmdByte= HwProjectUtil.backSendCmdByte(cmdStr.getBytes(),(byte)2);
        hwUserDataInfo.sendUserCmd(sendCmdByte, 8000);
    }

    // 用户注册（邮箱使用固定值）
    public void  userRegister(String name,String pwd,String phone,String area, String email){

        String cmdStr = "{\"Cmd\":\"INS\"," +
                "\"Name\":" + "\"" + HwProjectUtil.jsonText(name) + "\","
                +"\"Pwd\":" + "\"" + HwProjectUtil.jsonText(pwd) + "\","
                +"\"Tel\":" + "\"" + HwProjectUtil.jsonText(phone) + "\","
                +"\"Email\":" + "\"" + "user@mail.example" + "\","
                +"\"Addr\":" + "\"" + HwProjectUtil.jsonText(area) +"\"}";
        HwMyLog.d(HwMyLog.log, HwMyLog.userLog+"用户注册---"+name);
        byte [] sendCmdByte= HwProjectUtil.backSendCmdByte(cmdStr.getBytes(),(byte)1);

        hwUserDataInfo.sendUserCmd(sendCmdByte, 8000);
    }

    // 修改用户密码（手机）
    public void updateUserPwdPhone(String pwd, String phone){

        String [] tableName = {"user","where"};
        // SQL文本中的单引号写两遍
        String [] valueName = {pwd, "tel='" + phone.replace("'", "''") + "'"};

        // The where value is escaped twice, first for SQL and then for JSON: phone O'1 becomes
        // tel='O''1' before jsonText runs on it.
        String cmdStr =  "{ " + cmd + "," +
                this.pwdKey + HwProjectUtil.jsonText(valueName[0]) +"\"," +
                "\"" + tableName[1] + "\":\"" + HwProjectUtil.jsonText(valueName[1]) +"\"}";

        // Only the where clause is logged, so the new password is kept out of the log.
        HwMyLog.d(HwMyLog.log, HwMyLog.userLog+"修改密码---"+valueName[1]);

        byte [] sendCmdByte= HwProjectUtil.backSendCmdByte(cmdStr.getBytes(),(byte)1);
        hwUserDataInfo.sendUserCmd(sendCmdByte, 8000);
    }


    // 修改用户密码（账号）
    public void updateUserPwd(String pwd, String account){

        String [] tableName = {"user","where"};
        // SQL文本中的单引号写两遍
        String [] valueName = {pwd, "Name='" + account.replace("'", "''") +"'  or tel='" + account.replace("'", "''") +"'"};

        String cmdStr =  "{ " + cmd + "," + this.pwdKey + HwProjectUtil.jsonText(valueName[0]) +"\","
                + "\"" + tableName[1] + "\":\"" + HwProjectUtil.jsonText(valueName[1]) +"\" }";

        HwMyLog.d(HwMyLog.log, HwMyLog.userLog+"修改密码---"+valueName[1]);

        byte [] sendCmdByte= HwProjectUtil.backSendCmdByte(cmdStr.getBytes(),(byte)1);
        hwUserDataInfo.sendUserCmd(sendCmdByte, 8000);

    }

    // 保存用户账号信息到本地
    public void saveUserAutoInfo(String name, String pwd, boolean auto){
        HwAppConfigManager.saveAccount(mContext,name,pwd,auto);
    }

}
