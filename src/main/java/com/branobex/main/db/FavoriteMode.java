/*
 * Plain holder for one row of modeFavoriteTbl. modeId is the favorite_id key, and modeCode and
 * modeGatewayId are the other two columns. insertFavoriteMode writes only those two.
 */
package com.branobex.main.db;

public class FavoriteMode {
    private int modeId;
    private int modeCode;
    private String modeGatewayId;

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public int getModeCode() {
        return modeCode;
    }

    public void setModeCode(int modeCode) {
        this.modeCode = modeCode;
    }

    public String getModeGatewayId() {
        return modeGatewayId;
    }

    public void setModeGatewayId(String modeGatewayId) {
        this.modeGatewayId = modeGatewayId;
    }
}
