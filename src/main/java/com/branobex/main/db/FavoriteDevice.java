/*
 * Plain holder for one row of deviceFavoriteTbl. deviceId maps to favorite_id, and the other
 * fields map to favorite_code, favorite_type, favorite_unique and favorite_gatewayid. Nothing is
 * validated. FavoriteDeviceDao.insertFavorite writes every field except deviceId. Leaving either
 * string null breaks the not-null rule on its column, and that insert returns -1.
 */
package com.branobex.main.db;

public class FavoriteDevice {
    private int deviceId;
    private int deviceCode;
    private int deviceType;
    private String deviceGatewayId;
    private String deviceUnique;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(int deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceUnique() {
        return deviceUnique;
    }

    public void setDeviceUnique(String deviceUnique) {
        this.deviceUnique = deviceUnique;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceGatewayId() {
        return deviceGatewayId;
    }

    public void setDeviceGatewayId(String deviceGatewayId) {
        this.deviceGatewayId = deviceGatewayId;
    }
}
