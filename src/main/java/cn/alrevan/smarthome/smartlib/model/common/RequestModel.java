/*
 * Builds the command objects the app sends to its server. Each method creates a new CmdRequest,
 * PagingRequest or SongRequest, sets a command name, fills a data map or bean from its arguments
 * and returns it without sending anything. One shared instance is reached through getInstance.
 * Account passwords in login, registration and password change go in as an uppercased
 * EncryUtil.MD5 result, while simple passwords are placed as given. The two verify methods add a
 * Sign hashed the same way over a text that joins the caller's fields with fixed markers.
 */
package cn.alrevan.smarthome.smartlib.model.common;

import cn.alrevan.smarthome.smartlib.bean.net.request.CmdRequest;
import cn.alrevan.smarthome.smartlib.bean.net.request.PagingRequest;
import cn.alrevan.smarthome.smartlib.bean.net.request.SongRequest;
import cn.alrevan.smarthome.smartlib.bean.net.response.sence.GetDeviceCommandParamsResponse;
import cn.alrevan.smarthome.smartlib.bean.net.response.sence.GetDeviceCommandResponse;
import cn.alrevan.smarthome.smartlib.bean.scene.DeviceActionStorage;
import cn.alrevan.smarthome.smartlib.net.AppCommandType;
import cn.alrevan.smarthome.smartlib.util.EncryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestModel {

    /**
     * Holder class: the JVM initialises it on the first getInstance call, so the instance is
     * created lazily and only once, even with concurrent callers.
     */
    private static class SingleTon {
        public static RequestModel sInstance = new RequestModel();
    }

    /**
     * 构造更新用户简单密码的请求
     */
    public CmdRequest generateUpdateUserSimplePwdCmd(String simplePWD) {
        CmdRequest request = new CmdRequest();
        // The simple password goes into the map as given, without the MD5 step that the
        // account-password methods apply.
        request.setCmd("UpdateUserSimplePWD");
        Map<String, Object> map = new HashMap<>();
        map.put("SimplePWD", simplePWD);
        request.setData(map);
        return request;
    }

    public CmdRequest generateVerifySimplePwdCmd(String simplePwd) {
        CmdRequest request = new CmdRequest();
        // Uses the same SimplePWD key as the update command, under a command name with different
        // casing.
        request.setCmd("verifySimplePwd");
        Map<String, Object> map = new HashMap<>();
        map.put("SimplePWD", simplePwd);
        request.setData(map);
        return request;
    }

    /**
     * 得到忘记密码验证码的请求
     */
    public CmdRequest generateGetResetSimplePWDLicenseCodeCmd() {
        CmdRequest request = new CmdRequest();
        // Only the command name is set; no data map is attached.
        request.setCmd("GetResetSimplePWDLicenseCode");
        return request;
    }

    /**
     * 构造请求设备命令消息体
     */
    public CmdRequest generateDeviceCommandActionCmd(String deviceId) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.AppCommand_TYPE_GET_DEVICE_COMMAND);
        Map<String, Object> map = new HashMap<>();
        map.put("DeviceId", deviceId);
        request.setData(map);
        return request;
    }

    /**
     * 构造请求设备命令参数消息体
     */
    public CmdRequest generateGetDeviceCommandActionParamsCmd(GetDeviceCommandResponse.DataBean.CommandItemsBean itemsBean) {
        CmdRequest request = new CmdRequest();
        request.setCmd("GetDeviceCommandActionParams");
        Map<String, Object> map = new HashMap<>();
        // The map key is spelled CommandGroupConfigId, unlike the getter name; only the key
        // spelling reaches the payload.
        map.put("CommandGroupConfigId", itemsBean.getCommandGroupConfigID());
        request.setData(map);
        return request;
    }

    /**
     * Turns a DeviceActionStorage into a nested payload. The top level holds Channel, SenceId and
     * DeviceId, plus SenceDeviceActions: a list with one map per stored action, holding
     * Parameters, Command and, when non-negative, Duration and Delay.
     */
    public CmdRequest generateUpdateUserSenceDeviceActionCmd(DeviceActionStorage storage) {
        CmdRequest request = new CmdRequest();
        request.setCmd("UpdateUserSenceDeviceAction");
        Map<String, Object> map = new HashMap<>();
        map.put("Channel", storage.getChannel());
        map.put("SenceId", storage.getSenceId());
        map.put("DeviceId", storage.getDeviceId());
        List<DeviceActionStorage.SenceDeviceAction> actionList = storage.getSenceDeviceActions();
        List<Map<String, Object>> actions = new ArrayList<>();
        // Keeps the stored action order; an empty action list sends an empty SenceDeviceActions
        // list, and a null one throws NullPointerException.
        for (int i = 0; i < actionList.size(); i++) {
            Map<String, Object> actionMap = new HashMap<>();
            DeviceActionStorage.SenceDeviceAction action = actionList.get(i);
            List<List<Object>> params = new ArrayList<>();
            // Each parameter becomes a two-element list with the ID as an Integer first and the
            // value second; for example, ID 3 with value 1 gives [3, 1].
            for (GetDeviceCommandParamsResponse.DataBean.ParamDataBean.DeviceActionsBean paramActionsBean : action.getParameters()) {
                List<Object> param = new ArrayList<>();
                param.add(Integer.valueOf(paramActionsBean.getID()));
                param.add(paramActionsBean.getParamValue());
                params.add(param);
            }
            actionMap.put("Parameters", params);
            actionMap.put("Command", action.getCommand());

            // A negative value leaves the key out entirely, so -1 omits Duration while 0 is still
            // sent as Duration 0.
            if (action.getDuration() >= 0)
                actionMap.put("Duration", action.getDuration());
            if (action.getDelay() >= 0)
                actionMap.put("Delay", action.getDelay());
            actions.add(actionMap);
        }
        map.put("SenceDeviceActions", actions);
        request.setData(map);
        return request;
    }

    public CmdRequest generateGetSenceCmd(String senceId) {
        CmdRequest request = new CmdRequest();
        request.setCmd("GetSence");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SenceId", senceId);
        request.setData(map);
        return request;
    }

    public CmdRequest generateUpdateUserSenceCmd(int nId, String senceName) {
        CmdRequest request = new CmdRequest();
        request.setCmd("UpdateUserSence");
        HashMap<String, Object> map = new HashMap<>();
        // Id is sent as an int here, while the other scene methods send SenceId as a String.
        map.put("Id", nId);
        map.put("Name", senceName);
        request.setData(map);
        return request;
    }

    public CmdRequest generateDeleteSenceCmd(String senceId) {
        CmdRequest request = new CmdRequest();
        request.setCmd("DeleteSence");
        HashMap<String, Object> data = new HashMap<>();
        data.put("SenceId", senceId);
        request.setData(data);
        return request;
    }

    public PagingRequest generateLoadSceneRequest(int pageIndex, int pageSize) {
        // Paging values are copied straight into the bean with no range check, so zero or negative
        // values are sent as given.
        PagingRequest request = new PagingRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_GETSENCES);
        PagingRequest.DataBean dataBean = new PagingRequest.DataBean();
        dataBean.setPageIndex(pageIndex);
        dataBean.setPageSize(pageSize);
        request.setData(dataBean);
        return request;
    }

    public CmdRequest generateChangePwdCmd(String mobile, String verifyCode, String accountPwd) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_CHANGEPASSWORD);
        HashMap<String, Object> map = new HashMap<>();
        map.put("MobileNo", mobile);
        // The new password is hashed with EncryUtil.MD5 over UTF-8 and uppercased before it is
        // stored; the verification code is sent as typed.
        map.put("NewPwd", EncryUtil.MD5(accountPwd, "UTF-8").toUpperCase());
        map.put("ValidateCode", verifyCode);
        request.setData(map);
        return request;
    }

    public CmdRequest generateResetPwdCodeCmd(String mobile) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_RESETPASSWORD);
        HashMap<String, Object> map = new HashMap<>();
        map.put("MobileNo", mobile);
        request.setData(map);
        return request;
    }

    /**
     * The same serverTime goes both into Time and into the signed text, so the two always carry
     * one value.
     */
    public CmdRequest generateLoginCmd(String serverTime, String mobile, String accountPwd) {
        CmdRequest request = new CmdRequest();
        request.setCmd("VerifyUser");
        // The signed text joins the parts with fixed markers: for mobile m, password hash H and
        // time T it reads "muser|HPWD#TTime", and Sign is the uppercased MD5 of that text.
        String text = mobile + "user|" + EncryUtil.MD5(accountPwd, "UTF-8").toUpperCase() + "PWD#" + serverTime + "Time";
        HashMap<String, Object> map = new HashMap<>();
        map.put("MobileNo", mobile);
        map.put("Time", serverTime);
        // This is the same uppercased MD5 of the password that is embedded in the signed text.
        map.put("Password", EncryUtil.MD5(accountPwd, "UTF-8").toUpperCase());
        map.put("Sign", EncryUtil.MD5(text, "UTF-8").toUpperCase());
        request.setData(map);
        return request;
    }

    public CmdRequest generateVerifyExternalUser(String serverTime, String mobile, String appKey, String AppSecret) {
        CmdRequest request = new CmdRequest();
        request.setCmd("VerifyExternalUser");
        // AppSecret appears only inside this signed text and never in the map, while AppKey is
        // placed in the map as given. For example, mobile m, secret S and time T give
        // "muser|SSecret#TTime".
        String text = mobile + "user|" + AppSecret + "Secret#" + serverTime + "Time";
        HashMap<String, Object> map = new HashMap<>();
        map.put("MobileNo", mobile);
        map.put("Time", serverTime);
        map.put("AppKey", appKey);
        map.put("Sign", EncryUtil.MD5(text, "UTF-8").toUpperCase());
        request.setData(map);
        return request;
    }

    public CmdRequest generateServiceTimeCmd() {
        CmdRequest request = new CmdRequest();
        // No data is attached, only the command name.
        request.setCmd("GetServerTime");
        return request;
    }

    public CmdRequest generateGetRegisterCodeCmd(String mobile, String accountPwd) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_REGISTER);
        HashMap<String, Object> map = new HashMap<>();
        map.put("MobileNo", mobile);
        // The password is hashed here; generateRegisterCmd later carries only the ValidateCode.
        map.put("Password", EncryUtil.MD5(accountPwd, "UTF-8").toUpperCase());
        request.setData(map);
        return request;
    }

    /**
     * Sends the code alone, with no mobile or password.
     */
    public CmdRequest generateRegisterCmd(String verifyCode) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_VERIFYCODE);
        HashMap<String, Object> map = new HashMap<>();
        map.put("ValidateCode", verifyCode);
        request.setData(map);
        return request;
    }


    public CmdRequest generateUpdateUserSenceDeviceCmd(String senceId, List<Map<String, Integer>> maps) {
        CmdRequest request = new CmdRequest();
        request.setCmd("UpdateUserSenceDevice");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SenceId", senceId);
        // The caller's list is stored by reference, so changing it before the request is
        // serialised changes what is sent.
        map.put("SenceDevices", maps);
        request.setData(map);
        return request;
    }

    public PagingRequest generateLoadDevice(int page, int size) {
        PagingRequest request = new PagingRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_GETDEVICES);
        PagingRequest.DataBean dataBean = new PagingRequest.DataBean();
        // Same PagingRequest layout as generateLoadSceneRequest; only the command differs.
        dataBean.setPageSize(size);
        dataBean.setPageIndex(page);
        request.setData(dataBean);
        return request;
    }

    public CmdRequest generateLoadShareUser(String deviceId, String token) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_SHAREDEVICEUSERS);
        Map<String, Object> data = new HashMap<>();
        data.put("DeviceId", deviceId);
        data.put("Token", token);
        request.setData(data);
        return request;
    }

    public CmdRequest generateShareDevice(String mobile, String hours, String token, String deviceId) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_SHAREDEVICE);
        Map<String, Object> data = new HashMap<>();
        data.put("DeviceId", deviceId);
        data.put("Token", token);
        data.put("MobileNo", mobile);
        // hours is passed as a String under Expire, with no parsing or validation here.
        data.put("Expire", hours);
        request.setData(data);
        return request;
    }

    public CmdRequest generateCancelShare(String ShareDeviceId, String token) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_CANCELSHARE);
        Map<String, Object> data = new HashMap<>();
        data.put("ShareDeviceId", ShareDeviceId);
        data.put("Token", token);
        request.setData(data);
        return request;
    }

    public CmdRequest generateAddDeviceCmd(String deviceGuid) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_ADDDEVICE);
        HashMap<String, Object> map = new HashMap<>();
        map.put("DeviceGuid", deviceGuid);
        request.setData(map);
        return request;
    }

    public SongRequest generateSearchAlbum(String deviceId, int pageIndex, int pageSize, String searchText, boolean byPY) {
        SongRequest request = new SongRequest();
        Map<String, Object> songMap = new HashMap<>();
        songMap.put("DeviceId", deviceId);
        songMap.put("PageIndex", pageIndex);
        songMap.put("PageSize", pageSize);
        // byPY switches both the key and the command: true sends AlbumNamePY with the BYPY
        // command, and false sends AlbumName with the plain one.
        if (byPY) {
            songMap.put("AlbumNamePY", searchText);
            request.setCmd(AppCommandType.APPCOMMAND_TYPE_GETALBUMNAMESBYPY);
        } else {
            songMap.put("AlbumName", searchText);
            request.setCmd(AppCommandType.APPCOMMAND_TYPE_GETALBUMNAMES);
        }
        request.setData(songMap);
        return request;
    }

    public SongRequest generateSearchArtist(String deviceId, int pageIndex, int pageSize, String searchText, boolean byPY) {
        SongRequest request = new SongRequest();
        Map<String, Object> songMap = new HashMap<>();
        songMap.put("DeviceId", deviceId);
        songMap.put("PageIndex", pageIndex);
        songMap.put("PageSize", pageSize);
        // Same switch as generateSearchAlbum, using ArtistNamePY or ArtistName.
        if (byPY) {
            songMap.put("ArtistNamePY", searchText);
            request.setCmd(AppCommandType.APPCOMMAND_TYPE_GETARTISTNAMESBYPY);
        } else {
            songMap.put("ArtistName", searchText);
            request.setCmd(AppCommandType.APPCOMMAND_TYPE_GETARTISTNAMES);
        }
        request.setData(songMap);
        return request;
    }

    public SongRequest generateSearchSong(String deviceId, int pageIndex, int pageSize, String songName, String ArtistName, String AlbumName, boolean byPY) {
        SongRequest request = new SongRequest();
        Map<String, Object> songMap = new HashMap<>();
        songMap.put("DeviceId", deviceId);
        songMap.put("PageIndex", pageIndex);
        songMap.put("PageSize", pageSize);
        // All three name keys take the PY suffix together. Null names are still put into the map,
        // so all three keys are present in either branch.
        if (byPY) {
            songMap.put("SongNamePY", songName);
            songMap.put("ArtistNamePY", ArtistName);
            songMap.put("AlbumNamePY", AlbumName);
            request.setCmd(AppCommandType.APPCOMMAND_TYPE_GETDEVICESONGINFOSBYPY);
        } else {
            songMap.put("SongName", songName);
            songMap.put("ArtistName", ArtistName);
            songMap.put("AlbumName", AlbumName);
            request.setCmd(AppCommandType.APPCOMMAND_TYPE_GETDEVICESONGINFOS);
        }
        request.setData(songMap);
        return request;
    }

    public CmdRequest generateEditManager(String deviceId, String deviceName) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_EDITDEVICE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("DeviceId", deviceId);
        params.put("DeviceName", deviceName);
        request.setData(params);
        return request;
    }

    public CmdRequest generateLoadManager() {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_GETDEVICESBYPARENTID);
        HashMap<String, Object> params = new HashMap<>();
        // Always sends ParentId 0; no argument changes it.
        params.put("ParentId", 0);
        request.setData(params);
        return request;
    }

    public CmdRequest generateDeleteManager(String deviceId) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_DELETEDEVICE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("DeviceId", deviceId);
        request.setData(params);
        return request;
    }

    public CmdRequest generateGetMsgList(String token) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_SHAREDEVICENOTICE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", token);
        request.setData(params);
        return request;
    }

    public CmdRequest generateAcceptShare(String id, String accept, String token) {
        CmdRequest request = new CmdRequest();
        request.setCmd(AppCommandType.APPCOMMAND_TYPE_ACCEPTSHARE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("ShareDeviceId", id);
        // accept is a String, passed unchanged under Accept.
        params.put("Accept", accept);
        params.put("Token", token);
        request.setData(params);
        return request;
    }

    public static RequestModel getInstance() {
        // Returns the instance the holder created, so each call yields the same object.
        return SingleTon.sInstance;
    }
}
