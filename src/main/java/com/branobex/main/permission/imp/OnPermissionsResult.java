/*
 * Callback that receives permission names split into three lists: forbidden, allowed, and not
 * allowed.
 */
package com.branobex.main.permission.imp;

import java.util.List;

public interface OnPermissionsResult {
    void onForbid(List<String> failPermissions);

    void onAllow(List<String> successPermission);

    void onNoAllow(List<String> noAllowPermission);
}
