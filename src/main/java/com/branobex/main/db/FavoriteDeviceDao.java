/*
 * Reads, adds and removes favorite-device rows of deviceFavoriteTbl for one gateway. Each method
 * locks on the shared DBHelper, reopens the db handle if an earlier call closed it, runs its
 * statement and then closes the database. So each call stands alone, and the handle opened in the
 * constructor lasts only until the first call ends. FavoriteModeDao locks on the same helper, so
 * calls from the two classes never overlap.
 */
package com.branobex.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDeviceDao {
    private static final String FAVORITE_DEVICE_TBL = "deviceFavoriteTbl";

    /**
     * Shared DBHelper singleton. It also serves as the lock for every method here.
     */
    private DBHelper dbOpenHandler;
    SQLiteDatabase db;

    public FavoriteDeviceDao(Context context) {
        dbOpenHandler = DBHelper.getInstance(context);
        db = dbOpenHandler.getWritableDatabase();
    }

    public List<FavoriteDevice> getFavoriteDevice(String gatewayid) {
        synchronized (dbOpenHandler) {
            if (!db.isOpen()) {
                db = dbOpenHandler.getWritableDatabase();
            }
            List<FavoriteDevice> infoList = new ArrayList<>();
            db.beginTransaction();
            // The projection is null, so all columns come back in table order. The reads below use
            // positions 0 to 4, which must match CREATE_DEVICE_FAVORITE_TBL. A gateway with no
            // rows gives an empty list.
            Cursor cursor = db.query(FAVORITE_DEVICE_TBL, null, "favorite_gatewayid = ?", new String[]{gatewayid}, null, null, null);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                FavoriteDevice info = new FavoriteDevice();
                info.setDeviceId(cursor.getInt(0));
                info.setDeviceCode(cursor.getInt(1));
                info.setDeviceType(cursor.getInt(2));
                info.setDeviceUnique(cursor.getString(3));
                info.setDeviceGatewayId(cursor.getString(4));
                infoList.add(info);
            }
            cursor.close();
            db.endTransaction();
            db.close();
            return infoList;
        }
    }

    public long insertFavorite(FavoriteDevice info) {
        synchronized (dbOpenHandler) {
            if (!db.isOpen()) {
                db = dbOpenHandler.getWritableDatabase();
            }
            ContentValues values = new ContentValues();
            values.put("favorite_code", info.getDeviceCode());
            values.put("favorite_type", info.getDeviceType());
            values.put("favorite_unique", info.getDeviceUnique());
            values.put("favorite_gatewayid", info.getDeviceGatewayId());
            // favorite_id is left out so SQLite assigns the next key. insert returns that row id,
            // or -1 when the row is rejected.
            long result = db.insert(FAVORITE_DEVICE_TBL, null, values);
            db.close();
            return result;
        }
    }

    public void deleteFavorite(String gatewayid, String unique) {
        synchronized (dbOpenHandler) {
            if (!db.isOpen()) {
                db = dbOpenHandler.getWritableDatabase();

            }
            // Only the table name is formatted into the SQL. Both values are bound as parameters,
            // in the SQL's order (unique first), which is the reverse of the method's parameter
            // order. Matching no row is not an error.
            String deleteEx = "delete from %s where favorite_unique = ? and favorite_gatewayid = ?;";
            String cmd = String.format(deleteEx, FAVORITE_DEVICE_TBL);
            db.execSQL(cmd, new Object[]{unique, gatewayid});
            db.close();

        }
    }
}
