/*
 * Maps numeric error and alarm codes to texts from string-array resources, and shows error texts
 * as toasts. getErrorCode and getAlarmInfo fill static maps by pairing each code with the array
 * entry at the same index, so each resource array needs at least as many entries as its code
 * table. getErrorCode must run before toastErrorInfo for known codes to show their text.
 */
package com.branobex.main.common;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.branobex.main.R;
import com.smarthome.main.util.HwProjectUtil;

import java.util.HashMap;
import java.util.Map;

public class HwErrorCode {
    /**
     * This holds 42 codes. Position i is paired with entry i of hw_error_code, so the order here
     * must match the order of that resource array.
     */
    private static int[] error_code = {-8000, -8001, -8002, -8003, -8004, -8005, -8006, -8007,
            -8100, -8101, -8102, -8103, -8104, -8105, -8106, -8107, -8108, -8109, -8110,
            -8120, -8121, -8122, -8123, -8124, -8125, -8126, -8127, -8128, -8129,
            -8200, -8201, -8202, -8203, -8205, -8206, -8207,
            -8400, -8401, -8402, -8403, -8404,
            -8208
    };

    private static String[] error_code_desc = new String[]{};

    public static Map<Integer, String> errorCodeMap = new HashMap<>();


    //alarm message
    private static final int[] mAlarmCode = {101, 110, 111, 120, 121, 122, 123, 130, 131, 132, 133, 134,
            137, 139, 144, 151, 300, 301, 302, 351, 352, 384, 401, 456, 550, 601, 3301, 3302, 3351, 3401};
    private static String[] alarm_code_desc = new String[]{};
    public final static HashMap<Integer, String> alarmInfo = new HashMap<>();


    public static void getAlarmInfo(Context context) {
        alarm_code_desc = context.getResources().getStringArray(R.array.hw_alarm_type_content);
        for (int i = 0; i < mAlarmCode.length; i++) {
            // The 30 alarm codes are paired with the first 30 entries of hw_alarm_type_content.
            // Calling this again simply overwrites the same keys.
            alarmInfo.put(mAlarmCode[i], alarm_code_desc[i]);
        }
    }

    public static void getErrorCode(Context context) {
        error_code_desc = context.getResources().getStringArray(R.array.hw_error_code);
        for (int i = 0; i < error_code.length; i++) {
            errorCodeMap.put(error_code[i], error_code_desc[i]);
        }
    }

    public static void toastErrorInfo(Intent intent, Context context) {
        // A missing extra gives 0, which is not in the table, so it shows the unknown-error text.
        int code = intent.getIntExtra("error_code", 0);

        boolean isExist = false;
        // A code listed in error_code is looked up in errorCodeMap, which holds null if
        // getErrorCode has not run yet.
        for (int i = 0; i < error_code.length; i++) {
            if (code == error_code[i]) {
                isExist = true;
            }
        }
        String toastText;
        if (isExist) {
            toastText = errorCodeMap.get(code);
        } else {
            // Any code outside the table, for example -8204, falls back to the generic
            // unknown-error string.
            toastText = context.getString(R.string.hw_error_code_unknown_error);
        }
        HwProjectUtil.showToast(context, toastText, Toast.LENGTH_SHORT);
    }

}
