/*
 * Holds static maps from intent keys to sample phrases, grouped as system, scene, appliance and
 * mode commands. getAllGlobalVoiceCmds refills the system map and merges all four maps into a new
 * map. The scene, appliance and mode maps are public and start empty here.
 */
package com.smarthome.main;

import java.util.HashMap;

/**
 * @desc 系统常用命令定义
 */
public class SystemConfig
{
    /**
     * 系统指令库
     */
    public static HashMap<String, String[]> sysVoidCmds = new HashMap<>();

    /**
     * 场景指令库
     */
    public static HashMap<String, String[]> areaVoidCmds = new HashMap<>();

    /**
     * 电器指令库
     */
    public static HashMap<String, String[]> elecVoidCmds = new HashMap<>();

    /**
     * 模式指令库
     */
    public static HashMap<String, String[]> modeVoidCmds = new HashMap<>();

    /**
     * putAll runs in the order system, scene, appliance, mode, so a key found in several maps
     * keeps the value from the last map merged. The result is a new map, but its String arrays are
     * the same objects as in the source maps.
     */
    public static HashMap<String, String[]> getAllGlobalVoiceCmds()
    {
        HashMap<String, String[]> globalVoiceCmds = new HashMap<>();
        // Writes into the static sysVoidCmds on every call and returns that same map.
        globalVoiceCmds.putAll(initSysVoidCmds());
        globalVoiceCmds.putAll(areaVoidCmds);
        globalVoiceCmds.putAll(elecVoidCmds);
        globalVoiceCmds.putAll(modeVoidCmds);

        return globalVoiceCmds;
    }

    //系统指令数组
    private static HashMap<String, String[]> initSysVoidCmds()
    {
        //智能助理关于自身信息
        sysVoidCmds.put("_WHO_ARE_YOU", new String[]{"你是谁？", "你叫什么名字？",
                "怎么称呼你？", "你是？", "$P(_CHAT_你是？)"});
        sysVoidCmds.put("_BOY_OR_GIRL", new String[]{"你是男的还是女的？"});
        sysVoidCmds.put("_WHERE_ARE_YOU_FROM", new String[]{"你从哪里来？"});
        // HashMap keeps one value per key, so the later puts of _WHAT_DO_YOU_DO replace this
        // array. When the method ends, that key maps to the single phrase 你还能做什么呢？.
        sysVoidCmds.put("_WHAT_DO_YOU_DO", new String[]{"你能做什么？",
                "你有什么功能？", "$P(_CHAT_你能做什么？)", "$P(_CHAT_你有什么功能？)"});

        //常用指令
        sysVoidCmds.put("_WHAT_DO_YOU_DO", new String[]{"$P(_CHAT_你能做什么？)",
                "$P(_CHAT_你有什么功能？)"});
        sysVoidCmds.put("_HOW_DO_WATCH_TV", new String[]{"怎么看电视啊？"});
        sysVoidCmds.put("_HOW_DO_WATCH_MOVE", new String[]{"怎么看电影啊？"});
        sysVoidCmds.put("_HOW_DO_CONTROL", new String[]{"怎么控制啊？"});
        sysVoidCmds.put("_HOW_DO_LOOK_ALL_BOOK", new String[]{"怎么查百科啊？"});
        sysVoidCmds.put("_HOW_DO_CONTROL_AIR", new String[]{"怎么控制空调啊？"});
        sysVoidCmds.put("_HOW_DO_STUDY_ENGLISH", new String[]{"怎么学习英语？", "如何学习英语？"});
        sysVoidCmds.put("_HOW_TO_MODIFY", new String[]{"你坏了怎么办啊？", "怎么保修？", "怎么售后？"});

        sysVoidCmds.put("_WHAT_DO_YOU_DO", new String[]{"你还能做什么呢？"});

        //限定命令

        sysVoidCmds.put("_WHAT_DO_YOU_DO", new String[]{"你还能做什么呢？"});


        return sysVoidCmds;
    }


}
