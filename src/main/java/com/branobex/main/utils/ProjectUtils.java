/*
 * Static helpers for backups and small UI chores: recursive deletion, a sorted listing of a backup
 * folder, a compact timestamp for naming backups, toasts, and null-safe trimming.
 */
package com.branobex.main.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工具类：备份文件、时间、提示
 */
public class ProjectUtils {

    /**
     * 删除文件或目录
     *
     * @param deleteDirItself 是否连目录本身一起删除
     */
    public static boolean deleteFilesInDir(String dirPath, boolean deleteDirItself) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so each child file is removed by the recursive
        // call's final delete.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!deleteFilesInDir(file.getPath(), true)) {
                    // Stops at the first failure and leaves the remaining entries in place.
                    return false;
                }
            }
        }
        // With deleteDirItself false, the directory is emptied but kept.
        return !deleteDirItself || dir.delete();
    }

    /**
     * 目录下的备份名称，按名称排序
     */
    public static List<String> getGatewayBackupFile(String dirPath) {
        String[] names = new File(dirPath).list();
        List<String> list = new ArrayList<>();
        if (names != null) {
            // Uses plain string order; fixed-width 14-digit stamps from getNackupCurrentTime sort
            // oldest first. A missing folder gives an empty list.
            Arrays.sort(names);
            list.addAll(Arrays.asList(names));
        }
        return list;
    }

    //备份时间
    public static String getNackupCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static String getValidText(String text) {
        return text == null ? "" : text.trim();
    }
}
