/*
 * Screen that packs the current gateway's id and password into a JSON object with ID and Pwd keys
 * and shows it as a 480-pixel QR code. createQRImage is a static helper that turns any string into
 * a square black-and-white bitmap.
 */
package com.branobex.main.view.xiaobai;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.view.HwBaseActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 小白二维码：当前网关的ID和密码生成二维码，供小白扫描绑定
 */
public class HwXiaoBaiCreateQRImage extends HwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_xiaobai_qr_activity);
        JsonObject json = new JsonObject();
        json.addProperty("ID", HwAppConfigManager.getLocalUniqueId(this));
        json.addProperty("Pwd", HwAppConfigManager.getLocalPwd(this));
        ((ImageView) findViewById(R.id.xiaobai_qr_image)).setImageBitmap(createQRImage(json.toString(), 480));
    }

    /**
     * 生成二维码图片
     */
    public static Bitmap createQRImage(String content, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            // Holds one ARGB value per pixel in row-major order, so pixel (x, y) is at index
            // y*size+x.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            // Returns null when encoding fails; setImageBitmap(null) then leaves the image empty.
            return null;
        }
    }

    public void onBack(View view) {
        finish();
    }
}
