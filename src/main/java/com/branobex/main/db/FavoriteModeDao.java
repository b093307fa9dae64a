/*
 * Reads, adds and removes favorite-mode rows of modeFavoriteTbl, keyed by gateway id. It follows
 * the same pattern as FavoriteDeviceDao: lock on the DBHelper singleton, reopen the handle if
 * closed, run one statement, then close the database. So no handle stays open between calls. The
 * same lock object is shared with the device DAO, so reads and writes on either table run one at a
 * time.
 */
package com.branobex.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FavoriteModeDao {
    private static final String FAVORITE_MODE_TBL = "modeFavoriteTbl";

    private DBHelper dbOpenHandler;
    SQLiteDatabase db;

    public FavoriteModeDao(Context context) {
        dbOpenHandler = DBHelper.getInstance(context);
        db = dbOpenHandler.getWritableDatabase();
    }

    public List<FavoriteMode> getFavoriteMode(String gatewayid) {
        synchronized (dbOpenHandler) {
            if (!db.isOpen()) {
                db = dbOpenHandler.getWritableDatabase();
            }
            List<FavoriteMode> infoList = new ArrayList<>();
            db.beginTransaction();
            // All columns are read by position 0 to 2, so the order in CREATE_MODE_FAVORITE_TBL
            // must not change. No match gives an empty list.
            Cursor cursor = db.query(FAVORITE_MODE_TBL, null, "favorite_mode_gatewayid = ?", new String[]{gatewayid}, null, null, null);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                FavoriteMode info = new FavoriteMode();
                info.setModeId(cursor.getInt(0));
                info.setModeCode(cursor.getInt(1));
                info.setModeGatewayId(cursor.getString(2));
                infoList.add(info);
            }
            cursor.close();
            db.endTransaction();
            db.close();
            return infoList;
        }
    }

    public long insertFavoriteMode(FavoriteMode info) {
        synchronized (dbOpenHandler) {
            if (!db.isOpen()) {
                db = dbOpenHandler.getWritableDatabase();
            }
            ContentValues values = new ContentValues();
            values.put("favorite_mode_code", info.getModeCode());
            values.put("favorite_mode_gatewayid", info.getModeGatewayId());
            // Returns the new favorite_id, or -1 if SQLite rejects the row, for example when the
            // gateway id is null.
            long result = db.insert(FAVORITE_MODE_TBL, null, values);
            db.close();
            return result;
        }
    }

    public void delModeFavorite(int modeCode, String gatewayid) {
        synchronized (dbOpenHandler) {
            if (!db.isOpen()) {
                db = dbOpenHandler.getWritableDatabase();
            }
            // Deletes every row with this code and gateway, which also removes any duplicates.
            // modeCode is boxed and bound as an integer.
            String exec = "delete from %s where favorite_mode_code = ? and favorite_mode_gatewayid = ?;";
            String cmd = String.format(exec, FAVORITE_MODE_TBL);
            db.execSQL(cmd, new Object[]{modeCode, gatewayid});
            db.close();
        }
    }
}
