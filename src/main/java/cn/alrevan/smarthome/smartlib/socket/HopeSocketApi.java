/*
 * Builds the JSON text of each command sent over the socket. Every method follows the same path:
 * create a CmdEntity, set its command name, put the parameters (almost always DeviceId and Token)
 * into a fresh HashMap, attach that map as data, and serialize the whole entity with a new Gson
 * instance. The methods share no state beyond the constants, so they can be called in any order.
 * The returned string is only the JSON body; framing it with a header for the wire is done
 * separately.
 */
package cn.alrevan.smarthome.smartlib.socket;

import cn.alrevan.smarthome.smartlib.bean.base.CmdEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: socket command builders
 */

public class HopeSocketApi {

    /**
     * Command names as they go into the JSON. The string value is sent, not the constant name:
     * CMD_QUERY_TAB sends "QueryMusiclists" and CMD_MUSIC_CHANGE_SOURCE sends
     * "MusicChangedSource", so editing any value changes the wire protocol.
     */
    public static final String CMD_MUSIC_PLAY = "MusicPlay";
    public static final String CMD_MUSIC_PAUSE = "MusicPause";
    public static final String CMD_MUSIC_VOLUME = "MusicVolumeSet";
    public static final String CMD_MUSIC_LOOP_MODE = "MusicLoopMode";
    public static final String CMD_MUSIC_CHANGE_SOURCE = "MusicChangedSource";
    public static final String CMD_DEVICE_PARTITION_STATUS = "PartitionDeviceIsOpenAndVolumnControl";
    public static final String CMD_ACCEPT_SHARE = "AcceptShare";
    public static final String CMD_MUSIC_EFFECT = "MusicEffect";
    public static final String CMD_INIT_STATE = "InitState";
    public static final String CMD_MUSIC_PROGRESS = "MusicProgress";

    /**
     * Integer message codes, kept apart from the string command names; no builder in this class
     * puts them into a command.
     */
    public static final int MSG_HANDLE_SERVER_CALLBACK = 0x101;
    public static final int MSG_HANDLE_CONNECT_SUCCESS = 0x102;
    public static final String CMD_QUERY_DEVICE_PARTITION_COUNT = "QueryDevicePartitionCount";
    public static final String CMD_MUSIC_PLAY_EX = "MusicPlayEx";
    public static final String CMD_QUERY_TAB = "QueryMusiclists";
    public static final String CMD_QUERY_TAB_SONG = "QuerySongsinlist";
    public static final String CMD_CREATE_TAB = "CreateMusicList";
    public static final String CMD_ADD_MUSIC = "AddMusic";
    public static final String CMD_SHARE_DEVICE_NOTICE = "ShareDeviceNotice";
    public static final String CMD_QUERY_DEVICE_VOLUME_STATUS = "QueryDeviceStatusWithPartitions";
    public static final String CMD_PARTITION_DEVICE_VOLUME_CONTROL = "PartitionDeviceVolumnControl";
    public static final String CMD_PARTITION_DEVICE_OPEN_CONTROL = "PartitionDeviceOpenControl";

    /**
     * Heartbeat with only the command name set; data is never assigned here, so what the JSON
     * holds for it depends on CmdEntity's defaults. The overload below is the variant that carries
     * a Token.
     */
    public static String heartTick() {
        CmdEntity entity = new CmdEntity();
        entity.setCmd("HeartTick");
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * Same heartbeat, with a data map whose only entry is Token.
     */
    public static String heartTick(String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd("HeartTick");
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * Basic pattern for device commands: both values go in as strings under DeviceId and Token.
     * Gson writes a HashMap's keys in its iteration order, so the order of the put calls does not
     * fix the key order in the JSON.
     */
    public static String musicPlay(String deviceID, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_MUSIC_PLAY);
        Map<String, String> params = new HashMap<>();
        params.put("DeviceId", deviceID);
        params.put("Token", token);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    public static String musicPause(String deviceId, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_MUSIC_PAUSE);
        Map<String, String> params = new HashMap<>();
        params.put("DeviceId", deviceId);
        params.put("Token", token);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * Previous and next use an inline command literal instead of a constant; the text "MusicPrev"
     * or "MusicNext" is what is sent.
     */
    public static String musicPrev(String deviceId, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd("MusicPrev");
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    public static String musicNext(String deviceId, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd("MusicNext");
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * The int is converted with String.valueOf before going into a String map, so it is written as
     * a JSON string: sourceType 2 becomes "SourceType":"2", unlike the Object-map builders below
     * that emit numbers.
     */
    public static String musicChangeSource(String deviceId, int sourceType, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_MUSIC_CHANGE_SOURCE);
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        params.put("SourceType", String.valueOf(sourceType));
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * Same conversion for the loop mode: mode 1 is sent as "Mode":"1", a string rather than a
     * number.
     */
    public static String musicChangeMode(String deviceId, int mode, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_MUSIC_LOOP_MODE);
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        params.put("Mode", String.valueOf(mode));
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    public static String initPlayerState(String deviceId, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_INIT_STATE);
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    public static String queryMusicTab(String deviceId, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_QUERY_TAB);
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * The tabName argument is sent under the key ListName, the same key CreateMusicList and
     * deleteTab use for their list name.
     */
    public static String QuerySongsinlist(String deviceId, String tabName, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_QUERY_TAB_SONG);
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        params.put("ListName", tabName);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    public static String CreateMusicList(String deviceId, String listName, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_CREATE_TAB);
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        params.put("ListName", listName);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * Uses the inline command "DeleteMusicList"; no matching constant exists in this class.
     */
    public static String deleteTab(String deviceId, String listName, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd("DeleteMusicList");
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        params.put("ListName", listName);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * The map holds Object values so the raw ArrayList can go in; Gson writes it as a JSON array,
     * serializing each element by its runtime type, e.g. two String entries "a" and "b" become
     * "Songs":["a","b"], and an empty list gives "Songs":[].
     */
    public static String AddMusic(String deviceId, String listName, ArrayList songs, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_ADD_MUSIC);
        Map<String, Object> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        params.put("Songs", songs);
        params.put("ListName", listName);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * The name argument is sent under the key Index, as a JSON string, not as a number.
     */
    public static String musicPlayEx(String deviceId, String name, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_MUSIC_PLAY_EX);
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        params.put("Index", name);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * timePos is boxed to Integer in an Object map, so Gson writes a JSON number: 90 gives
     * "TimePos":90. No range check is done before sending.
     */
    public static String seekMusicPosition(String deviceId, int timePos, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_MUSIC_PROGRESS);
        Map<String, Object> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        params.put("TimePos", timePos);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * Volume goes out as a JSON number, e.g. 35 becomes "Volume":35; no clamping happens here.
     */
    public static String MusicVolumeSet(String deviceId, int volume, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_MUSIC_VOLUME);
        Map<String, Object> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        params.put("Volume", volume);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * Step commands carry no amount; only the device and token are sent, with the command name as
     * an inline literal.
     */
    public static String MusicVolumeDec(String deviceId, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd("MusicVolumeDec");
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    public static String MusicVolumeInc(String deviceId, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd("MusicVolumeInc");
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * Effect is written as a JSON number, like Volume, e.g. 3 gives "Effect":3.
     */
    public static String musicChangedEffect(String deviceId, int effect, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_MUSIC_EFFECT);
        Map<String, Object> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        params.put("Effect", effect);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * Uses an Object map although both values are strings, so the output is the same as a String
     * map would give.
     */
    public static String queryDevicePartitionCount(String deviceId, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_QUERY_DEVICE_PARTITION_COUNT);
        Map<String, Object> params = new HashMap<>();
        params.put("DeviceId", deviceId);
        params.put("Token", token);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    public static String queryDeviceVolumeStatus(String deviceId, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_QUERY_DEVICE_VOLUME_STATUS);
        Map<String, Object> params = new HashMap<>();
        params.put("DeviceId", deviceId);
        params.put("Token", token);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * Sends the accept text exactly as given, as a JSON string.
     */
    public static String acceptShare(String deviceId, String accept, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_ACCEPT_SHARE);
        Map<String, Object> params = new HashMap<>();
        params.put("DeviceId", deviceId);
        params.put("Accept", accept);
        params.put("Token", token);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * Converts the boolean with String.valueOf, so true becomes "Accept":"true", a string and not
     * a JSON boolean; this matches what the String overload produces for the text "true".
     */
    public static String acceptShare(String deviceId, boolean accept, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_ACCEPT_SHARE);
        Map<String, Object> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeviceId", deviceId);
        params.put("Accept", String.valueOf(accept));
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * PartitionIndex and IsOpen are both JSON numbers; isOpen is an int flag rather than a
     * boolean, e.g. partition 0 with isOpen 1 gives "PartitionIndex":0 and "IsOpen":1. No bounds
     * checks are made.
     */
    public static String controlDevicePartitionsOpen(String deviceId, int partitionIndex, int isOpen, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_PARTITION_DEVICE_OPEN_CONTROL);
        Map<String, Object> params = new HashMap<>();
        params.put("DeviceId", deviceId);
        params.put("PartitionIndex", partitionIndex);
        params.put("IsOpen", isOpen);
        params.put("Token", token);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }

    /**
     * Same shape as the open control, with the level under the key VolumnValue, spelled as
     * written; e.g. 20 becomes "VolumnValue":20.
     */
    public static String controlDevicePartitionsVolume(String deviceId, int partitionIndex, int volumnValue, String token) {
        CmdEntity entity = new CmdEntity();
        entity.setCmd(CMD_PARTITION_DEVICE_VOLUME_CONTROL);
        Map<String, Object> params = new HashMap<>();
        params.put("DeviceId", deviceId);
        params.put("PartitionIndex", partitionIndex);
        params.put("VolumnValue", volumnValue);
        params.put("Token", token);
        entity.setData(params);
        String cmd = new Gson().toJson(entity);
        return cmd;
    }
}
