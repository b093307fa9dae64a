/*
 * Base activity for runtime permissions. requestPermission reports straight to the callback when
 * nothing is missing; otherwise it asks the system for the missing permissions.
 * onRequestPermissionsResult then sorts the answers into granted, refused and
 * refused-without-asking-again. Only one callback is held, and each new request replaces it.
 */
package com.branobex.main.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.branobex.main.permission.imp.OnPermissionsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请：全部已授权或授权后回调 onAllow，被拒回调 onNoAllow，被拒且不再询问回调 onForbid
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 100;
    private OnPermissionsResult permissionsResult;

    protected void requestPermission(OnPermissionsResult result, String... permissions) {
        this.permissionsResult = result;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Below API 23 nothing is collected here, so every requested permission is reported as
            // allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            List<String> granted = new ArrayList<>();
            for (String permission : permissions) {
                granted.add(permission);
            }
            result.onAllow(granted);
        } else {
            // Only missing permissions are requested, so a later onAllow lists just those.
            // Requesting A and B with A already held and B then granted yields onAllow([B]).
            requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> noAllow = new ArrayList<>();
        List<String> forbid = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (shouldShowRequestPermissionRationale(permissions[i])) {
                noAllow.add(permissions[i]);
            } else {
                forbid.add(permissions[i]);
            }
        }
        // Forbid outranks a plain refusal, which outranks success, so one forbidden permission
        // among granted ones yields only onForbid. An empty result array leaves all three lists
        // empty and reaches onAllow with an empty list.
        if (!forbid.isEmpty()) {
            permissionsResult.onForbid(forbid);
        } else if (!noAllow.isEmpty()) {
            permissionsResult.onNoAllow(noAllow);
        } else {
            permissionsResult.onAllow(granted);
        }
    }

    /**
     * 权限被禁止时，提示去设置里打开
     */
    protected void showForbidPermissionDialog() {
        new AlertDialog.Builder(this)
                .setMessage("应用需要的权限已被禁止，请在设置中打开")
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("取消", (dialog, which) -> finish())
                .show();
    }
}
