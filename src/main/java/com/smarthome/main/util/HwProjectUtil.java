/*
 * Static helpers shared by the app: building command frames, converting big-endian numbers and
 * zero-padded text fields, formatting times, measuring name lengths, UI and system checks, and a
 * blocking HTTP GET used for the city lookup. No helper keeps state except the city URL, which
 * getCityByIp reads on each call.
 */
package com.smarthome.main.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.widget.Toast;

import com.smarthome.main.model.bean.HwFingerprintLockInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工具类：命令组包、字节转换、字符串、时间、界面提示和网络请求
 * 多字节数值一律为大端（高位在前）。
 */
public class HwProjectUtil {

    /**
     * 城市查询服务地址，后接IP（设置项 HwAppConfigManager.URL_CITY，使用前由调用方读入）
     */
    public static String cityByIpUrl = "http://ip.chinaz.com/getcity.aspx?ip=";

    //命令组包：[类型][数据]
    public static byte[] backSendCmdByte(byte[] body, byte type) {
        // Puts the type byte in front, e.g. body {0x01, 0x02} with type 0x10 gives {0x10, 0x01,
        // 0x02}.
        byte[] cmd = new byte[body.length + 1];
        cmd[0] = type;
        System.arraycopy(body, 0, cmd, 1, body.length);
        return cmd;
    }

    //命令组包：[类型][子类型][数据]
    public static byte[] backSendCmdByte2(byte[] body, byte type, byte subType) {
        byte[] cmd = new byte[body.length + 2];
        cmd[0] = type;
        cmd[1] = subType;
        System.arraycopy(body, 0, cmd, 2, body.length);
        return cmd;
    }

    //Json字符串的内容（不含两端引号）：引号、反斜杠和控制字符转义
    public static String jsonText(String text) {
        // JSONObject.quote wraps the text in quotes and escapes it. Dropping the first and last
        // character leaves only the escaped content, e.g. a"b becomes a\"b.
        String quoted = JSONObject.quote(text);
        return quoted.substring(1, quoted.length() - 1);
    }

    //short转2字节
    public static byte[] shortToByteArray(short value) {
        // Writes the high byte first, e.g. 510 gives {0x01, 0xFE}; byte2short reverses this.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    //2字节转short（有符号）
    public static short byte2short(byte[] bytes) {
        // Masking stops sign extension of each byte, but the result is signed: {0xFF, 0xFF} gives
        // -1. Callers that want 0 to 65535 must mask with 0xFFFF.
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    //4字节转int（有符号）
    public static int byteArrayToInt(byte[] bytes) {
        // Reads the first four bytes high byte first, e.g. {0, 0, 1, 0} gives 256 and {0xFF, 0xFF,
        // 0xFF, 0xFE} gives -2.
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    //字节转字符串，到第一个0为止
    public static String byteToString(byte[] bytes) {
        int len = 0;
        // Stops at the first zero, or at the end if there is none, so zero-padded fixed fields
        // decode without their padding.
        while (len < bytes.length && bytes[len] != 0) {
            len++;
        }
        return new String(bytes, 0, len, StandardCharsets.UTF_8);
    }

    //门锁用户名称字节转字符串
    public static String byteToStringTwo(byte[] bytes) {
        return byteToString(bytes);
    }

    //字节转十六进制字符串，无分隔符
    public static String bytes2hex01(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static int getUnsignedByte(byte b) {
        return b & 0xFF;
    }

    //UTC秒转日期字符串
    public static String getDataUtc(int utcSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The long mask reads the seconds as unsigned 32 bits and keeps the multiplication by 1000
        // from overflowing. The text uses the default time zone.
        return format.format(new Date((utcSeconds & 0xFFFFFFFFL) * 1000));
    }

    //当前UTC时间（秒）
    public static long getUtcTime() {
        return System.currentTimeMillis() / 1000;
    }

    //字符长度：ASCII计1，其他计3
    public static int getTextLength(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            // ASCII counts 1 and anything else counts 3, e.g. "ab中" gives 5. For ASCII and common
            // CJK text this matches the UTF-8 byte count.
            count += text.charAt(i) < 128 ? 1 : 3;
        }
        return count;
    }

    public static boolean isTrimEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    //应用是否在前台
    public static boolean getAppSatus(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    //新门锁用户编号：该门锁未使用的最小编号
    public static int algorithmSorting(List<HwFingerprintLockInfo> lockInfoList) {
        // Starts at 1 and rescans the whole list after each hit until no entry uses the id, e.g.
        // ids {1, 2, 4} give 3 and an empty list gives 1. The list is not filtered by lockDevId,
        // so callers pass the users of one lock only.
        int id = 1;
        boolean used = true;
        while (used) {
            used = false;
            for (HwFingerprintLockInfo info : lockInfoList) {
                if (info.getLockUserId() == id) {
                    used = true;
                    id++;
                    break;
                }
            }
        }
        return id;
    }

    public static Bitmap getImageBitmap(Context context, int resId, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    //按设备类型取图片
    public static int getDevTypeImageInt(TypedArray images, int type) {
        return images.getResourceId(type, 0);
    }

    public static Drawable getDevTypeImageDrawable(TypedArray images, int type) {
        return images.getDrawable(type);
    }

    //HTTP GET，失败返回空串
    public static String getHttp(String url) {
        try {
            // 地址中的中文等字符按UTF-8编码
            URL parsed = new URL(url);
            URI uri = new URI(parsed.getProtocol(), parsed.getAuthority(), parsed.getPath(), parsed.getQuery(), null);
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
            // Connecting and reading each wait at most 8 seconds, and the call blocks the calling
            // thread.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a bad URL, a timeout or an HTTP error status, yields an empty
            // string.
            return "";
        }
    }

    //根据IP获取城市
    public static String getCityByIp(String ip) {
        try {
            // The IP is URL-encoded before it is appended; a failed request gives an empty string.
            return getHttp(cityByIpUrl + URLEncoder.encode(ip, "UTF-8")).trim();
        } catch (Exception e) {
            return "";
        }
    }

    //是否显示虚拟导航栏
    public static boolean hasNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // getRealSize covers the whole screen, while getSize leaves out decoration such as the
        // navigation bar. A taller real height therefore means a bar at the bottom, and a bar at
        // the side gives false.
        return realSize.y > size.y;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // The system dimension is looked up by name; if it is absent, getIdentifier returns 0 and
        // the height is 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
