/*
 * Shared numeric and string constants: byte sizes of fixed-length records paired with their
 * largest record counts, integer device type codes, ACTION_ string keys, and one mutable flag.
 * Multiplying a record length by its matching maximum count gives the bytes a full table of that
 * kind takes; the comments below work these totals out. Every member is static, so the class is
 * used without instances, and only isView can change at run time.
 */
package com.smarthome.main.constant;

public class HwConstantType {
    /**
     * The only non-final field, so it is one value shared by every caller; it starts false and
     * keeps whatever was last assigned.
     */
    public static boolean isView = false;

    /**
     * A device type code like the HW_ELECTRIC_TYPE_ codes below, though declared among the record
     * sizes; 49 follows the highest code of the 0–48 run. It is one more than HW_ELECTRIC_LEN
     * (48), so keep the two apart: one names a device type, the other counts bytes.
     */
    public static final int HW_ELECTRIC_TYPE_CARBON_MONOXIDE = 49;
    /**
     * At HW_ELECTRIC_MAX_COUNT (512) devices, a full device table is 48 × 512 = 24576 bytes.
     */
    public static final int HW_ELECTRIC_LEN = 48;//单个设备的字节数量
    /**
     * A code value rather than a byte size or count, despite sitting in this group.
     */
    public static final int RESULT_GATEWAY_ADD = 1000;//添加网关
    /**
     * 64 rooms of 28 bytes make 1792 bytes at the limit.
     */
    public static final int HW_AREA_LEN = 28;               //单个房间的字节数量
    /**
     * 64 modes of 34 bytes make 2176 bytes at the limit.
     */
    public static final int HW_MODE_LEN = 34;               //单个情景的字节数量
    /**
     * 64 records of 64 bytes make 4096 bytes; the size and the count happen to share a value, so
     * change the right constant when either one moves.
     */
    public static final int HW_JOINT_LEN = 64;              //单个场景的字节数量
    public static final int HW_WEEK_DATE_NUM = 8;

    /**
     * HW_MAX_MODE_DEV_NUM has the same value, so one mode can reference as many devices as the app
     * supports.
     */
    public static final int HW_ELECTRIC_MAX_COUNT = 512;    //手机APP支持设备的最大个数
    public static final int HW_AREA_MAX_COUNT = 64;         //手机APP支持房间的最大个数
    public static final int HW_MODE_MAX_COUNT = 64;         //手机APP支持情景的最大个数
    public static final int HW_JOINT_MAX_COUNT = 64;        //手机APP支持场景的最大个数
    public static final int HW_MAX_MODE_DEV_NUM = 512;      //情景中定义单个情景关联设备总数的最大个数
    /**
     * Together with HW_MAX_MODE_DEV_NUM this caps the status entries of one mode at 512 × 16 =
     * 8192.
     */
    public static final int HW_MAX_MODE_DEV_STATUS_NUM = 16;//情景关联设备中定义同步情景号关联设备状态的最大个数
    public static final int HW_JOINT_ADD_MAX = 21;

    /**
     * 32 history records of 58 bytes make 1856 bytes at full size.
     */
    public static final int HW_ALARM_HISTORY_LEN = 58;                              //历史报警数据
    public static final int HW_ALARM_HISTORY_MAX_COUNT = 32;                        //最大报警数量
    /**
     * HW_ALARM_PHONE_MAX_LEN is a count despite its LEN suffix: 8 entries of 20 bytes make 160
     * bytes.
     */
    public static final int HW_ALARM_PHONE_LEN = 20;                                //单个电话信息
    public static final int HW_ALARM_PHONE_MAX_LEN = 8;                             //个数上限

    /**
     * 64 reminders of 72 bytes make 4608 bytes at full size.
     */
    public static final int HW_VIDEO_MAX_COUNT = 64;       //视频提醒最大数
    public static final int HW_VIDEO_LEN = 72;             //单个视频提醒字节数

    /**
     * Status bytes per device, separate from the 48-byte device record: 512 devices need 512 × 8 =
     * 4096 status bytes.
     */
    public static final int HW_ELECTRIC_STATUS_LEN = 8;                //单个设备的字节状态数量
    /**
     * Values, not declaration order, identify a type: 12 is declared after 13 and 63 after 69. The
     * codes in use are 0–49, 60–64 and 69, so 50–59 and 65–68 are free in this class. Keep every
     * code distinct, since two types sharing a value could not be told apart.
     */
    public static final int HW_ELECTRIC_TYPE_SWItCH = 0;                //开关
    public static final int HW_ELECTRIC_TYPE_SOCKET = 1;                //插座
    public static final int HW_ELECTRIC_TYPE_LIGHT = 2;                 //灯光
    public static final int HW_ELECTRIC_TYPE_CURTAIN_SWITCH = 60;       //窗帘开关
    public static final int HW_ELECTRIC_TYPE_MODE_SWITCH = 61;          //模式开关
    public static final int HW_ELECTRIC_TYPE_DUYA_BLINDS = 62;          //杜亚开合帘
    public static final int HW_ELECTRIC_TYPE_INFRARED_CUSTOMIZATION = 64;          //红外定制
    public static final int HW_ELECTRIC_TYPE_DIMMING_SWITCH_T2 = 69;          //调光开关
    public static final int HW_ELECTRIC_TYPE_FINGERPRINT_LOCK = 63;          //指纹锁
    public static final int HW_ELECTRIC_TYPE_DIMMING_LIGHTS = 3;        //调光灯
    public static final int HW_ELECTRIC_TYPE_LED_LIGHTS = 4;            //LED灯光
    public static final int HW_ELECTRIC_TYPE_LINE_LIGHTS = 5;           //LED灯带
    public static final int HW_ELECTRIC_TYPE_CURTAINS = 6;              //开合帘
    public static final int HW_ELECTRIC_TYPE_ELECTIRC_DOOR = 7;         //电动门
    public static final int HW_ELECTRIC_TYPE_ELECTRIC_WINDOWS = 8;      //电动窗
    public static final int HW_ELECTRIC_TYPE_PROTECTION_WINDOW = 9;     //防护窗
    public static final int HW_ELECTRIC_TYPE_ROLLING_CURTAIN = 10;      //卷帘
    public static final int HW_ELECTRIC_TYPE_BLINDS = 11;               //百叶窗
    public static final int HW_ELECTRIC_TYPE_OUTDOOR_SHED = 13;         //室外遮阳棚
    public static final int HW_ELECTRIC_TYPE_VERTICAL_CURTAIN = 12;     //垂直帘
    public static final int HW_ELECTRIC_TYPE_VOLUME_GATE = 14;   //卷闸门
    public static final int HW_ELECTRIC_TYPE_ROMAN_CURTAINS = 15;       //罗马窗帘
    public static final int HW_ELECTRIC_TYPE_WAVE_SKY_CURTAINS = 16;    //波浪天幕帘
    public static final int HW_ELECTRIC_TYPE_VERTICAL_CEILING_CURTAIN = 17; //垂直升降吊顶帘
    public static final int HW_ELECTRIC_TYPE_RACKS = 18;                //晾衣架
    public static final int HW_ELECTRIC_TYPE_VALVE = 19;                //阀门
    public static final int HW_ELECTRIC_TYPE_SWEEPING_MACHINE = 20;     //扫地机器
    public static final int HW_ELECTRIC_TYPE_NEW_FAN = 21;    //新风
    public static final int HW_ELECTRIC_TYPE_HUMIDITY = 22;             //湿度
    public static final int HW_ELECTRIC_TYPE_WIND = 23;                 //风速
    public static final int HW_ELECTRIC_TYPE_FAN = 24;                  //风扇
    public static final int HW_ELECTRIC_TYPE_EXHAUSTFAN = 25;           //排风扇
    public static final int HW_ELECTRIC_TYPE_FISH = 26;                 //鱼缸
    public static final int HW_ELECTRIC_TYPE_PM = 27;                   //PM2.5
    public static final int HW_ELECTRIC_TYPE_WATWE_PURIFIER = 28;       //净水器
    public static final int HW_ELECTRIC_TYPE_AIR = 29;                  //空调
    public static final int HW_ELECTRIC_TYPE_TV = 30;                   //电视
    public static final int HW_ELECTRIC_TYPE_TV_BOX = 31;               //电视盒子
    public static final int HW_ELECTRIC_TYPE_MUSIC = 32;                //背景音乐
    public static final int HW_ELECTRIC_TYPE_AMPLIFIER = 33;            //功放
    public static final int HW_ELECTRIC_TYPE_HOTWATER = 34;             //热水器
    public static final int HW_ELECTRIC_TYPE_PROJECTOR = 35;            //投影仪
    public static final int HW_ELECTRIC_TYPE_FLOOR_HEATING = 36;        //地暖
    public static final int HW_ELECTRIC_TYPE_DAIKIN_AIR = 37;           //大金空调
    public static final int HW_ELECTRIC_TYPE_SMOKE = 38;                //烟雾探头
    public static final int HW_ELECTRIC_TYPE_GAS = 39;                  //燃气
    public static final int HW_ELECTRIC_TYPE_MENCI = 40;                //门磁
    public static final int HW_ELECTRIC_TYPE_INFRARED_SENSOR = 41;      //红外线感应
    public static final int HW_ELECTRIC_TYPE_EMERGENCY_BUTTON = 42;     //紧急按钮
    public static final int HW_ELECTRIC_TYPE_BREAKING_DETECTOR = 43;    //玻璃破碎探测
    public static final int HW_ELECTRIC_TYPE_INFRARED_RADIO = 44;       //红外线自由幕帘
    public static final int HW_ELECTRIC_TYPE_INFRARED_FENCE = 45;       //红外线周界栅栏
    public static final int HW_ELECTRIC_TYPE_OVERFLOW_DETECTION = 46;   //溢水探头
    public static final int HW_ELECTRIC_TYPE_SOUND_LIGHT = 47;          //声光报警器
    public static final int HW_ELECTRIC_TYPE_SECURITY_REMOTE_CONTROL = 48;   //安防遥控器

    /**
     * Read as record size times limit, the unlock records span 1000 × 8 = 8000 bytes and the user
     * list 255 × 32 = 8160 bytes.
     */
    public final static int HW_LOCK_UNLOCK_RECORD_LEN = 8;
    public final static int HW_LOCK_UNLOCK_RECORD_MAX_LEN = 1000;
    public final static int HW_LOCK_USER_LEN = 32;
    public final static int HW_LOCK_USER_LIST_MAX_LEN = 255;

    /**
     * Every ACTION_ value in this class is distinct, so a new key must not reuse an existing
     * string. Some values are spelled differently from their names (RESTORE_FATLED holds "failed",
     * RESTORE_LOGIN holds "resrore"), and LOCK_ELECTRICTY_CHANGE holds "electrivty"; refer to the
     * constant instead of retyping the text.
     */
    public static final String ACTION_GATEWAY_LOGIN_SUCCESS = "action_gateway_login_success";
    public static final String ACTION_GATEWAY_LOGIN_ERROR = "action_gateway_login_error";
    public static final String ACTION_GATEWAY_LIST_SUCCESS = "action_gateway_list_success";
    public static final String ACTION_GATEWAY_LIST_ERROR = "action_gateway_list_error";
    public static final String ACTION_GATEWAY_ADD_SUCCESS = "action_gateway_add_success";
    public static final String ACTION_GATEWAY_ADD_ERROR = "action_gateway_add_error";
    public static final String ACTION_GATEWAY_DEL_SUCCESS = "action_gateway_del_success";
    public static final String ACTION_GATEWAY_DEL_ERROR = "action_gateway_del_error";
    public static final String ACTION_GATEWAY_RESTORE_SUCCESS = "action_gateway_restore_success";
    public static final String ACTION_GATEWAY_RESTORE_FATLED = "action_gateway_restore_failed";
    public static final String ACTION_GATEWAY_BACKUP_SUCCESS = "action_gateway_backup_success";
    public static final String ACTION_GATEWAY_BACKUP_FATLED = "action_gateway_backup_failed";
    public static final String ACTION_GATEWAY_SEARCH = "action_gateway_search";
    public static final String ACTION_GATEWAY_RESTORE_LOCAL = "action_gateway_restore_local";
    public static final String ACTION_GATEWAY_BACKUP_LOCAL = "action_gateway_backup_local";
    public static final String ACTION_GATEWAY_RESTORE_LOGIN = "action_gateway_resrore_login";
    public static final String ACTION_GATEWAY_LOGIN = "action_gateway_login";

    public static final String ACTION_USER_LOGIN_SUCCESS = "action_user_login_success";
    public static final String ACTION_USER_LOGIN_ERROR = "action_user_login_error";
    public static final String ACTION_USER_REPEAT_LOGIN = "action_user_repeat_login";
    public static final String ACTION_UNLOCK_RECORD_GET_INFO_SUCCESS = "action_unlock_record_get_info_success";
    public static final String ACTION_UNLOCK_RECORD_GET_INFO_FAILED = "action_unlock_record_get_info_failed";
    public static final String ACTION_LOCK_ELECTRICTY_CHANGE = "action_lock_electrivty_change";
    public static final String ACTION_LOCK_USER_INFO_REFRESH_SUCCESS = "action_lock_user_info_refresh_success";
    public static final String ACTION_LOCK_USER_INFO_REFRESH_FAILED = "action_lock_user_info_refresh_failed";
    public static final String ACTION_USER_LOGIN_PASSWORLD_FAILED = "action_user_login_passworld_failed";
    public static final String ACTION_USER_RESGISTER_SUCCESS = "action_user_resgister_success";
    public static final String ACTION_USER_RESGISTER_ERROR = "action_user_resgister_error";

    /**
     * The value of ACTION_GET_ALARM_POLICE_SITUATION keeps a capital P, which matters because
     * String.equals is case-sensitive.
     */
    public static final String ACTION_GET_DEVICE_INFO = "action_get_device_info";
    public static final String ACTION_GET_DATA_INFO = "action_get_data_info";
    public static final String ACTION_GET_MODE_INFO = "action_get_mode_info";
    public static final String ACTION_GET_JOINT_INFO = "action_get_joint_info";
    public static final String ACTION_GET_ALARM_ARM_INFO = "action_get_alarm_arm_info";
    public static final String ACTION_GET_ALARM_PHONE_INFO = "action_get_alarm_phone_info";
    public static final String ACTION_GET_ALARM_POLICE_SITUATION = "action_get_alarm_Police_situation";
    public static final String ACTION_GET_VIDEO_INFO = "action_get_video_info";

    /**
     * Generic add, edit and delete keys; their values differ from the gateway ones above
     * ("action_add_success" against "action_gateway_add_success"), so the two sets never collide.
     */
    public static final String ACTION_ADD_SUCCESS = "action_add_success";
    public static final String ACTION_ADD_ERROR = "action_add_error";
    public static final String ACTION_EDIT_SUCCESS = "action_edit_success";
    public static final String ACTION_EDIT_ERROR = "action_edit_error";
    public static final String ACTION_DEL_SUCCESS = "action_del_success";
    public static final String ACTION_DEL_ERROR = "action_del_error";
    public static final String ACTION_INIT_SUCCESS = "action_init_success";

    /**
     * The value ends in upper-case SUCCESS while its partner ends in lower-case error; only the
     * exact text matches under String.equals.
     */
    public static final String ACTION_NETWORK_CONNECTION_SUCCESS = "action_network_connection_SUCCESS";
    public static final String ACTION_NETWORK_CONNECTION_ERROR = "action_network_connection_error";

    public static final String ACTION_DEVICE_STATE_CHANGE = "action_device_state_change";
    public static final String ACTION_AREA_INCREASE_CHANGE = "action_area_increase_change";
    public static final String ACTION_MODE_INCREASE_CHANGE = "action_mode_increase_change";
    public static final String ACTION_DEVICE_INCREASE_CHANGE = "action_device_increase_change";
    public static final String ACTION_JOINT_INCREASE_CHANGE = "action_joint_increase_change";
    public static final String ACTION_GET_SLAVE_LIST_SUCCESS = "action_get_slave_list_success";
    public static final String ACTION_SEARCH_DEVICE_ID_SUCCESS = "action_search_device_id_success";
    public static final String ACTION_SEARCH_DEVICE_ID = "action_search_device_id";
    public static final String ACTION_SEARCH_DEVICE_ID_ERROR ="action_search_device_id_error" ;

    public static final String ACTION_DEVICE_CONTROL_SUCCESS = "action_device_control_success";
    public static final String ACTION_DEVICE_CONTROL_FAILED = "action_device_control_failed";

    /**
     * A count of gateways despite the LEN suffix, unlike the byte lengths above.
     */
    public static final int HW_GATEWAY_MAX_LEN = 15;//网关单机版最多15个
}
