package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 摄像头云 SDK 的替身（stand-in）：不连网络，账号和摄像头在内存中。
 * 账号取自系统属性 camera.accounts，格式 "appKey:appSecret:摄像头名|摄像头名|...;appKey2:..."，默认为空。
 * 令牌接口给某个 appKey 发的令牌见 {@link #tokenFor(String, String)}。
 */
public class EZOpenSDK {
    // 参数错误、appKey 不存在、令牌缺失或无效
    public static final int ERROR_PARAM = 10001;
    public static final int ERROR_APP_KEY = 10002;
    public static final int ERROR_ACCESS_TOKEN = 10003;

    private static EZOpenSDK instance;

    private final String appKey;
    // appKey -> [appSecret, 摄像头名...]
    private final Map<String, String[]> accounts = new HashMap<>();
    private volatile String accessToken;

    private EZOpenSDK(String appKey) {
        this.appKey = appKey;
        accounts.putAll(accounts());
    }

    /**
     * 设置里的账号：appKey -> [appSecret, 摄像头名...]
     */
    public static Map<String, String[]> accounts() {
        Map<String, String[]> accounts = new HashMap<>();
        for (String entry : System.getProperty("camera.accounts", "").split(";")) {
            String[] parts = entry.trim().split(":", 3);
            if (parts.length >= 2 && !parts[0].isEmpty()) {
                String cameras = parts.length == 3 ? parts[2] : "";
                List<String> values = new ArrayList<>();
                values.add(parts[1]);
                for (String name : cameras.split("\\|")) {
                    if (!name.trim().isEmpty()) {
                        values.add(name.trim());
                    }
                }
                accounts.put(parts[0], values.toArray(new String[0]));
            }
        }
        return accounts;
    }

    /**
     * 用 appKey 初始化 SDK，读入账号设置；之前的实例和令牌作废。
     */
    public static synchronized boolean initLib(Application application, String appKey) {
        instance = new EZOpenSDK(appKey);
        return true;
    }

    /**
     * 当前 SDK 实例，initLib 之前为 null。
     */
    public static synchronized EZOpenSDK getInstance() {
        return instance;
    }

    /**
     * 令牌接口为 appKey 和 appSecret 发的令牌："at." + SHA-256(appKey + ":" + appSecret) 的十六进制。
     */
    public static String tokenFor(String appKey, String appSecret) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((appKey + ":" + appSecret).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("at.");
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 取账号下第 page 页（从 0 开始）、每页 pageSize 台摄像头；appKey 不存在或令牌不对时抛出 BaseException。
     */
    public List<EZDeviceInfo> getDeviceList(int page, int pageSize) throws BaseException {
        // Cameras come from the copy of camera.accounts taken when initLib built this instance, so
        // later property changes stay unseen until initLib runs again; the real SDK asks its cloud
        // service on each call.
        String[] account = accounts.get(appKey);
        if (account == null) {
            throw new BaseException(ERROR_APP_KEY, "appKey不存在");
        }
        String token = accessToken;
        if (token == null || token.isEmpty()) {
            throw new BaseException(ERROR_ACCESS_TOKEN, "accessToken为空");
        }
        // Only a mismatch with tokenFor fails here, so a token never expires in this stub, while
        // the real service's tokens do.
        if (!token.equals(tokenFor(appKey, account[0]))) {
            throw new BaseException(ERROR_ACCESS_TOKEN, "accessToken无效或已过期");
        }
        if (page < 0 || pageSize <= 0) {
            throw new BaseException(ERROR_PARAM, "分页参数错误");
        }
        List<EZDeviceInfo> list = new ArrayList<>();
        // account[0] 是 appSecret，摄像头从下标 1 开始
        long start = 1L + (long) page * pageSize;
        for (int i = (int) Math.min(start, account.length); i < account.length && list.size() < pageSize; i++) {
            list.add(new EZDeviceInfo(account[i]));
        }
        return list;
    }
}
